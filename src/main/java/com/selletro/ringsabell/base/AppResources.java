/*
 * Wraps the generated R ids in nested classes so callers write, for example,
 * AppResources.IdRes.mode_back instead of R.id.mode_back. Each field is a static final int that
 * holds the R field of the same name, and the class has no other state or logic. Two groups,
 * string and drawable, reuse R's own lowercase class names. A name can appear under more than one
 * kind, such as share_photo as both a view id and a drawable; those are different ids.
 */
package com.selletro.ringsabell.base;

import com.selletro.ringsabell.base.R;

/**
 * Resource ids the game reads by name. Each constant is the id that aapt generates in R, grouped by
 * the kind of resource.
 */
public final class AppResources {
	/** Strings. */
	public static final class StringRes {
		/**
		 * This field is the int id of a string resource, not the id text itself.
		 * Resources.getString with this value returns the text, and the same holds for
		 * facebook_app_id.
		 */
		public static final int ads_app_id = R.string.ads_app_id;
		public static final int ads_unlocked_song = R.string.ads_unlocked_song;
		public static final int app_name = R.string.app_name;
		public static final int difficulty_help_message = R.string.difficulty_help_message;
		public static final int difficulty_help_title = R.string.difficulty_help_title;
		public static final int difficulty_locked_difficult_message = R.string.difficulty_locked_difficult_message;
		public static final int difficulty_locked_difficult_title = R.string.difficulty_locked_difficult_title;
		public static final int difficulty_locked_master_message = R.string.difficulty_locked_master_message;
		public static final int difficulty_locked_master_title = R.string.difficulty_locked_master_title;
		public static final int facebook_app_id = R.string.facebook_app_id;
		/**
		 * Every group keeps its entries sorted by name, so a new entry has one place to go. The
		 * values are whatever aapt assigned in this build, and ids can change when resources are
		 * added or removed, so these ints should not be written into saved games or preferences.
		 */
		public static final int main_exit_download = R.string.main_exit_download;
		public static final int main_exit_game = R.string.main_exit_game;
		public static final int main_exit_now = R.string.main_exit_now;
		public static final int main_exit_visit = R.string.main_exit_visit;
		public static final int main_share_message = R.string.main_share_message;
		public static final int match_all_players_gone = R.string.match_all_players_gone;
		public static final int match_audio_needs_internet = R.string.match_audio_needs_internet;
		public static final int match_download_abort = R.string.match_download_abort;
		public static final int match_download_failed = R.string.match_download_failed;
		public static final int match_download_problem = R.string.match_download_problem;
		public static final int match_download_retry = R.string.match_download_retry;
		/**
		 * match_getmore_noagain and match_getmore_ok also appear in the string group below. Both
		 * copies read the same R.string field and so hold the same id, so either may be used.
		 */
		public static final int match_getmore_noagain = R.string.match_getmore_noagain;
		public static final int match_getmore_ok = R.string.match_getmore_ok;
		public static final int match_invitation_notif = R.string.match_invitation_notif;
		public static final int match_no_internet = R.string.match_no_internet;
		public static final int match_playing_with_noif = R.string.match_playing_with_noif;
		public static final int match_turn_other_match = R.string.match_turn_other_match;
		public static final int match_your_turn_notif = R.string.match_your_turn_notif;
		public static final int mode_all_albums = R.string.mode_all_albums;
		public static final int mode_all_albums_english = R.string.mode_all_albums_english;
		public static final int mode_all_albums_spanish = R.string.mode_all_albums_spanish;
		public static final int mode_auto_match = R.string.mode_auto_match;
		public static final int mode_new_realtime = R.string.mode_new_realtime;
		public static final int mode_new_turnbased = R.string.mode_new_turnbased;
		public static final int mode_select_opponents = R.string.mode_select_opponents;
		/**
		 * IdRes also has a mode_songs_unlocked, read from R.id. It is a different int from this
		 * string id, so the group, not the name, decides which resource is meant.
		 */
		public static final int mode_songs_unlocked = R.string.mode_songs_unlocked;
		/**
		 * scorer_abandon_keep and scorer_abandon_yes are also copied in the string group below,
		 * with equal values.
		 */
		public static final int scorer_abandon_keep = R.string.scorer_abandon_keep;
		public static final int scorer_abandon_message = R.string.scorer_abandon_message;
		public static final int scorer_abandon_title = R.string.scorer_abandon_title;
		public static final int scorer_abandon_yes = R.string.scorer_abandon_yes;
		public static final int scorer_close_turn_fail_message = R.string.scorer_close_turn_fail_message;
		public static final int scorer_close_turn_message = R.string.scorer_close_turn_message;
		public static final int scorer_close_turn_title = R.string.scorer_close_turn_title;
		public static final int scorer_game_over = R.string.scorer_game_over;
		public static final int scorer_play = R.string.scorer_play;
		public static final int scorer_shared_android_app = R.string.scorer_shared_android_app;
		public static final int scorer_shared_cannot_photos = R.string.scorer_shared_cannot_photos;
		public static final int scorer_shared_message = R.string.scorer_shared_message;
		public static final int scorer_shared_my_score = R.string.scorer_shared_my_score;
		public static final int scorer_turn_completed = R.string.scorer_turn_completed;
		public static final int scorer_turn_gameover = R.string.scorer_turn_gameover;
		/**
		 * scorer_turn_goal, scorer_turn_of and scorer_turn_round are also names in IdRes. There
		 * they are view ids with other values, and an int from the wrong group is not caught by
		 * the compiler.
		 */
		public static final int scorer_turn_goal = R.string.scorer_turn_goal;
		public static final int scorer_turn_of = R.string.scorer_turn_of;
		public static final int scorer_turn_round = R.string.scorer_turn_round;
		public static final int scorer_turn_waiting = R.string.scorer_turn_waiting;
		public static final int scorer_turn_waiting_players = R.string.scorer_turn_waiting_players;
		public static final int scorer_turn_winner_is = R.string.scorer_turn_winner_is;
		public static final int scorer_turn_yours = R.string.scorer_turn_yours;
		public static final int song_sec = R.string.song_sec;
		public static final int store_all_games = R.string.store_all_games;
		public static final int store_link = R.string.store_link;
		/**
		 * These eleven product title strings do not all match the pack drawable names: this one is
		 * album_mjackson, while DrawableRes has pack_michaeljackson. Code that pairs a title with
		 * a pack image therefore cannot build one name from the other by editing text.
		 */
		public static final int store_product_album_2khits_title = R.string.store_product_album_2khits_title;
		public static final int store_product_album_80shits_title = R.string.store_product_album_80shits_title;
		public static final int store_product_album_90shits_title = R.string.store_product_album_90shits_title;
		public static final int store_product_album_all_title = R.string.store_product_album_all_title;
		public static final int store_product_album_bachata_title = R.string.store_product_album_bachata_title;
		public static final int store_product_album_beatles_title = R.string.store_product_album_beatles_title;
		public static final int store_product_album_mjackson_title = R.string.store_product_album_mjackson_title;
		public static final int store_product_album_modernpop_title = R.string.store_product_album_modernpop_title;
		public static final int store_product_album_spain80s_title = R.string.store_product_album_spain80s_title;
		public static final int store_product_album_spanish90s_title = R.string.store_product_album_spanish90s_title;
		public static final int store_product_album_top2016_title = R.string.store_product_album_top2016_title;
	}

	/** View ids. */
	public static final class IdRes {
		/**
		 * View ids come from R.id, a single space shared by all layouts. The prefixes ads_,
		 * difficulty_, mode_, scorer_, select_ and share_ are only part of the names. findViewById
		 * finds an id only in a view tree that contains it, and returns null otherwise.
		 */
		public static final int ads_banner1 = R.id.ads_banner1;
		public static final int ads_continue = R.id.ads_continue;
		public static final int difficulty_back = R.id.difficulty_back;
		public static final int difficulty_left_corner_image = R.id.difficulty_left_corner_image;
		public static final int difficulty_left_corner_text = R.id.difficulty_left_corner_text;
		public static final int difficulty_option1_button = R.id.difficulty_option1_button;
		public static final int difficulty_option1_image = R.id.difficulty_option1_image;
		public static final int difficulty_option2_button = R.id.difficulty_option2_button;
		public static final int difficulty_option2_image = R.id.difficulty_option2_image;
		public static final int difficulty_option3_button = R.id.difficulty_option3_button;
		public static final int difficulty_option3_image = R.id.difficulty_option3_image;
		public static final int difficulty_options_panel = R.id.difficulty_options_panel;
		public static final int difficulty_pack = R.id.difficulty_pack;
		public static final int difficulty_right_corner_image = R.id.difficulty_right_corner_image;
		public static final int difficulty_right_corner_text = R.id.difficulty_right_corner_text;
		public static final int mode_back = R.id.mode_back;
		public static final int mode_left_corner_image = R.id.mode_left_corner_image;
		public static final int mode_left_corner_text = R.id.mode_left_corner_text;
		public static final int mode_multiplayer_realtime = R.id.mode_multiplayer_realtime;
		public static final int mode_multiplayer_turnbased = R.id.mode_multiplayer_turnbased;
		public static final int mode_options_panel = R.id.mode_options_panel;
		public static final int mode_pack = R.id.mode_pack;
		public static final int mode_right_corner_image = R.id.mode_right_corner_image;
		public static final int mode_right_corner_text = R.id.mode_right_corner_text;
		public static final int mode_singleplayer = R.id.mode_singleplayer;
		public static final int mode_songs_unlocked = R.id.mode_songs_unlocked;
		public static final int mode_unlock = R.id.mode_unlock;
		public static final int mode_waiting = R.id.mode_waiting;
		public static final int scorer_multi_left_corner = R.id.scorer_multi_left_corner;
		public static final int scorer_turn_achievements = R.id.scorer_turn_achievements;
		public static final int scorer_turn_current = R.id.scorer_turn_current;
		/**
		 * The scorer_turn_entry_ ids share their prefix with the lo_scorer_turn_entry layout. When
		 * a layout is inflated several times, every copy carries the same ids, and findViewById on
		 * a shared parent returns the first match. Look these ids up on the inflated copy itself.
		 */
		public static final int scorer_turn_entry_led = R.id.scorer_turn_entry_led;
		public static final int scorer_turn_entry_partial = R.id.scorer_turn_entry_partial;
		public static final int scorer_turn_entry_player = R.id.scorer_turn_entry_player;
		public static final int scorer_turn_entry_points = R.id.scorer_turn_entry_points;
		public static final int scorer_turn_entry_position = R.id.scorer_turn_entry_position;
		public static final int scorer_turn_exit = R.id.scorer_turn_exit;
		public static final int scorer_turn_goal = R.id.scorer_turn_goal;
		public static final int scorer_turn_leaderboards = R.id.scorer_turn_leaderboards;
		public static final int scorer_turn_list = R.id.scorer_turn_list;
		public static final int scorer_turn_metal_base = R.id.scorer_turn_metal_base;
		public static final int scorer_turn_next_round = R.id.scorer_turn_next_round;
		public static final int scorer_turn_of = R.id.scorer_turn_of;
		public static final int scorer_turn_play = R.id.scorer_turn_play;
		public static final int scorer_turn_round = R.id.scorer_turn_round;
		public static final int scorer_turn_share = R.id.scorer_turn_share;
		public static final int scorer_turn_title = R.id.scorer_turn_title;
		public static final int scorer_turn_youtube = R.id.scorer_turn_youtube;
		public static final int select_achievements = R.id.select_achievements;
		public static final int select_album_gallery = R.id.select_album_gallery;
		public static final int select_exit = R.id.select_exit;
		public static final int select_facebook = R.id.select_facebook;
		public static final int select_leaderboards = R.id.select_leaderboards;
		public static final int select_left_corner_image = R.id.select_left_corner_image;
		public static final int select_left_corner_text = R.id.select_left_corner_text;
		public static final int select_live_notifier = R.id.select_live_notifier;
		public static final int select_marker_bottom = R.id.select_marker_bottom;
		public static final int select_marker_holder = R.id.select_marker_holder;
		public static final int select_marker_top = R.id.select_marker_top;
		public static final int select_metal_base = R.id.select_metal_base;
		public static final int select_my_live_invitations = R.id.select_my_live_invitations;
		public static final int select_my_turn_matches = R.id.select_my_turn_matches;
		public static final int select_new_match_text = R.id.select_new_match_text;
		public static final int select_right_corner_image = R.id.select_right_corner_image;
		public static final int select_right_corner_text = R.id.select_right_corner_text;
		public static final int select_share = R.id.select_share;
		public static final int select_signin_holder = R.id.select_signin_holder;
		public static final int select_star = R.id.select_star;
		public static final int select_turn_notifier = R.id.select_turn_notifier;
		public static final int share_back = R.id.share_back;
		public static final int share_options_holder = R.id.share_options_holder;
		/**
		 * DrawableRes also has share_photo. The two ints come from R.id and R.drawable and differ,
		 * so setImageResource needs the DrawableRes value and findViewById needs this one.
		 */
		public static final int share_photo = R.id.share_photo;
		public static final int share_send_facebook = R.id.share_send_facebook;
		public static final int share_send_others = R.id.share_send_others;
		public static final int share_take_photo = R.id.share_take_photo;
		public static final int share_title = R.id.share_title;
	}

	/** Layouts. */
	public static final class LayoutRes {
		/**
		 * Layout names match the files exactly, lo_dificulty_menu included. Renaming a layout file
		 * renames its R field, and this line stops compiling until it is changed to match.
		 */
		public static final int lo_ads_fullscreen = R.layout.lo_ads_fullscreen;
		public static final int lo_album_select = R.layout.lo_album_select;
		public static final int lo_dificulty_menu = R.layout.lo_dificulty_menu;
		public static final int lo_mode_menu = R.layout.lo_mode_menu;
		public static final int lo_scorer_turn = R.layout.lo_scorer_turn;
		public static final int lo_scorer_turn_entry = R.layout.lo_scorer_turn_entry;
		public static final int lo_share_screen = R.layout.lo_share_screen;
	}

	/** Drawables. */
	public static final class DrawableRes {
		/**
		 * cassette_2 and game_background_2 are in the drawable group at the end, not here. Each
		 * set of three numbered variants is split across two classes, so code that picks one by
		 * number must read from both.
		 */
		public static final int cassette_1 = R.drawable.cassette_1;
		public static final int cassette_3 = R.drawable.cassette_3;
		public static final int game_background_1 = R.drawable.game_background_1;
		public static final int game_background_3 = R.drawable.game_background_3;
		public static final int ic_launcher = R.drawable.ic_launcher;
		/**
		 * Eight LED colours follow, each with four drawables (off, off_cross, on and on_check),
		 * making 32 fields from led_blue_off to led_yellow_on_check.
		 */
		public static final int led_blue_off = R.drawable.led_blue_off;
		public static final int led_blue_off_cross = R.drawable.led_blue_off_cross;
		public static final int led_blue_on = R.drawable.led_blue_on;
		public static final int led_blue_on_check = R.drawable.led_blue_on_check;
		public static final int led_cyan_off = R.drawable.led_cyan_off;
		public static final int led_cyan_off_cross = R.drawable.led_cyan_off_cross;
		public static final int led_cyan_on = R.drawable.led_cyan_on;
		public static final int led_cyan_on_check = R.drawable.led_cyan_on_check;
		public static final int led_green_off = R.drawable.led_green_off;
		public static final int led_green_off_cross = R.drawable.led_green_off_cross;
		public static final int led_green_on = R.drawable.led_green_on;
		public static final int led_green_on_check = R.drawable.led_green_on_check;
		public static final int led_lime_off = R.drawable.led_lime_off;
		public static final int led_lime_off_cross = R.drawable.led_lime_off_cross;
		public static final int led_lime_on = R.drawable.led_lime_on;
		public static final int led_lime_on_check = R.drawable.led_lime_on_check;
		public static final int led_orange_off = R.drawable.led_orange_off;
		public static final int led_orange_off_cross = R.drawable.led_orange_off_cross;
		public static final int led_orange_on = R.drawable.led_orange_on;
		public static final int led_orange_on_check = R.drawable.led_orange_on_check;
		public static final int led_pink_off = R.drawable.led_pink_off;
		public static final int led_pink_off_cross = R.drawable.led_pink_off_cross;
		public static final int led_pink_on = R.drawable.led_pink_on;
		public static final int led_pink_on_check = R.drawable.led_pink_on_check;
		public static final int led_red_off = R.drawable.led_red_off;
		public static final int led_red_off_cross = R.drawable.led_red_off_cross;
		public static final int led_red_on = R.drawable.led_red_on;
		public static final int led_red_on_check = R.drawable.led_red_on_check;
		public static final int led_yellow_off = R.drawable.led_yellow_off;
		public static final int led_yellow_off_cross = R.drawable.led_yellow_off_cross;
		public static final int led_yellow_on = R.drawable.led_yellow_on;
		public static final int led_yellow_on_check = R.drawable.led_yellow_on_check;
		/**
		 * Ten pack_ drawables come before the three packall ones. In this sort, pack_top2016 comes
		 * before packall because '_' sorts before lowercase letters.
		 */
		public static final int pack_2khits = R.drawable.pack_2khits;
		public static final int pack_80shits = R.drawable.pack_80shits;
		public static final int pack_90shits = R.drawable.pack_90shits;
		public static final int pack_bachata = R.drawable.pack_bachata;
		public static final int pack_beatles = R.drawable.pack_beatles;
		public static final int pack_michaeljackson = R.drawable.pack_michaeljackson;
		public static final int pack_modernpop = R.drawable.pack_modernpop;
		public static final int pack_spain80s = R.drawable.pack_spain80s;
		public static final int pack_spanish90s = R.drawable.pack_spanish90s;
		public static final int pack_top2016 = R.drawable.pack_top2016;
		public static final int packall = R.drawable.packall;
		public static final int packall_englishsongs = R.drawable.packall_englishsongs;
		public static final int packall_spanishsongs = R.drawable.packall_spanishsongs;
		public static final int ringsabell_icon_notif = R.drawable.ringsabell_icon_notif;
		public static final int ringsabell_logo = R.drawable.ringsabell_logo;
		public static final int share_photo = R.drawable.share_photo;
	}

	/** Animations. */
	public static final class AnimRes {
		/**
		 * Animation ids come from R.anim and are loaded with AnimationUtils.loadAnimation(context,
		 * id). Every field here is a plain int, so passing an id from another group compiles and
		 * fails only when it runs.
		 */
		public static final int anim_ads_button = R.anim.anim_ads_button;
		public static final int anim_album_gallery = R.anim.anim_album_gallery;
		public static final int anim_album_star = R.anim.anim_album_star;
		public static final int anim_arriving_purchase = R.anim.anim_arriving_purchase;
		public static final int anim_bouncing_button = R.anim.anim_bouncing_button;
		public static final int anim_mode_options = R.anim.anim_mode_options;
		public static final int anim_notifier = R.anim.anim_notifier;
		public static final int anim_scorer_in = R.anim.anim_scorer_in;
		public static final int anim_scorer_out = R.anim.anim_scorer_out;
		public static final int anim_scorer_table = R.anim.anim_scorer_table;
		public static final int anim_your_turn = R.anim.anim_your_turn;
	}

	/** Raw files, used as resource URIs. */
	public static final class RawRes {
		/**
		 * snd_get_ready and snd_bg_music_start both come from R.raw, yet sit in two groups. Moving
		 * one to the other group changes only the Java name callers use, not the id.
		 */
		public static final int snd_get_ready = R.raw.snd_get_ready;
	}

	/** Music tracks for SoundManager.playMusic. */
	public static final class SoundRes {
		public static final int snd_bg_music_start = R.raw.snd_bg_music_start;
	}

	/** Strings, as SingleMatch names them. */
	public static final class string {
		/**
		 * Because the class name is lowercase like R's, AppResources.string.match_resume and
		 * R.string.match_resume name the same id. Eight of these twelve names appear only in this
		 * group.
		 */
		public static final int match_getmore_message = R.string.match_getmore_message;
		public static final int match_getmore_noagain = R.string.match_getmore_noagain;
		public static final int match_getmore_ok = R.string.match_getmore_ok;
		public static final int match_getmore_title = R.string.match_getmore_title;
		public static final int match_in_progress = R.string.match_in_progress;
		public static final int match_in_progress_message = R.string.match_in_progress_message;
		public static final int match_restart = R.string.match_restart;
		public static final int match_resume = R.string.match_resume;
		public static final int scorer_abandon_keep = R.string.scorer_abandon_keep;
		public static final int scorer_abandon_yes = R.string.scorer_abandon_yes;
		public static final int scorer_exit_message = R.string.scorer_exit_message;
		public static final int scorer_exit_title = R.string.scorer_exit_title;
	}

	/** Drawables, as SingleMatch names them. */
	public static final class drawable {
		/**
		 * These fields hold the values of R.drawable.cassette_2 and R.drawable.game_background_2.
		 * With the _1 and _3 entries in DrawableRes, they complete the two sets of three.
		 */
		public static final int cassette_2 = R.drawable.cassette_2;
		public static final int game_background_2 = R.drawable.game_background_2;
	}
}
