package app.data.obtevik;

import java.util.HashMap;

/** Content fetches' shared state: the answers cached per carousel and per request, and the listener of the current fetch. */
public final class AppStateHolder {
    public static AppStateHolder instance;
    public static final HashMap carouselResponses = new HashMap();
    public static final HashMap resultCache = new HashMap();
    public static final HashMap cardCache = new HashMap();
    public static final HashMap filteredCardCache = new HashMap();
    public ResultsListener listener;
    public String cacheKey;
}
