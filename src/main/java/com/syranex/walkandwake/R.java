package com.syranex.walkandwake;

public final class R {
    public static final class array {
        public static final int sensitivity_preference = 0x7f090000;
        public static final int sensitivity_preference_values = 0x7f090001;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int mapType=0x7f010002;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f05000a;
        public static final int common_signin_btn_text_light=0x7f05000b;
    }
    public static final class dimen {
        public static final int activity_newAlarmButton_margin=0x7f0a0000;
        public static final int ad_height=0x7f0a0006;
        public static final int days_textview_size=0x7f0a0005;
        public static final int toggleButton_height=0x7f0a0003;
        public static final int toggleButton_width=0x7f0a0002;
        public static final int topBar_height=0x7f0a0001;
        public static final int top_margin=0x7f0a0004;
    }
    public static final class drawable {
        public static final int alarm_button=0x7f020000;
        public static final int alarm_button_off=0x7f020001;
        public static final int alarm_button_on=0x7f020002;
        public static final int alarm_name_background=0x7f020003;
        public static final int alarm_type_background=0x7f020004;
        public static final int arrow_button=0x7f020005;
        public static final int box_check=0x7f020006;
        public static final int box_checked=0x7f020007;
        public static final int box_unchecked=0x7f020008;
        public static final int cancel_save_button=0x7f020009;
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
        public static final int day_button_background_off=0x7f020022;
        public static final int day_button_background_on=0x7f020023;
        public static final int ic_launcher=0x7f020024;
        public static final int ic_plusone_medium_off_client=0x7f020025;
        public static final int ic_plusone_small_off_client=0x7f020026;
        public static final int ic_plusone_standard_off_client=0x7f020027;
        public static final int ic_plusone_tall_off_client=0x7f020028;
        public static final int listview_background=0x7f020029;
        public static final int main_activity_background=0x7f02002a;
        public static final int mainactivity_background_noalarm=0x7f02002b;
        public static final int minus_button=0x7f02002c;
        public static final int new_alarm_background=0x7f02002d;
        public static final int new_alarm_button=0x7f02002e;
        public static final int plus_button=0x7f02002f;
        public static final int repeat_alarm_background=0x7f020030;
        public static final int set_distance_background=0x7f020031;
        public static final int set_distance_button=0x7f020032;
        public static final int set_distance_edit_text=0x7f020033;
        public static final int time_picker_background=0x7f020034;
        public static final int top_bar=0x7f020035;
    }
    public static final class id {
        public static final int adBannerLayout=0x7f060005;
        public static final int buttonAlarmTone=0x7f060024;
        public static final int buttonMainActivityNewAlarm=0x7f06000a;
        public static final int buttonMenuSettingsSetTone=0x7f060029;
        public static final int buttonNewAlarmCancel=0x7f060013;
        public static final int buttonNewAlarmSave=0x7f060015;
        public static final int buttonSetDistance=0x7f060027;
        public static final int buttonSetDistanceMinus=0x7f06002d;
        public static final int buttonSetDistancePlus=0x7f06002b;
        public static final int buttonSetDistanceSet=0x7f06002e;
        public static final int checkBoxRepeatAlarmWeekly=0x7f060021;
        public static final int editTextAlarmName=0x7f060016;
        public static final int editTextSetDistance=0x7f06002c;
        public static final int hybrid=0x7f060004;
        public static final int linearLayoutMainActivityTopBar=0x7f060006;
        public static final int listViewAlarmsList=0x7f060009;
        public static final int listViewMenuSettings=0x7f060028;
        public static final int menu_credits=0x7f060030;
        public static final int menu_help=0x7f06002f;
        public static final int menu_settings=0x7f060031;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int relativeLayoutMainActivity=0x7f060008;
        public static final int satellite=0x7f060002;
        public static final int terrain=0x7f060003;
        public static final int textViewAbout=0x7f060010;
        public static final int textViewAlarmName=0x7f06000d;
        public static final int textViewAlarmTime=0x7f06000b;
        public static final int textViewAlarmTone=0x7f060022;
        public static final int textViewAlarmToneSet=0x7f060023;
        public static final int textViewAppName=0x7f060007;
        public static final int textViewDaysOfTheWeek=0x7f06000e;
        public static final int textViewHow=0x7f060012;
        public static final int textViewNewAlarm=0x7f060014;
        public static final int textViewRepeatAlarm=0x7f060018;
        public static final int textViewRepeatWeekly=0x7f060020;
        public static final int textViewSetDistance=0x7f060025;
        public static final int textViewSetDistanceDescription=0x7f06002a;
        public static final int textViewSetDistanceSet=0x7f060026;
        public static final int textViewVersion=0x7f060011;
        public static final int textViewWalkDistance=0x7f06000c;
        public static final int timePickerSetTime=0x7f060017;
        public static final int toggleButtonAlarmToggle=0x7f06000f;
        public static final int toggleButtonRepeatAlarmFriday=0x7f06001d;
        public static final int toggleButtonRepeatAlarmMonday=0x7f060019;
        public static final int toggleButtonRepeatAlarmSaturday=0x7f06001e;
        public static final int toggleButtonRepeatAlarmSunday=0x7f06001f;
        public static final int toggleButtonRepeatAlarmThursday=0x7f06001c;
        public static final int toggleButtonRepeatAlarmTuesday=0x7f06001a;
        public static final int toggleButtonRepeatAlarmWednesday=0x7f06001b;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int alarm_list_view=0x7f030001;
        public static final int menu_credits=0x7f030002;
        public static final int menu_help=0x7f030003;
        public static final int new_alarm=0x7f030004;
        public static final int set_alarm_tone=0x7f030005;
        public static final int set_distance=0x7f030006;
        public static final int splash=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int Fr=0x7f070029;
        public static final int Friday=0x7f07004b;
        public static final int Mo=0x7f070025;
        public static final int Monday=0x7f070047;
        public static final int Sa=0x7f07002a;
        public static final int Saturday=0x7f07004c;
        public static final int Su=0x7f07002b;
        public static final int Sunday=0x7f07004d;
        public static final int Th=0x7f070028;
        public static final int Thursday=0x7f07004a;
        public static final int Tu=0x7f070026;
        public static final int Tuesday=0x7f070048;
        public static final int We=0x7f070027;
        public static final int Wednesday=0x7f070049;
        public static final int about_content=0x7f07006b;
        public static final int about_this_app=0x7f07006a;
        public static final int add_alarm=0x7f070021;
        public static final int admob_id=0x7f07001b;
        public static final int again_to=0x7f070077;
        public static final int alarm_name=0x7f07002d;
        public static final int alarm_tone=0x7f070064;
        public static final int app_name=0x7f07001a;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int back=0x7f070076;
        public static final int cancel=0x7f070020;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int credits_developed_by=0x7f07003d;
        public static final int credits_syranex_email=0x7f07003f;
        public static final int credits_syranex_team=0x7f07003e;
        public static final int credits_syranex_web=0x7f070040;
        public static final int days_of_the_week=0x7f07002e;
        public static final int distance_description=0x7f070023;
        public static final int edit_alarm=0x7f070045;
        public static final int empty_string=0x7f07002c;
        public static final int enter_alarm_name=0x7f070030;
        public static final int every=0x7f070041;
        public static final int everyday=0x7f070042;
        public static final int exit=0x7f070078;
        public static final int extra_high=0x7f070052;
        public static final int extra_low=0x7f07005a;
        public static final int feet=0x7f070037;
        public static final int feet_to_stop_alarm=0x7f07005e;
        public static final int five=0x7f070036;
        public static final int getting_alarm_tones=0x7f070079;
        public static final int help_about_content=0x7f07003a;
        public static final int help_about_heading=0x7f070039;
        public static final int help_how_content=0x7f07003c;
        public static final int help_how_heading=0x7f07003b;
        public static final int help_version_content=0x7f070069;
        public static final int help_version_heading=0x7f070068;
        public static final int high=0x7f070055;
        public static final int higher=0x7f070054;
        public static final int how_content=0x7f07006f;
        public static final int how_to_use=0x7f07006e;
        public static final int in_this_version=0x7f07006c;
        public static final int low=0x7f070057;
        public static final int lower=0x7f070058;
        public static final int medium=0x7f070056;
        public static final int menu_credits=0x7f070032;
        public static final int menu_help=0x7f070031;
        public static final int menu_settings=0x7f070033;
        public static final int minus_sign=0x7f070035;
        public static final int new_alarm=0x7f07001c;
        public static final int new_version_toast=0x7f070074;
        public static final int one_week=0x7f070043;
        public static final int please_walk=0x7f07005d;
        public static final int plus_sign=0x7f070034;
        public static final int press=0x7f070075;
        public static final int remove_alarm=0x7f070046;
        public static final int repeat_alarm=0x7f07001d;
        public static final int repeat_weekly=0x7f07001e;
        public static final int ringtone_error=0x7f07005c;
        public static final int sampleTime=0x7f070024;
        public static final int save=0x7f070022;
        public static final int select_alarm_tone=0x7f070065;
        public static final int selected_alarm=0x7f070044;
        public static final int sensitivity_setting=0x7f07004f;
        public static final int sensitivity_setting_details=0x7f070050;
        public static final int sensitivity_setting_title=0x7f070051;
        public static final int sensivity_alert=0x7f070070;
        public static final int sensivity_alert_dialog_message=0x7f070071;
        public static final int sensor_not_found=0x7f07005b;
        public static final int set_alarm_tone=0x7f070066;
        public static final int set_distance=0x7f070038;
        public static final int set_sensivity_now=0x7f070072;
        public static final int skip=0x7f070073;
        public static final int snooze=0x7f07005f;
        public static final int steps_settings_title=0x7f07004e;
        public static final int stop_alarm=0x7f070060;
        public static final int stop_distance=0x7f07001f;
        public static final int stop_shaking=0x7f070062;
        public static final int tone_name=0x7f070067;
        public static final int version_content=0x7f07006d;
        public static final int very_high=0x7f070053;
        public static final int very_low=0x7f070059;
        public static final int wake_up=0x7f070061;
        public static final int walk_distance=0x7f07002f;
        public static final int walk_in_line=0x7f070063;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int Theme_Dialog=0x7f0b0002;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
