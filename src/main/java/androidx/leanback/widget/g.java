package androidx.leanback.widget;

/** Written from its callers: an artist-profile row that counts the pages it has loaded (a). */
public class g extends ListRow {
    public int a;

    public g(HeaderItem header, ObjectAdapter adapter, int page) {
        super(header, adapter);
        this.a = page;
    }
}
