package com.jalvarex.app;

public final class R {
    public static final class attr {
        public static final int circleCrop=0x7f010002;
        public static final int imageAspectRatio=0x7f010001;
        public static final int imageAspectRatioAdjust=0x7f010000;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f060000;
        public static final int common_signin_btn_dark_text_default=0x7f060001;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060004;
        public static final int common_signin_btn_default_background=0x7f060005;
        public static final int common_signin_btn_light_text_default=0x7f060006;
        public static final int common_signin_btn_light_text_disabled=0x7f060007;
        public static final int common_signin_btn_light_text_focused=0x7f060008;
        public static final int common_signin_btn_light_text_pressed=0x7f060009;
        public static final int common_signin_btn_text_dark=0x7f06000a;
        public static final int common_signin_btn_text_light=0x7f06000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int add_normal=0x7f020001;
        public static final int add_pressed=0x7f020002;
        public static final int bluebg=0x7f020003;
        public static final int btn_blue=0x7f020004;
        public static final int btn_grey=0x7f020005;
        public static final int btn_magenta=0x7f020006;
        public static final int busyc=0x7f020007;
        public static final int common_full_open_on_phone=0x7f020008;
        public static final int common_ic_googleplayservices=0x7f020009;
        public static final int common_signin_btn_icon_dark=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000e;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000f;
        public static final int common_signin_btn_icon_focus_light=0x7f020010;
        public static final int common_signin_btn_icon_light=0x7f020011;
        public static final int common_signin_btn_icon_normal_dark=0x7f020012;
        public static final int common_signin_btn_icon_normal_light=0x7f020013;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020014;
        public static final int common_signin_btn_icon_pressed_light=0x7f020015;
        public static final int common_signin_btn_text_dark=0x7f020016;
        public static final int common_signin_btn_text_disabled_dark=0x7f020017;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020019;
        public static final int common_signin_btn_text_disabled_light=0x7f02001a;
        public static final int common_signin_btn_text_focus_dark=0x7f02001b;
        public static final int common_signin_btn_text_focus_light=0x7f02001c;
        public static final int common_signin_btn_text_light=0x7f02001d;
        public static final int common_signin_btn_text_normal_dark=0x7f02001e;
        public static final int common_signin_btn_text_normal_light=0x7f02001f;
        public static final int common_signin_btn_text_pressed_dark=0x7f020020;
        public static final int common_signin_btn_text_pressed_light=0x7f020021;
        public static final int hi_launcher=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int ic_launcher480by480=0x7f020024;
        public static final int locate=0x7f020025;
        public static final int locate_normal=0x7f020026;
        public static final int locate_pressed=0x7f020027;
        public static final int speak=0x7f020028;
        public static final int speak_normal=0x7f020029;
        public static final int speak_pressed=0x7f02002a;
        public static final int synd_accept=0x7f02002b;
        public static final int transport=0x7f02002c;
        public static final int transport_normal=0x7f02002d;
        public static final int transport_pressed=0x7f02002e;
    }
    public static final class id {
        public static final int ButtonAddComment=0x7f0a001e;
        public static final int ButtonFacebook=0x7f0a0020;
        public static final int ButtonRefresh=0x7f0a000f;
        public static final int ButtonSavePlace=0x7f0a000b;
        public static final int ButtonSavePlaceComment=0x7f0a001a;
        public static final int ButtonSignIn=0x7f0a0015;
        public static final int ButtonSignUp=0x7f0a0016;
        public static final int ButtonSuggestRoute=0x7f0a001f;
        public static final int ButtonTitle=0x7f0a0021;
        public static final int CheckBoxResponse=0x7f0a0006;
        public static final int EditTextCompanyName=0x7f0a0028;
        public static final int EditTextEmailAddress=0x7f0a0013;
        public static final int EditTextMessage=0x7f0a000d;
        public static final int EditTextPassword=0x7f0a0014;
        public static final int EditTextPlaceComment=0x7f0a0019;
        public static final int EditTextPlaceDescription=0x7f0a000a;
        public static final int EditTextPlaceName=0x7f0a0008;
        public static final int EditTextRouteDest=0x7f0a0026;
        public static final int EditTextRouteNo=0x7f0a0024;
        public static final int LinearLayout02=0x7f0a0010;
        public static final int LinearLayout03=0x7f0a0012;
        public static final int ScrollView01=0x7f0a0005;
        public static final int TextViewTitle=0x7f0a0007;
        public static final int TextViewTitle2=0x7f0a0009;
        public static final int TextViewTitle2bbb=0x7f0a0027;
        public static final int TextViewTitle2j=0x7f0a0025;
        public static final int adjust_height=0x7f0a0000;
        public static final int adjust_width=0x7f0a0001;
        public static final int app_logo=0x7f0a0011;
        public static final int content_mission=0x7f0a0003;
        public static final int editplace=0x7f0a0031;
        public static final int facebook=0x7f0a002c;
        public static final int helptext=0x7f0a0034;
        public static final int ib=0x7f0a0004;
        public static final int imageButton1=0x7f0a0018;
        public static final int item1=0x7f0a002f;
        public static final int item_destination=0x7f0a0029;
        public static final int item_station=0x7f0a002b;
        public static final int item_timenew=0x7f0a002a;
        public static final int item_title=0x7f0a0023;
        public static final int listx=0x7f0a0017;
        public static final int myresponsestext=0x7f0a0032;
        public static final int none=0x7f0a0002;
        public static final int placelist_refresh=0x7f0a002e;
        public static final int play=0x7f0a001c;
        public static final int quittext=0x7f0a002d;
        public static final int sendButton=0x7f0a000e;
        public static final int service_no=0x7f0a0022;
        public static final int stop=0x7f0a001d;
        public static final int suggestnewroute=0x7f0a0030;
        public static final int text=0x7f0a0033;
        public static final int textView1=0x7f0a001b;
        public static final int webview=0x7f0a000c;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int activity_disclaimer=0x7f030000;
        public static final int addplace=0x7f030001;
        public static final int chat=0x7f030002;
        public static final int editplacelayout=0x7f030003;
        public static final int listplaceholder=0x7f030004;
        public static final int loginform=0x7f030005;
        public static final int main=0x7f030006;
        public static final int news=0x7f030007;
        public static final int placecommentform=0x7f030008;
        public static final int placelistholder=0x7f030009;
        public static final int radio=0x7f03000a;
        public static final int showplace=0x7f03000b;
        public static final int showwall=0x7f03000c;
        public static final int signupform=0x7f03000d;
        public static final int stopslistplaceholder=0x7f03000e;
        public static final int stopsxmlist=0x7f03000f;
        public static final int suggestroute=0x7f030010;
        public static final int transport=0x7f030011;
        public static final int transportlist=0x7f030012;
        public static final int webbrowser=0x7f030013;
        public static final int xmlist=0x7f030014;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
        public static final int placelistmenu=0x7f090001;
        public static final int showmaintransportmenu=0x7f090002;
        public static final int showplacemenu=0x7f090003;
        public static final int stoplistmenu=0x7f090004;
        public static final int transportmnu=0x7f090005;
    }
    public static final class string {
        public static final int app_name=0x7f040020;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f040021;
        public static final int auth_google_play_services_client_google_display_name=0x7f040022;
        public static final int common_android_wear_notification_needs_update_text=0x7f040000;
        public static final int common_android_wear_update_text=0x7f040001;
        public static final int common_android_wear_update_title=0x7f040002;
        public static final int common_google_play_services_api_unavailable_text=0x7f040003;
        public static final int common_google_play_services_enable_button=0x7f040004;
        public static final int common_google_play_services_enable_text=0x7f040005;
        public static final int common_google_play_services_enable_title=0x7f040006;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f040007;
        public static final int common_google_play_services_install_button=0x7f040008;
        public static final int common_google_play_services_install_text_phone=0x7f040009;
        public static final int common_google_play_services_install_text_tablet=0x7f04000a;
        public static final int common_google_play_services_install_title=0x7f04000b;
        public static final int common_google_play_services_invalid_account_text=0x7f04000c;
        public static final int common_google_play_services_invalid_account_title=0x7f04000d;
        public static final int common_google_play_services_needs_enabling_title=0x7f04000e;
        public static final int common_google_play_services_network_error_text=0x7f04000f;
        public static final int common_google_play_services_network_error_title=0x7f040010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f040011;
        public static final int common_google_play_services_notification_ticker=0x7f040012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f040013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f040014;
        public static final int common_google_play_services_unknown_issue=0x7f040015;
        public static final int common_google_play_services_unsupported_text=0x7f040016;
        public static final int common_google_play_services_unsupported_title=0x7f040017;
        public static final int common_google_play_services_update_button=0x7f040018;
        public static final int common_google_play_services_update_text=0x7f040019;
        public static final int common_google_play_services_update_title=0x7f04001a;
        public static final int common_google_play_services_updating_text=0x7f04001b;
        public static final int common_google_play_services_updating_title=0x7f04001c;
        public static final int common_open_on_phone=0x7f04001d;
        public static final int common_signin_button_text=0x7f04001e;
        public static final int common_signin_button_text_long=0x7f04001f;
        public static final int hello=0x7f040023;
        public static final int speak_button=0x7f040024;
        public static final int voice_recognition_prompt=0x7f040025;
        public static final int voice_recognition_results=0x7f040026;
        public static final int whereami_button=0x7f040027;
    }
    public static final class style {
        public static final int ButtonText=0x7f080000;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
}
