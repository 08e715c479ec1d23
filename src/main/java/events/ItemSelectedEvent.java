package events;

/** Posted on the event bus when a view-all item is selected: its position in the grid. */
public final class ItemSelectedEvent {
    public final int position;

    public ItemSelectedEvent(int position) {
        this.position = position;
    }
}
