package ustc.lfr.ftp;

/** Wrapper for resources that can be used to obtain resources from the package.
 * 
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int banerbg=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bg1=0x7f020002;
        public static final int bot=0x7f020003;
        public static final int checkbox=0x7f020004;
        public static final int checkbox1=0x7f020005;
        public static final int chi2=0x7f020006;
        public static final int client_notification=0x7f020007;
        public static final int dialogbg=0x7f020008;
        public static final int feedbackbutton=0x7f020009;
        public static final int figure=0x7f02000a;
        public static final int ftpbg=0x7f02000b;
        public static final int green=0x7f02000c;
        public static final int help=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int ip_image=0x7f02000f;
        public static final int line=0x7f020010;
        public static final int loading00=0x7f020011;
        public static final int loading01=0x7f020012;
        public static final int loading02=0x7f020013;
        public static final int loading03=0x7f020014;
        public static final int loading04=0x7f020015;
        public static final int loading05=0x7f020016;
        public static final int loading06=0x7f020017;
        public static final int loading07=0x7f020018;
        public static final int loading08=0x7f020019;
        public static final int loading09=0x7f02001a;
        public static final int notification_gimp=0x7f02001b;
        public static final int notification_gimp_2=0x7f02001c;
        public static final int notiicon=0x7f02001d;
        public static final int out=0x7f02001e;
        public static final int out_01=0x7f02001f;
        public static final int out_02=0x7f020020;
        public static final int psdk_nodify0=0x7f020021;
        public static final int psdk_nodify1=0x7f020022;
        public static final int psdk_nodify2=0x7f020023;
        public static final int psdk_nodify3=0x7f020024;
        public static final int psdk_nodify4=0x7f020025;
        public static final int set=0x7f020026;
        public static final int set_01=0x7f020027;
        public static final int set_02=0x7f020028;
        public static final int startpage=0x7f020029;
        public static final int startpageen=0x7f02002a;
        public static final int subbg=0x7f02002b;
        public static final int suo1=0x7f02002c;
        public static final int title_bg=0x7f02002d;
        public static final int title_button_normal=0x7f02002e;
        public static final int umeng_analyse_blank_selector=0x7f02002f;
        public static final int umeng_analyse_bottom_banner=0x7f020030;
        public static final int umeng_analyse_dev_bubble=0x7f020031;
        public static final int umeng_analyse_feedback_bar_bg=0x7f020032;
        public static final int umeng_analyse_feedback_list_item=0x7f020033;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f020034;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f020035;
        public static final int umeng_analyse_gradient_green=0x7f020036;
        public static final int umeng_analyse_gradient_orange=0x7f020037;
        public static final int umeng_analyse_gray_frame=0x7f020038;
        public static final int umeng_analyse_point_new=0x7f020039;
        public static final int umeng_analyse_point_normal=0x7f02003a;
        public static final int umeng_analyse_see_list_normal=0x7f02003b;
        public static final int umeng_analyse_see_list_pressed=0x7f02003c;
        public static final int umeng_analyse_see_list_selector=0x7f02003d;
        public static final int umeng_analyse_submit_selector=0x7f02003e;
        public static final int umeng_analyse_top_banner=0x7f02003f;
        public static final int umeng_analyse_user_bubble=0x7f020040;
        public static final int umeng_analyse_write_feedback_normal=0x7f020041;
        public static final int umeng_analyse_write_feedback_pressed=0x7f020042;
        public static final int umeng_analyse_write_feedback_selector=0x7f020043;
        public static final int semi_black=0x7f020044;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int cell=0x7f030001;
        public static final int client_notification_content_view=0x7f030002;
        public static final int client_notifpd=0x7f030003;
        public static final int denglu=0x7f030004;
        public static final int detect_update_dialog=0x7f030005;
        public static final int download_over=0x7f030006;
        public static final int exituse=0x7f030007;
        public static final int help=0x7f030008;
        public static final int jetty_controller=0x7f030009;
        public static final int jetty_downloader=0x7f03000a;
        public static final int login=0x7f03000b;
        public static final int mail=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int notifpd=0x7f03000e;
        public static final int psdk_notification_content_view=0x7f03000f;
        public static final int psdk_notifpd=0x7f030010;
        public static final int screen_sd_unavailable=0x7f030011;
        public static final int service_toast=0x7f030012;
        public static final int startpage=0x7f030013;
        public static final int umeng_analyse_download_notification=0x7f030014;
        public static final int umeng_analyse_feedback_atom=0x7f030015;
        public static final int umeng_analyse_feedback_conversation=0x7f030016;
        public static final int umeng_analyse_feedback_conversation_item=0x7f030017;
        public static final int umeng_analyse_feedback_conversations=0x7f030018;
        public static final int umeng_analyse_feedback_conversations_item=0x7f030019;
        public static final int umeng_analyse_feedback_list_item=0x7f03001a;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f03001b;
        public static final int umeng_analyse_send_feedback=0x7f03001c;
    }
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int gifloading=0x7f040001;
        public static final int hold=0x7f040002;
    }
    public static final class style {
        public static final int ActionButton=0x7f0a0000;
        public static final int TextAppearance=0x7f0a0001;
        public static final int TextAppearance_ActionButton=0x7f0a0002;
        public static final int Transparent=0x7f0a0003;
        public static final int gifStyle=0x7f0a0004;
        public static final int Theme_IJetty=0x7f0a0005;
        public static final int Theme_Message=0x7f0a0006;
    }
    public static final class string {
        public static final int Invite_evaluation=0x7f0700db;
        public static final int Invite_info=0x7f0700dd;
        public static final int Click_here=0x7f0700dc;
        public static final int title=0x7f070076;
        public static final int kaitishi=0x7f070016;

        public static final int pref_console_pwd_key=0x7f070054;
        public static final int accept_connections_from_net=0x7f07009d;
        public static final int accept_connections_from_wifi=0x7f07009e;
        public static final int chrootDir_validation_error=0x7f0700a1;
        public static final int client_nowebornosd=0x7f070007;
        public static final int config_jetty=0x7f070026;
        public static final int config_portnum=0x7f070092;
        public static final int download_webapp=0x7f070028;
        public static final int failure=0x7f07005a;
        public static final int jetty_already_started=0x7f07001d;
        public static final int jetty_controller=0x7f070022;
        public static final int jetty_downloader=0x7f070023;
        public static final int jetty_not_started=0x7f07001c;
        public static final int jetty_started=0x7f070019;
        public static final int jetty_stopping=0x7f07001b;
        public static final int loading=0x7f07005e;
        public static final int ok=0x7f07008c;
        public static final int pleasewel=0x7f0700bd;
        public static final int prompt = 0x7f0700c9;
        public static final int pref_port_key=0x7f07003c;
        public static final int pref_ssl_value=0x7f070032;
        public static final int proxy_news = 0x7f0700b1;
        public static final int quit_button = 0x7f0700c2;
        public static final int quittitle = 0x7f0700ba;
        public static final int sure = 0x7f0700bb;
        public static final int success=0x7f070059;
        public static final int the_error_was=0x7f07009b;
        public static final int unknown = 0x7f070088;
        public static final int use_on_cpu=0x7f070018;
        public static final int user_password_intro=0x7f0700b8;
        public static final int widget_name = 0x7f0700b9;
        public static final int wrong_net_no_update = 0x7f0700cd;

        public static final int cannot_start_until_wifi=0x7f07007d;
        public static final int enable_wifi=0x7f07007e;
        public static final int disable_wifi=0x7f07007f;
        public static final int wifi_waiting=0x7f070080;
        public static final int wifi_enabling=0x7f070081;
        public static final int wifi_disabling=0x7f070082;
        public static final int wifi_status=0x7f070083;
        public static final int last_error=0x7f070084;
        public static final int running=0x7f070086;
        public static final int stopped=0x7f070087;
        public static final int session_monitor=0x7f070089;
        public static final int server_log=0x7f07008a;
        public static final int submit_bug_reports=0x7f07008b;
        public static final int setup_label=0x7f07008e;
        public static final int instructions_label=0x7f07008d;
        public static final int username_validation_error=0x7f070093;
        public static final int password_validation_error=0x7f070094;
        public static final int wifi_state_receiver_label=0x7f070096;
        public static final int waiting=0x7f070099;
        public static final int disabled=0x7f070098;
        public static final int enabled=0x7f070097;
        public static final int error_dialog_label=0x7f07009a;
        public static final int port_validation_error=0x7f070095;
        public static final int violates_chroot=0x7f0700a2;
        public static final int must_config=0x7f0700a3;
        public static final int notif_server_starting=0x7f0700a4;
        public static final int notif_title=0x7f0700a5;
        public static final int notif_text=0x7f0700a6;
        public static final int at_least_one_listener=0x7f0700a0;
        /*
         * proxy status
         */
        public static final int proxy_status=0x7f0700a8;
        public static final int proxy_transferred=0x7f0700a9;
        public static final int proxy_url=0x7f0700aa;
        public static final int pst_initial=0x7f0700ab;
        public static final int pst_connecting=0x7f0700ac;
        public static final int pst_connected=0x7f0700ad;
        public static final int pst_failed=0x7f0700ae;
        public static final int pst_unreachable=0x7f0700af;
        public static final int pst_disconnected=0x7f0700b0;

        public static final int storage_warning=0x7f0700b2;
        public static final int donation=0x7f0700b3;
        public static final int instructions_text=0x7f0700b4;
        public static final int error_dialog_text=0x7f0700b5;
        /*
         * Misc UI
         */
        public static final int menu_byline=0x7f07006d;
        public static final int start_server=0x7f070073;
        public static final int stop_server=0x7f070074;
        public static final int menu_url=0x7f070072;
        public static final int server_status=0x7f07007b;
        public static final int my_url_is=0x7f07007c;
        public static final int no_url_yet=0x7f07007a;
        public static final int isnew=0x7f0700ca;
        public static final int setting_button=0x7f0700c1;
        public static final int no_wifi=0x7f0700c0;
        public static final int update_no_wifi=0x7f0700e3;
        public static final int update_time_out=0x7f0700e4;
        public static final int toast_txt= 0x7f0700de;
        public static final int aboutus = 0x7f0700c5;
        public static final int userdoc = 0x7f0700c6;
        public static final int exit = 0x7f0700c7;
        public static final int updatecontent = 0x7f0700c8;
        public static final int checkforupadate=0x7f0700c4;
        public static final int yes=0x7f07005b;
        public static final int no=0x7f07005c;
        public static final int vcode=0x7f0700bf;

        public static final int name_version=0x7f07006c;

        public static final int title_button_text = 0x7f070077;

        public static final int pref_ssl_key = 0x7f070034;

        public static final int pref_truststore_pwd_key=0x7f070049;
        public static final int pref_truststore_pwd_value=0x7f07004c;
        public static final int pref_truststore_pwd_title=0x7f07004b;
        public static final int pref_truststore_file_key=0x7f07004d;
        public static final int pref_truststore_file_value=0x7f070050;
        public static final int pref_truststore_file_title=0x7f07004f;
        public static final int pref_console_pwd=0x7f070052;
        public static final int pref_console_pwd_value=0x7f070051;
        public static final int pref_console_pwd_title=0x7f070053;
        public static final int pref_keystore_file=0x7f070046;
        public static final int pref_keystore_file_title=0x7f070047;
        public static final int pref_keystore_file_key=0x7f070045;
        public static final int pref_truststore_file=0x7f07004e;
        public static final int pref_keystore_file_value=0x7f070048;
        public static final int pref_keystore_pwd=0x7f07003e;
        public static final int pref_keystore_pwd_title=0x7f07003f;
        public static final int pref_keystore_pwd_key=0x7f07003d;

        public static final int suretoexit = 0x7f0700e2;
        public static final int cancel = 0x7f0700bc;
        public static final int isupdate = 0x7f0700c3;
        public static final int download_fail = 0x7f070057;
        public static final int download_success = 0x7f070058;

        public static final int client_cancel = 0x7f070005;
        public static final int client_waiting = 0x7f070001;
        public static final int client_checking = 0x7f070000;
        public static final int client_isnew = 0x7f070002;
        public static final int client_prompt=0x7f070003;
        public static final int client_sure=0x7f070004;
        public static final int client_updatecontent = 0x7f070006;
        public static final int client_repeatprompt=0x7f070008;
        public static final int client_down=0x7f070009;
        public static final int client_down_over=0x7f07000a;
        public static final int client_download_on=0x7f07000b;
        public static final int client_download_failed=0x7f07000c;
        public static final int client_network_unavailable=0x7f07000e;
        public static final int client_down_title=0x7f07000d;
        public static final int client_error = 0x7f07000f;
        public static final int client_no_sdcard = 0x7f070010;
        public static final int client_retry = 0x7f070011;
        public static final int client_server_error = 0x7f070013;
        public static final int client_sdcard_size_error = 0x7f070012;

        public static final int update_checking = 0x7f0700e5;
        public static final int update_waiting = 0x7f0700e6;

        public static final int pref_keymgr_pwd_value=0x7f070044;
        public static final int downover= 0x7f0700d1;
        public static final int app_name = 0x7f070014;
        public static final int servicestart = 0x7f0700d6;
        public static final int serviceclose = 0x7f0700d8;
        public static final int serviceclosed = 0x7f0700d7;
        public static final int nousername=0x7f0700d5;
        public static final int hour=0x7f0700d3;
        public static final int minute=0x7f0700d4;
        public static final int down=0x7f0700d0;
        public static final int email=0x7f0700d2;
        public static final int repeatprompt=0x7f0700ce;
        public static final int nowebornosd = 0x7f0700cf;
        public static final int server=0x7f0700be;

        public static final int UMAppUpdate=0x7f070104;
        public static final int UMBreak_Network=0x7f0700ff;
        public static final int UMContentTooLong=0x7f0700e9;
        public static final int UMDeleteFeedback=0x7f0700f9;
        public static final int UMDeleteMsg=0x7f0700fb;
        public static final int UMDeleteThread=0x7f0700f7;
        public static final int UMDialog_InstallAPK=0x7f070108;
        public static final int UMEmptyFbNotAllowed=0x7f0700e8;
        public static final int UMFbList_ListItem_State_Fail=0x7f0700ec;
        public static final int UMFbList_ListItem_State_ReSend=0x7f0700ea;
        public static final int UMFbList_ListItem_State_Sending=0x7f0700eb;
        public static final int UMFb_Atom_State_Resend=0x7f0700ee;
        public static final int UMFb_Atom_State_Sending=0x7f0700ed;
        public static final int UMFeed_back=0x7f0700e7;
        public static final int UMFeedbackContent=0x7f0700f3;
        public static final int UMFeedbackConversationTitle=0x7f0700f1;
        public static final int UMFeedbackListTitle=0x7f0700f0;
        public static final int UMFeedbackSummit=0x7f0700f4;
        public static final int UMFeedbackTitle=0x7f0700f2;
        public static final int UMFeedbackUmengTitle=0x7f0700ef;
        public static final int UMGprsCondition=0x7f070102;
        public static final int UMNewReplyAlertTitle=0x7f0700f6;
        public static final int UMNewReplyFlick=0x7f0700fc;
        public static final int UMNewReplyHint=0x7f0700fe;
        public static final int UMNewReplyTitle=0x7f0700fd;
        public static final int UMNewVersion=0x7f070101;
        public static final int UMNotNow=0x7f070106;
        public static final int UMResendFeedback=0x7f0700fa;
        public static final int UMToast_IsUpdating=0x7f070107;
        public static final int UMUpdateNow=0x7f070103;
        public static final int UMUpdateTitle=0x7f070100;
        public static final int UMUpdatingNow=0x7f070105;
        public static final int UMViewFeedback=0x7f0700f8;
        public static final int UMViewThread=0x7f0700f5;
        public static final int add_user=0x7f07006e;
        public static final int alreadydownloaded=0x7f0700e1;
        public static final int cant_get_url=0x7f070085;
        public static final int checking=0x7f0700cc;
        public static final int config_header=0x7f0700b6;
        public static final int config_intro=0x7f0700b7;
        public static final int config_password=0x7f070091;
        public static final int config_username=0x7f070090;
        public static final int console=0x7f07002b;
        public static final int console_category=0x7f07002e;
        public static final int context_path=0x7f07005f;
        public static final int copyname=0x7f0700da;
        public static final int edit_preferences=0x7f070055;
        public static final int force_update=0x7f070060;
        public static final int header_sd_media=0x7f070061;
        public static final int hello=0x7f070075;
        public static final int initialprogress=0x7f070015;
        public static final int ispassword=0x7f070078;
        public static final int jetty_not_running=0x7f070020;
        public static final int jetty_not_stopped=0x7f07001f;
        public static final int jetty_starting=0x7f07001a;
        public static final int jetty_stopped=0x7f07001e;
        public static final int manage_jetty=0x7f070021;
        public static final int manage_users=0x7f07006f;
        public static final int non_ssl_category=0x7f07002c;
        public static final int notweb=0x7f0700cb;
        public static final int other_way=0x7f070017;
        public static final int overwrite=0x7f07005d;
        public static final int pref_keymgr_pwd=0x7f070042;
        public static final int pref_keymgr_pwd_key=0x7f070041;
        public static final int pref_keymgr_pwd_title=0x7f070043;
        public static final int pref_keystore_pwd_value=0x7f070040;
        public static final int pref_nio_key=0x7f070031;
        public static final int pref_nio_title=0x7f070030;
        public static final int pref_nio_value=0x7f07002f;
        public static final int pref_port=0x7f07003a;
        public static final int pref_port_title=0x7f07003b;
        public static final int pref_port_value=0x7f070039;
        public static final int pref_ssl_port=0x7f070038;
        public static final int pref_ssl_port_key=0x7f070037;
        public static final int pref_ssl_port_title=0x7f070035;
        public static final int pref_ssl_port_value=0x7f070036;
        public static final int pref_ssl_title=0x7f070033;
        public static final int pref_truststore_pwd=0x7f07004a;
        public static final int programexing=0x7f0700d9;
        public static final int proxy_experimental=0x7f0700a7;
        public static final int retry=0x7f070029;
        public static final int save_settings=0x7f07008f;
        public static final int sd_media_bad_removal=0x7f070068;
        public static final int sd_media_checking=0x7f070064;
        public static final int sd_media_mounted_read_only=0x7f070066;
        public static final int sd_media_nofs=0x7f070065;
        public static final int sd_media_removed=0x7f070062;
        public static final int sd_media_shared=0x7f070067;
        public static final int sd_media_unmountable=0x7f070069;
        public static final int sd_media_unmounted=0x7f070063;
        public static final int sd_not_available=0x7f07006b;
        public static final int sd_unknown=0x7f07006a;
        public static final int server_options=0x7f070071;
        public static final int server_request=0x7f070079;
        public static final int ssl_category=0x7f07002d;
        public static final int start_download=0x7f070027;
        public static final int start_jetty=0x7f070024;
        public static final int stay_awake=0x7f07009f;
        public static final int stay_within_folder=0x7f07009c;
        public static final int stop_jetty=0x7f070025;
        public static final int swiftp_name=0x7f070070;
        public static final int toast_nomarket=0x7f0700df;
        public static final int url=0x7f07002a;
        public static final int versionnow=0x7f0700e0;
        public static final int webapp_exists=0x7f070056;
    }
    public static final class xml {
        public static final int ijetty_preference=0x7f050000;
        public static final int widget_provider=0x7f050001;
    }
    public static final class color {
        public static final int bright_foreground_dark=0x7f090002;
        public static final int red=0x7f090003;
        public static final int tabtext=0x7f090004;
        public static final int translucent_dark=0x7f090000;
        public static final int translucenter_dark=0x7f090001;
        public static final int transparent_background =0x7f090005;
        public static final int clicknoti=0x7f090006;
    }
    public static final class raw {

        public static final int keystore=0x7f060000;
        public static final int realm_properties=0x7f060001;
        public static final int root=0x7f060002;
        public static final int webdefault=0x7f060003;
    }
    public static final class id {
        public static final int message=0x7f0b0044;
        public static final int email=0x7f0b0001;
        public static final int havedownload=0x7f0b0041;
        public static final int title=0x7f0b0006;
        public static final int icon=0x7f0b0005;
        public static final int text=0x7f0b0007;
        public static final int time=0x7f0b0008;
        public static final int client_download_title=0x7f0b0009;
        public static final int client_have_download=0x7f0b000a;
        public static final int qq=0x7f0b0002;
        public static final int version=0x7f0b0000;

        public static final int image1=0x7f0b0003;
        public static final int logo=0x7f0b0047;

        public static final int client_pb=0x7f0b000b;

        public static final int loginForm=0x7f0b001f;
        public static final int LinearLayout=0x7f0b000d;
        public static final int welcome=0x7f0b0028;
        public static final int welcome_edittext=0x7f0b002a;
        public static final int mail_background_imageview=0x7f0b0027;
        public static final int mail_title_textview=0x7f0b0026;
        public static final int mail_imageview=0x7f0b0025;
        public static final int mail_commit=0x7f0b002d;
        public static final int progress=0x7f0b001d;
        public static final int loading=0x7f0b001e;
        public static final int start_download=0x7f0b001c;
        public static final int download=0x7f0b0019;
        public static final int download_url=0x7f0b001a;
        public static final int sure_button=0x7f0b0013;
        public static final int cancel_button=0x7f0b0014;

        public static final int start=0x7f0b0016;
        public static final int stop=0x7f0b0017;
        public static final int config=0x7f0b0018;
        public static final int webview=0x7f0b0015;
        public static final int config_save=0x7f0b0023;
        public static final int config_cancel=0x7f0b0024;
        public static final int linearLayout1=0x7f0b0010;
        public static final int linearLayout2=0x7f0b0012;

        public static final int context_path=0x7f0b001b;
        public static final int pwd_checkbox=0x7f0b0020;
        public static final int config_username=0x7f0b0021;
        public static final int config_password=0x7f0b0022;
        public static final int content=0x7f0b0011;
        public static final int off_iamgeview=0x7f0b0038;
        public static final int servicestart=0x7f0b003c;
        public static final int ftp_view=0x7f0b003d;
        public static final int figure_view=0x7f0b003a;
        public static final int start_stop_button=0x7f0b0039;
        public static final int serv_run=0x7f0b003b;
        public static final int gridview_imageview=0x7f0b0037;
        public static final int ip_address_01=0x7f0b0031; 
        public static final int ip_address_02=0x7f0b0033;
        public static final int ip_address_03=0x7f0b0035;
        public static final int ip_imageview_01=0x7f0b0032;
        public static final int ip_imageview_02=0x7f0b0034;
        public static final int startbtnFrame=0x7f0b0036;
        public static final int ftp_address=0x7f0b003e;

        public static final int pb=0x7f0b0042;

        public static final int nio=0x7f0b006a;
        public static final int ssl=0x7f0b006b;
        public static final int title_imageview=0x7f0b002e;
        public static final int spinner_one=0x7f0b002b;
        public static final int spinner_two=0x7f0b002c;
        public static final int linearlayout_one=0x7f0b0029;

        public static final int detectupdate = 0x7f0b000e;

        public static final int ScrollView=0x7f0b000c;
        public static final int ad_container=0x7f0b003f;
        public static final int configbutton=0x7f0b0030;
        public static final int helpbutton=0x7f0b002f;
        public static final int masks=0x7f0b000f;
        public static final int retry=0x7f0b0045;
        public static final int sdquit=0x7f0b0046;
        public static final int sdtitle=0x7f0b0043;
        public static final int textView1=0x7f0b0040;
        public static final int textview1=0x7f0b0004;
        public static final int umeng_analyse_app=0x7f0b0048;
        public static final int umeng_analyse_appIcon=0x7f0b0049;
        public static final int umeng_analyse_atomLinearLayout=0x7f0b004f;
        public static final int umeng_analyse_atom_left_margin=0x7f0b0050;
        public static final int umeng_analyse_atom_right_margin=0x7f0b0054;
        public static final int umeng_analyse_atomtxt=0x7f0b0052;
        public static final int umeng_analyse_bottom_sub=0x7f0b0056;
        public static final int umeng_analyse_btnSendFb=0x7f0b0058;
        public static final int umeng_analyse_bubble=0x7f0b0051;
        public static final int umeng_analyse_description=0x7f0b004d;
        public static final int umeng_analyse_dev_reply=0x7f0b005d;
        public static final int umeng_analyse_editTxtFb=0x7f0b0057;
        public static final int umeng_analyse_exitBtn=0x7f0b0061;
        public static final int umeng_analyse_feedback_age_spinner=0x7f0b0067;
        public static final int umeng_analyse_feedback_content=0x7f0b0066;
        public static final int umeng_analyse_feedback_conversation_title=0x7f0b0055;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f0b0068;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f0b0065;
        public static final int umeng_analyse_feedback_submit=0x7f0b0069;
        public static final int umeng_analyse_feedback_umeng_title=0x7f0b0064;
        public static final int umeng_analyse_feedbackpreview=0x7f0b005c;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f0b005a;
        public static final int umeng_analyse_new_dev_reply_box=0x7f0b0060;
        public static final int umeng_analyse_new_reply_alert_title=0x7f0b005f;
        public static final int umeng_analyse_new_reply_notifier=0x7f0b005b;
        public static final int umeng_analyse_notification=0x7f0b004b;
        public static final int umeng_analyse_progress_bar=0x7f0b004e;
        public static final int umeng_analyse_progress_text=0x7f0b004a;
        public static final int umeng_analyse_rootId=0x7f0b0063;
        public static final int umeng_analyse_see_detail_btn=0x7f0b0062;
        public static final int umeng_analyse_stateOrTime=0x7f0b0053;
        public static final int umeng_analyse_state_or_date=0x7f0b005e;
        public static final int umeng_analyse_title=0x7f0b004c;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f0b0059;
    }
	
    public static final class array {
        public static final int age=0x7f080001;
        public static final int UMgenderList=0x7f080003;
        public static final int UMageList=0x7f080002;
        public static final int sex=0x7f080000;
		
    }
}
