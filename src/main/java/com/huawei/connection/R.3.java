package com.huawei.connection;

/*
 * Resource classes that map Android resource IDs from the castpluskit
 * resource class onto this class's own constants.
 */
public final class R {
    public static final class bool {

        public static final int abc_action_bar_embed_tabs
                = com.huawei.castpluskit.R.bool.abc_action_bar_embed_tabs;

        public static final int abc_allow_stacked_button_bar
                = com.huawei.castpluskit.R.bool.abc_allow_stacked_button_bar;

        public static final int abc_config_actionMenuItemAllCaps
                = com.huawei.castpluskit.R.bool.abc_config_actionMenuItemAllCaps;
    }
    public static final class color {

        public static final int abc_background_cache_hint_selector_material_dark
                = com.huawei.castpluskit.R.color.abc_background_cache_hint_selector_material_dark;

        public static final int abc_background_cache_hint_selector_material_light
                = com.huawei.castpluskit.R.color.abc_background_cache_hint_selector_material_light;

        public static final int abc_btn_colored_borderless_text_material
                = com.huawei.castpluskit.R.color.abc_btn_colored_borderless_text_material;

        public static final int abc_btn_colored_text_material
                = com.huawei.castpluskit.R.color.abc_btn_colored_text_material;

        public static final int abc_color_highlight_material
                = com.huawei.castpluskit.R.color.abc_color_highlight_material;

        public static final int abc_hint_foreground_material_dark
                = com.huawei.castpluskit.R.color.abc_hint_foreground_material_dark;

        public static final int abc_hint_foreground_material_light
                = com.huawei.castpluskit.R.color.abc_hint_foreground_material_light;

        public static final int abc_input_method_navigation_guard
                = com.huawei.castpluskit.R.color.abc_input_method_navigation_guard;

        public static final int abc_primary_text_disable_only_material_dark
                = com.huawei.castpluskit.R.color.abc_primary_text_disable_only_material_dark;

        public static final int abc_primary_text_disable_only_material_light
                = com.huawei.castpluskit.R.color.abc_primary_text_disable_only_material_light;

        public static final int abc_primary_text_material_dark
                = com.huawei.castpluskit.R.color.abc_primary_text_material_dark;

        public static final int abc_primary_text_material_light
                = com.huawei.castpluskit.R.color.abc_primary_text_material_light;

        public static final int abc_search_url_text
                = com.huawei.castpluskit.R.color.abc_search_url_text;

        public static final int abc_search_url_text_normal
                = com.huawei.castpluskit.R.color.abc_search_url_text_normal;

        public static final int abc_search_url_text_pressed
                = com.huawei.castpluskit.R.color.abc_search_url_text_pressed;

        public static final int abc_search_url_text_selected
                = com.huawei.castpluskit.R.color.abc_search_url_text_selected;

        public static final int abc_secondary_text_material_dark
                = com.huawei.castpluskit.R.color.abc_secondary_text_material_dark;

        public static final int abc_secondary_text_material_light
                = com.huawei.castpluskit.R.color.abc_secondary_text_material_light;

        public static final int abc_tint_btn_checkable
                = com.huawei.castpluskit.R.color.abc_tint_btn_checkable;

        public static final int abc_tint_default
                = com.huawei.castpluskit.R.color.abc_tint_default;

        public static final int abc_tint_edittext
                = com.huawei.castpluskit.R.color.abc_tint_edittext;

        public static final int abc_tint_seek_thumb
                = com.huawei.castpluskit.R.color.abc_tint_seek_thumb;

        public static final int abc_tint_spinner
                = com.huawei.castpluskit.R.color.abc_tint_spinner;

        public static final int abc_tint_switch_track
                = com.huawei.castpluskit.R.color.abc_tint_switch_track;

        public static final int accent_material_dark
                = com.huawei.castpluskit.R.color.accent_material_dark;

        public static final int accent_material_light
                = com.huawei.castpluskit.R.color.accent_material_light;

        public static final int background_floating_material_dark
                = com.huawei.castpluskit.R.color.background_floating_material_dark;

        public static final int background_floating_material_light
                = com.huawei.castpluskit.R.color.background_floating_material_light;

        public static final int background_material_dark
                = com.huawei.castpluskit.R.color.background_material_dark;

        public static final int background_material_light
                = com.huawei.castpluskit.R.color.background_material_light;

        public static final int bright_foreground_disabled_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_disabled_material_dark;

        public static final int bright_foreground_disabled_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_disabled_material_light;

        public static final int bright_foreground_inverse_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_inverse_material_dark;

        public static final int bright_foreground_inverse_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_inverse_material_light;

        public static final int bright_foreground_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_material_dark;

        public static final int bright_foreground_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_material_light;

        public static final int button_material_dark
                = com.huawei.castpluskit.R.color.button_material_dark;

        public static final int button_material_light
                = com.huawei.castpluskit.R.color.button_material_light;

        public static final int colorAccent
                = com.huawei.castpluskit.R.color.colorAccent;

        public static final int colorPrimary
                = com.huawei.castpluskit.R.color.colorPrimary;

        public static final int colorPrimaryDark
                = com.huawei.castpluskit.R.color.colorPrimaryDark;

        public static final int dim_foreground_disabled_material_dark
                = com.huawei.castpluskit.R.color.dim_foreground_disabled_material_dark;

        public static final int dim_foreground_disabled_material_light
                = com.huawei.castpluskit.R.color.dim_foreground_disabled_material_light;

        public static final int dim_foreground_material_dark
                = com.huawei.castpluskit.R.color.dim_foreground_material_dark;

        public static final int dim_foreground_material_light
                = com.huawei.castpluskit.R.color.dim_foreground_material_light;

        public static final int error_color_material_dark
                = com.huawei.castpluskit.R.color.error_color_material_dark;

        public static final int error_color_material_light
                = com.huawei.castpluskit.R.color.error_color_material_light;

        public static final int foreground_material_dark
                = com.huawei.castpluskit.R.color.foreground_material_dark;

        public static final int foreground_material_light
                = com.huawei.castpluskit.R.color.foreground_material_light;

        public static final int highlighted_text_material_dark
                = com.huawei.castpluskit.R.color.highlighted_text_material_dark;

        public static final int highlighted_text_material_light
                = com.huawei.castpluskit.R.color.highlighted_text_material_light;

        public static final int material_blue_grey_800
                = com.huawei.castpluskit.R.color.material_blue_grey_800;

        public static final int material_blue_grey_900
                = com.huawei.castpluskit.R.color.material_blue_grey_900;

        public static final int material_blue_grey_950
                = com.huawei.castpluskit.R.color.material_blue_grey_950;

        public static final int material_deep_teal_200
                = com.huawei.castpluskit.R.color.material_deep_teal_200;

        public static final int material_deep_teal_500
                = com.huawei.castpluskit.R.color.material_deep_teal_500;

        public static final int material_grey_100
                = com.huawei.castpluskit.R.color.material_grey_100;

        public static final int material_grey_300
                = com.huawei.castpluskit.R.color.material_grey_300;

        public static final int material_grey_50
                = com.huawei.castpluskit.R.color.material_grey_50;

        public static final int material_grey_600
                = com.huawei.castpluskit.R.color.material_grey_600;

        public static final int material_grey_800
                = com.huawei.castpluskit.R.color.material_grey_800;

        public static final int material_grey_850
                = com.huawei.castpluskit.R.color.material_grey_850;

        public static final int material_grey_900
                = com.huawei.castpluskit.R.color.material_grey_900;

        public static final int notification_action_color_filter
                = com.huawei.castpluskit.R.color.notification_action_color_filter;

        public static final int notification_icon_bg_color
                = com.huawei.castpluskit.R.color.notification_icon_bg_color;

        public static final int primary_dark_material_dark
                = com.huawei.castpluskit.R.color.primary_dark_material_dark;

        public static final int primary_dark_material_light
                = com.huawei.castpluskit.R.color.primary_dark_material_light;

        public static final int primary_material_dark
                = com.huawei.castpluskit.R.color.primary_material_dark;

        public static final int primary_material_light
                = com.huawei.castpluskit.R.color.primary_material_light;

        public static final int primary_text_default_material_dark
                = com.huawei.castpluskit.R.color.primary_text_default_material_dark;

        public static final int primary_text_default_material_light
                = com.huawei.castpluskit.R.color.primary_text_default_material_light;

        public static final int primary_text_disabled_material_dark
                = com.huawei.castpluskit.R.color.primary_text_disabled_material_dark;

        public static final int primary_text_disabled_material_light
                = com.huawei.castpluskit.R.color.primary_text_disabled_material_light;

        public static final int ripple_material_dark
                = com.huawei.castpluskit.R.color.ripple_material_dark;

        public static final int ripple_material_light
                = com.huawei.castpluskit.R.color.ripple_material_light;

        public static final int secondary_text_default_material_dark
                = com.huawei.castpluskit.R.color.secondary_text_default_material_dark;

        public static final int secondary_text_default_material_light
                = com.huawei.castpluskit.R.color.secondary_text_default_material_light;

        public static final int secondary_text_disabled_material_dark
                = com.huawei.castpluskit.R.color.secondary_text_disabled_material_dark;

        public static final int secondary_text_disabled_material_light
                = com.huawei.castpluskit.R.color.secondary_text_disabled_material_light;

        public static final int switch_thumb_disabled_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_disabled_material_dark;

        public static final int switch_thumb_disabled_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_disabled_material_light;

        public static final int switch_thumb_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_material_dark;

        public static final int switch_thumb_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_material_light;

        public static final int switch_thumb_normal_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_normal_material_dark;

        public static final int switch_thumb_normal_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_normal_material_light;

        public static final int tooltip_background_dark
                = com.huawei.castpluskit.R.color.tooltip_background_dark;

        public static final int tooltip_background_light
                = com.huawei.castpluskit.R.color.tooltip_background_light;
    }
}
