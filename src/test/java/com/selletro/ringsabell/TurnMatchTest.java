/*
 * Plays turn-based matches end to end against GamesService, which holds players, invitations and
 * matches inside the process. The local player is driven through the app's screens (click,
 * playTurn). Opponents act by decoding the match's TurnStatus, editing it and calling
 * GamesService.takeTurn, accept or finish directly. Main-looper time moves only when idle is
 * called, with choreographer frames paused. await also sleeps for real so the download and
 * playback threads can progress. Results are read from the match data and from the screen text
 * through panel() and rows().
 */
package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.selletro.google.ResourceIds;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.match.turn.TurnQuestion;
import com.selletro.ringsabell.base.match.turn.TurnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Turn-based matches through the games-services stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TurnMatchTest extends AppTestBase {
	/**
	 * Player ids registered in setUpService as Olivia and Nora; pid maps each to its participant
	 * id in a match.
	 */
	private static final String OPP = "olivia_id";
	private static final String OPP2 = "nora_id";
	/**
	 * Answer buttons in option order: slot i of mSongOption is shown on ANSWERS[i].
	 */
	private static final int[] ANSWERS = { R.id.song_answer1, R.id.song_answer2, R.id.song_answer3,
			R.id.song_answer4, R.id.song_answer5, R.id.song_answer6 };

	@Before
	public void setUpService() {
		// frames only as the test moves the clock (running animations would move it themselves)
		ShadowChoreographer.setPaused(true);
		// GamesService is shared by all tests, so its players and matches are reset before the two
		// opponents are added again.
		GamesService.reset();
		GamesService.addPlayer(OPP, "Olivia");
		GamesService.addPlayer(OPP2, "Nora");
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		// After 2.1 s of looper time, the view must be shown and enabled; clicking a view a player
		// couldn't reach fails the test.
		idle(2100);
		View view = activity.findViewById(id);
		assertTrue(view.isShown() && view.isEnabled());
		view.performClick();
		idle(100);
	}

	/** Album screen (signed out first if asked), album 1, mode screen, turn-based, the dialog's item. */
	private void startTurnBased(int item, boolean signOut) {
		launch();
		idle(100);
		if (signOut) {
			// Signing out first makes the turn-based choice sign in again
			// (selectOpponentsWhileSignedOutSignsInFirst).
			click(ResourceIds.ViewIds.gameservices_signout);
		}
		Gallery gallery = (Gallery) activity.findViewById(IdRes.select_album_gallery);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		click(IdRes.mode_multiplayer_turnbased);
		// Item 0 leads to select opponents and item 1 to auto-match, as the tests use them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle(100);
	}

	/** Select opponents with these players, who accept; returns the match id. */
	private String selectOpponents(boolean signOut, String... players) {
		startTurnBased(0, signOut);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GamesService.SELECT_TURN_BASED, request.getAction());
		// Answers the select-opponents screen with the chosen ids in the "players" extra, as its
		// result.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(players))));
		idle(100);
		String id = null;
		for (String player : players) {
			// Each invited player accepts their invitation; the match id from the last accept is
			// returned.
			id = GamesService.accept(GamesService.invitations(player).get(0).getInvitationId());
		}
		return id;
	}

	private TurnStatus status(String id) {
		// Decodes the match's bytes with the same format that theirTurn writes back through
		// serialize.
		return TurnStatus.deserialize(GamesService.match(id).getData());
	}

	private String pid(String id, String playerId) {
		return GamesService.match(id).getParticipantId(playerId);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits (bounded) for the worker threads (download, playback) to bring the app there. */
	private void await(BooleanSupplier done) {
		// At most 400 passes of 20 ms real sleep plus 50 ms of looper time (about 8 s real, 20 s
		// of looper time); after that the assertion fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			sleep(20);
			idle(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The clip has played; its thread is given the moment it takes to close the player. */
	private void gotIt() {
		final TextView state = (TextView) activity.findViewById(R.id.song_status_text);
		await(() -> "Got it!".equals(state.getText().toString()));
		// Real sleep only, since the player is closed on the clip's thread and not on the looper.
		sleep(200);
	}

	/** Play; let clips run out unanswered, then answer right, wrong, or (null) not at all. */
	private void playTurn(String id, int misses, Boolean right) {
		click(IdRes.scorer_turn_play);
		for (int i = 0; i < misses; i++) {
			gotIt();
			// 15.1 s of looper time lets the clip run out with no answer.
			idle(15100);
		}
		if (right != null) {
			gotIt();
			TurnQuestion q = status(id).mCurrentSong;
			int slot = 0;
			// Picks the first slot that matches when right is true, or the first that doesn't when
			// false; for options {1..6} and song 4, that is slot 3 or slot 0.
			while ((q.mSongOption[slot] == q.mSong) != right) {
				slot++;
			}
			activity.findViewById(ANSWERS[slot]).performClick();
		}
		// The turn is over once the play button shows again.
		await(() -> activity.findViewById(IdRes.scorer_turn_play).isShown());
	}

	/**
	 * The other player's turn as its copy of the app takes it: it takes its seat if auto-matched,
	 * its points close the round (totals grow, plus a head start; a new question; it keeps the
	 * turn), then its points in the new round, and the turn passes back.
	 */
	private void theirTurn(String id, int close, int open, int headStart) {
		TurnStatus s = status(id);
		String opp = pid(id, OPP);
		if (!s.mColors.containsKey(opp)) {
			// An auto-matched opponent has no seat yet, so it gets the next color index (the map's
			// size before the put) and a total of 0.
			s.mColors.put(opp, (short) s.mColors.size());
			s.mTotalResults.put(opp, 0);
		}
		s.mCurrentPoints.put(opp, close);
		for (String p : s.mColors.keySet()) {
			// Each seated player's total grows by headStart plus their current points; with 100
			// and 900, a total of 0 becomes 1000.
			s.mTotalResults.put(p, s.mTotalResults.get(p) + headStart + s.mCurrentPoints.get(p));
		}
		s.mPreviousPoints = s.mCurrentPoints;
		s.mCurrentPoints = new HashMap<String, Integer>();
		s.mPreviousSong = s.mCurrentSong;
		s.mCurrentSong = new TurnQuestion();
		s.mCurrentSong.mAlbum = 1;
		s.mCurrentSong.mSong = 4;
		s.mCurrentSong.mSongOption = new int[] { 1, 2, 3, 4, 5, 6 };
		s.mPlayedSongs++;
		// The first turn keeps the turn with the opponent and closes the round; the second opens
		// the new round and passes the turn to the local player.
		GamesService.takeTurn(OPP, id, s.serialize(), opp);
		idle(100);
		s.mCurrentPoints.put(opp, open);
		GamesService.takeTurn(OPP, id, s.serialize(), pid(id, GamesService.PLAYER_ID));
		idle(100);
	}

	private String panel() {
		return TextUtils.join("|", texts(activity.findViewById(R.id.song_panel_holder)));
	}

	private List<String> rows() {
		ListView list = (ListView) activity.findViewById(IdRes.scorer_turn_list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(TextUtils.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void selectOpponentsTurnsPassAndTheInboxReopensTheMatch() {
		String id = selectOpponents(false, OPP);
		String me = pid(id, GamesService.PLAYER_ID);
		assertTrue(panel(), panel().contains("Round 1|Turn of|Your turn!"));
		playTurn(id, 0, false);
		// A wrong answer scores -10.
		assertEquals(Integer.valueOf(-10), status(id).mCurrentPoints.get(me));
		assertEquals(pid(id, OPP), GamesService.match(id).pending);
		assertTrue(panel(), panel().contains("Turn of|Olivia|"));

		theirTurn(id, 95, -10, 0);
		click(IdRes.scorer_turn_next_round);
		assertTrue(panel(), panel().contains("Round 2|Turn of|Your turn!"));
		// Rows are ranked by total, showing each player's points in the current round in brackets.
		assertEquals(Arrays.asList("1 Olivia 95 pts (-10)", "2 Local Player -10 pts ( )"), rows());
		playTurn(id, 0, true);
		// round completed: the rows as the players stood before it, then the new totals
		assertTrue(panel(), panel().contains("Round 2|Round completed|Next round"));
		assertEquals(Arrays.asList("1 Olivia 95pts (-10)", "2 Local Player -10pts (+100)"), rows());
		click(IdRes.scorer_turn_next_round);
		// New totals: the local player has -10 + 100 = 90 and Olivia has 95 - 10 = 85, so the
		// order flips.
		assertEquals(Arrays.asList("1 Local Player 90 pts ( )", "2 Olivia 85 pts ( )"), rows());

		playTurn(id, 0, true);
		click(IdRes.scorer_turn_exit);
		assertNotNull(activity.findViewById(IdRes.select_my_turn_matches));
		theirTurn(id, 100, 100, 0);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// The opponent played while the local player was on the album screen, so a turn
		// notification is posted.
		Notification turn = notifications.getNotification(2);
		assertEquals("Your turn!", shadowOf(turn).getContentTitle());
		assertEquals("Playing with Olivia", shadowOf(turn).getContentText());

		click(IdRes.select_my_turn_matches);
		// Opening the match inbox clears the notification.
		assertEquals(0, notifications.size());
		Intent inbox = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GamesService.SHOW_MATCHES, inbox.getAction());
		shadowOf(activity).receiveResult(inbox, Activity.RESULT_OK, GamesService.choose(id));
		idle(100);
		// Round 4, because the last theirTurn closed round 3.
		assertTrue(panel(), panel().contains("Round 4|Turn of|Your turn!"));
	}

	@Test
	public void autoMatchWaitsForAPlayerAndPointsFallByAttempt() {
		startTurnBased(1, false);
		// Six clips run out and then no answer is given; this first turn is played before any
		// opponent joins.
		playTurn(null, 6, null);
		assertTrue(panel(), panel().contains("Waiting for players"));
		String id = GamesService.autoMatch(OPP, 1);
		String me = pid(id, GamesService.PLAYER_ID);
		// After six unanswered clips, the turn scores -1.
		assertEquals(Integer.valueOf(-1), status(id).mCurrentPoints.get(me));

		theirTurn(id, 100, 100, 0);
		click(IdRes.scorer_turn_next_round);
		assertTrue(panel(), panel().contains("Round 2|Turn of|Your turn!|1|Olivia|100 pts|(+100)"));
		playTurn(id, 2, true);
		assertEquals(Integer.valueOf(90), status(id).mPreviousPoints.get(me));
		// The local total -1 from round 1 plus 90 from this turn gives 89.
		assertEquals(Integer.valueOf(89), status(id).mTotalResults.get(me));
	}

	@Test
	public void aPlayerAloneAtTheGoalWinsAndTheMatchFinishes() {
		String id = selectOpponents(false, OPP);
		playTurn(id, 0, true);
		// a match well under way: both reach 1000, a tie at the top keeps it going
		theirTurn(id, 100, -10, 900);
		assertEquals(TurnBasedMatch.MATCH_STATUS_ACTIVE, GamesService.match(id).getStatus());
		click(IdRes.scorer_turn_next_round);
		assertTrue(panel(), panel().contains("Your turn!"));

		// The local player's right answer against Olivia's -10 leaves the local player alone at
		// the top, so the round ends with a winner.
		playTurn(id, 0, true);
		assertTrue(GamesService.isUnlocked("ach_win_turn_match"));
		assertEquals(Long.valueOf(2), GamesService.getScore("lb_score_pack_80shits_turn"));
		assertEquals(pid(id, OPP), GamesService.match(id).pending);
		// Olivia's copy finishes the match, which marks the match's turn status complete.
		GamesService.finish(OPP, id);
		idle(100);
		assertEquals(TurnBasedMatch.TURN_STATUS_COMPLETE, GamesService.match(id).getTurnStatus());
		click(IdRes.scorer_turn_next_round);
		assertTrue(panel(), panel().contains("Game over|The winner is Local Player"));
		click(IdRes.scorer_turn_exit);
		assertNotNull(activity.findViewById(IdRes.select_my_turn_matches));
	}

	@Test
	public void theTurnPassesInSeatOrder() {
		String id = selectOpponents(false, OPP, OPP2);
		playTurn(id, 0, false);
		assertEquals(pid(id, OPP), GamesService.match(id).pending);
		assertTrue(panel(), panel().contains("Turn of|Olivia|"));
		TurnStatus s = status(id);
		s.mCurrentPoints.put(pid(id, OPP), 100);
		// Olivia passes the turn to Nora, the next seat.
		GamesService.takeTurn(OPP, id, s.serialize(), pid(id, OPP2));
		idle(100);
		assertTrue(panel(), panel().contains("Turn of|Nora|"));
	}

	@Test
	public void selectOpponentsWhileSignedOutSignsInFirst() {
		String id = selectOpponents(true, OPP);
		assertEquals(1, GamesService.match(id).getVariant());
		assertTrue(panel(), panel().contains("Round 1|Turn of|Your turn!"));
	}

	@Test
	public void turnStatusSurvivesItsJson() {
		TurnStatus s = new TurnStatus();
		s.mColors = new HashMap<String, Short>();
		s.mColors.put("p_1", (short) 1);
		// A long with 10 in its upper 32 bits and 7 in its lower bits, to check that a value wider
		// than an int survives.
		s.mLastPlayedSongs = new ArrayList<Long>(Arrays.asList(10 * 0x100000000L + 7));
		s.mCurrentSong = new TurnQuestion();
		s.mCurrentSong.mSongOption = new int[] { 6, 5, 4, 3, 2, 1 };
		s.mPlayedSongs = 3;
		TurnStatus back = TurnStatus.deserialize(s.serialize());
		// Comparing the re-serialized JSON covers every field, not just the two asserted below.
		assertEquals(s.serializeJson(), back.serializeJson());
		assertEquals(Short.valueOf((short) 1), back.mColors.get("p_1"));
		assertEquals(Long.valueOf(10 * 0x100000000L + 7), back.mLastPlayedSongs.get(0));
	}
}
