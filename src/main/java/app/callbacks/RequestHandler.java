package app.callbacks;

import android.widget.Toast;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.brimevo.obtevik.ui.fragment.GenreViewAllFragment;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's retrofit callback switch: target is the owner, kind picks the branch, a and b are the
 * call's own values.
 * 28: a live carousel page; the body (null on failure) goes to the CallbackAdapter in a.
 * 11: a genre grid item selected in its last row asks for the next page (a: type, b: genre).
 */
public final class RequestHandler implements Callback, OnItemViewSelectedListener, APICallback {
    public final Object target;
    public final int kind;
    public final Object a;
    public final Object b;

    public RequestHandler(Object target, int kind, Object a, Object b) {
        this.target = target;
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    /** Kind 20: the playback screen's concurrency ping, which answers nothing the screen reads. */
    public RequestHandler(Object target, Object a, Object b, int kind, boolean retry) {
        this(target, kind, a, b);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 28) ((CallbackAdapter) a).bindCarousel((CardResponseData) response.body());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (kind == 28) ((CallbackAdapter) a).bindCarousel(null);
    }

    /** Kind 10: the playback screen's subscription renewal; once renewed (code 200), the content's (a) media link is asked again, else its message (b) shows. */
    @Override
    public void onResponse(APIResponse response) {
        if (kind == 10 && ((BaseResponseData) response.body()).code == 200) VideoPlaybackActivity.requestMediaLink((VideoPlaybackActivity) target, (String) a, false);
        else onFailure(null, 0);
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        if (kind == 10) Toast.makeText((VideoPlaybackActivity) target, (String) b, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (kind != 11) return;
        GenreViewAllFragment fragment = (GenreViewAllFragment) target;
        int index = fragment.contentAdapter.indexOf(item);
        if (index < 0 || index < fragment.contentAdapter.size() - 5 || fragment.contentAdapter.size() < fragment.pageNumber * fragment.pageSize) return;
        fragment.pageNumber++;
        String category = fragment.category;
        if (category != null && (category.equalsIgnoreCase("Movies") || category.equalsIgnoreCase("TV Shows") || category.equalsIgnoreCase("TvShows"))) {
            fragment.fetchGenreContent(fragment.pageNumber, (String) a, fragment.sessionToken, (String) b);
        } else {
            fragment.retrieveAllContent();
        }
    }
}
