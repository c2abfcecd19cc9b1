package tv.cylenor.chengxing.survivalgame;

/**
 * Each field is an int id that Android resource lookups such as Context.getString or
 * Resources.getString turn into text. The class holds only constants and no behaviour. Every field
 * is static final with a constant initializer, so javac copies the number into each class that
 * reads it. A changed value therefore takes effect only after those classes are compiled again;
 * until then an old copy points at some other string or at none. The ids run from 2131034112 to
 * 2131034398 with no gap and no repeat, 287 in all. A new name needs a number outside that range,
 * because reusing one makes two names resolve to the same text.
 */
public final class R$string {

    /**
     * The first run of ids starts here: 2131034112 to 2131034124 go to the abc_ names in this
     * group. The run goes on through the pull_to_refresh_ and umeng_fb_ names near the end of the
     * class, up to 2131034166. The order of lines here does not follow the order of the numbers.
     */
    public static final int abc_action_bar_home_description = 2131034112;
    /**
     * This name sits next to abc_action_bar_home_description but belongs to the second run. Its
     * id, 2131034167, is one past umeng_fb_write_contact_title (2131034166), the last id of the
     * first run. The second run goes 2131034167 and 2131034168 on these two lines, 2131034169 at
     * abc_search_hint and 2131034170 at abc_toolbar_collapse_description. From account onward it
     * rises by one per line.
     */
    public static final int abc_action_bar_home_description_format = 2131034167;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034168;
    public static final int abc_action_bar_up_description = 2131034113;
    public static final int abc_action_menu_overflow_description = 2131034114;
    public static final int abc_action_mode_done = 2131034115;
    public static final int abc_activity_chooser_view_see_all = 2131034116;
    public static final int abc_activitychooserview_choose_application = 2131034117;
    /**
     * abc_search_hint is 2131034169, which puts it in the second run, unlike the abc_searchview_
     * names around it, which are in the first.
     */
    public static final int abc_search_hint = 2131034169;
    public static final int abc_searchview_description_clear = 2131034118;
    public static final int abc_searchview_description_query = 2131034119;
    public static final int abc_searchview_description_search = 2131034120;
    public static final int abc_searchview_description_submit = 2131034121;
    public static final int abc_searchview_description_voice = 2131034122;
    public static final int abc_shareactionprovider_share_with = 2131034123;
    public static final int abc_shareactionprovider_share_with_application = 2131034124;
    public static final int abc_toolbar_collapse_description = 2131034170;

    /**
     * From account to write_imgurl the names are sorted, and each id is exactly one above the line
     * before. For example, account is 2131034171, and write_imgurl, 227 lines further on, is
     * 2131034171 + 227 = 2131034398. Adding a line inside this block without renumbering
     * everything after it would break that one-step pattern.
     */
    public static final int account = 2131034171;
    public static final int action_settings = 2131034172;
    public static final int ad_text = 2131034173;
    public static final int add_bookname = 2131034174;
    public static final int add_chaptername = 2131034175;
    public static final int add_if = 2131034176;
    public static final int add_img = 2131034177;
    public static final int add_imgurl = 2131034178;
    public static final int add_option = 2131034179;
    public static final int add_rightpara = 2131034180;
    public static final int agreement = 2131034181;
    public static final int already_existbook = 2131034182;
    public static final int already_existtab = 2131034183;
    public static final int already_linked = 2131034184;
    public static final int already_pub = 2131034185;
    public static final int app_name = 2131034186;
    public static final int bg_oprate = 2131034187;
    public static final int bg_pre = 2131034188;
    public static final int bg_remind = 2131034189;
    public static final int bg_url = 2131034190;
    public static final int book_bg = 2131034191;
    public static final int book_cover = 2131034192;
    public static final int book_intro = 2131034193;
    public static final int book_introremind = 2131034194;
    public static final int book_label = 2131034195;
    public static final int book_name = 2131034196;
    public static final int book_remind = 2131034197;
    public static final int book_role = 2131034198;
    public static final int book_setting = 2131034199;
    public static final int book_title = 2131034200;
    public static final int books = 2131034201;
    public static final int browser = 2131034202;
    public static final int cancel = 2131034203;
    public static final int cannot_findfile = 2131034204;
    public static final int cannot_insamepara = 2131034205;
    public static final int cannot_linked = 2131034206;
    public static final int change = 2131034207;
    public static final int change_ava_fail = 2131034208;
    public static final int change_bookcover_fail = 2131034209;
    public static final int change_fail = 2131034210;
    public static final int change_name = 2131034211;
    public static final int change_pass = 2131034212;
    public static final int change_success = 2131034213;
    public static final int close = 2131034214;
    public static final int comes = 2131034215;
    public static final int comes_paralist = 2131034216;
    public static final int comes_pararemind = 2131034217;
    public static final int compare = 2131034218;
    public static final int complete_email = 2131034219;
    public static final int complete_phone = 2131034220;
    public static final int complte = 2131034221;
    public static final int cover_img = 2131034222;
    public static final int cover_remind = 2131034223;
    public static final int cover_selectimg = 2131034224;
    public static final int create_fail = 2131034225;
    public static final int create_success = 2131034226;
    public static final int defult_value = 2131034227;
    public static final int delete_parasuccess = 2131034228;
    public static final int delete_success = 2131034229;
    public static final int dia_deletepra = 2131034230;
    public static final int dia_exist = 2131034231;
    public static final int dia_insertimg = 2131034232;
    public static final int dia_insertimgremind = 2131034233;
    public static final int dia_newpra = 2131034234;
    public static final int edt_time = 2131034235;
    public static final int hello_world = 2131034236;
    public static final int if_additem = 2131034237;
    public static final int if_delete = 2131034238;
    public static final int if_remind = 2131034239;
    public static final int if_set = 2131034240;
    public static final int input_complete = 2131034241;
    public static final int item_alreadypub = 2131034242;
    public static final int item_readypub = 2131034243;
    public static final int label = 2131034244;
    public static final int label_canselect = 2131034245;
    public static final int label_exist = 2131034246;
    public static final int label_remind = 2131034247;
    public static final int label_selected = 2131034248;
    public static final int local = 2131034249;
    public static final int login = 2131034250;
    public static final int login_ident = 2131034251;
    public static final int login_repass = 2131034252;
    public static final int login_user = 2131034253;
    public static final int logout_care = 2131034254;
    public static final int logout_makesure = 2131034255;
    public static final int logout_remind = 2131034256;
    public static final int most_tab = 2131034257;
    public static final int move_cursor = 2131034258;
    public static final int my_accountexist = 2131034259;
    public static final int my_agreement = 2131034260;
    public static final int my_biming = 2131034261;
    public static final int my_changeremind = 2131034262;
    public static final int my_comphone = 2131034263;
    public static final int my_email = 2131034264;
    public static final int my_emailremind = 2131034265;
    public static final int my_forgetpass = 2131034266;
    public static final int my_hasnot = 2131034267;
    public static final int my_head = 2131034268;
    public static final int my_home = 2131034269;
    public static final int my_id = 2131034270;
    public static final int my_identerror = 2131034271;
    public static final int my_inemail = 2131034272;
    public static final int my_ininvite = 2131034273;
    public static final int my_inpass = 2131034274;
    public static final int my_inphone = 2131034275;
    public static final int my_intro = 2131034276;
    public static final int my_introremind = 2131034277;
    public static final int my_invitenum = 2131034278;
    public static final int my_loginfail = 2131034279;
    public static final int my_loginindent = 2131034280;
    public static final int my_loginstate = 2131034281;
    public static final int my_loginsuccess = 2131034282;
    public static final int my_newpass = 2131034283;
    public static final int my_nick = 2131034284;
    public static final int my_nickexist = 2131034285;
    public static final int my_nickinput = 2131034286;
    public static final int my_nickremind = 2131034287;
    public static final int my_oldpass = 2131034288;
    public static final int my_pass = 2131034289;
    public static final int my_passremind = 2131034290;
    public static final int my_passrepeat = 2131034291;
    public static final int my_phone = 2131034292;
    public static final int my_phoneremind = 2131034293;
    public static final int my_phonerepeat = 2131034294;
    public static final int my_pubright = 2131034295;
    public static final int my_qq = 2131034296;
    public static final int my_qqnum = 2131034297;
    public static final int my_record = 2131034298;
    public static final int my_reemail = 2131034299;
    public static final int my_registtime = 2131034300;
    public static final int my_repass = 2131034301;
    public static final int my_repeatemail = 2131034302;
    public static final int my_repeatpass = 2131034303;
    public static final int my_reqq = 2131034304;
    public static final int my_state = 2131034305;
    public static final int name_remind = 2131034306;
    public static final int next = 2131034307;
    public static final int num = 2131034308;
    public static final int para = 2131034309;
    public static final int para_name = 2131034310;
    public static final int paralist = 2131034311;
    public static final int pop_delete = 2131034312;
    public static final int pop_download = 2131034313;
    public static final int pop_edt = 2131034314;
    public static final int pop_export = 2131034315;
    public static final int pop_local = 2131034316;
    public static final int pop_pub = 2131034317;
    public static final int pop_server = 2131034318;
    public static final int pop_share = 2131034319;
    public static final int pop_share_text = 2131034320;
    public static final int pop_synch = 2131034321;
    public static final int pop_upload = 2131034322;
    public static final int read = 2131034323;
    public static final int regist = 2131034324;
    public static final int regist_email = 2131034325;
    public static final int regist_email_change = 2131034326;
    public static final int regist_fail = 2131034327;
    public static final int regist_nickname = 2131034328;
    public static final int regist_passnull = 2131034329;
    public static final int regist_phone = 2131034330;
    public static final int regist_phone_change = 2131034331;
    public static final int regist_phone_email = 2131034332;
    public static final int regist_remind = 2131034333;
    public static final int regist_remind_email = 2131034334;
    public static final int regist_rule = 2131034335;
    public static final int regist_success = 2131034336;
    public static final int req_change_fail = 2131034337;
    public static final int role = 2131034338;
    public static final int role_add = 2131034339;
    public static final int role_add_common = 2131034340;
    public static final int role_attr = 2131034341;
    public static final int role_decrease = 2131034342;
    public static final int role_equal = 2131034343;
    public static final int role_gt = 2131034344;
    public static final int role_increase = 2131034345;
    public static final int role_list = 2131034346;
    public static final int role_lt = 2131034347;
    public static final int role_name = 2131034348;
    public static final int role_remind = 2131034349;
    public static final int role_value = 2131034350;
    public static final int save_fail = 2131034351;
    public static final int save_success = 2131034352;
    public static final int set = 2131034353;
    public static final int set_about = 2131034354;
    public static final int set_browser = 2131034355;
    public static final int set_change = 2131034356;
    public static final int set_comes = 2131034357;
    public static final int set_login = 2131034358;
    public static final int set_logout = 2131034359;
    public static final int set_manage = 2131034360;
    public static final int set_mycount = 2131034361;
    public static final int set_mypage = 2131034362;
    public static final int set_name = 2131034363;
    public static final int set_name_remind = 2131034364;
    public static final int set_newversion = 2131034365;
    public static final int set_otherbro = 2131034366;
    public static final int set_pass = 2131034367;
    public static final int set_role = 2131034368;
    public static final int set_suggest = 2131034369;
    public static final int set_sysbro = 2131034370;
    public static final int setif_link = 2131034371;
    public static final int setif_para = 2131034372;
    public static final int setsuccess = 2131034373;
    public static final int setting = 2131034374;
    public static final int status_bar_notification_info_overflow = 2131034375;
    public static final int sure = 2131034376;
    public static final int textnum = 2131034377;
    public static final int title_activity_account = 2131034378;
    public static final int title_activity_agreement = 2131034379;
    public static final int title_activity_book_library = 2131034380;
    public static final int title_activity_book_read = 2131034381;
    public static final int title_activity_change_password = 2131034382;
    public static final int title_activity_change_qq = 2131034383;
    public static final int title_activity_complete_email = 2131034384;
    public static final int title_activity_complete_phone = 2131034385;
    public static final int title_activity_login = 2131034386;
    public static final int title_activity_my_introduse = 2131034387;
    public static final int title_activity_my_record = 2131034388;
    public static final int title_activity_paragraph = 2131034389;
    public static final int title_activity_regist = 2131034390;
    public static final int title_activity_regist_account = 2131034391;
    public static final int title_activity_regist_invite = 2131034392;
    public static final int title_activity_regist_pass = 2131034393;
    public static final int title_activity_welcome = 2131034394;
    public static final int toways = 2131034395;
    /**
     * The two umeng_fb_questions_ names take 2131034396 and 2131034397 here in the sorted run. The
     * other umeng_fb_ names use 2131034131 to 2131034166, so a name's prefix does not tell which
     * run it is in.
     */
    public static final int umeng_fb_questions_anwser = 2131034396;
    public static final int umeng_fb_questions_question = 2131034397;
    public static final int write_imgurl = 2131034398;

    /**
     * These six pull_to_refresh_ ids, 2131034125 to 2131034130, take the numbers right after
     * abc_shareactionprovider_share_with_application (2131034124). The three from_bottom_ names
     * follow the three plain ones in the same order: pull, refreshing, release.
     */
    public static final int pull_to_refresh_pull_label = 2131034125;
    public static final int pull_to_refresh_refreshing_label = 2131034126;
    public static final int pull_to_refresh_release_label = 2131034127;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131034128;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131034129;
    public static final int pull_to_refresh_from_bottom_release_label = 2131034130;
    /**
     * umeng_fb_back through umeng_fb_write_contact_title take 2131034131 to 2131034166, one number
     * each, 36 names in all. This closes the first run. The next number, 2131034167, is already
     * used by abc_action_bar_home_description_format, so a name added here cannot simply take the
     * next value.
     */
    public static final int umeng_fb_back = 2131034131;
    public static final int umeng_fb_change_contact_title = 2131034132;
    public static final int umeng_fb_contact_email = 2131034133;
    public static final int umeng_fb_contact_info = 2131034134;
    public static final int umeng_fb_contact_info_hint = 2131034135;
    public static final int umeng_fb_contact_key_email = 2131034136;
    public static final int umeng_fb_contact_key_other = 2131034137;
    public static final int umeng_fb_contact_key_phone = 2131034138;
    public static final int umeng_fb_contact_key_qq = 2131034139;
    public static final int umeng_fb_contact_other = 2131034140;
    public static final int umeng_fb_contact_phone = 2131034141;
    public static final int umeng_fb_contact_qq = 2131034142;
    public static final int umeng_fb_contact_save = 2131034143;
    public static final int umeng_fb_count_down = 2131034144;
    public static final int umeng_fb_feedback = 2131034145;
    public static final int umeng_fb_no_record_permission = 2131034146;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131034147;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131034148;
    public static final int umeng_fb_notification_ticker_text = 2131034149;
    public static final int umeng_fb_please_select_picture = 2131034150;
    public static final int umeng_fb_press_speech = 2131034151;
    public static final int umeng_fb_record_fail = 2131034152;
    public static final int umeng_fb_record_time_short = 2131034153;
    public static final int umeng_fb_release_cancel = 2131034154;
    public static final int umeng_fb_release_send = 2131034155;
    public static final int umeng_fb_reply_content_default = 2131034156;
    public static final int umeng_fb_send = 2131034157;
    public static final int umeng_fb_send_fail = 2131034158;
    public static final int umeng_fb_sending = 2131034159;
    public static final int umeng_fb_slide_up_cancel = 2131034160;
    public static final int umeng_fb_time_minutes_ago = 2131034161;
    public static final int umeng_fb_time_pre_year_format = 2131034162;
    public static final int umeng_fb_time_right_now = 2131034163;
    public static final int umeng_fb_time_this_year_format = 2131034164;
    public static final int umeng_fb_title = 2131034165;
    public static final int umeng_fb_write_contact_title = 2131034166;
}
