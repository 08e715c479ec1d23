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
// splash screen; (player, autoPlay): media link answer of the player; eventBusHolder(): the app-wide event bus
// holder (target is the bus).
public final class FlagCallback implements Callback, APICallback, TransitionFactory<Drawable> {
    private static FlagCallback busHolder;
    public Object target;
    public final boolean flag;

    public FlagCallback(boolean flag) {
        this.flag = flag;
    }

    public FlagCallback(Object target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    public static synchronized FlagCallback eventBusHolder() {
        if (busHolder == null) busHolder = new FlagCallback(EventBus.getDefault(), false);
        return busHolder;
    }

    public void register(Object subscriber) {
        ((EventBus) target).register(subscriber);
    }

    public void unregister(Object subscriber) {
        ((EventBus) target).unregister(subscriber);
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(flag).build().build(dataSource, isFirstResource);
    }

    @Override
    public void onResponse(Call call, Response response) {
        SPlashActivity activity = (SPlashActivity) target;
        if (flag) {
            ApiClientHelper.getProfiles(obtevikAPI.getInstance().obtevikAPIService).enqueue(new ApiResponseHandler(activity, 2));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        SPlashActivity activity = (SPlashActivity) target;
        if (flag) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    @Override
    public void onResponse(APIResponse response) {
        new VideoPlaybackCallback((VideoPlaybackActivity) target, null, flag).onResponse(response);
    }

    @Override
    public void onFailure(Throwable t, int code) {
        new VideoPlaybackCallback((VideoPlaybackActivity) target, null, flag).onFailure(t, code);
    }
}
