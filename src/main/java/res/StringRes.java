/*
 * Integer IDs for user-facing strings, ranging from dialog buttons and DRM errors to subscription,
 * third-party login and transaction messages. Entries are listed in ascending name order, and the
 * values rise in that same order. As compile-time constants, each value is copied into calling
 * code, so changing one means rebuilding those callers.
 */
package res;

public abstract class StringRes {
    public static final int alert_dataconnection_cancel = 2131951656;
    public static final int alert_dataconnection_viewsetttings = 2131951657;
    public static final int alert_title_version_update = 2131951659;
    public static final int back_to_jiotv = 2131951670;
    public static final int cancel = 2131951689;
    public static final int channels = 2131951691;
    public static final int click_to_launch_jio = 2131951702;
    public static final int click_to_login = 2131951703;
    public static final int clientSecrete = 2131951708;
    public static final int desc_jio = 2131951756;
    /**
     * Three DRM error texts with consecutive values.
     */
    public static final int drm_error_not_supported = 2131951764;
    public static final int drm_error_unknown = 2131951765;
    public static final int drm_error_unsupported_scheme = 2131951766;
    public static final int feedbackokbutton = 2131951852;
    public static final int feedbacksubmitbtn = 2131951853;
    /**
     * hello comes before hello_world because the shorter name is a prefix of the longer one.
     */
    public static final int hello = 2131951867;
    public static final int hello_world = 2131951869;
    public static final int later = 2131951887;
    public static final int live_in = 2131951928;
    public static final int loading_txt = 2131951930;
    public static final int login_directly = 2131951934;
    public static final int network_error = 2131952056;
    public static final int or_braces = 2131952077;
    public static final int osname = 2131952079;
    public static final int please_check_desc_jio = 2131952098;
    public static final int profile = 2131952104;
    public static final int random_string_txt = 2131952115;
    public static final int resend_otp_text = 2131952122;
    public static final int retry = 2131952126;
    /**
     * The four subscription_ entries come before subscriptionconfirmationdialogtext because the
     * underscore sorts before the letter c.
     */
    public static final int subscription_drm_not_supported_alert = 2131952176;
    public static final int subscription_msisdn_failed = 2131952177;
    public static final int subscription_operator_data_alert = 2131952178;
    public static final int subscription_operator_data_disable = 2131952179;
    public static final int subscriptionconfirmationdialogtext = 2131952180;
    /**
     * Seven third_party_ entries with consecutive values, from enter_otp through verify_pwd_text.
     */
    public static final int third_party_enter_otp = 2131952200;
    public static final int third_party_login_required = 2131952201;
    public static final int third_party_login_text = 2131952202;
    public static final int third_party_login_title = 2131952203;
    public static final int third_party_resend_otp = 2131952204;
    public static final int third_party_verify_pwd_description = 2131952205;
    public static final int third_party_verify_pwd_text = 2131952206;
    /**
     * The transaction prompt, its two answers and the status messages also take consecutive
     * values.
     */
    public static final int transaction_cancel_msg = 2131952215;
    public static final int transaction_cancel_no = 2131952216;
    public static final int transaction_cancel_yes = 2131952217;
    public static final int transaction_inprogress_message = 2131952218;
    public static final int transaction_server_error = 2131952219;
    public static final int upgrade_now = 2131952223;
    public static final int vi_text_login_through = 2131952231;
    public static final int watch_sunnxt_desc = 2131952244;
}
