/*
 * Callback PosterCardView.setSelected fires on every card selection change.
 */
package app.tv.presenters;

public interface CardSelectionListener {
    void onCardSelectionChanged(PosterCardView cardview, boolean flag);
}
