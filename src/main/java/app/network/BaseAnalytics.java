package app.network;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.util.DialogCallback;

/** Written from its callers: the app's message helpers (toast, alert) and the base of AnalyticsManager. */
public class BaseAnalytics {

    public static void showErrorMessage(String message) {
        if (message != null) {
            Toast.makeText(AndroidTVApplication.appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void trackLaunchMessage(String message) {
        showErrorMessage(message);
    }

    public static void showErrorDialog(Context context, String message, String title, String button, DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button, (d, which) -> d.dismiss()).create();
        dialog.setOnDismissListener(d -> callback.onDialogDismissed());
        dialog.show();
        callback.onDialogShown(dialog);
    }
}
