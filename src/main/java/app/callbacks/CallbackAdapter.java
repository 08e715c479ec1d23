package app.callbacks;

import androidx.leanback.widget.ArrayObjectAdapter;

import app.data.obtevik.AppStateHolder;

import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselName;

/**
 * The app's result switch: target is the owner, kind picks the branch, a and b are the caller's values.
 * 9: a live carousel (a: its CarouselName, b: the rows adapter) is cached and shown as the row that
 * getCarouselNames gives it.
 * 7: a deep-linked programme (target: MainActivity, a: the link intent, b: its title) plays when fetched.
 */
public final class CallbackAdapter implements app.data.obtevik.ResultsListener {
    public final Object target;
    public final int kind;
    public final Object a;
    public final Object b;

    public CallbackAdapter(Object target, int kind, Object a, Object b) {
        this.target = target;
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    public void bindCarousel(CardResponseData data) {
        if (kind != 9 || data == null || data.results == null) return;
        ContentBrowseFragment fragment = (ContentBrowseFragment) target;
        CarouselName name = (CarouselName) a;
        AppStateHolder.carouselResponses.put(name, data);
        if (!fragment.isAdded()) return;
        ContentBrowseFragment.attachLiveCarouselName(fragment, data.results, name);
        int row = fragment.getCarouselNames().indexOf(name.getCaroselName());
        if (row >= 0) ContentBrowseFragment.addCarouselRow(fragment, row, data.results, (ArrayObjectAdapter) b);
    }

    @Override
    public void onResults(java.util.List results) {
        if (kind == 7 && results != null && !results.isEmpty()) {
            ((com.brimevo.obtevik.ui.activity.MainActivity) target).playContent((com.obtevik.model.CardData) results.get(0), "deeplink", (String) b);
        }
    }

    @Override
    public void onResultsChanged(java.util.List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
    }
}
