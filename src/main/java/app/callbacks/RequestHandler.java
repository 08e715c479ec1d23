package app.callbacks;

import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's retrofit callback switch: target is the owner, kind picks the branch, a and b are the
 * call's own values.
 * 28: a live carousel page; the body (null on failure) goes to the CallbackAdapter in a.
 */
public final class RequestHandler implements Callback {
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

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 28) ((CallbackAdapter) a).bindCarousel((CardResponseData) response.body());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (kind == 28) ((CallbackAdapter) a).bindCarousel(null);
    }
}
