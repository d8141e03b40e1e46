package androidx.lifecycle.extensions;

public final class R {

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771996;

        private anim() {
        }
    }

    public static final class attr {
        public static int alpha = 2130968620;
        public static int font = 2130969081;
        public static int fontProviderAuthority = 2130969083;
        public static int fontProviderCerts = 2130969084;
        public static int fontProviderFetchStrategy = 2130969085;
        public static int fontProviderFetchTimeout = 2130969086;
        public static int fontProviderPackage = 2130969087;
        public static int fontProviderQuery = 2130969088;
        public static int fontStyle = 2130969090;
        public static int fontVariationSettings = 2130969091;
        public static int fontWeight = 2130969092;
        public static int ttcIndex = 2130969717;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100284;
        public static int notification_icon_bg_color = 2131100285;
        public static int ripple_material_light = 2131100298;
        public static int secondary_text_default_material_light = 2131100300;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165275;
        public static int compat_button_inset_vertical_material = 2131165276;
        public static int compat_button_padding_horizontal_material = 2131165277;
        public static int compat_button_padding_vertical_material = 2131165278;
        public static int compat_control_corner_material = 2131165279;
        public static int compat_notification_large_icon_max_height = 2131165280;
        public static int compat_notification_large_icon_max_width = 2131165281;
        public static int notification_action_icon_size = 2131165756;
        public static int notification_action_text_size = 2131165757;
        public static int notification_big_circle_margin = 2131165758;
        public static int notification_content_margin_start = 2131165759;
        public static int notification_large_icon_height = 2131165760;
        public static int notification_large_icon_width = 2131165761;
        public static int notification_main_column_padding_top = 2131165762;
        public static int notification_media_narrow_margin = 2131165763;
        public static int notification_right_icon_size = 2131165764;
        public static int notification_right_side_padding_top = 2131165765;
        public static int notification_small_icon_background_padding = 2131165766;
        public static int notification_small_icon_size_as_large = 2131165767;
        public static int notification_subtext_size = 2131165768;
        public static int notification_top_pad = 2131165769;
        public static int notification_top_pad_large_text = 2131165770;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231251;
        public static int notification_bg = 2131231252;
        public static int notification_bg_low = 2131231253;
        public static int notification_bg_low_normal = 2131231254;
        public static int notification_bg_low_pressed = 2131231255;
        public static int notification_bg_normal = 2131231256;
        public static int notification_bg_normal_pressed = 2131231257;
        public static int notification_icon_background = 2131231258;
        public static int notification_template_icon_bg = 2131231259;
        public static int notification_template_icon_low_bg = 2131231260;
        public static int notification_tile_bg = 2131231261;
        public static int notify_panel_notification_icon_bg = 2131231262;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361876;
        public static int accessibility_custom_action_0 = 2131361877;
        public static int accessibility_custom_action_1 = 2131361878;
        public static int accessibility_custom_action_10 = 2131361879;
        public static int accessibility_custom_action_11 = 2131361880;
        public static int accessibility_custom_action_12 = 2131361881;
        public static int accessibility_custom_action_13 = 2131361882;
        public static int accessibility_custom_action_14 = 2131361883;
        public static int accessibility_custom_action_15 = 2131361884;
        public static int accessibility_custom_action_16 = 2131361885;
        public static int accessibility_custom_action_17 = 2131361886;
        public static int accessibility_custom_action_18 = 2131361887;
        public static int accessibility_custom_action_19 = 2131361888;
        public static int accessibility_custom_action_2 = 2131361889;
        public static int accessibility_custom_action_20 = 2131361890;
        public static int accessibility_custom_action_21 = 2131361891;
        public static int accessibility_custom_action_22 = 2131361892;
        public static int accessibility_custom_action_23 = 2131361893;
        public static int accessibility_custom_action_24 = 2131361894;
        public static int accessibility_custom_action_25 = 2131361895;
        public static int accessibility_custom_action_26 = 2131361896;
        public static int accessibility_custom_action_27 = 2131361897;
        public static int accessibility_custom_action_28 = 2131361898;
        public static int accessibility_custom_action_29 = 2131361899;
        public static int accessibility_custom_action_3 = 2131361900;
        public static int accessibility_custom_action_30 = 2131361901;
        public static int accessibility_custom_action_31 = 2131361902;
        public static int accessibility_custom_action_4 = 2131361903;
        public static int accessibility_custom_action_5 = 2131361904;
        public static int accessibility_custom_action_6 = 2131361905;
        public static int accessibility_custom_action_7 = 2131361906;
        public static int accessibility_custom_action_8 = 2131361907;
        public static int accessibility_custom_action_9 = 2131361908;
        public static int action_container = 2131361919;
        public static int action_divider = 2131361921;
        public static int action_image = 2131361922;
        public static int action_text = 2131361928;
        public static int actions = 2131361929;
        public static int async = 2131361951;
        public static int blocking = 2131361966;
        public static int chronometer = 2131362031;
        public static int dialog_button = 2131362097;
        public static int forever = 2131362181;
        public static int fragment_container_view_tag = 2131362190;
        public static int icon = 2131362226;
        public static int icon_group = 2131362227;
        public static int info = 2131362272;
        public static int italic = 2131362278;
        public static int line1 = 2131362308;
        public static int line3 = 2131362309;
        public static int normal = 2131362423;
        public static int notification_background = 2131362427;
        public static int notification_main_column = 2131362429;
        public static int notification_main_column_container = 2131362430;
        public static int right_icon = 2131362506;
        public static int right_side = 2131362507;
        public static int tag_accessibility_actions = 2131362617;
        public static int tag_accessibility_clickable_spans = 2131362618;
        public static int tag_accessibility_heading = 2131362619;
        public static int tag_accessibility_pane_title = 2131362620;
        public static int tag_screen_reader_focusable = 2131362624;
        public static int tag_transition_group = 2131362626;
        public static int tag_unhandled_key_event_manager = 2131362627;
        public static int tag_unhandled_key_listeners = 2131362628;
        public static int text = 2131362634;
        public static int text2 = 2131362635;
        public static int time = 2131362745;
        public static int title = 2131362746;
        public static int visible_removing_fragment_view_tag = 2131362807;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427381;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558439;
        public static int notification_action = 2131558623;
        public static int notification_action_tombstone = 2131558624;
        public static int notification_template_custom_big = 2131558631;
        public static int notification_template_icon_group = 2131558632;
        public static int notification_template_part_chronometer = 2131558636;
        public static int notification_template_part_time = 2131558637;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131820995;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131886561;
        public static int TextAppearance_Compat_Notification_Info = 2131886562;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886564;
        public static int TextAppearance_Compat_Notification_Time = 2131886567;
        public static int TextAppearance_Compat_Notification_Title = 2131886569;
        public static int Widget_Compat_NotificationActionContainer = 2131886921;
        public static int Widget_Compat_NotificationActionText = 2131886922;

        private style() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968620, 2130969182};
        public static int[] FontFamily = {2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969081, 2130969090, 2130969091, 2130969092, 2130969717};
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
