/*
 * Registers the device with the backend when no client key is stored yet, and otherwise may report
 * success straight away. The registration parameters come from string resources. When a stored
 * token is present, they also include the saved token, device serial and source preferences. The
 * request goes through the shared API service with a bridge callback built from this helper.
 */
package app.data.obtevik;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.obtevik.api.APIService;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.bridge.CallbackBridge;

import app.display.PlaybackUtils;

public final class DeviceRegistrationHelper {
    /**
     * Notified only on the already-registered path; it may stay null, and then nothing is
     * reported.
     */
    public LoginCallback listener = null;
    public DeviceRegistrationEncrypted.Params params;
    public static final int defaultState = 0;

    public final void register(Activity activity) {
        if (TextUtils.isEmpty(ObtevikPrefs.getInstance().getClientKey())
                ) {
            // For a device whose brand matches this value, params is not rebuilt here, and the
            // request is sent with whatever params currently holds.
            if (!(Build.BRAND.equalsIgnoreCase("jio"))) {
                if (!(TextUtils.isEmpty(ObtevikPrefs.getInstance().getTataSkyToken()))) {
                    if (!(TextUtils.isEmpty(ObtevikPrefs.getInstance().getTataSkyToken()))) {
                        String clientKey = activity.getResources().getString(R.string.clientSecretTataSkyBingePlus);
                        String osName = activity.getResources().getString(R.string.tataSkyBingeplusOS);
                        String tataSkyDsn = ObtevikPrefs.getInstance().getTataSkyDsn();
                        String tataSkyToken = ObtevikPrefs.getInstance().getTataSkyToken();
                        String tataSource = ObtevikPrefs.getInstance().preferences.getString("tataSky_source", null);
                        params = new DeviceRegistrationEncrypted.Params(
                                clientKey, osName, tataSkyDsn, tataSkyToken, tataSource);
                    } else {
                        String clientKey = activity.getResources().getString(R.string.clientSecret);
                        String osName = activity.getResources().getString(R.string.OsName);
                        params = new DeviceRegistrationEncrypted.Params(
                                clientKey, osName);
                    }
                } else {
                    String clientKey = activity.getResources().getString(R.string.clientSecret);
                    String osName = activity.getResources().getString(R.string.OsName);
                    params = new DeviceRegistrationEncrypted.Params(
                            clientKey, osName);
                }
            }
            DeviceRegistrationEncrypted apiRequest = new DeviceRegistrationEncrypted(activity, params, new CallbackBridge(this, 1));

            APIService.getInstance().execute(apiRequest);
        } else {
            // Success is reported only when the wifi flag is set and a listener exists; otherwise
            // the call returns without any callback.
            if (PlaybackUtils.wifiConnected && listener != null) {
                listener.onSuccess();
            }
        }
    }
}
