package org.zalrivan.easybible;

public final class R {

    public static final class anim {
        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        public static final int activity_exit = 2130771980;
        public static final int basepopup_fade_in = 2130771981;
        public static final int basepopup_fade_out = 2130771982;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771983;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771984;
        public static final int btn_checkbox_to_checked_icon_null_animation = 2130771985;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771986;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771987;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771988;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771989;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771990;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771991;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771992;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771993;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771994;
        public static final int carbon_popup_hide = 2130771995;
        public static final int carbon_popup_show = 2130771996;
        public static final int design_bottom_sheet_slide_in = 2130771997;
        public static final int design_bottom_sheet_slide_out = 2130771998;
        public static final int design_snackbar_in = 2130771999;
        public static final int design_snackbar_out = 2130772000;
        public static final int dialog_fragment_enter = 2130772001;
        public static final int dialog_fragment_out = 2130772002;
        public static final int dialog_fragment_slide_in_right = 2130772003;
        public static final int dialog_fragment_slide_out_right = 2130772004;
        public static final int fragment_fast_out_extra_slow_in = 2130772005;
        public static final int mtrl_bottom_sheet_slide_in = 2130772006;
        public static final int mtrl_bottom_sheet_slide_out = 2130772007;
        public static final int mtrl_card_lowers_interpolator = 2130772008;
        public static final int slide_in_left = 2130772009;
        public static final int slide_in_right = 2130772010;
        public static final int slide_out_left = 2130772011;
        public static final int slide_out_right = 2130772012;

        private anim() {
        }
    }

    public static final class animator {
        public static final int design_appbar_state_list_animator = 2130837504;
        public static final int design_fab_hide_motion_spec = 2130837505;
        public static final int design_fab_show_motion_spec = 2130837506;
        public static final int fragment_close_enter = 2130837507;
        public static final int fragment_close_exit = 2130837508;
        public static final int fragment_fade_enter = 2130837509;
        public static final int fragment_fade_exit = 2130837510;
        public static final int fragment_open_enter = 2130837511;
        public static final int fragment_open_exit = 2130837512;
        public static final int linear_indeterminate_line1_head_interpolator = 2130837513;
        public static final int linear_indeterminate_line1_tail_interpolator = 2130837514;
        public static final int linear_indeterminate_line2_head_interpolator = 2130837515;
        public static final int linear_indeterminate_line2_tail_interpolator = 2130837516;
        public static final int mtrl_btn_state_list_anim = 2130837517;
        public static final int mtrl_btn_unelevated_state_list_anim = 2130837518;
        public static final int mtrl_card_state_list_anim = 2130837519;
        public static final int mtrl_chip_state_list_anim = 2130837520;
        public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521;
        public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837522;
        public static final int mtrl_extended_fab_hide_motion_spec = 2130837523;
        public static final int mtrl_extended_fab_show_motion_spec = 2130837524;
        public static final int mtrl_extended_fab_state_list_animator = 2130837525;
        public static final int mtrl_fab_hide_motion_spec = 2130837526;
        public static final int mtrl_fab_show_motion_spec = 2130837527;
        public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
        public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837529;

        private animator() {
        }
    }

    public static final class array {
        public static final int exo_controls_playback_speeds = 2130903040;
        public static final int splitties_ui_preview_base_package_names = 2130903041;

        private array() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_config_actionMenuItemAllCaps = 2131034113;
        public static final int cafebar_tablet_mode = 2131034114;
        public static final int carbon_isPhone = 2131034115;
        public static final int mtrl_btn_textappearance_all_caps = 2131034116;
        public static final int pref_alphabeticBookSort_default = 2131034117;
        public static final int pref_copyWithShareUrl_default = 2131034118;
        public static final int pref_keepScreenOn_default = 2131034119;
        public static final int vb_show_setting = 2131034120;

        private bool() {
        }
    }

    public static final class font {
        public static final int roboto_medium_numbers = 2131296256;

        private font() {
        }
    }

    public static final class fraction {
        public static final int empty_image_width = 2131361792;
        public static final int empty_image_width_percentage = 2131361793;
        public static final int error_image_alpha = 2131361794;
        public static final int error_image_alpha_percentage = 2131361795;
        public static final int news_banner_width_percent = 2131361796;
        public static final int splash_icon_width_percent = 2131361797;

        private fraction() {
        }
    }

    public static final class integer {
        public static final int abc_config_activityDefaultDur = 2131492864;
        public static final int abc_config_activityShortDur = 2131492865;
        public static final int alert_dialog_width = 2131492866;
        public static final int app_bar_elevation_anim_duration = 2131492867;
        public static final int bottom_sheet_slide_duration = 2131492868;
        public static final int cancel_button_image_alpha = 2131492869;
        public static final int carbon_snackbarDuration = 2131492870;
        public static final int config_tooltipAnimTime = 2131492871;
        public static final int design_snackbar_text_max_lines = 2131492872;
        public static final int design_tab_indicator_anim_duration_ms = 2131492873;
        public static final int exo_media_button_opacity_percentage_disabled = 2131492874;
        public static final int exo_media_button_opacity_percentage_enabled = 2131492875;
        public static final int feedback_enter_max_length = 2131492876;
        public static final int google_play_services_version = 2131492877;
        public static final int hide_password_duration = 2131492878;
        public static final int home_nav_count = 2131492879;
        public static final int home_page_max_length = 2131492880;
        public static final int int1_2_3 = 2131492881;
        public static final int int1_3_4 = 2131492882;
        public static final int int2_1_x = 2131492883;
        public static final int int3_5_x = 2131492884;
        public static final int label_max_length = 2131492885;
        public static final int material_motion_duration_long_1 = 2131492886;
        public static final int material_motion_duration_long_2 = 2131492887;
        public static final int material_motion_duration_medium_1 = 2131492888;
        public static final int material_motion_duration_medium_2 = 2131492889;
        public static final int material_motion_duration_short_1 = 2131492890;
        public static final int material_motion_duration_short_2 = 2131492891;
        public static final int material_motion_path = 2131492892;
        public static final int mtrl_badge_max_character_count = 2131492893;
        public static final int mtrl_btn_anim_delay_ms = 2131492894;
        public static final int mtrl_btn_anim_duration_ms = 2131492895;
        public static final int mtrl_calendar_header_orientation = 2131492896;
        public static final int mtrl_calendar_selection_text_lines = 2131492897;
        public static final int mtrl_calendar_year_selector_span = 2131492898;
        public static final int mtrl_card_anim_delay_ms = 2131492899;
        public static final int mtrl_card_anim_duration_ms = 2131492900;
        public static final int mtrl_chip_anim_duration = 2131492901;
        public static final int mtrl_tab_indicator_anim_duration_ms = 2131492902;
        public static final int name_max_length = 2131492903;
        public static final int nav_frame_width_dp = 2131492904;
        public static final int p0006_item_count = 2131492905;
        public static final int pref_backgroundColor_default = 2131492906;
        public static final int pref_redTextColor_default = 2131492907;
        public static final int pref_selectedVerseBgColor_default = 2131492908;
        public static final int pref_textColor_default = 2131492909;
        public static final int pref_ukuranHuruf2_default = 2131492910;
        public static final int pref_verseNumberColor_default = 2131492911;
        public static final int read_daily_image_count = 2131492912;
        public static final int recommend_span_count = 2131492913;
        public static final int recommend_video_count = 2131492914;
        public static final int show_password_duration = 2131492915;
        public static final int signature_max_length = 2131492916;
        public static final int status_bar_notification_info_maxnum = 2131492917;
        public static final int title_max_lines = 2131492918;

        private integer() {
        }
    }

    public static final class interpolator {
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;
        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;
        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;
        public static final int fast_out_slow_in = 2131558406;
        public static final int mtrl_fast_out_linear_in = 2131558407;
        public static final int mtrl_fast_out_slow_in = 2131558408;
        public static final int mtrl_linear = 2131558409;
        public static final int mtrl_linear_out_slow_in = 2131558410;

        private interpolator() {
        }
    }

    private R() {
    }
}
