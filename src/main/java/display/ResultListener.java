package display;

/** What a watch-history adapter reports to: the screen that lists the history. */
public interface ResultListener {
}
