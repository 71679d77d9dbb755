package com.velnenor.gagtmhelper;

public final class R {

    public static final class styleable {
        public static final int[] LoadingImageView = {2130771994, 2130771995, 2130771996};
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131492865;
        public static final int auth_google_play_services_client_google_display_name = 2131492866;
        public static final int common_android_wear_notification_needs_update_text = 2131492922;
        public static final int common_android_wear_update_text = 2131492923;
        public static final int common_android_wear_update_title = 2131492924;
        public static final int common_google_play_services_api_unavailable_text = 2131492925;
        public static final int common_google_play_services_enable_button = 2131492926;
        public static final int common_google_play_services_enable_text = 2131492927;
        public static final int common_google_play_services_enable_title = 2131492928;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131492929;
        public static final int common_google_play_services_install_button = 2131492930;
        public static final int common_google_play_services_install_text_phone = 2131492931;
        public static final int common_google_play_services_install_text_tablet = 2131492932;
        public static final int common_google_play_services_install_title = 2131492933;
        public static final int common_google_play_services_invalid_account_text = 2131492934;
        public static final int common_google_play_services_invalid_account_title = 2131492935;
        public static final int common_google_play_services_needs_enabling_title = 2131492936;
        public static final int common_google_play_services_network_error_text = 2131492937;
        public static final int common_google_play_services_network_error_title = 2131492938;
        public static final int common_google_play_services_notification_needs_update_title = 2131492939;
        public static final int common_google_play_services_notification_ticker = 2131492940;
        public static final int common_google_play_services_sign_in_failed_text = 2131492941;
        public static final int common_google_play_services_sign_in_failed_title = 2131492942;
        public static final int common_google_play_services_unknown_issue = 2131492943;
        public static final int common_google_play_services_unsupported_text = 2131492944;
        public static final int common_google_play_services_unsupported_title = 2131492945;
        public static final int common_google_play_services_update_button = 2131492946;
        public static final int common_google_play_services_update_text = 2131492947;
        public static final int common_google_play_services_update_title = 2131492948;
        public static final int common_google_play_services_updating_text = 2131492949;
        public static final int common_google_play_services_updating_title = 2131492950;
        public static final int common_open_on_phone = 2131492951;
        public static final int common_signin_button_text = 2131492952;
        public static final int common_signin_button_text_long = 2131492953;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427331;
    }

    public static final class id {
        public static final int adjust_height = 2131361793;
        public static final int adjust_width = 2131361794;
        public static final int none = 2131361795;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837535;
        public static final int common_ic_googleplayservices = 2130837536;
        public static final int common_signin_btn_icon_dark = 2130837537;
        public static final int common_signin_btn_icon_disabled_dark = 2130837538;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837539;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837540;
        public static final int common_signin_btn_icon_disabled_light = 2130837541;
        public static final int common_signin_btn_icon_focus_dark = 2130837542;
        public static final int common_signin_btn_icon_focus_light = 2130837543;
        public static final int common_signin_btn_icon_light = 2130837544;
        public static final int common_signin_btn_icon_normal_dark = 2130837545;
        public static final int common_signin_btn_icon_normal_light = 2130837546;
        public static final int common_signin_btn_icon_pressed_dark = 2130837547;
        public static final int common_signin_btn_icon_pressed_light = 2130837548;
        public static final int common_signin_btn_text_dark = 2130837549;
        public static final int common_signin_btn_text_disabled_dark = 2130837550;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837551;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837552;
        public static final int common_signin_btn_text_disabled_light = 2130837553;
        public static final int common_signin_btn_text_focus_dark = 2130837554;
        public static final int common_signin_btn_text_focus_light = 2130837555;
        public static final int common_signin_btn_text_light = 2130837556;
        public static final int common_signin_btn_text_normal_dark = 2130837557;
        public static final int common_signin_btn_text_normal_light = 2130837558;
        public static final int common_signin_btn_text_pressed_dark = 2130837559;
        public static final int common_signin_btn_text_pressed_light = 2130837560;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131230734;
        public static final int common_signin_btn_dark_text_default = 2131230735;
        public static final int common_signin_btn_dark_text_disabled = 2131230736;
        public static final int common_signin_btn_dark_text_focused = 2131230737;
        public static final int common_signin_btn_dark_text_pressed = 2131230738;
        public static final int common_signin_btn_default_background = 2131230739;
        public static final int common_signin_btn_light_text_default = 2131230740;
        public static final int common_signin_btn_light_text_disabled = 2131230741;
        public static final int common_signin_btn_light_text_focused = 2131230742;
        public static final int common_signin_btn_light_text_pressed = 2131230743;
        public static final int common_signin_btn_text_dark = 2131230769;
        public static final int common_signin_btn_text_light = 2131230770;
    }

    public static final class attr {
        public static final int imageAspectRatioAdjust = 2130771994;
        public static final int imageAspectRatio = 2130771995;
        public static final int circleCrop = 2130771996;
    }
}
