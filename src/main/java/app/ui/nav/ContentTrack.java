package app.ui.nav;

import android.content.Context;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.IpRequestResponse;
import com.obtevik.util.ObtevikPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// kind 16: IP details response (stores ip, isp, asn, city, country, and the country code as the user's country); kind 17: player events post;
// built with the Application: the app-wide instance returned by getInstance()/current().
public class ContentTrack implements Callback, APICallback {
    private static ContentTrack instance;
    public final int kind;
    public Context context;

    public ContentTrack(int kind) {
        this.kind = kind;
    }

    public ContentTrack(Context context) {
        this(0);
        this.context = context;
        instance = this;
    }

    public static ContentTrack getInstance() {
        return instance;
    }

    public static ContentTrack current() {
        return instance;
    }

    @Override
    public void onResponse(APIResponse response) {
        if (kind == 16 && response != null && response.body() instanceof IpRequestResponse) {
            JsonElement results = new Gson().toJsonTree(((IpRequestResponse) response.body()).results);
            if (results == null || !results.isJsonObject()) return;
            JsonObject fields = results.getAsJsonObject();
            String[][] keys = {{"ip_address", "pref_ip_address"}, {"isp", "isp"}, {"asn", "asn"}, {"city", "pref_city"}, {"country", "pref_country"}, {"countryCode", "user_country"}};
            for (String[] key : keys) {
                if (fields.has(key[0]) && !fields.get(key[0]).isJsonNull()) ObtevikPrefs.getInstance().putStringPref(key[1], fields.get(key[0]).getAsString());
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        Log.w("ContentTrack", "kind " + kind + " failed: " + errorCode, t);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) Log.w("ContentTrack", "kind " + kind + " HTTP " + response.code());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.w("ContentTrack", "kind " + kind + " failed", t);
    }
}
