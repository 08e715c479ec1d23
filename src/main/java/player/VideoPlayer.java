package player;

import analytics.AdAwarePlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the player wrapper the playback screen holds as VideoPlaybackActivity.player, and the
 * small request callbacks of the same kind-code class: kind 12 takes the clear-history reply of a
 * dialog that has already closed, kind 17 is the ad passback reply. subject is the object a kind
 * works for; a wrapper built around another player keeps that player there.
 */
public class VideoPlayer implements Callback {
    public final int kind;
    public final boolean wrapsSubject;
    public Object subject;

    protected VideoPlayer(int kind, boolean wrapsSubject) {
        this.kind = kind;
        this.wrapsSubject = wrapsSubject;
    }

    public VideoPlayer(Object subject, int kind) {
        this(kind, true);
        this.subject = subject;
    }

    private AdAwarePlayer target() {
        return wrapsSubject ? (AdAwarePlayer) subject : (AdAwarePlayer) this;
    }

    public long getCurrentPosition() { return target().getCurrentPosition(); }
    public long getDuration() { return target().getDuration(); }
    public void pause() { target().pause(); }
    public void play() { target().play(); }
    public void seekTo(long time) { target().seekTo(time); }
    public void release() { target().release(); }

    /** Quality switch: keeps only the video tracks whose bitrate lies inside the two bounds. */
    public void updateQuality(long lowerBound, long upperBound) {
        target().selectBitrateRange(lowerBound, upperBound);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kind 12: once the history is cleared, the watch history screen the dialog was opened from fetches it again.
        if (kind == 12 && response.body() != null && ((app.display.CustomDialog) subject).activity instanceof com.brimevo.obtevik.ui.activity.MainActivity) {
            com.brimevo.obtevik.ui.fragment.WatchHistoryFragment fragment = ((com.brimevo.obtevik.ui.activity.MainActivity) ((app.display.CustomDialog) subject).activity).watchHistoryFragment;
            String sessionToken = com.brimevo.obtevik.ui.activity.SessionHelper.getSessionToken();
            if (fragment != null) com.obtevik.api.obtevikAPI.getInstance().obtevikAPIService
                    .fetchSmartTvContinueWatching(sessionToken == null ? "" : sessionToken).enqueue((Callback) new com.brimevo.obtevik.ui.fragment.SharedScreenListener(fragment, 17));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
