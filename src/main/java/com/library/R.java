package com.library;

public final class R {
    public static final class attr {
        public static final int circularImageViewStyle = 2130772352;
        public static final int fromBottom = 2130772276;
        public static final int fromTop = 2130772277;
        public static final int isCrossFadeEnabled = 2130772219;
        public static final int isFullScreenWidth = 2130772218;
        public static final int isTesting = 2130772184;
        public static final int setBottomPadding = 2130772243;
        public static final int setCircleMargin = 2130772245;
        public static final int setDuration = 2130772279;
        public static final int setHighLightColor = 2130772239;
        public static final int setIndicatorLayoutBackground = 2130772241;
        public static final int setMsgTime = 2130772278;
        public static final int setNonHighLightColor = 2130772240;
        public static final int setRadius = 2130772244;
        public static final int setTopPadding = 2130772242;
        public static final int shadow = 2130772189;
    }

    public static final class color {
        public static final int SeekbarProgressColor = 2131558400;
        public static final int bg_tabbar = 2131558412;
        public static final int black_alfa_60 = 2131558413;
        public static final int black_alfa_90 = 2131558414;
        public static final int blue = 2131558415;
        public static final int detail_background = 2131558457;
        public static final int edit_playlist_orange_bar_background = 2131558462;
        public static final int edit_playlist_orange_bar_border = 2131558463;
        public static final int gaana_alfa_60 = 2131558467;
        public static final int gaana_orange = 2131558468;
        public static final int gaana_plus_settings_disabled_state = 2131558469;
        public static final int gaana_plus_settings_offline_mode_switch_text = 2131558470;
        public static final int gaana_plus_settings_sync_quality_value = 2131558471;
        public static final int gaana_plus_subscribe_button_text_color = 2131558472;
        public static final int gaana_plus_subscribe_description_text_color = 2131558473;
        public static final int gaana_plus_subscribe_heading_color = 2131558474;
        public static final int gaana_search_header = 2131558475;
        public static final int gray = 2131558476;
        public static final int green = 2131558477;
        public static final int grey_font = 2131558478;
        public static final int heading_color = 2131558479;
        public static final int light_font = 2131558484;
        public static final int list_tab_active = 2131558485;
        public static final int list_tab_selected = 2131558486;
        public static final int logged_color = 2131558487;
        public static final int moreactionbackground = 2131558500;
        public static final int red = 2131558516;
        public static final int settings_bg = 2131558523;
        public static final int settings_btn = 2131558524;
        public static final int sidebar_bg_color = 2131558525;
        public static final int text_active = 2131558531;
        public static final int text_current_song = 2131558532;
        public static final int text_disabled = 2131558533;
        public static final int text_inactive = 2131558534;
        public static final int text_selected = 2131558535;
        public static final int text_shadow = 2131558536;
        public static final int text_shadow_white = 2131558537;
        public static final int white = 2131558551;
        public static final int white_alfa_60 = 2131558552;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296282;
        public static final int activity_vertical_margin = 2131296339;
    }

    public static final class drawable {
        public static final int shape_bg_black = 2130837687;
        public static final int shape_bg_white = 2130837688;
    }

    public static final class id {
        public static final int tvDialog = 2131624315;
    }

    public static final class layout {
        public static final int dialog_single_edittext = 2130968637;
        public static final int dialog_single_text = 2130968638;
    }

    public static final class string {
        public static final int action_settings = 2131230797;
        public static final int app_name = 2131230800;
        public static final int hello_world = 2131230819;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361939;
        public static final int AppTheme = 2131361940;
        public static final int black_bold_14 = 2131362166;
        public static final int black_bold_15 = 2131362167;
        public static final int black_bold_16 = 2131362168;
        public static final int black_bold_18 = 2131362169;
        public static final int black_bold_20 = 2131362170;
        public static final int black_normal_13 = 2131362171;
        public static final int black_normal_14 = 2131362172;
        public static final int black_normal_14_allign_left = 2131362173;
        public static final int black_normal_15 = 2131362174;
        public static final int black_normal_16 = 2131362175;
        public static final int black_normal_18 = 2131362176;
        public static final int blue_bold_16 = 2131362177;
        public static final int blue_bold_18 = 2131362178;
        public static final int gray_bold_11 = 2131362179;
        public static final int gray_bold_13 = 2131362180;
        public static final int gray_bold_14 = 2131362181;
        public static final int gray_bold_16 = 2131362182;
        public static final int gray_bold_20 = 2131362183;
        public static final int gray_normal_11 = 2131362184;
        public static final int gray_normal_14 = 2131362185;
        public static final int gray_normal_15 = 2131362186;
        public static final int gray_normal_16 = 2131362187;
        public static final int gray_normal_18 = 2131362188;
        public static final int white_bold_11 = 2131362189;
        public static final int white_bold_12 = 2131362190;
        public static final int white_bold_14 = 2131362191;
        public static final int white_bold_16 = 2131362192;
        public static final int white_bold_18 = 2131362193;
        public static final int white_bold_20 = 2131362194;
        public static final int white_bold_22 = 2131362195;
        public static final int white_normal_10 = 2131362196;
        public static final int white_normal_12 = 2131362197;
        public static final int white_normal_14 = 2131362198;
        public static final int white_normal_16 = 2131362199;
    }

    public static final class styleable {
        public static final int BonzaiCustom_isTesting = 0;
        public static final int CircularImageView_shadow = 0;
        public static final int CrossFade_isCrossFadeEnabled = 1;
        public static final int CrossFade_isFullScreenWidth = 0;
        public static final int IndicatorView_setBottomPadding = 4;
        public static final int IndicatorView_setCircleMargin = 6;
        public static final int IndicatorView_setHighLightColor = 0;
        public static final int IndicatorView_setIndicatorLayoutBackground = 2;
        public static final int IndicatorView_setNonHighLightColor = 1;
        public static final int IndicatorView_setRadius = 5;
        public static final int IndicatorView_setTopPadding = 3;
        public static final int MsgView_fromBottom = 0;
        public static final int MsgView_fromTop = 1;
        public static final int MsgView_setDuration = 3;
        public static final int MsgView_setMsgTime = 2;
        public static final int[] BonzaiCustom = {attr.isTesting};
        public static final int[] CircularImageView = {attr.shadow};
        public static final int[] CrossFade = {attr.isFullScreenWidth, attr.isCrossFadeEnabled};
        public static final int[] IndicatorView = {attr.setHighLightColor, attr.setNonHighLightColor, attr.setIndicatorLayoutBackground, attr.setTopPadding, attr.setBottomPadding, attr.setRadius, attr.setCircleMargin};
        public static final int[] MsgView = {attr.fromBottom, attr.fromTop, attr.setMsgTime, attr.setDuration};
        public static final int[] Theme = {attr.circularImageViewStyle};
    }
}
