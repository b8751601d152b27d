/*
 * Declares int identifiers as static final fields, grouped into three nested holders that their
 * own Javadoc labels as layout, view and string IDs; there are no methods, no instances and no
 * mutable state. Each holder keeps its values in a separate numeric band: layouts from 2130903040
 * to 2130903076, strings from 2131099648 to 2131100118, and views from 2131492864 to 2131493100.
 * Because the bands do not overlap, a value taken from one holder never equals a value from
 * another. Most fields are constant expressions set where they are declared. A few are declared
 * without a value and assigned in their holder's static initializer, which the language runs once,
 * the first time the holder is actively used.
 */
package com.selletro.google;

/**
 * Resource IDs
 */
public final class ResourceIds {

    /** Layout values */
    public final static class LayoutIds {
        /**
         * Layout values rise by exactly one per field in declaration order, starting here at
         * 2130903040. These initialized fields are constant variables, so the language lets their
         * values be inlined into any class that reads them at compile time. If a value here
         * changes, classes compiled earlier keep the old number until they are recompiled.
         */
        public final static int abc_action_bar_title_item = 2130903040;
        public final static int abc_action_bar_up_container = 2130903041;
        public final static int abc_action_bar_view_list_nav_layout = 2130903042;
        public final static int abc_action_menu_item_layout = 2130903043;
        public final static int abc_action_menu_layout = 2130903044;
        public final static int abc_action_mode_bar = 2130903045;
        public final static int abc_action_mode_close_item_material = 2130903046;
        public final static int abc_activity_chooser_view = 2130903047;
        public final static int abc_activity_chooser_view_include = 2130903048;
        public final static int abc_activity_chooser_view_list_item = 2130903049;
        public final static int abc_expanded_menu_layout = 2130903050;
        public final static int abc_list_menu_item_checkbox = 2130903051;
        public final static int abc_list_menu_item_icon = 2130903052;
        public final static int abc_list_menu_item_layout = 2130903053;
        public final static int abc_list_menu_item_radio = 2130903054;
        public final static int abc_popup_menu_item_layout = 2130903055;
        public final static int abc_screen_content_include = 2130903056;
        public final static int abc_screen_simple = 2130903057;
        public final static int abc_screen_simple_overlay_action_mode = 2130903058;
        public final static int abc_screen_toolbar = 2130903059;
        public final static int abc_search_dropdown_item_icons_2line = 2130903060;
        public final static int abc_search_view = 2130903061;
        /**
         * The 23 abc_ layouts take 2130903040 through 2130903062 and the lo_ layouts begin right
         * after, at 2130903063. The only grouping the code shows is the name prefix together with
         * this ordering. A range test such as value <= 2130903062 for the abc_ family works only
         * while that ordering is kept.
         */
        public final static int abc_simple_dropdown_hint = 2130903062;
        public final static int lo_ads_fullscreen = 2130903063;
        public final static int lo_album_select = 2130903064;
        public final static int lo_dificulty_menu = 2130903065;
        /**
         * Left without an initializer and assigned 2130903066 in the static block, which fills the
         * one-number slot between 2130903065 above and 2130903067 below. Because it is not a
         * constant expression, it cannot be a switch case label, and it is not inlined. Any read
         * happens at run time and first triggers initialization of LayoutIds.
         */
        public final static int lo_gameservices;
        public final static int lo_mode_menu = 2130903067;
        public final static int lo_scorer_multi = 2130903068;
        public final static int lo_scorer_multi_entry = 2130903069;
        public final static int lo_scorer_single = 2130903070;
        public final static int lo_scorer_turn = 2130903071;
        public final static int lo_scorer_turn_entry = 2130903072;
        public final static int lo_share_screen = 2130903073;
        public final static int lo_song_guess = 2130903074;
        public final static int lo_splash_screen = 2130903075;
        /**
         * Highest layout value: 2130903076 = 2130903040 + 36. That makes 37 values for the 37
         * fields, so the layout band has no gap and no repeated number.
         */
        public final static int support_simple_spinner_dropdown_item = 2130903076;

        static {
            // The language requires a final static field declared without an initializer to be
            // assigned exactly once in a static initializer. Removing this line or assigning the
            // field a second time stops the class from compiling. This initializer runs once,
            // before the first outside read of lo_gameservices completes.
            lo_gameservices = 2130903066;
        }
    }
    /** View IDs */
    public final static class ViewIds {
        /**
         * View fields are listed by name, not by value. action_bar is 2131492933, while the next
         * name, action_bar_activity_content, is 2131492864, the lowest value in this holder. Code
         * that needs the values in numeric order, for example to binary-search them, has to sort
         * them rather than rely on the order they are declared in.
         */
        public final static int action_bar = 2131492933;
        /**
         * Lowest view value. It opens a run of nine consecutive values, 2131492864 through
         * 2131492872, held by action_bar_activity_content, action_bar_spinner,
         * action_menu_divider, action_menu_presenter, home, progress_circular,
         * progress_horizontal, split_action_bar and up. The highest value in the whole file,
         * 2131493100, still leaves 2147483647 - 2131493100 = 15990547 below the int maximum, so
         * every value here is a positive int.
         */
        public final static int action_bar_activity_content = 2131492864;
        public final static int action_bar_container = 2131492932;
        public final static int action_bar_root = 2131492928;
        public final static int action_bar_spinner = 2131492865;
        public final static int action_bar_subtitle = 2131492915;
        public final static int action_bar_title = 2131492914;
        public final static int action_context_bar = 2131492934;
        public final static int action_menu_divider = 2131492866;
        public final static int action_menu_presenter = 2131492867;
        public final static int action_mode_bar = 2131492930;
        public final static int action_mode_bar_stub = 2131492929;
        public final static int action_mode_close_button = 2131492916;
        public final static int activity_chooser_view_content = 2131492917;
        public final static int adjust_height = 2131492886;
        public final static int adjust_width = 2131492887;
        public final static int ads_banner1 = 2131492947;
        public final static int ads_continue = 2131492949;
        public final static int ads_message = 2131492948;
        /**
         * always, collapseActionView, ifRoom, never and withText hold the consecutive values
         * 2131492891 through 2131492895, even though their names are spread across the
         * alphabetical listing. Just before them, disableHome, homeAsUp, none, showCustom,
         * showHome, showTitle and useLogo hold 2131492876 through 2131492882. Neighbours by value
         * are therefore not neighbours in the listing.
         */
        public final static int always = 2131492891;
        public final static int beginning = 2131492883;
        /**
         * book_now, buy_now, buy_with_google and donate_with_google hold 2131492907 through
         * 2131492910 in that order, and classic, grayscale and monochrome follow at 2131492911
         * through 2131492913. These are plain view identifiers with no encoded meaning beyond
         * being distinct.
         */
        public final static int book_now = 2131492907;
        public final static int buyButton = 2131492904;
        public final static int buy_now = 2131492908;
        public final static int buy_with_google = 2131492909;
        public final static int checkbox = 2131492925;
        public final static int classic = 2131492911;
        public final static int collapseActionView = 2131492892;
        public final static int decor_content_parent = 2131492931;
        public final static int default_activity_button = 2131492920;
        public final static int dialog = 2131492896;
        /**
         * The difficulty_ views fill 2131492972 through 2131492986, 15 values for 15 fields. A
         * StringIds field has this same name with the different value 2131099749, so an
         * unqualified static import of both holders would make the name ambiguous. Write it as
         * ViewIds.difficulty_back or StringIds.difficulty_back.
         */
        public final static int difficulty_back = 2131492978;
        public final static int difficulty_background = 2131492972;
        public final static int difficulty_left_corner_image = 2131492974;
        public final static int difficulty_left_corner_text = 2131492976;
        /**
         * The option image and button values follow a fixed step. For N from 1 to 3, the image is
         * 2131492979 + 2N and the button is the image plus one. For N = 2 this gives 2131492983
         * and 2131492984, which match the fields. Any code that computes an option by adding to
         * these values depends on that spacing being kept.
         */
        public final static int difficulty_option1_button = 2131492982;
        public final static int difficulty_option1_image = 2131492981;
        public final static int difficulty_option2_button = 2131492984;
        public final static int difficulty_option2_image = 2131492983;
        public final static int difficulty_option3_button = 2131492986;
        public final static int difficulty_option3_image = 2131492985;
        public final static int difficulty_options_panel = 2131492980;
        public final static int difficulty_pack = 2131492973;
        public final static int difficulty_right_corner_image = 2131492975;
        public final static int difficulty_right_corner_text = 2131492977;
        public final static int difficulty_unlock = 2131492979;
        public final static int disableHome = 2131492876;
        public final static int donate_with_google = 2131492910;
        public final static int dropdown = 2131492897;
        public final static int edit_query = 2131492935;
        public final static int end = 2131492884;
        public final static int expand_activities_button = 2131492918;
        public final static int expanded_menu = 2131492924;
        /**
         * The three gameservices_ views are assigned 2131492989, 2131492990 and 2131492991 in the
         * static block, between linearLayout1 at 2131492988 and textView1 at 2131492992. Because
         * they are assigned there, they are not compile-time constants and cannot be switch case
         * labels.
         */
        public final static int gameservices_cancel;
        public final static int gameservices_signin;
        /**
         * StringIds also has a gameservices_signout field, with 2131099773, and it too is assigned
         * in a static block. Two different numbers share this name, so code must name the holder
         * to pick the right one.
         */
        public final static int gameservices_signout;
        public final static int grayscale = 2131492912;
        public final static int holo_dark = 2131492899;
        public final static int holo_light = 2131492900;
        public final static int home = 2131492868;
        public final static int homeAsUp = 2131492877;
        public final static int hybrid = 2131492888;
        public final static int icon = 2131492922;
        public final static int ifRoom = 2131492893;
        public final static int image = 2131492919;
        /**
         * linearLayout1, textView1 and textView2 sit among the difficulty_ and mode_ values:
         * textView2 is 2131492987, linearLayout1 is 2131492988 and textView1 is 2131492992. Here
         * the numeric order does not match the digits in the names.
         */
        public final static int linearLayout1 = 2131492988;
        public final static int listMode = 2131492873;
        public final static int list_item = 2131492921;
        public final static int match_parent = 2131492906;
        public final static int middle = 2131492885;
        /**
         * The mode_ views fill 2131492993 through 2131493007, 15 values for 15 fields. mode_back
         * also exists in StringIds as 2131099946. Both are plain int, so passing one where the
         * other is meant still compiles and simply refers to a different identifier.
         */
        public final static int mode_back = 2131492999;
        public final static int mode_background = 2131492993;
        public final static int mode_left_corner_image = 2131492995;
        public final static int mode_left_corner_text = 2131492997;
        /**
         * mode_multiplayer_realtime, mode_multiplayer_turnbased and mode_songs_unlocked are
         * 2131493003, 2131493004 and 2131493005 here. Their StringIds namesakes are 2131099947,
         * 2131099948 and 2131099954. Because the type is only int, the wrong holder is caught only
         * at run time.
         */
        public final static int mode_multiplayer_realtime = 2131493003;
        public final static int mode_multiplayer_turnbased = 2131493004;
        public final static int mode_options_panel = 2131493001;
        public final static int mode_pack = 2131492994;
        public final static int mode_right_corner_image = 2131492996;
        public final static int mode_right_corner_text = 2131492998;
        public final static int mode_singleplayer = 2131493002;
        public final static int mode_songs_unlocked = 2131493005;
        public final static int mode_unlock = 2131493000;
        public final static int mode_waiting = 2131493006;
        public final static int mode_waiting_indicator = 2131493007;
        public final static int monochrome = 2131492913;
        public final static int never = 2131492894;
        public final static int none = 2131492878;
        public final static int normal = 2131492874;
        public final static int production = 2131492901;
        public final static int progress_circular = 2131492869;
        public final static int progress_horizontal = 2131492870;
        public final static int radio = 2131492927;
        public final static int sandbox = 2131492902;
        public final static int satellite = 2131492889;
        /**
         * The scorer_multi_ views fill 2131493008 through 2131493021, 14 values for 14 fields. The
         * four entry_ fields are consecutive in the order position, led, player, points, which is
         * 2131493018 through 2131493021. That order differs from their alphabetical listing.
         */
        public final static int scorer_multi_abandon = 2131493014;
        public final static int scorer_multi_achievements = 2131493013;
        public final static int scorer_multi_entry_led = 2131493019;
        public final static int scorer_multi_entry_player = 2131493020;
        public final static int scorer_multi_entry_points = 2131493021;
        public final static int scorer_multi_entry_position = 2131493018;
        public final static int scorer_multi_leaderboards = 2131493011;
        public final static int scorer_multi_left_corner = 2131493016;
        public final static int scorer_multi_list = 2131493008;
        public final static int scorer_multi_metal_base = 2131493010;
        public final static int scorer_multi_play = 2131493009;
        public final static int scorer_multi_played_songs = 2131493015;
        public final static int scorer_multi_share = 2131493012;
        public final static int scorer_multi_title = 2131493017;
        /**
         * The scorer_single_ views fill 2131493022 through 2131493037, 16 values for 16 fields.
         * Each label field is directly followed by its value field: points at 2131493030 and
         * 2131493031, hits at 2131493032 and 2131493033, failures at 2131493034 and 2131493035.
         */
        public final static int scorer_single_abandon = 2131493026;
        public final static int scorer_single_achievements = 2131493025;
        public final static int scorer_single_failures_label = 2131493034;
        public final static int scorer_single_failures_value = 2131493035;
        public final static int scorer_single_hits_label = 2131493032;
        public final static int scorer_single_hits_value = 2131493033;
        public final static int scorer_single_leaderboards = 2131493023;
        public final static int scorer_single_left_corner = 2131493036;
        public final static int scorer_single_metal_base = 2131493022;
        public final static int scorer_single_play = 2131493028;
        public final static int scorer_single_points_label = 2131493030;
        public final static int scorer_single_points_value = 2131493031;
        public final static int scorer_single_scorer_holder = 2131493029;
        public final static int scorer_single_share = 2131493027;
        public final static int scorer_single_title = 2131493037;
        public final static int scorer_single_youtube = 2131493024;
        /**
         * The scorer_turn_ views fill 2131493038 through 2131493056, 19 values for 19 fields. The
         * entry_ fields here are five consecutive values in the order position, led, player,
         * points, partial, which is 2131493052 through 2131493056. The extra partial field makes
         * this entry row one longer than the scorer_multi_ one.
         */
        public final static int scorer_turn_achievements = 2131493044;
        public final static int scorer_turn_current = 2131493049;
        public final static int scorer_turn_entry_led = 2131493053;
        public final static int scorer_turn_entry_partial = 2131493056;
        public final static int scorer_turn_entry_player = 2131493054;
        public final static int scorer_turn_entry_points = 2131493055;
        public final static int scorer_turn_entry_position = 2131493052;
        public final static int scorer_turn_exit = 2131493045;
        /**
         * scorer_turn_goal, scorer_turn_of and scorer_turn_round also exist in StringIds, as
         * 2131099995, 2131099996 and 2131099997. Their values here are 2131493038, 2131493048 and
         * 2131493047, so each name points to a different number depending on the holder.
         */
        public final static int scorer_turn_goal = 2131493038;
        public final static int scorer_turn_leaderboards = 2131493042;
        public final static int scorer_turn_list = 2131493039;
        public final static int scorer_turn_metal_base = 2131493041;
        public final static int scorer_turn_next_round = 2131493050;
        public final static int scorer_turn_of = 2131493048;
        public final static int scorer_turn_play = 2131493040;
        public final static int scorer_turn_round = 2131493047;
        public final static int scorer_turn_share = 2131493043;
        public final static int scorer_turn_title = 2131493051;
        public final static int scorer_turn_youtube = 2131493046;
        /**
         * The search_ views, together with edit_query at 2131492935 and submit_area at 2131492944,
         * fill 2131492935 through 2131492946. Their value order is bar, badge, button, edit_frame,
         * mag_icon, plate, src_text, close_btn, submit_area, go_btn, voice_btn, which is not
         * alphabetical.
         */
        public final static int search_badge = 2131492937;
        public final static int search_bar = 2131492936;
        public final static int search_button = 2131492938;
        public final static int search_close_btn = 2131492943;
        public final static int search_edit_frame = 2131492939;
        public final static int search_go_btn = 2131492945;
        public final static int search_mag_icon = 2131492940;
        public final static int search_plate = 2131492941;
        public final static int search_src_text = 2131492942;
        public final static int search_voice_btn = 2131492946;
        /**
         * The select_ views fill 2131492950 through 2131492971, 22 values for 22 fields. They
         * start with select_background at 2131492950 and end with select_leaderboards at
         * 2131492971, just below the ads_ values at 2131492947 through 2131492949.
         */
        public final static int select_achievements = 2131492969;
        public final static int select_album_gallery = 2131492952;
        public final static int select_background = 2131492950;
        public final static int select_exit = 2131492968;
        public final static int select_facebook = 2131492966;
        public final static int select_leaderboards = 2131492971;
        public final static int select_left_corner_image = 2131492960;
        public final static int select_left_corner_text = 2131492959;
        public final static int select_live_notifier = 2131492967;
        public final static int select_marker_bottom = 2131492957;
        public final static int select_marker_holder = 2131492955;
        public final static int select_marker_top = 2131492956;
        public final static int select_metal_base = 2131492963;
        public final static int select_my_live_invitations = 2131492953;
        public final static int select_my_turn_matches = 2131492964;
        public final static int select_new_match_text = 2131492958;
        public final static int select_right_corner_image = 2131492961;
        public final static int select_right_corner_text = 2131492962;
        public final static int select_share = 2131492970;
        public final static int select_signin_holder = 2131492954;
        public final static int select_star = 2131492951;
        public final static int select_turn_notifier = 2131492965;
        public final static int selectionDetails = 2131492905;
        /**
         * The share_ views fill 2131493057 through 2131493063, 7 values for 7 fields. They start
         * at share_photo, not at share_back, which is the first share_ name in the listing.
         */
        public final static int share_back = 2131493061;
        public final static int share_options_holder = 2131493058;
        public final static int share_photo = 2131493057;
        public final static int share_send_facebook = 2131493063;
        public final static int share_send_others = 2131493062;
        public final static int share_take_photo = 2131493060;
        public final static int share_title = 2131493059;
        public final static int shortcut = 2131492926;
        public final static int showCustom = 2131492879;
        public final static int showHome = 2131492880;
        public final static int showTitle = 2131492881;
        /**
         * The song_ views fill 2131493064 through 2131493098, 35 values for 35 fields.
         * ViewIds.song_continue, at 2131493090, has a StringIds namesake at 2131100002.
         */
        public final static int song_abandon = 2131493091;
        public final static int song_album_title = 2131493071;
        /**
         * The answer values step by one from the layout holder: song_answerN is 2131493072 + N,
         * where 2131493072 is song_answers_layout. For N = 4 that gives 2131493076, matching
         * song_answer4. The six answers end at 2131493078.
         */
        public final static int song_answer1 = 2131493073;
        public final static int song_answer2 = 2131493074;
        public final static int song_answer3 = 2131493075;
        public final static int song_answer4 = 2131493076;
        public final static int song_answer5 = 2131493077;
        public final static int song_answer6 = 2131493078;
        public final static int song_answers_layout = 2131493072;
        public final static int song_background = 2131493064;
        public final static int song_continue = 2131493090;
        public final static int song_device = 2131493067;
        public final static int song_downloading = 2131493096;
        public final static int song_gear_left = 2131493068;
        public final static int song_gear_right = 2131493069;
        public final static int song_giveup = 2131493093;
        public final static int song_moretime = 2131493092;
        public final static int song_panel_holder = 2131493095;
        public final static int song_progress_holder = 2131493088;
        public final static int song_replay = 2131493094;
        public final static int song_skip_waiting_help = 2131493097;
        public final static int song_skip_waiting_text = 2131493098;
        /**
         * song_star1 and song_star2 are 2131493065 and 2131493066. They sit right after
         * song_background at 2131493064 and before song_device at 2131493067.
         */
        public final static int song_star1 = 2131493065;
        public final static int song_star2 = 2131493066;
        /**
         * The status values step the same way: song_status_playerN is 2131493079 + N, where
         * 2131493079 is song_status_player_holder. For N = 8 that gives 2131493087, matching
         * song_status_player8. The run covers exactly eight players, and adding past 8 lands on
         * song_progress_holder at 2131493088.
         */
        public final static int song_status_player1 = 2131493080;
        public final static int song_status_player2 = 2131493081;
        public final static int song_status_player3 = 2131493082;
        public final static int song_status_player4 = 2131493083;
        public final static int song_status_player5 = 2131493084;
        public final static int song_status_player6 = 2131493085;
        public final static int song_status_player7 = 2131493086;
        public final static int song_status_player8 = 2131493087;
        public final static int song_status_player_holder = 2131493079;
        public final static int song_status_text = 2131493070;
        public final static int song_youtube = 2131493089;
        /**
         * splash_bg and splash_image hold 2131493099 and 2131493100, the two highest view values
         * and the highest values in this file.
         */
        public final static int splash_bg = 2131493099;
        public final static int splash_image = 2131493100;
        public final static int split_action_bar = 2131492871;
        public final static int strict_sandbox = 2131492903;
        public final static int submit_area = 2131492944;
        public final static int tabMode = 2131492875;
        public final static int terrain = 2131492890;
        /**
         * textView1 is 2131492992 and textView2 is 2131492987, so the smaller value belongs to the
         * larger digit.
         */
        public final static int textView1 = 2131492992;
        public final static int textView2 = 2131492987;
        public final static int title = 2131492923;
        public final static int up = 2131492872;
        public final static int useLogo = 2131492882;
        public final static int withText = 2131492895;
        public final static int wrap_content = 2131492898;

        static {
            // These three assignments run once, when ViewIds is first actively used. The language
            // rejects the class if any of the three fields declared without a value is left
            // unassigned or is assigned twice.
            gameservices_cancel = 2131492989;
            gameservices_signin = 2131492990;
            gameservices_signout = 2131492991;
        }
    }
    /** String IDs */
    public final static class StringIds {
        /**
         * Lowest string value. The 15 abc_ strings at 2131099648 through 2131099662 and the 28
         * common_ strings at 2131099663 through 2131099690 come first. After them the remaining
         * names of the lower run take values in alphabetical order, starting at 2131099691.
         */
        public final static int abc_action_bar_home_description = 2131099648;
        public final static int abc_action_bar_home_description_format = 2131099649;
        public final static int abc_action_bar_home_subtitle_description_format = 2131099650;
        public final static int abc_action_bar_up_description = 2131099651;
        public final static int abc_action_menu_overflow_description = 2131099652;
        public final static int abc_action_mode_done = 2131099653;
        public final static int abc_activity_chooser_view_see_all = 2131099654;
        public final static int abc_activitychooserview_choose_application = 2131099655;
        public final static int abc_searchview_description_clear = 2131099656;
        public final static int abc_searchview_description_query = 2131099657;
        public final static int abc_searchview_description_search = 2131099658;
        public final static int abc_searchview_description_submit = 2131099659;
        public final static int abc_searchview_description_voice = 2131099660;
        public final static int abc_shareactionprovider_share_with = 2131099661;
        public final static int abc_shareactionprovider_share_with_application = 2131099662;
        /**
         * This abc_ string is 2131100027, far from the other abc_ strings at 2131099662 and below.
         * It opens a second, upper alphabetical run that continues with accept at 2131100028 and
         * ends at 2131100118. Listing neighbours can therefore differ by hundreds: accept is
         * 2131100028 while ach_in_1_second_after is 2131099691.
         */
        public final static int abc_toolbar_collapse_description = 2131100027;
        public final static int accept = 2131100028;
        /**
         * Each ach_ name has four lower-run values, in the order after, befor, descr, title, plus
         * an _ident value in the upper run. With 13 names, the four-value groups fill 2131099691
         * through 2131099742. For the name at position k, counting from 0 in text order, after is
         * 2131099691 + 4k. For in_a_row_5, k is 5, giving 2131099711.
         */
        public final static int ach_in_1_second_after = 2131099691;
        public final static int ach_in_1_second_befor = 2131099692;
        public final static int ach_in_1_second_descr = 2131099693;
        /**
         * The ach_ _ident values form their own run, 2131100029 through 2131100041, one per name
         * in the same text order. The ident at position k is 2131100029 + k, so in_a_row_5 gives
         * 2131100034. Each _ident is far from its title: for in_1_second the gap is 2131100029 -
         * 2131099694 = 335.
         */
        public final static int ach_in_1_second_ident = 2131100029;
        public final static int ach_in_1_second_title = 2131099694;
        public final static int ach_in_2_seconds_after = 2131099695;
        public final static int ach_in_2_seconds_befor = 2131099696;
        public final static int ach_in_2_seconds_descr = 2131099697;
        public final static int ach_in_2_seconds_ident = 2131100030;
        public final static int ach_in_2_seconds_title = 2131099698;
        /**
         * in_a_row_10 sorts as text, before in_a_row_3, so its group holds 2131099699 through
         * 2131099702, between the 2_seconds group and the in_a_row_3 group. Code that derives
         * these values from the numeral in the name must use text order, not number order.
         */
        public final static int ach_in_a_row_10_after = 2131099699;
        public final static int ach_in_a_row_10_befor = 2131099700;
        public final static int ach_in_a_row_10_descr = 2131099701;
        public final static int ach_in_a_row_10_ident = 2131100031;
        public final static int ach_in_a_row_10_title = 2131099702;
        public final static int ach_in_a_row_3_after = 2131099703;
        public final static int ach_in_a_row_3_befor = 2131099704;
        public final static int ach_in_a_row_3_descr = 2131099705;
        public final static int ach_in_a_row_3_ident = 2131100032;
        public final static int ach_in_a_row_3_title = 2131099706;
        public final static int ach_in_a_row_4_after = 2131099707;
        public final static int ach_in_a_row_4_befor = 2131099708;
        public final static int ach_in_a_row_4_descr = 2131099709;
        public final static int ach_in_a_row_4_ident = 2131100033;
        public final static int ach_in_a_row_4_title = 2131099710;
        public final static int ach_in_a_row_5_after = 2131099711;
        public final static int ach_in_a_row_5_befor = 2131099712;
        public final static int ach_in_a_row_5_descr = 2131099713;
        public final static int ach_in_a_row_5_ident = 2131100034;
        public final static int ach_in_a_row_5_title = 2131099714;
        public final static int ach_in_a_row_6_after = 2131099715;
        public final static int ach_in_a_row_6_befor = 2131099716;
        public final static int ach_in_a_row_6_descr = 2131099717;
        public final static int ach_in_a_row_6_ident = 2131100035;
        public final static int ach_in_a_row_6_title = 2131099718;
        public final static int ach_in_a_row_7_after = 2131099719;
        public final static int ach_in_a_row_7_befor = 2131099720;
        public final static int ach_in_a_row_7_descr = 2131099721;
        public final static int ach_in_a_row_7_ident = 2131100036;
        public final static int ach_in_a_row_7_title = 2131099722;
        public final static int ach_in_a_row_8_after = 2131099723;
        public final static int ach_in_a_row_8_befor = 2131099724;
        public final static int ach_in_a_row_8_descr = 2131099725;
        public final static int ach_in_a_row_8_ident = 2131100037;
        public final static int ach_in_a_row_8_title = 2131099726;
        public final static int ach_in_a_row_9_after = 2131099727;
        public final static int ach_in_a_row_9_befor = 2131099728;
        public final static int ach_in_a_row_9_descr = 2131099729;
        public final static int ach_in_a_row_9_ident = 2131100038;
        public final static int ach_in_a_row_9_title = 2131099730;
        /**
         * in_half_second is at position 10 in text order, so its after value is 2131099691 + 40 =
         * 2131099731 and its ident is 2131100029 + 10 = 2131100039. Both match the fields.
         */
        public final static int ach_in_half_second_after = 2131099731;
        public final static int ach_in_half_second_befor = 2131099732;
        public final static int ach_in_half_second_descr = 2131099733;
        public final static int ach_in_half_second_ident = 2131100039;
        public final static int ach_in_half_second_title = 2131099734;
        public final static int ach_win_multi_match_after = 2131099735;
        public final static int ach_win_multi_match_befor = 2131099736;
        public final static int ach_win_multi_match_descr = 2131099737;
        public final static int ach_win_multi_match_ident = 2131100040;
        public final static int ach_win_multi_match_title = 2131099738;
        public final static int ach_win_turn_match_after = 2131099739;
        public final static int ach_win_turn_match_befor = 2131099740;
        public final static int ach_win_turn_match_descr = 2131099741;
        public final static int ach_win_turn_match_ident = 2131100041;
        public final static int ach_win_turn_match_title = 2131099742;
        /**
         * ads_app_id is in the upper run at 2131100042, while the other ads_ strings are in the
         * lower run at 2131099743 through 2131099745. StringIds.ads_continue, at 2131099743,
         * shares its name with ViewIds.ads_continue, at 2131492949.
         */
        public final static int ads_app_id = 2131100042;
        public final static int ads_continue = 2131099743;
        public final static int ads_get_immediate = 2131099744;
        public final static int ads_unlocked_song = 2131099745;
        public final static int app_name = 2131099746;
        /**
         * Assigned 2131099747 in the static block, between app_name at 2131099746 and
         * difficulty_album at 2131099748. Its value continues the alphabetical lower run even
         * though it is not set inline.
         */
        public final static int client_reconnect_required;
        /**
         * The common_ strings hold 28 consecutive values, 2131099663 through 2131099690, in
         * alphabetical order. Together with the abc_ strings they come before the lower run's
         * alphabetical sequence rather than inside it.
         */
        public final static int common_android_wear_notification_needs_update_text = 2131099663;
        public final static int common_android_wear_update_text = 2131099664;
        public final static int common_android_wear_update_title = 2131099665;
        public final static int common_google_play_services_enable_button = 2131099666;
        public final static int common_google_play_services_enable_text = 2131099667;
        public final static int common_google_play_services_enable_title = 2131099668;
        public final static int common_google_play_services_error_notification_requested_by_msg = 2131099669;
        public final static int common_google_play_services_install_button = 2131099670;
        public final static int common_google_play_services_install_text_phone = 2131099671;
        public final static int common_google_play_services_install_text_tablet = 2131099672;
        public final static int common_google_play_services_install_title = 2131099673;
        public final static int common_google_play_services_invalid_account_text = 2131099674;
        public final static int common_google_play_services_invalid_account_title = 2131099675;
        public final static int common_google_play_services_needs_enabling_title = 2131099676;
        public final static int common_google_play_services_network_error_text = 2131099677;
        public final static int common_google_play_services_network_error_title = 2131099678;
        public final static int common_google_play_services_notification_needs_installation_title = 2131099679;
        public final static int common_google_play_services_notification_needs_update_title = 2131099680;
        public final static int common_google_play_services_notification_ticker = 2131099681;
        public final static int common_google_play_services_unknown_issue = 2131099682;
        public final static int common_google_play_services_unsupported_text = 2131099683;
        public final static int common_google_play_services_unsupported_title = 2131099684;
        public final static int common_google_play_services_update_button = 2131099685;
        public final static int common_google_play_services_update_text = 2131099686;
        public final static int common_google_play_services_update_title = 2131099687;
        public final static int common_open_on_phone = 2131099688;
        public final static int common_signin_button_text = 2131099689;
        public final static int common_signin_button_text_long = 2131099690;
        /**
         * create_calendar_message and create_calendar_title are in the upper run, at 2131100044
         * and 2131100045, followed by decline at 2131100046 and facebook_app_id at 2131100047.
         */
        public final static int create_calendar_message = 2131100044;
        public final static int create_calendar_title = 2131100045;
        public final static int decline = 2131100046;
        /**
         * The difficulty_ strings fill 2131099748 through 2131099759, 12 values for 12 fields.
         * difficulty_back has a ViewIds namesake at 2131492978.
         */
        public final static int difficulty_album = 2131099748;
        public final static int difficulty_back = 2131099749;
        public final static int difficulty_difficult = 2131099750;
        public final static int difficulty_help_message = 2131099751;
        public final static int difficulty_help_title = 2131099752;
        public final static int difficulty_locked_difficult_message = 2131099753;
        public final static int difficulty_locked_difficult_title = 2131099754;
        public final static int difficulty_locked_master_message = 2131099755;
        public final static int difficulty_locked_master_title = 2131099756;
        public final static int difficulty_master = 2131099757;
        public final static int difficulty_moderate = 2131099758;
        public final static int difficulty_play_options = 2131099759;
        public final static int facebook_app_id = 2131100047;
        /**
         * Of the four gamehelper_ strings, app_misconfigured is assigned 2131100048 in the upper
         * run. license_failed, sign_in_failed and unknown_error are assigned 2131099760,
         * 2131099761 and 2131099762 in the lower run. Sharing a prefix does not put values next to
         * each other.
         */
        public final static int gamehelper_app_misconfigured;
        public final static int gamehelper_license_failed;
        public final static int gamehelper_sign_in_failed;
        public final static int gamehelper_unknown_error;
        /**
         * The gameservices_ strings fill 2131099763 through 2131099774 in alphabetical order.
         * Initialized fields and static-block fields alternate along the way: achievement_earned
         * at 2131099764, message at 2131099770, new_score at 2131099771 and nothanks at 2131099772
         * are constants, and the rest are assigned later.
         */
        public final static int gameservices_ach_not_avail;
        public final static int gameservices_achievement_earned = 2131099764;
        public final static int gameservices_disconnected;
        public final static int gameservices_game_left;
        public final static int gameservices_invitation_accepted;
        public final static int gameservices_invitation_sent;
        public final static int gameservices_leader_not_avail;
        public final static int gameservices_message = 2131099770;
        public final static int gameservices_new_score = 2131099771;
        public final static int gameservices_nothanks = 2131099772;
        public final static int gameservices_signout;
        public final static int gameservices_starting_game;
        /**
         * Assigned 2131099775, the slot just before the first lb_ value at 2131099776.
         */
        public final static int internal_error;
        /**
         * Each pack has ten lower-run descr and title values plus five upper-run _ident values,
         * one for each of multi, single, single_master, single_moderate and turn. The 2khits pack
         * takes 2131099776 through 2131099785, and each later pack starts ten higher: 80shits at
         * 2131099786, 90shits at 2131099796. The idents start at 2131100049 and rise by five per
         * pack.
         */
        public final static int lb_score_pack_2khits_multi_descr = 2131099776;
        public final static int lb_score_pack_2khits_multi_ident = 2131100049;
        public final static int lb_score_pack_2khits_multi_title = 2131099777;
        public final static int lb_score_pack_2khits_single_descr = 2131099778;
        public final static int lb_score_pack_2khits_single_ident = 2131100050;
        /**
         * Within a pack the lower values follow full-name text order: single_descr,
         * single_master_descr, single_master_title, single_moderate_descr, single_moderate_title,
         * single_title. For 2khits that is 2131099778 through 2131099783.
         */
        public final static int lb_score_pack_2khits_single_master_descr = 2131099779;
        public final static int lb_score_pack_2khits_single_master_ident = 2131100051;
        public final static int lb_score_pack_2khits_single_master_title = 2131099780;
        public final static int lb_score_pack_2khits_single_moderate_descr = 2131099781;
        public final static int lb_score_pack_2khits_single_moderate_ident = 2131100052;
        public final static int lb_score_pack_2khits_single_moderate_title = 2131099782;
        /**
         * Because of that ordering, title is not always descr + 1. multi_title is 2131099777, one
         * above multi_descr, but single_title is 2131099783, five above single_descr at
         * 2131099778. turn_title, at 2131099785, is again one above turn_descr.
         */
        public final static int lb_score_pack_2khits_single_title = 2131099783;
        public final static int lb_score_pack_2khits_turn_descr = 2131099784;
        public final static int lb_score_pack_2khits_turn_ident = 2131100053;
        public final static int lb_score_pack_2khits_turn_title = 2131099785;
        public final static int lb_score_pack_80shits_multi_descr = 2131099786;
        public final static int lb_score_pack_80shits_multi_ident = 2131100054;
        public final static int lb_score_pack_80shits_multi_title = 2131099787;
        public final static int lb_score_pack_80shits_single_descr = 2131099788;
        public final static int lb_score_pack_80shits_single_ident = 2131100055;
        public final static int lb_score_pack_80shits_single_master_descr = 2131099789;
        public final static int lb_score_pack_80shits_single_master_ident = 2131100056;
        public final static int lb_score_pack_80shits_single_master_title = 2131099790;
        public final static int lb_score_pack_80shits_single_moderate_descr = 2131099791;
        public final static int lb_score_pack_80shits_single_moderate_ident = 2131100057;
        public final static int lb_score_pack_80shits_single_moderate_title = 2131099792;
        public final static int lb_score_pack_80shits_single_title = 2131099793;
        public final static int lb_score_pack_80shits_turn_descr = 2131099794;
        public final static int lb_score_pack_80shits_turn_ident = 2131100058;
        public final static int lb_score_pack_80shits_turn_title = 2131099795;
        public final static int lb_score_pack_90shits_multi_descr = 2131099796;
        public final static int lb_score_pack_90shits_multi_ident = 2131100059;
        public final static int lb_score_pack_90shits_multi_title = 2131099797;
        public final static int lb_score_pack_90shits_single_descr = 2131099798;
        public final static int lb_score_pack_90shits_single_ident = 2131100060;
        public final static int lb_score_pack_90shits_single_master_descr = 2131099799;
        public final static int lb_score_pack_90shits_single_master_ident = 2131100061;
        public final static int lb_score_pack_90shits_single_master_title = 2131099800;
        public final static int lb_score_pack_90shits_single_moderate_descr = 2131099801;
        public final static int lb_score_pack_90shits_single_moderate_ident = 2131100062;
        public final static int lb_score_pack_90shits_single_moderate_title = 2131099802;
        public final static int lb_score_pack_90shits_single_title = 2131099803;
        public final static int lb_score_pack_90shits_turn_descr = 2131099804;
        public final static int lb_score_pack_90shits_turn_ident = 2131100063;
        public final static int lb_score_pack_90shits_turn_title = 2131099805;
        public final static int lb_score_pack_bachata_multi_descr = 2131099806;
        public final static int lb_score_pack_bachata_multi_ident = 2131100064;
        public final static int lb_score_pack_bachata_multi_title = 2131099807;
        public final static int lb_score_pack_bachata_single_descr = 2131099808;
        public final static int lb_score_pack_bachata_single_ident = 2131100065;
        public final static int lb_score_pack_bachata_single_master_descr = 2131099809;
        public final static int lb_score_pack_bachata_single_master_ident = 2131100066;
        public final static int lb_score_pack_bachata_single_master_title = 2131099810;
        public final static int lb_score_pack_bachata_single_moderate_descr = 2131099811;
        public final static int lb_score_pack_bachata_single_moderate_ident = 2131100067;
        public final static int lb_score_pack_bachata_single_moderate_title = 2131099812;
        public final static int lb_score_pack_bachata_single_title = 2131099813;
        public final static int lb_score_pack_bachata_turn_descr = 2131099814;
        public final static int lb_score_pack_bachata_turn_ident = 2131100068;
        public final static int lb_score_pack_bachata_turn_title = 2131099815;
        public final static int lb_score_pack_beatles_multi_descr = 2131099816;
        public final static int lb_score_pack_beatles_multi_ident = 2131100069;
        public final static int lb_score_pack_beatles_multi_title = 2131099817;
        public final static int lb_score_pack_beatles_single_descr = 2131099818;
        public final static int lb_score_pack_beatles_single_ident = 2131100070;
        public final static int lb_score_pack_beatles_single_master_descr = 2131099819;
        public final static int lb_score_pack_beatles_single_master_ident = 2131100071;
        public final static int lb_score_pack_beatles_single_master_title = 2131099820;
        public final static int lb_score_pack_beatles_single_moderate_descr = 2131099821;
        public final static int lb_score_pack_beatles_single_moderate_ident = 2131100072;
        public final static int lb_score_pack_beatles_single_moderate_title = 2131099822;
        public final static int lb_score_pack_beatles_single_title = 2131099823;
        public final static int lb_score_pack_beatles_turn_descr = 2131099824;
        public final static int lb_score_pack_beatles_turn_ident = 2131100073;
        public final static int lb_score_pack_beatles_turn_title = 2131099825;
        public final static int lb_score_pack_mjackson_multi_descr = 2131099826;
        public final static int lb_score_pack_mjackson_multi_ident = 2131100074;
        public final static int lb_score_pack_mjackson_multi_title = 2131099827;
        public final static int lb_score_pack_mjackson_single_descr = 2131099828;
        public final static int lb_score_pack_mjackson_single_ident = 2131100075;
        public final static int lb_score_pack_mjackson_single_master_descr = 2131099829;
        public final static int lb_score_pack_mjackson_single_master_ident = 2131100076;
        public final static int lb_score_pack_mjackson_single_master_title = 2131099830;
        public final static int lb_score_pack_mjackson_single_moderate_descr = 2131099831;
        public final static int lb_score_pack_mjackson_single_moderate_ident = 2131100077;
        public final static int lb_score_pack_mjackson_single_moderate_title = 2131099832;
        public final static int lb_score_pack_mjackson_single_title = 2131099833;
        public final static int lb_score_pack_mjackson_turn_descr = 2131099834;
        public final static int lb_score_pack_mjackson_turn_ident = 2131100078;
        public final static int lb_score_pack_mjackson_turn_title = 2131099835;
        public final static int lb_score_pack_modernpop_multi_descr = 2131099836;
        public final static int lb_score_pack_modernpop_multi_ident = 2131100079;
        public final static int lb_score_pack_modernpop_multi_title = 2131099837;
        public final static int lb_score_pack_modernpop_single_descr = 2131099838;
        public final static int lb_score_pack_modernpop_single_ident = 2131100080;
        public final static int lb_score_pack_modernpop_single_master_descr = 2131099839;
        public final static int lb_score_pack_modernpop_single_master_ident = 2131100081;
        public final static int lb_score_pack_modernpop_single_master_title = 2131099840;
        public final static int lb_score_pack_modernpop_single_moderate_descr = 2131099841;
        public final static int lb_score_pack_modernpop_single_moderate_ident = 2131100082;
        public final static int lb_score_pack_modernpop_single_moderate_title = 2131099842;
        public final static int lb_score_pack_modernpop_single_title = 2131099843;
        public final static int lb_score_pack_modernpop_turn_descr = 2131099844;
        public final static int lb_score_pack_modernpop_turn_ident = 2131100083;
        public final static int lb_score_pack_modernpop_turn_title = 2131099845;
        public final static int lb_score_pack_spain80s_multi_descr = 2131099846;
        public final static int lb_score_pack_spain80s_multi_ident = 2131100084;
        public final static int lb_score_pack_spain80s_multi_title = 2131099847;
        public final static int lb_score_pack_spain80s_single_descr = 2131099848;
        public final static int lb_score_pack_spain80s_single_ident = 2131100085;
        public final static int lb_score_pack_spain80s_single_master_descr = 2131099849;
        public final static int lb_score_pack_spain80s_single_master_ident = 2131100086;
        public final static int lb_score_pack_spain80s_single_master_title = 2131099850;
        public final static int lb_score_pack_spain80s_single_moderate_descr = 2131099851;
        public final static int lb_score_pack_spain80s_single_moderate_ident = 2131100087;
        public final static int lb_score_pack_spain80s_single_moderate_title = 2131099852;
        public final static int lb_score_pack_spain80s_single_title = 2131099853;
        public final static int lb_score_pack_spain80s_turn_descr = 2131099854;
        public final static int lb_score_pack_spain80s_turn_ident = 2131100088;
        public final static int lb_score_pack_spain80s_turn_title = 2131099855;
        public final static int lb_score_pack_spanish90s_multi_descr = 2131099856;
        public final static int lb_score_pack_spanish90s_multi_ident = 2131100089;
        public final static int lb_score_pack_spanish90s_multi_title = 2131099857;
        public final static int lb_score_pack_spanish90s_single_descr = 2131099858;
        public final static int lb_score_pack_spanish90s_single_ident = 2131100090;
        public final static int lb_score_pack_spanish90s_single_master_descr = 2131099859;
        public final static int lb_score_pack_spanish90s_single_master_ident = 2131100091;
        public final static int lb_score_pack_spanish90s_single_master_title = 2131099860;
        public final static int lb_score_pack_spanish90s_single_moderate_descr = 2131099861;
        public final static int lb_score_pack_spanish90s_single_moderate_ident = 2131100092;
        public final static int lb_score_pack_spanish90s_single_moderate_title = 2131099862;
        public final static int lb_score_pack_spanish90s_single_title = 2131099863;
        public final static int lb_score_pack_spanish90s_turn_descr = 2131099864;
        public final static int lb_score_pack_spanish90s_turn_ident = 2131100093;
        public final static int lb_score_pack_spanish90s_turn_title = 2131099865;
        public final static int lb_score_pack_top2016_multi_descr = 2131099866;
        public final static int lb_score_pack_top2016_multi_ident = 2131100094;
        public final static int lb_score_pack_top2016_multi_title = 2131099867;
        public final static int lb_score_pack_top2016_single_descr = 2131099868;
        public final static int lb_score_pack_top2016_single_ident = 2131100095;
        public final static int lb_score_pack_top2016_single_master_descr = 2131099869;
        public final static int lb_score_pack_top2016_single_master_ident = 2131100096;
        public final static int lb_score_pack_top2016_single_master_title = 2131099870;
        public final static int lb_score_pack_top2016_single_moderate_descr = 2131099871;
        public final static int lb_score_pack_top2016_single_moderate_ident = 2131100097;
        public final static int lb_score_pack_top2016_single_moderate_title = 2131099872;
        public final static int lb_score_pack_top2016_single_title = 2131099873;
        public final static int lb_score_pack_top2016_turn_descr = 2131099874;
        public final static int lb_score_pack_top2016_turn_ident = 2131100098;
        public final static int lb_score_pack_top2016_turn_title = 2131099875;
        /**
         * packall_english follows the ten-value pattern at 2131099876 through 2131099885. Its
         * idents are 2131100099 through 2131100103.
         */
        public final static int lb_score_packall_english_multi_descr = 2131099876;
        public final static int lb_score_packall_english_multi_ident = 2131100099;
        public final static int lb_score_packall_english_multi_title = 2131099877;
        public final static int lb_score_packall_english_single_descr = 2131099878;
        public final static int lb_score_packall_english_single_ident = 2131100100;
        public final static int lb_score_packall_english_single_master_descr = 2131099879;
        public final static int lb_score_packall_english_single_master_ident = 2131100101;
        public final static int lb_score_packall_english_single_master_title = 2131099880;
        public final static int lb_score_packall_english_single_moderate_descr = 2131099881;
        public final static int lb_score_packall_english_single_moderate_ident = 2131100102;
        public final static int lb_score_packall_english_single_moderate_title = 2131099882;
        public final static int lb_score_packall_english_single_title = 2131099883;
        public final static int lb_score_packall_english_turn_descr = 2131099884;
        public final static int lb_score_packall_english_turn_ident = 2131100103;
        public final static int lb_score_packall_english_turn_title = 2131099885;
        /**
         * The pack with no language in its name is split by text order. Its multi and single
         * values fill 2131099886 through 2131099893, packall_spanish follows at 2131099894 through
         * 2131099903, and its turn pair comes last at 2131099904 and 2131099905. Its idents are
         * split the same way: 2131100104 through 2131100107, then 2131100113.
         */
        public final static int lb_score_packall_multi_descr = 2131099886;
        public final static int lb_score_packall_multi_ident = 2131100104;
        public final static int lb_score_packall_multi_title = 2131099887;
        public final static int lb_score_packall_single_descr = 2131099888;
        public final static int lb_score_packall_single_ident = 2131100105;
        public final static int lb_score_packall_single_master_descr = 2131099889;
        public final static int lb_score_packall_single_master_ident = 2131100106;
        public final static int lb_score_packall_single_master_title = 2131099890;
        public final static int lb_score_packall_single_moderate_descr = 2131099891;
        public final static int lb_score_packall_single_moderate_ident = 2131100107;
        public final static int lb_score_packall_single_moderate_title = 2131099892;
        public final static int lb_score_packall_single_title = 2131099893;
        public final static int lb_score_packall_spanish_multi_descr = 2131099894;
        public final static int lb_score_packall_spanish_multi_ident = 2131100108;
        public final static int lb_score_packall_spanish_multi_title = 2131099895;
        public final static int lb_score_packall_spanish_single_descr = 2131099896;
        public final static int lb_score_packall_spanish_single_ident = 2131100109;
        public final static int lb_score_packall_spanish_single_master_descr = 2131099897;
        public final static int lb_score_packall_spanish_single_master_ident = 2131100110;
        public final static int lb_score_packall_spanish_single_master_title = 2131099898;
        public final static int lb_score_packall_spanish_single_moderate_descr = 2131099899;
        public final static int lb_score_packall_spanish_single_moderate_ident = 2131100111;
        public final static int lb_score_packall_spanish_single_moderate_title = 2131099900;
        public final static int lb_score_packall_spanish_single_title = 2131099901;
        public final static int lb_score_packall_spanish_turn_descr = 2131099902;
        public final static int lb_score_packall_spanish_turn_ident = 2131100112;
        public final static int lb_score_packall_spanish_turn_title = 2131099903;
        /**
         * packall_turn_ident, at 2131100113, is the last lb_ ident. There are 13 packs of five
         * idents each, 65 values: 2131100113 - 2131100049 + 1 = 65.
         */
        public final static int lb_score_packall_turn_descr = 2131099904;
        public final static int lb_score_packall_turn_ident = 2131100113;
        public final static int lb_score_packall_turn_title = 2131099905;
        /**
         * The main_ strings fill 2131099906 through 2131099918 in alphabetical order, directly
         * after the last lb_ value.
         */
        public final static int main_achievements = 2131099906;
        public final static int main_exit = 2131099907;
        public final static int main_exit_download = 2131099908;
        public final static int main_exit_game = 2131099909;
        public final static int main_exit_now = 2131099910;
        public final static int main_exit_visit = 2131099911;
        public final static int main_leaderboards = 2131099912;
        public final static int main_live_invitations = 2131099913;
        public final static int main_main_menu = 2131099914;
        public final static int main_my_turn_matches = 2131099915;
        public final static int main_new_match = 2131099916;
        public final static int main_share = 2131099917;
        public final static int main_share_message = 2131099918;
        /**
         * The match_ strings fill 2131099919 through 2131099940. The three match_error_ fields
         * take the middle slots, 2131099925 through 2131099927, through the static block.
         */
        public final static int match_all_players_gone = 2131099919;
        public final static int match_audio_needs_internet = 2131099920;
        public final static int match_download_abort = 2131099921;
        public final static int match_download_failed = 2131099922;
        public final static int match_download_problem = 2131099923;
        public final static int match_download_retry = 2131099924;
        public final static int match_error_already_rematched;
        public final static int match_error_inactive_match;
        public final static int match_error_locally_modified;
        public final static int match_getmore_message = 2131099928;
        public final static int match_getmore_noagain = 2131099929;
        public final static int match_getmore_ok = 2131099930;
        public final static int match_getmore_title = 2131099931;
        public final static int match_in_progress = 2131099932;
        public final static int match_in_progress_message = 2131099933;
        public final static int match_invitation_notif = 2131099934;
        public final static int match_no_internet = 2131099935;
        public final static int match_playing_with_noif = 2131099936;
        public final static int match_restart = 2131099937;
        public final static int match_resume = 2131099938;
        public final static int match_turn_other_match = 2131099939;
        public final static int match_your_turn_notif = 2131099940;
        /**
         * The mode_ strings fill 2131099941 through 2131099956. mode_back,
         * mode_multiplayer_realtime, mode_multiplayer_turnbased and mode_songs_unlocked each have
         * a ViewIds namesake with a different value.
         */
        public final static int mode_album = 2131099941;
        public final static int mode_all_albums = 2131099942;
        public final static int mode_all_albums_english = 2131099943;
        public final static int mode_all_albums_spanish = 2131099944;
        public final static int mode_auto_match = 2131099945;
        public final static int mode_back = 2131099946;
        public final static int mode_multiplayer_realtime = 2131099947;
        public final static int mode_multiplayer_turnbased = 2131099948;
        public final static int mode_new_realtime = 2131099949;
        public final static int mode_new_turnbased = 2131099950;
        public final static int mode_play_options = 2131099951;
        public final static int mode_select_opponents = 2131099952;
        public final static int mode_single_player = 2131099953;
        public final static int mode_songs_unlocked = 2131099954;
        public final static int mode_unlock_all = 2131099955;
        public final static int mode_wait_invitation = 2131099956;
        /**
         * Assigned 2131099957 in the static block, between the mode_ strings and rate_earned_songs
         * at 2131099958.
         */
        public final static int network_error_operation_failed;
        /**
         * The rate_ strings hold 2131099958 through 2131099963, in alphabetical order.
         */
        public final static int rate_earned_songs = 2131099958;
        public final static int rate_later = 2131099959;
        public final static int rate_message = 2131099960;
        public final static int rate_no_thanks = 2131099961;
        public final static int rate_now = 2131099962;
        public final static int rate_title = 2131099963;
        /**
         * The scorer_ strings fill 2131099964 through 2131100001 in alphabetical order, running
         * from scorer_abandon_keep to scorer_turn_yours.
         */
        public final static int scorer_abandon_keep = 2131099964;
        public final static int scorer_abandon_message = 2131099965;
        public final static int scorer_abandon_title = 2131099966;
        public final static int scorer_abandon_yes = 2131099967;
        public final static int scorer_close_turn_fail_message = 2131099968;
        public final static int scorer_close_turn_message = 2131099969;
        public final static int scorer_close_turn_title = 2131099970;
        public final static int scorer_exit = 2131099971;
        public final static int scorer_exit_message = 2131099972;
        public final static int scorer_exit_title = 2131099973;
        public final static int scorer_failures = 2131099974;
        public final static int scorer_game_over = 2131099975;
        public final static int scorer_hits = 2131099976;
        public final static int scorer_play = 2131099977;
        public final static int scorer_played_songs = 2131099978;
        public final static int scorer_points = 2131099979;
        public final static int scorer_share = 2131099980;
        public final static int scorer_shared_android_app = 2131099981;
        public final static int scorer_shared_back = 2131099982;
        public final static int scorer_shared_cannot_photos = 2131099983;
        public final static int scorer_shared_guessed = 2131099984;
        public final static int scorer_shared_message = 2131099985;
        public final static int scorer_shared_my_score = 2131099986;
        public final static int scorer_shared_points = 2131099987;
        public final static int scorer_shared_publish = 2131099988;
        public final static int scorer_shared_publish_now = 2131099989;
        public final static int scorer_shared_send_now = 2131099990;
        public final static int scorer_shared_take_photo = 2131099991;
        public final static int scorer_title = 2131099992;
        public final static int scorer_turn_completed = 2131099993;
        public final static int scorer_turn_gameover = 2131099994;
        public final static int scorer_turn_goal = 2131099995;
        public final static int scorer_turn_of = 2131099996;
        public final static int scorer_turn_round = 2131099997;
        public final static int scorer_turn_waiting = 2131099998;
        public final static int scorer_turn_waiting_players = 2131099999;
        public final static int scorer_turn_winner_is = 2131100000;
        public final static int scorer_turn_yours = 2131100001;
        /**
         * The song_ strings hold 2131100002 through 2131100012. song_continue has a ViewIds
         * namesake at 2131493090.
         */
        public final static int song_continue = 2131100002;
        public final static int song_get_ready = 2131100003;
        public final static int song_got_it = 2131100004;
        public final static int song_help_tools_message = 2131100005;
        public final static int song_help_tools_noagain = 2131100006;
        public final static int song_help_tools_title = 2131100007;
        public final static int song_play = 2131100008;
        public final static int song_sec = 2131100009;
        public final static int song_skip_waiting = 2131100010;
        public final static int song_waiting = 2131100011;
        public final static int song_watch = 2131100012;
        /**
         * Assigned 2131100013 in the static block, between song_watch at 2131100012 and the first
         * store_product_ value at 2131100014.
         */
        public final static int status_multiplayer_error_not_trusted_tester;
        /**
         * These five store_ strings are in the upper run, 2131100114 through 2131100118.
         * store_picture_title, at 2131100118, is the highest string value. They are listed before
         * the store_product_ fields, whose values are lower.
         */
        public final static int store_all_games = 2131100114;
        public final static int store_link = 2131100115;
        public final static int store_link_gals = 2131100116;
        public final static int store_picture_message = 2131100117;
        public final static int store_picture_title = 2131100118;
        /**
         * The store_product_ titles hold 11 consecutive lower-run values, 2131100014 through
         * 2131100024, one for each name from 2khits to top2016 in text order.
         */
        public final static int store_product_album_2khits_title = 2131100014;
        public final static int store_product_album_80shits_title = 2131100015;
        public final static int store_product_album_90shits_title = 2131100016;
        public final static int store_product_album_all_title = 2131100017;
        public final static int store_product_album_bachata_title = 2131100018;
        public final static int store_product_album_beatles_title = 2131100019;
        public final static int store_product_album_mjackson_title = 2131100020;
        public final static int store_product_album_modernpop_title = 2131100021;
        public final static int store_product_album_spain80s_title = 2131100022;
        public final static int store_product_album_spanish90s_title = 2131100023;
        public final static int store_product_album_top2016_title = 2131100024;
        /**
         * Assigned 2131100025. Together with wallet_buy_button_place_holder at 2131100026, it
         * closes the lower run just below the upper run's start at 2131100027.
         */
        public final static int unexpected_status;
        public final static int wallet_buy_button_place_holder = 2131100026;

        static {
            // These twenty assignments cover every StringIds field declared without a value, in
            // the same name order as the declarations. They run once, on the first active use of
            // StringIds. Reading one of the inline constants does not trigger that run, while
            // reading any of these twenty does.
            client_reconnect_required = 2131099747;
            // This is the only value in the block that lands in the upper run. 2131100048 sits
            // between facebook_app_id at 2131100047 and the first lb_ ident at 2131100049.
            gamehelper_app_misconfigured = 2131100048;
            gamehelper_license_failed = 2131099760;
            gamehelper_sign_in_failed = 2131099761;
            gamehelper_unknown_error = 2131099762;
            gameservices_ach_not_avail = 2131099763;
            gameservices_disconnected = 2131099765;
            gameservices_game_left = 2131099766;
            gameservices_invitation_accepted = 2131099767;
            gameservices_invitation_sent = 2131099768;
            gameservices_leader_not_avail = 2131099769;
            gameservices_signout = 2131099773;
            gameservices_starting_game = 2131099774;
            internal_error = 2131099775;
            // The three match_error_ values, 2131099925 through 2131099927, fill the gap between
            // match_download_retry at 2131099924 and match_getmore_message at 2131099928.
            match_error_already_rematched = 2131099925;
            match_error_inactive_match = 2131099926;
            match_error_locally_modified = 2131099927;
            network_error_operation_failed = 2131099957;
            status_multiplayer_error_not_trusted_tester = 2131100013;
            // Last assignment of the block. 2131100025 keeps the lower run unbroken up to
            // wallet_buy_button_place_holder at 2131100026.
            unexpected_status = 2131100025;
        }
    }
}
