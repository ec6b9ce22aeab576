package com.lansario.job;

/**
 * 自动生成的R文件,用来管理资源
 */
public final class R {
	public static final class id {
		public static final int tv_notice=0x7f0b0386;
		public static final int whole_back=0x7f0b01dc;
		public static final int view_left=0x7f0b0384;
		public static final int view_right=0x7f0b0385;

		public static final int vertical_msg=0x7f0b02fa;
		public static final int vertical_share_first_layout=0x7f0b02fe;

		public static final int viewCloseSld=0x7f0b0193;
		public static final int tv_share=0x7f0b0387;
		public static final int webView=0x7f0b01a3;

        public static final int tvjobClassSpace = 0x7f0b03c2;

        public static final int tv_work_year = 0x7f0b03e6;

		public static final int tv_shareTitle=0x7f0b0194;
		public static final int tv_exit=0x7f0b0191;
		public static final int tv_title=0x7f0b017f;
		public static final int zoom=0x7f0b028e;
		public static final int zoomin=0x7f0b0025;
		public static final int zoomout=0x7f0b0026;
		public static final int vpContent=0x7f0b0135;
		public static final int webview=0x7f0b001a;
		public static final int viewfinder_view=0x7f0b0064;
		public static final int tv_number=0x7f0b013b;
		public static final int tv_born_day=0x7f0b013d;
		public static final int tv_location=0x7f0b013f;
		public static final int tv_education=0x7f0b0141;
		public static final int tv_work_age=0x7f0b0143;

		public static final int tvTrade=0x7f0b038d;
		public static final int tv_work_time=0x7f0b0057;
		public static final int widget_navigation=0x7f0b006e;
		public static final int videoPlayer=0x7f0b009c;
		public static final int tv_location_details=0x7f0b00a7;

		public static final int tvWorkArea=0x7f0b0166;
		public static final int tvUsedTip=0x7f0b00a8;
		public static final int tv_address=0x7f0b0089;

		public static final int tv_companyName=0x7f0b0379;

		public static final int  tv_text_change = 0x7f0b00df;
		public static final int  tv_divide = 0x7f0b0098;

		public static final int  tv_first = 0x7f0b003b;
		public static final int  tv_changel = 0x7f0b003d;
		public static final int  tv_msg = 0x7f0b0072;
		public static final int  tv_content1 = 0x7f0b0180;
		public static final int  tv_companyUrl = 0x7f0b003c;
		public static final int  tv_versionName = 0x7f0b003a;
		public static final int tv_versionCode = 0x7f0b003e;

		public static final int  wx_image_view = 0x7f0b0283;
        public static final int  wx_bg_image = 0x7f0b0284;
		public static final int  wx_image_view_container = 0x7f0b0286;
		public static final int  wx_image_pick_container = 0x7f0b0285;
		public static final int  wx_checkcode_container = 0x7f0b0287;

		public static final int  wx_chat_bg_image = 0x7f0b01d9;
		public static final int  wx_chat_container = 0x7f0b01da;
		public static final int  wx_chat_framelayout = 0x7f0b01d8;

		public static final int  wx_conversation_container = 0x7f0b029c;

		public static final int wx_contacts_container = 0x7f0b0253;
		public static final int unread = 0x7f0b0297;

		public static final int umeng_common_icon_view = 0x7f0b0357;
		public static final int umeng_common_title = 0x7f0b035c;
		public static final int umeng_common_progress_text = 0x7f0b035d;
		public static final int  umeng_common_progress_bar = 0x7f0b035e;
		public static final int  umeng_common_rich_notification_cancel = 0x7f0b035a;
		public static final int  umeng_common_rich_notification_continue = 0x7f0b0359;
		public static final int  umeng_common_notification_controller = 0x7f0b0358;
		public static final int  umeng_common_notification = 0x7f0b035b;
		public static final int  umeng_update_frame = 0x7f0b035f;
		public static final int  umeng_update_wifi_indicator = 0x7f0b0360;
		public static final int  umeng_update_id_close = 0x7f0b0361;
		public static final int  umeng_update_id_check = 0x7f0b0363;
		public static final int  umeng_update_content = 0x7f0b0362;
		public static final int  umeng_update_id_ok = 0x7f0b0364;
		public static final int umeng_update_id_cancel = 0x7f0b0365;
		public static final int umeng_update_id_ignore = 0x7f0b0366;


		public static final int  unknow_type_tip = 0x7f0b02e8;

		public static final int  update_message_layout = 0x7f0b0306;
		public static final int  update_message_progressbar = 0x7f0b0307;
		public static final int  update_message_text = 0x7f0b0308;

        public static final int  tv_inputTip = 0x7f0b0347;

        public static final int  tv_unReadMsg = 0x7f0b03a0;
        public static final int  tv_intergralconvert_name = 0x7f0b03da;
        public static final int  tv_intergralconvert_count = 0x7f0b03db;
        public static final int  tv_intergralconvert_intergral = 0x7f0b03dc;
        public static final int  tv_intergralconvert = 0x7f0b03dd;
        public static final int  tv_intergralconvert_header_intergral = 0x7f0b03cd;
        public static final int  tv_intergralconvert_header_getintergral = 0x7f0b03ce;
        public static final int  tv_giftName = 0x7f0b0397;
        public static final int  tv_giftState = 0x7f0b0398;
        public static final int  tv_giftTime = 0x7f0b0399;


        public static final int  tv_gift_integral = 0x7f0b039a;

        public static final int  tv_list_item_content = 0x7f0b032c;
        public static final int  tv_title_default = 0x7f0b0335;
        public static final int  view_empty = 0x7f0b033b;
        public static final int  tv_title_location = 0x7f0b0331;
        public static final int  tv_title_interViewTime = 0x7f0b0333;

        public static final int  tv_title_jobType = 0x7f0b032f;
        public static final int  tv_label_tip = 0x7f0b03fe;

        public static final int  view_bg = 0x7f0b0336;


        public static final int  view_divide = 0x7f0b0402;

        public static final int  view_bottom = 0x7f0b0403;

        public static final int xlistview_header_content = 0x7f0b048c;
        public static final int xlistview_header_hint_textview = 0x7f0b048e;
        public static final int xlistview_footer_hint_textview = 0x7f0b048a;
        public static final int xlistview_footer_content = 0x7f0b0489;

        public static final int xlistview_header_text = 0x7f0b048d;
        public static final int xlistview_header_time = 0x7f0b048f;
        public static final int xlistview_header_arrow = 0x7f0b0490;
        public static final int xlistview_header_progressbar = 0x7f0b0491;
        public static final int tv_date = 0x7f0b00f0;

        public static final int tv_cancel = 0x7f0b036d;
        public static final int tv_Cancel = 0x7f0b044b;
        public static final int tv_ok = 0x7f0b036e;
        public static final int tv_continue = 0x7f0b0371;
        public static final int tv_give_up = 0x7f0b0370;

        public static final int tv_sex = 0x7f0b03f9;

        public static final int tv_name = 0x7f0b03f8;

        public static final int tv_workAge = 0x7f0b03fc;

        public static final int tv_celNumber = 0x7f0b03fb;

        public static final int tvTradeTip = 0x7f0b038c;

        public static final int tv_company_name = 0x7f0b00fd;

        public static final int tv_company_verify = 0x7f0b00fe;

        public static final int tv_company_scale = 0x7f0b00ff;

        public static final int tv_jobName = 0x7f0b0377;

        public static final int tv_jobSalary = 0x7f0b0378;

        public static final int wheelView_day = 0x7f0b0468;
        public static final int wheelView_month = 0x7f0b0467;
        public static final int wheelView_Year = 0x7f0b0466;

        public static final int tvUnReadIMsgMsg=0x7f0b00c1;

        public static final int tvUnReadIMsgMsgShowText=0x7f0b042b;

        public static final int tvUnReadIMsgMsgIcon=0x7f0b042c;

		public static final int tv_work_tip=0x7f0b0401;

        public static final int tv_complete=0x7f0b0439;

        public static final int tv_positionName=0x7f0b0483;

        public static final int tv_describe=0x7f0b0484;


        public static final int tv_choujian=0x7f0b0486;

        public static final int tv_qidai=0x7f0b0487;

		public static final int viewLineTitle = 0x7f0b0066;
		public static final int viewLineImageList = 0x7f0b0120;
		public static final int viewLineResponsibility =0x7f0b011c;
		public static final int viewLineWorkTime = 0x7f0b0114;
		public static final int viewLinefare = 0x7f0b010c;
		public static final int viewLinePromotion = 0x7f0b0110;
		public static final int viewLineRequire = 0x7f0b0118;
		public static final int viewLineAddition = 0x7f0b0125;
		public static final int viewLineAcquireApply = 0x7f0b0128;
		public static final int viewLineOffice = 0x7f0b0160;
		public static final int tvWorkAge = 0x7f0b040d;
		public static final int tvWorkExperienceText = 0x7f0b041c;
		public static final int tvWorkLocation = 0x7f0b0149;
		public static final int viewLabelDivide = 0x7f0b0418;
		public static final int viewRefuseClose=0x7f0b0461;
		public static final int viewInterviewAddressLine = 0x7f0b00f5;
		public static final int tvXiuTitle = 0x7f0b0122;
		public static final int tv_nowTextNum = 0x7f0b0059;
		public static final int tv_totalTextNum = 0x7f0b005a;

		public static final int tvWorkTimeDesc = 0x7f0b0117;
		public static final int videoLineDivide = 0x7f0b0104;

		public static final int viewDivide = 0x7f0b03d8;
		public static final int viewLine = 0x7f0b0459;

		public static final int tv_camera=0x7f0b0396;

		public static final int tv_photo=0x7f0b0395;

		public static final int tv_edu_time=0x7f0b03a2;

        public static final int tv_gerenjieshao=0x7f0b03fd;

        public static final int tv_bornDate=0x7f0b03fa;

        public static final int tv_interview_time=0x7f0b0446;

        public static final int vpTop=0x7f0b0374;

        public static final int tv_invite_msg = 0x7f0b0380;
        public static final int viewEmpty = 0x7f0b03ea;
        public static final int tv_office_name = 0x7f0b03e5;

        public static final int tv_sign_in = 0x7f0b03d1;

        public static final int  tv_text = 0x7f0b03a5;

        public static final int  tv_text1 = 0x7f0b03ab;

        public static final int  tv_kefu = 0x7f0b03a9;

        public static final int  tv_reason = 0x7f0b03a7;

        public static final int tv_message_title = 0x7f0b03f5;
        public static final int tv_message_time = 0x7f0b03f6;
        public static final int tv_message_content = 0x7f0b03f7;
	}
	
	public static final	class drawable{
		public static final int aliwx_alert_dialog_item_bg = 0x7f020000;
		public static final int aliwx_arrow = 0x7f020001; 
		public static final int aliwx_as6 = 0x7f020002;
		public static final int aliwx_at6 = 0x7f020003;
		public static final int aliwx_audio_unread = 0x7f020004;
		public static final int aliwx_bg_photo_window = 0x7f020005;
		public static final int aliwx_bg_photo_window_normal = 0x7f020006;
		public static final int aliwx_bg_photo_window_pressed = 0x7f020007;
		public static final int aliwx_bg_source = 0x7f020008;
		public static final int aliwx_blue_button_bg_nor = 0x7f020009;
		public static final int aliwx_blue_button_bg_p = 0x7f02000a;
		public static final int aliwx_btn_add = 0x7f02000b;
		public static final int aliwx_btn_disable = 0x7f02000c;
		public static final int aliwx_btn_search_bar = 0x7f02000d;
		public static final int aliwx_btn_text_color = 0x7f02000e;
		public static final int aliwx_center_audio_backgroud_from = 0x7f02000f;
		public static final int aliwx_chat_tribe_profile = 0x7f020010;
		public static final int aliwx_chatfrom_play_01 = 0x7f020011;
		public static final int aliwx_chatfrom_play_02 = 0x7f020012;
		public static final int aliwx_chatfrom_play_03 = 0x7f020013;
		public static final int aliwx_chatfrom_play_r01 = 0x7f020014;
		public static final int aliwx_chatfrom_play_r02 = 0x7f020015;
		public static final int aliwx_chatfrom_play_r03 = 0x7f020016;
		public static final int aliwx_chatto_voice_playing_f1 = 0x7f020017;
		public static final int aliwx_chatto_voice_playing_f2 = 0x7f020018;
		public static final int aliwx_chatto_voice_playing_f3 = 0x7f020019;
		public static final int aliwx_cloud_msg_forget_password = 0x7f02001a;
		public static final int aliwx_cloud_msg_forget_password_normal = 0x7f02001b;
		public static final int aliwx_cloud_msg_forget_password_press = 0x7f02001c;
		public static final int aliwx_column_first_grade_color = 0x7f02001d;
		public static final int aliwx_column_second_grade_color = 0x7f02001e;
		public static final int aliwx_column_third_grade_color = 0x7f02001f;
		public static final int aliwx_comment_l = 0x7f020020;
		public static final int aliwx_comment_l_bg = 0x7f020021;
		public static final int aliwx_comment_l_green = 0x7f020022;
		public static final int aliwx_comment_l_green_bg = 0x7f020023;
		public static final int aliwx_comment_l_green_press = 0x7f020024;
		public static final int aliwx_comment_l_nested = 0x7f020025;
		public static final int aliwx_comment_l_orange = 0x7f020026;
		public static final int aliwx_comment_l_orange_bg = 0x7f020027;
		public static final int aliwx_comment_l_orange_press = 0x7f020028;
		public static final int aliwx_comment_l_press = 0x7f020029;
		public static final int aliwx_comment_middle_n = 0x7f02002a;
		public static final int aliwx_comment_middle_p = 0x7f02002b;
		public static final int aliwx_comment_r = 0x7f02002c;
		public static final int aliwx_comment_r_bg = 0x7f02002d;
		public static final int aliwx_comment_r_green = 0x7f02002e;
		public static final int aliwx_comment_r_green_bg = 0x7f02002f;
		public static final int aliwx_comment_r_green_press = 0x7f020030;
		public static final int aliwx_comment_r_nested = 0x7f020031;
		public static final int aliwx_comment_r_orange = 0x7f020032;
		public static final int aliwx_comment_r_orange_bg = 0x7f020033;
		public static final int aliwx_comment_r_orange_press = 0x7f020034;
		public static final int aliwx_comment_r_press = 0x7f020035;
		public static final int aliwx_common_back_btn_bg = 0x7f020036;
		public static final int aliwx_common_back_btn_bg_white = 0x7f020037;
		public static final int aliwx_common_back_btn_normal = 0x7f020038;
		public static final int aliwx_common_back_btn_pressed = 0x7f020039;
		public static final int aliwx_common_back_btn_white_normal = 0x7f02003a;
		public static final int aliwx_common_back_btn_white_pressed = 0x7f02003b;
		public static final int aliwx_common_blue_btn_bg = 0x7f02003c;
		public static final int aliwx_common_blue_oval_bg = 0x7f02003d;
		public static final int aliwx_common_check_bg = 0x7f02003e;
		public static final int aliwx_common_checkbox_normal = 0x7f02003f;
		public static final int aliwx_common_checkbox_normal_new = 0x7f020040;
		public static final int aliwx_common_checkbox_pressed = 0x7f020041;
		public static final int aliwx_common_checkbox_pressed_new = 0x7f020042;
		public static final int aliwx_common_dialog_content_bg = 0x7f020043;
		public static final int aliwx_common_dialog_white_bg = 0x7f020044;
		public static final int aliwx_common_double_line = 0x7f020045;
		public static final int aliwx_common_green_btn_bg = 0x7f020046;
		public static final int aliwx_common_grey_btn_bg = 0x7f020047;
		public static final int aliwx_common_grey_btn_textcolor = 0x7f020048;
		public static final int aliwx_common_white_btn_bg = 0x7f020049;
		public static final int aliwx_commont_title_btn_text = 0x7f02004a;
		public static final int aliwx_contacts_search_btn_bg = 0x7f02004b;
		public static final int aliwx_contacts_search_btn_text_bg = 0x7f02004c;
		public static final int aliwx_cover_avatar = 0x7f02004d;
		public static final int aliwx_default_photo = 0x7f02004e;
		public static final int aliwx_default_photo_right = 0x7f02004f;
		public static final int aliwx_divider = 0x7f020050;
		public static final int aliwx_download_original_button = 0x7f020051;
		public static final int aliwx_editor_more_normal = 0x7f020052;
		public static final int aliwx_editor_more_pressed = 0x7f020053;
		public static final int aliwx_empty_head = 0x7f020054;
		public static final int aliwx_emptystate_fail_image = 0x7f020055;
		public static final int aliwx_fail_photo_left = 0x7f020056;
		public static final int aliwx_fail_photo_right = 0x7f020057;
		public static final int aliwx_friend_item_bg = 0x7f020058;
		public static final int aliwx_friends_search_icon = 0x7f020059;
		public static final int aliwx_friends_search_icon_pressed = 0x7f02005a;
		public static final int aliwx_goto_chat_list_bottom_bg = 0x7f02005b;
		public static final int aliwx_goto_chat_list_bottom_icon = 0x7f02005c;
		public static final int aliwx_gray_button_bg_nor = 0x7f02005d;
		public static final int aliwx_gray_button_bg_p = 0x7f02005e;
		public static final int aliwx_green_button_bg_nor = 0x7f02005f;
		public static final int aliwx_green_button_bg_p = 0x7f020060;
		public static final int aliwx_head_bg_0 = 0x7f020061;
		public static final int aliwx_head_default = 0x7f020062;
		public static final int aliwx_hold_to_speak_icon_voice = 0x7f020063;
		public static final int aliwx_hold_to_speak_icon_voice2 = 0x7f020064;
		public static final int aliwx_hold_to_speak_icon_voice3 = 0x7f020065;
		public static final int aliwx_hold_to_speak_icon_voice4 = 0x7f020066;
		public static final int aliwx_ic_pulltorefresh_arrow = 0x7f020067;
		public static final int aliwx_icon_rec_tab_select = 0x7f020068;
		public static final int aliwx_icon_rec_tab_unselect = 0x7f020069;
		public static final int aliwx_icon_send_tab_select = 0x7f02006a;
		public static final int aliwx_icon_send_tab_unselect = 0x7f02006b;
		public static final int aliwx_icon_write = 0x7f02006c;
		public static final int aliwx_image_download_fail_view = 0x7f02006d;
		public static final int aliwx_image_viewer_bg = 0x7f02006e;
		public static final int aliwx_imageviewer_btn_bg_d = 0x7f02006f;
		public static final int aliwx_imageviewer_btn_bg_n = 0x7f020070;
		public static final int aliwx_img_loading = 0x7f020071;
		public static final int aliwx_input_status_image = 0x7f020072;
		public static final int aliwx_input_text_bg = 0x7f020073;
		public static final int aliwx_loading_progress = 0x7f020074;
		public static final int aliwx_location_msg_bg = 0x7f020075;
		public static final int aliwx_msg_unsent = 0x7f020076;
		public static final int aliwx_my_progress = 0x7f020077;
		public static final int aliwx_news_background = 0x7f020078;
		public static final int aliwx_no_network_icn = 0x7f020079;
		public static final int aliwx_notification_bg = 0x7f02007a;
		public static final int aliwx_photo_group_offline = 0x7f02007b;
		public static final int aliwx_photo_group_online = 0x7f02007c;
		public static final int aliwx_photo_self_offline = 0x7f02007d;
		public static final int aliwx_photo_self_online = 0x7f02007e;
		public static final int aliwx_pic_more_bg = 0x7f02007f;
		public static final int aliwx_picture_select = 0x7f020080;
		public static final int aliwx_picture_select_titlebar = 0x7f020081;
		public static final int aliwx_picture_unselect = 0x7f020082;
		public static final int aliwx_picture_unselect_titlebar = 0x7f020083;
		public static final int aliwx_pub_bg_emple = 0x7f020084;
		public static final int aliwx_pub_btn_white_nor = 0x7f020085;
		public static final int aliwx_receive_tab_icon = 0x7f020086;
		public static final int aliwx_record_bg = 0x7f020087;
		public static final int aliwx_record_btn_bg = 0x7f020088;
		public static final int aliwx_record_btn_green_bg = 0x7f020089;
		public static final int aliwx_record_btn_orange_bg = 0x7f02008a;
		public static final int aliwx_record_delete = 0x7f02008b;
		public static final int aliwx_record_dialog_bg1 = 0x7f02008c;
		public static final int aliwx_record_dialog_bg2 = 0x7f02008d;
		public static final int aliwx_record_not_send = 0x7f02008e;
		public static final int aliwx_recordbutton_normal_bg = 0x7f02008f;
		public static final int aliwx_recordbutton_normal_bg_green = 0x7f020090;
		public static final int aliwx_recordbutton_normal_bg_orange = 0x7f020091;
		public static final int aliwx_recordbutton_pressed_bg = 0x7f020092;
		public static final int aliwx_recordbutton_pressed_bg_green = 0x7f020093;
		public static final int aliwx_recordbutton_pressed_bg_orange = 0x7f020094;
		public static final int aliwx_refresh_toast_bg = 0x7f020095;
		public static final int aliwx_refresh_toast_failed = 0x7f020096;
		public static final int aliwx_refresh_toast_suc = 0x7f020097;
		public static final int aliwx_reply_bar_album = 0x7f020098;
		public static final int aliwx_reply_bar_album_nor = 0x7f020099;
		public static final int aliwx_reply_bar_album_press = 0x7f02009a;
		public static final int aliwx_reply_bar_camera = 0x7f02009b;
		public static final int aliwx_reply_bar_camera_nor = 0x7f02009c;
		public static final int aliwx_reply_bar_camera_press = 0x7f02009d;
		public static final int aliwx_reply_bar_close_normal = 0x7f02009e;
		public static final int aliwx_reply_bar_close_pressed = 0x7f02009f;
		public static final int aliwx_reply_bar_expand = 0x7f0200a0;
		public static final int aliwx_reply_bar_expand_checked = 0x7f0200a1;
		public static final int aliwx_reply_bar_expand_normal = 0x7f0200a2;
		public static final int aliwx_reply_bar_expand_pressed = 0x7f0200a3;
		public static final int aliwx_reply_bar_expand_unchecked = 0x7f0200a4;
		public static final int aliwx_reply_bar_face_bg = 0x7f0200a5;
		public static final int aliwx_reply_bar_face_normal = 0x7f0200a6;
		public static final int aliwx_reply_bar_face_pressed = 0x7f0200a7;
		public static final int aliwx_reply_bar_face_view_bg = 0x7f0200a8;
		public static final int aliwx_reply_bar_keyboard_bg = 0x7f0200a9;
		public static final int aliwx_reply_bar_record_bg = 0x7f0200aa;
		public static final int aliwx_reply_bar_record_normal = 0x7f0200ab;
		public static final int aliwx_reply_bar_record_pressed = 0x7f0200ac;
		public static final int aliwx_reply_bar_record_view_bg = 0x7f0200ad;
		public static final int aliwx_reply_bar_text_normal = 0x7f0200ae;
		public static final int aliwx_reply_bar_text_pressed = 0x7f0200af;
		public static final int aliwx_room_head_default = 0x7f0200b0;
		public static final int aliwx_s001 = 0x7f0200b1;
		public static final int aliwx_s002 = 0x7f0200b2;
		public static final int aliwx_s003 = 0x7f0200b3;
		public static final int aliwx_s004 = 0x7f0200b4;
		public static final int aliwx_s005 = 0x7f0200b5;
		public static final int aliwx_s006 = 0x7f0200b6;
		public static final int aliwx_s007 = 0x7f0200b7;
		public static final int aliwx_s008 = 0x7f0200b8;
		public static final int aliwx_s009 = 0x7f0200b9;
		public static final int aliwx_s010 = 0x7f0200ba;
		public static final int aliwx_s011 = 0x7f0200bb;
		public static final int aliwx_s012 = 0x7f0200bc;
		public static final int aliwx_s013 = 0x7f0200bd;
		public static final int aliwx_s014 = 0x7f0200be;
		public static final int aliwx_s015 = 0x7f0200bf;
		public static final int aliwx_s016 = 0x7f0200c0;
		public static final int aliwx_s017 = 0x7f0200c1;
		public static final int aliwx_s018 = 0x7f0200c2;
		public static final int aliwx_s019 = 0x7f0200c3;
		public static final int aliwx_s020 = 0x7f0200c4;
		public static final int aliwx_s021 = 0x7f0200c5;
		public static final int aliwx_s022 = 0x7f0200c6;
		public static final int aliwx_s023 = 0x7f0200c7;
		public static final int aliwx_s024 = 0x7f0200c8;
		public static final int aliwx_s025 = 0x7f0200c9;
		public static final int aliwx_s026 = 0x7f0200ca;
		public static final int aliwx_s027 = 0x7f0200cb;
		public static final int aliwx_s028 = 0x7f0200cc;
		public static final int aliwx_s029 = 0x7f0200cd;
		public static final int aliwx_s030 = 0x7f0200ce;
		public static final int aliwx_s031 = 0x7f0200cf;
		public static final int aliwx_s032 = 0x7f0200d0;
		public static final int aliwx_s033 = 0x7f0200d1;
		public static final int aliwx_s034 = 0x7f0200d2;
		public static final int aliwx_s035 = 0x7f0200d3;
		public static final int aliwx_s036 = 0x7f0200d4;
		public static final int aliwx_s037 = 0x7f0200d5;
		public static final int aliwx_s038 = 0x7f0200d6;
		public static final int aliwx_s039 = 0x7f0200d7;
		public static final int aliwx_s040 = 0x7f0200d8;
		public static final int aliwx_s041 = 0x7f0200d9;
		public static final int aliwx_s042 = 0x7f0200da;
		public static final int aliwx_s043 = 0x7f0200db;
		public static final int aliwx_s044 = 0x7f0200dc;
		public static final int aliwx_s045 = 0x7f0200dd;
		public static final int aliwx_s046 = 0x7f0200de;
		public static final int aliwx_s047 = 0x7f0200df;
		public static final int aliwx_s048 = 0x7f0200e0;
		public static final int aliwx_s049 = 0x7f0200e1;
		public static final int aliwx_s050 = 0x7f0200e2;
	}

}
