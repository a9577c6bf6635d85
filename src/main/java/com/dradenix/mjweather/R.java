package com.dradenix.mjweather;

/**
 * \brief 资源文件
 */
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
        public static final int nut_input_code_error=0x7f0c033b;
        public static final int nut_input_no_content=0x7f0c033c;
        public static final int nut_input_out_of_limit=0x7f0c033d;
        public static final int nut_just_refresh=0x7f0c033e;
        public static final int nut_keep_config_model_to_start=0x7f0c033f;
        public static final int nut_load_failed=0x7f0c0340;
        public static final int nut_locating=0x7f0c0341;
        public static final int nut_location_failed=0x7f0c0342;
        public static final int nut_location_succeed=0x7f0c0343;
        public static final int nut_moist_alarm=0x7f0c0344;
        public static final int nut_moji_web_address=0x7f0c0345;
        public static final int nut_name_change_succeed=0x7f0c0346;
        public static final int nut_name_of=0x7f0c0347;
        public static final int nut_name_suffix=0x7f0c0348;
        public static final int nut_night_check_time_setting=0x7f0c0349;
        public static final int nut_no_actived_to_exit=0x7f0c034a;
        public static final int nut_no_alarm=0x7f0c034b;
        public static final int nut_no_gag_user=0x7f0c034c;
        public static final int nut_no_know_qrcode=0x7f0c034d;
        public static final int nut_no_name=0x7f0c034e;
        public static final int nut_no_scan_qrcode=0x7f0c034f;
        public static final int nut_no_wifi=0x7f0c0350;
        public static final int nut_no_wifi_password=0x7f0c0351;
        public static final int nut_no_wifi_password_to_connect=0x7f0c0352;
        public static final int nut_open_gps_update_accuracy=0x7f0c0353;
        public static final int nut_open_window_breathe_air=0x7f0c0354;
        public static final int nut_open_window_change_air=0x7f0c0355;
        public static final int nut_out_is_scaning=0x7f0c0356;
        public static final int nut_out_pair_succeed=0x7f0c0357;
        public static final int nut_out_paired=0x7f0c0358;
        public static final int nut_out_search_succeed=0x7f0c0359;
        public static final int nut_pair_location_failed=0x7f0c035a;
        public static final int nut_people=0x7f0c035b;
        public static final int nut_permission_all=0x7f0c035c;
        public static final int nut_permission_apply=0x7f0c035d;
        public static final int nut_permission_no=0x7f0c035e;
        public static final int nut_permission_setting=0x7f0c035f;
        public static final int nut_phone_no_wifi=0x7f0c0360;
        public static final int nut_phone_one_wifi=0x7f0c0361;
        public static final int nut_please_choose_city=0x7f0c0362;
        public static final int nut_please_input_detail_address=0x7f0c0363;
        public static final int nut_pm_alarm=0x7f0c0364;
        public static final int nut_qrcode_card=0x7f0c0365;
        public static final int nut_qrcode_create_error=0x7f0c0366;
        public static final int nut_reload_data=0x7f0c0367;
        public static final int nut_reset=0x7f0c0368;
        public static final int nut_reset_description=0x7f0c0369;
        public static final int nut_sard_allow_visit=0x7f0c036a;
        public static final int nut_sard_no_visit=0x7f0c036b;
        public static final int nut_sard_owner_setting=0x7f0c036c;
        public static final int nut_scan_error=0x7f0c036d;
        public static final int nut_scaning_out_bind=0x7f0c036e;
        public static final int nut_scaning_out_find_again=0x7f0c036f;
        public static final int nut_scaning_out_find_hard=0x7f0c0370;
        public static final int nut_scaning_out_keep_run=0x7f0c0371;
        public static final int nut_search_name_no=0x7f0c0372;
        public static final int nut_search_result=0x7f0c0373;
        public static final int nut_select_auto_check_time=0x7f0c0374;
        public static final int nut_setting_time=0x7f0c0375;
        public static final int nut_share_air_nut=0x7f0c0376;
        public static final int nut_start_activate=0x7f0c0377;
        public static final int nut_station_manager=0x7f0c0378;
        public static final int nut_temp_high_alarm=0x7f0c0379;
        public static final int nut_temp_low_alarm=0x7f0c037a;
        public static final int nut_toast_seconds=0x7f0c037b;
        public static final int nut_use_default_name=0x7f0c037c;
        public static final int nut_word_low_five=0x7f0c037d;
        public static final int nut_word_more_twenty=0x7f0c037e;

        public static final int ok=0x7f0c037f;
        public static final int one_yuan=0x7f0c0380;
        public static final int online_member=0x7f0c0755;
        public static final int only_host=0x7f0c0756;
        public static final int only_hot_photo=0x7f0c0381;
        public static final int open=0x7f0c0382;
        public static final int open_game_downd_start=0x7f0c0383;
        public static final int open_game_downing=0x7f0c0384;
        public static final int open_location_permission=0x7f0c0385;
        public static final int open_moji=0x7f0c0386;
        public static final int open_page_fail=0x7f0c0387;
        public static final int org3_widget_date=0x7f0c0757;
        public static final int other_air_nut=0x7f0c0388;
        public static final int other_attention_null=0x7f0c0389;
        public static final int other_city_topic=0x7f0c0758;
        public static final int other_fans_null=0x7f0c038a;
        public static final int other_fans_null_come=0x7f0c038b;
        public static final int other_topic=0x7f0c0759;
        public static final int outdoor=0x7f0c038c;
        public static final int outline=0x7f0c038d;
        public static final int owner_cancel_attention=0x7f0c038e;
        public static final int owner_home_clear_size=0x7f0c038f;
        public static final int owner_home_clear_sucess_toast_last=0x7f0c0390;
        public static final int owner_home_clear_sucess_toast_pre=0x7f0c0391;
        public static final int owner_home_clear_title=0x7f0c0392;
        public static final int owner_home_clear_title_done=0x7f0c0393;
        public static final int owner_home_click_login=0x7f0c0394;
        public static final int owner_message_des_feed_last=0x7f0c0395;
        public static final int owner_message_des_feed_pre=0x7f0c0396;
        public static final int owner_message_detail_feed_title=0x7f0c0397;
        public static final int owner_message_feed=0x7f0c0398;
        public static final int owner_my_service=0x7f0c075a;
        public static final int owner_share_account=0x7f0c0399;
        public static final int page=0x7f0c075b;
        public static final int parameter_error_no_split=0x7f0c039a;
        public static final int parse_data_error=0x7f0c039b;
        public static final int password_forget=0x7f0c039c;
        public static final int password_forget_mark=0x7f0c039d;
        public static final int password_null=0x7f0c039e;
        public static final int pay_fail_tryagain=0x7f0c039f;
        public static final int pay_free=0x7f0c03a0;
        public static final int pay_mo_bi=0x7f0c03a1;
        public static final int pay_result_wait=0x7f0c03a2;
        public static final int pay_success=0x7f0c03a3;
        public static final int people_attention=0x7f0c03a4;
        public static final int people_join=0x7f0c075c;
        public static final int people_num=0x7f0c075d;
        public static final int people_praise=0x7f0c075e;
        public static final int percent_sign=0x7f0c03a5;
        public static final int personalNoPictureTextView=0x7f0c03a6;
        public static final int personal_add_attention=0x7f0c03a7;
        public static final int personal_info=0x7f0c075f;
        public static final int personal_info_homepage_today=0x7f0c03a8;
        public static final int personal_info_modify=0x7f0c03a9;
        public static final int personal_other_no_attention=0x7f0c03aa;
        public static final int personal_take_first_photo=0x7f0c03ab;
        public static final int phone_cant_modify=0x7f0c03ac;
        public static final int phone_not_null=0x7f0c03ad;
        public static final int phone_quick_login=0x7f0c03ae;
        public static final int photographer_attention_all=0x7f0c03af;
        public static final int photoshare_edit_dialog_edit_text=0x7f0c0760;
        public static final int photoshare_edit_edit=0x7f0c0761;
        public static final int photoshare_edit_weather=0x7f0c0762;
        public static final int photoshare_edit_weather_title=0x7f0c0763;
        public static final int photoshare_label_animal=0x7f0c0764;
        public static final int photoshare_label_architectrue=0x7f0c0765;
        public static final int photoshare_label_people=0x7f0c0766;
        public static final int photoshare_label_plant=0x7f0c0767;
        public static final int photoshare_label_scene=0x7f0c0768;
        public static final int photoshare_label_title=0x7f0c0769;
        public static final int photoshare_label_weather=0x7f0c076a;
        public static final int photoshare_location_async=0x7f0c076b;
        public static final int photoshare_titlebar_next=0x7f0c076c;
        public static final int pic_save_failed=0x7f0c03b0;
        public static final int pic_save_successed=0x7f0c03b1;
        public static final int picture_deleted=0x7f0c03b2;
        public static final int picture_get_failed=0x7f0c03b3;
        public static final int picture_prepareing=0x7f0c03b4;
        public static final int please_add_address=0x7f0c076d;
        public static final int please_check_your_network=0x7f0c03b5;
        public static final int please_select_label=0x7f0c076e;
        public static final int please_select_reason=0x7f0c076f;
        public static final int please_try_to_pull_refresh=0x7f0c03b6;
        public static final int please_wating=0x7f0c03b7;
        public static final int plugins_effect=0x7f0c03b8;
        public static final int plugins_hot_area_custom=0x7f0c03b9;
        public static final int pm=0x7f0c03ba;
        public static final int pm_describe_1=0x7f0c03bb;
        public static final int pm_describe_2=0x7f0c03bc;
        public static final int pm_describe_3=0x7f0c03bd;
        public static final int pm_describe_4=0x7f0c03be;
        public static final int pm_describe_5=0x7f0c03bf;
        public static final int pm_describe_6=0x7f0c03c0;
        public static final int pm_describe_7=0x7f0c03c1;
        public static final int pm_pi=0x7f0c03c2;
        public static final int polutant=0x7f0c03c3;
        public static final int post_num=0x7f0c0770;
        public static final int post_nums=0x7f0c0771;
        public static final int praise_not_reached=0x7f0c03c4;
        public static final int praise_one=0x7f0c03c5;
        public static final int precipitation_in=0x7f0c0772;
        public static final int precipitation_mm=0x7f0c0773;
        public static final int press_again_to_exit=0x7f0c03c6;
        public static final int pressure=0x7f0c03c7;
        public static final int pressure_hpa=0x7f0c0774;
        public static final int pressure_torr=0x7f0c0775;
        public static final int preview_skin_error=0x7f0c03c8;
        public static final int primary_polutant=0x7f0c03c9;
        public static final int promotion=0x7f0c0776;
        public static final int psd_min_length=0x7f0c03ca;
        public static final int psw_difference=0x7f0c03cb;
        public static final int publish=0x7f0c03cc;
        public static final int publish_fail_title=0x7f0c03cd;
        public static final int pull_to_refresh_1=0x7f0c0777;
        public static final int push_splash_into_weather=0x7f0c03ce;
        public static final int rain_trend=0x7f0c03cf;
        public static final int rank_in_cities=0x7f0c03d0;
        public static final int rate_for_me=0x7f0c03d1;
        public static final int rate_for_me_ba=0x7f0c03d2;
        public static final int rate_for_me_word=0x7f0c03d3;
        public static final int rc_download_fail=0x7f0c03d4;
        public static final int rc_download_success=0x7f0c03d5;
        public static final int rc_download_success_install=0x7f0c03d6;
        public static final int rc_downloading=0x7f0c03d7;
        public static final int rc_nosdcardOrProtocted=0x7f0c03d8;
        public static final int rc_progress_text=0x7f0c0778;
        public static final int read=0x7f0c0779;
        public static final int real_scene=0x7f0c03d9;
        public static final int real_scene_share_pic_des=0x7f0c03da;
        public static final int real_scene_share_pic_title=0x7f0c03db;
        public static final int real_scene_share_toast=0x7f0c03dc;
        public static final int reason=0x7f0c077a;
        public static final int reason_1=0x7f0c077b;
        public static final int reason_2=0x7f0c077c;
        public static final int reason_3=0x7f0c077d;
        public static final int reason_4=0x7f0c077e;
        public static final int reason_5=0x7f0c077f;
        public static final int rebind_phone_for_already_bind_content=0x7f0c03dd;
        public static final int rebinding_tips=0x7f0c03de;
        public static final int recommend_app=0x7f0c03df;
        public static final int recommend_coterie=0x7f0c0780;
        public static final int recommend_skin_name=0x7f0c03e0;
        public static final int recomment=0x7f0c0781;
        public static final int refresh=0x7f0c0782;
        public static final int refresh_fail=0x7f0c03e1;
        public static final int refresh_loading_liveview=0x7f0c03e2;
        public static final int refresh_pull_down=0x7f0c03e3;
        public static final int refuse=0x7f0c0783;
        public static final int reg_nick_condition=0x7f0c03e4;
        public static final int reg_psd_condition=0x7f0c03e5;
        public static final int reg_use_mail=0x7f0c03e6;
        public static final int regist_failed_retry=0x7f0c03e7;
        public static final int register=0x7f0c03e8;
        public static final int register_failed=0x7f0c03e9;
        public static final int register_phone=0x7f0c03ea;
        public static final int register_success=0x7f0c03eb;
        public static final int register_weibo_info=0x7f0c03ec;
        public static final int reload_topic=0x7f0c0784;
        public static final int remind=0x7f0c03ed;
        public static final int reply=0x7f0c03ee;
        public static final int reply_my_comment=0x7f0c0785;
        public static final int reply_my_topic=0x7f0c0786;
        public static final int reply_you=0x7f0c03ef;
        public static final int report=0x7f0c0787;
        public static final int republish=0x7f0c03f0;
        public static final int request_failure=0x7f0c03f1;
        public static final int request_success=0x7f0c03f2;
        public static final int resent_verify_code_after_second=0x7f0c03f3;
        public static final int reset_psw=0x7f0c03f4;
        public static final int restore_default_setting=0x7f0c03f5;
        public static final int ret_psd_fail=0x7f0c03f6;
        public static final int retrieve_pass_for_login_fail=0x7f0c03f7;
        public static final int retrieve_psd_activity_title=0x7f0c03f8;
        public static final int retrieve_psd_btn=0x7f0c03f9;
        public static final int retry=0x7f0c03fa;
        public static final int return_to_root_forum_for_more_content=0x7f0c0788;
        public static final int same_time_share=0x7f0c03fb;
        public static final int save=0x7f0c03fc;
        public static final int save_picture_fail_msg=0x7f0c03fd;
        public static final int save_success=0x7f0c0789;
        public static final int scan_air_nut=0x7f0c03fe;
        public static final int scene_preview_change_bg_tips=0x7f0c03ff;
        public static final int sea_level=0x7f0c078a;
        public static final int search=0x7f0c0400;
        public static final int search_cant_null=0x7f0c0401;
        public static final int search_friend=0x7f0c0402;
        public static final int search_from_net=0x7f0c0403;
        public static final int search_more_weather=0x7f0c078b;
        public static final int search_no_results=0x7f0c0404;
        public static final int search_record=0x7f0c078c;
        public static final int searching_from_net=0x7f0c0405;
        public static final int second=0x7f0c0406;
        public static final int second_ago_msg=0x7f0c0407;
        public static final int seconds_ago_msg=0x7f0c0408;
        public static final int secret=0x7f0c078d;
        public static final int see_big_picture=0x7f0c078e;
        public static final int see_city_topic=0x7f0c078f;
        public static final int select_label=0x7f0c0790;
        public static final int select_label_required=0x7f0c0791;
        public static final int send_blog=0x7f0c0409;
        public static final int send_like_comment=0x7f0c0792;
        public static final int send_suggest_no_comment=0x7f0c040a;
        public static final int send_to=0x7f0c0793;
        public static final int send_topic=0x7f0c0794;
        public static final int send_topic_fail=0x7f0c040b;
        public static final int send_topic_num=0x7f0c0795;
        public static final int send_type_liveview=0x7f0c0796;
        public static final int send_type_topic=0x7f0c0797;
        public static final int send_verify_code=0x7f0c040c;
        public static final int server_updating=0x7f0c040d;
        public static final int setting_about_forum=0x7f0c040e;
        public static final int setting_about_privacy=0x7f0c040f;
        public static final int setting_about_weibo=0x7f0c0410;
        public static final int setting_alarm_vibrate=0x7f0c0411;
        public static final int setting_animation_preview=0x7f0c0412;
        public static final int setting_exit_clear_memory=0x7f0c0413;
        public static final int setting_share_content=0x7f0c0414;
        public static final int setting_transform_language=0x7f0c0415;
        public static final int setting_units_setup=0x7f0c0416;
        public static final int setting_volume_try_volume=0x7f0c0417;
        public static final int settings=0x7f0c0418;
        public static final int sex=0x7f0c0798;
        public static final int share=0x7f0c0419;
        public static final int share_account_bind=0x7f0c041a;
        public static final int share_account_sina_weibo=0x7f0c041b;
        public static final int share_account_teng_weibo=0x7f0c041c;
        public static final int share_add_city_dialog_title=0x7f0c041d;
        public static final int share_add_shotpic=0x7f0c041e;
        public static final int share_alert=0x7f0c041f;
        public static final int share_aqi=0x7f0c0420;
        public static final int share_city=0x7f0c0421;
        public static final int share_city_null=0x7f0c0422;
        public static final int share_forcast_type0=0x7f0c0423;
        public static final int share_forcast_type1=0x7f0c0424;
        public static final int share_forcast_type2=0x7f0c0425;
        public static final int share_forecast_days=0x7f0c0426;
        public static final int share_from_to=0x7f0c0427;
        public static final int share_high_tide=0x7f0c0799;
        public static final int share_input_personal_regards=0x7f0c0428;
        public static final int share_low_temp=0x7f0c0429;
        public static final int share_low_tide=0x7f0c079a;
        public static final int share_others_picture_to_sns=0x7f0c042a;
        public static final int share_personal_regards=0x7f0c042b;
        public static final int share_pick_photo=0x7f0c042c;
        public static final int share_platform3=0x7f0c079b;
        public static final int share_realscene=0x7f0c042d;
        public static final int share_sns=0x7f0c042e;
        public static final int share_take_photo=0x7f0c042f;
        public static final int share_tide=0x7f0c079c;
        public static final int share_tide_range=0x7f0c079d;
        public static final int share_time=0x7f0c0430;
        public static final int share_to=0x7f0c0431;
        public static final int share_to_blog_error_bind_error=0x7f0c0432;
        public static final int share_to_blog_error_code=0x7f0c0433;
        public static final int share_to_blog_error_network_failed=0x7f0c0434;
        public static final int share_to_blog_error_network_failed_exception=0x7f0c0435;
        public static final int share_to_blog_error_same_content=0x7f0c0436;
        public static final int share_tody=0x7f0c0437;
        public static final int share_tomorrow=0x7f0c0438;
        public static final int share_tonight=0x7f0c0439;
        public static final int share_unusual_weather=0x7f0c043a;
        public static final int share_warning_text=0x7f0c043b;
        public static final int share_weather=0x7f0c043c;
        public static final int shin_count=0x7f0c043d;
        public static final int shop_comment_content=0x7f0c043e;
        public static final int shop_comment_score=0x7f0c043f;
        public static final int shop_comment_title=0x7f0c0440;
        public static final int short_data_default=0x7f0c079e;
        public static final int short_day_ago_msg=0x7f0c0441;
        public static final int short_hour=0x7f0c0442;
        public static final int short_hour_ago_msg=0x7f0c0443;
        public static final int short_minute_ago_msg=0x7f0c0444;
        public static final int short_month_ago_msg=0x7f0c0445;
        public static final int short_second_ago_msg=0x7f0c0446;
        public static final int short_time_1hour=0x7f0c079f;
        public static final int short_time_H5_toast=0x7f0c07a0;
        public static final int short_time_beta=0x7f0c0447;
        public static final int short_time_call_bus=0x7f0c07a1;
        public static final int short_time_call_food=0x7f0c07a2;
        public static final int short_time_call_taxi=0x7f0c07a3;
        public static final int short_time_comment_num=0x7f0c07a4;
        public static final int short_time_estimate=0x7f0c07a5;
        public static final int short_time_explain_descript=0x7f0c07a6;
        public static final int short_time_explain_iknow=0x7f0c07a7;
        public static final int short_time_explain_in_test=0x7f0c07a8;
        public static final int short_time_explain_please_feedback=0x7f0c07a9;
        public static final int short_time_explain_whatis=0x7f0c07aa;
        public static final int short_time_feedback=0x7f0c0448;
        public static final int short_time_feedback_bad_btn=0x7f0c07ab;
        public static final int short_time_feedback_dialog_cancle=0x7f0c0449;
        public static final int short_time_feedback_dialog_confirm=0x7f0c044a;
        public static final int short_time_feedback_dialog_negate=0x7f0c044b;
        public static final int short_time_feedback_dialog_tv1=0x7f0c044c;
        public static final int short_time_feedback_dialog_tv2=0x7f0c044d;
        public static final int short_time_feedback_event=0x7f0c07ac;
        public static final int short_time_feedback_failed=0x7f0c044e;
        public static final int short_time_feedback_good=0x7f0c07ad;
        public static final int short_time_feedback_good_again=0x7f0c07ae;
        public static final int short_time_feedback_good_btn=0x7f0c07af;
        public static final int short_time_feedback_hint=0x7f0c07b0;
        public static final int short_time_feedback_loading=0x7f0c044f;
        public static final int short_time_feedback_success=0x7f0c0450;
        public static final int short_time_forecast=0x7f0c0451;
        public static final int short_time_forecast_invalid=0x7f0c0452;
        public static final int short_time_friend=0x7f0c0453;
        public static final int short_time_future_1hour=0x7f0c07b1;
        public static final int short_time_guess_you_need=0x7f0c07b2;
        public static final int short_time_invite_cannot_getcode=0x7f0c07b3;
        public static final int short_time_invite_code_failed=0x7f0c07b4;
        public static final int short_time_invite_description=0x7f0c07b5;
        public static final int short_time_invite_failed=0x7f0c07b6;
        public static final int short_time_invite_failed_server=0x7f0c07b7;
        public static final int short_time_invite_item1=0x7f0c07b8;
        public static final int short_time_invite_item2=0x7f0c07b9;
        public static final int short_time_invite_item3=0x7f0c07ba;
        public static final int short_time_invite_join=0x7f0c07bb;
        public static final int short_time_invite_notin=0x7f0c07bc;
        public static final int short_time_invite_success=0x7f0c07bd;
        public static final int short_time_invite_success_description=0x7f0c07be;
        public static final int short_time_invite_title=0x7f0c07bf;
        public static final int short_time_invite_unknown_error=0x7f0c07c0;
        public static final int short_time_invite_verify_code=0x7f0c07c1;
        public static final int short_time_invite_verify_code_blur=0x7f0c07c2;
        public static final int short_time_map_earth_somewhere=0x7f0c07c3;
        public static final int short_time_map_feedback_txt=0x7f0c07c4;
        public static final int short_time_map_map_mode=0x7f0c07c5;
        public static final int short_time_map_mapmode=0x7f0c07c6;
        public static final int short_time_map_radar=0x7f0c07c7;
        public static final int short_time_map_txt_big=0x7f0c07c8;
        public static final int short_time_map_txt_rain_mode=0x7f0c07c9;
        public static final int short_time_map_txt_small=0x7f0c07ca;
        public static final int short_time_net_error=0x7f0c07cb;
        public static final int short_time_no_data=0x7f0c0454;
        public static final int short_time_refeedback_not_alowed=0x7f0c0455;
        public static final int short_time_same_rain=0x7f0c07cc;
        public static final int short_time_statement=0x7f0c0456;
        public static final int short_time_unknow_area=0x7f0c07cd;
        public static final int short_time_will_close=0x7f0c07ce;
        public static final int short_time_your_location=0x7f0c07cf;
        public static final int short_year_ago_msg=0x7f0c0457;
        public static final int show_avatar=0x7f0c0458;
        public static final int sign=0x7f0c0459;
        public static final int sign_info=0x7f0c045a;
        public static final int sign_too_long=0x7f0c045b;
        public static final int silenced_comment_fail=0x7f0c07d0;
        public static final int silenced_skin_ok=0x7f0c07d1;
        public static final int similar_recommend=0x7f0c07d2;
        public static final int sina_authorization_cancled=0x7f0c045c;
        public static final int sina_authorization_for_retrievepsd=0x7f0c045d;
        public static final int sina_authorization_overdue=0x7f0c045e;
        public static final int skin=0x7f0c045f;
        public static final int skin_author_detail=0x7f0c0460;
        public static final int skin_author_personal_count=0x7f0c0461;
        public static final int skin_author_postname=0x7f0c0462;
        public static final int skin_back_confim=0x7f0c0463;
        public static final int skin_back_recmt=0x7f0c0464;
        public static final int skin_binding_email_tips=0x7f0c0465;
        public static final int skin_binding_phone_btn=0x7f0c0466;
        public static final int skin_binding_phone_num_tips=0x7f0c0467;
        public static final int skin_binding_phone_send=0x7f0c0468;
        public static final int skin_binding_phone_verify_code_text=0x7f0c0469;
        public static final int skin_consum_price_num=0x7f0c07d3;
        public static final int skin_copying=0x7f0c046a;
        public static final int skin_default=0x7f0c046b;
        public static final int skin_delete_error=0x7f0c046c;
        public static final int skin_dialog_tilte=0x7f0c046d;
        public static final int skin_downLoad_num_default=0x7f0c046e;
        public static final int skin_download_cancle=0x7f0c046f;
        public static final int skin_download_num=0x7f0c0470;
        public static final int skin_downloading=0x7f0c0471;
        public static final int skin_downloading_for_new_detail=0x7f0c0472;
        public static final int skin_editor_recommend=0x7f0c0473;
        public static final int skin_exception=0x7f0c0474;
        public static final int skin_get_error=0x7f0c0475;
        public static final int skin_how_to_install_skin_from_sd=0x7f0c0476;
        public static final int skin_input_name_owner=0x7f0c0477;
        public static final int skin_introduction=0x7f0c0478;
        public static final int skin_is_using=0x7f0c0479;
    }
    public static final class layout {
        public static final int item_weather_now_wind_humidity = 0x7f0300fb;
        public static final int item_zaker_channel_my = 0x7f0300fc;
        public static final int item_zaker_channel_my_header = 0x7f0300fd;
        public static final int item_zaker_channel_other = 0x7f0300fe;
        public static final int item_zaker_channel_other_header = 0x7f0300ff;
        public static final int item_zaker_pushmanager = 0x7f030100;
        public static final int item_zakerfragment_banner = 0x7f030101;
        public static final int item_zakerfragment_footer = 0x7f030102;
        public static final int item_zakerfragment_top = 0x7f030103;
        public static final int item_zakerfragment_zaker_0_3 = 0x7f030104;
        public static final int item_zakerfragment_zaker_1_2 = 0x7f030105;
        public static final int layout_account_setting = 0x7f030106;
        public static final int layout_activity_add_city_result = 0x7f030107;
        public static final int layout_activity_header = 0x7f030108;
        public static final int layout_activity_introduce = 0x7f030109;
        public static final int layout_activity_near_now = 0x7f03010a;
        public static final int layout_airnut_apply_msg_item = 0x7f03010b;
        public static final int layout_alarm_alert_fragment = 0x7f03010c;
        public static final int layout_appstore_base_fragment = 0x7f03010d;
        public static final int layout_appstore_comment_piclist = 0x7f03010e;
        public static final int layout_appstore_selector = 0x7f03010f;
        public static final int layout_aqi_head = 0x7f030110;
        public static final int layout_aqi_observation_item = 0x7f030111;
        public static final int layout_aqi_sort = 0x7f030112;
        public static final int layout_avatar_dialog = 0x7f030113;
        public static final int layout_avatar_shop = 0x7f030114;
        public static final int layout_city_liveview_header = 0x7f030115;
        public static final int layout_clear_memory_dialog = 0x7f030116;
        public static final int layout_clear_memory_done_dialog = 0x7f030117;
        public static final int layout_common_comment = 0x7f030118;
        public static final int layout_common_comment_only = 0x7f030119;
        public static final int layout_common_pic_info = 0x7f03011a;
        public static final int layout_coteriefragment = 0x7f03011b;
        public static final int layout_credit_banner_toast = 0x7f03011c;
        public static final int layout_credit_pop_toast = 0x7f03011d;
        public static final int layout_custom_date_picker_dialog = 0x7f03011e;
        public static final int layout_custom_hotarea = 0x7f03011f;
        public static final int layout_custom_time_picker_dialog = 0x7f030120;
        public static final int layout_daily_detail_festvial_layout = 0x7f030121;
        public static final int layout_daily_detail_single = 0x7f030122;
        public static final int layout_discussfragment = 0x7f030123;
        public static final int layout_empty = 0x7f030124;
        public static final int layout_everyday_weather_dialog = 0x7f030125;
        public static final int layout_feed_normal_header = 0x7f030126;
        public static final int layout_feed_normal_header_for_h5 = 0x7f030127;
        public static final int layout_feed_topic_header = 0x7f030128;
        public static final int layout_feeditem_app_recommend = 0x7f030129;
        public static final int layout_feeditem_app_recommend_item = 0x7f03012a;
        public static final int layout_feeditem_cardad = 0x7f03012b;
        public static final int layout_feeditem_citycoterie = 0x7f03012c;
        public static final int layout_feeditem_citycoterie_topic = 0x7f03012d;
        public static final int layout_feeditem_cooperate = 0x7f03012e;
        public static final int layout_feeditem_manage = 0x7f03012f;
        public static final int layout_feeditem_news = 0x7f030130;
        public static final int layout_feeditem_realscene = 0x7f030131;
        public static final int layout_feeditem_stream = 0x7f030132;
        public static final int layout_feeditem_topic = 0x7f030133;
        public static final int layout_friend_dynamic = 0x7f030134;
        public static final int layout_hot_liveview_header = 0x7f030135;
        public static final int layout_hot_pglist_item = 0x7f030136;
        public static final int layout_hot_picture_subject = 0x7f030137;
        public static final int layout_index_view = 0x7f030138;
        public static final int layout_item_change_language = 0x7f030139;
        public static final int layout_item_change_voice_language = 0x7f03013a;
        public static final int layout_item_feed_history_news = 0x7f03013b;
        public static final int layout_life_item = 0x7f03013c;
        public static final int layout_limite_num_item = 0x7f03013d;
        public static final int layout_list_item_feed_manager = 0x7f03013e;
        public static final int layout_live_weather_photo_share = 0x7f03013f;
        public static final int layout_liveview_search_fragment = 0x7f030140;
        public static final int layout_main_title_bar_content = 0x7f030141;
        public static final int layout_manaul_share = 0x7f030142;
        public static final int layout_manual_share_text = 0x7f030143;
        public static final int layout_me_ad = 0x7f030144;
        public static final int layout_no_voice_data = 0x7f030145;
        public static final int layout_personal_attention = 0x7f030146;
        public static final int layout_personal_header2 = 0x7f030147;
        public static final int layout_personal_info = 0x7f030148;
        public static final int layout_personal_msg_selector = 0x7f030149;
        public static final int layout_personal_sharesetting = 0x7f03014a;
        public static final int layout_personal_tab = 0x7f03014b;
        public static final int layout_photographer_grid = 0x7f03014c;
        public static final int layout_photographer_list = 0x7f03014d;
        public static final int layout_photographer_list_item1 = 0x7f03014e;
        public static final int layout_photographer_list_item2 = 0x7f03014f;
        public static final int layout_pictrue_fragment_share = 0x7f030150;
        public static final int layout_picture_flow_item = 0x7f030151;
        public static final int layout_picture_show = 0x7f030152;
        public static final int layout_pm_index = 0x7f030153;
        public static final int layout_push_splash = 0x7f030154;
        public static final int layout_realscene_custom_view = 0x7f030155;
        public static final int layout_scene_pic_custom_view = 0x7f030156;
        public static final int layout_search_keyword_fragment = 0x7f030157;
        public static final int layout_search_result_forcast_wind = 0x7f030158;
        public static final int layout_search_result_fragment = 0x7f030159;
        public static final int layout_search_result_weather_under_temperature = 0x7f03015a;
        public static final int layout_search_weather_city_fragment = 0x7f03015b;
        public static final int layout_setting = 0x7f03015c;
        public static final int layout_setting_message_notification = 0x7f03015d;
        public static final int layout_setting_notify = 0x7f03015e;
        public static final int layout_share_setting = 0x7f03015f;
        public static final int layout_share_type2 = 0x7f030160;
        public static final int layout_short_time_bottom = 0x7f030161;
        public static final int layout_short_time_event = 0x7f030162;
        public static final int layout_short_time_no_data = 0x7f030163;
        public static final int layout_similar_recommend = 0x7f030164;
        public static final int layout_skin_dialog = 0x7f030165;
        public static final int layout_skin_image_show = 0x7f030166;
        public static final int layout_skin_setting = 0x7f030167;
        public static final int layout_sns = 0x7f030168;
        public static final int layout_sns_base_liveview = 0x7f030169;
        public static final int layout_sns_base_more_liveview = 0x7f03016a;
        public static final int layout_sns_city_liveview = 0x7f03016b;
        public static final int layout_sns_comment = 0x7f03016c;
        public static final int layout_sns_divider_footview = 0x7f03016d;
        public static final int layout_sns_draft = 0x7f03016e;
        public static final int layout_sns_draft_msg_item = 0x7f03016f;
        public static final int layout_sns_hot_liveview = 0x7f030170;
        public static final int layout_sns_login = 0x7f030171;
        public static final int layout_sns_personal_msg = 0x7f030172;
        public static final int layout_sns_personal_msg_item = 0x7f030173;
        public static final int layout_sns_personal_photos_item = 0x7f030174;
        public static final int layout_sns_piccm_detail = 0x7f030175;
        public static final int layout_sns_piclist = 0x7f030176;
        public static final int layout_sns_picture = 0x7f030177;
        public static final int layout_sns_picture_fragment = 0x7f030178;
        public static final int layout_sns_pictureflow = 0x7f030179;
        public static final int layout_sns_praise_list = 0x7f03017a;
        public static final int layout_sns_register_mail = 0x7f03017b;
        public static final int layout_sns_retrievepsw = 0x7f03017c;
        public static final int layout_splash = 0x7f03017d;
        public static final int layout_subject_onepicture = 0x7f03017e;
        public static final int layout_suggest = 0x7f03017f;
        public static final int layout_unit = 0x7f030180;
        public static final int layout_unusual_weather_dialog2 = 0x7f030181;
        public static final int layout_unusual_weather_share = 0x7f030182;
        public static final int layout_userappeal = 0x7f030183;
        public static final int layout_voice_content = 0x7f030184;
        public static final int layout_voice_content_item = 0x7f030185;
        public static final int layout_voice_content_notify = 0x7f030186;
        public static final int layout_voice_date = 0x7f030187;
        public static final int layout_voice_setting = 0x7f030188;
        public static final int layout_weather_alert = 0x7f030189;
        public static final int layout_weather_alert_item = 0x7f03018a;
        public static final int layout_weather_content = 0x7f03018b;
        public static final int layout_weather_feedback = 0x7f03018c;
        public static final int layout_weather_top = 0x7f03018d;
        public static final int layout_weathericon_item = 0x7f03018e;
        public static final int layout_wind_item = 0x7f03018f;
        public static final int life_empty_view = 0x7f030190;
        public static final int list_item_city = 0x7f030191;
        public static final int liveview_item = 0x7f030192;
        public static final int liveview_search_list_item = 0x7f030193;
        public static final int liveview_tutorial = 0x7f030194;
        public static final int loading_view = 0x7f030195;
        public static final int loading_view_black = 0x7f030196;
        public static final int loading_view_feed = 0x7f030197;
        public static final int main_tab_item_view = 0x7f030198;
        public static final int map_layout = 0x7f030199;
        public static final int menu_new_topic = 0x7f03019a;
        public static final int menu_topic_more = 0x7f03019b;
        public static final int message_detail_list_item = 0x7f03019c;
        public static final int modify_persional_info_activity = 0x7f03019d;
        public static final int moji_ad_style_five = 0x7f03019e;
        public static final int moji_ad_style_four = 0x7f03019f;
        public static final int moji_ad_style_one = 0x7f0301a0;
        public static final int moji_ad_style_six = 0x7f0301a1;
        public static final int moji_ad_style_three = 0x7f0301a2;
        public static final int moji_ad_style_two = 0x7f0301a3;
        public static final int moji_article_ad_style_crystal_five = 0x7f0301a4;
        public static final int moji_article_ad_style_crystal_four = 0x7f0301a5;
        public static final int moji_article_ad_style_five = 0x7f0301a6;
        public static final int moji_article_ad_style_four = 0x7f0301a7;
        public static final int moji_article_ad_style_one = 0x7f0301a8;
        public static final int moji_article_ad_style_six = 0x7f0301a9;
        public static final int moji_article_ad_style_three = 0x7f0301aa;
        public static final int moji_article_ad_style_two = 0x7f0301ab;
        public static final int moji_city_ad_style_three = 0x7f0301ac;
        public static final int moji_city_ad_style_two = 0x7f0301ad;
        public static final int my_comment_list_item = 0x7f0301ae;
        public static final int my_friend_menu = 0x7f0301af;
        public static final int new_topic_image_item = 0x7f0301b0;
        public static final int new_topic_menu = 0x7f0301b1;
        public static final int notification_inc = 0x7f0301b2;
        public static final int notification_no_city = 0x7f0301b3;
        public static final int notification_no_city1 = 0x7f0301b4;
        public static final int notification_no_city_special = 0x7f0301b5;
        public static final int notification_no_data = 0x7f0301b6;
        public static final int notification_no_data1 = 0x7f0301b7;
        public static final int notification_no_data_special = 0x7f0301b8;
        public static final int notification_view1_expand_huawei = 0x7f0301b9;
        public static final int notification_view1_expand_huawei_p7 = 0x7f0301ba;
        public static final int notification_view1_expand_new = 0x7f0301bb;
        public static final int notification_view1_expand_new_special = 0x7f0301bc;
        public static final int notification_view1_narrow = 0x7f0301bd;
        public static final int notification_view1_new = 0x7f0301be;
        public static final int notification_view1_new_special = 0x7f0301bf;
        public static final int notification_view1_short_new = 0x7f0301c0;
        public static final int notification_view1_short_new_special = 0x7f0301c1;
        public static final int notification_view_expand_new = 0x7f0301c2;
        public static final int notification_view_huawei = 0x7f0301c3;
        public static final int notification_view_huawei_p7 = 0x7f0301c4;
        public static final int notification_view_new = 0x7f0301c5;
        public static final int notification_view_short_huawei = 0x7f0301c6;
        public static final int notification_view_short_huawei_p7 = 0x7f0301c7;
        public static final int other_hot_topic_list_item = 0x7f0301c8;
        public static final int owner_home_pager_ad_item = 0x7f0301c9;
        public static final int owner_home_pager_list_item = 0x7f0301ca;
        public static final int pageturning_h = 0x7f0301cb;
        public static final int pageturning_m = 0x7f0301cc;
        public static final int pageturning_time = 0x7f0301cd;
        public static final int personal_attention_fans_item = 0x7f0301ce;
        public static final int personal_grid_view_item = 0x7f0301cf;
        public static final int personal_photo_footer = 0x7f0301d0;
        public static final int personal_photo_header = 0x7f0301d1;
        public static final int phone_register_first_activity = 0x7f0301d2;
        public static final int phone_register_second_activity = 0x7f0301d3;
        public static final int phone_register_thrid_activity = 0x7f0301d4;
        public static final int pictrue_report_dialog = 0x7f0301d5;
        public static final int picture_show_menu = 0x7f0301d6;
        public static final int pm_index_menu = 0x7f0301d7;
        public static final int pop_firstrun_auto_location = 0x7f0301d8;
        public static final int pop_firstrun_succeed_location = 0x7f0301d9;
        public static final int popup_share_platforms = 0x7f0301da;
        public static final int pt_h_static = 0x7f0301db;
        public static final int pt_m_static = 0x7f0301dc;
        public static final int pt_time_static = 0x7f0301dd;
        public static final int pull_to_refresh_header = 0x7f0301de;
        public static final int recommend_notification = 0x7f0301df;
        public static final int recommend_notification_9 = 0x7f0301e0;
        public static final int screen_shot = 0x7f0301e1;
        public static final int search_tagview = 0x7f0301e2;
        public static final int search_weather_webview = 0x7f0301e3;
        public static final int set_third_part_info_activity = 0x7f0301e4;
        public static final int setting_about = 0x7f0301e5;
        public static final int setting_clearcahce_pop = 0x7f0301e6;
        public static final int share_dialog_grid_item = 0x7f0301e7;
        public static final int share_menu = 0x7f0301e8;
        public static final int shop_comment_activity = 0x7f0301e9;
        public static final int shop_comment_menu = 0x7f0301ea;
        public static final int shop_comment_photo_view_menu = 0x7f0301eb;
        public static final int shop_comment_photos_item = 0x7f0301ec;
        public static final int shop_comment_view_photos_activity = 0x7f0301ed;
        public static final int shop_menu = 0x7f0301ee;
        public static final int shop_wx_pay_result_activity = 0x7f0301ef;
        public static final int short_time_map_info_window = 0x7f0301f0;
        public static final int shorttime_forecast_feedback_dialog = 0x7f0301f1;
        public static final int shorttime_forecast_menu = 0x7f0301f2;
        public static final int simple_list_item_single_choice = 0x7f0301f3;
        public static final int skin_appaly_loading_view = 0x7f0301f4;
        public static final int skin_author_detail = 0x7f0301f5;
        public static final int skin_author_detail_banner = 0x7f0301f6;
        public static final int skin_author_detail_love = 0x7f0301f7;
        public static final int skin_author_item = 0x7f0301f8;
        public static final int skin_author_others_crafts = 0x7f0301f9;
        public static final int skin_binding_phone_first_activity = 0x7f0301fa;
        public static final int skin_binding_phone_second_activity = 0x7f0301fb;
        public static final int skin_category = 0x7f0301fc;
        public static final int skin_detail_blank_footerview = 0x7f0301fd;
        public static final int skin_detail_layout = 0x7f0301fe;
        public static final int skin_detail_menu = 0x7f0301ff;
        public static final int skin_discorver_banner = 0x7f030200;
        public static final int skin_from_local_layout = 0x7f030201;
        public static final int skin_hot_rank_activity = 0x7f030202;
        public static final int skin_hottest = 0x7f030203;
        public static final int skin_install_from_sd_item = 0x7f030204;
        public static final int skin_item_listview_head = 0x7f030205;
        public static final int skin_loading_view = 0x7f030206;
        public static final int skin_local_banner = 0x7f030207;
        public static final int skin_mob_center_activity = 0x7f030208;
        public static final int skin_mob_center_query_activity = 0x7f030209;
        public static final int skin_modify_phone_first_activity = 0x7f03020a;
        public static final int skin_modify_phone_second_activity = 0x7f03020b;
        public static final int skin_modify_phone_third_activity = 0x7f03020c;
        public static final int skin_order_other_menu = 0x7f03020d;
        public static final int skin_order_popupwindow = 0x7f03020e;
        public static final int skin_query_consum_list_adapter = 0x7f03020f;
        public static final int skin_query_list_adapter = 0x7f030210;
        public static final int skin_search_new = 0x7f030211;
        public static final int skin_selector_menu = 0x7f030212;
        public static final int skin_tab_selector = 0x7f030213;
        public static final int skin_toprecommend = 0x7f030214;
        public static final int skin_yet_buy = 0x7f030215;
        public static final int skinlist = 0x7f030216;
        public static final int skinlist_personal = 0x7f030217;
        public static final int sns_msg_menu = 0x7f030218;
        public static final int sns_picture_menu = 0x7f030219;
        public static final int sns_praise_list_item = 0x7f03021a;
        public static final int sns_subject_list = 0x7f03021b;
        public static final int sns_subject_list_jtem = 0x7f03021c;
        public static final int stub_list_fail_layout = 0x7f03021d;
        public static final int subject_detail_menu = 0x7f03021e;
        public static final int tag_new_topic = 0x7f03021f;
        public static final int tide_detail_title_bar = 0x7f030220;
        public static final int tide_detail_watch_point_layout = 0x7f030221;
        public static final int title_bar = 0x7f030222;
        public static final int title_bar_avatar_shop_setting = 0x7f030223;
        public static final int title_share_menu = 0x7f030224;
        public static final int topic_banner_header = 0x7f030225;
        public static final int topic_detail_loading_view = 0x7f030226;
        public static final int topic_for_h5_item = 0x7f030227;
        public static final int topic_header = 0x7f030228;
        public static final int topic_image_item = 0x7f030229;
        public static final int topic_item = 0x7f03022a;
        public static final int topic_list_header_item = 0x7f03022b;
        public static final int topic_list_item_new = 0x7f03022c;
        public static final int topic_list_select_popupwindow = 0x7f03022d;
        public static final int topic_loading_view = 0x7f03022e;
        public static final int topic_menu = 0x7f03022f;
        public static final int topic_share_user_guide = 0x7f030230;
        public static final int topic_square_banner = 0x7f030231;
        public static final int topic_square_user_guide = 0x7f030232;
        public static final int tutorial_gallery = 0x7f030233;
        public static final int tutorial_gallery_0 = 0x7f030234;
        public static final int tutorial_gallery_0_old = 0x7f030235;
        public static final int tutorial_gallery_1 = 0x7f030236;
        public static final int tutorial_gallery_1_old = 0x7f030237;
        public static final int tutorial_gallery_2 = 0x7f030238;
        public static final int tutorial_gallery_2_old = 0x7f030239;
        public static final int tutorial_gallery_3 = 0x7f03023a;
        public static final int tutorial_gallery_bindapp = 0x7f03023b;
        public static final int tutorial_gallery_bindapp_old = 0x7f03023c;
        public static final int tutorial_gallery_old = 0x7f03023d;
        public static final int upload_dialog = 0x7f03023e;
        public static final int user_appeal_dialog = 0x7f03023f;
        public static final int view_header_placeholder = 0x7f030240;
        public static final int view_psw_layout = 0x7f030241;
        public static final int view_take_screen_shot = 0x7f030242;
        public static final int view_weather_icon = 0x7f030243;
        public static final int voice_setting_menu = 0x7f030244;
        public static final int voice_setting_more_selection_win = 0x7f030245;
        public static final int voice_shop = 0x7f030246;
        public static final int vote_topic_header = 0x7f030247;
        public static final int warn_weather_dialog = 0x7f030248;
        public static final int weather_third_our_ad_bottom = 0x7f030249;
        public static final int weather_third_tao_ad_bottom = 0x7f03024a;
        public static final int weather_third_tao_ad_middle = 0x7f03024b;
        public static final int weather_third_ten_ad_bottom = 0x7f03024c;
        public static final int weather_third_ten_ad_middle = 0x7f03024d;
        public static final int web_view = 0x7f03024e;
        public static final int widget_4x1 = 0x7f03024f;
        public static final int widget_4x1_org_view = 0x7f030250;
        public static final int widget_4x1_org_view_sm = 0x7f030251;
        public static final int widget_4x2 = 0x7f030252;
        public static final int widget_4x2_org = 0x7f030253;
        public static final int widget_4x2_org_view = 0x7f030254;
        public static final int widget_4x2_org_view_sm = 0x7f030255;
        public static final int widget_5x1 = 0x7f030256;
        public static final int widget_5x1_org_view = 0x7f030257;
        public static final int widget_5x1_org_view_sm = 0x7f030258;
        public static final int widget_5x2 = 0x7f030259;
        public static final int widget_5x2_org_view = 0x7f03025a;
        public static final int widget_5x2_org_view_sm = 0x7f03025b;
        public static final int widget_recommend_dialog = 0x7f03025c;
        public static final int widget_system_dialog = 0x7f03025d;
    }
    public static final class integer {
        public static final int appstore_list_des_scale = 0x7f080000;
        public static final int bindapp_desttop_icon_scale = 0x7f080001;
        public static final int bindapp_tips_scale = 0x7f080002;
        public static final int daysmatter_picker_text_size = 0x7f080006;
        public static final int hour_forecast_curr_line_left = 0x7f080003;
        public static final int hour_forecast_weather_icon_scale = 0x7f080004;
        public static final int text_white_shadowDx = 0x7f08000f;
        public static final int text_white_shadowDy = 0x7f080010;
        public static final int text_white_shadowRadius = 0x7f080011;
        public static final int trend_temp_day_des_y = 0x7f080007;
        public static final int trend_temp_day_icon_y = 0x7f080008;
        public static final int trend_temp_day_y = 0x7f080009;
        public static final int trend_temp_night_des_y = 0x7f08000a;
        public static final int trend_temp_night_icon_y = 0x7f08000b;
        public static final int trend_temp_night_y = 0x7f08000c;
        public static final int trend_wind_day_y = 0x7f08000d;
        public static final int trend_wind_night_y = 0x7f08000e;
        public static final int weathertrendactivity_ondraw_weathericonscale = 0x7f080005;
    }
    public static final class id {
        public static final int EditText01 = 0x7f0b024b;
        public static final int GridDefaultCity = 0x7f0b023c;
        public static final int GridDefaultScenic = 0x7f0b023f;
        public static final int HotAreaDownLayout = 0x7f0b0b91;
        public static final int HotAreaLayout = 0x7f0b0b90;
        public static final int HotAreaUpLayout = 0x7f0b0ba3;
        public static final int ImageButton01 = 0x7f0b024e;
        public static final int ImageView01 = 0x7f0b0774;
        public static final int ImageView02 = 0x7f0b0770;
        public static final int ImageView_content = 0x7f0b0b3b;
        public static final int LinearLayoutIntroduction = 0x7f0b0a74;
        public static final int RelativeLayout01 = 0x7f0b078c;
        public static final int TextDefaultCity = 0x7f0b023b;
        public static final int TextDefaultscenic = 0x7f0b023e;
        public static final int TextInfoLeftHotArea = 0x7f0b0b92;
        public static final int TextInfoRightHotArea = 0x7f0b0b93;
        public static final int TextView01 = 0x7f0b078d;
        public static final int TextView02 = 0x7f0b077f;
        public static final int TextView03 = 0x7f0b078a;
        public static final int TextViewMessage = 0x7f0b0b94;
        public static final int TimeLeftHotArea = 0x7f0b0ba4;
        public static final int TimeRightHotArea = 0x7f0b0ba5;
        public static final int WeatherIconHotArea = 0x7f0b0ba6;
        public static final int about_text_version = 0x7f0b0a0f;
        public static final int active_follow = 0x7f0b0478;
        public static final int active_title = 0x7f0b014b;
        public static final int activityRoot = 0x7f0b0a17;
        public static final int activity_banner = 0x7f0b0564;
        public static final int activity_bar = 0x7f0b0566;
        public static final int activity_content = 0x7f0b0567;
        public static final int activity_owner = 0x7f0b0568;
        public static final int activity_pager = 0x7f0b0569;
        public static final int activity_tab_hot = 0x7f0b056d;
        public static final int activity_tab_new = 0x7f0b056e;
        public static final int activity_tab_select = 0x7f0b056f;
        public static final int activity_time = 0x7f0b02a8;
        public static final int activity_title = 0x7f0b02a7;
        public static final int id = 0x7f0b0367;

        public final static int tv_search_cancel = 2131427916;
        public final static int tv_search_keyword_recommended = 2131429602;
        public final static int tv_search_result_local_name = 2131427932;
        public final static int tv_search_result_name = 2131427931;
        public final static int tv_search_start = 2131427906;
        public final static int tv_select_city_name = 2131427480;
        public final static int tv_send_comment_like = 2131430110;
        public final static int tv_send_topic = 2131428455;
        public final static int tv_sendtime = 2131428106;
        public final static int tv_sex = 2131429087;
        public final static int tv_share = 2131428893;
        public final static int tv_share_des = 2131429157;
        public final static int tv_share_title = 2131429156;
        public final static int tv_share_to = 2131429023;
        public final static int tv_short_describe = 2131429751;
        public final static int tv_short_time_1hour = 2131428328;
        public final static int tv_short_time_address_detail = 2131429935;
        public final static int tv_short_time_address_simple = 2131429934;
        public final static int tv_short_time_comment_item_detail = 2131428591;
        public final static int tv_short_time_comment_item_replyto = 2131428593;
        public final static int tv_short_time_comment_item_time = 2131428592;
        public final static int tv_short_time_comment_item_uname = 2131428590;
        public final static int tv_short_time_content = 2131428315;
        public final static int tv_short_time_content1 = 2131429518;
        public final static int tv_short_time_content2 = 2131429519;
        public final static int tv_short_time_current_simple = 2131428313;
        public final static int tv_short_time_same_rain = 2131428326;
        public final static int tv_short_time_service = 2131428317;
        public final static int tv_short_time_will_close = 2131428327;
        public final static int tv_sign = 2131427527;
        public final static int tv_similar_recommend = 2131429307;
        public final static int tv_size = 2131427965;
        public final static int tv_skin_author_name = 2131429952;
        public final static int tv_skin_author_rank = 2131429951;
        public final static int tv_skin_describe = 2131429953;
        public final static int tv_skin_downlond_number = 2131429942;
        public final static int tv_skin_total_count = 2131429941;
        public final static int tv_skip = 2131427759;
        public final static int tv_small = 2131429643;
        public final static int tv_small_header_name = 2131428206;
        public final static int tv_source = 2131428604;
        public final static int tv_speak = 2131428621;
        public final static int tv_special_weather = 2131429740;
        public final static int tv_square_topic_member = 2131428358;
        public final static int tv_star = 2131430233;
        public final static int tv_star_intro = 2131430234;
        public final static int tv_subject_pic_name = 2131429427;
        public final static int tv_suggest_report_wrong_weather = 2131429429;
        public final static int tv_switch = 2131428558;
        public final static int tv_tabloid_title = 2131428626;
        public final static int tv_tag_name = 2131430154;
        public final static int tv_tag_select = 2131427663;
        public final static int tv_temp_range_1 = 2131429756;
        public final static int tv_temp_range_2 = 2131429759;
        public final static int tv_temp_range_3 = 2131429762;
        public final static int tv_temp_title = 2131429554;
        public final static int tv_tencent_des = 2131427810;
        public final static int tv_text_count = 2131427730;
        public final static int tv_third_our_ad_content_2 = 2131430252;
        public final static int tv_third_our_ad_title_2 = 2131430247;
        public final static int tv_third_party_des = 2131427803;
        public final static int tv_third_tao_ad_content_1 = 2131430266;
        public final static int tv_third_tao_ad_content_2 = 2131430259;
        public final static int tv_third_tao_ad_title_1 = 2131430265;
        public final static int tv_third_tao_ad_title_2 = 2131430255;
        public final static int tv_third_ten_ad_content_1 = 2131430279;
        public final static int tv_third_ten_ad_content_2 = 2131430272;
        public final static int tv_third_ten_ad_title_1 = 2131430278;
        public final static int tv_third_ten_ad_title_2 = 2131430271;
        public final static int tv_time = 2131427739;
        public final static int tv_time_morning = 2131429251;
        public final static int tv_time_night = 2131429254;
        public final static int tv_title = 2131428057;
        public final static int tv_title_date = 2131429031;
        public final static int tv_title_highlight = 2131428543;
        public final static int tv_title_name = 2131427448;
        public final static int tv_tmp_publish_time = 2131429748;
        public final static int tv_today_aqi = 2131429188;
        public final static int tv_tomorrow_aqi = 2131429544;
        public final static int tv_topic_1 = 2131427558;
        public final static int tv_topic_2 = 2131427560;
        public final static int tv_topic_3 = 2131427562;
        public final static int tv_topic_comment_num = 2131428636;
        public final static int tv_topic_content = 2131428632;
        public final static int tv_topic_count = 2131428456;
        public final static int tv_topic_num = 2131428299;
        public final static int tv_topic_owner = 2131428629;
        public final static int tv_topic_praise_num = 2131428637;
        public final static int tv_topic_square_button = 2131430199;
        public final static int tv_topic_square_content = 2131428341;
        public final static int tv_topic_square_discuss_count = 2131428346;
        public final static int tv_topic_square_join_num = 2131430200;
        public final static int tv_topic_square_read_count = 2131428344;
        public final static int tv_topic_square_title = 2131430201;
        public final static int tv_topic_time = 2131428630;
        public final static int tv_topic_title = 2131428631;
        public final static int tv_topic_type = 2131428644;
        public final static int tv_trend_title_cn = 2131427400;
        public final static int tv_type = 2131428500;
        public final static int tv_unusual_city = 2131429457;
        public final static int tv_unusual_describe = 2131429459;
        public final static int tv_unusual_title = 2131429456;
        public final static int tv_unusual_warn = 2131429458;
        public final static int tv_update_state_str = 2131429725;
        public final static int tv_usaqi_index = 2131428750;
        public final static int tv_usaqi_level = 2131428752;
        public final static int tv_user_appeal_request_msg = 2131429464;
        public final static int tv_user_fans_count = 2131428457;
        public final static int tv_user_instruction0 = 2131427608;
        public final static int tv_user_instruction00 = 2131427610;
        public final static int tv_user_instruction1 = 2131427612;
        public final static int tv_user_liveview_count = 2131428454;
        public final static int tv_user_name = 2131427522;
        public final static int tv_user_sign = 2131428453;
        public final static int tv_username = 2131428111;
        public final static int tv_uspublic_source = 2131428753;
        public final static int tv_uspublish_time = 2131428754;
        public final static int tv_version = 2131427964;
        public final static int tv_voice_desc = 2131428650;
        public final static int tv_voice_life_time = 2131428651;
        public final static int tv_voice_name = 2131428648;
        public final static int tv_voice_new = 2131428649;
        public final static int tv_voice_recommend = 2131428647;
        public final static int tv_voice_status = 2131428655;
        public final static int tv_voice_use_num = 2131428654;
        public final static int tv_voice_using = 2131427430;
        public final static int tv_vote_agree = 2131428035;
        public final static int tv_vote_agree_percent = 2131428037;
        public final static int tv_vote_not_agree = 2131428043;
        public final static int tv_vote_not_agree_percent = 2131428038;
        public final static int tv_vote_num = 2131428040;
        public final static int tv_vote_topic = 2131428360;
        public final static int tv_weather = 2131427736;
        public final static int tv_weatherContext = 2131429053;
        public final static int tv_weatherTitle = 2131429051;
        public final static int tv_weather_describe = 2131429741;
        public final static int tv_weather_feedback_hint = 2131429594;
        public final static int tv_weather_info = 2131429017;
        public final static int tv_weather_now_pressure = 2131428662;
        public final static int tv_weather_now_realfeel = 2131428661;
        public final static int tv_weather_title = 2131427733;
        public final static int tv_weekday_1 = 2131429755;
        public final static int tv_weekday_2 = 2131429758;
        public final static int tv_weekday_3 = 2131429761;
        public final static int tv_weixin = 2131429928;
        public final static int tv_widget_china_month = 2131430294;
        public final static int tv_widget_city = 2131430300;
        public final static int tv_widget_temp = 2131430301;
        public final static int tv_widget_temp_low_hei = 2131430322;
        public final static int tv_widget_temp_low_hei1 = 2131430325;
        public final static int tv_widget_temp_low_hei2 = 2131430328;
        public final static int tv_widget_temp_low_hei3 = 2131430331;
        public final static int tv_widget_temp_low_hei4 = 2131430334;
        public final static int tv_widget_time = 2131430339;
        public final static int tv_widget_time1 = 2131430323;
        public final static int tv_widget_time2 = 2131430326;
        public final static int tv_widget_time3 = 2131430329;
        public final static int tv_widget_time4 = 2131430332;
        public final static int tv_widget_weather = 2131430302;
        public final static int tv_widget_week = 2131430303;
        public final static int tv_wind_level = 2131429183;
        public final static int tv_wind_name = 2131429182;
        public final static int tv_wind_title = 2131429555;
        public final static int tv_word_left = 2131428904;
        public final static int tv_word_mid = 2131428909;
        public final static int tv_word_right = 2131428912;
        public final static int tv_words = 2131427658;
        public final static int tv_worth_to_attention = 2131428228;
        public final static int tx_air_pollution0 = 2131429743;
        public final static int tx_air_pollution1 = 2131429742;
        public final static int tx_air_pollution2 = 2131429746;
        public final static int tx_air_pollution3 = 2131429745;
        public final static int tx_middle = 2131430083;
        public final static int unit_rg_pressure = 2131429450;
        public final static int unit_rg_pressure_hPa = 2131429451;
        public final static int unit_rg_pressure_inHg = 2131429453;
        public final static int unit_rg_pressure_mbar = 2131429454;
        public final static int unit_rg_pressure_mmHg = 2131429452;
        public final static int unit_rg_temp = 2131429438;
        public final static int unit_rg_temp_centigrade = 2131429439;
        public final static int unit_rg_temp_f = 2131429440;
        public final static int unit_rg_wind = 2131429442;
        public final static int unit_rg_wind_beau = 2131429443;
        public final static int unit_rg_wind_hk = 2131429448;
        public final static int unit_rg_wind_km = 2131429444;
        public final static int unit_rg_wind_kt = 2131429447;
        public final static int unit_rg_wind_meter = 2131429446;
        public final static int unit_rg_wind_mile = 2131429445;
        public final static int unit_switch_off = 2131429435;
        public final static int up_layout = 2131429729;
        public final static int update = 2131428394;
        public final static int update_item_count = 2131428244;
        public final static int update_msg = 2131428395;
        public final static int update_msg1 = 2131428396;
        public final static int update_msg2 = 2131428397;
        public final static int upload_status = 2131428393;
        public final static int user_appeal_contact_way = 2131430220;
        public final static int user_appeal_divider = 2131429465;
        public final static int user_appeal_reason = 2131430219;
        public final static int user_appeal_tv1 = 2131429467;
        public final static int user_appeal_tv2 = 2131429468;
        public final static int user_appeal_tv3 = 2131429469;
        public final static int user_count = 2131430235;
        public final static int user_face = 2131428248;
        public final static int username = 2131429421;
        public final static int usertype = 2131429847;
        public final static int v_divider = 2131428638;
        public final static int vertical = 2131427352;
        public final static int vibrate_layout = 2131429491;
        public final static int vibrate_onoff = 2131429492;
        public final static int viewLayout = 2131428063;
        public final static int view_divider = 2131429508;
        public final static int view_group_id = 2131429632;
        public final static int viewpager = 2131427533;
        public final static int voice_test = 2131430231;
        public final static int vp_avatar_shop = 2131427424;
        public final static int vp_image = 2131429166;
        public final static int vp_liveview_search = 2131427584;
        public final static int vp_mall_view_photos = 2131429925;
        public final static int vp_pager = 2131428838;
        public final static int vp_personal_info = 2131427542;
        public final static int vp_widget_preview = 2131427888;
        public final static int vv_push_splash_video_view = 2131427752;
        public final static int vv_vote = 2131428039;
        public final static int waterfall_container = 2131429414;
        public final static int waterfall_layout = 2131429340;
        public final static int waterfall_scroll = 2131429412;
        public final static int wave_view = 2131429817;
        public final static int wdiget_bkg_summary = 2131429328;
        public final static int wdiget_bkg_summary_org = 2131429330;
        public final static int weatherInfo = 2131429277;
        public final static int weather_24_arrow = 2131429556;
        public final static int weather_24_hour_divider = 2131429569;
        public final static int weather_24_layout = 2131429549;
        public final static int weather_24_layout_switch = 2131429550;
        public final static int weather_24hour_text = 2131429557;
        public final static int weather_ad_0 = 2131429598;
        public final static int weather_ad_0_close = 2131429600;
        public final static int weather_ad_0_pic = 2131429599;
        public final static int weather_ad_1 = 2131429580;
        public final static int weather_ad_1_close = 2131429582;
        public final static int weather_ad_1_pic = 2131429581;
        public final static int weather_ad_2 = 2131429587;
        public final static int weather_bkg = 2131427603;
        public final static int weather_blur_bkg = 2131427604;
        public final static int weather_content_listview = 2131428236;
        public final static int weather_content_lv = 2131429184;
        public final static int weather_desc = 2131428579;
        public final static int weather_detail = 2131429739;
        public final static int weather_forecast_clickable = 2131428587;
        public final static int weather_forecast_days = 2131428583;
        public final static int weather_forecast_layout = 2131428581;
        public final static int weather_forecast_view = 2131428584;
        public final static int weather_now_24hour_title = 2131429552;
        public final static int weather_now_desc = 2131427853;
        public final static int weather_now_desc_high_light = 2131429520;
        public final static int weather_now_high_light = 2131429521;
        public final static int weather_now_humidity = 2131427856;
        public final static int weather_now_pressure = 2131427859;
        public final static int weather_now_realfeel = 2131427855;
        public final static int weather_now_realfeel_desc = 2131427854;
        public final static int weather_now_temp_interval = 2131428666;
        public final static int weather_now_uv = 2131427858;
        public final static int weather_now_wind = 2131427857;
        public final static int weather_now_wind_layout = 2131428658;
        public final static int weather_sunrise_sunset = 2131429551;
        public final static int weather_today_aqi = 2131429187;
        public final static int weather_today_desc = 2131429539;
        public final static int weather_today_forecast_layout = 2131429535;
        public final static int weather_today_humidity = 2131428665;
        public final static int weather_today_icon = 2131428580;
        public final static int weather_today_lunar = 2131429536;
        public final static int weather_today_temp_interval = 2131429538;
        public final static int weather_tomorrow_aqi = 2131429542;
        public final static int weather_tomorrow_desc = 2131429547;
        public final static int weather_tomorrow_forecast_layout = 2131429540;
        public final static int weather_tomorrow_humidity = 2131429548;
        public final static int weather_tomorrow_icon = 2131429546;
        public final static int weather_tomorrow_lunar = 2131429541;
        public final static int weather_tomorrow_temp_interval = 2131429545;
        public final static int web_view = 2131429898;
        public final static int week = 2131428507;
        public final static int weibo = 2131429905;
        public final static int widgetABSLayout = 2131430282;
        public final static int widgetBkgLayer = 2131430283;
        public final static int widgetCustomLayer = 2131430284;
        public final static int widgetLayout = 2131430281;
        public final static int widgetOtherLayer = 2131430285;
        public final static int widgetTextInfoLayerForOrg = 2131430287;
        public final static int widgetTimeLayer = 2131430286;
        public final static int widget_anim_items = 2131429325;
        public final static int widget_anim_items_summary = 2131429326;
        public final static int widget_animation = 2131429322;
        public final static int widget_dialog_btnLayout = 2131430347;
        public final static int widget_dialog_dismiss = 2131430348;
        public final static int widget_dialog_openweb = 2131430349;
        public final static int widget_dialog_text1 = 2131430343;
        public final static int widget_dialog_text2 = 2131430344;
        public final static int widget_dialog_text3 = 2131430345;
        public final static int widget_dialog_textgray = 2131430346;
        public final static int widget_dialog_title = 2131430342;
        public final static int widget_hour = 2131430311;
        public final static int widget_minute = 2131430312;
        public final static int widget_recommend_dialog_btnLayout = 2131430242;
        public final static int widget_recommend_dialog_dismiss = 2131430243;
        public final static int widget_recommend_dialog_next = 2131430244;
        public final static int widget_recommend_dialog_text1 = 2131430341;
        public final static int widget_recommend_img = 2131430340;
        public final static int widget_type1 = 2131430010;
        public final static int widget_type2 = 2131430011;
        public final static int widget_type3 = 2131430012;
        public final static int widget_type4 = 2131430013;
        public final static int widget_type_layout = 2131430009;
        public final static int wifi_download = 2131428401;
        public final static int wig_more_view = 2131429595;
        public final static int wv = 2131427451;
        public final static int zaker_1pic = 2131428959;
        public final static int zaker_3pic = 2131428960;
        public final static int zaker_footer_text = 2131428678;
        public final static int zaker_list_imagelist = 2131428124;
        public final static int zaker_list_pic1 = 2131428125;
        public final static int zaker_list_pic2 = 2131428126;
        public final static int zaker_list_pic3 = 2131428127;
        public final static int zaker_list_praise = 2131428130;
        public final static int zaker_list_source = 2131428128;
        public final static int zaker_list_time = 2131428129;
        public final static int zaker_list_title = 2131428123;
    }
    public static final class drawable {
        public final static int account_login_bg = 2130837504;
        public final static int account_submit_btn_bg = 2130837505;
        public final static int account_submit_btn_bg_pressed = 2130837506;
        public final static int account_submit_btn_selector = 2130837507;
        public final static int activity_center = 2130837508;
        public final static int activity_center_item_selector = 2130837509;
        public final static int activity_center_item_type_feed = 2130837510;
        public final static int activity_center_item_type_moji = 2130837511;
        public final static int activity_center_item_type_moquan = 2130837512;
        public final static int activity_center_item_type_shijing = 2130837513;
        public final static int activity_center_tag_hot = 2130837514;
        public final static int activity_center_tag_new = 2130837515;
        public final static int ad_black = 2130837516;
        public final static int ad_click_download = 2130837517;
        public final static int ad_close = 2130837518;
        public final static int ad_close_blue = 2130837519;
        public final static int ad_close_blue_press = 2130837520;
        public final static int ad_close_blue_selector = 2130837521;
        public final static int ad_close_third = 2130837522;
        public final static int ad_close_third_pressed = 2130837523;
        public final static int ad_close_third_selector = 2130837524;
        public final static int ad_press_bkg = 2130837525;
        public final static int add_air_nut = 2130837526;
        public final static int add_city_close = 2130837527;
        public final static int add_city_close_pressed = 2130837528;
        public final static int add_city_close_selector = 2130837529;
        public final static int add_city_grid_click_bg = 2130837530;
        public final static int add_city_search_grid_click_bg = 2130837531;
        public final static int add_concern_divider_02 = 2130837532;
        public final static int add_emotion = 2130837533;
        public final static int add_emotion_comment = 2130837534;
        public final static int add_emotion_comment_pressed = 2130837535;
        public final static int add_emotion_comment_sel = 2130837536;
        public final static int add_emotion_forum = 2130837537;
        public final static int add_emotion_forum_normal = 2130837538;
        public final static int add_emotion_forum_pressed = 2130837539;
        public final static int add_emotion_normal = 2130837540;
        public final static int add_emotion_pressed = 2130837541;
        public final static int add_normal = 2130837542;
        public final static int add_pressed = 2130837543;
        public final static int add_tag_forum_normal = 2130837544;
        public final static int add_tag_forum_pressed = 2130837545;
        public final static int add_tag_selector = 2130837546;
        public final static int add_words = 2130837547;
        public final static int add_words_forum = 2130837548;
        public final static int add_words_forum_normal = 2130837549;
        public final static int add_words_forum_pressed = 2130837550;
        public final static int add_words_normal = 2130837551;
        public final static int add_words_pressed = 2130837552;
        public final static int addcity_blank = 2130837553;
        public final static int addcity_location = 2130837554;
        public final static int adert_icon1 = 2130837555;
        public final static int adert_icon2 = 2130837556;
        public final static int adert_icon3 = 2130837557;
        public final static int adert_icon4 = 2130837558;
        public final static int adicon = 2130837559;
        public final static int airnut_co2 = 2130837560;
        public final static int airnut_dot_black = 2130837561;
        public final static int airnut_dot_white = 2130837562;
        public final static int alarm_week_rb = 2130837563;
        public final static int alarm_week_rb_checked = 2130837564;
        public final static int alarm_week_rb_checked_pressed = 2130837565;
        public final static int alarm_week_rb_pressed = 2130837566;
        public final static int alarm_week_selector = 2130837567;
        public final static int alert_bg_black = 2130837568;
        public final static int alert_bg_blue = 2130837569;
        public final static int alert_bg_green = 2130837570;
        public final static int alert_bg_normal = 2130837571;
        public final static int alert_bg_orange = 2130837572;
        public final static int alert_bg_purple = 2130837573;
        public final static int alert_bg_red = 2130837574;
        public final static int alert_bg_yellow = 2130837575;
        public final static int alertdef_104 = 2130837576;
        public final static int alertdef_114 = 2130837577;
        public final static int alertdef_124 = 2130837578;
        public final static int alertdef_134 = 2130837579;
        public final static int alertdef_14 = 2130837580;
        public final static int alertdef_144 = 2130837581;
        public final static int alertdef_154 = 2130837582;
        public final static int alertdef_164 = 2130837583;
        public final static int alertdef_206 = 2130837584;
        public final static int alertdef_216 = 2130837585;
        public final static int alertdef_226 = 2130837586;
        public final static int alertdef_236 = 2130837587;
        public final static int alertdef_24 = 2130837588;
        public final static int alertdef_246 = 2130837589;
        public final static int alertdef_256 = 2130837590;
        public final static int alertdef_266 = 2130837591;
        public final static int alertdef_276 = 2130837592;
        public final static int alertdef_281 = 2130837593;
        public final static int alertdef_296 = 2130837594;
        public final static int alertdef_304 = 2130837595;
        public final static int alertdef_314 = 2130837596;
        public final static int alertdef_321 = 2130837597;
        public final static int alertdef_336 = 2130837598;
        public final static int alertdef_34 = 2130837599;
        public final static int alertdef_44 = 2130837600;
        public final static int alertdef_54 = 2130837601;
        public final static int alertdef_64 = 2130837602;
        public final static int alertdef_74 = 2130837603;
        public final static int alertdef_84 = 2130837604;
        public final static int alertdef_94 = 2130837605;
        public final static int alertdef_na = 2130837606;
        public static final int all_country_aqi_icon=0x7f020067;
        public static final int all_topic_tab=0x7f020068;
        public static final int all_topic_tab_select=0x7f020069;
        public static final int all_topic_tab_selector=0x7f02006a;
        public static final int animal_icon=0x7f02006b;
        public static final int animal_icon_pressed=0x7f02006c;
        public static final int animal_icon_selected=0x7f02006d;
        public static final int appstore_btn_red=0x7f02006e;
        public static final int appstore_btn_red_pressed=0x7f02006f;
        public static final int appstore_btn_red_selector=0x7f020070;
        public static final int appstore_classify_arrow=0x7f020071;
        public static final int aqi_ad_pic_fail=0x7f020072;
        public static final int aqi_air_nut=0x7f020073;
        public static final int aqi_air_nut_common=0x7f020074;
        public static final int aqi_background_trend0=0x7f020075;
        public static final int aqi_background_trend1=0x7f020076;
        public static final int aqi_background_trend2=0x7f020077;
        public static final int aqi_background_trend3=0x7f020078;
        public static final int aqi_background_trend4=0x7f020079;
        public static final int aqi_background_trend5=0x7f02007a;
        public static final int aqi_background_trend6=0x7f02007b;
        public static final int aqi_bkg_green=0x7f02007c;
        public static final int aqi_bkg_maroon=0x7f02007d;
        public static final int aqi_bkg_orange=0x7f02007e;
        public static final int aqi_bkg_purple=0x7f02007f;
        public static final int aqi_bkg_red=0x7f020080;
        public static final int aqi_bkg_yellow=0x7f020081;
        public static final int aqi_close_btn=0x7f020082;
        public static final int aqi_comment=0x7f020083;
        public static final int aqi_detail_bad=0x7f020084;
        public static final int aqi_detail_best=0x7f020085;
        public static final int aqi_detail_good=0x7f020086;
        public static final int aqi_detail_mild=0x7f020087;
        public static final int aqi_detail_moderate=0x7f020088;
        public static final int aqi_detail_other=0x7f020089;
        public static final int aqi_detail_severe=0x7f02008a;
        public static final int aqi_header_press_bkg=0x7f02008b;
        public static final int aqi_icon_brown=0x7f02008c;
        public static final int aqi_icon_brown_nut=0x7f02008d;
        public static final int aqi_icon_green=0x7f02008e;
        public static final int aqi_icon_green_nut=0x7f02008f;
        public static final int aqi_icon_maroon=0x7f020090;
        public static final int aqi_icon_maroon_nut=0x7f020091;
        public static final int aqi_icon_orange=0x7f020092;
        public static final int aqi_icon_orange_nut=0x7f020093;
        public static final int aqi_icon_purple=0x7f020094;
        public static final int aqi_icon_purple_nut=0x7f020095;
        public static final int aqi_icon_red=0x7f020096;
        public static final int aqi_icon_red_nut=0x7f020097;
        public static final int aqi_icon_yellow=0x7f020098;
        public static final int aqi_icon_yellow_nut=0x7f020099;
        public static final int aqi_login_selector=0x7f02009a;
        public static final int aqi_main_bad=0x7f02009b;
        public static final int aqi_main_bad_xml=0x7f02009c;
        public static final int aqi_main_best=0x7f02009d;
        public static final int aqi_main_best_xml=0x7f02009e;
        public static final int aqi_main_good=0x7f02009f;
        public static final int aqi_main_good_xml=0x7f0200a0;
        public static final int aqi_main_mild=0x7f0200a1;
        public static final int aqi_main_mild_xml=0x7f0200a2;
        public static final int aqi_main_moderate=0x7f0200a3;
        public static final int aqi_main_moderate_xml=0x7f0200a4;
        public static final int aqi_main_other=0x7f0200a5;
        public static final int aqi_main_other_xml=0x7f0200a6;
        public static final int aqi_main_severe=0x7f0200a7;
        public static final int aqi_main_severe_xml=0x7f0200a8;
        public static final int aqi_moji_head=0x7f0200a9;
        public static final int aqi_night_press_selector=0x7f0200aa;
        public static final int aqi_press_selector=0x7f0200ab;
        public static final int aqi_right_arrow=0x7f0200ac;
        public static final int aqi_sort_current_press=0x7f0200ad;
        public static final int aqi_sort_enter_bg_press=0x7f0200ae;
        public static final int architecture_icon=0x7f0200af;
        public static final int architecture_icon_pressed=0x7f0200b0;
        public static final int architecture_icon_selected=0x7f0200b1;
        public static final int article=0x7f0200b2;
        public static final int at_icon=0x7f0200b3;
        public static final int at_icon_pressed=0x7f0200b4;
        public static final int at_selector=0x7f0200b5;
        public static final int attention=0x7f0200b6;
        public static final int attention_bg_selector=0x7f0200b7;
        public static final int attention_btn=0x7f0200b8;
        public static final int attention_btn_bg=0x7f0200b9;
        public static final int attention_btn_bg_pressed=0x7f0200ba;
        public static final int attention_btn_pressed=0x7f0200bb;
        public static final int attention_btn_selector=0x7f0200bc;
        public static final int attention_cancel_btn=0x7f0200bd;
        public static final int attention_cancel_btn_pressed=0x7f0200be;
        public static final int attention_cancel_btn_selector=0x7f0200bf;
        public static final int attention_each_other=0x7f0200c0;
        public static final int attention_each_other_pressed=0x7f0200c1;
        public static final int attention_each_other_selector=0x7f0200c2;
        public static final int attention_pressed=0x7f0200c3;
        public static final int attention_selector=0x7f0200c4;
        public static final int avatar_checkbox=0x7f0200c5;
        public static final int avatar_checkbox_checked=0x7f0200c6;
        public static final int avatar_checkbox_checked_selector=0x7f0200c7;
        public static final int avatar_click_pressed=0x7f0200c8;
        public static final int avatar_dialog=0x7f0200c9;
        public static final int avatar_down=0x7f0200ca;
        public static final int avatar_download_btn_cancle_selector=0x7f0200cb;
        public static final int avatar_download_cancle=0x7f0200cc;
        public static final int avatar_download_cancle_pressed=0x7f0200cd;
        public static final int avatar_flat=0x7f0200ce;
        public static final int avatar_line=0x7f0200cf;
        public static final int avatar_new=0x7f0200d0;
        public static final int avatar_up=0x7f0200d1;
        public static final int avs_delete_btn=0x7f0200d2;
        public static final int avs_delete_btn_pressed=0x7f0200d3;
        public static final int avs_delete_selector=0x7f0200d4;
        public static final int avs_download_btn=0x7f0200d5;
        public static final int avs_download_btn_pressed=0x7f0200d6;
        public static final int avs_download_selector=0x7f0200d7;
        public static final int avs_figure_pic_default=0x7f0200d8;
        public static final int avs_mo_official=0x7f0200d9;
        public static final int avs_mo_recommend=0x7f0200da;
        public static final int avs_mo_unuse=0x7f0200db;
        public static final int avs_using_btn=0x7f0200dc;
        public static final int avs_using_btn_pressed=0x7f0200dd;
        public static final int avs_using_selector=0x7f0200de;
        public static final int backgroud_release_icon=0x7f0200df;
        public static final int background_edit_icon=0x7f0200e0;
        public static final int baidu_logo=0x7f0200e1;
        public static final int bg0_fine_day=0x7f0200e2;
        public static final int bg0_fine_night=0x7f0200e3;
        public static final int bg18_fog_night=0x7f0200e4;
        public static final int bg_aqi=0x7f0200e5;
        public static final int bg_aqi_night=0x7f0200e6;
        public static final int bg_aqi_night_pressed=0x7f0200e7;
        public static final int bg_aqi_press=0x7f0200e8;
        public static final int bg_fog_and_haze=0x7f0200e9;
        public static final int bg_fog_day=0x7f0200ea;
        public static final int bg_handle_section1=0x7f0200eb;
        public static final int bg_handle_section2=0x7f0200ec;
        public static final int bg_heavy_rain_night=0x7f0200ed;
        public static final int bg_moderate_rain_day=0x7f0200ee;
        public static final int bg_na=0x7f0200ef;
        public static final int bg_snow_night=0x7f0200f0;
        public static final int bg_white=0x7f0200f1;
        public static final int bind_app_checkbox=0x7f0200f2;
        public static final int bind_app_checkbox_checked=0x7f0200f3;
        public static final int bind_app_checkbox_selector=0x7f0200f4;
        public static final int black_50_drawable=0x7f0207b6;
        public static final int black_cover=0x7f0200f5;
        public static final int blue=0x7f0200f6;
        public static final int blue_press=0x7f0200f7;
        public static final int blue_rl_click=0x7f0200f8;
        public static final int blur_bg0_fine_day=0x7f0200f9;
        public static final int blur_bg0_fine_night=0x7f0200fa;
        public static final int blur_bg18_fog_night=0x7f0200fb;
        public static final int blur_bg_fog_and_haze=0x7f0200fc;
        public static final int blur_bg_fog_day=0x7f0200fd;
        public static final int blur_bg_heavy_rain_night=0x7f0200fe;
        public static final int blur_bg_moderate_rain_day=0x7f0200ff;
        public static final int blur_bg_na=0x7f020100;
        public static final int blur_bg_snow_night=0x7f020101;
        public static final int broadcasting1=0x7f020102;
        public static final int broadcasting1_selector=0x7f020103;
        public static final int broadcasting2=0x7f020104;
        public static final int broadcasting2_selector=0x7f020105;
        public static final int broadcasting3=0x7f020106;
        public static final int broadcasting3_selector=0x7f020107;
        public static final int broadcasting_anim=0x7f020108;
        public static final int broadcasting_press1=0x7f020109;
        public static final int broadcasting_press2=0x7f02010a;
        public static final int broadcasting_press3=0x7f02010b;
        public static final int btn_close=0x7f02010c;
        public static final int btn_close_pressed=0x7f02010d;
        public static final int button_empty=0x7f02010e;
        public static final int camera=0x7f02010f;
        public static final int camera_in_text=0x7f020110;
        public static final int camera_press=0x7f020111;
        public static final int celebrity_honor_bg=0x7f020112;
        public static final int celebrity_label=0x7f020113;
        public static final int centigrade=0x7f020114;
        public static final int change_order=0x7f020115;
        public static final int change_order_pressed=0x7f020116;
        public static final int change_order_selector=0x7f020117;
        public static final int change_setting_ok=0x7f020118;
        public static final int change_setting_title=0x7f020119;
        public static final int change_setting_title_pressed=0x7f02011a;
        public static final int change_setting_title_selector=0x7f02011b;
        public static final int check_item_selector=0x7f02011c;
        public static final int choice_photo_help=0x7f02011d;
        public static final int city_add=0x7f02011e;
        public static final int city_banner_black=0x7f0207b7;
        public static final int city_btn=0x7f02011f;
        public static final int city_btn_pressed=0x7f020120;
        public static final int city_btn_selector=0x7f020121;
        public static final int city_delete_button=0x7f020122;
        public static final int city_delete_button_normal=0x7f020123;
        public static final int city_delete_button_pressed=0x7f020124;
        public static final int city_delete_normal=0x7f020125;
        public static final int city_delete_normal_pressed=0x7f020126;
        public static final int city_delete_normal_selector=0x7f020127;
        public static final int city_delete_rotate=0x7f020128;
        public static final int city_grid_click=0x7f020129;
        public static final int city_item_location=0x7f02012a;
        public static final int city_liveview_clock=0x7f02012b;
        public static final int city_liveview_clock_hour=0x7f02012c;
        public static final int city_liveview_clock_minute=0x7f02012d;
        public static final int city_manage_shdow=0x7f02012e;
        public static final int city_manager_bg=0x7f0207b8;
        public static final int city_manager_delet_button=0x7f02012f;
        public static final int city_managet_airnut=0x7f020130;
        public static final int city_mgr_default_face=0x7f020131;
        public static final int city_mgr_delete=0x7f020132;
        public static final int city_mgr_delete_pressed=0x7f020133;
        public static final int city_mgr_item=0x7f020134;
        public static final int city_mgr_weather_icon_bg=0x7f020135;
        public static final int city_normal_bkg=0x7f020136;
        public static final int city_search_bkg=0x7f020137;
        public static final int city_search_bt_bg=0x7f020138;
        public static final int city_search_bt_bg_pressed=0x7f020139;
        public static final int city_search_bt_icon=0x7f02013a;
        public static final int city_search_bt_icon_pressed=0x7f02013b;
        public static final int city_search_et_bg=0x7f02013c;
        public static final int city_search_grid_click=0x7f02013d;
        public static final int city_search_grid_click_pressed=0x7f02013e;
        public static final int city_search_grid_touch_pressed=0x7f02013f;
        public static final int city_search_icon_selector=0x7f020140;
        public static final int city_search_location=0x7f020141;
        public static final int city_search_no_result_bg=0x7f020142;
        public static final int city_search_result_item_selector=0x7f020143;
        public static final int city_search_selector=0x7f020144;
        public static final int city_search_start_bg=0x7f020145;
        public static final int city_selected_bkg=0x7f020146;
        public static final int city_topic_icon_1=0x7f020147;
        public static final int citycoterie_delete_comment=0x7f020148;
        public static final int citycoterie_delete_topic=0x7f020149;
        public static final int citycoterie_delete_topic_pressed=0x7f02014a;
        public static final int citycoterie_delete_topic_selector=0x7f02014b;
        public static final int citycoterie_enlighten_topic=0x7f02014c;
        public static final int citycoterie_enlighten_topic_pressed=0x7f02014d;
        public static final int citycoterie_enlighten_topic_selector=0x7f02014e;
        public static final int citycoterie_silenced_topic=0x7f02014f;
        public static final int citycoterie_silenced_topic_pressed=0x7f020150;
        public static final int citycoterie_silenced_topic_selector=0x7f020151;
        public static final int citycoterie_topic_blue_btn=0x7f020152;
        public static final int citycoterie_topic_red_btn=0x7f020153;
        public static final int citycoterie_unlighten_topic=0x7f020154;
        public static final int citycoterie_unlighten_topic_pressed=0x7f020155;
        public static final int citycoterie_unlighten_topic_selector=0x7f020156;
        public static final int clear=0x7f020157;
        public static final int clear_app_icon_circle=0x7f020158;
        public static final int clear_app_icon_default=0x7f020159;
        public static final int clear_memory_bg=0x7f02015a;
        public static final int clear_memory_circle=0x7f02015b;
        public static final int clear_memory_done=0x7f02015c;
        public static final int clear_memory_white_circle_bg=0x7f02015d;
        public static final int clear_memory_white_circle_bg_pressed=0x7f02015e;
        public static final int clear_wave_bg_selector=0x7f02015f;
        public static final int clockbg=0x7f020160;
        public static final int close=0x7f020161;
        public static final int close_publish_fail_icon=0x7f020162;
        public static final int close_selector=0x7f020163;
        public static final int cloud_loading_border=0x7f020164;
        public static final int cloud_loading_border_blue=0x7f020165;
        public static final int cloud_loading_center=0x7f020166;
        public static final int cloud_loading_center_blue=0x7f020167;
        public static final int collect=0x7f020168;
        public static final int collect_pressed=0x7f020169;
        public static final int collect_selector=0x7f02016a;
        public static final int colon=0x7f02016b;
        public static final int comment_icon=0x7f02016c;
        public static final int comment_icon_blue=0x7f02016d;
        public static final int comment_photo=0x7f02016e;
        public static final int comment_photo_forum=0x7f02016f;
        public static final int comment_photo_forum_pressed=0x7f020170;
        public static final int comment_photo_forum_selector=0x7f020171;
        public static final int comment_photo_pressed=0x7f020172;
        public static final int comment_photo_selector=0x7f020173;
        public static final int comment_reply_icon=0x7f020174;
        public static final int common_btn_blue=0x7f020175;
        public static final int common_btn_blue_pressed=0x7f020176;
        public static final int common_btn_blue_selector=0x7f020177;
        public static final int common_btn_corner_blue=0x7f020178;
        public static final int common_btn_corner_blue_pressed=0x7f020179;
        public static final int common_btn_corner_blue_selector=0x7f02017a;
        public static final int common_btn_gray=0x7f02017b;
        public static final int common_btn_gray_pressed=0x7f02017c;
        public static final int common_btn_gray_selector=0x7f02017d;
        public static final int common_btn_green=0x7f02017e;
        public static final int common_btn_green_2=0x7f02017f;
        public static final int common_btn_green_2_selector=0x7f020180;
        public static final int common_btn_green_pressed=0x7f020181;
        public static final int common_btn_green_pressed_2=0x7f020182;
        public static final int common_btn_green_selector=0x7f020183;
        public static final int common_btn_login_blue=0x7f020184;
        public static final int common_btn_login_blue_pressed=0x7f020185;
        public static final int common_btn_login_yellow=0x7f020186;
        public static final int common_btn_login_yellow_pressed=0x7f020187;
        public static final int common_btn_pink=0x7f020188;
        public static final int common_btn_pink_pressed=0x7f020189;
        public static final int common_btn_pink_selector=0x7f02018a;
        public static final int common_btn_red=0x7f02018b;
        public static final int common_btn_red_pressed=0x7f02018c;
        public static final int common_btn_red_selector=0x7f02018d;
        public static final int common_default_img_round=0x7f02018e;
        public static final int common_dialog_bottom=0x7f02018f;
        public static final int common_dialog_bottom_pressed=0x7f020190;
        public static final int common_dialog_bottom_selector=0x7f020191;
        public static final int common_dialog_middle=0x7f020192;
        public static final int common_dialog_middle_pressed=0x7f020193;
        public static final int common_dialog_middle_selector=0x7f020194;
        public static final int common_dialog_top=0x7f020195;
        public static final int common_dialog_top_pressed=0x7f020196;
        public static final int common_dialog_top_selector=0x7f020197;
        public static final int common_divider_line=0x7f020198;
        public static final int common_edit_selector=0x7f020199;
        public static final int common_face_mask_big_f2f2f2=0x7f02019a;
        public static final int common_face_mask_f2f2f2=0x7f02019b;
        public static final int common_face_mask_white=0x7f02019c;
        public static final int common_feedentry_selector=0x7f02019d;
        public static final int common_gameentry_selector=0x7f02019e;
        public static final int common_input_black_bg=0x7f02019f;
        public static final int common_login_text_selector=0x7f0201a0;
        public static final int common_mask_20_percent_pressed=0x7f0201a1;
        public static final int common_mask_20_percent_selector=0x7f0201a2;
        public static final int common_more_selector=0x7f0201a3;
        public static final int common_numlock=0x7f0201a4;
        public static final int common_numlock_pass=0x7f0201a5;
        public static final int common_numlock_pass_pressed=0x7f0201a6;
        public static final int common_numlock_pass_selector=0x7f0201a7;
        public static final int common_numlock_pressed=0x7f0201a8;
        public static final int common_numlock_selector=0x7f0201a9;
        public static final int common_ok_selector=0x7f0201aa;
        public static final int common_search_left=0x7f0201ab;
        public static final int common_search_selector=0x7f0201ac;
        public static final int common_setting_selector=0x7f0201ad;
        public static final int common_share_selector=0x7f0201ae;
        public static final int common_sina_valid_icon_selector=0x7f0201af;
        public static final int common_step_progess_gray=0x7f0201b0;
        public static final int common_step_progess_green=0x7f0201b1;
        public static final int common_tencent_valid_icon_selector=0x7f0201b2;
        public static final int common_title_bar_bkg=0x7f0201b3;
        public static final int common_title_bar_selection_bg=0x7f0201b4;
        public static final int common_title_item_pressed=0x7f0201b5;
        public static final int common_title_item_selector=0x7f0201b6;
        public static final int common_title_more_selection=0x7f0201b7;
        public static final int common_title_more_selection_pressed=0x7f0201b8;
        public static final int common_title_selection_divider_line=0x7f0201b9;
        public static final int common_title_share=0x7f0201ba;
        public static final int common_title_share_pressed=0x7f0201bb;
        public static final int common_white_board_divider_line=0x7f0201bc;
        public static final int common_white_board_wide_divider_line=0x7f0201bd;
        public static final int common_white_divider_line=0x7f0201be;
        public static final int common_xmm_round_cornor=0x7f0201bf;
        public static final int constellation_0=0x7f0201c0;
        public static final int constellation_1=0x7f0201c1;
        public static final int constellation_10=0x7f0201c2;
        public static final int constellation_11=0x7f0201c3;
        public static final int constellation_2=0x7f0201c4;
        public static final int constellation_3=0x7f0201c5;
        public static final int constellation_4=0x7f0201c6;
        public static final int constellation_5=0x7f0201c7;
        public static final int constellation_6=0x7f0201c8;
        public static final int constellation_7=0x7f0201c9;
        public static final int constellation_8=0x7f0201ca;
        public static final int constellation_9=0x7f0201cb;
        public static final int constellation_title_press_bkg=0x7f0201cc;
        public static final int corner_cover=0x7f0201cd;
        public static final int corners_bg=0x7f0201ce;
        public static final int coterie_icon_1=0x7f0201cf;
        public static final int coterie_icon_2=0x7f0201d0;
        public static final int coterie_icon_3=0x7f0201d1;
        public static final int coterie_icon_4=0x7f0201d2;
        public static final int coterie_more=0x7f0201d3;
        public static final int coterie_name_more_icon_down=0x7f0201d4;
        public static final int coterie_name_more_icon_up=0x7f0201d5;
        public static final int coterie_normal=0x7f0201d6;
        public static final int coterie_right_arrow=0x7f0201d7;
        public static final int coterie_right_border=0x7f0201d8;
        public static final int coterie_selected=0x7f0201d9;
        public static final int coterie_topic_num_icon=0x7f0201da;
        public static final int coterie_user_guide=0x7f0201db;
        public static final int cream_topic=0x7f0201dc;
        public static final int create_topic=0x7f0201dd;
        public static final int credit_banner_toast_icon=0x7f0201de;
        public static final int credit_earn_credit_icon=0x7f0201df;
        public static final int credit_earn_credit_icon_press=0x7f0201e0;
        public static final int credit_earn_credit_icon_selctor=0x7f0201e1;
        public static final int credit_my_prize=0x7f0201e2;
        public static final int credit_my_prize_press=0x7f0201e3;
        public static final int credit_my_prize_selector=0x7f0201e4;
        public static final int curve_click=0x7f0201e5;
        public static final int custom_dialog_btn_left=0x7f0201e6;
        public static final int custom_dialog_btn_left_pressed=0x7f0201e7;
        public static final int custom_dialog_btn_left_selector=0x7f0201e8;
        public static final int custom_dialog_btn_middle=0x7f0201e9;
        public static final int custom_dialog_btn_middle_pressed=0x7f0201ea;
        public static final int custom_dialog_btn_middle_selector=0x7f0201eb;
        public static final int custom_dialog_btn_right=0x7f0201ec;
        public static final int custom_dialog_btn_right_pressed=0x7f0201ed;
        public static final int custom_dialog_btn_right_selector=0x7f0201ee;
        public static final int custom_dialog_btn_single=0x7f0201ef;
        public static final int custom_dialog_btn_single_pressed=0x7f0201f0;
        public static final int custom_dialog_btn_single_selector=0x7f0201f1;
        public static final int custom_dialog_line_dot=0x7f0201f2;
        public static final int custom_dialog_title=0x7f0201f3;
        public static final int daily_close_btn=0x7f0201f4;
        public static final int daily_detail_dress_child=0x7f0201f5;
        public static final int daily_detail_dress_feman=0x7f0201f6;
        public static final int daily_detail_dress_man=0x7f0201f7;
        public static final int daily_detail_highlight=0x7f0201f8;
        public static final int daily_detail_sunriseset_icon=0x7f0201f9;
        public static final int daily_detail_traffic_icon=0x7f0201fa;
        public static final int daily_detail_wind_icon=0x7f0201fb;
        public static final int daily_detail_wind_icon2=0x7f0201fc;
        public static final int daily_detail_wind_icon_rotate=0x7f0201fd;
        public static final int daily_push=0x7f0201fe;
        public static final int day_fog1=0x7f0201ff;
        public static final int default_big_face=0x7f020200;
        public static final int default_coterie_icon=0x7f020201;
        public static final int default_preview=0x7f020202;
        public static final int delete_draft_icon=0x7f020203;
        public static final int delete_normal=0x7f020204;
        public static final int delete_pressed=0x7f020205;
        public static final int delete_selector=0x7f020206;
        public static final int dialog_background=0x7f020207;
        public static final int divide_activity_center_list=0x7f020208;
        // draft icon
        public static final int draft_icon=0x7f020209;
        public static final int drag_sort_listview_add=0x7f02020a;
        public static final int drag_sort_listview_delete=0x7f02020b;
        public static final int drag_sort_listview_drag=0x7f02020c;
        public static final int dw00=0x7f02020d;
        public static final int dw101=0x7f02020e;
        public static final int dw101_gray=0x7f02020f;
        public static final int dw11=0x7f020210;
        public static final int dw111=0x7f020211;
        public static final int dw111_gray=0x7f020212;
        public static final int dw11_gray=0x7f020213;
        public static final int dw121=0x7f020214;
        public static final int dw121_gray=0x7f020215;
        public static final int dw131=0x7f020216;
        public static final int dw131_gray=0x7f020217;
        public static final int dw141=0x7f020218;
        public static final int dw141_gray=0x7f020219;
        public static final int dw151=0x7f02021a;
        public static final int dw151_gray=0x7f02021b;
        public static final int dw161=0x7f02021c;
        public static final int dw161_gray=0x7f02021d;
        public static final int dw171=0x7f02021e;
        public static final int dw171_gray=0x7f02021f;
        public static final int dw181=0x7f020220;
        public static final int dw181_gray=0x7f020221;
        public static final int dw206=0x7f020222;
        public static final int dw206_gray=0x7f020223;
        public static final int dw21=0x7f020224;
        public static final int dw216=0x7f020225;
        public static final int dw216_gray=0x7f020226;
        public static final int dw21_gray=0x7f020227;
        public static final int dw226=0x7f020228;
        public static final int dw226_gray=0x7f020229;
        public static final int dw236=0x7f02022a;
        public static final int dw236_gray=0x7f02022b;
        public static final int dw246=0x7f02022c;
        public static final int dw246_gray=0x7f02022d;
        public static final int dw256=0x7f02022e;
        public static final int dw256_gray=0x7f02022f;
        public static final int dw266=0x7f020230;
        public static final int dw266_gray=0x7f020231;
        public static final int dw276=0x7f020232;
        public static final int dw276_gray=0x7f020233;
        public static final int dw281=0x7f020234;
        public static final int dw281_gray=0x7f020235;
        public static final int dw296=0x7f020236;
        public static final int dw296_gray=0x7f020237;
        public static final int dw304=0x7f020238;
        public static final int dw304_gray=0x7f020239;
        public static final int dw31=0x7f02023a;
        public static final int dw314=0x7f02023b;
        public static final int dw314_gray=0x7f02023c;
        public static final int dw31_gray=0x7f02023d;
        public static final int dw321=0x7f02023e;
        public static final int dw321_gray=0x7f02023f;
        public static final int dw332=0x7f020240;
        public static final int dw332_gray=0x7f020241;
        public static final int dw41=0x7f020242;
        public static final int dw41_gray=0x7f020243;
        public static final int dw51=0x7f020244;
        public static final int dw51_gray=0x7f020245;
        public static final int dw61=0x7f020246;
        public static final int dw61_gray=0x7f020247;
        public static final int dw71=0x7f020248;
        public static final int dw71_gray=0x7f020249;
        public static final int dw81=0x7f02024a;
        public static final int dw81_gray=0x7f02024b;
        public static final int dw91=0x7f02024c;
        public static final int dw91_gray=0x7f02024d;
        public static final int dynamic_image_frame=0x7f02024e;
        public static final int e1=0x7f02024f;
        public static final int e10=0x7f020250;
        public static final int e11=0x7f020251;
        public static final int e12=0x7f020252;
        public static final int e13=0x7f020253;
        public static final int e14=0x7f020254;
        public static final int e15=0x7f020255;
        public static final int e16=0x7f020256;
        public static final int e17=0x7f020257;
        public static final int e18=0x7f020258;
        public static final int e19=0x7f020259;
        public static final int e2=0x7f02025a;
        public static final int e20=0x7f02025b;
        public static final int e21=0x7f02025c;
        public static final int e22=0x7f02025d;
        public static final int e23=0x7f02025e;
        public static final int e24=0x7f02025f;
        public static final int e25=0x7f020260;
        public static final int e26=0x7f020261;
        public static final int e27=0x7f020262;
        public static final int e28=0x7f020263;
        public static final int e29=0x7f020264;
        public static final int e3=0x7f020265;
        public static final int e30=0x7f020266;
        public static final int e31=0x7f020267;
        public static final int e32=0x7f020268;
        public static final int e33=0x7f020269;
        public static final int e34=0x7f02026a;
        public static final int e35=0x7f02026b;
        public static final int e36=0x7f02026c;
        public static final int e37=0x7f02026d;
        public static final int e38=0x7f02026e;
        public static final int e39=0x7f02026f;
        public static final int e4=0x7f020270;
        public static final int e40=0x7f020271;
        public static final int e41=0x7f020272;
        public static final int e42=0x7f020273;
        public static final int e43=0x7f020274;
        public static final int e44=0x7f020275;
        public static final int e45=0x7f020276;
        public static final int e46=0x7f020277;
        public static final int e47=0x7f020278;
        public static final int e48=0x7f020279;
        public static final int e49=0x7f02027a;
        public static final int e5=0x7f02027b;
        public static final int e50=0x7f02027c;
        public static final int e51=0x7f02027d;
        public static final int e52=0x7f02027e;
        public static final int e53=0x7f02027f;
        public static final int e54=0x7f020280;
        public static final int e55=0x7f020281;
        public static final int e56=0x7f020282;
        public static final int e57=0x7f020283;
        public static final int e58=0x7f020284;
        public static final int e59=0x7f020285;
        public static final int e6=0x7f020286;
        public static final int e60=0x7f020287;
        public static final int e61=0x7f020288;
        public static final int e62=0x7f020289;
        public static final int e63=0x7f02028a;
        public static final int e64=0x7f02028b;
        public static final int e65=0x7f02028c;
        public static final int e7=0x7f02028d;
        public static final int e8=0x7f02028e;
        public static final int e9=0x7f02028f;
        public static final int earn_credit_task_done=0x7f020290;
        public static final int earn_credit_task_done_bg=0x7f020291;
        public static final int earn_credit_task_done_bg_press=0x7f020292;
        public static final int earn_credit_task_done_bg_selector=0x7f020293;
        public static final int earn_credit_task_todo=0x7f020294;
        public static final int earn_credit_task_todo_bg=0x7f020295;
        public static final int earn_credit_task_todo_bg_press=0x7f020296;
        public static final int earn_credit_task_todo_bg_selector=0x7f020297;
        public static final int edit=0x7f020298;
        public static final int edit_matter_list2=0x7f020299;
        public static final int edit_press=0x7f02029a;
        public static final int edittext_background=0x7f02029b;
        public static final int edittext_bg=0x7f02029c;
        public static final int edittext_icon_code=0x7f02029d;
        public static final int edittext_icon_email=0x7f02029e;
        public static final int edittext_icon_man=0x7f02029f;
        public static final int edittext_icon_phone=0x7f0202a0;
        public static final int edittext_icon_psw=0x7f0202a1;
        public static final int edittext_white_bg=0x7f0202a2;
        public static final int email_icon=0x7f0202a3;
        public static final int empty_banner=0x7f0202a4;
        public static final int essence_topic_tab=0x7f0202a5;
        public static final int essence_topic_tab_select=0x7f0202a6;
        public static final int essence_topic_tab_selector=0x7f0202a7;
        public static final int everyday_weather_icon=0x7f0202a8;
        public static final int exercise_more=0x7f0202a9;
        public static final int expression_01=0x7f0202aa;
        public static final int expression_02=0x7f0202ab;
        public static final int expression_03=0x7f0202ac;
        public static final int expression_04=0x7f0202ad;
        public static final int expression_05=0x7f0202ae;
        public static final int expression_06=0x7f0202af;
        public static final int expression_07=0x7f0202b0;
        public static final int expression_08=0x7f0202b1;
        public static final int expression_09=0x7f0202b2;
        public static final int expression_10=0x7f0202b3;
        public static final int expression_11=0x7f0202b4;
        public static final int expression_12=0x7f0202b5;
        public static final int expression_13=0x7f0202b6;
        public static final int expression_14=0x7f0202b7;
        public static final int expression_15=0x7f0202b8;
        public static final int expression_16=0x7f0202b9;
        public static final int expression_17=0x7f0202ba;
        public static final int expression_18=0x7f0202bb;
        public static final int expression_19=0x7f0202bc;
        public static final int expression_20=0x7f0202bd;
        public static final int expression_21=0x7f0202be;
        public static final int expression_22=0x7f0202bf;
        public static final int expression_23=0x7f0202c0;
        public static final int expression_24=0x7f0202c1;
        public static final int expression_25=0x7f0202c2;
        public static final int expression_26=0x7f0202c3;
        public static final int expression_27=0x7f0202c4;
        public static final int expression_28=0x7f0202c5;
        public static final int expression_29=0x7f0202c6;
        public static final int expression_30=0x7f0202c7;
        public static final int expression_31=0x7f0202c8;
        public static final int expression_32=0x7f0202c9;
        public static final int expression_33=0x7f0202ca;
        public static final int expression_34=0x7f0202cb;
        public static final int expression_35=0x7f0202cc;
        public static final int expression_36=0x7f0202cd;
        public static final int expression_37=0x7f0202ce;
        public static final int fav_red_dot=0x7f0202cf;
        public static final int feed_app_recommend_btn=0x7f0202d0;
        public static final int feed_app_recommend_pressed_btn=0x7f0202d1;
        public static final int feed_app_recommend_selector=0x7f0202d2;
        public static final int feed_back_progress=0x7f0202d3;
        public static final int feed_black_bg=0x7f0202d4;
        public static final int feed_camera=0x7f0202d5;
        public static final int feed_card_bg_gradient=0x7f0202d6;
        public static final int feed_card_manager_icon=0x7f0202d7;
        public static final int feed_card_manager_icon_pressed=0x7f0202d8;
        public static final int feed_card_manager_icon_selector=0x7f0202d9;
        public static final int feed_change_history=0x7f0202da;
        public static final int feed_change_item=0x7f0202db;
        public static final int feed_change_item_pressed=0x7f0202dc;
        public static final int feed_constellation_bg=0x7f0202dd;
        public static final int feed_constellation_down=0x7f0202de;
        public static final int feed_content_praise=0x7f0202df;
        public static final int feed_cotent_command=0x7f0202e0;
        public static final int feed_fengfeng=0x7f0202e1;
        public static final int feed_from_bg=0x7f0202e2;
        public static final int feed_from_bg_normal=0x7f0202e3;
        public static final int feed_history_item_press_bkg=0x7f0202e4;
        public static final int feed_icon_default=0x7f0202e5;
        public static final int feed_item_cover=0x7f0202e6;
        public static final int feed_item_default=0x7f0202e7;
        public static final int feed_loading=0x7f0202e8;
        public static final int feed_maimai=0x7f0202e9;
        public static final int feed_more=0x7f0202ea;
        public static final int feed_no_praise=0x7f0202eb;
        public static final int feed_no_praise_pressed=0x7f0202ec;
        public static final int feed_no_praise_selector=0x7f0202ed;
        public static final int feed_normal_praise_bkg=0x7f0202ee;
        public static final int feed_normal_praise_heart=0x7f0202ef;
        public static final int feed_normal_praise_heart_pressed=0x7f0202f0;
        public static final int feed_o2o_item_default=0x7f0202f1;
        public static final int feed_praise=0x7f0202f2;
        public static final int feed_praise_line=0x7f0202f3;
        public static final int feed_praise_pressed=0x7f0202f4;
        public static final int feed_praise_selector=0x7f0202f5;
        public static final int feed_refresh=0x7f0202f6;
        public static final int feed_refresh_pressed=0x7f0202f7;
        public static final int feed_refresh_selector=0x7f0202f8;
        public static final int feed_send_error_log_selector=0x7f0202f9;
        public static final int feed_send_failed=0x7f0202fa;
        public static final int feed_star_icon=0x7f0202fb;
        public static final int feed_to_bg=0x7f0202fc;
        public static final int feed_to_bg_normal=0x7f0202fd;
        public static final int feed_unpraise_line=0x7f0202fe;
        public static final int feed_xiaomoge=0x7f0202ff;
        public static final int feed_xiaomomei=0x7f020300;
        public static final int feeds_button_against_blue=0x7f020301;
        public static final int feeds_button_praise_red=0x7f020302;
        public static final int feeds_button_share_green=0x7f020303;
        public static final int feeds_change_selector=0x7f020304;
        public static final int feeds_icon=0x7f020305;
        public static final int feeds_icon_pressed=0x7f020306;
        public static final int female=0x7f020307;
        public static final int female_checked=0x7f020308;
        public static final int female_checked_pressed=0x7f020309;
        public static final int female_pressed=0x7f02030a;
        public static final int female_selector=0x7f02030b;
        public static final int find_friend=0x7f02030c;
        public static final int find_friend_pressed=0x7f02030d;
        public static final int find_friend_selector=0x7f02030e;
        public static final int find_ranking_btn=0x7f02030f;
        public static final int find_recommend_bar_icon=0x7f020310;
        public static final int fine_day_cloud1=0x7f020311;
        public static final int fine_day_cloud2=0x7f020312;
        public static final int fine_day_light=0x7f020313;
        public static final int fine_night_seawater1=0x7f020314;
        public static final int fine_night_seawater2=0x7f020315;
        public static final int fine_night_star_l=0x7f020316;
        public static final int fine_night_star_m=0x7f020317;
        public static final int finedaydown_1=0x7f020318;
        public static final int finedaydown_2=0x7f020319;
        public static final int finedaydown_3=0x7f02031a;
        public static final int finedaydown_4=0x7f02031b;
        public static final int finedaydown_5=0x7f02031c;
        public static final int finedaydown_6=0x7f02031d;
        public static final int finedaydown_7=0x7f02031e;
        public static final int finedaydown_8=0x7f02031f;
        public static final int finedayup_1=0x7f020320;
        public static final int finedayup_2=0x7f020321;
        public static final int finedayup_3=0x7f020322;
        public static final int finedayup_4=0x7f020323;
        public static final int finedayup_5=0x7f020324;
        public static final int finedayup_6=0x7f020325;
        public static final int finedayup_7=0x7f020326;
        public static final int finedayup_8=0x7f020327;
        public static final int firefly=0x7f020328;
        public static final int first_floor=0x7f020329;
        public static final int first_quarter=0x7f02032a;
        public static final int fog_day_cloud1=0x7f02032b;
        public static final int fog_day_cloud2=0x7f02032c;
        public static final int fog_day_fog1=0x7f02032d;
        public static final int fog_day_fog2=0x7f02032e;
        public static final int fog_day_fog3=0x7f02032f;
        public static final int fog_day_house=0x7f020330;
        public static final int fog_night_cloud1=0x7f020331;
        public static final int fog_night_cloud2=0x7f020332;
        public static final int fog_night_fog1=0x7f020333;
        public static final int fog_night_fog2=0x7f020334;
        public static final int follow_blue=0x7f020335;
        public static final int follow_blue_pressed=0x7f020336;
        public static final int follow_btn_blue_selector=0x7f020337;
        public static final int footprint_notice_icon=0x7f020338;
        public static final int forecast15days_text_selector=0x7f020339;
        public static final int forecast_curve_point=0x7f02033a;
        public static final int forum_comment_input_bg=0x7f02033b;
        public static final int forum_grid_mask=0x7f02033c;
        public static final int forum_guide=0x7f02033d;
        public static final int forum_in_user_guide=0x7f02033e;
        public static final int forum_list_tab_bg=0x7f02033f;
        public static final int forum_mask=0x7f020340;
        public static final int forum_msg=0x7f020341;
        public static final int forum_msg_btn_selector=0x7f020342;
        public static final int forum_msg_pressed=0x7f020343;
        public static final int friend_tab_background_selector=0x7f020344;
        public static final int friend_waterfall_poi_red=0x7f020345;
        public static final int full_moon=0x7f020346;
        public static final int game_entry=0x7f020347;
        public static final int game_entry_press=0x7f020348;
        public static final int grid_mask=0x7f020349;
        public static final int handler_address=0x7f02034a;
        public static final int hant_tutorial_back_1=0x7f02034b;
        public static final int hant_tutorial_back_2=0x7f02034c;
        public static final int hant_tutorial_back_3=0x7f02034d;
        public static final int has_attention=0x7f02034e;
        public static final int has_attention_pressed=0x7f02034f;
        public static final int has_attention_selector=0x7f020350;
        public static final int haze_alert_airnut=0x7f020351;
        public static final int heavy_rain_light_1_up=0x7f020352;
        public static final int heavy_rain_light_2_up=0x7f020353;
        public static final int heavy_rain_night_cloud=0x7f020354;
        public static final int heavy_rain_night_star=0x7f020355;
        public static final int high_light_bkg_selector=0x7f020356;
        public static final int high_low_sort=0x7f020357;
        public static final int high_low_sort_normal=0x7f020358;
        public static final int high_low_sort_pressed=0x7f020359;
        public static final int homepage_report=0x7f02035a;
        public static final int homepage_user_guide=0x7f02035b;
        public static final int host=0x7f02035c;
        public static final int host_checked=0x7f02035d;
        public static final int host_selector=0x7f02035e;
        public static final int hot_photographer_desc_back=0x7f02035f;
        public static final int hot_photographer_image_frame=0x7f020360;
        public static final int hot_photographer_img=0x7f020361;
        public static final int hot_photographer_love=0x7f020362;
        public static final int hot_photographer_num1=0x7f020363;
        public static final int hot_photographer_num2=0x7f020364;
        public static final int hot_photographer_num3=0x7f020365;
        public static final int hot_picture_subject_commet=0x7f020366;
        public static final int hot_praise_heart=0x7f020367;
        public static final int hot_praise_heart_red=0x7f020368;
        public static final int hot_topic=0x7f020369;
        public static final int hot_topic_tab=0x7f02036a;
        public static final int hot_topic_tab_select=0x7f02036b;
        public static final int hot_topic_tab_selector=0x7f02036c;
        public static final int hot_vertical_divider=0x7f02036d;
        public static final int hotarea_checked_pressed=0x7f02036e;
        public static final int hotarea_pressed=0x7f02036f;
        public static final int hotarea_selected=0x7f020370;
        public static final int hotarea_selector=0x7f020371;
        public static final int hotarea_unselected=0x7f020372;
        public static final int hour24_hint=0x7f020373;
        public static final int hour24_wind_temp_switch_bg=0x7f020374;
        public static final int ic_alert_black=0x7f020375;
        public static final int ic_alert_bule=0x7f020376;
        public static final int ic_alert_green=0x7f020377;
        public static final int ic_alert_normal=0x7f020378;
        public static final int ic_alert_orange=0x7f020379;
        public static final int ic_alert_purple=0x7f02037a;
        public static final int ic_alert_red=0x7f02037b;
        public static final int ic_alert_yellow=0x7f02037c;
        public static final int ic_delete=0x7f02037d;
        public static final int ic_delete_pressed=0x7f02037e;
        public static final int ic_delete_selector=0x7f02037f;
        public static final int ic_expand_down=0x7f020380;
        public static final int ic_expand_down_pressed=0x7f020381;
        public static final int ic_expand_down_selector=0x7f020382;
        public static final int ic_expand_up=0x7f020383;
        public static final int ic_expand_up_pressed=0x7f020384;
        public static final int ic_expand_up_selector=0x7f020385;
        public static final int icon=0x7f020386;
        public static final int icon_draft=0x7f020387;
        public static final int icon_female=0x7f020388;
        public static final int icon_location=0x7f020389;
        public static final int icon_male=0x7f02038a;
        public static final int icon_top_hot_topic=0x7f02038b;
        public static final int image=0x7f02038c;
        public static final int image_checked=0x7f02038d;
        public static final int image_not_select=0x7f02038e;
        public static final int image_select=0x7f02038f;
        public static final int image_select_selector=0x7f020390;
        public static final int image_selector=0x7f020391;
        public static final int img_loading=0x7f020392;
        public static final int indicator=0x7f020393;
        public static final int indicator_focused=0x7f020394;
        public static final int input_box=0x7f020395;
        public static final int iv_christmas_hat=0x7f020396;
        public static final int iv_christmas_hat_big=0x7f020397;
        public static final int join_activity=0x7f020398;
        public static final int jump_page=0x7f020399;
        public static final int jump_page_pressed=0x7f02039a;
        public static final int jump_page_selector=0x7f02039b;
        public static final int last_quarter=0x7f02039c;
        public static final int life_index_default_icon=0x7f02039d;
        public static final int life_sns_take_photo=0x7f02039e;
        public static final int like_msg=0x7f02039f;
        public static final int list_image_bg=0x7f0203a0;
        public static final int live_view_all_hot=0x7f0203a1;
        public static final int live_view_all_hot_btn_selector=0x7f0203a2;
        public static final int live_view_all_hot_pressed=0x7f0203a3;
        public static final int live_view_comment=0x7f0203a4;
        public static final int live_view_praise_dialog_divider=0x7f0203a5;
        public static final int liveview_ad_lable=0x7f0203a6;
        public static final int liveview_bg=0x7f0207b9;
        public static final int liveview_btn_comment_more=0x7f0203a7;
        public static final int liveview_btn_comment_more_pressed=0x7f0203a8;
        public static final int liveview_comment_btn=0x7f0203a9;
        public static final int liveview_comment_btn_more_selector=0x7f0203aa;
        public static final int liveview_comment_btn_pressed=0x7f0203ab;
        public static final int liveview_comment_btn_selector=0x7f0203ac;
        public static final int liveview_comment_divider_line=0x7f0203ad;
        public static final int liveview_comment_gray_btn=0x7f0203ae;
        public static final int liveview_comment_praise_btn=0x7f0203af;
        public static final int liveview_comment_praise_btn_pressed=0x7f0203b0;
        public static final int liveview_comment_praise_btn_selector=0x7f0203b1;
        public static final int liveview_comment_praised_btn=0x7f0203b2;
        public static final int liveview_comment_praised_btn_pressed=0x7f0203b3;
        public static final int liveview_comment_praised_btn_selector=0x7f0203b4;
        public static final int liveview_comment_title_pic=0x7f0203b5;
        public static final int liveview_header_ad_bg=0x7f0203b6;
        public static final int liveview_hot_fire=0x7f0203b7;
        public static final int liveview_hot_timeview=0x7f0203b8;
        public static final int liveview_indicator=0x7f0203b9;
        public static final int liveview_indicator_focused=0x7f0203ba;
        public static final int liveview_near_now_time_bg=0x7f0203bb;
        public static final int liveview_near_now_time_hour=0x7f0203bc;
        public static final int liveview_near_now_time_minite=0x7f0203bd;
        public static final int liveview_new_timeview=0x7f0203be;
        public static final int liveview_now_icon=0x7f0203bf;
        public static final int liveview_pic_back=0x7f0203c0;
        public static final int liveview_praise_btn=0x7f0203c1;
        public static final int liveview_praise_btn_pressed=0x7f0203c2;
        public static final int liveview_praise_btn_selector=0x7f0203c3;
        public static final int liveview_praise_title_pic=0x7f0203c4;
        public static final int liveview_praised_btn=0x7f0203c5;
        public static final int liveview_praised_btn_pressed=0x7f0203c6;
        public static final int liveview_praised_btn_selector=0x7f0203c7;
        public static final int liveview_refresh=0x7f0203c8;
        public static final int liveview_search=0x7f0203c9;
        public static final int liveview_search_bg_liveview=0x7f0203ca;
        public static final int liveview_search_drawable_left=0x7f0203cb;
        public static final int liveview_search_drawable_right=0x7f0203cc;
        public static final int liveview_search_et_bg=0x7f0203cd;
        public static final int liveview_search_pressed=0x7f0203ce;
        public static final int liveview_search_radio_bkg=0x7f0203cf;
        public static final int liveview_search_selector=0x7f0203d0;
        public static final int liveview_subject_praise=0x7f0203d1;
        public static final int liveview_subject_praise_bg=0x7f0203d2;
        public static final int liveview_subject_praised=0x7f0203d3;
        public static final int see_city_topic_right_arrow=0x7f02058b;
        public static final int select_coterie_close=0x7f02058c;
        public static final int selected_city=0x7f02058d;
        public static final int send_blog=0x7f02058e;
        public static final int send_blog_pressed=0x7f02058f;
        public static final int send_blog_selector=0x7f020590;
        public static final int send_error_log=0x7f020591;
        public static final int send_error_log_pressed=0x7f020592;
        public static final int setting_right_arrow=0x7f020593;
        public static final int setting_right_forward=0x7f020594;
        public static final int setting_shortcut_alarm=0x7f020595;
        public static final int setting_shortcut_wallpaper=0x7f020596;
        public static final int shadow_bottom=0x7f020597;
        public static final int shadow_left=0x7f020598;
        public static final int shadow_right=0x7f020599;
        public static final int share=0x7f02059a;
        public static final int share_account_btn=0x7f02059b;
        public static final int share_account_btn_pressed=0x7f02059c;
        public static final int share_account_btn_selector=0x7f02059d;
        public static final int share_add_shot=0x7f02059e;
        public static final int share_bkg=0x7f02059f;
        public static final int share_bkg_normal=0x7f0205a0;
        public static final int share_bkg_pressed=0x7f0205a1;
        public static final int share_camera=0x7f0205a2;
        public static final int share_dialog_bkg=0x7f0205a3;
        public static final int share_dialog_title_bkg=0x7f0205a4;
        public static final int share_divider_line=0x7f0205a5;
        public static final int share_icon_sina=0x7f0205a6;
        public static final int share_icon_tencent=0x7f0205a7;
        public static final int share_moji_icon=0x7f0205a8;
        public static final int share_more_normal=0x7f0205a9;
        public static final int share_more_pressed=0x7f0205aa;
        public static final int share_photo_gallery=0x7f0205ab;
        public static final int share_platform_more=0x7f0205ac;
        public static final int share_platform_qq=0x7f0205ad;
        public static final int share_platform_sina=0x7f0205ae;
        public static final int share_platform_sms=0x7f0205af;
        public static final int share_platform_tencent=0x7f0205b0;
        public static final int share_platform_wxfriend=0x7f0205b1;
        public static final int share_platform_wxgroup=0x7f0205b2;
        public static final int share_pressed=0x7f0205b3;
        public static final int share_qq_normal=0x7f0205b4;
        public static final int share_qq_pressed=0x7f0205b5;
        public static final int share_selector=0x7f0205b6;
        public static final int share_sina_normal=0x7f0205b7;
        public static final int share_sina_pressed=0x7f0205b8;
        public static final int share_sms_normal=0x7f0205b9;
        public static final int share_sms_pressed=0x7f0205ba;
        public static final int share_tencent_normal=0x7f0205bb;
        public static final int share_tencent_pressed=0x7f0205bc;
        public static final int share_wxfriend_normal=0x7f0205bd;
        public static final int share_wxfriend_pressed=0x7f0205be;
        public static final int share_wxgroup_normal=0x7f0205bf;
        public static final int share_wxgroup_pressed=0x7f0205c0;
        public static final int short_float_left=0x7f0205c1;
        public static final int short_float_middle=0x7f0205c2;
        public static final int short_float_right=0x7f0205c3;
        public static final int short_forecast_feedback=0x7f0205c4;
        public static final int short_forecast_feedback_press=0x7f0205c5;
        public static final int short_forecast_feedback_press_src=0x7f0205c6;
        public static final int short_pop_hint=0x7f0205c7;
        public static final int short_time_bad=0x7f0205c8;
        public static final int short_time_bad_press=0x7f0205c9;
        public static final int short_time_bad_selector=0x7f0205ca;
        public static final int short_time_bg=0x7f0205cb;
        public static final int short_time_bg_white=0x7f0205cc;
        public static final int short_time_detail_button=0x7f0205cd;
        public static final int short_time_detail_button_press=0x7f0205ce;
        public static final int short_time_detial_button_selector=0x7f0205cf;
        public static final int short_time_dot=0x7f0205d0;
        public static final int short_time_entry=0x7f0205d1;
        public static final int short_time_entry_press=0x7f0205d2;
        public static final int short_time_entry_selector=0x7f0205d3;
        public static final int short_time_event_close=0x7f0205d4;
        public static final int short_time_event_close_press=0x7f0205d5;
        public static final int short_time_event_close_selector=0x7f0205d6;
        public static final int short_time_explain_descript=0x7f0205d7;
        public static final int short_time_explain_please_feedback=0x7f0205d8;
        public static final int short_time_feedback_bg=0x7f0205d9;
        public static final int short_time_feedback_bg_hint=0x7f0205da;
        public static final int short_time_feedback_bg_press=0x7f0205db;
        public static final int short_time_feedback_publish_selector=0x7f0205dc;
        public static final int short_time_good=0x7f0205dd;
        public static final int short_time_good_press=0x7f0205de;
        public static final int short_time_good_selector=0x7f0205df;
        public static final int short_time_hint_bg=0x7f0205e0;
        public static final int short_time_invite_1=0x7f0205e1;
        public static final int short_time_invite_2=0x7f0205e2;
        public static final int short_time_invite_3=0x7f0205e3;
        public static final int short_time_invite_bg=0x7f0205e4;
        public static final int short_time_invite_btn=0x7f0205e5;
        public static final int short_time_invite_btn_press=0x7f0205e6;
        public static final int short_time_invite_icon=0x7f0205e7;
        public static final int short_time_invite_negative_bg=0x7f0205e8;
        public static final int short_time_invite_negative_bg_press=0x7f0205e9;
        public static final int short_time_invite_negative_bg_selector=0x7f0205ea;
        public static final int short_time_invite_negative_btn_bg=0x7f0205eb;
        public static final int short_time_invite_positive_btn_bg=0x7f0205ec;
        public static final int short_time_invite_verify_input=0x7f0205ed;
        public static final int short_time_map_btn_background_selector=0x7f0205ee;
        public static final int short_time_map_click_marker=0x7f0205ef;
        public static final int short_time_map_marker_window=0x7f0205f0;
        public static final int short_time_map_mode_selected_background=0x7f0205f1;
        public static final int short_time_map_mode_unselected_background=0x7f0205f2;
        public static final int short_time_map_my_location=0x7f0205f3;
        public static final int short_time_map_myposition=0x7f0205f4;
        public static final int short_time_map_pause=0x7f0205f5;
        public static final int short_time_map_play=0x7f0205f6;
        public static final int short_time_map_progress=0x7f0205f7;
        public static final int short_time_map_progress_back=0x7f0205f8;
        public static final int short_time_map_progress_back_storke=0x7f0205f9;
        public static final int short_time_map_radar_flag_background=0x7f0205fa;
        public static final int short_time_map_rain_big=0x7f0205fb;
        public static final int short_time_map_rain_small=0x7f0205fc;
        public static final int short_time_map_un_expand=0x7f0205fd;
        public static final int short_time_map_unexpand_back=0x7f0205fe;
        public static final int short_time_map_unexpand_back_p=0x7f0205ff;
        public static final int short_time_map_unexpand_back_pressed=0x7f020600;
        public static final int short_time_map_unexpand_back_pressed_p=0x7f020601;
        public static final int short_time_radar_flag=0x7f020602;
        public static final int short_time_service_bg=0x7f020603;
        public static final int short_time_service_bg1=0x7f020604;
        public static final int short_time_service_bus=0x7f020605;
        public static final int short_time_service_expand=0x7f020606;
        public static final int short_time_service_hide=0x7f020607;
        public static final int short_time_service_selector=0x7f020608;
        public static final int short_time_service_taxi=0x7f020609;
        public static final int short_time_spliter_vertical=0x7f02060a;
        public static final int short_time_taxi_bg=0x7f02060b;
        public static final int short_time_time_bg=0x7f02060c;
        public static final int shower_rain_gray_cloud=0x7f02060d;
        public static final int similar_recommend_praise=0x7f02060e;
        public static final int sina_icon=0x7f02060f;
        public static final int singlepic_and_banner_back=0x7f020610;
        public static final int skin_banner_mask=0x7f020611;
        public static final int skin_close=0x7f020612;
        public static final int skin_delete=0x7f020613;
        public static final int skin_delete_pressed=0x7f020614;
        public static final int skin_delete_selector=0x7f020615;
        public static final int skin_detail_bottem_background_selector=0x7f020616;
        public static final int skin_download_bg=0x7f020617;
        public static final int skin_horizontal_divider=0x7f020618;
        public static final int skin_icon_bg=0x7f020619;
        public static final int skin_image_default=0x7f02061a;
        public static final int skin_item_background=0x7f02061b;
        public static final int skin_item_background_down=0x7f02061c;
        public static final int skin_item_background_up=0x7f02061d;
        public static final int skin_items_bg=0x7f02061e;
        public static final int skin_items_devider=0x7f02061f;
        public static final int skin_online_new=0x7f020620;
        public static final int skin_online_redball=0x7f020621;
        public static final int skin_order_pop_top=0x7f020622;
        public static final int skin_progress_bg=0x7f020623;
        public static final int skin_recharge_price_button_bkg=0x7f020624;
        public static final int skin_recharge_price_button_pressed=0x7f020625;
        public static final int skin_recharge_price_button_selected=0x7f020626;
        public static final int skin_recharge_price_button_selector=0x7f020627;
        public static final int skin_tutorial_close=0x7f020628;
        public static final int skin_widget_example=0x7f020629;
        public static final int skip_bg=0x7f02062a;
        public static final int small_moji_warn=0x7f02062b;
        public static final int smoke_fog=0x7f02062c;
        public static final int snow_light=0x7f02062d;
        public static final int snowflake_l=0x7f02062e;
        public static final int snowflake_m=0x7f02062f;
        public static final int snowflake_xl=0x7f020630;
        public static final int snowflake_xxl=0x7f020631;
        public static final int sns_draft_item_click=0x7f020632;
        public static final int sns_face_default=0x7f020633;
        public static final int sns_face_default_login=0x7f020634;
        public static final int sns_face_default_others=0x7f020635;
        public static final int sns_face_home_page=0x7f020636;
        public static final int sns_face_home_page_pressed=0x7f020637;
        public static final int sns_face_home_page_selector=0x7f020638;
        public static final int sns_face_loading=0x7f020639;
        public static final int sns_face_shape_bg=0x7f02063a;
        public static final int sns_female_face_default=0x7f02063b;
        public static final int sns_female_face_default_login=0x7f02063c;
        public static final int sns_female_face_default_others=0x7f02063d;
        public static final int sns_hot_no_praise=0x7f02063e;
        public static final int sns_hot_praised=0x7f02063f;
        public static final int sns_loading_bg=0x7f020640;
        public static final int sns_login_grey=0x7f020641;
        public static final int sns_login_grey_pressed=0x7f020642;
        public static final int sns_persion_msg_item_bg_attention=0x7f020643;
        public static final int sns_photo_share_back=0x7f020644;
        public static final int sns_pictrue_other_selector=0x7f020645;
        public static final int sns_picture_bg_selector=0x7f020646;
        public static final int sns_picture_comment=0x7f020647;
        public static final int sns_picture_deleted=0x7f020648;
        public static final int sns_picture_reply_textbg=0x7f020649;
        public static final int sns_picture_replybar_bg=0x7f02064a;
        public static final int sns_picture_replybar_cancel=0x7f02064b;
        public static final int sns_picture_replybar_cancel_pressed=0x7f02064c;
        public static final int sns_picture_replybar_cancel_selector=0x7f02064d;
        public static final int sns_picture_splitter_bg=0x7f02064e;
        public static final int sns_poi_address_deepcolor=0x7f02064f;
        public static final int sns_praise_frame=0x7f020650;
        public static final int sns_praise_heart=0x7f020651;
        public static final int sns_recomment=0x7f020652;
        public static final int sns_recomment_pressed=0x7f020653;
        public static final int sns_recomment_sel=0x7f020654;
        public static final int sns_upload_fail=0x7f020655;
        public static final int sns_upload_success=0x7f020656;
        public static final int sns_worth_attention_bottom=0x7f020657;
        public static final int sns_worth_attention_bottom_pressed=0x7f020658;
        public static final int sns_worth_attention_bottom_selector=0x7f020659;
        public static final int sns_worth_attention_btn=0x7f02065a;
        public static final int sort_aqi_bkg=0x7f02065b;
        public static final int sort_aqi_bkg_normal=0x7f02065c;
        public static final int sort_aqi_bkg_pressed=0x7f02065d;
        public static final int special_weather_shape=0x7f02065e;
        public static final int splash=0x7f02065f;
        public static final int splash_finish_arrow=0x7f020660;
        public static final int splash_indicator=0x7f020661;
        public static final int splash_indicator_focused=0x7f020662;
        public static final int splash_logo=0x7f020663;
        public static final int sports_indoor=0x7f020664;
        public static final int sports_outdoor=0x7f020665;
        public static final int square_topic_empty_info=0x7f020666;
        public static final int square_topic_member_sun=0x7f020667;
        public static final int subject_list=0x7f020668;
        public static final int subject_list_pressed=0x7f020669;
        public static final int sun_loading=0x7f02066a;
        public static final int sun_loading_blue=0x7f02066b;
        public static final int sunrise=0x7f02066c;
        public static final int sunset=0x7f02066d;
        public static final int sunshine=0x7f02066e;
        public static final int t0=0x7f02066f;
        public static final int t1=0x7f020670;
        public static final int t2=0x7f020671;
        public static final int t3=0x7f020672;
        public static final int t4=0x7f020673;
        public static final int t5=0x7f020674;
        public static final int t6=0x7f020675;
        public static final int t7=0x7f020676;
        public static final int t8=0x7f020677;
        public static final int t9=0x7f020678;
        public static final int tab_my=0x7f020679;
        public static final int tab_my_pressed=0x7f02067a;
        public static final int tab_my_selected=0x7f02067b;
        public static final int tab_my_selector=0x7f02067c;
        public static final int tab_shijing=0x7f02067d;
        public static final int tab_shijing_pressed=0x7f02067e;
        public static final int tab_shijing_selected=0x7f02067f;
        public static final int tab_shijing_selector=0x7f020680;
        public static final int tab_weather=0x7f020681;
        public static final int tab_weather_pressed=0x7f020682;
        public static final int tab_weather_selected=0x7f020683;
        public static final int tab_weather_selector=0x7f020684;
        public static final int tag_bg=0x7f020685;
        public static final int tag_bg_selector=0x7f020686;
        public static final int tag_dialog_refresh=0x7f020687;
        public static final int tag_dialog_refresh_pressed=0x7f020688;
        public static final int tag_dialog_refresh_selector=0x7f020689;
        public static final int tag_icon=0x7f02068a;
        public static final int tag_normal=0x7f02068b;
        public static final int tag_normal_bg=0x7f02068c;
        public static final int tag_pressed=0x7f02068d;
        public static final int tag_pressed_bg=0x7f02068e;
        public static final int take_screen_shot_share_selector=0x7f02068f;
        public static final int teacher_btn=0x7f020690;
        public static final int teacher_btn_cn=0x7f020691;
        public static final int teacher_btn_cn_pressed=0x7f020692;
        public static final int teacher_btn_pressed=0x7f020693;
        public static final int teacher_btn_tw=0x7f020694;
        public static final int teacher_btn_tw_pressed=0x7f020695;
        public static final int teather_btn_cn_selector=0x7f020696;
        public static final int teather_btn_hk_selector=0x7f020697;
        public static final int teather_btn_selector=0x7f020698;
        public static final int teather_btn_tw_selector=0x7f020699;
        public static final int tide_detail_moon_icon=0x7f02069a;
        public static final int title_bar_back_btn=0x7f02069b;
        public static final int title_bar_back_btn_pressed=0x7f02069c;
        public static final int title_bar_back_selector=0x7f02069d;
        public static final int title_bar_pressed=0x7f02069e;
        public static final int title_camera_selector=0x7f02069f;
        public static final int title_location=0x7f0206a0;
        public static final int title_map_selector=0x7f0206a1;
        public static final int title_rank_selector=0x7f0206a2;
        public static final int title_subject_list_selector=0x7f0206a3;
        public static final int today_detail_ad_icon=0x7f0206a4;
        public static final int toggle_btn=0x7f0206a5;
        public static final int toggle_btn_checked=0x7f0206a6;
        public static final int toggle_btn_unchecked=0x7f0206a7;
        public static final int top_topic=0x7f0206a8;
        public static final int top_topic_white=0x7f0206a9;
        public static final int topic_add_image=0x7f0206aa;
        public static final int topic_add_image_pressed=0x7f0206ab;
        public static final int topic_add_image_selector=0x7f0206ac;
        public static final int topic_agree=0x7f0206ad;
        public static final int topic_agree_select=0x7f0206ae;
        public static final int topic_click_sign=0x7f0206af;
        public static final int topic_comment_blue=0x7f0206b0;
        public static final int topic_comment_blue_pressed=0x7f0206b1;
        public static final int topic_comment_blue_selector=0x7f0206b2;
        public static final int topic_comment_send_btn_bg=0x7f0206b3;
        public static final int topic_comment_send_btn_bg_pressed=0x7f0206b4;
        public static final int topic_comment_send_btn_selector=0x7f0206b5;
        public static final int topic_delete_comment_pic=0x7f0206b6;
        public static final int topic_delete_comment_pic_pressed=0x7f0206b7;
        public static final int topic_delete_comment_pic_selector=0x7f0206b8;
        public static final int topic_delete_selector=0x7f0206b9;
        public static final int topic_detail_content_bg=0x7f0206ba;
        public static final int topic_detail_delete=0x7f0206bb;
        public static final int topic_detail_delete_pressed=0x7f0206bc;
        public static final int topic_detail_vline=0x7f0206bd;
        public static final int topic_has_praise_icon=0x7f0206be;
        public static final int topic_header_1=0x7f0206bf;
        public static final int topic_header_10=0x7f0206c0;
        public static final int topic_header_2=0x7f0206c1;
        public static final int topic_header_3=0x7f0206c2;
        public static final int topic_header_4=0x7f0206c3;
        public static final int topic_header_5=0x7f0206c4;
        public static final int topic_header_6=0x7f0206c5;
        public static final int topic_header_7=0x7f0206c6;
        public static final int topic_header_8=0x7f0206c7;
        public static final int topic_header_9=0x7f0206c8;
        public static final int topic_high_brother=0x7f0206c9;
        public static final int topic_high_mai=0x7f0206ca;
        public static final int topic_high_sister=0x7f0206cb;
        public static final int topic_list_select_popupwindow_bg=0x7f0206cc;
        public static final int topic_list_select_popupwindow_item_bg=0x7f0206cd;
        public static final int topic_list_select_popupwindow_item_selector=0x7f0206ce;
        public static final int topic_more=0x7f0206cf;
        public static final int topic_more_background=0x7f0206d0;
        public static final int topic_not_agree=0x7f0206d1;
        public static final int topic_not_agree_select=0x7f0206d2;
        public static final int topic_not_praise=0x7f0206d3;
        public static final int topic_not_praise_background=0x7f0206d4;
        public static final int topic_pic_loading_bg=0x7f0206d5;
        public static final int topic_praise=0x7f0206d6;
        public static final int topic_praise_background=0x7f0206d7;
        public static final int topic_praise_icon=0x7f0206d8;
        public static final int topic_reply=0x7f0206d9;
        public static final int topic_reply_blue=0x7f0206da;
        public static final int topic_reply_blue_pressed=0x7f0206db;
        public static final int topic_reply_blue_selector=0x7f0206dc;
        public static final int topic_reply_green=0x7f0206dd;
        public static final int topic_reply_green_pressed=0x7f0206de;
        public static final int topic_reply_green_selector=0x7f0206df;
        public static final int topic_reply_pressed=0x7f0206e0;
        public static final int topic_reply_selector=0x7f0206e1;
        public static final int topic_reply_user_guide=0x7f0206e2;
        public static final int topic_select_photo=0x7f0206e3;
        public static final int topic_select_photo_pressed=0x7f0206e4;
        public static final int topic_share_user_guide=0x7f0206e5;
        public static final int topic_square_essence=0x7f0206e6;
        public static final int topic_square_list_icon_1=0x7f0206e7;
        public static final int topic_square_recommend=0x7f0206e8;
        public static final int topic_square_red_member=0x7f0206e9;
        public static final int topic_square_textview_bg=0x7f0206ea;
        public static final int topic_title_input_bg=0x7f0206eb;
        public static final int topic_type_icon=0x7f0206ec;
        public static final int topic_user_guide_collect=0x7f0206ed;
        public static final int topic_user_guide_collect_know=0x7f0206ee;
        public static final int topicsquare_reply_user_guide=0x7f0206ef;
        public static final int translucent=0x7f0207be;
        public static final int transparent_titlebar_bg=0x7f0206f0;
        public static final int trend_24_valid_down_dot=0x7f0206f1;
        public static final int trend_24_valid_up_dot=0x7f0206f2;
        public static final int trend_wind_1=0x7f0206f3;
        public static final int trend_wind_2=0x7f0206f4;
        public static final int trend_wind_3=0x7f0206f5;
        public static final int trend_wind_4=0x7f0206f6;
        public static final int trend_wind_5=0x7f0206f7;
        public static final int trend_wind_6=0x7f0206f8;
        public static final int trend_wind_7=0x7f0206f9;
        public static final int trend_wind_8=0x7f0206fa;
        public static final int tutoria_btn_background=0x7f0206fb;
        public static final int tutorial_back_1=0x7f0206fc;
        public static final int tutorial_back_2=0x7f0206fd;
        public static final int tutorial_back_3=0x7f0206fe;
        public static final int tutorial_back_app=0x7f0206ff;
        public static final int type_4x1=0x7f020700;
        public static final int type_4x1_nowhite=0x7f020701;
        public static final int type_4x2=0x7f020702;
        public static final int type_4x2_nowhite=0x7f020703;
        public static final int type_5x1=0x7f020704;
        public static final int type_5x1_nowhite=0x7f020705;
        public static final int type_5x2=0x7f020706;
        public static final int uncollect=0x7f020707;
        public static final int uncollect_pressed=0x7f020708;
        public static final int uncollect_selector=0x7f020709;
        public static final int unit_setting_radio_selector=0x7f02070a;
        public static final int unusual_city=0x7f02070b;
        public static final int unusual_close=0x7f02070c;
        public static final int unusual_setting=0x7f02070d;
        public static final int unusual_share_button=0x7f02070e;
        public static final int unusual_share_button_press=0x7f02070f;
        public static final int unusual_share_button_selector=0x7f020710;
        public static final int unusual_warn=0x7f020711;
        public static final int user_appeal_button_background=0x7f020712;
        public static final int user_appeal_button_pressed=0x7f020713;
        public static final int user_appeal_button_selector=0x7f020714;
        public static final int user_appeal_button_unpressed=0x7f020715;
        public static final int user_appeal_image=0x7f020716;
        public static final int user_appeal_shade_background=0x7f020717;
        public static final int user_guide_collect=0x7f020718;
        public static final int user_guide_comment_image=0x7f020719;
        public static final int user_guide_image=0x7f02071a;
        public static final int user_guide_up=0x7f02071b;
        public static final int user_instruction_feed=0x7f02071c;
        public static final int user_instructions_1=0x7f02071d;
        public static final int user_instructions_2=0x7f02071e;
        public static final int user_instructions_5=0x7f02071f;
        public static final int user_instructions_bg=0x7f020720;
        public static final int voice_clock_background=0x7f020721;
        public static final int voice_expand_down_selector=0x7f020722;
        public static final int voice_shop_clock=0x7f020723;
        public static final int voice_shop_clock_back=0x7f020724;
        public static final int voice_shop_clock_back_press=0x7f020725;
        public static final int voice_shop_clock_press=0x7f020726;
        public static final int voice_shop_clock_press_xml=0x7f020727;
        public static final int voice_shop_clock_selector=0x7f020728;
        public static final int voice_shop_clock_xml=0x7f020729;
        public static final int voice_shop_officale_back=0x7f02072a;
        public static final int voice_shop_recoomend_back=0x7f02072b;
        public static final int voice_shop_star_back=0x7f02072c;
        public static final int voice_shop_trail0=0x7f02072d;
        public static final int voice_shop_trail1=0x7f02072e;
        public static final int voice_shop_trail2=0x7f02072f;
        public static final int voice_shop_trail2_press=0x7f020730;
        public static final int voice_shop_trail_anim=0x7f020731;
        public static final int voice_shop_trail_selector=0x7f020732;
    }
    public static final class color {
        /**
        * 登陆界面hint的灰色字体
        */
        public static final int account_login_text_hint = 0x7f0D0000;
        /**
        * 用户协议的灰色文字
        */
        public static final int account_protocal_text_alpha_gray = 0x7f0D0001;
        /**
        * 用户协议的文字
        */
        public static final int account_protocol_text = 0x7f0D0002;
        /**
        * 登陆界面字体的蓝色
        */
        public static final int account_text_blue = 0x7f0D0003;
        /**
        * 活动中心背景
        */
        public static final int activity_center_item_pressed = 0x7f0D0004;
        public static final int activity_center_item_type_feed = 0x7f0D0005;
        public static final int activity_center_item_type_feed_tran = 0x7f0D0006;
        public static final int activity_center_item_type_information = 0x7f0D0007;
        public static final int activity_center_item_type_information_tran = 0x7f0D0008;
        public static final int activity_center_item_type_moji = 0x7f0D0009;
        public static final int activity_center_item_type_moji_tran = 0x7f0D000a;
        public static final int activity_center_item_type_moquan = 0x7f0D000b;
        public static final int activity_center_item_type_moquan_tran = 0x7f0D000c;
        public static final int activity_center_item_type_shijin = 0x7f0D000d;
        public static final int activity_center_item_type_shijin_tran = 0x7f0D000e;
        /**
        * 功能介绍的颜色
        */
        public static final int activity_introduce = 0x7f0D000f;
        /**
        * 一般标题的颜色
        */
        public static final int activity_normal_title = 0x7f0D0010;
        /**
        * 广告詹的背景
        */
        public static final int ad_bg_20p = 0x7f0D0011;
        /**
        * 为广告点击效果
        */
        public static final int ad_trend_click = 0x7f0D0012;
        /**
        * 添加关注界面背景
        */
        public static final int add_concern_bg_color = 0x7f0D0013;
        /**
        * 告警信息颜色
        */
        public static final int alert_text_color1 = 0x7f0D0014;
        /**
        * 年终总结安装引导时的多云背景颜色
        */
        public static final int annual_summary_cloudy = 0x7f0D0015;
        /**
        * 年终总结安装引导时的高雾、小雨背景颜色
        */
        public static final int annual_summary_frog = 0x7f0D0016;
        /**
        * 年终总结安装引导时的暴雨背景颜色
        */
        public static final int annual_summary_heavy_rain = 0x7f0D0017;
        /**
        * 年终总结安装引导时的大雪背景颜色
        */
        public static final int annual_summary_heavy_snow = 0x7f0D0018;
        /**
        * 年终总结安装引导时的中雨背景颜色
        */
        public static final int annual_summary_rain = 0x7f0D0019;
        /**
        * 年终总结安装引导时的沙尘背景颜色
        */
        public static final int annual_summary_sand = 0x7f0D001a;
        /**
        * 年终总结安装引导时的中雪背景颜色
        */
        public static final int annual_summary_snow = 0x7f0D001b;
        /**
        * 年终总结安装引导时的晴背景颜色
        */
        public static final int annual_summary_sunny = 0x7f0D001c;
        /**
        * aqi主颜色爆表
        */
        public static final int aqi_main_bad = 0x7f0D001d;
        /**
        * aqi主颜色个优
        */
        public static final int aqi_main_best = 0x7f0D001e;
        /**
        * aqi主颜色个良
        */
        public static final int aqi_main_good = 0x7f0D001f;
        /**
        * aqi主颜色轻度污染
        */
        public static final int aqi_main_mild = 0x7f0D0020;
        /**
        * aqi主颜色中度污染
        */
        public static final int aqi_main_moderate = 0x7f0D0021;
        /**
        * aqi主颜色其他的
        */
        public static final int aqi_main_other = 0x7f0D0022;
        /**
        * aqi主颜色重度污染
        */
        public static final int aqi_main_severe = 0x7f0D0023;
        public static final int aqi_sort_blue = 0x7f0D0024;
        /**
        * aqi密曲线颜色
        */
        public static final int aqi_sort_color = 0x7f0D0025;
        /**
        * aqi密曲线颜色选中
        */
        public static final int aqi_sort_focuse = 0x7f0D0026;
        /**
        * aqi密曲线颜色选中按下
        */
        public static final int aqi_sort_press = 0x7f0D0027;
        /**
        * 墨迹文章广告蓝色
        */
        public static final int article_ad_blue = 0x7f0D0028;
        public static final int avatar_green = 0x7f0D0029;
        /**
        * 头像排名格式化颜色
        */
        public static final int avatar_rank_color = 0x7f0D002a;
        /**
        * 头像商城选项卡的文字
        */
        public static final int avatar_shop_tab_selector = 0x7f0D00ce;
        /**
        * 黑色
        */
        public static final int black = 0x7f0D002b;
        /**
        * 10%黑色
        */
        public static final int black_10p = 0x7f0D002c;
        /**
        * 15%黑色
        */
        public static final int black_15p = 0x7f0D002d;
        /**
        * 20%黑色
        */
        public static final int black_20p = 0x7f0D002e;
        /**
        * 40%黑色
        */
        public static final int black_40p = 0x7f0D002f;
        /**
        * 50%黑色
        */
        public static final int black_50p = 0x7f0D0030;
        /**
        * 60%黑色
        */
        public static final int black_60p = 0x7f0D0031;
        /**
        * 70%黑色
        */
        public static final int black_70 = 0x7f0D0032;
        /**
        * 75%黑色
        */
        public static final int black_75p = 0x7f0D0033;
        /**
        * 80%黑色
        */
        public static final int black_80p = 0x7f0D0034;
        /**
        * 85%黑色
        */
        public static final int black_85p = 0x7f0D0035;
        public static final int blue = 0x7f0D0036;
        /**
        * 蓝色的背景
        */
        public static final int blue_bg = 0x7f0D0037;
        /**
        * 蓝色的背景按下
        */
        public static final int blue_bg_pressed = 0x7f0D0038;
        public static final int blue_bkg = 0x7f0D0039;
        /**
        * 名人活跃颜色
        */
        public static final int celebrity_active = 0x7f0D003a;
        /**
        * 名人版主颜色
        */
        public static final int celebrity_moderator = 0x7f0D003b;
        /**
        * 编辑城市的文字
        */
        public static final int city_edit_text_color = 0x7f0D003c;
        /**
        * 城市管理取消按钮的选项卡
        */
        public static final int city_manager_cancel_selector = 0x7f0D00cf;
        public static final int city_mgr_item_normal_bg = 0x7f0D003d;
        /**
        * 城市管理常见编辑城市界面按下的背景颜色
        */
        public static final int city_mgr_item_pressed = 0x7f0D003e;
        /**
        * 城市管理编辑城市界面的文字颜色
        */
        public static final int city_mgr_text = 0x7f0D003f;
        /**
        * 城市管理的文字颜色
        */
        public static final int city_mgr_text_small = 0x7f0D0040;
        /**
        * 选择城市的搜索文字的选项卡
        */
        public static final int city_search_item_text_selector = 0x7f0D00d0;
        /**
        * 清除内存进度总的文字颜色
        */
        public static final int clear_memory_dialog_progress = 0x7f0D0041;
        /**
        * 清除内存的大小颜色
        */
        public static final int clear_memory_size = 0x7f0D0042;
        /**
        * 清除内存的水球高处颜色
        */
        public static final int clear_memory_wave_above = 0x7f0D0043;
        /**
        * 清除内存的水球背景颜色
        */
        public static final int clear_memory_wave_back = 0x7f0D0044;
        /**
        * 清除内存的水球处的颜色
        */
        public static final int clear_memory_wave_below = 0x7f0D0045;
        /**
        * 评论回复的背景
        */
        public static final int comment_reply_backgroud = 0x7f0D0046;
        /**
        * 35%黑色
        */
        public static final int common_black_35 = 0x7f0D0047;
        /**
        * 60%黑色
        */
        public static final int common_black_60 = 0x7f0D0048;
        /**
        * 70%黑色
        */
        public static final int common_black_70 = 0x7f0D0049;
        /**
        * 80%黑色
        */
        public static final int common_black_80 = 0x7f0D004a;
        /**
        * 黑色文字
        */
        public static final int common_black_text = 0x7f0D004b;
        /**
        * 通用蓝色字体
        */
        public static final int common_blue = 0x7f0D004c;
        public static final int common_blue_text = 0x7f0D004d;
        /**
        * 按下颜色
        */
        public static final int common_click_effect = 0x7f0D004e;
        public static final int common_error_message = 0x7f0D004f;
        public static final int common_half_alpha_black_text = 0x7f0D0050;
        /**
        * 登陆分类
        */
        public static final int common_login_classify = 0x7f0D0051;
        /**
        * 登陆提示颜色
        */
        public static final int common_login_hint = 0x7f0D0052;
        /**
        * 选项卡控件的背景颜色
        */
        public static final int common_radio_group_bg = 0x7f0D0053;
        /**
        * 选项卡控件的字体颜色
        */
        public static final int common_radio_group_text = 0x7f0D0054;
        /**
        * 选项卡控件选中的字体颜色
        */
        public static final int common_radio_group_text_selected = 0x7f0D0055;
        /**
        * 白色
        */
        public static final int common_white = 0x7f0D0056;
        /**
        * 白色背景颜色
        */
        public static final int common_white_background = 0x7f0D0057;
        /**
        * 活动中心的白色背景颜色
        */
        public static final int common_white_background_activity_center = 0x7f0D0058;
        /**
        * 小组更多按钮界面的选项卡
        */
        public static final int coterie_more_tab_selector = 0x7f0D00d1;
        /**
        * 小组选项卡的
        */
        public static final int coterie_tab_selector = 0x7f0D00d2;
        /**
        * 每天详情的正文颜色
        */
        public static final int daily_detail_blue = 0x7f0D0059;
        /**
        * 深蓝色
        */
        public static final int deep_blue = 0x7f0D005a;
        /**
        * 編輯狀態框
        */
        public static final int edittext_imput = 0x7f0D005b;
        public static final int feed_blue = 0x7f0D005c;
        /**
        * 动态的选项卡
        */
        public static final int feed_more_selector = 0x7f0D00d3;
        public static final int feed_red = 0x7f0D005d;
        /**
        * 50%白色
        */
        public static final int fifty_percent_white = 0x7f0D005e;
        /**
        * h5的背景颜色
        */
        public static final int forh5_white_bg = 0x7f0D005f;
        public static final int forum_first_tab_selector = 0x7f0D00d4;
        public static final int forum_list_tab_selector = 0x7f0D00d5;
        /**
        * 汇总按下后的颜色
        */
        public static final int forum_tab_pressed = 0x7f0D0060;
        public static final int forum_tab_selector = 0x7f0D00d6;
        /** 汇总选中后的文字颜色 */
        public static final int forum_title_text = 0x7f0D0061;
        /** 汇总未选中的文字颜色 */
        public static final int forum_title_text_fifty_percent = 0x7f0D0062;
        public static final int friend_tab_selector = 0x7f0D00d7;
        /**
        * 灰色
        */
        public static final int gray = 0x7f0D0063;
        /**
        * 35%的灰色
        */
        public static final int gray_35p = 0x7f0D0064;
        /**
        * 50%的灰色
        */
        public static final int gray_50p = 0x7f0D0065;
        /**
        * 绿色
        */
        public static final int green = 0x7f0D0066;
        /**
        * 热门图片详情界面的背景
        */
        public static final int hot_picture_subject_backgourd_gray = 0x7f0D0067;
        /**
        * 热门图片详情的文字
        */
        public static final int hot_picture_subject_name = 0x7f0D0068;
        /**
        * 生活指数的按下颜色
        */
        public static final int life_trend_click = 0x7f0D0069;
        public static final int liveview_label_animal = 0x7f0D006a;
        public static final int liveview_label_building = 0x7f0D006b;
        public static final int liveview_label_people = 0x7f0D006c;
        /**
        * 探探界面标签植物颜色
        */
        public static final int liveview_label_plant = 0x7f0D006d;
        public static final int liveview_label_weather = 0x7f0D006e;
        public static final int liveview_tab_selector = 0x7f0D00d8;
        /**
        * tab的背景
        */
        public static final int main_tab_bg = 0x7f0D006f;
        /**
        * 修改忘记密码的选项卡
        */
        public static final int modify_forget_password_selector = 0x7f0D00d9;
        /**
        * 图标背景
        */
        public static final int moji_icon_bg = 0x7f0D0070;
        /**
        * 消息中心的文字颜色
        */
        public static final int msg_center_text_color = 0x7f0D0071;
        /**
        * 我的好友选项卡
        */
        public static final int my_friend_tab_selector = 0x7f0D00da;
        /**
        * 名称的颜色
        */
        public static final int name_bule = 0x7f0D0072;
        public static final int new_topic_selector = 0x7f0D00db;
        /**
        * 灰色渐变的下面颜色
        */
        public static final int notify_back_color_gray_bottom = 0x7f0D0073;
        /**
        * 灰色渐变的上部颜色
        */
        public static final int notify_back_color_gray_top = 0x7f0D0074;
        /**
        * 白色渐变的下面颜色
        */
        public static final int notify_back_color_white_bottom = 0x7f0D0075;
        /**
        * 白色渐变的上面颜色
        */
        public static final int notify_back_color_white_top = 0x7f0D0076;
        /**
        * 通知栏的正文颜色
        */
        public static final int notify_blue = 0x7f0D0077;
        public static final int notify_gold = 0x7f0D0078;
        /**
        * 通知栏的正文颜色
        */
        public static final int notify_gray = 0x7f0D0079;
        /**
        * 通知栏的正文颜色
        */
        public static final int notify_green = 0x7f0D007a;
        /**
        * 通知栏的正文颜色
        */
        public static final int notify_red = 0x7f0D007b;
        /**
        * 通知栏的标题文字的颜色
        */
        public static final int notify_title_text_color = 0x7f0D007c;
        public static final int nut_blue_bg = 0x7f0D007d;
        /**
        * 气象纽特蓝下按下颜色
        */
        public static final int nut_blue_bg_pressed = 0x7f0D007e;
        public static final int nut_button_text_color = 0x7f0D007f;
        /**
        * 气象纽特按下颜色
        */
        public static final int nut_click_color = 0x7f0D0080;
        /**
        * 气象纽特检测的蓝色颜色
        */
        public static final int nut_detect_blue_color = 0x7f0D0081;
        /**
        * 气象纽特检测的红色颜色
        */
        public static final int nut_detect_red_color = 0x7f0D0082;
        /**
        * 气象纽特检测的黄色颜色
        */
        public static final int nut_detect_yellow_color = 0x7f0D0083;
        /**
        * 气象纽特历史开始学习文字颜色
        */
        public static final int nut_history_text_color = 0x7f0D0084;
        /**
        * 气象纽特历史开始学习文字颜色
        */
        public static final int nut_history_text_light_color = 0x7f0D0085;
        /**
        * 气象纽特改善结果界面主要状态文字颜色
        */
        public static final int nut_improve_main_color = 0x7f0D0086;
        /**
        * 气象纽特改善结果界面提示文字颜色
        */
        public static final int nut_improve_small_color = 0x7f0D0087;
        /**
        * 气象纽特未按下颜色
        */
        public static final int nut_no_click_color = 0x7f0D0088;
        /**
        * 气象纽的结果颜色
        */
        public static final int nut_result_color = 0x7f0D0089;
        /**
        * 透明
        */
        public static final int nut_transparent = 0x7f0D008a;
        /**
        * 白色
        */
        public static final int nut_white = 0x7f0D008b;
        /**
        * 气象纽特白色非点击状态颜色
        */
        public static final int nut_white_noclick = 0x7f0D008c;
        /**
        * 头像界面关于我们选项卡
        */
        public static final int owner_pager_about_us_selector = 0x7f0D00dc;
        /**
        * 头像界面登陆选项卡
        */
        public static final int owner_pager_login_selector = 0x7f0D00dd;
        /**
        * 我的颜色颜色
        */
        public static final int owner_red = 0x7f0D008d;
        /**
        * 我的颜色颜色
        */
        public static final int owner_title = 0x7f0D008e;
        /**
        * 我的界面的背景
        */
        public static final int owner_white_bg = 0x7f0D008f;
        public static final int personal_info_content = 0x7f0D0090;
        public static final int personal_info_title = 0x7f0D0091;
        /**
        * 图片分享
        */
        public static final int photo_share_text_count = 0x7f0D0092;
        public static final int pressed_white = 0x7f0D0093;
        /**
        * 图文简介的文字颜色
        */
        public static final int rc_detailcontent = 0x7f0D0094;
        /**
        * 图文简介的标题颜色
        */
        public static final int rc_detailtitle = 0x7f0D0095;
        /**
        * 设置的灰色文字
        */
        public static final int setting_item_title = 0x7f0D0096;
        /**
        * 设置左边条目的副本
        */
        public static final int setting_left_summary = 0x7f0D0097;
        /**
        * 个性化设置的颜色
        */
        public static final int setting_pressed_end = 0x7f0D0098;
        /**
        * 个性化设置的颜色
        */
        public static final int setting_pressed_start = 0x7f0D0099;
        /**
        * 设置界面的文字
        */
        public static final int setting_text = 0x7f0D009a;
        /**
        * 设置界面的文字阴影
        */
        public static final int setting_text_shadow = 0x7f0D009b;
        /**
        * 通知栏的短文字
        */
        public static final int short_progress_text = 0x7f0D009c;
        /**
        * 通知栏的信息颜色
        */
        public static final int short_time_dot_color = 0x7f0D009d;
        /**
        * 选中的邀请文字的颜色
        */
        public static final int short_time_invite_highlight = 0x7f0D009e;
        /**
        * 通知进度条
        */
        public static final int short_time_progress_color = 0x7f0D009f;
        /**
        * 皮肤的订单余下
        */
        public static final int skin_order_balance_red = 0x7f0D00a0;
        /**
        * 皮肤的订单绑定手机
        */
        public static final int skin_order_bind_phone = 0x7f0D00a1;
        /**
        * 皮肤订单的名称
        */
        public static final int skin_order_name = 0x7f0D00a2;
        /**
        * 皮肤的价格文字颜色
        */
        public static final int skin_order_price_text = 0x7f0D00a3;
        /**
        * 皮肤的TAB
        */
        public static final int skin_tab_ohter = 0x7f0D00a4;
        /**
        * 段子没选中的文字颜色
        */
        public static final int sns_adbc_text_color_unselected = 0x7f0D00a5;
        /**
        * 通知栏的登陆信息
        */
        public static final int sns_login_des = 0x7f0D00a6;
        /**
        * 头像界面的简介的文字颜色
        */
        public static final int sns_picture_detail = 0x7f0D00a7;
        /**
        * 头像界面点击页的背景颜色
        */
        public static final int sns_picture_praise_bg = 0x7f0D00a8;
        public static final int sns_picture_splitter_bg = 0x7f0D00a9;
        /**
        * 启动页插屏广告底色
        */
        public static final int splash_inter_in = 0x7f0D00aa;
        /**
        * 选中为True的颜色
        */
        public static final int tab_selected_true = 0x7f0D00ab;
        public static final int tab_selector = 0x7f0D00de;
        /**
        * tab选择时候的颜色
        */
        public static final int tab_text_selector = 0x7f0D00df;
        public static final int thirty_percent_white = 0x7f0D00ac;
        /**
        * 标题栏的文字颜色
        */
        public static final int title_bar_text_color = 0x7f0D00ad;
        /**
        * 详情页今的按下颜色
        */
        public static final int today_trend_click = 0x7f0D00ae;
        /**
        * 话题评论的选项卡
        */
        public static final int topic_comment_send_selector = 0x7f0D00e0;
        public static final int topicsquare_text = 0x7f0D00af;
        /**
        * 透明色
        */
        public static final int transparent = 0x7f0D00b0;
        public static final int trend_click = 0x7f0D00b1;
        public static final int trend_future_text = 0x7f0D00b2;
        /**
        * 实时天气的文字颜色
        */
        public static final int trend_today_text = 0x7f0D00b3;
        /**
        * 教学界面的颜色
        */
        public static final int tutorial_black = 0x7f0D00b4;
        /**
        * 教程界面第一个文本的颜色
        */
        public static final int tutorial_first_text = 0x7f0D00b5;
        /**
        * 教程界面第2个文本的颜色
        */
        public static final int tutorial_second_text = 0x7f0D00b6;
        /**
        * 异常文字的颜色
        */
        public static final int unusual_text = 0x7f0D00b7;
        /**
        * 异常文字的颜色50p
        */
        public static final int unusual_text_50p = 0x7f0D00b8;
        /**
        * 预警的蓝色
        */
        public static final int warning_blue = 0x7f0D00b9;
        /**
        * 预警的橙色
        */
        public static final int warning_orange = 0x7f0D00ba;
        /**
        * 预警的红色
        */
        public static final int warning_red = 0x7f0D00bb;
        /**
        * 预警的白色
        */
        public static final int warning_white = 0x7f0D00bc;
        /**
        * 预警的黄色
        */
        public static final int warning_yellow = 0x7f0D00bd;
        /**
        * 瀑布流的背景色
        */
        public static final int waterfall_bg = 0x7f0D00be;
        /**
        * 白色
        */
        public static final int white = 0x7f0D00bf;
        /**
        * 10%白色
        */
        public static final int white_10p = 0x7f0D00c0;
        /**
        * 20%白色
        */
        public static final int white_20p = 0x7f0D00c1;
        /**
        * 50%alpha白色颜色
        */
        public static final int white_50p = 0x7f0D00c2;
        /**
        * 70%alpha白色颜色
        */
        public static final int white_70 = 0x7f0D00c3;
        /** 80%alpha白色颜色 */
        public static final int white_80_alpha = 0x7f0D00c4;
        /** 80%alpha白色颜色 */
        public static final int white_80p = 0x7f0D00c5;
        /**
        * 半透明白色
        */
        public static final int white_half = 0x7f0D00c6;
        /**
        * 桌面插件dialog按钮颜色
        */
        public static final int widget_dialog_bt = 0x7f0D00c7;
        /**
        * 桌面插件的字体颜色
        */
        public static final int widget_dialog_tv = 0x7f0D00c8;
        /**
        * 桌面插件的字体的阴影
        */
        public static final int widget_shadow = 0x7f0D00c9;
        /**
        * Widget时间上下午的颜色
        */
        public static final int widget_time_ap_color = 0x7f0D00ca;
        /**
        * Widget时间的颜色
        */
        public static final int widget_time_color = 0x7f0D00cb;
        public static final int zaker_click_effect = 0x7f0D00cc;
        public static final int account_retrive_psw_selector = 0x7f0D00cd;
    }
    public static final class attr {
        /**
        * SwipeBackLayout默认样式
        */
        public static final int SwipeBackLayoutStyle = 0x7f010000;
        public static final int WhichSwtich = 0x7f010038;
        /**
        * 浮水部分的颜色
        */
        public static final int above_wave_color = 0x7f01003f;
        public static final int actionDistance = 0x7f010020;
        public static final int autoStart = 0x7f010049;
        public static final int barColor = 0x7f010033;
        /**
        * 深水部分的颜色
        */
        public static final int blow_wave_color = 0x7f010040;
        public static final int border_inside_color = 0x7f01004c;
        public static final int border_outside_color = 0x7f01004d;
        public static final int border_thickness = 0x7f01004a;
        public static final int click_remove_id = 0x7f010013;
        public static final int collapsed_height = 0x7f010003;
        public static final int debugDraw = 0x7f010024;
        public static final int dividerWidth = 0x7f010028;
        public static final int drag_enabled = 0x7f01000d;
        public static final int drag_handle_id = 0x7f010011;
        public static final int drag_scroll_start = 0x7f010004;
        public static final int drag_start_mode = 0x7f010010;
        public static final int drop_animation_duration = 0x7f01000c;
        public static final int dtlCaptureTop = 0x7f01001a;
        public static final int dtlCollapseOffset = 0x7f010015;
        public static final int dtlDragContentView = 0x7f010019;
        public static final int dtlOpen = 0x7f010017;
        public static final int dtlOverDrag = 0x7f010016;
        public static final int dtlTopView = 0x7f010018;
        public static final int edge_flag = 0x7f01003a;
        public static final int edge_size = 0x7f010039;
        public static final int fadeDelay = 0x7f010035;
        public static final int fadeDuration = 0x7f010036;
        public static final int fling_handle_id = 0x7f010012;
        public static final int float_alpha = 0x7f010009;
        public static final int float_background_color = 0x7f010006;
        public static final int headimage = 0x7f01002a;
        public static final int highlightColor = 0x7f010034;
        public static final int horizontal_spacing = 0x7f010021;
        public static final int layoutManager = 0x7f01002b;
        public static final int layout_horizontalSpacing = 0x7f010026;
        public static final int layout_newLine = 0x7f010025;
        public static final int layout_verticalSpacing = 0x7f010027;
        public static final int maxRotation = 0x7f01001e;
        public static final int max_drag_scroll_speed = 0x7f010005;
        public static final int numColumns = 0x7f010045;
        public static final int orientation = 0x7f010023;
        public static final int out_border_thickness = 0x7f01004b;
        public static final int pageWidth = 0x7f010029;
        public static final int pause = 0x7f010048;
        public static final int progress = 0x7f010041;
        public static final int radius = 0x7f010032;
        public static final int remove_animation_duration = 0x7f01000b;
        public static final int remove_enabled = 0x7f01000f;
        public static final int remove_mode = 0x7f010007;
        public static final int reverseLayout = 0x7f01002d;
        public static final int roundRectRadius = 0x7f010037;
        public static final int rvp_flingFactor = 0x7f010030;
        public static final int rvp_singlePageFling = 0x7f010031;
        public static final int rvp_triggerOffset = 0x7f01002f;
        public static final int scaleDownGravity = 0x7f01001f;
        public static final int shadow_bottom = 0x7f01003d;
        public static final int shadow_left = 0x7f01003b;
        public static final int shadow_right = 0x7f01003c;
        public static final int shape = 0x7f010001;
        public static final int slide_shuffle_speed = 0x7f01000a;
        public static final int sort_enabled = 0x7f01000e;
        public static final int spanCount = 0x7f01002c;
        public static final int speed = 0x7f010047;
        public static final int stackFromEnd = 0x7f01002e;
        public static final int svg_raw_resource = 0x7f010002;
        public static final int track_drag_sort = 0x7f010008;
        public static final int unselectedAlpha = 0x7f01001b;
        public static final int unselectedSaturation = 0x7f01001c;
        public static final int unselectedScale = 0x7f01001d;
        public static final int use_default_controller = 0x7f010014;
        public static final int verticalSpacing = 0x7f010046;
        public static final int vertical_spacing = 0x7f010022;
        public static final int waveViewStyle = 0x7f01003e;
        /**
        * 波的高度
        */
        public static final int wave_height = 0x7f010043;
        /**
        * 每秒浮动多少次
        */
        public static final int wave_hz = 0x7f010044;
        public static final int wave_length = 0x7f010042;
    }
    public static final class anim {
        public static final int activity_from_right_in = 0x7f040000;

        public static final int activity_from_top_out = 0x7f040001;

        public static final int activity_to_left_out = 0x7f040002;

        public static final int activity_to_right_out = 0x7f040003;
        /** 类似zoomin动画，中心点移动到底部 */
        public static final int activity_zoom_in_enter = 0x7f040004;
        /** 类似zoomout动画,中心点移动到底部 */
        public static final int activity_zoom_out_exit = 0x7f040005;
        //进入方式
        public static final int appstore_ad_left_in = 0x7f040006;
        // 退出方式

        public static final int appstore_ad_left_out = 0x7f040007;

        public static final int appstore_ad_right_in = 0x7f040008;

        public static final int appstore_ad_right_out = 0x7f040009;
        public static final int cycle = 0x7f04000a;
        /** 对话框向下移动动画 */
        public static final int dialog_bottom_in = 0x7f04000b;
        /** 对话框向下移动动画 */
        public static final int dialog_bottom_out = 0x7f04000c;
        /** 对话框向上移动动画 */
        public static final int dialog_top_in = 0x7f04000d;
        /** 对话框向上移动动画 */
        public static final int dialog_top_out = 0x7f04000e;
        /**
        * 淡入效果
        */
        public static final int fade = 0x7f04000f;
        /**
        * 淡入效果
        */
        public static final int fade_in = 0x7f040010;
        /** 淡出效果 */
        public static final int fade_out = 0x7f040011;
        public static final int fade_out_splash = 0x7f040012;
        /** feed刷新动画 */
        public static final int feed_refresh_rotate = 0x7f040013;
        public static final int hold = 0x7f040014;
        /**
        * 保持当前动画一段时间
        */
        public static final int hold_alpha = 0x7f040015;
        /**
        * 仿大气翻页
        */
        public static final int la_pageturning_bottom = 0x7f040016;
        /** 仿大气翻页时分钟 */
        public static final int la_pageturning_hour_bottom = 0x7f040017;
        /** 仿大气翻页时分钟 */
        public static final int la_pageturning_hour_top = 0x7f040018;
        /** 仿大气翻页 */
        public static final int la_pageturning_top = 0x7f040019;
        public static final int menu_main_enter = 0x7f04001a;
        public static final int menu_main_out = 0x7f04001b;
        public static final int new_topic_refresh_rotate = 0x7f04001c;
        public static final int now_weather_alpha_in = 0x7f04001d;
        public static final int now_weather_alpha_out = 0x7f04001e;
        /**
        * silder界面中翻页 bottom
        */
        public static final int pageturning_bottom = 0x7f04001f;
        /** silder界面中翻页时分钟 bottom */
        public static final int pageturning_hour_bottom = 0x7f040020;
        /** silder界面中翻页时分钟 */
        public static final int pageturning_hour_top = 0x7f040021;
        /** silder界面中翻页 top */
        public static final int pageturning_top = 0x7f040022;
        /** 类似zoomin动画 */
        public static final int scale_in = 0x7f040023;
        /** 类似zoomout动画 */
        public static final int scale_out = 0x7f040024;
        /** 震动动画 */
        public static final int shake = 0x7f040025;
        public static final int shareplatform_from_right_in = 0x7f040026;
        /** 分类似zoomout动画 */
        public static final int shareplatform_zoom_out_exit = 0x7f040027;
        /** 透明动画改变时间 */
        public static final int short_time_anim = 0x7f040028;
        public static final int sns_timelayout_in = 0x7f040029;
        public static final int sns_timelayout_out = 0x7f04002a;
        public static final int sns_title_in_from_top = 0x7f04002b;
        public static final int sns_title_out_from_top = 0x7f04002c;
        public static final int zoom_in_enter = 0x7f04002d;
        public static final int zoom_out_exit = 0x7f04002e;
    }
    public static final class array {
        /** 空气质量通知文字 */
        public static final int aqiNotice0 = 0x7f0a0000;
        /** 空气质量通知文字图标&背景色 */
        public static final int aqiNotice1 = 0x7f0a0001;
        /** 空气质量通知消息图标 */
        public static final int aqiNoticeIcons0 = 0x7f0a0002;
        /** 空气质量通知图标&背景图 */
        public static final int aqiNoticeIcons1 = 0x7f0a0003;
        public static final int array_download_method = 0x7f0a0004;
        /**
        * 忘记密码界面样式
        */
        public static final int array_retrievePsd = 0x7f0a0005;
        /**
        * 获取支持的widget Style
        */
        public static final int array_widget_bg = 0x7f0a0006;
        /**
        * 目前支持的样式
        */
        public static final int array_widget_org2_bg = 0x7f0a0007;
        /** 选择城市空白占位列表 **/
        public static final int category_default = 0x7f0a0008;
        public static final int clock_anim_entries = 0x7f0a0009;
        public static final int constellation_array = 0x7f0a000a;
        public static final int constellation_num_array = 0x7f0a0025;
        public static final int default_sign = 0x7f0a0026;
        public static final int english_week_abbr_array = 0x7f0a000b;
        public static final int english_week_array = 0x7f0a000c;
        public static final int face_emotion_array = 0x7f0a000d;
        /** 中文模式还是中英文模式 */
        public static final int language_desc = 0x7f0a000e;
        public static final int language_original = 0x7f0a000f;
        public static final int message_dialog_array = 0x7f0a0010;
        public static final int moon_image_array = 0x7f0a0027;
        public static final int moon_name_array = 0x7f0a0011;
        public static final int moon_one_word_array = 0x7f0a0012;
        /** 通知栏的背景类型 */
        public static final int notify_back_color_type = 0x7f0a0013;
        /** 通知栏的颜色类型 */
        public static final int notify_color_type = 0x7f0a0014;
        public static final int nut_check_array = 0x7f0a0015;
        /** 气象纽特选项的可删除控制码 */
        public static final int nut_delete_code = 0x7f0a0016;
        /** nut检测文字列表 */
        public static final int nut_detecting_array = 0x7f0a0017;
        public static final int nut_name_one_array = 0x7f0a0018;
        public static final int nut_name_three_array = 0x7f0a0019;
        public static final int nut_name_two_array = 0x7f0a001a;
        /** 周显示 */
        public static final int nut_week_array = 0x7f0a001b;
        public static final int nut_work_array = 0x7f0a001c;
        /** 主题切换数组 */
        public static final int scene_preview_name = 0x7f0a001d;
        /** 设置界面单位列表 */
        public static final int setting_units = 0x7f0a001e;
        public static final int units_hk_description = 0x7f0a001f;
        public static final int units_length = 0x7f0a0020;
        public static final int units_length_symbol = 0x7f0a002b;
        /** 语音搜索语言改为简体中文和英文 */
        public static final int voice_language_desc = 0x7f0a0021;
        public static final int week_array = 0x7f0a0022;
        public static final int widget_hotarea_default_name = 0x7f0a0023;
        public static final int widget_hotarea_default_package = 0x7f0a0024;
        public static final int rain_level = 0x7f0a0028;
        public static final int tag_name = 0x7f0a0029;
        public static final int taobao_ad_title = 0x7f0a002a;
        public static final int weather_icon_id = 0x7f0a002c;
        public static final int weather_icon_name = 0x7f0a002d;
        public static final int weather_icon_resid = 0x7f0a002e;
    }
}
