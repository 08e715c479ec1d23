package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.data.obtevik.ResultsListener;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.model.CardData;

import java.util.List;

/**
 * The app's deep-link content answer (kind 1: from the details screen, which plays it; kind 2: from
 * MainActivity, which opens its details; kind 4, in the ad SDK code left out of the build: an ad break's session). aid, videoUrl and yuid are the link's partner extras.
 */
public final class ResultsHandler implements ResultsListener {
    public final Activity owner;
    public final String aid, videoUrl, yuid, message;
    public final Intent intent;
    public final int kind;

    public ResultsHandler(Activity owner, String aid, String videoUrl, String yuid, Intent intent, String message, int kind) {
        this.owner = owner;
        this.aid = aid;
        this.videoUrl = videoUrl;
        this.yuid = yuid;
        this.intent = intent;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onResults(List results) {
        if (results == null || results.isEmpty()) {
            onError(0, null);
            return;
        }
        CardData card = (CardData) results.get(0);
        if (kind == 1) {
            ((ContentDetailsActivityNew) owner).openDeepLink(card);
        } else {
            owner.startActivity(ContentDetailsActivityNew.createIntent(owner, card, "deeplink", aid));
        }
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        if (message != null) Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
    }
}
