/*
 * Callback for a dialog's negative and positive button actions.
 */
package app.display;

public interface DialogCallback {
    void onNegativeClick();

    void onPositiveClick();
}
