/*
 * Gives fixed int values readable names so other code can refer to a name instead of a raw number;
 * the class holds only constants, with no methods, state or call order. Each field is static,
 * final and set from a constant expression, so Java copies the value into every class that reads
 * it at compile time, and an edited number reaches those classes only after they are recompiled.
 */
package app.res;

/**
 * Abstract, so `new` on this class does not compile; with no constructor declared, the implicit
 * one remains for subclasses, but no instance is needed to read the static fields.
 */
public abstract class LeanbackStringIds {
    /**
     * From here to lb_search_bar_hint_with_title_speech, the values run consecutively from
     * 0x7f130111 to 0x7f130136, each one above the previous, in declaration order.
     */
    public static final int lb_control_display_fast_forward_multiplier = 0x7f130111;
    public static final int lb_control_display_rewind_multiplier = 0x7f130112;
    public static final int lb_guidedaction_continue_title = 0x7f130113;
    public static final int lb_guidedaction_finish_title = 0x7f130114;
    public static final int lb_media_player_error = 0x7f130115;
    public static final int lb_navigation_menu_contentDescription = 0x7f130116;
    public static final int lb_onboarding_accessibility_next = 0x7f130117;
    public static final int lb_onboarding_get_started = 0x7f130118;
    public static final int lb_playback_controls_closed_captioning_disable = 0x7f130119;
    public static final int lb_playback_controls_closed_captioning_enable = 0x7f13011a;
    public static final int lb_playback_controls_fast_forward = 0x7f13011b;
    public static final int lb_playback_controls_fast_forward_multiplier = 0x7f13011c;
    public static final int lb_playback_controls_hidden = 0x7f13011d;
    public static final int lb_playback_controls_high_quality_disable = 0x7f13011e;
    public static final int lb_playback_controls_high_quality_enable = 0x7f13011f;
    public static final int lb_playback_controls_more_actions = 0x7f130120;
    public static final int lb_playback_controls_pause = 0x7f130121;
    public static final int lb_playback_controls_picture_in_picture = 0x7f130122;
    public static final int lb_playback_controls_play = 0x7f130123;
    public static final int lb_playback_controls_repeat_all = 0x7f130124;
    public static final int lb_playback_controls_repeat_none = 0x7f130125;
    public static final int lb_playback_controls_repeat_one = 0x7f130126;
    public static final int lb_playback_controls_rewind = 0x7f130127;
    public static final int lb_playback_controls_rewind_multiplier = 0x7f130128;
    public static final int lb_playback_controls_shown = 0x7f130129;
    public static final int lb_playback_controls_shuffle_disable = 0x7f13012a;
    public static final int lb_playback_controls_shuffle_enable = 0x7f13012b;
    public static final int lb_playback_controls_skip_next = 0x7f13012c;
    public static final int lb_playback_controls_skip_previous = 0x7f13012d;
    public static final int lb_playback_controls_thumb_down = 0x7f13012e;
    public static final int lb_playback_controls_thumb_down_outline = 0x7f13012f;
    public static final int lb_playback_controls_thumb_up = 0x7f130130;
    public static final int lb_playback_controls_thumb_up_outline = 0x7f130131;
    public static final int lb_playback_time_separator = 0x7f130132;
    public static final int lb_search_bar_hint = 0x7f130133;
    public static final int lb_search_bar_hint_speech = 0x7f130134;
    public static final int lb_search_bar_hint_with_title = 0x7f130135;
    public static final int lb_search_bar_hint_with_title_speech = 0x7f130136;
    /**
     * The last two values leave that run: 0x7f1301ce and 0x7f13022b sit well past 0x7f130136, so
     * code must not assume these values are contiguous.
     */
    public static final int orb_search_action = 0x7f1301ce;
    public static final int status_bar_notification_info_overflow = 0x7f13022b;
}
