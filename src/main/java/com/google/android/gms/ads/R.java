package com.google.android.gms.ads;

public final class R {
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131230743;
        public static final int auth_google_play_services_client_google_display_name = 2131230744;
        public static final int common_android_wear_notification_needs_update_text = 2131230748;
        public static final int common_android_wear_update_text = 2131230749;
        public static final int common_android_wear_update_title = 2131230750;
        public static final int common_google_play_services_api_unavailable_text = 2131230751;
        public static final int common_google_play_services_enable_button = 2131230752;
        public static final int common_google_play_services_enable_text = 2131230753;
        public static final int common_google_play_services_enable_title = 2131230754;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230755;
        public static final int common_google_play_services_install_button = 2131230756;
        public static final int common_google_play_services_install_text_phone = 2131230757;
        public static final int common_google_play_services_install_text_tablet = 2131230758;
        public static final int common_google_play_services_install_title = 2131230759;
        public static final int common_google_play_services_invalid_account_text = 2131230760;
        public static final int common_google_play_services_invalid_account_title = 2131230761;
        public static final int common_google_play_services_needs_enabling_title = 2131230762;
        public static final int common_google_play_services_network_error_text = 2131230763;
        public static final int common_google_play_services_network_error_title = 2131230764;
        public static final int common_google_play_services_notification_needs_update_title = 2131230765;
        public static final int common_google_play_services_notification_ticker = 2131230766;
        public static final int common_google_play_services_sign_in_failed_text = 2131230767;
        public static final int common_google_play_services_sign_in_failed_title = 2131230768;
        public static final int common_google_play_services_unknown_issue = 2131230769;
        public static final int common_google_play_services_unsupported_text = 2131230770;
        public static final int common_google_play_services_unsupported_title = 2131230771;
        public static final int common_google_play_services_update_button = 2131230772;
        public static final int common_google_play_services_update_text = 2131230773;
        public static final int common_google_play_services_update_title = 2131230774;
        public static final int common_google_play_services_updating_text = 2131230775;
        public static final int common_google_play_services_updating_title = 2131230776;
        public static final int common_open_on_phone = 2131230777;
        public static final int common_signin_button_text = 2131230778;
        public static final int common_signin_button_text_long = 2131230779;
        public static final int create_calendar_message = 2131230780;
        public static final int create_calendar_title = 2131230781;
        public static final int store_picture_message = 2131230817;
        public static final int store_picture_title = 2131230818;
        public static final int accept = 2131230739;
        public static final int decline = 2131230782;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130772003, 2130772004, 2130772005};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{2130772036, 2130772037, 2130772038};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MapAttrs = new int[]{2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }

    public static final class style {
        public final static int Theme_IAPTheme = 2131689662;
    }

    public static final class raw {
        public final static int gtm_analytics = 2131165184;
    }

    public static final class id {
        public static final int none = 2131492878;
        public static final int normal = 2131492874;
        public static final int satellite = 2131492889;
        public static final int terrain = 2131492890;
        public static final int hybrid = 2131492888;

        public static final int wrap_content = 2131492898;
        public static final int adjust_width = 2131492887;
        public static final int adjust_height = 2131492886;
    }

    public static final class drawable {
        public static final int common_ic_googleplayservices = 2130837579;
        public static final int common_full_open_on_phone = 2130837578;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837595;
        public static final int common_signin_btn_icon_focus_dark = 2130837585;
        public static final int common_signin_btn_icon_focus_light = 2130837586;
        public static final int common_signin_btn_text_dark = 2130837592;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837583;
        public static final int common_signin_btn_icon_light = 2130837587;
        public static final int common_signin_btn_icon_disabled_light = 2130837584;
        public static final int common_signin_btn_icon_disabled_dark = 2130837581;
        public static final int common_signin_btn_icon_normal_dark = 2130837588;
        public static final int ic_plusone_medium_off_client = 2130837627;
        public static final int common_signin_btn_text_light = 2130837599;
        public static final int common_signin_btn_icon_pressed_dark = 2130837590;
        public static final int ic_plusone_small_off_client = 2130837628;
        public static final int common_signin_btn_text_focus_light = 2130837598;
        public static final int common_signin_btn_icon_dark = 2130837580;
        public static final int common_signin_btn_icon_normal_light = 2130837589;
        public static final int common_signin_btn_text_normal_dark = 2130837600;
        public static final int common_signin_btn_text_normal_light = 2130837601;
        public static final int common_signin_btn_text_pressed_dark = 2130837602;
        public static final int common_signin_btn_text_pressed_light = 2130837603;
        public static final int common_signin_btn_text_disabled_dark = 2130837593;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837594;
        public static final int common_signin_btn_text_disabled_light = 2130837596;
        public static final int ic_plusone_standard_off_client = 2130837629;
        public static final int common_signin_btn_text_focus_dark = 2130837597;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837582;
        public static final int ic_plusone_tall_off_client = 2130837630;
        public static final int common_signin_btn_icon_pressed_light = 2130837591;
    }

    public static final class color {
        public static final int common_signin_btn_text_dark = 2131361907;
        public static final int common_signin_btn_text_light = 2131361908;
        public static final int common_signin_btn_dark_text_pressed = 2131361842;
        public static final int common_signin_btn_light_text_default = 2131361844;
        public static final int common_signin_btn_light_text_pressed = 2131361847;
        public static final int common_signin_btn_light_text_disabled = 2131361845;
        public static final int common_signin_btn_light_text_focused = 2131361846;
        public static final int common_signin_btn_dark_text_focused = 2131361841;
        public static final int common_signin_btn_dark_text_default = 2131361839;
        public static final int common_signin_btn_default_background = 2131361843;
        public static final int common_action_bar_splitter = 2131361838;
        public static final int common_signin_btn_dark_text_disabled = 2131361840;
    }

    public static final class attr {
        public static final int uiScrollGestures = 2130772048;
        public static final int cameraTargetLat = 2130772041;
        public static final int uiCompass = 2130772046;
        public static final int useViewLifecycle = 2130772052;
        public static final int uiRotateGestures = 2130772047;
        public static final int uiZoomGestures = 2130772051;
        public static final int uiMapToolbar = 2130772054;
        public static final int liteMode = 2130772045;
        public static final int cameraTargetLng = 2130772042;
        public static final int mapType = 2130772039;
        public static final int zOrderOnTop = 2130772053;
        public static final int cameraZoom = 2130772044;
        public static final int uiZoomControls = 2130772050;
        public static final int adSize = 2130772003;
        public static final int cameraTilt = 2130772043;
        public static final int adUnitId = 2130772005;
        public static final int cameraBearing = 2130772040;
        public static final int circleCrop = 2130772038;
        public static final int imageAspectRatio = 2130772037;
        public static final int imageAspectRatioAdjust = 2130772036;
        public static final int uiTiltGestures = 2130772049;
        public static final int adSizes = 2130772004;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558408;
    }
}
