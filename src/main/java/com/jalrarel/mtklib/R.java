package com.jalrarel.mtklib;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int entries_list_preference = 2130903040;
        public static final int entryvalues_list_preference = 2130903041;
        public static final int range_alert_size_detail_text = 2130903042;
        public static final int range_alert_size_text = 2130903043;
        public static final int range_alert_size_value = 2130903044;
        public static final int range_alert_type_text = 2130903045;
        public static final int range_alert_type_value = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static final int image = 2130969104;

        private attr() {
        }
    }

    public static final class color {
        public static final int _FF666666 = 2131099649;
        public static final int _FFEFEFEF = 2131099650;
        public static final int black = 2131099688;
        public static final int blue = 2131099691;
        public static final int cl_bg = 2131099720;
        public static final int cl_blue = 2131099723;
        public static final int cl_theme_grey_trp = 2131099756;
        public static final int cl_white = 2131099759;
        public static final int red = 2131100073;
        public static final int textcolor = 2131100103;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int appstore = 2131230821;
        public static final int bt_fota_update = 2131230836;
        public static final int bt_install = 2131230837;
        public static final int bt_store_downloading = 2131230838;
        public static final int bt_store_install = 2131230839;
        public static final int bt_store_uninstall = 2131230840;
        public static final int bt_store_update = 2131230841;
        public static final int bt_uninstall = 2131230842;
        public static final int call_service = 2131230895;
        public static final int default_sample = 2131230930;
        public static final int heartrate = 2131231019;
        public static final int ic_app_info = 2131231066;
        public static final int ic_battery_status_0 = 2131231068;
        public static final int ic_battery_status_100 = 2131231069;
        public static final int ic_battery_status_33 = 2131231070;
        public static final int ic_battery_status_66 = 2131231071;
        public static final int ic_cab_done_holo_light = 2131231072;
        public static final int ic_close_btn = 2131231086;
        public static final int ic_connected_status = 2131231087;
        public static final int ic_launcher = 2131231091;
        public static final int ic_settings = 2131231099;
        public static final int message_service = 2131231245;
        public static final int notification = 2131231289;
        public static final int setting_icon1 = 2131231515;
        public static final int sleep = 2131231517;
        public static final int smart_watch = 2131231529;
        public static final int sport = 2131231530;
        public static final int textview_border = 2131231546;
        public static final int watch_add = 2131231612;
        public static final int watch_connected = 2131231613;
        public static final int watch_disconnected = 2131231614;

        private drawable() {
        }
    }

    public static final class id_2 {
        public static final int LinearLayout001 = 2131296277;
        public static final int LinearLayout002 = 2131296278;
        public static final int LinearLayout003 = 2131296279;
        public static final int app_icon = 2131296373;
        public static final int app_intro = 2131296375;
        public static final int app_name = 2131296376;
        public static final int app_sample_image = 2131296377;
        public static final int app_subtext = 2131296378;
        public static final int app_summary_body = 2131296379;
        public static final int app_summary_title = 2131296380;
        public static final int applistfrag = 2131296382;
        public static final int attachment_editor_scroll_view = 2131296387;
        public static final int button1 = 2131296541;
        public static final int button_save_personal_app = 2131296543;
        public static final int button_save_system_app = 2131296544;
        public static final int button_select_all_block_app = 2131296545;
        public static final int button_select_all_personal_app = 2131296546;
        public static final int button_select_all_system_app = 2131296547;
        public static final int button_unblock_blocked_app = 2131296548;
        public static final int cancel = 2131296556;
        public static final int checkButton = 2131296591;
        public static final int choose_city_base_layout = 2131296600;
        public static final int connect_state = 2131296610;
        public static final int container = 2131296611;
        public static final int content_selector = 2131296616;
        public static final int current_progress_state = 2131296625;
        public static final int current_progress_text = 2131296626;
        public static final int custom_pre_layout_id = 2131296630;
        public static final int delete = 2131296651;
        public static final int device_address = 2131296660;
        public static final int device_name = 2131296661;
        public static final int device_status = 2131296662;
        public static final int done = 2131296673;
        public static final int edit = 2131296690;
        public static final int find_me_button = 2131296716;
        public static final int fit_data = 2131296722;
        public static final int fit_icon = 2131296723;
        public static final int gridlist = 2131296746;
        public static final int id_text_preference = 2131296781;
        public static final int index = 2131296808;
        public static final int install = 2131296810;
        public static final int install_button = 2131296811;
        public static final int intro = 2131296812;
        public static final int item_image = 2131296816;
        public static final int item_summary = 2131296817;
        public static final int key = 2131296902;
        public static final int list_notify_personal_app = 2131296938;
        public static final int list_notify_system_app = 2131296939;
        public static final int list_personal_app = 2131296940;
        public static final int list_system_app = 2131296941;
        public static final int list_view = 2131296943;
        public static final int log_test = 2131296953;
        public static final int menu_acsetting = 2131296984;
        public static final int menu_item_smart_device_manager = 2131296986;
        public static final int menu_items = 2131296987;
        public static final int menu_refresh = 2131296989;
        public static final int menu_scan = 2131296990;
        public static final int menu_stop = 2131296991;
        public static final int name = 2131297036;
        public static final int new_version_content_text = 2131297042;
        public static final int new_version_text = 2131297043;
        public static final int new_version_text_view = 2131297044;
        public static final int notilinear001 = 2131297051;
        public static final int notilinear002 = 2131297052;
        public static final int number = 2131297053;
        public static final int ok_btn = 2131297055;
        public static final int package_icon = 2131297064;
        public static final int package_list = 2131297065;
        public static final int package_switch = 2131297066;
        public static final int package_text = 2131297067;
        public static final int phone = 2131297081;
        public static final int progress_linear = 2131297116;
        public static final int release_date_text_view = 2131297160;
        public static final int release_note_content_text = 2131297161;
        public static final int release_note_linear_layout = 2131297162;
        public static final int release_note_text = 2131297163;
        public static final int report_text = 2131297164;
        public static final int ringing_state = 2131297181;
        public static final int rl_dial = 2131297227;
        public static final int searching = 2131297351;
        public static final int send = 2131297358;
        public static final int set_view = 2131297359;
        public static final int signal_strength = 2131297364;
        public static final int summary = 2131297412;
        public static final int textView1 = 2131297449;
        public static final int textView2 = 2131297450;
        public static final int textView3 = 2131297451;
        public static final int textView4 = 2131297452;
        public static final int textView6 = 2131297453;
        public static final int textView7 = 2131297454;
        public static final int time_stamp = 2131297470;
        public static final int title = 2131297472;
        public static final int top_linear = 2131297485;
        public static final int tptype_text = 2131297487;
        public static final int unset_view = 2131297773;
        public static final int updateText = 2131297775;
        public static final int update_view = 2131297776;
        public static final int version_linear_layout = 2131297785;
        public static final int version_text = 2131297786;
        public static final int warning = 2131297817;
        public static final int warning_content = 2131297818;
        public static final int which_release_date_text_view = 2131297823;
        public static final int which_version_text_view = 2131297824;
        public static final int widget_switch = 2131297826;

        private id_2() {
        }
    }

    public static final class integer {
        public static final int supported_gatt_profiles = 2131361817;

        private integer() {
        }
    }

    public static final class layout {
        public static final int about = 2131492893;
        public static final int actionbar_indeterminate_progress = 2131492894;
        public static final int activity_main = 2131492901;
        public static final int activity_report = 2131492907;
        public static final int alert_dialog_text_view = 2131492915;
        public static final int appauth_listview = 2131492916;
        public static final int applistview = 2131492917;
        public static final int appstore_item_detail = 2131492918;
        public static final int appstore_listview = 2131492919;
        public static final int change_name_dialog = 2131492933;
        public static final int check_new_version_button_pref_layout = 2131492934;
        public static final int choose_city = 2131492935;
        public static final int find_me_preference_layout = 2131492966;
        public static final int firmware_download_confirm_dialog_layout = 2131492967;
        public static final int fitdata_list = 2131492968;
        public static final int grid_content = 2131492972;
        public static final int imageview_preference_layout = 2131492983;
        public static final int list_activity = 2131492996;
        public static final int listitem_device = 2131492998;
        public static final int main_info_preference_layout = 2131492999;
        public static final int multikey_sos_listitem = 2131493043;
        public static final int notification_app_list = 2131493046;
        public static final int onekey_sos_listitem = 2131493063;
        public static final int package_list_layout = 2131493082;
        public static final int select_blocks_activity_layout = 2131493129;
        public static final int select_notifi_activity_layout = 2131493133;
        public static final int smartdevicefirmware = 2131493135;
        public static final int sos_edit_actionbar = 2131493136;
        public static final int sos_edit_number = 2131493137;
        public static final int temperature_set_layout = 2131493148;
        public static final int text_preference_layout = 2131493158;
        public static final int tittle_btn_layout = 2131493164;
        public static final int update_firmware = 2131493173;
        public static final int version_download_confirm_dialog_layout = 2131493175;

        private layout() {
        }
    }

    public static final class menu {
        public static final int acsetting = 2131558400;
        public static final int main = 2131558401;
        public static final int scan = 2131558402;

        private menu() {
        }
    }

    public static final class raw {
        public static final int alfex = 2131755008;
        public static final int alfex240_240 = 2131755009;
        public static final int alfex_p = 2131755010;
        public static final int brightblues = 2131755014;
        public static final int brightbluerd_240_240 = 2131755012;
        public static final int brightbluerd_p = 2131755013;
        public static final int bulovaccutrongold = 2131755015;
        public static final int bulovaccutrongold_240_240 = 2131755016;
        public static final int bulovaccutrongold_p = 2131755017;
        public static final int cartier_11 = 2131755018;
        public static final int cartier_240_240 = 2131755019;
        public static final int cartier_p = 2131755020;
        public static final int ckwhite_240_240 = 2131755021;
        public static final int ckwhite_p = 2131755022;
        public static final int ckwhitehite = 2131755023;
        public static final int diesel_01 = 2131755024;
        public static final int diesel_01_240 = 2131755025;
        public static final int diesel_p = 2131755026;
        public static final int gplus = 2131755028;
        public static final int gplus_240_240 = 2131755029;
        public static final int gplus_p = 2131755030;
        public static final int green_p = 2131755031;
        public static final int greens = 2131755032;
        public static final int heuerglodtag = 2131755033;
        public static final int hw = 2131755034;
        public static final int hw240_240 = 2131755035;
        public static final int hw_p = 2131755036;
        public static final int longinesmaster_240_240 = 2131755037;
        public static final int longinesmaster_p = 2131755038;
        public static final int longmastering = 2131755039;
        public static final int mega_sdeamaster240_240 = 2131755040;
        public static final int mega_seamaster = 2131755041;
        public static final int mega_seamaster_p = 2131755042;
        public static final int mra_a1_240_240 = 2131755043;
        public static final int mra_a1_p = 2131755044;
        public static final int mra_a1s = 2131755045;
        public static final int nixons = 2131755047;
        public static final int nixon_240_240 = 2131755046;
        public static final int nixons_p = 2131755048;
        public static final int orient_240_240 = 2131755049;
        public static final int orient_p = 2131755050;
        public static final int orienters = 2131755051;
        public static final int park240_240 = 2131755052;
        public static final int park_p = 2131755053;
        public static final int parks = 2131755054;
        public static final int raymond_weil240_240 = 2131755056;
        public static final int raymond_weil_p = 2131755057;
        public static final int raymond_weils = 2131755058;
        public static final int roman_classic = 2131755059;
        public static final int roman_classic_default = 2131755060;
        public static final int romanclassic = 2131755061;
        public static final int ronman = 2131755062;
        public static final int ronman_240_240 = 2131755063;
        public static final int ronman_p = 2131755064;
        public static final int rsamexings = 2131755065;
        public static final int samex240_240 = 2131755066;
        public static final int samex_p = 2131755067;
        public static final int sgreenvxp_240_240 = 2131755068;
        public static final int tagheuerglod240_240 = 2131755069;
        public static final int tagheuerglod_p = 2131755070;
        public static final int technos_connect = 2131755071;
        public static final int technos_connect_240_240 = 2131755072;
        public static final int technos_connect_p = 2131755073;
        public static final int thjake = 2131755074;
        public static final int thjake_240_240 = 2131755075;
        public static final int thjake_p = 2131755076;
        public static final int ulysse_nardin_240_240 = 2131755077;
        public static final int ulysse_nardin_p = 2131755078;
        public static final int ulyssennardins = 2131755079;
        public static final int vistoking = 2131755080;
        public static final int vostok_02v240_240 = 2131755081;
        public static final int vostok_p = 2131755082;
        public static final int xtacticalmilitary240_240 = 2131755083;
        public static final int xtacticalmilitary_p = 2131755084;
        public static final int xtamilitarycal = 2131755085;

        private raw() {
        }
    }

    public static final class string {
        public static final int DL_fail = 2131820544;
        public static final int DL_progress = 2131820545;
        public static final int DL_success = 2131820546;
        public static final int USB_Host_feature = 2131820560;
        public static final int about = 2131820592;
        public static final int about_tittle = 2131820593;
        public static final int accept_fit = 2131820594;
        public static final int accessibility_description = 2131820595;
        public static final int accessibility_prompt_content = 2131820596;
        public static final int accessibility_prompt_title = 2131820597;
        public static final int add_number_hint = 2131820599;
        public static final int add_watch_hint = 2131820600;
        public static final int alert_preference_title = 2131820607;
        public static final int alert_setting = 2131820608;
        public static final int app_id = 2131820612;
        public static final int app_list = 2131820613;
        public static final int app_store = 2131820615;
        public static final int background_is_busy_text = 2131820617;
        public static final int batterylow = 2131820618;
        public static final int ble_manager_alert = 2131820619;
        public static final int ble_not_supported = 2131820620;
        public static final int bp_measure_general = 2131820623;
        public static final int bp_measure_personal = 2131820624;
        public static final int bt_disconnected_before_transfer = 2131820625;
        public static final int bt_disconnected_while_transfer = 2131820626;
        public static final int button_deselect_all = 2131820627;
        public static final int button_save = 2131820629;
        public static final int button_select_all = 2131820630;
        public static final int button_unblock = 2131820631;
        public static final int calibrate_dialog_message = 2131820632;
        public static final int calibrate_dialog_title = 2131820633;
        public static final int calibrate_failed = 2131820634;
        public static final int calibrate_success = 2131820635;
        public static final int call_mode_loop = 2131820636;
        public static final int call_mode_manual = 2131820637;
        public static final int call_mode_title = 2131820638;
        public static final int call_preference_title = 2131820639;
        public static final int call_record = 2131820640;
        public static final int call_up = 2131820642;
        public static final int camera = 2131820644;
        public static final int cancel = 2131820648;
        public static final int cannot_modify_permission = 2131820650;
        public static final int cannot_scan = 2131820651;
        public static final int cannot_switch_mode = 2131820652;
        public static final int cant_enter_sos = 2131820653;
        public static final int celsius = 2131820654;
        public static final int change_name = 2131820655;
        public static final int change_name_pre = 2131820656;
        public static final int check_fail_message = 2131820660;
        public static final int check_network_message = 2131820661;
        public static final int check_new_version = 2131820662;
        public static final int check_sucess_message = 2131820663;
        public static final int checking_new_version_text = 2131820664;
        public static final int choose_city = 2131820666;
        public static final int city = 2131820667;
        public static final int city_search_error = 2131820668;
        public static final int connect_error = 2131820695;
        public static final int connect_fail = 2131820696;
        public static final int connect_gprs = 2131820697;
        public static final int connect_to_bt = 2131820698;
        public static final int connect_wlan = 2131820699;
        public static final int connected = 2131820700;
        public static final int connecting = 2131820701;
        public static final int current_city = 2131820704;
        public static final int current_state_text = 2131820705;
        public static final int date = 2131820706;
        public static final int default_range_alert_size_value = 2131820707;
        public static final int default_range_alert_type_value = 2131820708;
        public static final int delete_sms = 2131820709;
        public static final int device = 2131820711;
        public static final int device_detach = 2131820712;
        public static final int device_info = 2131820713;
        public static final int device_status_text_disconnected = 2131820715;
        public static final int device_status_text_in_range = 2131820716;
        public static final int device_status_text_out_range = 2131820717;
        public static final int disconnect_dialog_message = 2131820720;
        public static final int disconnect_dialog_title = 2131820721;
        public static final int disconnected = 2131820722;
        public static final int disconnecting = 2131820723;
        public static final int disconnection_text = 2131820724;
        public static final int disconnection_waring_title = 2131820725;
        public static final int done = 2131820726;
        public static final int download_fail = 2131820727;
        public static final int download_failed_text = 2131820728;
        public static final int download_information_message = 2131820729;
        public static final int download_information_title = 2131820730;
        public static final int download_succeed_via_bt = 2131820731;
        public static final int download_text = 2131820732;
        public static final int downloading_hint = 2131820733;
        public static final int downloadingt_text = 2131820734;
        public static final int enable_gps = 2131820736;
        public static final int error_bluetooth_not_supported = 2131820737;
        public static final int fahrenheit = 2131820742;
        public static final int failed_to_read_firmware_file = 2131820743;
        public static final int feature_phone_low_battery = 2131820747;
        public static final int file_lost = 2131820748;
        public static final int fimrware_update_redbend_fota = 2131820749;
        public static final int find_me_button = 2131820750;
        public static final int find_me_using = 2131820751;
        public static final int firmware_file_not_found = 2131820752;
        public static final int firmware_to_the_newest_version = 2131820753;
        public static final int firmware_update_full_bin = 2131820754;
        public static final int firmware_update_separate_bin = 2131820755;
        public static final int firmware_update_usb_otg = 2131820756;
        public static final int firmware_update_usb_otg_file_manager = 2131820757;
        public static final int get_fota_type_failed = 2131820758;
        public static final int get_smart_device_version_fail = 2131820759;
        public static final int gms_not_supported = 2131820760;
        public static final int install = 2131820766;
        public static final int install_application = 2131820767;
        public static final int install_background = 2131820768;
        public static final int install_code_error = 2131820769;
        public static final int install_code_error1 = 2131820770;
        public static final int install_code_error10 = 2131820771;
        public static final int install_code_error11 = 2131820772;
        public static final int install_code_error2 = 2131820773;
        public static final int install_code_error3 = 2131820774;
        public static final int install_code_error4 = 2131820775;
        public static final int install_code_error5 = 2131820776;
        public static final int install_code_error6 = 2131820777;
        public static final int install_code_error7 = 2131820778;
        public static final int install_code_error8 = 2131820779;
        public static final int install_code_error9 = 2131820780;
        public static final int install_code_success = 2131820781;
        public static final int install_done = 2131820782;
        public static final int install_fail = 2131820783;
        public static final int install_fail_code = 2131820784;
        public static final int install_hint = 2131820785;
        public static final int install_into = 2131820786;
        public static final int installing = 2131820787;
        public static final int installing_hint = 2131820788;
        public static final int invalid_name = 2131820789;
        public static final int invalid_phone = 2131820790;
        public static final int launch_app = 2131820792;
        public static final int launchfail = 2131820793;
        public static final int load_device_mismatch = 2131820794;
        public static final int load_not_right = 2131820795;
        public static final int load_sos_data = 2131820796;
        public static final int log_connecting = 2131820799;
        public static final int log_fail = 2131820800;
        public static final int log_path = 2131820801;
        public static final int log_scan = 2131820802;
        public static final int log_start = 2131820803;
        public static final int log_stop = 2131820804;
        public static final int main_menu_in_range = 2131820805;
        public static final int main_menu_out_of_range = 2131820806;
        public static final int main_menu_ringing = 2131820807;
        public static final int manufacture = 2131820808;
        public static final int manufacture_title = 2131820809;
        public static final int measure = 2131820825;
        public static final int mediatek = 2131820826;
        public static final int menu_item_manager = 2131820827;
        public static final int menu_scan = 2131820828;
        public static final int menu_stop = 2131820829;
        public static final int missed_call = 2131820831;
        public static final int multi_connect = 2131820870;
        public static final int multikey_soscall = 2131820871;
        public static final int music = 2131820872;
        public static final int network_not_supported = 2131820875;
        public static final int new_version_exist = 2131820876;
        public static final int new_version_text = 2131820877;
        public static final int new_version_update = 2131820878;
        public static final int no_cfg_file_existed_exception = 2131820879;
        public static final int no_city = 2131820880;
        public static final int no_connect = 2131820881;
        public static final int no_device = 2131820882;
        public static final int no_feature = 2131820883;
        public static final int no_permission = 2131820884;
        public static final int no_update = 2131820885;
        public static final int none = 2131820886;
        public static final int notification_action_open = 2131820891;
        public static final int notification_content = 2131820892;
        public static final int notification_ticker_battery = 2131820893;
        public static final int notification_ticker_text = 2131820894;
        public static final int notification_title = 2131820895;
        public static final int notificationlistener_prompt_content = 2131820896;
        public static final int notificationlistener_prompt_title = 2131820897;
        public static final int notifications = 2131820898;
        public static final int ok = 2131820906;
        public static final int onekey_soscall = 2131820907;
        public static final int open_location_content = 2131820908;
        public static final int open_location_title = 2131820909;
        public static final int operate_error = 2131820910;
        public static final int permission_deny = 2131820925;
        public static final int permission_title = 2131820927;
        public static final int personal_apps_title = 2131820929;
        public static final int phone_alert_settings = 2131820931;
        public static final int pleaseconnectcharger = 2131821003;
        public static final int pls_switch_bt_on = 2131821005;
        public static final int pre_install = 2131821006;
        public static final int progress_dialog_message = 2131821007;
        public static final int progress_dialog_title = 2131821008;
        public static final int pxp_calibrate_message = 2131821010;
        public static final int pxp_dialog_check = 2131821011;
        public static final int pxp_dialog_device_name = 2131821012;
        public static final int pxp_dialog_dismiss = 2131821013;
        public static final int pxp_dialog_title = 2131821014;
        public static final int pxp_range_size_warning = 2131821015;
        public static final int range_alert_text = 2131821017;
        public static final int range_calibrate_text = 2131821018;
        public static final int range_category_text = 2131821019;
        public static final int range_size_text = 2131821020;
        public static final int range_type_text = 2131821021;
        public static final int reachmax = 2131821022;
        public static final int read_calllog = 2131821023;
        public static final int read_mms = 2131821024;
        public static final int read_phonebook = 2131821025;
        public static final int read_sms = 2131821026;
        public static final int record = 2131821027;
        public static final int release_date = 2131821028;
        public static final int release_date_text = 2131821029;
        public static final int release_note_text = 2131821030;
        public static final int ringtone_text = 2131821031;
        public static final int save_successfully = 2131821041;
        public static final int scan_pre = 2131821043;
        public static final int select_blocks_activity = 2131821047;
        public static final int send_firmware_date_fail = 2131821062;
        public static final int send_firmware_date_success = 2131821063;
        public static final int send_mms = 2131821064;
        public static final int send_sms = 2131821065;
        public static final int set = 2131821066;
        public static final int set_permission_error = 2131821067;
        public static final int shake_hand_fail = 2131821068;
        public static final int sign_in_google = 2131821069;
        public static final int smart_accessory_application = 2131821070;
        public static final int smart_device_firmware = 2131821071;
        public static final int smart_device_tittle = 2131821072;
        public static final int sms_preference_title = 2131821074;
        public static final int sos_response_error = 2131821075;
        public static final int soscall = 2131821076;
        public static final int start = 2131821077;
        public static final int start_download = 2131821078;
        public static final int str_mtksmartdevice = 2131821395;
        public static final int str_mtksmartwatch = 2131821396;
        public static final int str_searching = 2131821397;
        public static final int str_send = 2131821398;
        public static final int switch_bluetooth = 2131821413;
        public static final int switch_gprs = 2131821414;
        public static final int switch_mode = 2131821415;
        public static final int switch_mode_dogp = 2131821416;
        public static final int switch_mode_spp = 2131821417;
        public static final int switch_wlan = 2131821418;
        public static final int system_apps_title = 2131821420;
        public static final int take_mins = 2131821421;
        public static final int temp_unit = 2131821422;
        public static final int test = 2131821423;
        public static final int test2511 = 2131821424;
        public static final int test_fit_ui = 2131821425;
        public static final int text_view = 2131821426;
        public static final int title_name = 2131821429;
        public static final int trigger_failed_due_to_low_battery = 2131821431;
        public static final int try_later = 2131821432;
        public static final int uninstall = 2131821442;
        public static final int uninstall_allvxp = 2131821443;
        public static final int uninstall_content = 2131821444;
        public static final int uninstall_hint = 2131821445;
        public static final int unknown_device = 2131821446;
        public static final int unzip_image_finished_text = 2131821447;
        public static final int unziping_text = 2131821448;
        public static final int update = 2131821449;
        public static final int update_failed = 2131821450;
        public static final int update_text = 2131821451;
        public static final int update_via_usb_first_text = 2131821452;
        public static final int updated_firmware = 2131821453;
        public static final int updating_firmware = 2131821454;
        public static final int updating_firmware_via_usb_text = 2131821455;
        public static final int usb_disconnected_while_transfer = 2131821456;
        public static final int usb_download_confirm_message = 2131821457;
        public static final int usb_firmware_information = 2131821458;
        public static final int usb_firmware_note = 2131821459;
        public static final int version = 2131821460;
        public static final int version_text = 2131821461;
        public static final int version_title = 2131821462;
        public static final int vibration_text = 2131821463;
        public static final int warning_content_text = 2131821467;
        public static final int warning_not_install = 2131821468;
        public static final int warning_text = 2131821469;
        public static final int warning_updating_text = 2131821470;
        public static final int wating_text = 2131821471;
        public static final int write_config_not_done = 2131821473;
        public static final int write_fail = 2131821474;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886095;
        public static final int AppTheme = 2131886101;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ImagePreference_image = 0;
        public static final int[] ImagePreference = {2130969104};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int accessibility_service_config = 2132017152;
        public static final int alert_setting_preference = 2132017153;
        public static final int preferences = 2132017158;
        public static final int smart_device_firmware_preference = 2132017160;
        public static final int update_firmware_preference = 2132017166;
        public static final int wearable_config = 2132017168;
        public static final int yahooweather_preference = 2132017169;

        private xml() {
        }
    }
}
