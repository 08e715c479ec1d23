package androidx.leanback.widget;

/** Written from its callers: an artist-profile row that counts the pages it has loaded (page). */
public class PagedListRow extends ListRow {
    public int page;

    public PagedListRow(HeaderItem header, ObjectAdapter adapter, int page) {
        super(header, adapter);
        this.page = page;
    }
}
