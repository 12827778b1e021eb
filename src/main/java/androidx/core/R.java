package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130903079;
        public static final int font = 2130903259;
        public static final int fontProviderAuthority = 2130903261;
        public static final int fontProviderCerts = 2130903262;
        public static final int fontProviderFetchStrategy = 2130903263;
        public static final int fontProviderFetchTimeout = 2130903264;
        public static final int fontProviderPackage = 2130903265;
        public static final int fontProviderQuery = 2130903266;
        public static final int fontStyle = 2130903267;
        public static final int fontVariationSettings = 2130903268;
        public static final int fontWeight = 2130903269;
        public static final int ttcIndex = 2130903564;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131034224;
        public static final int notification_icon_bg_color = 2131034225;
        public static final int ripple_material_light = 2131034236;
        public static final int secondary_text_default_material_light = 2131034238;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099726;
        public static final int compat_button_inset_vertical_material = 2131099727;
        public static final int compat_button_padding_horizontal_material = 2131099728;
        public static final int compat_button_padding_vertical_material = 2131099729;
        public static final int compat_control_corner_material = 2131099730;
        public static final int compat_notification_large_icon_max_height = 2131099731;
        public static final int compat_notification_large_icon_max_width = 2131099732;
        public static final int notification_action_icon_size = 2131099840;
        public static final int notification_action_text_size = 2131099841;
        public static final int notification_big_circle_margin = 2131099842;
        public static final int notification_content_margin_start = 2131099843;
        public static final int notification_large_icon_height = 2131099844;
        public static final int notification_large_icon_width = 2131099845;
        public static final int notification_main_column_padding_top = 2131099846;
        public static final int notification_media_narrow_margin = 2131099847;
        public static final int notification_right_icon_size = 2131099848;
        public static final int notification_right_side_padding_top = 2131099849;
        public static final int notification_small_icon_background_padding = 2131099850;
        public static final int notification_small_icon_size_as_large = 2131099851;
        public static final int notification_subtext_size = 2131099852;
        public static final int notification_top_pad = 2131099853;
        public static final int notification_top_pad_large_text = 2131099854;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131165313;
        public static final int notification_bg = 2131165314;
        public static final int notification_bg_low = 2131165315;
        public static final int notification_bg_low_normal = 2131165316;
        public static final int notification_bg_low_pressed = 2131165317;
        public static final int notification_bg_normal = 2131165318;
        public static final int notification_bg_normal_pressed = 2131165319;
        public static final int notification_icon_background = 2131165320;
        public static final int notification_template_icon_bg = 2131165321;
        public static final int notification_template_icon_low_bg = 2131165322;
        public static final int notification_tile_bg = 2131165323;
        public static final int notify_panel_notification_icon_bg = 2131165324;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230754;
        public static final int blocking = 2131230758;
        public static final int chronometer = 2131230769;
        public static final int forever = 2131230804;
        public static final int icon = 2131230813;
        public static final int icon_group = 2131230814;
        public static final int info = 2131230820;
        public static final int italic = 2131230822;
        public static final int line1 = 2131230833;
        public static final int line3 = 2131230834;
        public static final int normal = 2131230854;
        public static final int notification_background = 2131230858;
        public static final int notification_main_column = 2131230860;
        public static final int notification_main_column_container = 2131230861;
        public static final int right_icon = 2131230895;
        public static final int right_side = 2131230896;
        public static final int tag_transition_group = 2131230948;
        public static final int tag_unhandled_key_event_manager = 2131230949;
        public static final int tag_unhandled_key_listeners = 2131230950;
        public static final int text = 2131230951;
        public static final int text2 = 2131230952;
        public static final int time = 2131230960;
        public static final int title = 2131230967;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131296270;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131427376;
        public static final int notification_action_tombstone = 2131427377;
        public static final int notification_template_custom_big = 2131427384;
        public static final int notification_template_icon_group = 2131427385;
        public static final int notification_template_part_chronometer = 2131427389;
        public static final int notification_template_part_time = 2131427390;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131623997;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131689749;
        public static final int TextAppearance_Compat_Notification_Info = 2131689750;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689752;
        public static final int TextAppearance_Compat_Notification_Time = 2131689755;
        public static final int TextAppearance_Compat_Notification_Title = 2131689757;
        public static final int Widget_Compat_NotificationActionContainer = 2131689924;
        public static final int Widget_Compat_NotificationActionText = 2131689925;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = { android.R.attr.color, android.R.attr.alpha, R.attr.alpha };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = { R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery };
        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = { android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY };
        public static final int[] GradientColorItem = { android.R.attr.color, android.R.attr.offset };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
