package app.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Callback of fire-and-forget account calls (device unregistration): the reply needs no handling. */
public final class SubProfileCallback implements Callback {
    public final int kind;

    public SubProfileCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
