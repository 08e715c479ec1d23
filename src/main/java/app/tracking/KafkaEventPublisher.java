/*
 * Wraps an event map as JSON and posts it asynchronously to a URL kept in preferences, and names
 * the TV platform from the stored OS type.
 */
package app.tracking;

import android.os.Build;

import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.kafkaretrofit;
import com.obtevik.util.ObtevikPrefs;

import java.util.HashMap;

import org.json.JSONObject;

import app.support.MultiRoleHandler;

import retrofit2.Call;

import apiclient.ApiClientHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class KafkaEventPublisher {
    public static final int defaultCode;

    static {
        defaultCode = 0;
        String releaseVersion = Build.VERSION.RELEASE;
    }

    /**
     * Checks the stored OS type only when ApiClientHelper has an instance; two known OS values map
     * to their own labels, and anything else returns Android TV.
     */
    public static String getPlatformName() {
        if (ApiClientHelper.getInstance() != null) {
            if (ObtevikPrefs.getInstance().getOsType().equals("fireOS")) {
                return "Fire TV";
            }
        }
        if (ApiClientHelper.getInstance() != null) {
            if (ObtevikPrefs.getInstance().getOsType().equals("jioOS")) {
                return "Jio TV";
            }
        }
        return "Android TV";
    }

    /**
     * Sends a body holding the topic and a message, where the message is the event map as a JSON
     * object; the URL comes from the kafka_url preference.
     */
    public static void sendKafkaEvent(HashMap event, String topic) {
        try {
            JSONObject message = new JSONObject(event);
            JSONObject payload = new JSONObject();
            payload.put("topic", topic);
            payload.put("message", message);
            payload.toString();
            MediaType mediaType = null;
            try {
                mediaType = MediaType.parse("application/json; charset=utf-8");
            }
            catch (IllegalArgumentException illegalArgumentException) {
                // an unparsable media type leaves it null
            }
            RequestBody body = RequestBody.create(mediaType, payload.toString());
            obtevikAPI.obtevikAPIInterface service = kafkaretrofit.getInstance().getObtevikAPIService();
            Call call = service.getData(ObtevikPrefs.getInstance().prefs.getStringPref("kafka_url"), body);
            String url = call.request().url().toString();
            // Fires without waiting for the response, which MultiRoleHandler receives; any
            // exception while building the call is printed and swallowed.
            call.enqueue(new MultiRoleHandler(11));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
