package handlers;

import android.content.Intent;
import android.widget.Toast;

import app.data.obtevik.ResultsListener;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.model.CardData;

import java.util.List;

/** Deep link to a programme from the details screen: the fetched programme plays; none shows the link's message. */
public final class ProgramDeeplinkCallback implements ResultsListener {
    public final ContentDetailsActivityNew activity;
    public final int kind;
    public final Intent intent;
    public final String message;

    public ProgramDeeplinkCallback(ContentDetailsActivityNew activity, int kind, Intent intent, String message) {
        this.activity = activity;
        this.kind = kind;
        this.intent = intent;
        this.message = message;
    }

    @Override
    public void onResults(List results) {
        if (results != null && !results.isEmpty()) {
            activity.openDeepLink((CardData) results.get(0));
        } else {
            onError(0, null);
        }
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
        if (message != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
