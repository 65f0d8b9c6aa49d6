package com.dorrobex.umpush;

public final class R {
	public static final class style {
		/** Style for dialogs with themes applied.
        */
		public static final int upsdkDlDialog=2131231104;
	}
	public static final class string {
		/** Toast text displayed when the client cannot connect to the server.
        */
		public static final int connect_server_fail_prompt_toast=2131099668;
		/**  Toast text displayed when the client fails to get failback push. 
        */
		public static final int getting_message_fail_prompt_toast=2131099669;
		/** Label for the Abort button.
        */
		public static final int hms_abort=2131099670;
		/**  Abort prompt message. 
        */
		public static final int hms_abort_message=2131099671;
		/**  Error message displayed when the app fails to be bound to HMS Core during installation. 
        */
		public static final int hms_bindfaildlg_message=2131099672;
		/** Error title displayed when the app fails to be bound to HMS Core during installation.
        */
		public static final int hms_bindfaildlg_title=2131099934;
		/**  Label for the Cancel button. 
        */
		public static final int hms_cancel=2131099673;
		/** Prompt message displayed when the update check fails.
        */
		public static final int hms_check_failure=2131099674;
		/**  Error message displayed when there is no HMS Core update. 
        */
		public static final int hms_check_no_update=2131099675;
		/**  Message displayed when update check is being performed.
        */
		public static final int hms_checking=2131099676;
		/**  Label for the Confirm button.
        */
		public static final int hms_confirm=2131099677;
		/**  Error message displayed when the APK download fails. 
        */
		public static final int hms_download_failure=2131099678;
		/**  Error message displayed when there is low device storage space during the download of HMS Core. 
        */
		public static final int hms_download_no_space=2131099679;
		/** Prompt displayed asking the user to retry the update.
        */
		public static final int hms_download_retry=2131099680;
		/**  Message displayed when the APK is being downloaded.
        */
		public static final int hms_downloading=2131099681;
		/** HMS Core updating process.
        */
		public static final int hms_downloading_loading=2131099682;
		/** New HMS Core updating process.
        */
		public static final int hms_downloading_new=2131099683;
		public static final int hms_gamebox_name=2131099684;
		/** Label for the Install button.
        */
		public static final int hms_install=2131099685;
		/**  Message displayed when the installation of HMS Core is complete.
        */
		public static final int hms_install_message=2131099686;
		/**Message channel
        */
		public static final int hms_push_channel=2131099687;
		/** Label for the retry button.
        */
		public static final int hms_retry=2131099688;
		/** Label for the update button.
        */
		public static final int hms_update=2131099689;
		/**  Prompt asking the user whether to update HMS Core.
        */
		public static final int hms_update_message=2131099690;
		public static final int hms_update_message_new=2131099691;
		/**  Update dialog box title.
        */
		public static final int hms_update_title=2131099692;
		/**  Toast text displayed when the network is unavailable. 
        */
		public static final int no_available_network_prompt_toast=2131099693;
		/**  Text on the button to cancel the downloading. 
        */
		public static final int third_app_dl_cancel_download_prompt_ex=2131099694;
		/**   Text displayed when the installation of the app fails. 
        */
		public static final int third_app_dl_install_failed=2131099695;
		/**   Alert text displayed when the user taps the cancel button during downloading. 
        */
		public static final int third_app_dl_sure_cancel_download=2131099696;
		/** Text on the neutral button during the installation of the downloaded app.
        */
		public static final int upsdk_app_dl_installing=2131099697;
		/**  Prompt message displayed when the app is being downloaded.
        */
		public static final int upsdk_app_download_info_new=2131099698;
		/**   Text for the app size.
        */
		public static final int upsdk_app_size=2131099699;
		/**  Text for the app version.
        */
		public static final int upsdk_app_version=2131099700;
		/**  Label for the cancel button. 
        */
		public static final int upsdk_cancel=2131099701;
		/**  Content displayed during update check. 
        */
		public static final int upsdk_checking_update_prompt=2131099702;
		/**  Text on the button to select system's update. 
        */
		public static final int upsdk_choice_update=2131099703;
		/**  Text on the button to view details of new versions.
        */
		public static final int upsdk_detail=2131099704;
		/**   Text on the button to install the app. 
        */
		public static final int upsdk_install=2131099705;
		/** App name shown in the update dialog box.
        */
		public static final int upsdk_ota_app_name=2131099706;
		/**  Label for the Cancel button in the update dialog box. 
        */
		public static final int upsdk_ota_cancel=2131099707;
		/**  Prompt indicating that the user must update the app before it can be used. 
        */
		public static final int upsdk_ota_force_cancel_new=2131099708;
		/**   Label for the update button in the update notification.
        */
		public static final int upsdk_ota_notify_updatebtn=2131099709;
		/** Update dialog box title.
        */
		public static final int upsdk_ota_title=2131099710;
		/**   Toast text displayed when the current version is not the latest. 
        */
		public static final int upsdk_update_check_no_new_version=2131099711;
		/**   Text and title for the app update content. 
        */
		public static final int upsdk_updating=2131099712;
		
		public static final int app_name = 2131099930;
	}
	public static final class  layout{
		/**HMS Core Default style installation dialog box.
	     */
		public static final int hms_download_progress=2130903067;
		/**Button listing styles in a notification message.
	     */
		public static final int hwpush_buttons_layout=2130903068;
		/**Icon styles in a notification message.
	     */
		public static final int hwpush_icons_layout=2130903069;
		/**Button listing styles in a notification message (large image).
	     */
		public static final int hwpush_layout2=2130903070;
		/**List styles in notification messages.
	     */
		public static final int hwpush_layout4=2130903071;
		/**Notification style.
	     */
		public static final int hwpush_layout7=2130903072;
		/**Least recently used (LRU) style in notification message.
	     */
		public static final int hwpush_layout8=2130903073;
		
		public static final int push_pure_pic_notification=2130903094;
		/**The line break info style.
	     */
		public static final int push_expandable_big_text_notification=2130903093;
		/**The big picture info style.
	     */
		public static final int push_expandable_big_image_notification=2130903092;
		
		/**Download update dialog box (able to customize download information, size, update button, version number, cancel button and app name).
	     */
		public static final int upsdk_app_dl_progress_dialog=2130903216;
		/**Update prompt dialog box
	     */
		public static final int upsdk_ota_update_view=2130903217;
		/**Notification style.
	     */
		public static final int upush_notification=2130903219;
		/**Bar style.
	     */
		public static final int upush_bar_image_notification=2130903218;
		
	}
	public static final class id {
		public static final int hms_message_text=2131558492;
		public static final int hms_progress_text=2131558493;
		public static final int hms_progress_bar=2131558494;
		public static final int download_info_progress=2131558495;
		public static final int small_btn=2131558496;
		public static final int smallicon=2131558497;
		public static final int status_bar_latest_event_content=2131558498;
		public static final int right_btn=2131558499;
		public static final int linear_icons=2131558500;
		public static final int linear_buttons=2131558501;
		public static final int big_pic=2131558502;
		public static final int icon=2131558453;
	
		public static final int push_big_pic_default_Content=2131558528;
		public static final int push_big_defaultView=2131558529;
		public static final int push_big_notification_icon=2131558530;
		public static final int push_big_notification_icon2=2131558531;
		public static final int push_big_notification=2131558532;
		public static final int upush_notification1=2131558989;
		public static final int push_big_notification_date=2131558533;
		public static final int push_big_notification_title=2131558534;
		public static final int push_big_notification_content=2131558535;
		public static final int push_big_text_notification_area=2131558536;
		public static final int push_big_bigtext_defaultView=2131558537;
		public static final int push_big_bigview_defaultView=2131558538;
		public static final int push_pure_bigview_expanded=2131558539;
		public static final int push_pure_bigview_banner=2131558540;
		public static final int upush_notification2=2131558993;
		
		
		public static final int notification_large_icon2=2131558994;
		public static final int notification_text=2131558992;
		public static final int notification_large_icon1=2131558990;
		public static final int notification_title=2131558991;
		
		public static final int line1=2131558405;
		public static final int line3=2131558406;
		public static final int title=2131558412;
		
		public static final int third_app_dl_progressbar=2131558975;
		public static final int divider=2131558976;
		public static final int cancel_imageview=2131558974;
		public static final int action=2131558971;
		public static final int third_app_warn_text=2131558973;
		public static final int third_app_dl_progress_text=2131558972;
		public static final int name=2131558985;
		public static final int size_layout=2131558981;
		public static final int appsize_textview=2131558982;
		public static final int version_layout=2131558979;
		public static final int version_textview=2131558980;
		public static final int content_layout=2131558983;
		public static final int content_textview=2131558984;
		public static final int text=2131558410;
		public static final int version=2131558986;
		public static final int size=2131558987;
		public static final int name_layout=2131558977;
		public static final int name_textview=2131558978;
		public static final int notification_bar_image=2131558988;
	}
	public static final class drawable {
		public static final int upsdk_btn_emphasis_normal_layer=2130837953;
		public static final int upsdk_cancel_normal=2130837954;
		public static final int upsdk_cancel_pressed=2130837955;
		public static final int upsdk_third_download_bg=2130837956;
		public static final int stat_sys_third_app_notify=2130837952;
		public static final int upsdk_update_all_button=2130837957;
	}
	
	public static final class dimen
	{
		/**Dialog box content font*/
		public static final int upsdk_dialog_content_size=2131165359;
		/**Prompt dialog box content font*/
		public static final int upsdk_dialog_subtitle_size=2131165360;
	}
	public static final  class color
	{
		/**Black*/
		public static final int upsdk_black=2131361942;
		/**Blue*/
		public static final int upsdk_blue_text_007dff=2131361943;
		/**Color of the button pressed*/
		public static final int upsdk_category_button_select_pressed=2131361944;
		/**Color of the button focus*/
		public static final int upsdk_category_button_select_stroke=2131361945;
		/**White*/
		public static final int upsdk_white=2131361946;
	}
}
