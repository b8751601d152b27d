/*
 * Tests the games-services side of the app through GamesService, whose static state is reset
 * before each test and which the tests query for unlocks, scores and the screens asked for. The
 * tests tap the sign-in view inside select_signin_holder and the achievement and leaderboard
 * buttons, and they play a whole single-player match, reading the right answer from the current
 * screen's match through reflection. They also push changes through the GameCenterClient from
 * GameCenterManager.getCurrent, and feed notification intents back through controller.newIntent.
 * Each check of a service screen takes one started-for-result intent from Robolectric's shadow
 * activity, so the checks must follow the order of the requests.
 */
package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.google.android.gms.games.GamesService;
import com.selletro.gamecenter.AchievementSet.AchievementCode;
import com.selletro.gamecenter.GameCenterClient;
import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.google.ResourceIds;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.match.MultiplayerMatch;
import com.selletro.ringsabell.base.match.turn.TurnMatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/** Game services: sign-in view, service screens, unlocks and scores, notifications and their intents. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends AppTestBase {
	@Before
	public void resetService() {
		// GamesService is used through static calls, so its state is cleared before each test.
		GamesService.reset();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private GameCenterClient client() {
		return GameCenterManager.getCurrent();
	}

	/** The action of the next screen started for a result, null if none. */
	private String nextScreen() {
		// Takes the oldest intent started for a result and not yet read; the queue yields null
		// when it is empty.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent.getAction();
	}

	private View signInView(int id) {
		return activity.findViewById(IdRes.select_signin_holder).findViewById(id);
	}

	@Test
	public void signInViewSignsOutAndInAgain() {
		launch();
		ShadowLooper.idleMainLooper();
		// Right after launch and idling the player is signed in without a tap, so sign-out shows
		// and sign-in is hidden.
		assertTrue(client().isSignedIn());
		assertEquals(GamesService.PLAYER_ID, client().getPlayerId());
		assertEquals(View.VISIBLE, signInView(ResourceIds.ViewIds.gameservices_signout).getVisibility());
		assertEquals(View.GONE, signInView(ResourceIds.ViewIds.gameservices_signin).getVisibility());

		signInView(ResourceIds.ViewIds.gameservices_signout).performClick();
		assertFalse(client().isSignedIn());
		assertNull(client().getPlayerId());
		assertEquals(View.VISIBLE, signInView(ResourceIds.ViewIds.gameservices_signin).getVisibility());

		// A sign-in tap shows the cancel button at once; the sign-in itself completes only once
		// the looper runs.
		signInView(ResourceIds.ViewIds.gameservices_signin).performClick();
		assertEquals(View.VISIBLE, signInView(ResourceIds.ViewIds.gameservices_cancel).getVisibility());
		ShadowLooper.idleMainLooper();
		assertTrue(client().isSignedIn());
		assertEquals(View.VISIBLE, signInView(ResourceIds.ViewIds.gameservices_signout).getVisibility());
	}

	@Test
	public void albumButtonsShowAchievementsAndAllLeaderboards() {
		launch();
		ShadowLooper.idleMainLooper();
		activity.findViewById(IdRes.select_achievements).performClick();
		assertEquals(GamesService.SHOW_ACHIEVEMENTS, nextScreen());
		idle(2500);
		activity.findViewById(IdRes.select_leaderboards).performClick();
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesService.SHOW_LEADERBOARD, board.intent.getAction());
		// Without a leaderboard_id extra the request covers all leaderboards instead of one.
		assertFalse(board.intent.hasExtra("leaderboard_id"));
	}

	/** A request while signed out signs in first and is done then; a cancelled sign-in drops it. */
	@Test
	public void signedOutRequestSignsInFirst() {
		launch();
		ShadowLooper.idleMainLooper();
		// Signed out, the achievements tap starts a sign-in instead of the screen. Cancelling that
		// sign-in drops the request, so nothing is started even after idling.
		signInView(ResourceIds.ViewIds.gameservices_signout).performClick();
		activity.findViewById(IdRes.select_achievements).performClick();
		assertNull(nextScreen());
		signInView(ResourceIds.ViewIds.gameservices_cancel).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(client().isSignedIn());
		assertNull(nextScreen());

		idle(2500);
		// A leaderboard tap while still signed out also waits for a sign-in; once the looper lets
		// it complete, the leaderboard screen is started.
		activity.findViewById(IdRes.select_leaderboards).performClick();
		assertNull(nextScreen());
		ShadowLooper.idleMainLooper();
		assertTrue(client().isSignedIn());
		assertEquals(GamesService.SHOW_LEADERBOARD, nextScreen());
	}

	/**
	 * Reads a private field by name, walking from the object's class up through its superclasses,
	 * because getDeclaredField only sees fields the class itself declares; it throws
	 * NoSuchFieldException when no class has the field.
	 */
	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Idles the main looper (the app's threads run meanwhile) until the view shows enabled, at most 60 s. */
	private void waitShown(int id) throws InterruptedException {
		// The deadline uses real time, because idle moves only Robolectric's clock. Each pass
		// sleeps 20 ms of real time and idles 100 ms of virtual time.
		long end = System.currentTimeMillis() + 60000;
		while (!shownEnabled(activity.findViewById(id)) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle(100);
		}
		// When the 60 s run out, this assertion fails the test.
		assertTrue(shownEnabled(activity.findViewById(id)));
	}

	private static boolean shownEnabled(View view) {
		// isShown is true only when the view and each of its ancestors are visible and the view is
		// attached to a window.
		return view != null && view.isShown() && view.isEnabled();
	}

	private static final int[] ANSWERS = { R.id.song_answer1, R.id.song_answer2, R.id.song_answer3,
			R.id.song_answer4, R.id.song_answer5, R.id.song_answer6 };

	/** Plays one song: waits for the answers, taps the right one or a wrong one, waits for the scorer panel. */
	private void answer(boolean right) throws Exception {
		waitShown(R.id.song_answer1);
		// Follows activity.screen, then its match, then choices and songId; choices[i] is the song
		// on the button ANSWERS[i].
		Object match = field(field(activity, "screen"), "match");
		int[] choices = (int[]) field(match, "choices");
		int songId = (Integer) field(match, "songId");
		for (int i = 0; i < 6; i++) {
			// Clicks the first button whose match against songId equals right. With choices {4, 7,
			// ...} and songId 4, right taps song_answer1 and wrong taps song_answer2.
			if ((choices[i] == songId) == right) {
				activity.findViewById(ANSWERS[i]).performClick();
				break;
			}
		}
		waitShown(R.id.scorer_single_share);
		idle(1000);
	}

	@Test
	public void singleMatchUnlocksAndScoresAndItsPanelShowsTheBoard() throws Exception {
		launch();
		ShadowLooper.idleMainLooper();
		Gallery gallery = (Gallery) activity.findViewById(IdRes.select_album_gallery);
		// the all-albums pack
		gallery.performItemClick(gallery.getAdapter().getView(10, null, gallery), 10, 10);
		activity.findViewById(IdRes.mode_singleplayer).performClick();
		// Difficulty option 1 and the dialog's negative button start the match; the board read
		// later is the moderate one.
		activity.findViewById(IdRes.difficulty_option1_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Three right answers in a row, with play tapped between songs, unlock ach_in_a_row_3.
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				activity.findViewById(R.id.scorer_single_play).performClick();
			}
			answer(true);
		}
		assertTrue(GamesService.isUnlocked("ach_in_a_row_3"));
		activity.findViewById(R.id.scorer_single_achievements).performClick();
		assertEquals(GamesService.SHOW_ACHIEVEMENTS, nextScreen());
		idle(1000);
		activity.findViewById(R.id.scorer_single_leaderboards).performClick();
		assertEquals("lb_score_packall_single_moderate",
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
		// Three songs in, the board holds no score from this match yet.
		assertNull(GamesService.getScore("lb_score_packall_single_moderate"));
		idle(1000);
		// Eight more songs follow, each answered wrong; only after them does the board hold a
		// score, 300.
		for (int i = 0; i < 8; i++) {
			activity.findViewById(R.id.scorer_single_play).performClick();
			answer(false);
		}
		assertEquals(Long.valueOf(300), GamesService.getScore("lb_score_packall_single_moderate"));
	}

	/** A pushed change reaches the service only while signed in, and never signs the player in. */
	@Test
	public void unlocksAndScoresArePushedWhileSignedIn() {
		launch();
		ShadowLooper.idleMainLooper();
		signInView(ResourceIds.ViewIds.gameservices_signout).performClick();
		// The progress and the score of 500 pushed while signed out stay off the service, even
		// after the looper runs.
		client().achievement(AchievementCode.ACH_WIN_TURN_MATCH).setProgress(100);
		client().getLeaderboard(LeaderboardCode.LB_SCORE_PACKALL_TURN).submitScore(500);
		ShadowLooper.idleMainLooper();
		assertFalse(client().isSignedIn());
		assertFalse(GamesService.isUnlocked("ach_win_turn_match"));
		assertNull(GamesService.getScore("lb_score_packall_turn"));

		signInView(ResourceIds.ViewIds.gameservices_signin).performClick();
		ShadowLooper.idleMainLooper();
		// Once signed in, both pushes reach the service at once, with no idling between the call
		// and the check.
		client().achievement(AchievementCode.ACH_WIN_TURN_MATCH).setProgress(100);
		client().getLeaderboard(LeaderboardCode.LB_SCORE_PACKALL_TURN).submitScore(700);
		assertTrue(GamesService.isUnlocked("ach_win_turn_match"));
		assertEquals(Long.valueOf(700), GamesService.getScore("lb_score_packall_turn"));
	}

	/**
	 * Finds the notification posted under the id, fails if there is none, and returns the intent
	 * that its content PendingIntent saved.
	 */
	private Intent tap(int notificationId) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(notificationId);
		assertNotNull(notification);
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void invitationAndTurnNotificationsKeepTheirIdsAndOpenTheInboxes() {
		launch();
		ShadowLooper.idleMainLooper();
		// One invitation stays pending and a second one is accepted into a match; after idling,
		// the album screen's live notifier shows.
		GamesService.invite("friend", 0, 1);
		String matchId = GamesService.accept(GamesService.invite("rival", 1, 1).id);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.select_live_notifier).getVisibility());
		// the rival's turn comes while the app is in the background
		controller.pause();
		// The turn is passed to the local player's participant id in that match.
		String me = GamesService.match(matchId).getParticipantId(GamesService.PLAYER_ID);
		GamesService.takeTurn("rival", matchId, "{}".getBytes(), me);
		ShadowLooper.idleMainLooper();
		controller.resume();

		Intent turn = tap(TurnMatch.TURN_NOTIFICATION_ID);
		assertEquals("INCOMING_TURN", turn.getAction());
		// newIntent hands the notification's INCOMING_TURN intent to the running activity as a tap
		// would, and the match inbox is then asked for.
		controller.newIntent(turn);
		ShadowLooper.idleMainLooper();
		assertEquals(GamesService.SHOW_MATCHES, nextScreen());

		// The invitation notification, under MultiplayerMatch.NOTIFICATION_ID, leads to the
		// invitations inbox.
		controller.newIntent(tap(MultiplayerMatch.NOTIFICATION_ID));
		ShadowLooper.idleMainLooper();
		assertEquals(GamesService.SHOW_INVITATIONS, nextScreen());
	}

	/** Back from the mode screen, only the album screen now shown answers an invitation. */
	@Test
	public void onlyTheShownAlbumScreenListens() {
		launch();
		ShadowLooper.idleMainLooper();
		// first keeps the notifier view of the first album screen; back from album 0's mode
		// screen, the notifier is looked up again by id.
		View first = activity.findViewById(IdRes.select_live_notifier);
		Gallery gallery = (Gallery) activity.findViewById(IdRes.select_album_gallery);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		activity.onBackPressed();
		GamesService.invite("friend", 0, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.select_live_notifier).getVisibility());
		// The first screen's notifier stays GONE after the invitation.
		assertEquals(View.GONE, first.getVisibility());
	}

	/** Opened from a turn notification, the app signs in and then shows the match inbox. */
	@Test
	public void startedForATurnTheAppOpensTheMatchInbox() {
		// Built with an explicit INCOMING_TURN intent instead of the launcher intent, just as the
		// turn notification starts the app.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).setAction("INCOMING_TURN");
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
		assertEquals(GamesService.SHOW_MATCHES, nextScreen());
	}
}
