package com.brimevo.obtevik.ui.activity;

import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.util.ObtevikPrefs;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;

/** The SDK's statics outlive a test's Application: each test starts from a new process's state. */
final class NewProcess {
    static void reset() {
        obtevikAPISDK.sdkInitialize(RuntimeEnvironment.getApplication());
        ObtevikPrefs.instance = null; // no other test's profile or languages
        ObtevikPrefs.getInstance().putStringPref("pref_uuid", UUID.randomUUID().toString()); // as a first run makes it
        obtevikAPI.getInstance().destroy(); // a client for this run's server
    }
}
