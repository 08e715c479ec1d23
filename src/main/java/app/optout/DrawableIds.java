/*
 * Holds a fixed table of named integer ids, with one public static final int for each name. The
 * fields are sorted by name, and the values rise in the same order. Nothing is computed or stored
 * per object, so callers read the fields statically. Most fields get their value in the
 * declaration and so are compile-time constants. Seven of the ct_ fields are blank finals instead,
 * set in the static initializer at the end. The two kinds are interleaved, so the ascending order
 * runs through both.
 */
package app.optout;

/**
 * Only static fields are declared, so ids are read as DrawableIds.name. Because the class is
 * abstract, it cannot be created with new.
 */
public abstract class DrawableIds {
	/**
	 * From here to abc_vector_test, each value is exactly one more than the line above: 79 names
	 * cover 2131230774 through 2131230852 with no gap. Each of these fields has a constant
	 * initializer, so its value is copied into every class that uses it when that class is
	 * compiled. A value changed here is therefore only seen by those classes after they are
	 * recompiled too.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230774;
	public static final int abc_action_bar_item_background_material = 2131230775;
	public static final int abc_btn_borderless_material = 2131230776;
	public static final int abc_btn_check_material = 2131230777;
	public static final int abc_btn_check_material_anim = 2131230778;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230779;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230780;
	public static final int abc_btn_colored_material = 2131230781;
	public static final int abc_btn_default_mtrl_shape = 2131230782;
	public static final int abc_btn_radio_material = 2131230783;
	public static final int abc_btn_radio_material_anim = 2131230784;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230785;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230786;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230787;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230788;
	public static final int abc_cab_background_internal_bg = 2131230789;
	public static final int abc_cab_background_top_material = 2131230790;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230791;
	public static final int abc_control_background_material = 2131230792;
	public static final int abc_dialog_material_background = 2131230793;
	public static final int abc_edit_text_material = 2131230794;
	public static final int abc_ic_ab_back_material = 2131230795;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230796;
	public static final int abc_ic_clear_material = 2131230797;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230798;
	public static final int abc_ic_go_search_api_material = 2131230799;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230800;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230801;
	public static final int abc_ic_menu_overflow_material = 2131230802;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230803;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230804;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230805;
	public static final int abc_ic_search_api_material = 2131230806;
	public static final int abc_ic_voice_search_api_material = 2131230807;
	public static final int abc_item_background_holo_dark = 2131230808;
	public static final int abc_item_background_holo_light = 2131230809;
	public static final int abc_list_divider_material = 2131230810;
	public static final int abc_list_divider_mtrl_alpha = 2131230811;
	public static final int abc_list_focused_holo = 2131230812;
	public static final int abc_list_longpressed_holo = 2131230813;
	public static final int abc_list_pressed_holo_dark = 2131230814;
	public static final int abc_list_pressed_holo_light = 2131230815;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230816;
	public static final int abc_list_selector_background_transition_holo_light = 2131230817;
	public static final int abc_list_selector_disabled_holo_dark = 2131230818;
	public static final int abc_list_selector_disabled_holo_light = 2131230819;
	public static final int abc_list_selector_holo_dark = 2131230820;
	public static final int abc_list_selector_holo_light = 2131230821;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230822;
	public static final int abc_popup_background_mtrl_mult = 2131230823;
	public static final int abc_ratingbar_indicator_material = 2131230824;
	public static final int abc_ratingbar_material = 2131230825;
	public static final int abc_ratingbar_small_material = 2131230826;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230827;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230828;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230829;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230830;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230831;
	public static final int abc_seekbar_thumb_material = 2131230832;
	public static final int abc_seekbar_tick_mark_material = 2131230833;
	public static final int abc_seekbar_track_material = 2131230834;
	public static final int abc_spinner_mtrl_am_alpha = 2131230835;
	public static final int abc_spinner_textfield_background_material = 2131230836;
	public static final int abc_star_black_48dp = 2131230837;
	public static final int abc_star_half_black_48dp = 2131230838;
	public static final int abc_switch_thumb_material = 2131230839;
	public static final int abc_switch_track_mtrl_alpha = 2131230840;
	public static final int abc_tab_indicator_material = 2131230841;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230842;
	public static final int abc_text_cursor_material = 2131230843;
	public static final int abc_text_select_handle_left_mtrl = 2131230844;
	public static final int abc_text_select_handle_middle_mtrl = 2131230845;
	public static final int abc_text_select_handle_right_mtrl = 2131230846;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230847;
	public static final int abc_textfield_default_mtrl_alpha = 2131230848;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230849;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230850;
	public static final int abc_textfield_search_material = 2131230851;
	/**
	 * This is the highest value of the abc_ run. The next field, avd_hide_password, is 2131230865,
	 * which is 13 higher, so no name in this class takes any value from 2131230853 to 2131230864.
	 */
	public static final int abc_vector_test = 2131230852;
	/**
	 * The two avd_ names take adjacent values, 2131230865 and 2131230866.
	 */
	public static final int avd_hide_password = 2131230865;
	public static final int avd_show_password = 2131230866;
	/**
	 * The eight btn_ names run from 2131230907 to 2131230914 in steps of one. That is a gap of 41
	 * above avd_show_password's 2131230866.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230907;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230908;
	public static final int btn_checkbox_unchecked_mtrl = 2131230909;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230910;
	public static final int btn_radio_off_mtrl = 2131230911;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230912;
	public static final int btn_radio_on_mtrl = 2131230913;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230914;
	/**
	 * A blank final with no initializer, so it is not a compile-time constant; the static block
	 * below assigns it. Code that reads it fetches the field at run time, which first makes
	 * DrawableIds initialize. It cannot be used as a switch case label, because a case needs a
	 * constant expression. Java requires each blank static final to be assigned exactly once in a
	 * static initializer, so dropping or doubling its assignment below stops the class from
	 * compiling.
	 */
	public static final int ct_audio;
	/**
	 * A constant placed among blank finals. Its 2131230967 sits one above ct_audio's 2131230966
	 * from the static block, so the eleven ct_ names still count up by one from 2131230966 to
	 * 2131230976, whichever way each field is assigned.
	 */
	public static final int ct_close = 2131230967;
	/**
	 * This field and the next are blank finals, assigned 2131230968 and 2131230969 below. Together
	 * they fill the gap between ct_close at 2131230967 and ct_image at 2131230970.
	 */
	public static final int ct_ic_arrow_back_white_24dp;
	public static final int ct_ic_fullscreen_expand;
	public static final int ct_image = 2131230970;
	public static final int ct_read_circle = 2131230971;
	/**
	 * This field and the next are blank finals, assigned 2131230972 and 2131230973 below. They sit
	 * right after ct_read_circle at 2131230971.
	 */
	public static final int ct_selected_dot;
	public static final int ct_unselected_dot;
	/**
	 * The only constant between the dot fields and the volume fields. Its 2131230974 lies between
	 * ct_unselected_dot's 2131230973 and ct_volume_off's 2131230975, both set in the static block.
	 */
	public static final int ct_video_1 = 2131230974;
	public static final int ct_volume_off;
	public static final int ct_volume_on;
	/**
	 * The five design_ names run from 2131230992 to 2131230996. That is 16 above the last ct_
	 * value, 2131230976.
	 */
	public static final int design_fab_background = 2131230992;
	public static final int design_ic_visibility = 2131230993;
	public static final int design_ic_visibility_off = 2131230994;
	public static final int design_password_eye = 2131230995;
	public static final int design_snackbar_background = 2131230996;
	/**
	 * The exo_ names form one unbroken run of 81 values, from 2131231016 to 2131231096. Subgroups
	 * such as exo_ic_, exo_icon_ and exo_legacy_controls_ follow on from each other without gaps.
	 */
	public static final int exo_edit_mode_logo = 2131231016;
	public static final int exo_ic_audiotrack = 2131231017;
	public static final int exo_ic_check = 2131231018;
	public static final int exo_ic_chevron_left = 2131231019;
	public static final int exo_ic_chevron_right = 2131231020;
	public static final int exo_ic_default_album_image = 2131231021;
	public static final int exo_ic_forward = 2131231022;
	public static final int exo_ic_fullscreen_enter = 2131231023;
	public static final int exo_ic_fullscreen_exit = 2131231024;
	public static final int exo_ic_pause_circle_filled = 2131231025;
	public static final int exo_ic_play_circle_filled = 2131231026;
	public static final int exo_ic_rewind = 2131231027;
	public static final int exo_ic_settings = 2131231028;
	public static final int exo_ic_skip_next = 2131231029;
	public static final int exo_ic_skip_previous = 2131231030;
	public static final int exo_ic_speed = 2131231031;
	public static final int exo_ic_subtitle_off = 2131231032;
	public static final int exo_ic_subtitle_on = 2131231033;
	public static final int exo_icon_circular_play = 2131231034;
	public static final int exo_icon_fastforward = 2131231035;
	public static final int exo_icon_fullscreen_enter = 2131231036;
	public static final int exo_icon_fullscreen_exit = 2131231037;
	public static final int exo_icon_next = 2131231038;
	public static final int exo_icon_pause = 2131231039;
	public static final int exo_icon_play = 2131231040;
	public static final int exo_icon_previous = 2131231041;
	public static final int exo_icon_repeat_all = 2131231042;
	public static final int exo_icon_repeat_off = 2131231043;
	public static final int exo_icon_repeat_one = 2131231044;
	public static final int exo_icon_rewind = 2131231045;
	public static final int exo_icon_shuffle_off = 2131231046;
	public static final int exo_icon_shuffle_on = 2131231047;
	public static final int exo_icon_stop = 2131231048;
	public static final int exo_icon_vr = 2131231049;
	/**
	 * The fourteen exo_legacy_controls_ names use 2131231050 through 2131231063 and continue
	 * straight on from exo_icon_vr at 2131231049.
	 */
	public static final int exo_legacy_controls_fastforward = 2131231050;
	public static final int exo_legacy_controls_fullscreen_enter = 2131231051;
	public static final int exo_legacy_controls_fullscreen_exit = 2131231052;
	public static final int exo_legacy_controls_next = 2131231053;
	public static final int exo_legacy_controls_pause = 2131231054;
	public static final int exo_legacy_controls_play = 2131231055;
	public static final int exo_legacy_controls_previous = 2131231056;
	public static final int exo_legacy_controls_repeat_all = 2131231057;
	public static final int exo_legacy_controls_repeat_off = 2131231058;
	public static final int exo_legacy_controls_repeat_one = 2131231059;
	public static final int exo_legacy_controls_rewind = 2131231060;
	public static final int exo_legacy_controls_shuffle_off = 2131231061;
	public static final int exo_legacy_controls_shuffle_on = 2131231062;
	public static final int exo_legacy_controls_vr = 2131231063;
	/**
	 * The eight exo_notification_ names take 2131231064 to 2131231071. exo_rounded_rectangle then
	 * takes the single value 2131231072 before the styled controls begin.
	 */
	public static final int exo_notification_fastforward = 2131231064;
	public static final int exo_notification_next = 2131231065;
	public static final int exo_notification_pause = 2131231066;
	public static final int exo_notification_play = 2131231067;
	public static final int exo_notification_previous = 2131231068;
	public static final int exo_notification_rewind = 2131231069;
	public static final int exo_notification_small_icon = 2131231070;
	public static final int exo_notification_stop = 2131231071;
	public static final int exo_rounded_rectangle = 2131231072;
	/**
	 * The twenty-four exo_styled_controls_ names run from 2131231073 to 2131231096, which is the
	 * top of the exo_ range.
	 */
	public static final int exo_styled_controls_audiotrack = 2131231073;
	public static final int exo_styled_controls_check = 2131231074;
	public static final int exo_styled_controls_fastforward = 2131231075;
	public static final int exo_styled_controls_fullscreen_enter = 2131231076;
	public static final int exo_styled_controls_fullscreen_exit = 2131231077;
	public static final int exo_styled_controls_next = 2131231078;
	public static final int exo_styled_controls_overflow_hide = 2131231079;
	public static final int exo_styled_controls_overflow_show = 2131231080;
	public static final int exo_styled_controls_pause = 2131231081;
	public static final int exo_styled_controls_play = 2131231082;
	public static final int exo_styled_controls_previous = 2131231083;
	public static final int exo_styled_controls_repeat_all = 2131231084;
	public static final int exo_styled_controls_repeat_off = 2131231085;
	public static final int exo_styled_controls_repeat_one = 2131231086;
	public static final int exo_styled_controls_rewind = 2131231087;
	public static final int exo_styled_controls_settings = 2131231088;
	public static final int exo_styled_controls_shuffle_off = 2131231089;
	public static final int exo_styled_controls_shuffle_on = 2131231090;
	public static final int exo_styled_controls_simple_fastforward = 2131231091;
	public static final int exo_styled_controls_simple_rewind = 2131231092;
	public static final int exo_styled_controls_speed = 2131231093;
	public static final int exo_styled_controls_subtitle_off = 2131231094;
	public static final int exo_styled_controls_subtitle_on = 2131231095;
	public static final int exo_styled_controls_vr = 2131231096;
	/**
	 * The ic_ names are not contiguous. The values are 2131231122, then 2131231125 to 2131231132,
	 * then 2131231140, then 2131231144 to 2131231150, then 2131231166. Values such as 2131231123
	 * and 2131231124 belong to no field in this class.
	 */
	public static final int ic_arrow_back_black_24 = 2131231122;
	public static final int ic_call_answer = 2131231125;
	public static final int ic_call_answer_low = 2131231126;
	public static final int ic_call_answer_video = 2131231127;
	public static final int ic_call_answer_video_low = 2131231128;
	public static final int ic_call_decline = 2131231129;
	public static final int ic_call_decline_low = 2131231130;
	public static final int ic_clear_black_24 = 2131231131;
	public static final int ic_clock_black_24dp = 2131231132;
	public static final int ic_keyboard_black_24dp = 2131231140;
	public static final int ic_m3_chip_check = 2131231144;
	public static final int ic_m3_chip_checked_circle = 2131231145;
	public static final int ic_m3_chip_close = 2131231146;
	public static final int ic_mtrl_checked_circle = 2131231147;
	public static final int ic_mtrl_chip_checked_black = 2131231148;
	public static final int ic_mtrl_chip_checked_circle = 2131231149;
	public static final int ic_mtrl_chip_close_circle = 2131231150;
	public static final int ic_search_black_24 = 2131231166;
	/**
	 * This stands alone at 2131231182, between ic_search_black_24 at 2131231166 and the m3_ run.
	 */
	public static final int indeterminate_static = 2131231182;
	/**
	 * The eleven m3_ names run from 2131231255 to 2131231265 with no gap. They sort before
	 * material_ because the character 3 orders before the letter a.
	 */
	public static final int m3_avd_hide_password = 2131231255;
	public static final int m3_avd_show_password = 2131231256;
	public static final int m3_bottom_sheet_drag_handle = 2131231257;
	public static final int m3_password_eye = 2131231258;
	public static final int m3_popupmenu_background_overlay = 2131231259;
	public static final int m3_radiobutton_ripple = 2131231260;
	public static final int m3_selection_control_ripple = 2131231261;
	public static final int m3_tabs_background = 2131231262;
	public static final int m3_tabs_line_indicator = 2131231263;
	public static final int m3_tabs_rounded_line_indicator = 2131231264;
	public static final int m3_tabs_transparent_background = 2131231265;
	/**
	 * The ten material_ names run from 2131231267 to 2131231276. No field here takes 2131231266,
	 * which lies between the m3_ and material_ runs.
	 */
	public static final int material_cursor_drawable = 2131231267;
	public static final int material_ic_calendar_black_24dp = 2131231268;
	public static final int material_ic_clear_black_24dp = 2131231269;
	public static final int material_ic_edit_black_24dp = 2131231270;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231271;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231272;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231273;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231274;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231275;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231276;
	/**
	 * The thirty-seven mtrl_ names form one unbroken run from 2131231291 to 2131231327, through
	 * the checkbox, icon, switch and tabs subgroups.
	 */
	public static final int mtrl_bottomsheet_drag_handle = 2131231291;
	public static final int mtrl_checkbox_button = 2131231292;
	public static final int mtrl_checkbox_button_checked_unchecked = 2131231293;
	public static final int mtrl_checkbox_button_icon = 2131231294;
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231295;
	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231296;
	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231297;
	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231298;
	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231299;
	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231300;
	public static final int mtrl_checkbox_button_unchecked_checked = 2131231301;
	public static final int mtrl_dialog_background = 2131231302;
	public static final int mtrl_dropdown_arrow = 2131231303;
	public static final int mtrl_ic_arrow_drop_down = 2131231304;
	public static final int mtrl_ic_arrow_drop_up = 2131231305;
	public static final int mtrl_ic_cancel = 2131231306;
	public static final int mtrl_ic_check_mark = 2131231307;
	public static final int mtrl_ic_checkbox_checked = 2131231308;
	public static final int mtrl_ic_checkbox_unchecked = 2131231309;
	public static final int mtrl_ic_error = 2131231310;
	public static final int mtrl_ic_indeterminate = 2131231311;
	public static final int mtrl_navigation_bar_item_background = 2131231312;
	public static final int mtrl_popupmenu_background = 2131231313;
	public static final int mtrl_popupmenu_background_overlay = 2131231314;
	public static final int mtrl_switch_thumb = 2131231315;
	public static final int mtrl_switch_thumb_checked = 2131231316;
	public static final int mtrl_switch_thumb_checked_pressed = 2131231317;
	public static final int mtrl_switch_thumb_checked_unchecked = 2131231318;
	public static final int mtrl_switch_thumb_pressed = 2131231319;
	public static final int mtrl_switch_thumb_pressed_checked = 2131231320;
	public static final int mtrl_switch_thumb_pressed_unchecked = 2131231321;
	public static final int mtrl_switch_thumb_unchecked = 2131231322;
	public static final int mtrl_switch_thumb_unchecked_checked = 2131231323;
	public static final int mtrl_switch_thumb_unchecked_pressed = 2131231324;
	public static final int mtrl_switch_track = 2131231325;
	public static final int mtrl_switch_track_decoration = 2131231326;
	public static final int mtrl_tabs_default_indicator = 2131231327;
	/**
	 * This stands alone at 2131231373, which is 46 above mtrl_tabs_default_indicator.
	 */
	public static final int navigation_empty_icon = 2131231373;
	/**
	 * The thirteen notification_ and notify_ names run from 2131231376 to 2131231388.
	 * notify_panel_notification_icon_bg comes last because notify_ sorts after notification_.
	 */
	public static final int notification_action_background = 2131231376;
	public static final int notification_bg = 2131231377;
	public static final int notification_bg_low = 2131231378;
	public static final int notification_bg_low_normal = 2131231379;
	public static final int notification_bg_low_pressed = 2131231380;
	public static final int notification_bg_normal = 2131231381;
	public static final int notification_bg_normal_pressed = 2131231382;
	public static final int notification_icon_background = 2131231383;
	public static final int notification_oversize_large_icon_bg = 2131231384;
	public static final int notification_template_icon_bg = 2131231385;
	public static final int notification_template_icon_low_bg = 2131231386;
	public static final int notification_tile_bg = 2131231387;
	public static final int notify_panel_notification_icon_bg = 2131231388;
	/**
	 * This jumps 137 above the previous field, to 2131231525.
	 */
	public static final int test_level_drawable = 2131231525;
	/**
	 * This field and the next hold the two highest values, 2131231538 and 2131231539.
	 */
	public static final int tooltip_frame_dark = 2131231538;
	public static final int tooltip_frame_light = 2131231539;

	// Assigned here so these ids are not inlined as compile-time constants
	static {
		// Runs once while DrawableIds is being initialized, and gives each blank final its value.
		// None of these assignments reads another field, so their order among themselves does not
		// change any result. Each value fills the slot left between the ct_ constants; ct_audio,
		// for example, is one below ct_close.
		ct_audio = 2131230966;
		ct_ic_arrow_back_white_24dp = 2131230968;
		ct_ic_fullscreen_expand = 2131230969;
		ct_selected_dot = 2131230972;
		ct_unselected_dot = 2131230973;
		ct_volume_off = 2131230975;
		// This is the highest ct_ value, 2131230976. The next value in the class is
		// design_fab_background at 2131230992.
		ct_volume_on = 2131230976;
	}
}
