package app.core.util;

import com.obtevik.api.obtevikAPISDK;
import com.obtevik.util.ObtevikPrefs;

/** App settings read by the SDK requests; the values live in ObtevikPrefs' store. */
public class AppSettingsManager {
    private static AppSettingsManager instance;

    public static AppSettingsManager getInstance() {
        if (instance == null) instance = new AppSettingsManager();
        ObtevikPrefs.getInstance();
        return instance;
    }

    public String getClientKey() { return ObtevikPrefs.decryptClientKey(); }

    public String getAuthToken() { return getClientKey(); }

    public String getDeviceId() { return ObtevikPrefs.getDeviceId(); }

    public String getSecondaryDeviceId() { return ObtevikPrefs.getUuid(); }

    public String getKeySeed() { return ObtevikPrefs.instance.getStringPref("pref_key_seed"); }

    public String getDefaultKeySeed() {
        String id = getDeviceId();
        return id != null ? id : getSecondaryDeviceId();
    }

    public String getString(String key) { return ObtevikPrefs.instance.getStringPref(key); }

    public void remove(String key) { ObtevikPrefs.instance.mPrefs.edit().remove(key).apply(); }

    public int getMou() { return ObtevikPrefs.instance.getIntPref("mou"); }

    public String getPackageName() { return obtevikAPISDK.getApplicationContext().getPackageName(); }

    public String getAppPlatform() {
        String os = ObtevikPrefs.getOsType();
        return os != null ? os : "fireTV";
    }
}
