package androidx.leanback.widget;

import com.obtevik.model.CarouselInfoData;

/** A browse row that keeps the carousel it shows, for its header image. */
public class CarouselListRow extends ListRow {
    public final CarouselInfoData carousel;

    public CarouselListRow(HeaderItem header, ObjectAdapter adapter, CarouselInfoData carousel) {
        super(header, adapter);
        this.carousel = carousel;
    }
}
