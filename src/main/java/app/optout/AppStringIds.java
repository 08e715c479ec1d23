/*
 * Declares a flat table of named int constants with no methods and no other state. The class is
 * abstract and every field is static, so callers read values as AppStringIds.name without creating
 * an instance. All fields but one are set inline; ct_fcm_fallback_notification_channel_label is
 * instead assigned in the static block at the end of the class.
 */
package app.optout;

/**
 * Values rise strictly in the order the fields are declared, and that order is alphabetical by
 * name, so a new field placed by name should take a number between its neighbours. Nothing in Java
 * checks that two fields hold different numbers, so a duplicate would compile without warning.
 */
public abstract class AppStringIds {
    /**
     * Each inline value is a compile-time constant, so any class that uses it has the number
     * copied into its own compiled code; after a value changes here, those classes must be
     * recompiled before they see the new number.
     */
    public static final int abc_action_bar_home_description = 2131951620;
    /**
     * The abc_ prefix forms one dense run: 27 fields from 2131951620 to 2131951646, each one more
     * than the last.
     */
    public static final int abc_action_bar_up_description = 2131951621;
    public static final int abc_action_menu_overflow_description = 2131951622;
    public static final int abc_action_mode_done = 2131951623;
    public static final int abc_activity_chooser_view_see_all = 2131951624;
    public static final int abc_activitychooserview_choose_application = 2131951625;
    public static final int abc_capital_off = 2131951626;
    public static final int abc_capital_on = 2131951627;
    public static final int abc_menu_alt_shortcut_label = 2131951628;
    public static final int abc_menu_ctrl_shortcut_label = 2131951629;
    public static final int abc_menu_delete_shortcut_label = 2131951630;
    public static final int abc_menu_enter_shortcut_label = 2131951631;
    public static final int abc_menu_function_shortcut_label = 2131951632;
    public static final int abc_menu_meta_shortcut_label = 2131951633;
    public static final int abc_menu_shift_shortcut_label = 2131951634;
    public static final int abc_menu_space_shortcut_label = 2131951635;
    public static final int abc_menu_sym_shortcut_label = 2131951636;
    public static final int abc_prepend_shortcut_label = 2131951637;
    public static final int abc_search_hint = 2131951638;
    public static final int abc_searchview_description_clear = 2131951639;
    public static final int abc_searchview_description_query = 2131951640;
    public static final int abc_searchview_description_search = 2131951641;
    public static final int abc_searchview_description_submit = 2131951642;
    public static final int abc_searchview_description_voice = 2131951643;
    public static final int abc_shareactionprovider_share_with = 2131951644;
    public static final int abc_shareactionprovider_share_with_application = 2131951645;
    public static final int abc_toolbar_collapse_description = 2131951646;
    /**
     * The sequence is not dense across prefixes: after 2131951646 the next value is 2131951664, so
     * 2131951647 to 2131951663 belong to no field in this class.
     */
    public static final int androidx_startup = 2131951664;
    public static final int appbar_scrolling_view_behavior = 2131951667;
    public static final int bottom_sheet_behavior = 2131951673;
    public static final int bottomsheet_action_collapse = 2131951674;
    public static final int bottomsheet_action_expand = 2131951675;
    public static final int bottomsheet_action_expand_halfway = 2131951676;
    public static final int bottomsheet_drag_handle_clicked = 2131951677;
    public static final int bottomsheet_drag_handle_content_description = 2131951678;
    /**
     * The call_notification_ group runs without gaps from 2131951682 to 2131951688, seven values.
     */
    public static final int call_notification_answer_action = 2131951682;
    public static final int call_notification_answer_video_action = 2131951683;
    public static final int call_notification_decline_action = 2131951684;
    public static final int call_notification_hang_up_action = 2131951685;
    public static final int call_notification_incoming_text = 2131951686;
    public static final int call_notification_ongoing_text = 2131951687;
    public static final int call_notification_screening_text = 2131951688;
    public static final int character_counter_content_description = 2131951692;
    public static final int character_counter_overflowed_content_description = 2131951693;
    public static final int character_counter_pattern = 2131951694;
    public static final int clear_text_end_icon_content_description = 2131951698;
    public static final int common_google_play_services_unknown_issue = 2131951720;
    /**
     * This field has no initializer, so Java's definite-assignment rule requires the static block
     * to assign it exactly once before class initialisation ends. Because its value is not a
     * constant expression, other classes read it at run time instead of having the number compiled
     * in.
     */
    public static final int ct_fcm_fallback_notification_channel_label;
    public static final int ct_permission_not_available_message = 2131951749;
    public static final int ct_permission_not_available_open_settings_option = 2131951750;
    public static final int ct_permission_not_available_title = 2131951751;
    public static final int ct_txt_cancel = 2131951752;
    public static final int error_a11y_label = 2131951782;
    public static final int error_icon_content_description = 2131951786;
    /**
     * Every exo_ field together covers 2131951790 to 2131951841 with no gaps: 26 control entries,
     * 9 download entries, then the item list and 16 track entries.
     */
    public static final int exo_controls_cc_disabled_description = 2131951790;
    public static final int exo_controls_cc_enabled_description = 2131951791;
    public static final int exo_controls_custom_playback_speed = 2131951792;
    public static final int exo_controls_fastforward_description = 2131951793;
    public static final int exo_controls_fullscreen_enter_description = 2131951794;
    public static final int exo_controls_fullscreen_exit_description = 2131951795;
    public static final int exo_controls_hide = 2131951796;
    public static final int exo_controls_next_description = 2131951797;
    public static final int exo_controls_overflow_hide_description = 2131951798;
    public static final int exo_controls_overflow_show_description = 2131951799;
    public static final int exo_controls_pause_description = 2131951800;
    public static final int exo_controls_play_description = 2131951801;
    public static final int exo_controls_playback_speed = 2131951802;
    public static final int exo_controls_previous_description = 2131951803;
    public static final int exo_controls_repeat_all_description = 2131951804;
    public static final int exo_controls_repeat_off_description = 2131951805;
    public static final int exo_controls_repeat_one_description = 2131951806;
    public static final int exo_controls_rewind_description = 2131951807;
    public static final int exo_controls_seek_bar_description = 2131951808;
    public static final int exo_controls_settings_description = 2131951809;
    public static final int exo_controls_show = 2131951810;
    public static final int exo_controls_shuffle_off_description = 2131951811;
    public static final int exo_controls_shuffle_on_description = 2131951812;
    public static final int exo_controls_stop_description = 2131951813;
    public static final int exo_controls_time_placeholder = 2131951814;
    public static final int exo_controls_vr_description = 2131951815;
    public static final int exo_download_completed = 2131951816;
    public static final int exo_download_description = 2131951817;
    public static final int exo_download_downloading = 2131951818;
    public static final int exo_download_failed = 2131951819;
    public static final int exo_download_notification_channel_name = 2131951820;
    public static final int exo_download_paused = 2131951821;
    public static final int exo_download_paused_for_network = 2131951822;
    public static final int exo_download_paused_for_wifi = 2131951823;
    public static final int exo_download_removing = 2131951824;
    public static final int exo_item_list = 2131951825;
    public static final int exo_track_bitrate = 2131951826;
    public static final int exo_track_mono = 2131951827;
    public static final int exo_track_resolution = 2131951828;
    public static final int exo_track_role_alternate = 2131951829;
    public static final int exo_track_role_closed_captions = 2131951830;
    public static final int exo_track_role_commentary = 2131951831;
    public static final int exo_track_role_supplementary = 2131951832;
    public static final int exo_track_selection_auto = 2131951833;
    public static final int exo_track_selection_none = 2131951834;
    public static final int exo_track_selection_title_audio = 2131951835;
    public static final int exo_track_stereo = 2131951836;
    public static final int exo_track_surround = 2131951837;
    public static final int exo_track_surround_5_point_1 = 2131951838;
    public static final int exo_track_surround_7_point_1 = 2131951839;
    public static final int exo_track_unknown = 2131951840;
    public static final int exo_track_unknown_name = 2131951841;
    public static final int exposed_dropdown_menu_content_description = 2131951844;
    public static final int fab_transformation_scrim_behavior = 2131951845;
    public static final int fab_transformation_sheet_behavior = 2131951846;
    public static final int hide_bottom_view_on_scroll_behavior = 2131951870;
    public static final int icon_content_description = 2131951871;
    public static final int item_view_role_description = 2131951878;
    /**
     * The m3_ group is 16 consecutive values, 2131951936 to 2131951951.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131951936;
    public static final int m3_ref_typeface_brand_medium = 2131951937;
    public static final int m3_ref_typeface_brand_regular = 2131951938;
    public static final int m3_ref_typeface_plain_medium = 2131951939;
    public static final int m3_ref_typeface_plain_regular = 2131951940;
    public static final int m3_sys_motion_easing_emphasized = 2131951941;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131951942;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131951943;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131951944;
    public static final int m3_sys_motion_easing_legacy = 2131951945;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131951946;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131951947;
    public static final int m3_sys_motion_easing_linear = 2131951948;
    public static final int m3_sys_motion_easing_standard = 2131951949;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131951950;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131951951;
    /**
     * The material_ group is 22 consecutive values, 2131951956 to 2131951977.
     */
    public static final int material_clock_display_divider = 2131951956;
    public static final int material_clock_toggle_content_description = 2131951957;
    public static final int material_hour_24h_suffix = 2131951958;
    public static final int material_hour_selection = 2131951959;
    public static final int material_hour_suffix = 2131951960;
    public static final int material_minute_selection = 2131951961;
    public static final int material_minute_suffix = 2131951962;
    public static final int material_motion_easing_accelerated = 2131951963;
    public static final int material_motion_easing_decelerated = 2131951964;
    public static final int material_motion_easing_emphasized = 2131951965;
    public static final int material_motion_easing_linear = 2131951966;
    public static final int material_motion_easing_standard = 2131951967;
    public static final int material_slider_range_end = 2131951968;
    public static final int material_slider_range_start = 2131951969;
    public static final int material_slider_value = 2131951970;
    public static final int material_timepicker_am = 2131951971;
    public static final int material_timepicker_clock_mode_description = 2131951972;
    public static final int material_timepicker_hour = 2131951973;
    public static final int material_timepicker_minute = 2131951974;
    public static final int material_timepicker_pm = 2131951975;
    public static final int material_timepicker_select_time = 2131951976;
    public static final int material_timepicker_text_input_mode_description = 2131951977;
    /**
     * The mtrl_ group is the longest dense run: 62 fields from 2131951986 to 2131952047, crossing
     * from 2131951999 to 2131952000 with no gap.
     */
    public static final int mtrl_badge_numberless_content_description = 2131951986;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131951987;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131951988;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131951989;
    public static final int mtrl_checkbox_button_icon_path_name = 2131951990;
    public static final int mtrl_checkbox_button_path_checked = 2131951991;
    public static final int mtrl_checkbox_button_path_group_name = 2131951992;
    public static final int mtrl_checkbox_button_path_name = 2131951993;
    public static final int mtrl_checkbox_button_path_unchecked = 2131951994;
    public static final int mtrl_checkbox_state_description_checked = 2131951995;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131951996;
    public static final int mtrl_checkbox_state_description_unchecked = 2131951997;
    public static final int mtrl_chip_close_icon_content_description = 2131951998;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131951999;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952000;
    public static final int mtrl_picker_a11y_next_month = 2131952001;
    public static final int mtrl_picker_a11y_prev_month = 2131952002;
    public static final int mtrl_picker_announce_current_range_selection = 2131952003;
    public static final int mtrl_picker_announce_current_selection = 2131952004;
    public static final int mtrl_picker_announce_current_selection_none = 2131952005;
    public static final int mtrl_picker_cancel = 2131952006;
    public static final int mtrl_picker_confirm = 2131952007;
    public static final int mtrl_picker_date_header_selected = 2131952008;
    public static final int mtrl_picker_date_header_title = 2131952009;
    public static final int mtrl_picker_date_header_unselected = 2131952010;
    public static final int mtrl_picker_day_of_week_column_header = 2131952011;
    public static final int mtrl_picker_end_date_description = 2131952012;
    public static final int mtrl_picker_invalid_format = 2131952013;
    public static final int mtrl_picker_invalid_format_example = 2131952014;
    public static final int mtrl_picker_invalid_format_use = 2131952015;
    public static final int mtrl_picker_invalid_range = 2131952016;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131952017;
    public static final int mtrl_picker_navigate_to_year_description = 2131952018;
    public static final int mtrl_picker_out_of_range = 2131952019;
    public static final int mtrl_picker_range_header_only_end_selected = 2131952020;
    public static final int mtrl_picker_range_header_only_start_selected = 2131952021;
    public static final int mtrl_picker_range_header_selected = 2131952022;
    public static final int mtrl_picker_range_header_title = 2131952023;
    public static final int mtrl_picker_range_header_unselected = 2131952024;
    public static final int mtrl_picker_save = 2131952025;
    public static final int mtrl_picker_start_date_description = 2131952026;
    public static final int mtrl_picker_text_input_date_hint = 2131952027;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952028;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952029;
    public static final int mtrl_picker_text_input_day_abbr = 2131952030;
    public static final int mtrl_picker_text_input_month_abbr = 2131952031;
    public static final int mtrl_picker_text_input_year_abbr = 2131952032;
    public static final int mtrl_picker_today_description = 2131952033;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952034;
    public static final int mtrl_picker_toggle_to_day_selection = 2131952035;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952036;
    public static final int mtrl_picker_toggle_to_year_selection = 2131952037;
    public static final int mtrl_switch_thumb_group_name = 2131952038;
    public static final int mtrl_switch_thumb_path_checked = 2131952039;
    public static final int mtrl_switch_thumb_path_morphing = 2131952040;
    public static final int mtrl_switch_thumb_path_name = 2131952041;
    public static final int mtrl_switch_thumb_path_pressed = 2131952042;
    public static final int mtrl_switch_thumb_path_unchecked = 2131952043;
    public static final int mtrl_switch_track_decoration_path = 2131952044;
    public static final int mtrl_switch_track_path = 2131952045;
    public static final int mtrl_timepicker_cancel = 2131952046;
    public static final int mtrl_timepicker_confirm = 2131952047;
    /**
     * After the mtrl_ run the gaps widen again: 2131952047 is followed by 2131952060, then
     * 2131952072.
     */
    public static final int no_messages_to_show = 2131952060;
    public static final int notification_permission_name_for_title = 2131952072;
    public static final int notification_permission_settings_message = 2131952073;
    /**
     * Five consecutive values, 2131952084 to 2131952088, span the password and path entries.
     */
    public static final int password_toggle_content_description = 2131952084;
    public static final int path_password_eye = 2131952085;
    public static final int path_password_eye_mask_strike_through = 2131952086;
    public static final int path_password_eye_mask_visible = 2131952087;
    public static final int path_password_strike_through = 2131952088;
    /**
     * 2131952132 is skipped between search_menu_title and searchbar_scrolling_view_behavior.
     */
    public static final int search_menu_title = 2131952131;
    public static final int searchbar_scrolling_view_behavior = 2131952133;
    public static final int searchview_clear_text_content_description = 2131952134;
    public static final int searchview_navigation_content_description = 2131952135;
    public static final int side_sheet_accessibility_pane_title = 2131952146;
    public static final int side_sheet_behavior = 2131952147;
    /**
     * This is the largest value, 2131952171. The range from the smallest, 2131951620, spans 552
     * numbers, while only 227 fields are declared, so most numbers in the range match no field.
     */
    public static final int status_bar_notification_info_overflow = 2131952171;

    static {
        // This runs once, when the class is initialised. It is the only assignment the block
        // makes, and 2131951748 keeps the ascending order between 2131951720 and 2131951749.
        ct_fcm_fallback_notification_channel_label = 2131951748;
    }
}
