/*
 * Callback for an action on a card and for plain action messages.
 */
package app.display;

import com.obtevik.model.CardData;

public interface ContentListener {
    void onCardAction(CardData cardData, String action);

    void onMessage(String action);
}
