package com.velnenor.gettoknowit;

public final class R {
    public static final class attr {
        public static final int bullet=0x7f010017;
        public static final int buttonNextImage=0x7f010014;
        public static final int buttonPrevImage=0x7f010015;
        public static final int cardBackgroundColor=0x7f010000;
        public static final int cardCornerRadius=0x7f010001;
        public static final int cardElevation=0x7f010002;
        public static final int cardMaxElevation=0x7f010003;
        public static final int cardPreventCornerOverlap=0x7f010005;
        public static final int cardUseCompatPadding=0x7f010004;
        public static final int checkMark=0x7f010016;
        public static final int circleCrop=0x7f01001c;
        public static final int contentPadding=0x7f010006;
        public static final int contentPaddingBottom=0x7f01000a;
        public static final int contentPaddingLeft=0x7f010007;
        public static final int contentPaddingRight=0x7f010008;
        public static final int contentPaddingTop=0x7f010009;
        public static final int imageAspectRatio=0x7f01001b;
        public static final int imageAspectRatioAdjust=0x7f01001a;
        public static final int layoutManager=0x7f01001d;
        public static final int reverseLayout=0x7f01001f;
        public static final int spanCount=0x7f01001e;
        public static final int stackFromEnd=0x7f010020;
        public static final int textAppearanceBody=0x7f01000c;
        public static final int textAppearanceBodyLarge=0x7f01000d;
        public static final int textAppearanceBodyMedium=0x7f01000e;
        public static final int textAppearanceDate=0x7f010012;
        public static final int textAppearanceInfo=0x7f010010;
        public static final int textAppearanceListItem=0x7f01000f;
        public static final int textAppearanceTime=0x7f010011;
        public static final int textAppearanceTitle=0x7f01000b;
        public static final int textViewStyleBullet=0x7f010018;
        public static final int texticon1=0x7f010019;
        public static final int xperienceMode=0x7f010013;
    }
    public static final class color {
        public static final int basics_card_title_color=0x7f080000;
        public static final int blue_dark=0x7f080001;
        public static final int blue_feedback=0x7f080002;
        public static final int blue_light=0x7f080003;
        public static final int cardview_dark_background=0x7f080004;
        public static final int cardview_light_background=0x7f080005;
        public static final int cardview_shadow_end_color=0x7f080006;
        public static final int cardview_shadow_start_color=0x7f080007;
        public static final int check_mark_color=0x7f080008;
        public static final int color_background_blue=0x7f080009;
        public static final int color_background_policy_decline=0x7f08000a;
        public static final int color_background_white=0x7f08000b;
        public static final int color_black=0x7f08000c;
        public static final int color_white=0x7f08000d;
        public static final int common_action_bar_splitter=0x7f08000e;
        public static final int common_signin_btn_dark_text_default=0x7f08000f;
        public static final int common_signin_btn_dark_text_disabled=0x7f080010;
        public static final int common_signin_btn_dark_text_focused=0x7f080011;
        public static final int common_signin_btn_dark_text_pressed=0x7f080012;
        public static final int common_signin_btn_default_background=0x7f080013;
        public static final int common_signin_btn_light_text_default=0x7f080014;
        public static final int common_signin_btn_light_text_disabled=0x7f080015;
        public static final int common_signin_btn_light_text_focused=0x7f080016;
        public static final int common_signin_btn_light_text_pressed=0x7f080017;
        public static final int common_signin_btn_text_dark=0x7f080031;
        public static final int common_signin_btn_text_light=0x7f080032;
        public static final int divider_color=0x7f080018;
        public static final int divider_color_inverse=0x7f080019;
        public static final int essentials_card_title_color=0x7f08001a;
        public static final int fingerprint_card_title_color=0x7f08001b;
        public static final int learn_background=0x7f08001c;
        public static final int personalization_card_title_color=0x7f08001d;
        public static final int personalization_theme_fallback_accent=0x7f08001e;
        public static final int personalization_theme_fallback_primary=0x7f08001f;
        public static final int personalization_theme_fallback_primary_dark=0x7f080020;
        public static final int personalization_wallpaper_fade_out_background=0x7f080021;
        public static final int personalization_wallpaper_wall_background=0x7f080022;
        public static final int progress_indicator_not_selected=0x7f080023;
        public static final int progress_indicator_selected=0x7f080024;
        public static final int recommended_apps_card_title_color=0x7f080025;
        public static final int ripple_color=0x7f080026;
        public static final int selected_phone_check_mark_color=0x7f080027;
        public static final int stroke_color=0x7f080028;
        public static final int text_color_blue=0x7f080029;
        public static final int text_color_link=0x7f08002a;
        public static final int text_color_shadow=0x7f08002b;
        public static final int text_color_white=0x7f08002c;
        public static final int text_color_white_disabled=0x7f08002d;
        public static final int widget_text_color=0x7f08002e;
        public static final int xperia_services_card_title_color=0x7f08002f;
        public static final int xperia_transfer_card_title_color=0x7f080030;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f060000;
        public static final int gtm_get_to_know_it_container=0x7f060001;
    }
    public static final class string {

        public static final int app_name=0x7f0c0000;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0c0001;
        public static final int auth_google_play_services_client_google_display_name=0x7f0c0002;
        public static final int basics_page_description_applications=0x7f0c0003;
        public static final int basics_page_description_applications_tap_add=0x7f0c0004;
        public static final int basics_page_description_applications_tap_delete=0x7f0c0005;
        public static final int basics_page_description_download_apps=0x7f0c0006;
        public static final int basics_page_description_homescreen=0x7f0c0007;
        public static final int basics_page_description_homescreen_additional=0x7f0c0008;
        public static final int basics_page_description_imessage=0x7f0c0009;
        public static final int basics_page_description_navigation=0x7f0c000a;
        public static final int basics_page_description_support=0x7f0c000b;
        public static final int basics_page_description_support_additional=0x7f0c000c;
        public static final int basics_page_link_imessage=0x7f0c000d;
        public static final int basics_page_navigation_back=0x7f0c000e;
        public static final int basics_page_navigation_description=0x7f0c000f;
        public static final int basics_page_navigation_home=0x7f0c0010;
        public static final int basics_page_navigation_task=0x7f0c0011;
        public static final int basics_page_title_applications=0x7f0c0012;
        public static final int basics_page_title_download_apps=0x7f0c0013;
        public static final int basics_page_title_homescreen=0x7f0c0014;
        public static final int basics_page_title_imessage=0x7f0c0015;
        public static final int basics_page_title_navigation=0x7f0c0016;
        public static final int basics_page_title_support=0x7f0c0017;
        public static final int basics_page_turn_off_imessage=0x7f0c0018;
        public static final int checklist_button_done=0x7f0c0019;
        public static final int checklist_button_submit=0x7f0c001a;
        public static final int checklist_card_button_go=0x7f0c001b;
        public static final int checklist_card_button_later=0x7f0c001c;
        public static final int checklist_card_button_negative=0x7f0c001d;
        public static final int checklist_card_button_setup=0x7f0c001e;
        public static final int checklist_card_button_show_me=0x7f0c001f;
        public static final int checklist_card_description_essentials=0x7f0c0020;
        public static final int checklist_card_description_feedback_rate_1=0x7f0c0021;
        public static final int checklist_card_description_feedback_rate_2=0x7f0c0022;
        public static final int checklist_card_description_feedback_rate_3=0x7f0c0023;
        public static final int checklist_card_description_feedback_rate_4=0x7f0c0024;
        public static final int checklist_card_description_feedback_rate_5=0x7f0c0025;
        public static final int checklist_card_description_learn_the_basics=0x7f0c0026;
        public static final int checklist_card_description_personalization=0x7f0c0027;
        public static final int checklist_card_description_recommended_apps=0x7f0c0028;
        public static final int checklist_card_description_setup_fingerprint=0x7f0c0029;
        public static final int checklist_card_description_transfer_content=0x7f0c002a;
        public static final int checklist_card_description_xperia_services_apps=0x7f0c002b;
        public static final int checklist_card_header_essentials=0x7f0c002c;
        public static final int checklist_card_header_learn_the_basics=0x7f0c002d;
        public static final int checklist_card_header_personalization=0x7f0c002e;
        public static final int checklist_card_header_rating=0x7f0c002f;
        public static final int checklist_card_header_recommended_apps=0x7f0c0030;
        public static final int checklist_card_header_setup_fingerprint=0x7f0c0031;
        public static final int checklist_card_header_thank_you=0x7f0c0032;
        public static final int checklist_card_header_transfer_content=0x7f0c0033;
        public static final int checklist_card_header_xperia_services=0x7f0c0034;
        public static final int checklist_no_internet_connection_dialog_message=0x7f0c0035;
        public static final int checklist_no_internet_connection_dialog_negative=0x7f0c0036;
        public static final int checklist_no_internet_connection_dialog_positive=0x7f0c0037;
        public static final int checklist_no_internet_connection_dialog_title=0x7f0c0038;
        public static final int checklist_ready=0x7f0c0039;

        public static final int common_android_wear_notification_needs_update_text=0x7f0c003a;
        public static final int common_android_wear_update_text=0x7f0c003b;
        public static final int common_android_wear_update_title=0x7f0c003c;
        public static final int common_google_play_services_api_unavailable_text=0x7f0c003d;
        public static final int common_google_play_services_enable_button=0x7f0c003e;
        public static final int common_google_play_services_enable_text=0x7f0c003f;
        public static final int common_google_play_services_enable_title=0x7f0c0040;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0c0041;
        public static final int common_google_play_services_install_button=0x7f0c0042;
        public static final int common_google_play_services_install_text_phone=0x7f0c0043;
        public static final int common_google_play_services_install_text_tablet=0x7f0c0044;
        public static final int common_google_play_services_install_title=0x7f0c0045;
        public static final int common_google_play_services_invalid_account_text=0x7f0c0046;
        public static final int common_google_play_services_invalid_account_title=0x7f0c0047;
        public static final int common_google_play_services_needs_enabling_title=0x7f0c0048;
        public static final int common_google_play_services_network_error_text=0x7f0c0049;
        public static final int common_google_play_services_network_error_title=0x7f0c004a;
        public static final int common_google_play_services_notification_needs_update_title=0x7f0c004b;
        public static final int common_google_play_services_notification_ticker=0x7f0c004c;
        public static final int common_google_play_services_sign_in_failed_text=0x7f0c004d;
        public static final int common_google_play_services_sign_in_failed_title=0x7f0c004e;
        public static final int common_google_play_services_unknown_issue=0x7f0c004f;
        public static final int common_google_play_services_unsupported_text=0x7f0c0050;
        public static final int common_google_play_services_unsupported_title=0x7f0c0051;
        public static final int common_google_play_services_update_button=0x7f0c0052;
        public static final int common_google_play_services_update_text=0x7f0c0053;
        public static final int common_google_play_services_update_title=0x7f0c0054;
        public static final int common_google_play_services_updating_text=0x7f0c0055;
        public static final int common_google_play_services_updating_title=0x7f0c0056;
        public static final int common_open_on_phone=0x7f0c0057;
        public static final int common_signin_button_text=0x7f0c0058;
        public static final int common_signin_button_text_long=0x7f0c0059;
        public static final int essentials_page_description_album=0x7f0c005a;
        public static final int essentials_page_description_camera=0x7f0c005b;
        public static final int essentials_page_description_camera_apps=0x7f0c005c;
        public static final int essentials_page_description_camera_auto=0x7f0c005d;
        public static final int essentials_page_description_camera_manual=0x7f0c005e;
        public static final int essentials_page_description_lifelog=0x7f0c005f;
        public static final int essentials_page_description_personalization=0x7f0c0060;
        public static final int essentials_page_description_personalization_additional=0x7f0c0061;
        public static final int essentials_page_description_stamina=0x7f0c0062;
        public static final int essentials_page_description_stamina_settings=0x7f0c0063;
        public static final int essentials_page_title_album=0x7f0c0064;
        public static final int essentials_page_title_camera=0x7f0c0065;
        public static final int essentials_page_title_lifelog=0x7f0c0066;
        public static final int essentials_page_title_personalization=0x7f0c0067;
        public static final int essentials_page_title_stamina=0x7f0c0068;
        public static final int learn_button_close=0x7f0c0069;
        public static final int learn_button_done=0x7f0c006a;
        public static final int navigation_dot_path=0x7f0c006b;
        public static final int option_change_phone=0x7f0c006c;
        public static final int option_debug=0x7f0c006d;
        public static final int option_debug_clear_all=0x7f0c006e;
        public static final int option_debug_start_transfer=0x7f0c006f;
        public static final int personalization_page_clock_description=0x7f0c0070;
        public static final int personalization_page_clock_settings=0x7f0c0071;
        public static final int personalization_page_clock_settings_guide=0x7f0c0072;
        public static final int personalization_page_clock_title=0x7f0c0073;
        public static final int personalization_page_current_notification_sound=0x7f0c0074;
        public static final int personalization_page_current_notification_title=0x7f0c0075;
        public static final int personalization_page_link_more_themes=0x7f0c0076;
        public static final int personalization_page_link_more_wallpapers=0x7f0c0077;
        public static final int personalization_page_notification_sound_description=0x7f0c0078;
        public static final int personalization_page_notification_sound_settings_guide=0x7f0c0079;
        public static final int personalization_page_ringtone_current_ringtone=0x7f0c007a;
        public static final int personalization_page_ringtone_description=0x7f0c007b;
        public static final int personalization_page_ringtone_page_browse_sounds=0x7f0c007c;
        public static final int personalization_page_ringtone_settings_guide=0x7f0c007d;
        public static final int personalization_page_ringtone_title=0x7f0c007e;
        public static final int personalization_page_theme_description=0x7f0c007f;
        public static final int personalization_page_theme_settings_guide=0x7f0c0080;
        public static final int personalization_page_theme_title=0x7f0c0081;
        public static final int personalization_page_wallpaper_description=0x7f0c0082;
        public static final int personalization_page_wallpaper_settings_guide=0x7f0c0083;
        public static final int personalization_page_wallpaper_title=0x7f0c0084;
        public static final int phone_android=0x7f0c0085;
        public static final int phone_ios=0x7f0c0086;
        public static final int phone_xperia=0x7f0c0087;
        public static final int turn_off_imessage_url=0x7f0c0088;
        public static final int welcome_button_phone_other=0x7f0c0089;
        public static final int welcome_phones_android=0x7f0c008a;
        public static final int welcome_phones_other=0x7f0c008b;
        public static final int welcome_select_other=0x7f0c008c;
        public static final int welcome_select_phone=0x7f0c008d;
        public static final int welcome_subtitle=0x7f0c008e;
        public static final int welcome_title=0x7f0c008f;
        public static final int welcome_title_introduction=0x7f0c0090;
        public static final int widget_app_starter_pack=0x7f0c0091;
        public static final int widget_basics=0x7f0c0092;
        public static final int widget_close=0x7f0c0093;
        public static final int widget_fingerprint=0x7f0c0094;
        public static final int widget_loading=0x7f0c0095;
        public static final int widget_personalization=0x7f0c0096;
        public static final int widget_ready=0x7f0c0097;
        public static final int widget_removed_dialog_message=0x7f0c0098;
        public static final int widget_removed_dialog_title=0x7f0c0099;
        public static final int widget_start=0x7f0c009a;
        public static final int widget_start_here=0x7f0c009b;
        public static final int widget_transfer=0x7f0c009c;
        public static final int widget_welcome=0x7f0c009d;
        public static final int widget_xperia_services=0x7f0c009e;
        public static final int xperia_services_activate_using_google_account_txt=0x7f0c009f;
        public static final int xperia_services_activation_failed_dlg_dismiss_btn_txt=0x7f0c00a0;
        public static final int xperia_services_activation_failed_dlg_title_txt=0x7f0c00a1;
        public static final int xperia_services_activation_failed_permamnent_dlg_message_txt=0x7f0c00a2;
        public static final int xperia_services_activation_failed_recoverable_dlg_message_txt=0x7f0c00a3;
        public static final int xperia_services_getting_token_progress_spinner_dlg_message_txt=0x7f0c00a4;
        public static final int xperia_services_personal_data_popup_account_details_txt=0x7f0c00a5;
        public static final int xperia_services_personal_data_popup_ads_id_txt=0x7f0c00a6;
        public static final int xperia_services_personal_data_popup_apps_usage_txt=0x7f0c00a7;
        public static final int xperia_services_personal_data_popup_battery_txt=0x7f0c00a8;
        public static final int xperia_services_personal_data_popup_data_device_id_txt=0x7f0c00a9;
        public static final int xperia_services_personal_data_popup_data_email_txt=0x7f0c00aa;
        public static final int xperia_services_personal_data_popup_device_status_txt=0x7f0c00ab;
        public static final int xperia_services_personal_data_popup_dlg_dismiss_btn_txt=0x7f0c00ac;
        public static final int xperia_services_personal_data_popup_dlg_header_shared_txt=0x7f0c00ad;
        public static final int xperia_services_personal_data_popup_dlg_header_used_txt=0x7f0c00ae;
        public static final int xperia_services_personal_data_popup_dlg_title_txt=0x7f0c00af;
        public static final int xperia_services_personal_data_popup_location_txt=0x7f0c00b0;
        public static final int xperia_services_personal_data_popup_storage_txt=0x7f0c00b1;
        public static final int xperia_services_personal_data_popup_wifi_txt=0x7f0c00b2;
        public static final int xperia_services_personal_data_wording=0x7f0c00b3;
        public static final int xperia_services_privacy_policy_accept_btn_txt=0x7f0c00b4;
        public static final int xperia_services_privacy_policy_decline_btn_txt=0x7f0c00b5;
        public static final int xperia_services_privacy_policy_explination_txt=0x7f0c00b6;
        public static final int xperia_services_privacy_policy_marketing_optin_txt=0x7f0c00b7;
        public static final int xperia_services_privacy_policy_screen_descr_txt=0x7f0c00b8;
        public static final int xperia_services_privacy_policy_screen_title_txt=0x7f0c00b9;
        public static final int xperia_services_privacy_policy_wording=0x7f0c00ba;
        public static final int xperia_services_protection_go_back_button=0x7f0c00bb;
        public static final int xperia_services_protection_skip_button=0x7f0c00bc;
        public static final int xperia_services_sign_in_button=0x7f0c00bd;
        public static final int xperia_services_skip_button_txt=0x7f0c00be;
        public static final int xperia_services_skip_close_txt=0x7f0c00bf;
        public static final int xperia_services_v5_login_to_connect_txt=0x7f0c00c0;
        public static final int xperia_services_v5_not_connected_cancel_txt=0x7f0c00c1;
        public static final int xperia_services_v5_not_connected_message_txt=0x7f0c00c2;
        public static final int xperia_services_v5_not_connected_title_txt=0x7f0c00c3;
        public static final int xperia_services_v5_not_connected_wifi_txt=0x7f0c00c4;
    }
    public static final class style {

        public static final int AppThemeLight=0x7f0d0000;
        public static final int AppThemeLightNoActionBar=0x7f0d0001;
        public static final int AppThemeLightTransparentStatusBar=0x7f0d0002;
        public static final int AppThemePersonalization=0x7f0d0003;
        public static final int BlueButtonTheme=0x7f0d0004;
        public static final int CardView=0x7f0d0005;
        public static final int CardView_Dark=0x7f0d0006;
        public static final int CardView_Light=0x7f0d0007;
        public static final int CustomRatingBar=0x7f0d0008;
        public static final int GreyButtonTheme=0x7f0d0009;
        public static final int LearningPagePersonalizationButton=0x7f0d000a;
        public static final int PersonalizationTitleText=0x7f0d000b;
        public static final int SwitchLight=0x7f0d000c;
        public static final int TextViewBullet=0x7f0d000d;
        public static final int ThemeXperiaServices=0x7f0d000e;
        public static final int textAppearance=0x7f0d000f;
        public static final int textAppearance_Body=0x7f0d0010;
        public static final int textAppearance_Body_Light=0x7f0d0011;
        public static final int textAppearance_Date=0x7f0d0012;
        public static final int textAppearance_Date_Light=0x7f0d0013;
        public static final int textAppearance_Info=0x7f0d0014;
        public static final int textAppearance_Info_Light=0x7f0d0015;
        public static final int textAppearance_ListItem=0x7f0d0016;
        public static final int textAppearance_ListItem_Light=0x7f0d0017;
        public static final int textAppearance_Time=0x7f0d0018;
        public static final int textAppearance_Time_Light=0x7f0d0019;
        public static final int textAppearance_Title=0x7f0d001a;
        public static final int textAppearance_Title_Light=0x7f0d001b;
    }
    public static final class styleable {
        public static final int[] CardView={
                0x7f010000, 0x7f010001, 0x7f010002,
                0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a
        };
        /**  <p>This symbol is the offset where the {@link #cardBackgroundColor}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardBackgroundColor=0;
        /**  <p>This symbol is the offset where the {@link #cardCornerRadius}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardCornerRadius=1;
        /**  <p>This symbol is the offset where the {@link #cardElevation}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardElevation=2;
        /**  <p>This symbol is the offset where the {@link #cardMaxElevation}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardMaxElevation=3;
        /**  <p>This symbol is the offset where the {@link #cardPreventCornerOverlap}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardPreventCornerOverlap=5;
        /**  <p>This symbol is the offset where the {@link #cardUseCompatPadding}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_cardUseCompatPadding=4;
        /**  <p>This symbol is the offset where the {@link #contentPadding}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_contentPadding=6;
        /**  <p>This symbol is the offset where the {@link #contentPaddingBottom}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_contentPaddingBottom=10;
        /**  <p>This symbol is the offset where the {@link #contentPaddingLeft}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_contentPaddingLeft=7;
        /**  <p>This symbol is the offset where the {@link #contentPaddingRight}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_contentPaddingRight=8;
        /**  <p>This symbol is the offset where the {@link #contentPaddingTop}
          attribute's value can be found in the {@link #CardView} array. 
         */
        public static final int CardView_contentPaddingTop=9;
        public static final int[] GetToKnowItThemeAttr={
                0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f, 0x7f010010,
                0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018
        };
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceBody}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceBody=1;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceBodyLarge}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceBodyLarge=2;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceBodyMedium}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceBodyMedium=3;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceDate}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceDate=7;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceInfo}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceInfo=5;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceListItem}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceListItem=4;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceTime}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceTime=6;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textAppearanceTitle}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textAppearanceTitle=0;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_textViewStyleBullet}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_textViewStyleBullet=13;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_xperienceMode}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
          */
        public static final int GetToKnowItThemeAttr_xperienceMode=8;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_buttonNextImage}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array. 
         */
        public static final int GetToKnowItThemeAttr_buttonNextImage=9;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_buttonPrevImage}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array. 
         */
        public static final int GetToKnowItThemeAttr_buttonPrevImage=10;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_checkMark}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
          */
        public static final int GetToKnowItThemeAttr_checkMark=11;
        /**  <p>This symbol is the offset where the {@link #GetToKnowItThemeAttr_bullet}
             attribute's value can be found in the {@link #GetToKnowItThemeAttr} array.
         */
        public static final int GetToKnowItThemeAttr_bullet=12;
        public static final int[] IconTextView={
                0x7f010019
        };
        /**  <p>This symbol is the offset where the {@link #IconTextView_texticon1}
             attribute's value can be found in the {@link #IconTextView} array.
         */
        public static final int IconTextView_texticon1=0;
        public static final int[] LoadingImageView={
                0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        /**  <p>This symbol is the offset where the {@link #LoadingImageView_circleCrop}
             attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop=2;
        /**  <p>This symbol is the offset where the {@link #LoadingImageView_imageAspectRatio}
             attribute's value can be found in the {@link #LoadingImageView} array. 
         */
        public static final int LoadingImageView_imageAspectRatio=1;
        /**  <p>This symbol is the offset where the {@link #LoadingImageView_imageAspectRatioAdjust}
             attribute's value can be found in the {@link #LoadingImageView} array. 
         */
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int[] RecyclerView={
                0x010100c4, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020
        };
        /**  <p>This symbol is the offset where the {@link #RecyclerView_android_orientation}
             attribute's value can be found in the {@link #RecyclerView} array. 
         */
        public static final int RecyclerView_android_orientation=0;
        /**  <p>This symbol is the offset where the {@link #RecyclerView_layoutManager}
             attribute's value can be found in the {@link #RecyclerView} array. 
         */
        public static final int RecyclerView_layoutManager=1;
        /**  <p>This symbol is the offset where the {@link #RecyclerView_reverseLayout}
             attribute's value can be found in the {@link #RecyclerView} array. 
         */
        public static final int RecyclerView_reverseLayout=3;
        /**  <p>This symbol is the offset where the {@link #RecyclerView_spanCount}
             attribute's value can be found in the {@link #RecyclerView} array. 
         */
        public static final int RecyclerView_spanCount=2;
        /**  <p>This symbol is the offset where the {@link #RecyclerView_stackFromEnd}
             attribute's value can be found in the {@link #RecyclerView} array. 
         */
        public static final int RecyclerView_stackFromEnd=4;
    };
    public static final class xml {
        public static final int introduction_widget_info=0x7f050000;
        public static final int skin_permissions=0x7f050001;
    }

    public static final class anim {
        public static final int checklist_footer_slide_in=0x7f040000;
        public static final int slide_in_bottom=0x7f040001;
        public static final int slide_in_top=0x7f040002;
        public static final int slide_out_bottom=0x7f040003;
        public static final int slide_out_top=0x7f040004;
        public static final int welcome_decelerate_interpolator=0x7f040005;
        public static final int widget_flipper_fade_in=0x7f040006;
    }
    public static final class bool {
        public static final int valueFalse=0x7f070000;
        public static final int valueTrue=0x7f070001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_toolbar_text_size=0x7f090001;
        public static final int bear_dY=0x7f090002;
        public static final int button_bottom_margin=0x7f090003;
        public static final int button_margin_small_bottom=0x7f090004;
        public static final int cardview_compat_inset_shadow=0x7f090005;
        public static final int cardview_default_elevation=0x7f090006;
        public static final int cardview_default_radius=0x7f090007;
        public static final int checklist_add_translation=0x7f090008;
        public static final int checklist_card_button_padding=0x7f090009;
        public static final int checklist_card_padding=0x7f09000a;
        public static final int checklist_card_top_margin=0x7f09000b;
        public static final int checklist_horizontal_margin=0x7f09000c;
        public static final int descr_top_margin=0x7f09000d;
        public static final int dialog_padding=0x7f09000e;
        public static final int dialog_top_padding=0x7f09000f;
        public static final int drop_shadow_height=0x7f090010;
        public static final int font_size_body=0x7f090011;
        public static final int font_size_date=0x7f090012;
        public static final int font_size_info=0x7f090013;
        public static final int font_size_list_item=0x7f090014;
        public static final int font_size_time=0x7f090015;
        public static final int font_size_title=0x7f090016;
        public static final int google_button_margin_bottom=0x7f090017;
        public static final int google_button_min_width=0x7f090018;
        public static final int icon_side=0x7f090019;
        public static final int icon_side_large=0x7f09001a;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f09001b;
        public static final int learn_button_width=0x7f09001c;
        public static final int learn_text_start_end_padding=0x7f09001d;
        public static final int learn_text_top_padding=0x7f09001e;
        public static final int learn_title_top_padding=0x7f09001f;
        public static final int list_item_padding=0x7f090020;
        public static final int navigation_dot_size=0x7f090021;
        public static final int note_dX=0x7f090022;
        public static final int note_dY=0x7f090023;
        public static final int paint_dY=0x7f090024;
        public static final int personalization_current_ringtone_info_padding=0x7f090025;
        public static final int personalization_settings_button_margin=0x7f090026;
        public static final int personalization_wallpaper_height=0x7f090027;
        public static final int personalization_wallpaper_thumbnail_button_width=0x7f090028;
        public static final int personalization_wallpaper_thumbnail_width=0x7f090029;
        public static final int personalization_wallpaper_width=0x7f09002a;
        public static final int policy_title_top_margin=0x7f09002b;
        public static final int pp_accept_btn_top_margin=0x7f09002c;
        public static final int pp_explanation_bottom_margin=0x7f09002d;
        public static final int service_list_top_margin=0x7f09002e;
        public static final int standard_button_max_width=0x7f09002f;
        public static final int standard_double_margin=0x7f090030;
        public static final int standard_margin=0x7f090031;
        public static final int title_top_margin=0x7f090032;
        public static final int toolbar_horizontal_padding=0x7f090033;
        public static final int welcome_select_button_height=0x7f090034;
        public static final int welcome_select_button_width=0x7f090035;
        public static final int welcome_select_group_buttons_width=0x7f090036;
        public static final int white_background_container_height=0x7f090037;
        public static final int white_background_container_padding=0x7f090038;
        public static final int widget_bulb_margin_start=0x7f090039;
        public static final int widget_font_size=0x7f09003a;
        public static final int widget_height=0x7f09003b;
        public static final int widget_view_padding_end=0x7f09003c;
        public static final int widget_view_padding_start=0x7f09003d;
        public static final int xp_privacy_margin_end=0x7f09003e;
        public static final int xp_privacy_margin_start=0x7f09003f;
        public static final int xp_skip_button_margin_bottom=0x7f090040;
        public static final int xp_skip_button_margin_end=0x7f090041;
        public static final int xp_skip_button_margin_start=0x7f090042;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int album=0x7f020001;
        public static final int application=0x7f020002;
        public static final int beak_animation=0x7f020003;
        public static final int bird=0x7f020004;
        public static final int bird_anim_00=0x7f020005;
        public static final int bird_anim_01=0x7f020006;
        public static final int bird_anim_02=0x7f020007;
        public static final int bird_anim_03=0x7f020008;
        public static final int bird_anim_04=0x7f020009;
        public static final int bird_anim_05=0x7f02000a;
        public static final int bird_anim_06=0x7f02000b;
        public static final int bird_anim_07=0x7f02000c;
        public static final int bird_anim_08=0x7f02000d;
        public static final int bird_anim_09=0x7f02000e;
        public static final int btn_google_white_disabled=0x7f02000f;
        public static final int btn_google_white_focus=0x7f020010;
        public static final int btn_google_white_normal=0x7f020011;
        public static final int btn_google_white_pressed=0x7f020012;
        public static final int btn_pause_normal=0x7f020013;
        public static final int btn_pause_pressed=0x7f020014;
        public static final int btn_play_normal=0x7f020015;
        public static final int btn_play_pressed=0x7f020016;
        public static final int bulb=0x7f020017;
        public static final int button_google=0x7f020018;
        public static final int camera=0x7f020019;
        public static final int check_mark=0x7f02001a;
        public static final int clock_dot=0x7f02001b;
        public static final int clock_hrs=0x7f02001c;
        public static final int clock_min=0x7f02001d;
        public static final int clock_sec=0x7f02001e;
        public static final int common_full_open_on_phone=0x7f02001f;
        public static final int common_ic_googleplayservices=0x7f020020;
        public static final int common_signin_btn_icon_dark=0x7f020021;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020022;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020023;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020024;
        public static final int common_signin_btn_icon_disabled_light=0x7f020025;
        public static final int common_signin_btn_icon_focus_dark=0x7f020026;
        public static final int common_signin_btn_icon_focus_light=0x7f020027;
        public static final int common_signin_btn_icon_light=0x7f020028;
        public static final int common_signin_btn_icon_normal_dark=0x7f020029;
        public static final int common_signin_btn_icon_normal_light=0x7f02002a;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02002b;
        public static final int common_signin_btn_icon_pressed_light=0x7f02002c;
        public static final int common_signin_btn_text_dark=0x7f02002d;
        public static final int common_signin_btn_text_disabled_dark=0x7f02002e;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02002f;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020030;
        public static final int common_signin_btn_text_disabled_light=0x7f020031;
        public static final int common_signin_btn_text_focus_dark=0x7f020032;
        public static final int common_signin_btn_text_focus_light=0x7f020033;
        public static final int common_signin_btn_text_light=0x7f020034;
        public static final int common_signin_btn_text_normal_dark=0x7f020035;
        public static final int common_signin_btn_text_normal_light=0x7f020036;
        public static final int common_signin_btn_text_pressed_dark=0x7f020037;
        public static final int common_signin_btn_text_pressed_light=0x7f020038;
        public static final int delete_app=0x7f020039;
        public static final int download_apps=0x7f02003a;
        public static final int file_transfer=0x7f02003b;
        public static final int fingerprint=0x7f02003c;
        public static final int home=0x7f02003d;
        public static final int home_edit=0x7f02003e;
        public static final int imessage=0x7f02003f;
        public static final int launcher_icn=0x7f020040;
        public static final int learn_the_basics=0x7f020041;
        public static final int lifelog=0x7f020042;
        public static final int manual=0x7f020043;
        public static final int music_picker=0x7f020044;
        public static final int nav=0x7f020045;
        public static final int nav_back=0x7f020046;
        public static final int nav_home=0x7f020047;
        public static final int nav_task=0x7f020048;
        public static final int navigation_back_arrow=0x7f020049;
        public static final int navigation_dot_not_selected=0x7f02004a;
        public static final int navigation_dot_selected=0x7f02004b;
        public static final int navigation_forward_arrow=0x7f02004c;
        public static final int note=0x7f02004d;
        public static final int notification_bear=0x7f02004e;
        public static final int notification_bg=0x7f02004f;
        public static final int notification_bush=0x7f020050;
        public static final int paint_drop=0x7f020051;
        public static final int pause=0x7f020052;
        public static final int personalization=0x7f020053;
        public static final int personalization_clock_bg=0x7f020054;
        public static final int personalization_theme_bg=0x7f020055;
        public static final int personalization_theme_color_accent=0x7f020056;
        public static final int personalization_theme_color_primary=0x7f020057;
        public static final int personalization_theme_color_primary_dark=0x7f020058;
        public static final int personalization_wallpaper_bg=0x7f020059;
        public static final int phone_ringtone_bg=0x7f02005a;
        public static final int play=0x7f02005b;
        public static final int rating_star_off_icn=0x7f02005c;
        public static final int rating_star_on_icn=0x7f02005d;
        public static final int ready=0x7f02005e;
        public static final int selected_apps=0x7f02005f;
        public static final int settings_support=0x7f020060;
        public static final int sg_bullet_black=0x7f020061;
        public static final int sg_check_mark_icon_black=0x7f020062;
        public static final int stamina_mode=0x7f020063;
        public static final int star_anim_00=0x7f020064;
        public static final int star_anim_01=0x7f020065;
        public static final int star_anim_02=0x7f020066;
        public static final int star_anim_03=0x7f020067;
        public static final int star_anim_04=0x7f020068;
        public static final int star_anim_05=0x7f020069;
        public static final int star_anim_06=0x7f02006a;
        public static final int star_anim_07=0x7f02006b;
        public static final int star_anim_08=0x7f02006c;
        public static final int star_anim_09=0x7f02006d;
        public static final int star_anim_10=0x7f02006e;
        public static final int star_anim_11=0x7f02006f;
        public static final int star_anim_12=0x7f020070;
        public static final int star_anim_13=0x7f020071;
        public static final int star_anim_14=0x7f020072;
        public static final int star_anim_15=0x7f020073;
        public static final int star_anim_16=0x7f020074;
        public static final int star_anim_17=0x7f020075;
        public static final int star_anim_18=0x7f020076;
        public static final int star_anim_19=0x7f020077;
        public static final int star_anim_20=0x7f020078;
        public static final int star_anim_21=0x7f020079;
        public static final int star_anim_22=0x7f02007a;
        public static final int star_anim_23=0x7f02007b;
        public static final int star_anim_24=0x7f02007c;
        public static final int star_anim_25=0x7f02007d;
        public static final int star_anim_26=0x7f02007e;
        public static final int star_anim_27=0x7f02007f;
        public static final int star_anim_28=0x7f020080;
        public static final int star_anim_29=0x7f020081;
        public static final int star_anim_30=0x7f020082;
        public static final int star_anim_31=0x7f020083;
        public static final int star_ratingbar=0x7f020084;
        public static final int star_ratingbar_full_empty=0x7f020085;
        public static final int star_ratingbar_full_filled=0x7f020086;
        public static final int stars_explode=0x7f020087;
        public static final int stars_explode2=0x7f020088;
        public static final int stars_explode3=0x7f020089;
        public static final int stars_explode4=0x7f02008a;
        public static final int stars_explode5=0x7f02008b;
        public static final int superior_auto=0x7f02008c;
        public static final int welcome_check_mark=0x7f02008d;
        public static final int welcome_illustration=0x7f02008e;
        public static final int widget_anim=0x7f02008f;
        public static final int widget_anim_00=0x7f020090;
        public static final int widget_anim_01=0x7f020091;
        public static final int widget_anim_02=0x7f020092;
        public static final int widget_anim_03=0x7f020093;
        public static final int widget_anim_04=0x7f020094;
        public static final int widget_anim_05=0x7f020095;
        public static final int widget_anim_06=0x7f020096;
        public static final int widget_anim_07=0x7f020097;
        public static final int widget_anim_08=0x7f020098;
        public static final int widget_anim_09=0x7f020099;
        public static final int widget_anim_10=0x7f02009a;
        public static final int widget_anim_11=0x7f02009b;
        public static final int widget_anim_12=0x7f02009c;
        public static final int widget_anim_13=0x7f02009d;
        public static final int widget_anim_14=0x7f02009e;
        public static final int widget_anim_15=0x7f02009f;
        public static final int widget_anim_16=0x7f0200a0;
        public static final int widget_anim_17=0x7f0200a1;
        public static final int widget_anim_18=0x7f0200a2;
        public static final int widget_anim_19=0x7f0200a3;
        public static final int widget_anim_20=0x7f0200a4;
        public static final int widget_anim_21=0x7f0200a5;
        public static final int widget_anim_22=0x7f0200a6;
        public static final int widget_anim_23=0x7f0200a7;
        public static final int widget_anim_24=0x7f0200a8;
        public static final int widget_anim_25=0x7f0200a9;
        public static final int widget_anim_26=0x7f0200aa;
        public static final int widget_anim_27=0x7f0200ab;
        public static final int widget_anim_28=0x7f0200ac;
        public static final int widget_anim_29=0x7f0200ad;
        public static final int widget_anim_30=0x7f0200ae;
        public static final int widget_anim_31=0x7f0200af;
        public static final int widget_anim_32=0x7f0200b0;
        public static final int widget_anim_33=0x7f0200b1;
        public static final int widget_anim_34=0x7f0200b2;
        public static final int widget_anim_35=0x7f0200b3;
        public static final int widget_anim_36=0x7f0200b4;
        public static final int widget_bg=0x7f0200b5;
        public static final int xperia_services=0x7f0200b6;
    }
    public static final class id {
        public static final int adjust_height=0x7f0a0001;
        public static final int adjust_width=0x7f0a0002;
        public static final int beak=0x7f0a0031;
        public static final int bird=0x7f0a0030;
        public static final int bird_body=0x7f0a0032;
        public static final int bottom_divider=0x7f0a0052;
        public static final int button=0x7f0a0023;
        public static final int checkedView=0x7f0a000a;
        public static final int clock_hand_center=0x7f0a002a;
        public static final int clock_hand_hour=0x7f0a0027;
        public static final int clock_hand_minute=0x7f0a0028;
        public static final int clock_hand_second=0x7f0a0029;
        public static final int clock_settings=0x7f0a002b;
        public static final int collapsed_header_text=0x7f0a0008;
        public static final int content=0x7f0a0026;
        public static final int current_ringtone=0x7f0a0039;
        public static final int current_ringtone_image=0x7f0a0038;
        public static final int current_wallpaper=0x7f0a0044;
        public static final int description_text=0x7f0a000e;
        public static final int details=0x7f0a000b;
        public static final int details_content=0x7f0a000d;
        public static final int expanded_header_text=0x7f0a000c;
        public static final int google_check_mark=0x7f0a006f;
        public static final int google_login_layout=0x7f0a0058;
        public static final int header=0x7f0a0007;
        public static final int header_card=0x7f0a0006;
        public static final int illustration=0x7f0a000f;
        public static final int illustration2=0x7f0a0012;
        public static final int illustration3=0x7f0a0013;
        public static final int illustration4=0x7f0a0014;
        public static final int illustration5=0x7f0a0015;
        public static final int info_text=0x7f0a0056;
        public static final int item_touch_helper_previous_elevation=0x7f0a0000;
        public static final int learn_page_header_stub=0x7f0a0037;
        public static final int list=0x7f0a0005;
        public static final int list_item_row_title=0x7f0a0017;
        public static final int middle_divider=0x7f0a0047;
        public static final int navigate_back=0x7f0a001c;
        public static final int navigate_forward=0x7f0a001d;
        public static final int navigation_container=0x7f0a001a;
        public static final int navigation_progress=0x7f0a001b;
        public static final int negative_button=0x7f0a0010;
        public static final int none=0x7f0a0003;
        public static final int note1=0x7f0a0033;
        public static final int note2=0x7f0a0034;
        public static final int note3=0x7f0a0035;
        public static final int notification_header_background=0x7f0a002c;
        public static final int notification_header_bear=0x7f0a002d;
        public static final int notification_header_bush=0x7f0a002e;
        public static final int option_change_phone=0x7f0a0072;
        public static final int option_debug=0x7f0a0073;
        public static final int page_content=0x7f0a0020;
        public static final int page_header=0x7f0a001f;
        public static final int page_info=0x7f0a0022;
        public static final int page_sub_text=0x7f0a003c;
        public static final int page_text=0x7f0a003b;
        public static final int page_title=0x7f0a0021;
        public static final int pager=0x7f0a001e;
        public static final int phone_android_button=0x7f0a0049;
        public static final int phone_android_check_mark=0x7f0a004a;
        public static final int phone_android_group=0x7f0a0048;
        public static final int phone_ios_button=0x7f0a0050;
        public static final int phone_ios_check_mark=0x7f0a0051;
        public static final int phone_ios_group=0x7f0a004f;
        public static final int phone_other_button=0x7f0a0054;
        public static final int phone_other_check_mark=0x7f0a0055;
        public static final int phone_other_group=0x7f0a0053;
        public static final int phone_xperia_button=0x7f0a004d;
        public static final int phone_xperia_checkmark=0x7f0a004e;
        public static final int phone_xperia_group=0x7f0a004c;
        public static final int positive_button=0x7f0a0011;
        public static final int progressBar=0x7f0a0009;
        public static final int ratingBar=0x7f0a0016;
        public static final int ringtone_content=0x7f0a0036;
        public static final int ringtone_header_background=0x7f0a002f;
        public static final int ringtone_title=0x7f0a003a;
        public static final int screen_xperia_services_privacy_policy_layout=0x7f0a0061;
        public static final int settings_button=0x7f0a003d;
        public static final int theme_color_accent=0x7f0a0042;
        public static final int theme_color_primary=0x7f0a0041;
        public static final int theme_color_primary_dark=0x7f0a003f;
        public static final int theme_icon=0x7f0a003e;
        public static final int theme_paint_drop=0x7f0a0040;
        public static final int theme_settings=0x7f0a0043;
        public static final int toolbar=0x7f0a0004;
        public static final int top_divider=0x7f0a004b;
        public static final int url=0x7f0a0025;
        public static final int url_description=0x7f0a0024;
        public static final int view_flipper=0x7f0a0019;
        public static final int wallpaper_settings=0x7f0a0046;
        public static final int wallpapers=0x7f0a0045;
        public static final int white_container=0x7f0a0059;
        public static final int widget_root=0x7f0a0018;
        public static final int widget_welcome_layout=0x7f0a0057;
        public static final int xperia_services_accept_pp_button=0x7f0a0066;
        public static final int xperia_services_button_progress=0x7f0a0071;
        public static final int xperia_services_checkbox=0x7f0a005f;
        public static final int xperia_services_close_button=0x7f0a006d;
        public static final int xperia_services_data_label=0x7f0a005d;
        public static final int xperia_services_decline_pp_button=0x7f0a0067;
        public static final int xperia_services_dlg_personal_data_item_container=0x7f0a005a;
        public static final int xperia_services_dlg_shared_data_header=0x7f0a005b;
        public static final int xperia_services_dlg_shared_data_item_container=0x7f0a005c;
        public static final int xperia_services_google_sign_in_button=0x7f0a006b;
        public static final int xperia_services_google_sign_in_description=0x7f0a006a;
        public static final int xperia_services_google_signed_in_account=0x7f0a0070;
        public static final int xperia_services_google_signed_in_account_group=0x7f0a006e;
        public static final int xperia_services_icon=0x7f0a005e;
        public static final int xperia_services_opt_in_comm_checkbox=0x7f0a0065;
        public static final int xperia_services_privacy_policy_description=0x7f0a0063;
        public static final int xperia_services_privacy_policy_explanation=0x7f0a0064;
        public static final int xperia_services_privacy_policy_title=0x7f0a0062;
        public static final int xperia_services_promoted_apps=0x7f0a0069;
        public static final int xperia_services_screen_title=0x7f0a0068;
        public static final int xperia_services_skip_button=0x7f0a006c;
        public static final int xperia_services_tag_line=0x7f0a0060;
    }
    public static final class integer {
        public static final int checklist_add_and_remove_duration=0x7f0b0000;
        public static final int checklist_add_item_delay=0x7f0b0001;
        public static final int checklist_change_and_move_duration=0x7f0b0002;
        public static final int google_play_services_version=0x7f0b0003;
        public static final int navigation_dot_viewport_size=0x7f0b0004;
        public static final int welcome_animation_duration=0x7f0b0005;
        public static final int widget_animation_time=0x7f0b0006;
    }
    public static final class layout {
        public static final int checklist=0x7f030000;
        public static final int checklist_card=0x7f030001;
        public static final int checklist_footer=0x7f030002;
        public static final int debug_list_item=0x7f030003;
        public static final int introduction_widget_blinking=0x7f030004;
        public static final int introduction_widget_initial_loading=0x7f030005;
        public static final int introduction_widget_static=0x7f030006;
        public static final int learn=0x7f030007;
        public static final int learn_page=0x7f030008;
        public static final int learn_page_basics_edit_home=0x7f030009;
        public static final int learn_page_basics_home=0x7f03000a;
        public static final int learn_page_basics_imessage=0x7f03000b;
        public static final int learn_page_basics_navigation=0x7f03000c;
        public static final int learn_page_basics_support=0x7f03000d;
        public static final int learn_page_essentials_camera=0x7f03000e;
        public static final int learn_page_essentials_stamina=0x7f03000f;
        public static final int main=0x7f030010;
        public static final int personalization_page_clocks=0x7f030011;
        public static final int personalization_page_notification_header=0x7f030012;
        public static final int personalization_page_ringtone_header=0x7f030013;
        public static final int personalization_page_sound=0x7f030014;
        public static final int personalization_page_themes=0x7f030015;
        public static final int personalization_page_wallpaper=0x7f030016;
        public static final int personalization_page_wallpaper_item=0x7f030017;
        public static final int progress_indicator=0x7f030018;
        public static final int welcome=0x7f030019;
        public static final int widget_card=0x7f03001a;
        public static final int widget_card_welcome=0x7f03001b;
        public static final int xp_google_login=0x7f03001c;
        public static final int xp_list_dialog_with_bullets=0x7f03001d;
        public static final int xp_list_item_dialog_with_bullets=0x7f03001e;
        public static final int xp_list_item_xperia_services=0x7f03001f;
        public static final int xp_privacy_policy=0x7f030020;
        public static final int xp_services_main=0x7f030021;
        public static final int xperia_transfer_debug=0x7f030022;
    }
    public static final class menu {
        public static final int options=0x7f0e0000;
    }
}
