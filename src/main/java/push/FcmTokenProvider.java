/*
 * Requests a Firebase Cloud Messaging token and reports it through the supplied callback, which
 * must be a TokenHandler. The constructor stores its arguments and passes the context to
 * AppContextHolder.init. requestToken logs through the CleverTap config, then starts an
 * asynchronous getToken. On completion, that call delivers the token, or null if the task failed.
 * A throwable raised while starting the request also delivers null.
 */
package push;

import android.content.Context;

import app.optout.AppContextHolder;

import com.clevertap.android.sdk.CleverTapInstanceConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import tokens.TokenCallback;
import tokens.TokenHandler;

public final class FcmTokenProvider implements TokenProvider
{
    public final Context context;
    public final CleverTapInstanceConfig config;
    public final TokenCallback callback;

    public FcmTokenProvider(TokenCallback callback,
                            Context context,
                            CleverTapInstanceConfig config)
    {
        this.context = context;
        this.config = config;
        this.callback = callback;
        AppContextHolder.init(this.context);
    }

    //region Token request
    public final void requestToken()
    {
        try
        {
            CleverTapInstanceConfig o = this.config;
            o.h("PushProvider", "FCMRequesting FCM token using googleservices.json");
            // Sends the task result back to this provider's callback.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>()
            {
                // A failed task yields null rather than a getResult call, which would throw on a
                // failed Task.
                @Override
                public void onComplete(Task<String> task)
                {
                    ((TokenHandler) callback).onTokenReceived(task.isSuccessful() ? task.getResult() : null);
                }
            });
        }
        catch (Throwable f)
        {
            // Reached only if starting the request throws; the callback then receives null
            // synchronously, before requestToken returns.
            CleverTapInstanceConfig u = this.config;
            u.g();
            ((TokenHandler) this.callback).onTokenReceived(null);
        }
    }
    //endregion
}
