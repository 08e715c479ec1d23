package content;

import java.util.List;

public interface CardListCallback {
    void onCardListLoaded(List<?> cards);
}
