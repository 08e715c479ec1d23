/*
 * Handles a card-list API reply in one of two modes, fixed by which constructor built it, then
 * reports to the owner's listener. Mode 0, set by the three-argument constructor, caches the raw
 * results under message plus key and forwards them. Mode 1, set by the two-argument constructor,
 * drops VOD channel cards and caches the rest under key alone in a separate cache. It sends bad
 * replies through onFailure, which also logs a reason.
 */
package app.data.obtevik;

import android.text.TextUtils;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardResponseData;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Caches card results and forwards them to the holder's listener.
 */
public final class CardCacheCallback implements APICallback {
    public final int mode;
    public final AppStateHolder owner;
    public final String key;
    /**
     * In mode 0 this is a key prefix given by the caller; in mode 1 it starts null and each reply
     * body's message overwrites it for failure logging.
     */
    public String message;

    public CardCacheCallback(AppStateHolder owner, String message, String key) {
        this.mode = 0;
        this.owner = owner;
        this.message = message;
        this.key = key;
    }

    @Override
    public void onResponse(APIResponse response) {
        switch (mode) {
            case 0:
                // With no listener, mode 0 neither caches nor reports anything.
                if (owner.listener != null) {
                    if (response == null || response.body() == null) {
                        owner.listener.onResults(null);
                        return;
                    }
                    if (((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.isEmpty()) {
                        owner.listener.onResults(null);
                        return;
                    }

                    // The cache key is the two strings joined: message "home" and key "12" give
                    // "home12". Empty or missing results are never cached.
                    AppStateHolder.cardCache.put(message + key, ((CardResponseData) response.body()).results);
                    owner.listener.onResults(((CardResponseData) response.body()).results);
                }
                return;
            default:
                if (response != null && response.body() != null) {
                    message = ((CardResponseData) response.body()).message;
                    if (((CardResponseData) response.body()).results == null) {
                        onFailure(new Throwable("empty results"), -200);
                    } else {
                        ArrayList<CardData> list;
                        // An empty but non-null list passes null to the listener and leaves the
                        // cache untouched.
                        if (!((CardResponseData) response.body()).results.isEmpty()) {
                            list = new ArrayList<>();
                            list.clear();
                            // Keeps every card except VOD channels
                            for (CardData data : ((CardResponseData) response.body()).results) {
                                // Null cards and cards with no general info are also dropped, so
                                // the filtered list may end up empty; it is still cached and
                                // forwarded.
                                if (data != null) {
                                    CardDataGeneralInfo generalInfo = data.generalInfo;
                                    if (generalInfo != null && !generalInfo.type.equalsIgnoreCase("vodchannel")) {
                                        list.add(data);
                                    }
                                }
                            }
                            AppStateHolder.filteredCardCache.put(key, list);
                        } else {
                            list = null;
                        }
                        if (owner.listener != null) {
                            owner.listener.onResults(list);
                        }
                    }
                } else {
                    onFailure(new Throwable("server response or response body is null"), -200);
                }
                return;
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        switch (mode) {
            case 0:
                if (owner.listener != null) {
                    owner.listener.onError(errorCode, t);
                }
                return;
            default:
                Objects.toString(t);
                if (owner.listener != null) {
                    owner.listener.onError(errorCode, t);
                }
                // Logs the server message unless it is empty or equals "OK" in any case. For
                // example, message "OK" with a throwable saying "empty results" logs "failed
                // reason- empty results".
                String reason = null;
                if (t != null && t.getMessage() != null){
                   reason = t.getMessage();
                }
                com.bumptech.glide.ViewHelpers.log("failed reason- "
                        + (!TextUtils.isEmpty(message) && !"OK".equalsIgnoreCase(message) ? message : reason));
                return;
        }
    }

    public CardCacheCallback(AppStateHolder owner, String key) {
        this.mode = 1;
        this.owner = owner;
        this.key = key;
        this.message = null;
    }
}
