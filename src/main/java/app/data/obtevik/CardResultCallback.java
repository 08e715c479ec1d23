/*
 * Caches non-empty card results under the owner's cacheKey and forwards them to the owner's
 * listener. A missing listener, body or result list goes through onFailure, which reports the
 * error and logs a reason.
 */
package app.data.obtevik;

import android.text.TextUtils;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardResponseData;

import java.util.Objects;

public final class CardResultCallback implements APICallback {
    public final AppStateHolder owner;
    public String message = null;

    public CardResultCallback(AppStateHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(APIResponse response) {
        // A missing listener still reaches onFailure, which then only logs because it finds no
        // listener to notify.
        if (owner.listener == null) {
            onFailure(new Throwable("Callback listener's are not registered"), -200);
            return;
        }
        if (response == null || response.body() == null) {
            onFailure(new Throwable("server response or response body is null"), -200);
            return;
        }

        // Saved before the results check so a failure log can prefer the server's message over the
        // throwable text.
        message = ((CardResponseData) response.body()).message;
        if (((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() <= 0) {
            onFailure(new Throwable("empty results"), -200);
            return;
        }

        Objects.toString(response.body());
        AppStateHolder.resultCache.put(owner.cacheKey, ((CardResponseData) response.body()).results);
        owner.listener.onResults(((CardResponseData) response.body()).results);
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        Objects.toString(t);
        if (owner.listener != null) {
            owner.listener.onError(errorCode, t);
        }
        // The throwable's message is used only when the server message is empty or equals "OK"
        // ignoring case.
        String reason = null;
        if (t != null && t.getMessage() != null)
            reason = t.getMessage();
        com.bumptech.glide.ViewHelpers.log("failed reason- "
                + (!TextUtils.isEmpty(message) && !"OK".equalsIgnoreCase(message) ? message : reason));
    }
}
