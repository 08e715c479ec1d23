package androidx.coordinatorlayout.widget;

import com.obtevik.model.CardData;

import java.util.Comparator;

/**
 * Written from its callers: the app's card order for related and episode rows (kinds 1 and 2, the
 * details screen and the player's episodes strip): by the content's serial number, then by id.
 */
public final class i_2 implements Comparator<Object> {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        CardData first = (CardData) a;
        CardData second = (CardData) b;
        int bySerial = Long.compare(serial(first), serial(second));
        return bySerial != 0 ? bySerial : String.valueOf(first._id).compareTo(String.valueOf(second._id));
    }

    private static long serial(CardData card) {
        try {
            return Long.parseLong(card.content.serialNo.trim());
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}
