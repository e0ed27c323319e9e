package com.library.android.widget;

public final class R
{

	public static final class anim
	{
		public static final int push_down_in = 0x7f040000;
		public static final int push_down_out = 0x7f040001;
		public static final int push_left_in = 0x7f040002;
		public static final int push_left_out = 0x7f040003;
		public static final int push_right_in = 0x7f040004;
		public static final int push_right_out = 0x7f040005;
		public static final int push_up_in = 0x7f040006;
		public static final int push_up_out = 0x7f040007;
	}

	public static final class array
	{
		public static final int ids = 0x7f0a0000;
	}

	public static final class attr
	{
		public static final int actionCustomBackViewStyle = 0x7f010007;
		public static final int actionCustomBackIconSRC = 0x7f010008;
		public static final int actionCustomBackIconBg = 0x7f010009;
		public static final int actionCustomBackLogoWidth = 0x7f01000a;
		public static final int actionCustomBackLogoHeight = 0x7f01000b;
		public static final int actionCustomBackLogoBg = 0x7f01000c;
		public static final int actionCustomBackTextStyle = 0x7f01000d;
		public static final int actionCustomSpinnerStyle = 0x7f01000e;
		public static final int actionCustomSpinnerBg = 0x7f01000f;
		public static final int actionCustomSpinnerWidth = 0x7f010010;
		public static final int actionCustomTitleStyle = 0x7f010011;
		public static final int actionCustomTitleBg = 0x7f010012;
		public static final int actionCustomTitleWidth = 0x7f010013;
		public static final int border_thickness = 0x7f010000;
		public static final int border_inside_color = 0x7f010001;
		public static final int border_outside_color = 0x7f010002;
		public static final int actionCustomRootViewBg = 0x7f010003;
		public static final int actionCustomRootViewStyle = 0x7f010004;
		public static final int actionCustomRootViewPaddingR = 0x7f010006;
		public static final int actionCustomRootViewPaddingL = 0x7f010005;
	}

	public static final class color
	{
		public static final int viewfinder_mask = 0x7f090025;
		public static final int result_view = 0x7f090017;
		public static final int possible_result_points = 0x7f090012;
		public static final int result_points = 0x7f090015;
		public static final int tb_munion_item_force = 0x7f090000;
		public static final int black = 0x7f090007;
		public static final int white = 0x7f090009;
		public static final int grayLight = 0x7f090008;
		public static final int transparent = 0x7f09000a;
		public static final int translucent = 0x7f09000b;
		public static final int soft_input_split_color = 0x7f09000c;
		public static final int soft_input_bg_color = 0x7f09000d;
		public static final int contents_text = 0x7f09000e;
		public static final int result_minor_text = 0x7f090014;
		public static final int result_text = 0x7f090016;
		public static final int green = 0x7f090001;
		public static final int blue = 0x7f090002;
		public static final int limeGreen = 0x7f090003;
		public static final int orange = 0x7f090004;
		public static final int darkRed = 0x7f090005;
		public static final int Turquoise4 = 0x7f090006;
		public static final int black_opacity_40 = 0x7f09002f;
		public static final int black_opacity_10 = 0x7f090029;
		public static final int black_opacity_20 = 0x7f09002b;
		public static final int black_opacity_25 = 0x7f09002c;
		public static final int black_opacity_30 = 0x7f09002d;
		public static final int black_opacity_90 = 0x7f090035;
		public static final int viewfinder_frame = 0x7f090023;
		public static final int viewfinder_laser = 0x7f090024;
		public static final int transparent_half = 0x7f090022;
		public static final int black_opacity_50 = 0x7f090031;
		public static final int black_opacity_80 = 0x7f090034;
		public static final int result_image_border = 0x7f090013;
		public static final int sbc_header_text = 0x7f090018;
		public static final int sbc_header_view = 0x7f090019;
		public static final int sbc_list_item = 0x7f09001a;
		public static final int sbc_layout_view = 0x7f09001b;
		public static final int sbc_page_number_text = 0x7f09001c;
		public static final int sbc_snippet_text = 0x7f09001d;
		public static final int corner_color_blue = 0x7f090026;
		public static final int black_opacity_45 = 0x7f090030;
		public static final int black_opacity_60 = 0x7f090032;
		public static final int black_opacity_70 = 0x7f090033;
		public static final int black_opacity_00 = 0x7f090027;
		public static final int black_opacity_05 = 0x7f090028;
		public static final int black_opacity_15 = 0x7f09002a;
		public static final int black_opacity_35 = 0x7f09002e;
		public static final int encode_view = 0x7f09000f;
		public static final int help_button_view = 0x7f090010;
		public static final int help_view = 0x7f090011;
		public static final int share_text = 0x7f09001e;
		public static final int share_view = 0x7f09001f;
		public static final int status_text = 0x7f090021;
		public static final int status_view = 0x7f090020;
	}

	public static final class dimen
	{
		public static final int action_bar_height = 0x7f060038;
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
		public static final int font_size_10 = 0x7f060024;
		public static final int font_size_11 = 0x7f060025;
		public static final int font_size_12 = 0x7f060026;
		public static final int font_size_13 = 0x7f060027;
		public static final int font_size_14 = 0x7f060028;
		public static final int font_size_15 = 0x7f060029;
		public static final int font_size_16 = 0x7f06002a;
		public static final int font_size_17 = 0x7f06002b;
		public static final int font_size_18 = 0x7f06002c;
		public static final int font_size_19 = 0x7f06002d;
		public static final int font_size_20 = 0x7f06002e;
		public static final int font_size_21 = 0x7f06002f;
		public static final int font_size_22 = 0x7f060030;
		public static final int font_size_25 = 0x7f060031;
		public static final int font_size_30 = 0x7f060032;
		public static final int font_size_35 = 0x7f060033;
		public static final int font_size_40 = 0x7f060034;
		public static final int layout_dp_0 = 0x7f060002;
		public static final int layout_dp_1 = 0x7f060003;
		public static final int layout_dp_10 = 0x7f06000c;
		public static final int layout_dp_100 = 0x7f060023;
		public static final int layout_dp_11 = 0x7f06000d;
		public static final int layout_dp_12 = 0x7f06000e;
		public static final int layout_dp_13 = 0x7f06000f;
		public static final int layout_dp_14 = 0x7f060010;
		public static final int layout_dp_15 = 0x7f060011;
		public static final int layout_dp_16 = 0x7f060012;
		public static final int layout_dp_17 = 0x7f060013;
		public static final int layout_dp_18 = 0x7f060014;
		public static final int layout_dp_19 = 0x7f060015;
		public static final int layout_dp_2 = 0x7f060004;
		public static final int layout_dp_20 = 0x7f060016;
		public static final int layout_dp_21 = 0x7f060017;
		public static final int layout_dp_22 = 0x7f060018;
		public static final int layout_dp_23 = 0x7f060019;
		public static final int layout_dp_24 = 0x7f06001a;
		public static final int layout_dp_25 = 0x7f06001b;
		public static final int layout_dp_26 = 0x7f06001c;
		public static final int layout_dp_27 = 0x7f06001d;
		public static final int layout_dp_28 = 0x7f06001e;
		public static final int layout_dp_29 = 0x7f06001f;
		public static final int layout_dp_3 = 0x7f060005;
		public static final int layout_dp_30 = 0x7f060020;
		public static final int layout_dp_4 = 0x7f060006;
		public static final int layout_dp_5 = 0x7f060007;
		public static final int layout_dp_50 = 0x7f060021;
		public static final int layout_dp_6 = 0x7f060008;
		public static final int layout_dp_60 = 0x7f060022;
		public static final int layout_dp_7 = 0x7f060009;
		public static final int layout_dp_8 = 0x7f06000a;
		public static final int layout_dp_9 = 0x7f06000b;
		public static final int wheel_button_height = 0x7f060037;
		public static final int wheel_datetime_width = 0x7f060036;
		public static final int wheel_year_width = 0x7f060035;
	}

	public static final class drawable
	{
		public static final int notify_icon = 0x7f020010;
		public static final int default_image = 0x7f020004;
		public static final int ic_launcher = 0x7f020005;
		public static final int icon_float_view = 0x7f020006;
		public static final int apps_web_canscle = 0x7f020002;
		public static final int webview_progress_bar_horizontal = 0x7f02007a;
		public static final int party_launcher = 0x7f020011;
		public static final int pull_listview_arrow = 0x7f020012;
		public static final int notify_1 = 0x7f02000f;
		public static final int umeng_update_title_bg = 0x7f020078;
		public static final int umeng_update_dialog_bg = 0x7f020077;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020074;
		public static final int umeng_update_button_ok_bg_selector = 0x7f020073;
		public static final int umeng_update_button_ok_bg_focused = 0x7f020071;
		public static final int umeng_update_close_bg_tap = 0x7f020076;
		public static final int umeng_update_close_bg_normal = 0x7f020075;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02006a;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020069;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020068;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020067;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020066;
		public static final int umeng_update_button_ok_bg_normal = 0x7f020072;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020065;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f02006e;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f02006d;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f02006c;
		public static final int umeng_update_wifi_disable = 0x7f020079;
		public static final int umeng_update_button_close_bg_selector = 0x7f020070;
		public static final int umeng_update_button_check_selector = 0x7f02006f;
		public static final int umeng_common_gradient_red = 0x7f020064;
		public static final int umeng_common_gradient_orange = 0x7f020063;
		public static final int umeng_common_gradient_green = 0x7f020062;
		public static final int ssdk_title_div = 0x7f02005e;
		public static final int ssdk_oks_classic_youdao = 0x7f02005c;
		public static final int ssdk_oks_classic_yixinmoments = 0x7f02005b;
		public static final int ssdk_oks_classic_yixin = 0x7f02005a;
		public static final int ssdk_oks_classic_whatsapp = 0x7f020059;
		public static final int ssdk_oks_classic_wechatmoments = 0x7f020058;
		public static final int ssdk_oks_classic_wechatfavorite = 0x7f020057;
		public static final int ssdk_oks_classic_wechat = 0x7f020056;
		public static final int ssdk_oks_classic_vkontakte = 0x7f020055;
		public static final int ssdk_oks_classic_twitter = 0x7f020054;
		public static final int ssdk_oks_classic_tumblr = 0x7f020053;
		public static final int ssdk_oks_classic_tencentweibo = 0x7f020052;
		public static final int ssdk_oks_classic_sinaweibo = 0x7f020051;
		public static final int ssdk_oks_classic_shortmessage = 0x7f020050;
		public static final int ssdk_oks_classic_renren = 0x7f02004f;
		public static final int ssdk_oks_classic_qzone = 0x7f02004e;
		public static final int ssdk_oks_classic_qq = 0x7f02004d;
		public static final int ssdk_oks_classic_pocket = 0x7f02004b;
		public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f02007d;
		public static final int ssdk_oks_classic_pinterest = 0x7f020049;
		public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f02007c;
		public static final int ssdk_oks_classic_platform_cell_back = 0x7f02004a;
		public static final int ssdk_oks_classic_mingdao = 0x7f020048;
		public static final int ssdk_oks_classic_linkedin = 0x7f020047;
		public static final int ssdk_oks_classic_line = 0x7f020046;
		public static final int ssdk_oks_classic_laiwangmoments = 0x7f020045;
		public static final int ssdk_oks_classic_laiwang = 0x7f020044;
		public static final int ssdk_oks_classic_kakaotalk = 0x7f020043;
		public static final int ssdk_oks_classic_kakaostory = 0x7f020042;
		public static final int ssdk_oks_classic_kaixin = 0x7f020041;
		public static final int ssdk_oks_classic_instapaper = 0x7f020040;
		public static final int ssdk_oks_classic_instagram = 0x7f02003f;
		public static final int ssdk_oks_classic_googleplus = 0x7f02003e;
		public static final int ssdk_oks_classic_foursquare = 0x7f02003d;
		public static final int ssdk_oks_classic_flickr = 0x7f02003c;
		public static final int ssdk_oks_classic_facebookmessenger = 0x7f02003b;
		public static final int ssdk_oks_classic_facebook = 0x7f02003a;
		public static final int ssdk_oks_classic_evernote = 0x7f020039;
		public static final int ssdk_oks_classic_email = 0x7f020038;
		public static final int ssdk_oks_classic_douban = 0x7f020036;
		public static final int ssdk_oks_classic_dropbox = 0x7f020037;
		public static final int ssdk_oks_classic_check_default = 0x7f020035;
		public static final int ssdk_oks_classic_bluetooth = 0x7f020033;
		public static final int ssdk_oks_classic_check_checked = 0x7f020034;
		public static final int ssdk_oks_classic_alipaymoments = 0x7f020032;
		public static final int ssdk_oks_classic_alipay = 0x7f020031;
		public static final int ssdk_oks_classic_progressbar = 0x7f02004c;
		public static final int ssdk_oks_ptr_ptr = 0x7f02005d;
		public static final int ssdk_logo = 0x7f020030;
		public static final int ssdk_back_arr = 0x7f02002f;
		public static final int ssdk_auth_title_back = 0x7f02002e;
		public static final int soft_send_btn_pressed = 0x7f02002d;
		public static final int soft_send_btn = 0x7f02002c;
		public static final int soft_select_file_btn_pressed = 0x7f02002b;
		public static final int soft_select_file_btn = 0x7f02002a;
		public static final int soft_photo_btn = 0x7f020029;
		public static final int soft_input_method_video = 0x7f020028;
		public static final int soft_input_method_file = 0x7f020027;
		public static final int soft_input_method_camera = 0x7f020026;
		public static final int soft_input_method_album = 0x7f020025;
		public static final int soft_et_content = 0x7f020024;
		public static final int soft_change_keyboard_btn_pressed = 0x7f020023;
		public static final int soft_change_keyboard_btn = 0x7f020022;
		public static final int soft_change_audio_btn_pressed = 0x7f020021;
		public static final int soft_change_audio_btn = 0x7f020020;
		public static final int soft_camera_btn = 0x7f02001f;
		public static final int soft_btn_send = 0x7f02001e;
		public static final int soft_btn_select_file = 0x7f02001d;
		public static final int soft_btn_keyboard_to_file = 0x7f02001c;
		public static final int soft_btn_file_to_keyboard = 0x7f02001b;
		public static final int soft_btn_audio = 0x7f02001a;
		public static final int soft_audio_recording_decibel = 0x7f020019;
		public static final int soft_audio_recording_bg = 0x7f020018;
		public static final int tb_munion_icon = 0x7f020060;
		public static final int loading_8 = 0x7f02000e;
		public static final int loading_7 = 0x7f02000d;
		public static final int loading_6 = 0x7f02000c;
		public static final int loading_5 = 0x7f02000b;
		public static final int loading_4 = 0x7f02000a;
		public static final int loading_3 = 0x7f020009;
		public static final int loading_2 = 0x7f020008;
		public static final int loading_1 = 0x7f020007;
		public static final int back_icon = 0x7f020003;
		public static final int anim_loading = 0x7f020001;
		public static final int soft_audio_recording = 0x7f020017;
		public static final int soft_audio_cancel = 0x7f020016;
		public static final int soft_audio_btn_pressed = 0x7f020015;
		public static final int soft_audio_btn = 0x7f020014;
		public static final int tb_munion_item_selector = 0x7f020061;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f02006b;
	}

	public static final class id
	{
		public static final int titleTV = 0x7f0b0029;
		public static final int decode_succeeded = 0x7f0b0003;
		public static final int customCloseFL = 0x7f0b0058;
		public static final int restart_preview = 0x7f0b0008;
		public static final int cameraIB = 0x7f0b0025;
		public static final int messageTV = 0x7f0b002a;
		public static final int navigationFL = 0x7f0b0017;
		public static final int umeng_update_id_check = 0x7f0b004c;
		public static final int umeng_common_notification_controller = 0x7f0b0041;
		public static final int photoViewPager = 0x7f0b001a;
		public static final int viewfinder_view = 0x7f0b0016;
		public static final int swipeUpToCancel = 0x7f0b0033;
		public static final int loadingIV = 0x7f0b0059;
		public static final int contentET = 0x7f0b0021;
		public static final int changeFileBtn = 0x7f0b0022;
		public static final int navigationBarFL = 0x7f0b002d;
		public static final int audioBtn = 0x7f0b001e;
		public static final int customRootFL = 0x7f0b0050;
		public static final int fileIB = 0x7f0b0027;
		public static final int launch_product_query = 0x7f0b0006;
		public static final int decibelProgressBar = 0x7f0b0031;
		public static final int audioImageCancel = 0x7f0b002f;
		public static final int customBack = 0x7f0b0053;
		public static final int customSettingsLL = 0x7f0b005a;
		public static final int dialogViewFL = 0x7f0b0028;
		public static final int upgradePB = 0x7f0b0014;
		public static final int photoSliderFL = 0x7f0b000d;
		public static final int customSettings2IV = 0x7f0b005f;
		public static final int keyboardLayout = 0x7f0b001f;
		public static final int xlistview_header_hint_textview = 0x7f0b003a;
		public static final int loopbackIV = 0x7f0b0018;
		public static final int quit = 0x7f0b0007;
		public static final int webview = 0x7f0b000c;
		public static final int customSettings2TV = 0x7f0b005e;
		public static final int photoView = 0x7f0b0019;
		public static final int return_scan_result = 0x7f0b0009;
		public static final int xlistview_footer_progressbar = 0x7f0b0036;
		public static final int audioImageCounter = 0x7f0b0032;
		public static final int positiveTV = 0x7f0b002b;
		public static final int upgradeTV = 0x7f0b0013;
		public static final int preview_view = 0x7f0b0015;
		public static final int audioImageFrameLayout = 0x7f0b002e;
		public static final int audioLayout = 0x7f0b001c;
		public static final int xlistview_footer_hint_textview = 0x7f0b0037;
		public static final int xlistview_header_text = 0x7f0b0039;
		public static final int ad_image = 0x7f0b003f;
		public static final int xlistview_footer_content = 0x7f0b0035;
		public static final int encode_failed = 0x7f0b0004;
		public static final int changeAudioBtn = 0x7f0b0020;
		public static final int xlistview_header_last_time_hint = 0x7f0b003b;
		public static final int umeng_common_icon_view = 0x7f0b0040;
		public static final int customBackLogo = 0x7f0b0055;
		public static final int xlistview_header_time = 0x7f0b003c;
		public static final int umeng_common_notification = 0x7f0b0044;
		public static final int decode = 0x7f0b0001;
		public static final int negativeTV = 0x7f0b002c;
		public static final int photoIB = 0x7f0b0026;
		public static final int xlistview_header_progressbar = 0x7f0b003e;
		public static final int customBackIcon = 0x7f0b0054;
		public static final int releaseUpToCancel = 0x7f0b0034;
		public static final int audioImageLayout = 0x7f0b0030;
		public static final int xlistview_header_arrow = 0x7f0b003d;
		public static final int search_book_contents_failed = 0x7f0b000a;
		public static final int focusLayout = 0x7f0b001b;
		public static final int xlistview_header_content = 0x7f0b0038;
		public static final int customSettingsIV = 0x7f0b005c;
		public static final int customRootLL = 0x7f0b0052;
		public static final int changeKeyboardBtn = 0x7f0b001d;
		public static final int search_book_contents_succeeded = 0x7f0b000b;
		public static final int sherlockCustomTitle = 0x7f0b0051;
		public static final int auto_focus = 0x7f0b0000;
		public static final int encode_succeeded = 0x7f0b0005;
		public static final int customSettings2LL = 0x7f0b005d;
		public static final int customBackText = 0x7f0b0056;
		public static final int fileTypeLL = 0x7f0b0024;
		public static final int fileLayout = 0x7f0b0023;
		public static final int umeng_common_progress_text = 0x7f0b0046;
		public static final int umeng_common_rich_notification_cancel = 0x7f0b0043;
		public static final int decode_failed = 0x7f0b0002;
		public static final int umeng_update_id_cancel = 0x7f0b004e;
		public static final int umeng_common_title = 0x7f0b0045;
		public static final int umeng_update_content = 0x7f0b004b;
		public static final int umeng_update_id_ok = 0x7f0b004d;
		public static final int umeng_update_id_close = 0x7f0b004a;
		public static final int umeng_update_frame = 0x7f0b0048;
		public static final int umeng_update_id_ignore = 0x7f0b004f;
		public static final int umeng_common_rich_notification_continue = 0x7f0b0042;
		public static final int umeng_update_wifi_indicator = 0x7f0b0049;
		public static final int action_settings = 0x7f0b0063;
		public static final int customBackCustomIV = 0x7f0b0057;
		public static final int customSettingsTV = 0x7f0b005b;
		public static final int umeng_common_progress_bar = 0x7f0b0047;
	}

	public static final class layout
	{
		public static final int activity_error = 0x7f030000;
		public static final int activity_main = 0x7f030001;
		public static final int activity_photo_slider = 0x7f030002;
		public static final int activity_zxing_capture = 0x7f030004;
		public static final int adapter_soft_audio_decibel = 0x7f030005;
		public static final int container_photo_slider = 0x7f030006;
		public static final int fragment_photo_slider = 0x7f030007;
		public static final int fragment_soft_input_method = 0x7f030008;
		public static final int include_dialog_view = 0x7f030009;
		public static final int include_navigation_bar = 0x7f03000a;
		public static final int popwin_soft_audio = 0x7f03000b;
		public static final int pull_listview_footer = 0x7f03000c;
		public static final int pull_listview_header = 0x7f03000d;
		public static final int tb_munion_aditem = 0x7f03000e;
		public static final int zennotec_upgrade_dialog = 0x7f03000f;
		public static final int umeng_common_download_notification = 0x7f030010;
		public static final int umeng_update_dialog = 0x7f030011;
		public static final int widget_action_bar_custom2_view = 0x7f030012;
		public static final int widget_action_bar_custom_view = 0x7f030013;
	}

	public static final class menu
	{
		public static final int main = 0x7f0c0000;
	}

	public static final class raw
	{
		public static final int beep = 0x7f050000;
	}

	public static final class string
	{
		public static final int UMAppUpdate = 0x7f070075;
		public static final int UMBreak_Network = 0x7f07006d;
		public static final int UMDialog_InstallAPK = 0x7f070079;
		public static final int UMGprsCondition = 0x7f070073;
		public static final int UMIgnore = 0x7f070077;
		public static final int UMNewVersion = 0x7f07006f;
		public static final int UMNotNow = 0x7f070076;
		public static final int UMTargetSize = 0x7f070072;
		public static final int UMToast_IsUpdating = 0x7f070078;
		public static final int UMUpdateCheck = 0x7f07007a;
		public static final int UMUpdateContent = 0x7f070070;
		public static final int UMUpdateNow = 0x7f070074;
		public static final int UMUpdateSize = 0x7f070071;
		public static final int UMUpdateTitle = 0x7f07006e;
		public static final int action_settings = 0x7f070057;
		public static final int app_name = 0x7f070056;
		public static final int common_back = 0x7f07007d;
		public static final int hello_world = 0x7f070058;
		public static final int on_failure = 0x7f070081;
		public static final int pull_listview_footer_hint_normal = 0x7f070086;
		public static final int pull_listview_footer_hint_ready = 0x7f070087;
		public static final int pull_listview_header_hint_loading = 0x7f070084;
		public static final int pull_listview_header_hint_normal = 0x7f070082;
		public static final int pull_listview_header_hint_ready = 0x7f070083;
		public static final int pull_listview_header_last_time = 0x7f070085;
		public static final int scan_text = 0x7f07007f;
		public static final int setting_string = 0x7f07007e;
		public static final int soft_content_hint = 0x7f07007b;
		public static final int soft_countdown_from = 0x7f07007c;
		public static final int ssdk_alipay = 0x7f07004b;
		public static final int ssdk_alipay_client_inavailable = 0x7f07001b;
		public static final int ssdk_alipaymoments = 0x7f07004c;
		public static final int ssdk_bluetooth = 0x7f07003f;
		public static final int ssdk_douban = 0x7f07002c;
		public static final int ssdk_dropbox = 0x7f070036;
		public static final int ssdk_email = 0x7f070027;
		public static final int ssdk_evernote = 0x7f07002e;
		public static final int ssdk_facebook = 0x7f070023;
		public static final int ssdk_facebookmessenger = 0x7f070048;
		public static final int ssdk_facebookmessenger_client_inavailable = 0x7f07001c;
		public static final int ssdk_flickr = 0x7f070034;
		public static final int ssdk_foursquare = 0x7f070031;
		public static final int ssdk_google_plus_client_inavailable = 0x7f070011;
		public static final int ssdk_googleplus = 0x7f070030;
		public static final int ssdk_instagram = 0x7f070038;
		public static final int ssdk_instagram_client_inavailable = 0x7f070014;
		public static final int ssdk_instapager_email_or_password_incorrect = 0x7f070047;
		public static final int ssdk_instapager_login_html = 0x7f070000;
		public static final int ssdk_instapaper = 0x7f070042;
		public static final int ssdk_instapaper_email = 0x7f070043;
		public static final int ssdk_instapaper_login = 0x7f070045;
		public static final int ssdk_instapaper_logining = 0x7f070046;
		public static final int ssdk_instapaper_pwd = 0x7f070044;
		public static final int ssdk_kaixin = 0x7f070026;
		public static final int ssdk_kakaostory = 0x7f07003d;
		public static final int ssdk_kakaostory_client_inavailable = 0x7f070018;
		public static final int ssdk_kakaotalk = 0x7f07003c;
		public static final int ssdk_kakaotalk_client_inavailable = 0x7f070017;
		public static final int ssdk_laiwang = 0x7f070049;
		public static final int ssdk_laiwang_client_inavailable = 0x7f07001a;
		public static final int ssdk_laiwangmoments = 0x7f07004a;
		public static final int ssdk_line = 0x7f07003e;
		public static final int ssdk_line_client_inavailable = 0x7f070016;
		public static final int ssdk_linkedin = 0x7f07002f;
		public static final int ssdk_mingdao = 0x7f07003b;
		public static final int ssdk_mingdao_share_content = 0x7f070051;
		public static final int ssdk_neteasemicroblog = 0x7f07002b;
		public static final int ssdk_oks_cancel = 0x7f070006;
		public static final int ssdk_oks_confirm = 0x7f070008;
		public static final int ssdk_oks_contacts = 0x7f070009;
		public static final int ssdk_oks_multi_share = 0x7f070007;
		public static final int ssdk_oks_pull_to_refresh = 0x7f07000a;
		public static final int ssdk_oks_refreshing = 0x7f07000c;
		public static final int ssdk_oks_release_to_refresh = 0x7f07000b;
		public static final int ssdk_oks_share = 0x7f070001;
		public static final int ssdk_oks_share_canceled = 0x7f070005;
		public static final int ssdk_oks_share_completed = 0x7f070004;
		public static final int ssdk_oks_share_failed = 0x7f070003;
		public static final int ssdk_oks_sharing = 0x7f070002;
		public static final int ssdk_pinterest = 0x7f070033;
		public static final int ssdk_pinterest_client_inavailable = 0x7f070013;
		public static final int ssdk_plurk = 0x7f07004d;
		public static final int ssdk_pocket = 0x7f070041;
		public static final int ssdk_qq = 0x7f070032;
		public static final int ssdk_qq_client_inavailable = 0x7f070012;
		public static final int ssdk_qzone = 0x7f07001f;
		public static final int ssdk_renren = 0x7f070025;
		public static final int ssdk_share_to_facebook = 0x7f070050;
		public static final int ssdk_share_to_googleplus = 0x7f070053;
		public static final int ssdk_share_to_mingdao = 0x7f070052;
		public static final int ssdk_share_to_qq = 0x7f07004f;
		public static final int ssdk_share_to_qzone = 0x7f07004e;
		public static final int ssdk_share_to_qzone_default = 0x7f070054;
		public static final int ssdk_shortmessage = 0x7f070028;
		public static final int ssdk_sinaweibo = 0x7f07001d;
		public static final int ssdk_sohumicroblog = 0x7f070029;
		public static final int ssdk_sohusuishenkan = 0x7f07002a;
		public static final int ssdk_tencentweibo = 0x7f07001e;
		public static final int ssdk_tumblr = 0x7f070035;
		public static final int ssdk_twitter = 0x7f070024;
		public static final int ssdk_use_login_button = 0x7f070055;
		public static final int ssdk_vkontakte = 0x7f070037;
		public static final int ssdk_website = 0x7f07000e;
		public static final int ssdk_wechat = 0x7f070020;
		public static final int ssdk_wechat_client_inavailable = 0x7f070010;
		public static final int ssdk_wechatfavorite = 0x7f070022;
		public static final int ssdk_wechatmoments = 0x7f070021;
		public static final int ssdk_weibo_oauth_regiseter = 0x7f07000d;
		public static final int ssdk_weibo_upload_content = 0x7f07000f;
		public static final int ssdk_whatsapp = 0x7f070040;
		public static final int ssdk_whatsapp_client_inavailable = 0x7f070019;
		public static final int ssdk_yixin = 0x7f070039;
		public static final int ssdk_yixin_client_inavailable = 0x7f070015;
		public static final int ssdk_yixinmoments = 0x7f07003a;
		public static final int ssdk_youdao = 0x7f07002d;
		public static final int tb_munion_tip_download_prefix = 0x7f070059;
		public static final int zennotec_check_upgrade_failed = 0x7f07005c;
		public static final int zennotec_check_upgrade_newest = 0x7f07005b;
		public static final int zennotec_check_upgrade_title = 0x7f07005a;
		public static final int zennotec_check_upgrade_yes = 0x7f07005d;
		public static final int umeng_common_action_cancel = 0x7f070062;
		public static final int umeng_common_action_continue = 0x7f070061;
		public static final int umeng_common_action_info_exist = 0x7f07005e;
		public static final int umeng_common_action_pause = 0x7f070060;
		public static final int umeng_common_download_failed = 0x7f070068;
		public static final int umeng_common_download_finish = 0x7f070069;
		public static final int umeng_common_download_notification_prefix = 0x7f070063;
		public static final int umeng_common_icon = 0x7f07006c;
		public static final int umeng_common_info_interrupt = 0x7f07005f;
		public static final int umeng_common_network_break_alert = 0x7f070067;
		public static final int umeng_common_patch_finish = 0x7f07006a;
		public static final int umeng_common_pause_notification_prefix = 0x7f070064;
		public static final int umeng_common_silent_download_finish = 0x7f07006b;
		public static final int umeng_common_start_download_notification = 0x7f070065;
		public static final int umeng_common_start_patch_notification = 0x7f070066;
		public static final int upgradeText = 0x7f070080;
	}

	public static final class style
	{
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int DialogTransparent = 0x7f080002;
		public static final int WidgetTheme_Light_Dark = 0x7f08000b;
		public static final int actionCustomBackTextStyle = 0x7f080005;
		public static final int actionCustomBackViewStyle = 0x7f080004;
		public static final int actionCustomRootViewStyle = 0x7f080003;
		public static final int actionCustomSpinnerStyle = 0x7f080006;
		public static final int actionCustomTitleStyle = 0x7f080007;
		public static final int core_video_common_tv_style = 0x7f080008;
		public static final int core_video_time_duration_tv_style = 0x7f080009;
		public static final int core_video_title_tv_style = 0x7f08000a;
	}

	public static final class styleable
	{
		public static final int[] roundedimageview = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int roundedimageview_border_inside_color = 1;
		public static final int roundedimageview_border_outside_color = 2;
		public static final int roundedimageview_border_thickness = 0;
		public static final int[] sherlockCustomView = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013
		};
		public static final int sherlockCustomView_actionCustomBackIconBg = 6;
		public static final int sherlockCustomView_actionCustomBackIconSRC = 5;
		public static final int sherlockCustomView_actionCustomBackLogoBg = 9;
		public static final int sherlockCustomView_actionCustomBackLogoHeight = 8;
		public static final int sherlockCustomView_actionCustomBackLogoWidth = 7;
		public static final int sherlockCustomView_actionCustomBackTextStyle = 10;
		public static final int sherlockCustomView_actionCustomBackViewStyle = 4;
		public static final int sherlockCustomView_actionCustomRootViewBg = 0;
		public static final int sherlockCustomView_actionCustomRootViewPaddingL = 2;
		public static final int sherlockCustomView_actionCustomRootViewPaddingR = 3;
		public static final int sherlockCustomView_actionCustomRootViewStyle = 1;
		public static final int sherlockCustomView_actionCustomSpinnerBg = 12;
		public static final int sherlockCustomView_actionCustomSpinnerStyle = 11;
		public static final int sherlockCustomView_actionCustomSpinnerWidth = 13;
		public static final int sherlockCustomView_actionCustomTitleBg = 15;
		public static final int sherlockCustomView_actionCustomTitleStyle = 14;
		public static final int sherlockCustomView_actionCustomTitleWidth = 16;
	}

}
