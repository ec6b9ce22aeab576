package com.lansario.job;

public final class R {

	public static final class color {
		public static final int aliwx_at_msg_mark_all_read_text_color = 2131361924;

		public static final int aliwx_bg_color_white = 2131361792;

		public static final int aliwx_black = 2131361793;

		public static final int aliwx_chatting_detail_sysmsg_color = 2131361794;

		public static final int aliwx_circle_color = 2131361795;

		public static final int aliwx_color_blue = 2131361796;

		public static final int aliwx_color_blue_dark = 2131361797;

		public static final int aliwx_color_blue_dark_with_alpha = 2131361798;

		public static final int aliwx_color_blue_light = 2131361799;

		public static final int aliwx_color_gray_01 = 2131361800;

		public static final int aliwx_color_gray_02 = 2131361801;

		public static final int aliwx_color_gray_03 = 2131361802;

		public static final int aliwx_color_gray_04 = 2131361803;

		public static final int aliwx_color_white = 2131361804;

		public static final int aliwx_column_bg_color_pressed = 2131361805;

		public static final int aliwx_common_alpha_black = 2131361806;

		public static final int aliwx_common_bg_blue_color = 2131361807;

		public static final int aliwx_common_bg_color = 2131361808;

		public static final int aliwx_common_bg_white_color = 2131361809;

		/** -------------------text color------------- 
		*/
		public static final int aliwx_common_button_disable_text_color = 2131361810;

		public static final int aliwx_common_color_blue = 2131361811;

		public static final int aliwx_common_line_color = 2131361812;

		public static final int aliwx_common_text_color = 2131361813;

		public static final int aliwx_common_text_color2 = 2131361814;

		public static final int aliwx_common_text_color3 = 2131361815;

		public static final int aliwx_common_text_color4 = 2131361816;

		public static final int aliwx_common_text_color_blue = 2131361817;

		public static final int aliwx_contacts_tab_color = 2131361818;

		public static final int aliwx_conversation_pressed_bg_color = 2131361819;

		public static final int aliwx_conversation_unpressed_bg_color = 2131361820;

		public static final int aliwx_cv_content_color = 2131361821;

		public static final int aliwx_default_image_color = 2131361822;

		public static final int aliwx_default_indicator_fill_color = 2131361823;

		public static final int aliwx_default_indicator_page_color = 2131361824;

		public static final int aliwx_default_indicator_stroke_color = 2131361825;

		/** -------------------divider color------------- 
		*/
		public static final int aliwx_divider_color = 2131361826;

		public static final int aliwx_first_grade_color = 2131361827;

		public static final int aliwx_grey_btn_default = 2131361828;

		public static final int aliwx_halftransparent = 2131361829;

		public static final int aliwx_holo_orange_light = 2131361830;

		public static final int aliwx_maintab_background = 2131361831;

		public static final int aliwx_multi_image_line = 2131361832;

		public static final int aliwx_multi_image_title_bg = 2131361833;

		public static final int aliwx_order_grey_color = 2131361834;

		public static final int aliwx_order_price_color = 2131361835;

		public static final int aliwx_record_bottom_text_color = 2131361836;

		public static final int aliwx_record_color = 2131361837;

		public static final int aliwx_refresh_head_color = 2131361838;

		public static final int aliwx_right_sliding_text_color = 2131361839;

		public static final int aliwx_rim_color = 2131361840;

		public static final int aliwx_second_grade_color = 2131361841;

		public static final int aliwx_setting_bg_nor = 2131361842;

		public static final int aliwx_setting_bg_p = 2131361843;

		public static final int aliwx_setting_grey_bg_nor = 2131361844;

		/** for settings 
		*/
		public static final int aliwx_setting_line_color = 2131361845;

		public static final int aliwx_share_form_color = 2131361846;

		public static final int aliwx_tab_normal_color = 2131361847;

		public static final int aliwx_tab_text_color = 2131361925;

		public static final int aliwx_text_color_at_notify = 2131361848;

		public static final int aliwx_text_color_at_unread = 2131361849;

		public static final int aliwx_text_color_black = 2131361850;

		public static final int aliwx_text_color_blue = 2131361851;

		public static final int aliwx_text_color_gray = 2131361852;

		public static final int aliwx_text_color_link = 2131361853;

		public static final int aliwx_third_grade_color = 2131361854;

		public static final int aliwx_third_text_color = 2131361855;

		public static final int aliwx_time_text_background = 2131361856;

		public static final int aliwx_title_bar_shadow_color = 2131361857;

		public static final int aliwx_top_conversation_pressed_bg_color = 2131361858;

		public static final int aliwx_top_grade_color = 2131361859;

		public static final int aliwx_transparent_bg_gray_color = 2131361860;

		public static final int aliwx_white = 2131361861;

		public static final int aliwx_white_btn_text_color = 2131361862;

		public static final int aliwx_wq_common_button_disable_color = 2131361863;

		public static final int aliwx_wq_common_green_button_color = 2131361864;

		public static final int aliwx_wq_common_green_button_press_color = 2131361865;

		public static final int aliwx_wq_common_grey_button_color = 2131361866;

		public static final int aliwx_wq_common_grey_button_press_color = 2131361867;

		public static final int aliwx_wxtribe_title_color = 2131361868;

		public static final int app_common_background_color = 2131361869;

		public static final int backgroundColor = 2131361870;

		public static final int backgroundColorPress = 2131361871;

		public static final int bg_button_buttom_normal = 2131361872;

		public static final int bg_button_buttom_pressed = 2131361873;

		public static final int bg_chatting = 2131361874;

		public static final int bg_ll_voice = 2131361875;

		public static final int bg_office_item_normal = 2131361876;

		public static final int bg_office_item_pressed = 2131361877;

		public static final int bgcolor_my_gray = 2131361878;

		public static final int black = 2131361879;

		public static final int contents_text = 2131361880;

		public static final int customLinkTextColorNormal = 2131361881;

		public static final int customLinkTextColorPressed = 2131361882;

		public static final int customLinkTextColorPressing = 2131361883;

		public static final int encode_view = 2131361884;

		public static final int gray = 2131361885;

		public static final int green = 2131361886;

		public static final int item_process_normal = 2131361887;

		public static final int item_process_pressed = 2131361888;

		public static final int job_type_text_color_gray = 2131361889;

		public static final int job_type_text_color_red = 2131361890;

		public static final int lightgreen = 2131361891;

		public static final int linecolor_my_long = 2131361892;

		public static final int linecolor_my_short = 2131361893;

		public static final int possible_result_points = 2131361894;

		public static final int processdetailinfo_top_rightText_Here = 2131361895;

		public static final int processdetailinfo_top_rightText_UnHere = 2131361896;

		public static final int recommendsetting_item_bg_pressed = 2131361897;

		public static final int recommendsetting_item_bg_unpressed = 2131361898;

		public static final int red = 2131361899;

		public static final int result_minor_text = 2131361900;

		public static final int result_points = 2131361901;

		public static final int result_text = 2131361902;

		public static final int result_view = 2131361903;

		public static final int select_area_availablecity_textcolor = 2131361904;

		public static final int session_processdetailinfo_top_stat_finish = 2131361905;

		public static final int session_processdetailinfo_top_stat_now = 2131361906;

		public static final int session_processdetailinfo_top_stat_wait = 2131361907;

		public static final int status_text = 2131361908;

		public static final int subscription_default = 2131361909;

		public static final int subscription_focus = 2131361910;

		public static final int tb_munion_item_force = 2131361911;

		public static final int textcolor_my_left = 2131361912;

		public static final int textcolor_my_number = 2131361913;

		public static final int textcolor_my_right = 2131361914;

		public static final int textcolor_officedetailinfo_left_waitstart = 2131361915;

		public static final int textcolor_officeinfo_button_select = 2131361916;

		public static final int textcolor_officeinfo_button_unselect = 2131361917;

		public static final int titlebar_item_color_pressed = 2131361918;

		public static final int transparent = 2131361919;

		public static final int transparent_background = 2131361920;

		public static final int viewfinder_laser = 2131361921;

		public static final int viewfinder_mask = 2131361922;

		public static final int white = 2131361923;
	}

	public static final class array {
		public static final int cache_hotwords = 2131296256;

		/** 控件滑动动画 
		*/
		public static final int jazzy_effects = 2131296257;

		/** 存放工作类别名称集合 
		*/
		public static final int jobTypes = 2131296258;

		public static final int jobclass = 2131296259;

		public static final int monthItem = 2131296260;

		/** 存放自定义职位类别名称集合 
		*/
		public static final int positionCustomJobType = 2131296261;

		public static final int refuseEnter = 2131296262;

		/** 拒绝理由集合 
						*/
		public static final int refuseInterview = 2131296263;

		/** 酬劳集合 
				*/
		public static final int salaryItem = 2131296264;

		/** 排序类型 
		*/
		public static final int sortModes = 2131296265;
	}

	public static final class anim {
		public static final int activity_enter = 2130968576;

		public static final int activity_exit = 2130968577;

		public static final int aliwx_alpha_fade_in = 2130968578;

		public static final int aliwx_alpha_fade_out = 2130968579;

		public static final int aliwx_menu_in = 2130968580;

		public static final int aliwx_menu_out = 2130968581;

		public static final int aliwx_new_msg_notify_slide_right_in = 2130968582;

		public static final int aliwx_new_msg_notify_slide_right_out = 2130968583;

		public static final int aliwx_slide_left_in = 2130968584;

		public static final int aliwx_slide_left_out = 2130968585;

		public static final int aliwx_slide_right_in = 2130968586;

		public static final int aliwx_slide_right_out = 2130968587;

		public static final int anim_gridview_close = 2130968588;

		public static final int anim_gridview_show = 2130968589;

		public static final int anim_pop_alpha = 2130968590;

		public static final int anim_pop_close = 2130968591;

		public static final int anim_pop_opaque = 2130968592;

		public static final int anim_pop_show = 2130968593;

		public static final int anim_pop_translate_end = 2130968594;

		public static final int anim_pop_translate_start = 2130968595;

		public static final int anim_recimmendsetting_gridview_disapper = 2130968596;

		public static final int integral_stamp_animation = 2130968597;

		public static final int loading_animation = 2130968598;

		public static final int popup_interviewaccpet_enter = 2130968599;

		public static final int popup_interviewaccpet_exit = 2130968600;

		public static final int popup_selector_enter = 2130968601;

		public static final int popup_selector_exit = 2130968602;

		public static final int recommand_tip_disappear = 2130968603;

		public static final int slide_in_from_bottom = 2130968604;

		public static final int slide_in_from_top = 2130968605;

		public static final int slide_out_to_bottom = 2130968606;

		public static final int slide_out_to_top = 2130968607;

		public static final int tip_status_animation = 2130968608;
	}

	public static final class attr {
		public static final int aliwx_bg_color = 2130771968;

		public static final int aliwx_chatbottom_bg = 2130771969;

		public static final int aliwx_chatbottom_expand = 2130771970;

		public static final int aliwx_chatbottom_record = 2130771971;

		public static final int aliwx_chatbottom_smily = 2130771972;

		public static final int aliwx_chatcontent_left_textcolor = 2130771973;

		public static final int aliwx_chatcontent_left_textsize = 2130771974;

		public static final int aliwx_chatcontent_right_textcolor = 2130771975;

		public static final int aliwx_chatcontent_right_textsize = 2130771976;

		public static final int aliwx_chattime_bg = 2130771977;

		public static final int aliwx_comment_left_bg = 2130771978;

		public static final int aliwx_comment_right_bg = 2130771979;

		public static final int aliwx_cvscontent_textcolor = 2130771980;

		public static final int aliwx_cvscontent_textsize = 2130771981;

		public static final int aliwx_cvsname_textcolor = 2130771982;

		public static final int aliwx_cvsnname_textsize = 2130771983;

		public static final int aliwx_cvstime_textcolor = 2130771984;

		public static final int aliwx_cvstime_textsize = 2130771985;

		public static final int aliwx_divider_color = 2130771986;

		public static final int aliwx_divider_height = 2130771987;

		public static final int aliwx_record_btn_bg = 2130771988;

		public static final int aliwx_title_backgroud = 2130771989;

		public static final int aliwx_title_left_icon = 2130771990;

		public static final int aliwx_title_left_text = 2130771991;

		public static final int aliwx_title_left_textcolor = 2130771992;

		public static final int aliwx_title_left_textsize = 2130771993;

		public static final int aliwx_title_leftbutton_visible = 2130771994;

		public static final int aliwx_title_rightbutton_visible = 2130771995;

		public static final int aliwx_title_textcolor = 2130771996;

		public static final int aliwx_title_textsize = 2130771997;

		public static final int tab_color = 2130771998;

		public static final int tab_icon = 2130771999;

		public static final int tab_text = 2130772000;

		public static final int tab_textsize = 2130772001;

		public static final int style = 2130772002;

		public static final int fadeEnabled = 2130772003;

		public static final int outlineEnabled = 2130772004;

		public static final int outlineColor = 2130772005;

		public static final int ptrRefreshableViewBackground = 2130772006;

		public static final int ptrHeaderBackground = 2130772007;

		public static final int ptrHeaderTextColor = 2130772008;

		public static final int ptrHeaderSubTextColor = 2130772009;

		public static final int ptrMode = 2130772010;

		public static final int ptrShowIndicator = 2130772011;

		public static final int ptrDrawable = 2130772012;

		public static final int ptrDrawableStart = 2130772013;

		public static final int ptrDrawableEnd = 2130772014;

		public static final int ptrOverScroll = 2130772015;

		public static final int ptrHeaderTextAppearance = 2130772016;

		public static final int ptrSubHeaderTextAppearance = 2130772017;

		public static final int ptrAnimationStyle = 2130772018;

		public static final int ptrScrollingWhileRefreshingEnabled = 2130772019;

		public static final int ptrListViewExtrasEnabled = 2130772020;

		public static final int ptrRotateDrawableWhilePulling = 2130772021;

		public static final int ptrAdapterViewBackground = 2130772022;

		public static final int ptrDrawableTop = 2130772023;

		public static final int ptrDrawableBottom = 2130772024;

		public static final int headerView = 2130772025;

		public static final int contentView = 2130772026;

		public static final int zoomView = 2130772027;

		public static final int isHeaderParallax = 2130772028;

		public static final int layoutManager = 2130772029;

		public static final int spanCount = 2130772030;

		public static final int reverseLayout = 2130772031;

		public static final int stackFromEnd = 2130772032;

		public static final int corner_radius = 2130772033;

		public static final int border_width = 2130772034;

		public static final int border_color = 2130772035;

		public static final int mutate_background = 2130772036;

		public static final int oval = 2130772037;

		public static final int drag_edge = 2130772038;

		public static final int show_mode = 2130772039;
	}
}
