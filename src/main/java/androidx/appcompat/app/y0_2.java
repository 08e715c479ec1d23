package androidx.appcompat.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import com.brimevo.obtevik.ui.activity.ApiResponseHandler;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.SPlashActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.obtevik.api.obtevikAPI;
import de.greenrobot.event.EventBus;
import apiclient.ApiClientHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// (flag): cross-fade transition factory for images; (splash, navigate): user profile callback of the
// splash screen; (player, autoPlay): media link answer of the player; k(): the app-wide event bus
// holder (b is the bus, n/o register and unregister).
public final class y0_2 implements Callback, APICallback, TransitionFactory<Drawable> {
    private static y0_2 busHolder;
    public Object b;
    public final boolean a;

    public y0_2(boolean flag) {
        this.a = flag;
    }

    public y0_2(Object target, boolean flag) {
        this.b = target;
        this.a = flag;
    }

    public static synchronized y0_2 k() {
        if (busHolder == null) busHolder = new y0_2(EventBus.getDefault(), false);
        return busHolder;
    }

    public void n(Object subscriber) {
        ((EventBus) b).register(subscriber);
    }

    public void o(Object subscriber) {
        ((EventBus) b).unregister(subscriber);
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(a).build().build(dataSource, isFirstResource);
    }

    @Override
    public void onResponse(Call call, Response response) {
        SPlashActivity activity = (SPlashActivity) b;
        if (a) {
            ApiClientHelper.getProfiles(obtevikAPI.getInstance().obtevikAPIService).enqueue(new ApiResponseHandler(activity, 2));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        SPlashActivity activity = (SPlashActivity) b;
        if (a) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    @Override
    public void onResponse(APIResponse response) {
        new VideoPlaybackCallback((VideoPlaybackActivity) b, null, a).onResponse(response);
    }

    @Override
    public void onFailure(Throwable t, int code) {
        new VideoPlaybackCallback((VideoPlaybackActivity) b, null, a).onFailure(t, code);
    }
}
