package header;

import androidx.leanback.widget.PageRow;

/** One row of the header column, carrying its HeaderData. */
public class HeaderItem extends PageRow {
    public HeaderItem(HeaderData data) {
        super(data);
    }
}
