package app.header;

/** The header fragment a HeaderRowAdapter serves: type 0 the main menu, any other the trailers list. */
public final class FragmentListener {
    public final Object fragment;
    public final int type;

    public FragmentListener(Object fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }
}
