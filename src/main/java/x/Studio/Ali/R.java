package x.Studio.Ali;

public final class R {
	private R() {}

	public static final class anim {
		public static final int context_menu_enter = 0x7f010000;
		public static final int context_menu_exit = 0x7f010001;
		public static final int reverse_anim = 0x7f010002;
		public static final int rotating = 0x7f010003;
		
		private anim() {}
	}

	public static final class attr {
		public static final int actionSheetBackground = 0x7f020000;
		public static final int actionSheetPadding = 0x7f020001;
		public static final int actionSheetStyle = 0x7f020002;
		public static final int actionSheetTextSize = 0x7f020003;
		public static final int cancelButtonBackground = 0x7f020006;
		public static final int cancelButtonMarginTop = 0x7f020007;
		public static final int cancelButtonTextColor = 0x7f020008;
		public static final int otherButtonBottomBackground = 0x7f020013;
		public static final int otherButtonMiddleBackground = 0x7f020014;
		public static final int otherButtonSingleBackground = 0x7f020015;
		public static final int otherButtonSpacing = 0x7f020016;
		public static final int otherButtonTextColor = 0x7f020017;
		public static final int otherButtonTopBackground = 0x7f020018;
		
		//圆形头像
		public static final int border_width = 0x7f020005;
		public static final int border_color = 0x7f020004;
        //圆形进度条
		public static final int max = 0x7f020012;
		public static final int roundColor = 0x7f020019;
		public static final int roundProgressColor = 0x7f02001a;
		public static final int roundWidth = 0x7f02001b;
		public static final int style = 0x7f02001c;
		public static final int textColor = 0x7f02001d;
		public static final int textIsDisplayable = 0x7f02001e;
		public static final int textSize = 0x7f02001f;
		
		public static final int font = 0x7f020009;
		public static final int fontProviderAuthority = 0x7f02000a;
		public static final int fontProviderCerts = 0x7f02000b;
		public static final int fontProviderFetchStrategy = 0x7f02000c;
		public static final int fontProviderFetchTimeout = 0x7f02000d;
		public static final int fontProviderPackage = 0x7f02000e;
		public static final int fontProviderQuery = 0x7f02000f;
		public static final int fontStyle = 0x7f020010;
		public static final int fontWeight = 0x7f020011;

		
		private attr() {}
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f030000;

		private bool() {}
	}

	public static final class color {
		public static final int FontColor = 0x7f040000;
		public static final int black_font = 0x7f040001;
		public static final int blue = 0x7f040003;
		public static final int font_gray = 0x7f040012;
		public static final int font_hint_color = 0x7f040013;
		public static final int gray = 0x7f040014;
		public static final int gray_font = 0x7f040015;
		public static final int green = 0x7f040016;
		public static final int hint_color = 0x7f040017;
		public static final int list_bg = 0x7f040019;
		public static final int list_bg_selected = 0x7f04001a;
		public static final int list_divider = 0x7f04001b;
		public static final int list_name = 0x7f04001c;
		public static final int list_online = 0x7f04001d;
		public static final int playback_bg = 0x7f04002b;
		public static final int playback_controlbar_bg = 0x7f04002c;
		public static final int playback_rangeseekbar_progress = 0x7f04002d;
		public static final int playback_seekbar_bg = 0x7f04002e;
		public static final int playback_seekbar_progress = 0x7f04002f;
		public static final int playback_statebar = 0x7f040030;
		public static final int preset_normal = 0x7f040035;
		public static final int preset_normal_s = 0x7f040036;
		public static final int notification_action_color_filter = 0x7f040026;
		public static final int notification_icon_bg_color = 0x7f040027;
		public static final int primary_text_default_material_dark = 0x7f040037;
		public static final int secondary_text_default_material_dark = 0x7f04003d;
		public static final int secondary_text_default_material_light = 0x7f04003e;
		public static final int statebar_color = 0x7f040044;
		public static final int status_text = 0x7f040045;
		public static final int top_backgound_color = 0x7f04004c;
		public static final int top_text_color = 0x7f04004d;
		public static final int transparent = 0x7f04004e;
		public static final int transparent_background = 0x7f04004f;
		public static final int white = 0x7f040054;
		public static final int yellow = 0x7f040059;
		public static final int x_button_selected = 0x7f040056;
		public static final int x_tab_title = 0x7f040057;
		
		public static final int contextMenuBottomBackground = 0x7f040005;
		public static final int contextMenuBottomBorder = 0x7f040006;
		public static final int contextMenuDivider = 0x7f040007;
		public static final int contextMenuFont = 0x7f040008;
		public static final int contextMenuItem = 0x7f040009;
		public static final int contextMenuItemSelected = 0x7f04000a;
		public static final int contextMenuShadow = 0x7f04000b;
	    public static final int x_tab_title_selected = 0x7f040058;
		
		public static final int black_overlay = 0x7f040002;
		public static final int contents_text = 0x7f040004;
		public static final int encode_view = 0x7f04000d;
		public static final int font_color = 0x7f040010;
		public static final int font_color_black = 0x7f040011;
		public static final int item_color = 0x7f040018;
		public static final int filelist_bottom_red = 0x7f04000f;
		
		public static final int file_list_backgound_color = 0x7f04000e;
		public static final int main_backgound_color = 0x7f04001f;
		
		public static final int main_backgound = 0x7f04001e;
		public static final int main_bottom_blue = 0x7f040021;
		public static final int main_bottom_red = 0x7f040022;
		public static final int main_buttom = 0x7f040023;
		public static final int main_list_item_color = 0x7f040024;
		public static final int main_list_state_color = 0x7f040025;
		
		public static final int onclick_transparent_color = 0x7f040029;
		public static final int onclick_transparent_color_s = 0x7f04002a;
		
		public static final int player_btn_bg_normal_ = 0x7f040031;
		public static final int player_popup_layer_bg = 0x7f040032;
		public static final int player_popup_layer_btn_text = 0x7f040033;
		public static final int possible_result_points = 0x7f040034;		
		public static final int result_minor_text = 0x7f040038;
		public static final int result_points = 0x7f040039;
		public static final int result_text = 0x7f04003a;
		public static final int result_view = 0x7f04003b;		
		public static final int start_btn_bg_normal = 0x7f040040;
		public static final int start_btn_bg_selected = 0x7f040041;
		public static final int start_btn_text = 0x7f040042;
		public static final int start_title = 0x7f040043;
		public static final int sound_bg_normal = 0x7f04003f;
		public static final int tip_title_backgounrd=0x7f04004b;
		public static final int tip_text_font=0x7f04004a;
		public static final int viewfinder_mask = 0x7f040053;
		public static final int viewfinder_laser = 0x7f040052;
		public static final int devlist_top=0x7f04000c;
		
		public static final int wifi_list_item_color=0x7f040055;
		public static final int video_resolution_text = 0x7f040050;
		public static final int video_statebar_color = 0x7f040051;
		public static final int ripple_material_light= 0x7f04003c;
		public static final int notification_material_background_media_default_color = 0x7f040028;
		
		private color() {}
	}
	
	public static final class string {
		public static final int replace = 0x7f0d0067;
		public static final int delete = 0x7f0d0005;
		public static final int cancel = 0x7f0d0003;
		public static final int context_menu_title = 0x7f0d0004;
		public static final int ok = 0x7f0d0052;
		
		public static final int status_bar_notification_info_overflow = 0x7f0d0068;
		
		//Qr
		public static final int QR=0x7f0d0000;
		public static final int QR_error=0x7f0d0001;
		
		//刷新
		public static final int refresh_fail = 0x7f0d0055;
		public static final int refresh_succeed = 0x7f0d0056;

		public static final int pull_to_refresh = 0x7f0d0054;
		public static final int refreshing = 0x7f0d0057;
		public static final int release_to_refresh = 0x7f0d0066;
		public static final int loading = 0x7f0d0036;
		public static final int more_updatepassword_lose = 0x7f0d0050;
		
		private string() {}
	}

	public static final class layout {
		public static final int activity_setting_select = 0x7f09000a;
		public static final int grid_header = 0x7f090018;
		public static final int item_select_list=0x7f09001c;
		public static final int capture = 0x7f09000d;
		public static final int notification_action = 0x7f09001d;
		public static final int notification_action_tombstone = 0x7f09001e;
		public static final int notification_media_action = 0x7f09001f;
		public static final int notification_media_cancel_action = 0x7f090020;
		public static final int notification_template_big_media = 0x7f090021;
		public static final int notification_template_big_media_custom = 0x7f090022;
		public static final int notification_template_big_media_narrow = 0x7f090023;
		public static final int notification_template_big_media_narrow_custom = 0x7f090024;
		public static final int notification_template_custom_big = 0x7f090025;
		public static final int notification_template_icon_group = 0x7f090026;
		public static final int notification_template_lines_media = 0x7f090027;
		public static final int notification_template_media = 0x7f090028;
		public static final int notification_template_media_custom = 0x7f090029;
		public static final int notification_template_part_chronometer = 0x7f09002a;
		public static final int notification_template_part_time = 0x7f09002b;
		
		public static final int context_dialog = 0x7f09000f;
		public static final int context_cancel_dialog = 0x7f09000e;
		public static final int context_edit_dialog = 0x7f090010;
		public static final int context_toast = 0x7f090017;
		public static final int context_progress_dialog = 0x7f090016;
		public static final int context_preset_dialog = 0x7f090015;
		
		public static final int context_menu = 0x7f090011;
		public static final int context_menu_item = 0x7f090012;
		public static final int context_menu_wd = 0x7f090014;
		public static final int context_menu_item_wd = 0x7f090013;
		public static final int grid_item = 0x7f090019;
		
		public static final int refresh_head = 0x7f09002c;
		public static final int xlistview_header = 0x7f090032;
		
		private layout() {}
	}

	public static final class raw{
		public static final int camera = 0x7f0c0000;
		public static final int sound_help_setp1=0x7f0c0002;
		public static final int sound_help_setp2=0x7f0c0003;
		public static final int sound_help_setp3 = 0x7f0c0004;
		public static final int sound_help_setp4 = 0x7f0c0005;
		public static final int yao = 0x7f0c0006;
		private raw() {}
	}
	
	public static final class style{
		public static final int AnimationPreview = 0x7f0e0001;
		public static final int AppBaseTheme = 0x7f0e0002;
		public static final int AppTheme = 0x7f0e0003;
		public static final int Button_RED= 0x7f0e0005;
		public static final int Button_BLUE= 0x7f0e0004;
		public static final int TextFontView= 0x7f0e001d;
		public static final int TextFontViewForWhite= 0x7f0e001e;
		public static final int FromNullEditView= 0x7f0e0008;
		public static final int FromTextFontView= 0x7f0e0009;
		public static final int FromTextFontViewForBlack= 0x7f0e000a;
		public static final int ListTextFontView= 0x7f0e000c;
		public static final int NullEditView= 0x7f0e000d;
		public static final int ProgressBar_Mini= 0x7f0e000e;
		public static final int loading_dialog=0x7f0e0026;
		public static final int refresh_dialog = 0x7f0e0027;
		public static final int ActionSheetStyleIOS7 = 0x7f0e0000;
		public static final int toast_dialog = 0x7f0e0028;
		public static final int RightArrow= 0x7f0e000f;
		public static final int RightArrow2= 0x7f0e0010;
		public static final int RightTick= 0x7f0e0011;
		public static final int SpliteLayout= 0x7f0e0012;
		public static final int ItemLayout= 0x7f0e000b;
		public static final int TopBar= 0x7f0e001f;
		public static final int TopBtn= 0x7f0e0020;
		public static final int TopButton= 0x7f0e0021;
		public static final int TopTitle= 0x7f0e0022;
		
		public static final int TextAppearance_Compat_Notification = 0x7f0e0013;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0014;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0015;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0016;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e0017;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0018;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0019;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e001a;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e001b;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e001c;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0023;
		public static final int Widget_Compat_NotificationActionText = 0x7f0e0024;
		
		public static final int context_menu_anim = 0x7f0e0025;
		
		private style() {}
	}
	
	public static final class styleable {
		public static final int[] ActionSheet = {0x7f020000, 0x7f020001, 0x7f020003, 0x7f020006, 0x7f020007, 0x7f020008,
				0x7f020013, 0x7f020014, 0x7f020015, 0x7f020016, 0x7f020017, 0x7f020018};
		public static final int ActionSheet_actionSheetBackground = 0;
		public static final int ActionSheet_actionSheetPadding = 1;
		public static final int ActionSheet_actionSheetTextSize = 2;
		public static final int ActionSheet_cancelButtonBackground = 3;
		public static final int ActionSheet_cancelButtonMarginTop = 4;
		public static final int ActionSheet_cancelButtonTextColor = 5;
		public static final int ActionSheet_otherButtonBottomBackground = 6;
		public static final int ActionSheet_otherButtonMiddleBackground = 7;
		public static final int ActionSheet_otherButtonSingleBackground = 8;
		public static final int ActionSheet_otherButtonSpacing = 9;
		public static final int ActionSheet_otherButtonTextColor = 10;
		public static final int ActionSheet_otherButtonTopBackground = 11;
		
		public static final int[] ActionSheets = {0x7f020002};
		public static final int ActionSheets_actionSheetStyle = 0;
		
		public static final int[] CircularImage = {0x7f020004, 0x7f020005};
		public static final int CircularImage_border_color = 0;
		public static final int CircularImage_border_width = 1;
		
		public static final int[] FontFamily = {0x7f02000a, 0x7f02000b, 0x7f02000c, 0x7f02000d, 0x7f02000e, 0x7f02000f};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		
		public static final int[] FontFamilyFont = {0x7f020009, 0x7f020010, 0x7f020011};
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		
		public static final int[] RoundProgressBar = {0x7f020012, 0x7f020019, 0x7f02001a, 0x7f02001b, 0x7f02001c,
				0x7f02001d, 0x7f02001e, 0x7f02001f};
		public static final int RoundProgressBar_max = 0;
		public static final int RoundProgressBar_roundColor = 1;
		public static final int RoundProgressBar_roundProgressColor = 2;
		public static final int RoundProgressBar_roundWidth = 3;
		public static final int RoundProgressBar_style = 4;
		public static final int RoundProgressBar_textColor = 5;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 7;
		
		private styleable() {}
	}
	
	public static final class id {
		public static final int loading_progress_tv= 0x7f070044;
		public static final int cancelBtn= 0x7f070014;
		public static final int okBtn= 0x7f07004c;
		public static final int dialogBtn= 0x7f070023;
		public static final int dialogTitle= 0x7f070025;
		public static final int dialogMsg= 0x7f070024;
		public static final int tvMsg= 0x7f070085;
		
		public static final int action0 = 0x7f070003;
		public static final int action_container = 0x7f070004;
		public static final int action_divider = 0x7f070005;
		public static final int action_image = 0x7f070006;
		public static final int action_text = 0x7f070007;
		public static final int actions = 0x7f070008;
		public static final int async = 0x7f07000e;
		public static final int blocking = 0x7f070011;
		public static final int chronometer = 0x7f070016;
		public static final int end_padder = 0x7f070028;
		public static final int forever = 0x7f07002e;
		public static final int grid_item_img= 0x7f07002f;
		public static final int grid_time_tv= 0x7f070030;
		public static final int header = 0x7f070032;
		public static final int icon = 0x7f070034;
		public static final int icon_group = 0x7f070035;
		public static final int info = 0x7f070037;
		public static final int italic = 0x7f070038;
		public static final int item_img= 0x7f070039;
		public static final int item_text= 0x7f07003a;
		public static final int item_title=0x7f07003b;

		public static final int cancel_action = 0x7f070015;
		public static final int line = 0x7f070040;
		public static final int line1 = 0x7f070041;
		public static final int line3 = 0x7f070042;
		public static final int media_actions = 0x7f070045;
		public static final int normal = 0x7f070048;
		public static final int quit = 0x7f07005a;
		public static final int right_icon = 0x7f07005f;
		public static final int right_side = 0x7f070060;
		public static final int text = 0x7f070079;
		public static final int text2 = 0x7f07007a;
		public static final int time = 0x7f07007d;
		public static final int title = 0x7f070081;
		public static final int xlistview_header_arrow = 0x7f070093;
		public static final int xlistview_header_content = 0x7f070094;
		public static final int xlistview_header_hint_textview = 0x7f070095;
		public static final int xlistview_header_progressbar = 0x7f070096;
		public static final int xlistview_header_text = 0x7f070097;
		public static final int xlistview_header_time = 0x7f070098;
		public static final int wd_item_delete= 0x7f070091;
		public static final int wd_item_title= 0x7f070092;
		
		public static final int contextMenuTitle= 0x7f070019;
		public static final int contextMenuList= 0x7f070018;
		
		public static final int back_tv = 0x7f070010;
		public static final int tip_title = 0x7f070080;
		public static final int tip_msg = 0x7f07007f;
		public static final int video_flag = 0x7f07008c;
		
		public static final int head_view = 0x7f070031;
		
		public static final int preset_cancel= 0x7f070052;
		public static final int preset_delete= 0x7f070053;
		public static final int preset_replace= 0x7f070054;
		
		public static final int notification_main_column = 0x7f07004a;
		public static final int notification_main_column_container = 0x7f07004b;
		public static final int notification_background = 0x7f070049;
		
		public static final int select=0x7f070062;
		public static final int setting_select_list=0x7f07006b;
		
		public static final int title_tv= 0x7f070083;
		
		public static final int FILL = 0x7f070000;
		public static final int STROKE = 0x7f070001;
		public static final int viewfinder_view = 0x7f070090;
		public static final int preview_view = 0x7f070055;
		public static final int restart_preview = 0x7f07005c;
		public static final int decode_failed = 0x7f07001c;
		public static final int decode_succeeded = 0x7f07001d;
		public static final int decode = 0x7f07001b;
		public static final int launch_product_query = 0x7f07003f;
		public static final int return_scan_result = 0x7f07005e;
		public static final int qr_back = 0x7f070059;

		
		public static final int setting_reversal_center_layout = 0x7f070069;
		public static final int setting_reversal_top_layout = 0x7f07006a;
				
		public static final int pull_icon =0x7f070056;
		public static final int refreshing_icon = 0x7f07005b;
		public static final int state_iv = 0x7f070073;
		public static final int state_tv = 0x7f070074;
		public static final int status_bar_latest_event_content = 0x7f070075;
		public static final int status_view = 0x7f070076;
		
		public static final int dialog_root = 0x7f070026;
		public static final int msg_edit= 0x7f070047;
		public static final int subContainer = 0x7f070077;
		
		private id() {}
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f050002;
		public static final int compat_button_inset_vertical_material = 0x7f050003;
		public static final int compat_button_padding_horizontal_material = 0x7f050004;
		public static final int compat_button_padding_vertical_material = 0x7f050005;
		public static final int compat_control_corner_material = 0x7f050006;
		public static final int notification_action_icon_size = 0x7f050007;
		public static final int notification_action_text_size = 0x7f050008;
		public static final int notification_big_circle_margin = 0x7f050009;
		public static final int notification_content_margin_start = 0x7f05000a;
		
		public static final int notification_large_icon_height = 0x7f05000b;
		public static final int notification_large_icon_width = 0x7f05000c;
		public static final int notification_main_column_padding_top = 0x7f05000d;
		public static final int notification_media_narrow_margin = 0x7f05000e;
		public static final int notification_right_icon_size=0x7f05000f;
		public static final int notification_right_side_padding_top =0x7f050010;
		public static final int notification_small_icon_background_padding=0x7f050011;
		public static final int notification_small_icon_size_as_large=0x7f050012;
		public static final int notification_subtext_size=0x7f050013;
		public static final int notification_top_pad=0x7f050014;
		public static final int notification_top_pad_large_text=0x7f050015;
		
		private dimen() {}
	}
	
	public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f080000;
		public static final int status_bar_notification_info_maxnum = 0x7f080001;

		private integer() {}
	}

	public static final class xml {
		public static final int preferences = 0x7f100001;
		private xml() {}
	}
	
	public static final class drawable {
//图标
		public static final int ic_launcher = 0x7f060034;
		public static final int dagou= 0x7f060023;
		
//列表有关		
		public static final int right_arrow = 0x7f06006e;
		public static final int tick=0x7f06008a;
		public static final int left_arrow=0x7f06003c;
		public static final int switch_off = 0x7f060088;
		public static final int switch_on = 0x7f060089;
		public static final int context_menu_item_selector= 0x7f060022;
		public static final int context_menu_bottom_border = 0x7f060021;
		public static final int xlistview_arrow = 0x7f060098;
		public static final int checkbox = 0x7f060020;
		public static final int menu_onlick_backgound = 0x7f06004e;
		public static final int wd_item_close = 0x7f060096;
		public static final int wd_item_del_selector = 0x7f060097;
	

//按钮
		public static final int button_background_blue = 0x7f060011;
		public static final int button_background_red = 0x7f060013;
		public static final int button_onlick_backgound_blue = 0x7f06001b;
		public static final int button_onlick_backgound_red = 0x7f06001c;
		public static final int button_background_press = 0x7f060012;
		public static final int input_bg = 0x7f060036;
		
//对话框		
		public static final int dialog_bg = 0x7f060024;
		public static final int toast_bg = 0x7f06008b;
		public static final int stroke_toast_background = 0x7f060087;
		public static final int progressbar_mini = 0x7f060065;

		public static final int notification_action_background=0x7f060055;
		public static final int notification_bg=0x7f060056;
		public static final int notification_bg_low=0x7f060057;
		public static final int notification_bg_low_normal=0x7f060058;
		public static final int notification_bg_low_pressed=0x7f060059;
		public static final int notification_bg_normal=0x7f06005a;
		public static final int notification_bg_normal_pressed=0x7f06005b;
		public static final int notification_icon_background=0x7f06005c;
		public static final int notification_template_icon_bg=0x7f06005d;
		public static final int notification_template_icon_low_bg=0x7f06005e;
		public static final int notification_tile_bg=0x7f06005f;
		public static final int notify_panel_notification_icon_bg=0x7f060060;
		
		public static final int showpwd=0x7f060074;
		
		public static final int pull_icon_big = 0x7f060066;
		public static final int refresh_failed = 0x7f060067;
		public static final int refresh_succeed = 0x7f06006a;
		public static final int refreshing = 0x7f06006b;
		
		public static final int actionsheet_bottom_normal = 0x7f060000;
		public static final int actionsheet_bottom_pressed = 0x7f060001;
		public static final int actionsheet_middle_normal = 0x7f060002;
		public static final int actionsheet_middle_pressed = 0x7f060003;
		public static final int actionsheet_single_normal = 0x7f060004;
		public static final int actionsheet_single_pressed = 0x7f060005;
		public static final int actionsheet_top_normal = 0x7f060006;
		public static final int actionsheet_top_pressed = 0x7f060007;
		public static final int slt_as_ios7_cancel_bt = 0x7f060075;
		public static final int slt_as_ios7_other_bt_bottom = 0x7f060076;
		public static final int slt_as_ios7_other_bt_middle = 0x7f060077;
		public static final int slt_as_ios7_other_bt_single = 0x7f060078;
		public static final int slt_as_ios7_other_bt_top = 0x7f060079;
		
		private drawable() {}
	}
}
