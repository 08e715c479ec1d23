package carousel;

import app.data.obtevik.AppStateHolder;

import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;

/** Source of the live carousels: the app state it caches answers in, and the language filters of channel carousels. */
public final class CarouselSource {
    public AppStateHolder appState;

    /** The user's languages, lower case; a channels carousel is fetched for the first one its name contains. */
    public static java.util.ArrayList getFilterNames() {
        return ContentBrowseFragment.getLanguageList();
    }
}
