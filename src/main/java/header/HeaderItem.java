package header;

import androidx.leanback.widget.Row;

/** One row of the header column, carrying its HeaderData. */
public class HeaderItem extends Row {
    public HeaderItem(HeaderData data) {
        super(data);
    }
}
