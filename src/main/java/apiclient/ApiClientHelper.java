package apiclient;

import android.util.Log;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import retrofit2.Call;

public final class ApiClientHelper {
    public static ObtevikPrefs getInstance() {
        return ObtevikPrefs.instance;
    }

    public static ObtevikPrefs getClient() {
        return ObtevikPrefs.instance;
    }

    public static String getAuthToken() {
        return ObtevikPrefs.instance == null ? null : ObtevikPrefs.decryptClientKey();
    }

    public static String getDeviceProvider() {
        return ObtevikPrefs.instance == null ? null : ObtevikPrefs.getOsType();
    }

    public static String getClientId() {
        return ObtevikPrefs.decryptClientKey();
    }

    public static boolean isOsType(String osType) {
        return osType.equals(ObtevikPrefs.getOsType());
    }

    public static boolean isPlatform(String osType) {
        return isOsType(osType);
    }

    public static boolean isPlatformSupported(String osType) {
        return isOsType(osType);
    }

    public static boolean isFeatureEnabled(String osType) {
        return isOsType(osType);
    }

    public static void logWarning(Object value, String message, String tag) {
        Log.w(tag, message + value);
    }

    public static Call getUserProfile(obtevikAPI.obtevikAPIInterface service) {
        return service.getUserProfile(ObtevikPrefs.decryptClientKey());
    }

    public static Call fetchUserProfile(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call fetchProfile(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call createProfileCall(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call createCall(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call buildCall(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call fetch(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call createRequest(obtevikAPI.obtevikAPIInterface service) {
        return getUserProfile(service);
    }

    public static Call getProfiles(obtevikAPI.obtevikAPIInterface service) {
        return service.getUserSubProfile(ObtevikPrefs.decryptClientKey());
    }
}
