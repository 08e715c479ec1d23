package androidx.leanback.widget;

import com.obtevik.model.CarouselInfoData;

/** A browse row that keeps the carousel it shows, for its header image. */
public class d0_2 extends ListRow {
    public final CarouselInfoData a;

    public d0_2(HeaderItem header, ObjectAdapter adapter, CarouselInfoData carousel) {
        super(header, adapter);
        this.a = carousel;
    }
}
