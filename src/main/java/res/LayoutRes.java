/*
 * Integer IDs for dialog and web view layouts, listed in name order with values rising alongside.
 * As compile-time constants they are copied into any code that uses them.
 */
package res;

public abstract class LayoutRes {
    public static final int layout_custom_alert_dialog = 2131624120;
    public static final int layout_custom_alert_dialog_boxradius = 2131624121;
    public static final int layout_custom_alert_dialog_new = 2131624122;
    public static final int layout_custom_alert_dialog_new_lang = 2131624123;

    public static final int layout_progress_dialog = 2131624124;

    public static final int layout_webview = 2131624126;
}
