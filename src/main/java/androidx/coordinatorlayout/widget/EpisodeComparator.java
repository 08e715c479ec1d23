package androidx.coordinatorlayout.widget;

import com.obtevik.model.CardData;

import java.util.Comparator;

/** The app's card order for episode lists: by the content's serial number, then its release date (kind 1 details rows, kind 2 player episodes). */
public final class EpisodeComparator implements Comparator<CardData> {
    public final int kind;

    public EpisodeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CardData a, CardData b) {
        int c = Long.compare(serial(a), serial(b));
        if (c != 0) return c;
        return String.valueOf(a.content == null ? null : a.content.releaseDate).compareTo(String.valueOf(b.content == null ? null : b.content.releaseDate));
    }

    private static long serial(CardData card) {
        try {
            return Long.parseLong(card.content.serialNo.trim());
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }
}
