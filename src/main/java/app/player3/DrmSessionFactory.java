/*
 * Builds a DRM session object for one playback. It derives a user agent from the context and app
 * name, and wraps the license URL and an HTTP factory in a callback that carries the optional
 * authorization headers. The caller's whole header map is also passed on as request parameters.
 */
package app.player3;

import android.content.Context;

import androidx.core.view.d_2;

import f2.f_2;
import f2.z_2;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import app.callbacks.r_2;

import v1.a0_2;

public abstract class DrmSessionFactory {
    public static f_2 createDrmSessionManager(Context context, UUID uuid, String authToken, String licenseUrl, HashMap<String, String> headers, String appName) throws z_2 {
        String userAgent = a0_2.I(context, appName);
        d_2 httpFactory = new d_2(2);
        httpFactory.f = userAgent;
        r_2 callback = new r_2(licenseUrl, httpFactory);
        // Authorization is added only for a non-empty token. The nv-authorizations entry is copied
        // only when the map has that key.
        if (authToken != null && !authToken.isEmpty()) {
            callback.G("Authorization", authToken);
        }

        if (headers != null && headers.containsKey("nv-authorizations")) {
            callback.G("nv-authorizations", headers.get("nv-authorizations"));
        }

        HashMap requestParameters = new HashMap();
        UUID defaultUuid = s1.f_2.a;
        int[] clearContentTrackTypes = new int[0];
        r7.a_2 loadErrorPolicy = new r7.a_2(21);
        // A null scheme UUID fails here, before any session object is built.
        Objects.requireNonNull(uuid);
        if (headers != null) {
            requestParameters.clear();
            requestParameters.putAll(headers);
        }

        f_2 sessionManager = new f_2(uuid, callback, requestParameters, clearContentTrackTypes, true, loadErrorPolicy);
        sessionManager.i(0, null);
        return sessionManager;
    }
}
