package app.network;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtevik.api.obtevikAPISDK;
import com.obtevik.util.DialogCallback;

/**
 * The app's base of the analytics engines and its message helpers: short toasts for errors and
 * messages, and one-button alert dialogs whose DialogCallback hears show and dismiss.
 */
public class BaseAnalytics {
    public static void showToast(String message) {
        if (message != null) Toast.makeText(obtevikAPISDK.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showErrorMessage(String message) {
        showToast(message);
    }

    public static void reportError(String message) {
        showToast(message);
    }

    public static void trackLaunchMessage(String message) {
        showToast(message);
    }

    public static AlertDialog showAlertDialog(Context context, String message, String title, String button, Object callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setTitle(title)
                .setPositiveButton(button, (d, which) -> d.dismiss()).create();
        if (callback instanceof DialogCallback) {
            dialog.setOnShowListener(d -> ((DialogCallback) callback).onDialogShown(dialog));
            dialog.setOnDismissListener(d -> ((DialogCallback) callback).onDialogDismissed());
        }
        dialog.show();
        return dialog;
    }

    public static AlertDialog showAlert(Context context, String message, String title, String button, Object callback) {
        return showAlertDialog(context, message, title, button, callback);
    }

    public static AlertDialog showErrorDialog(Context context, String message, String title, String button, Object callback) {
        return showAlertDialog(context, message, title, button, callback);
    }
}
