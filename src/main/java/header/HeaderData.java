package header;

import androidx.leanback.widget.HeaderItem;

/** A menu header: its index in the carousel list and the link of its icon. */
public class HeaderData extends HeaderItem {
    public int id;
    public String iconLink;

    public HeaderData(int id, String name) {
        super(id, name);
        this.id = id;
    }
}
