/*
 * Callback that receives the CardData a user has selected.
 */
package app.display;

import com.obtevik.model.CardData;

public interface CardDataConsumer {
    void onCardSelected(CardData cardData);
}
