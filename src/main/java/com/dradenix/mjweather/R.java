package com.dradenix.mjweather;

public final class R {
    public static final class styleable {
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int DragTopLayout_dtlCaptureTop = 5;
        public static final int DragTopLayout_dtlCollapseOffset = 0;
        public static final int DragTopLayout_dtlDragContentView = 4;
        public static final int DragTopLayout_dtlOpen = 2;
        public static final int DragTopLayout_dtlOverDrag = 1;
        public static final int DragTopLayout_dtlTopView = 3;
        public static final int FancyCoverFlow_actionDistance = 5;
        public static final int FancyCoverFlow_maxRotation = 3;
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        public static final int FancyCoverFlow_unselectedScale = 2;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontal_spacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_vertical_spacing = 1;
        public static final int[] CustomShapeImageView = {
                2130771969, 2130771970
        };
        public static final int[] DragSortListView = {
                2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
                2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
                2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988
        };
        public static final int[] DragTopLayout = {
                2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994
        };
        public static final int[] FancyCoverFlow = {
                2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000
        };
        public static final int[] FlowLayout = {
                2130772001, 2130772002, 2130772003, 2130772004
        };
        public static final int[] FlowLayout_Layout = {
            16842931 //android.R.attr.layout_gravity
        };
        public static final int[] FlowLayout_LayoutParams = {
                2130772005, 2130772006, 2130772007
        };
        public static final int[] HorizontalListView = {
                16842976, 16843049, 16843685, 2130772008
        };
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int[] HorizontalScroller = {
                2130772009
        };
        public static final int HorizontalScroller_pageWidth = 0;
        public static final int[] ImageFlowLayout = {
            16842927 //android.R.attr.gravity
        };
        public static final int ImageFlowLayout_android_gravity = 0;
        public static final int[] ImgListView = {
                2130772010
        };
        public static final int ImgListView_headimage = 0;
        public static final int[] RecyclerView = {
                16842948, 2130772011, 2130772012, 2130772013, 2130772014
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerViewPager = {
                2130772015, 2130772016, 2130772017
        };
        public static final int RecyclerViewPager_rvp_flingFactor = 1;
        public static final int RecyclerViewPager_rvp_singlePageFling = 2;
        public static final int RecyclerViewPager_rvp_triggerOffset = 0;
        public static final int[] RoundCornerImageView = {
                2130772018
            };
        public static final int RoundCornerImageView_radius = 0;
        public static final int[] ScrollerControl = {
                2130772019, 2130772020, 2130772021, 2130772022, 2130772023
        };
        public static final int ScrollerControl_barColor = 0;
        public static final int ScrollerControl_fadeDelay = 2;
        public static final int ScrollerControl_fadeDuration = 3;
        public static final int ScrollerControl_highlightColor = 1;
        public static final int ScrollerControl_roundRectRadius = 4;
        public static final int[] SettingSwitchView = {
                2130772024
            };
        public static final int SettingSwitchView_WhichSwtich = 0;
        public static final int[] SwipeBackLayout = {
                2130772025, 2130772026, 2130772027, 2130772028, 2130772029
        };
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int[] Themes = {
                2130772030
            };
        public static final int Themes_waveViewStyle = 0;
        public static final int[] ViewfinderView = { };
        public static final int[] WaveView = {
                2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036
        };
        public static final int WaveView_above_wave_color = 0;
        public static final int WaveView_blow_wave_color = 1;
        public static final int WaveView_progress = 2;
        public static final int WaveView_wave_height = 4;
        public static final int WaveView_wave_hz = 5;
        public static final int WaveView_wave_length = 3;
        public static final int[] WeatherIconGridView = {
                2130772037, 2130772038
        };
        public static final int WeatherIconGridView_numColumns = 0;
        public static final int WeatherIconGridView_verticalSpacing = 1;
        public static final int[] com_dradenix_mjweather_view_shorttime_MarqueeView = {
                2130772039, 2130772040, 2130772041
        };
        public static final int com_dradenix_mjweather_view_shorttime_MarqueeView_autoStart = 2;
        public static final int com_dradenix_mjweather_view_shorttime_MarqueeView_pause = 1;
        public static final int com_dradenix_mjweather_view_shorttime_MarqueeView_speed = 0;
        public static final int[] roundedimageview = {
                2130772042, 2130772043, 2130772044, 2130772045
        };
        public static final int roundedimageview_border_inside_color = 2;
        public static final int roundedimageview_border_outside_color = 3;
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_out_border_thickness = 1;
    }

    public static final class xml {
        public static final int authenticator = 2131034112;
        public static final int moji_weather_widget_4x1 = 2131034113;
        public static final int moji_weather_widget_4x2 = 2131034114;
        public static final int moji_weather_widget_5x1 = 2131034115;
        public static final int moji_weather_widget_5x2 = 2131034116;
        public static final int notice_setting = 2131034117;
        public static final int syncadapter = 2131034118;
        public static final int weather_anim_setting = 2131034119;
        public static final int weather_scene_fine_day = 2131034120;
        public static final int weather_scene_fine_night = 2131034121;
        public static final int weather_scene_fog_and_haze = 2131034122;
        public static final int weather_scene_fog_day = 2131034123;
        public static final int weather_scene_fog_night = 2131034124;
        public static final int weather_scene_heavy_rain_night = 2131034125;
        public static final int weather_scene_moderate_rain_day = 2131034126;
        public static final int weather_scene_moderate_snow_night = 2131034127;
        public static final int weather_scene_na = 2131034128;
        public static final int weather_scene_rain_and_snow_night = 2131034129;
        public static final int weather_scene_shower_rain_night = 2131034130;
        public static final int weather_scene_shower_snow_night = 2131034131;
        public static final int weather_scene_slight_snow_night = 2131034132;
        public static final int weather_scene_storm_snow_night = 2131034133;
    }

    public static final class style {
        public static final int AcccountTipsText = 2131296262;
        public static final int AccountContent = 2131296263;
        public static final int AccountErrormsg = 2131296264;
        public static final int AccountSubmitBtn = 2131296265;
        public static final int ActRightIn = 2131296266;
        public static final int ActivityStyle_NoBg = 2131296257;
        public static final int AnimActivityTheme = 2131296267;
        public static final int Anim_scale = 2131296268;
        public static final int Animation_Activity_Translucent_Style = 2131296269;
        public static final int AppBaseTheme = 2131296256;
        public static final int AppRightIn = 2131296270;
        public static final int AppTheme = 2131296271;
        public static final int CSetCity = 2131296272;
        public static final int CityMgrText = 2131296273;
        public static final int CityMgrTextSmall = 2131296274;
        public static final int Common_dialog_windows = 2131296275;
        public static final int Daily_datail_windws = 2131296276;
        public static final int Dialog_Animation = 2131296277;
        public static final int Dialog_Fullscreen = 2131296278;
        public static final int FeelyouWindowAnimTheme = 2131296279;
        public static final int MojiAppTheme = 2131296280;
        public static final int MojiAppThemeBottomInBottomOut = 2131296282;
        public static final int MojiAppThemeLight = 2131296258;
        public static final int MojiAppThemeTranslucent = 2131296283;
        public static final int MojiAppThemeTransparent = 2131296284;
        public static final int MojiAppThemeTransparentBottomInBottomOut = 2131296285;
        public static final int MojiAppThemeTransparentfalse = 2131296286;
        public static final int MojiAppThemeWhite = 2131296287;
        public static final int MojiAppTheme_Main = 2131296281;
        public static final int MojiTotalTransparent = 2131296288;
        public static final int MojiTransparent = 2131296289;
        public static final int MojiTransparentfalse = 2131296290;
        public static final int MyActionBarTitleText = 2131296291;
        public static final int MyTheme_NoTitleBar_CustomBackground = 2131296259;
        public static final int NotificationContent = 2131296260;
        public static final int NotificationContentSpecial = 2131296292;
        public static final int NotificationTitle = 2131296261;
        public static final int NotificationTitleSpecial = 2131296293;
        public static final int PictureActivityTheme = 2131296294;
        public static final int ProgressBar_Mini = 2131296295;
        public static final int SharePlatformWindow = 2131296296;
        public static final int SwipeBackLayout = 2131296297;
        public static final int Theme_CPopupWindows = 2131296298;
        public static final int Theme_CSetCity = 2131296299;
        public static final int Theme_CityManagerActivity = 2131296300;
        public static final int Theme_alarm_alert = 2131296301;
        public static final int Translucent = 2131296302;
        public static final int Transparent = 2131296303;
        public static final int TransparentAndDim = 2131296304;
        public static final int WidgetTheme_Dialog = 2131296305;
        public static final int activity_introduce_shadow = 2131296306;
        public static final int activity_normal_title_shadow = 2131296307;
        public static final int alarm_set_week = 2131296308;
        public static final int anima_top_in_out = 2131296309;
        public static final int avatar_shop_tab_top = 2131296310;
        public static final int bottomIn_bottomOut_anim = 2131296311;
        public static final int common_edittext = 2131296312;
        public static final int dialog = 2131296313;
        public static final int dialog_animation = 2131296314;
        public static final int dialog_bottom = 2131296315;
        public static final int dialog_report = 2131296316;
        public static final int dialog_top = 2131296317;
        public static final int dialog_top_animation = 2131296318;
        public static final int fullscreenDialogTheme = 2131296319;
        public static final int index_cityname_shadow = 2131296320;
        public static final int liveview_tab_top = 2131296321;
        public static final int main_menu_anim = 2131296322;
        public static final int myDialogTheme = 2131296323;
        public static final int personalmsg_tab_top = 2131296324;
        public static final int popup_window_anim = 2131296325;
        public static final int progressBarHorizontal = 2131296326;
        public static final int progress_dialog_nobg_theme = 2131296327;
        public static final int ratingbar_customed = 2131296328;
        public static final int ratingbar_middle = 2131296329;
        public static final int ratingbar_smaller = 2131296330;
        public static final int rightIn_rightOut_anim = 2131296331;
        public static final int short_time_map_top_txt = 2131296332;
        public static final int skin_tab_top = 2131296333;
        public static final int text_black_shadow = 2131296334;
        public static final int text_tutorial_black_shadow = 2131296335;
        public static final int text_white_shadow = 2131296336;
        public static final int textview_pm_shadow = 2131296337;
        public static final int textview_shadow_black = 2131296338;
        public static final int toggleButton = 2131296339;
    }

    public static final class string {
        public static final int Auto_Location_Gps = 2131492864;
        public static final int CShareFail = 2131492865;
        public static final int C_degree_sign = 2131492866;
        public static final int Daily_Detail = 2131492867;
        public static final int Daily_Detail_Sunset_Sunrise = 2131492868;
        public static final int Moji_login = 2131492869;
        public static final int No_s_card = 2131492870;
        public static final int SD_or_picture_not_found = 2131492871;
        public static final int Setting_auto_share = 2131492872;
        public static final int Setting_auto_update = 2131492873;
        public static final int Setting_change_language = 2131492874;
        public static final int Setting_check_newversion = 2131492875;
        public static final int Setting_citydb_update_success = 2131492876;
        public static final int Setting_clear_success = 2131492877;
        public static final int Setting_current_version = 2131492878;
        public static final int Setting_desktop_InstallSkin_sdcard = 2131492879;
        public static final int Setting_desktop_widget_bg = 2131492880;
        public static final int Setting_desktop_widget_bg_org = 2131494498;
        public static final int Setting_friend_dynamic_summary = 2131492881;
        public static final int Setting_manual_clearCache = 2131492882;
        public static final int Setting_message_notification = 2131492883;
        public static final int Setting_night_model_summary = 2131492884;
        public static final int Setting_notice_aqi = 2131492885;
        public static final int Setting_notice_notification = 2131492886;
        public static final int Setting_notify_weather = 2131492887;
        public static final int Setting_push_total_summary = 2131492888;
        public static final int Setting_sent_suggestion = 2131492889;
        public static final int Setting_sent_suggestion_report_wrong_weather = 2131492890;
        public static final int Setting_shortcut = 2131492891;
        public static final int Setting_shortcut_camera = 2131492892;
        public static final int Setting_shortcut_wallpaper = 2131492893;
        public static final int Setting_sns_draftbox = 2131492894;
        public static final int Setting_unusual_weather_morning = 2131494499;
        public static final int Setting_unusual_weather_night = 2131494500;
        public static final int Setting_unusual_weather_warn = 2131494501;
        public static final int Setting_weather_clock = 2131492895;
        public static final int Sina_login = 2131492896;
        public static final int Tencent_login = 2131492897;
        public static final int Toast_updating = 2131492898;
        public static final int VoicePlayData = 2131492899;
        public static final int VoiceUpdateData = 2131492900;
        public static final int Widget_check_Nocity = 2131492901;
        public static final int Widget_check_city = 2131492902;
        public static final int abandon = 2131492903;
        public static final int about_activity_no_web_tips = 2131492904;
        public static final int about_us = 2131492905;
        public static final int account_login_fail = 2131492906;
        public static final int account_login_out = 2131492907;
        public static final int account_login_third = 2131492908;
        public static final int account_mail_register_account_norm = 2131492909;
        public static final int account_mail_register_title = 2131492910;
        public static final int account_not_exist = 2131492911;
        public static final int account_not_norm = 2131492912;
        public static final int account_not_norm_phone_num = 2131492913;
        public static final int account_null = 2131492914;
        public static final int account_personal_info_mail = 2131492915;
        public static final int account_personalinfo_idname = 2131492916;
        public static final int account_personalinfo_safename = 2131492917;
        public static final int account_personalinfo_title = 2131492918;
        public static final int account_phone_login = 2131492919;
        public static final int account_phone_quick_login_protocel_agree = 2131492920;
        public static final int account_phone_register = 2131492921;
        public static final int account_regist_third = 2131492922;
        public static final int account_register_phone_first = 2131492923;
        public static final int account_register_phone_validate_num = 2131492924;
        public static final int account_register_protocel_agree = 2131492925;
        public static final int account_register_protocol = 2131492926;
        public static final int account_repeat = 2131492927;
        public static final int account_ret_psd_third_party = 2131492928;
        public static final int account_retrieve_email_tip_1 = 2131492929;
        public static final int account_retrieve_pass_by_email = 2131492930;
        public static final int account_retrieve_psd_code_title = 2131492931;
        public static final int account_retrieve_psd_third_party = 2131492932;
        public static final int account_send_sms_to = 2131492933;
        public static final int account_third_party_modiry_title = 2131492934;
        public static final int account_validate_code_dialog_message = 2131492935;
        public static final int account_validate_code_dialog_wait = 2131492936;
        public static final int account_validate_code_null = 2131492937;
        public static final int account_validate_phone_registed = 2131492938;
        public static final int account_verify_code_lengh = 2131492939;
        public static final int account_verigy_code_sended = 2131492940;
        public static final int acount_bind_email_email_hint = 2131492941;
        public static final int acount_bind_email_tipd = 2131492942;
        public static final int acount_bind_email_title = 2131492943;
        public static final int acount_modify_email_not_right = 2131492944;
        public static final int acount_modify_email_send_second_tips = 2131492945;
        public static final int acount_modify_phone_account_error = 2131492946;
        public static final int acount_modify_phone_account_hint = 2131492947;
        public static final int acount_modify_phone_account_second_tips = 2131492948;
        public static final int acount_modify_phone_account_second_title = 2131492949;
        public static final int acount_modify_phone_account_tips = 2131492950;
        public static final int acount_modify_phone_account_title = 2131492951;
        public static final int active_airnut = 2131492952;
        public static final int activity_attend_num = 2131492953;
        public static final int activity_attend_num_max = 2131492954;
        public static final int activity_center = 2131492955;
        public static final int activity_end_time = 2131492956;
        public static final int activity_has_finish = 2131492957;
        public static final int activity_have = 2131492958;
        public static final int activity_people_join = 2131492959;
        public static final int activity_refresh_title_text = 2131492960;
        public static final int activity_type_feed = 2131492961;
        public static final int activity_type_moji = 2131492962;
        public static final int activity_type_moquan = 2131492963;
        public static final int activity_type_shijing = 2131492964;
        public static final int add_address = 2131494502;
        public static final int add_attention_failed = 2131492965;
        public static final int add_attention_success = 2131492966;
        public static final int add_city = 2131492967;
        public static final int add_city_edit_text = 2131492968;
        public static final int add_city_no_city = 2131492969;
        public static final int add_city_over_9 = 2131494503;
        public static final int add_moji_view = 2131492970;
        public static final int address = 2131494504;
        public static final int address_error = 2131492971;
        public static final int address_manager = 2131492972;
        public static final int after = 2131492973;
        public static final int ago_days = 2131492974;
        public static final int ago_publish_days = 2131492975;
        public static final int ago_publish_just = 2131492976;
        public static final int ago_publish_minute = 2131492977;
        public static final int ago_publish_out = 2131492978;
        public static final int ago_publish_today = 2131492979;
        public static final int ago_publish_yesterday = 2131492980;
        public static final int air_nut_apply_agree = 2131492981;
        public static final int air_nut_apply_agree_not = 2131492982;
        public static final int air_nut_apply_or_not = 2131492983;
        public static final int air_nut_cancle_confirm = 2131492984;
        public static final int air_nut_card_attention = 2131492985;
        public static final int air_nut_card_location = 2131492986;
        public static final int air_nut_card_running = 2131492987;
        public static final int air_nut_card_scan_to_attention = 2131492988;
        public static final int air_nut_card_station_owner = 2131492989;
        public static final int air_nut_find_near_nut = 2131492990;
        public static final int air_nut_good = 2131492991;
        public static final int air_nut_manager = 2131492992;
        public static final int air_nut_need_improve = 2131492993;
        public static final int air_nut_out_manager = 2131492994;
        public static final int air_nut_rank = 2131492995;
        public static final int air_nut_rename = 2131492996;
        public static final int air_nut_search_station_name = 2131492997;
        public static final int air_nut_staioncard_share = 2131492998;
        public static final int air_nut_staioncard_share_other = 2131492999;
        public static final int air_nut_station = 2131493000;
        public static final int air_nut_system_version = 2131493001;
        public static final int air_nut_topic = 2131493002;
        public static final int air_quality = 2131493003;
        public static final int airnut = 2131493004;
        public static final int airnut_apply = 2131493005;
        public static final int airnut_desc = 2131494505;
        public static final int airnut_download_no_wifi = 2131494506;
        public static final int airnut_download_version_error = 2131494507;
        public static final int airnut_downloaded = 2131494508;
        public static final int airnut_no_data = 2131493006;
        public static final int alarm_animation = 2131493007;
        public static final int alarm_default_label = 2131493008;
        public static final int alarm_remainder_less_than_one_minute = 2131493009;
        public static final int alarm_remainder_time_tail = 2131493010;
        public static final int album = 2131494509;
        public static final int album_no_photo = 2131494510;
        public static final int alert = 2131493011;
        public static final int alert_has_cancled = 2131493012;
        public static final int alipay = 2131493013;
        public static final int all_air_quality_objective_good = 2131493014;
        public static final int all_comment = 2131494511;
        public static final int all_country = 2131493015;
        public static final int all_photos = 2131493016;
        public static final int all_topic_comment = 2131494512;
        public static final int all_topic_list = 2131494513;
        public static final int all_vote_topic_comment = 2131494514;
        public static final int already = 2131493017;
        public static final int am = 2131493018;
        public static final int animation_force_ok = 2131493019;
        public static final int app_downloading = 2131493020;
        public static final int app_name = 2131493021;
        public static final int app_store = 2131493022;
        public static final int apply_btn = 2131493023;
        public static final int appstore_app_detail_title = 2131493024;
    }
}
