package network;

import android.widget.Toast;

import com.obtevik.api.obtevikAPISDK;

/** Short messages of the OTP dialog, shown as a toast on the application context. */
public final class AlertHelper {
    public static void showMessage(String message) {
        Toast.makeText(obtevikAPISDK.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
