/*
 * Named integer IDs for buttons, alert texts and other views. They are static final with constant
 * values, so the compiler copies each number into its callers, and changing one means rebuilding
 * that code.
 */
package res;

public abstract class IdRes {
    public static final int cancel_button = 2131427573;
    public static final int ok_button = 2131428299;
    public static final int partner_login_button = 2131428333;

    public static final int alert_message = 2131427430;
    public static final int alert_title = 2131427431;

    public static final int customactionbar_progressBar = 2131427703;
    public static final int imageView1 = 2131428030;
    public static final int textView1 = 2131428612;
    public static final int textview_network_error = 2131428632;
    public static final int title_div = 2131428645;
    public static final int toolbar = 2131428651;

    public static final int webview = 2131428740;
}
