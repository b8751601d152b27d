/*
 * Plays live matches against OPP, a player added to GamesService, with the test acting for OPP.
 * send writes a RealtimeMessage with Java serialization into the room, and sent, all and last read
 * back what the app sent to OPP: questions, answers, results and guesses. local and other are the
 * participant numbers used as keys of the points maps. They are set once the test knows its side:
 * 2 and 1 when the app hosts, 1 and 2 when it joins as guest. Waits combine idle, which moves
 * Robolectric's clock, with waitUntil, which also sleeps real time for the app's threads. OPP's
 * queue is cleared before each round so that last sees only new messages.
 */
package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Invitation;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.match.MatchSession;
import com.selletro.ringsabell.base.match.MessageAnswer;
import com.selletro.ringsabell.base.match.MessageGuess;
import com.selletro.ringsabell.base.match.MessageQuestion;
import com.selletro.ringsabell.base.match.RealtimeMessage;
import com.selletro.ringsabell.base.match.RealtimeMessage.MessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Live match through RealTimeMultiplayer and the games-services stand-in; the other player
 * is played here with the app's own message classes, sent as RealTimeMultiplayer encodes them.
 * The song screen's endless gear animation moves Robolectric's clock on every frame, so an answer
 * waits for its clip thread to end, and the answer timeouts are let pass before the next song.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest extends AppTestBase {
	/**
	 * Player id of the other participant, added with the display name Opponent.
	 */
	private static final String OPP = "opp";
	private static final int[] ANSWERS = {R.id.song_answer1, R.id.song_answer2, R.id.song_answer3,
			R.id.song_answer4, R.id.song_answer5, R.id.song_answer6};
	// Participants are numbered by descending participant id, and ids follow the order of joining.
	private int local;
	private int other;
	/**
	 * Match id of the room; hostMatch, the accepted invitation or autoMatch sets it, and send and
	 * leave need it.
	 */
	private String room;

	@Before
	public void setUpService() {
		GamesService.reset();
		GamesService.addPlayer(OPP, "Opponent");
	}

	@Test
	public void selectOpponentsPlaysTenSongsAndRecordsTheWin() throws Exception {
		hostMatch();
		// Registered before the first round, so entries 0 and 1 are round one's floating scores.
		List<String> floating = floatingScores();
		// The host's colours message maps both participants.
		assertEquals(2, last(MessageType.MT_COLORS).mColors.size());
		for (int round = 1; round <= 10; round++) {
			idle(4000); // the first question follows the colours after 4 s
			RealtimeMessage question = last(MessageType.MT_QUESTION);
			assertEquals(1, question.mQuestion.mAlbum);
			// The download must end before the check; while OPP's ready is missing, the host sends
			// no go.
			waitUntil(() -> activity.findViewById(R.id.song_downloading).getVisibility() == View.GONE);
			assertNull("the host waits for every player's ready", last(MessageType.MT_GO));
			send(ready());
			// The local player taps the right song, and OPP guesses it after 99999 ms: local gets
			// 100 and OPP gets 95.
			click(question, question.mQuestion.mSong);
			send(guess(question.mQuestion.mSong, 99999));
			idle(1000);
			assertEquals(points(100, 95), last(MessageType.MT_ANSWER).mAnswer.mPlayerPoints);
			waitForPanel();
			// The panel counts rounds as "Played songs" followed by round / 10.
			assertTrue(texts(activity.getWindow().getDecorView()).contains("Played songs\n" + round + " / 10"));
			// Cleared so that next round's last() finds only new messages.
			GamesService.messages(OPP).clear();
			if (round < 10) {
				idle(16000);
				activity.findViewById(R.id.scorer_multi_play).performClick();
			}
		}
		assertTrue(texts(activity.getWindow().getDecorView()).contains("Game over"));
		// Both entries are from round one; the text after "+100 (" is the time.
		assertTrue(floating.get(0).startsWith("Local Player\n+100 ("));
		assertTrue(floating.get(1).startsWith("Opponent\n+95 ("));
		assertTrue(GamesService.isUnlocked("ach_win_multi_match"));
		// Ten rounds at 100 points each give the 1000 on album 1's multiplayer board.
		assertEquals(Long.valueOf(1000), GamesService.getScore("lb_score_pack_80shits_multi"));
	}

	@Test
	public void endRoundScoresByAttemptAndEliminatesWrongGuessers() throws Exception {
		hostMatch();
		idle(4000);
		// everyone passes: the song repeats at the next attempt, up to attempt 5 (75 points)
		for (int attempt = 0; attempt <= 5; attempt++) {
			RealtimeMessage question = last(MessageType.MT_QUESTION);
			// The question's step equals the attempt, from 0 up to 5.
			assertEquals(attempt, question.mQuestion.mProgressStep);
			GamesService.messages(OPP).clear();
			send(ready());
			if (attempt < 5) {
				waitPlay();
				// A guess of -1 is a pass. The test waits for the repeated question and checks
				// that no answer was sent, so the round stayed open.
				send(guess(-1, -1));
				waitUntil(() -> { idle(1000); return last(MessageType.MT_QUESTION) != null; });
				assertNull(last(MessageType.MT_ANSWER));
			} else {
				// At attempt 5 the local player answers right while OPP passes: local gets 75 and
				// OPP gets no entry, hence points(75, null).
				click(question, question.mQuestion.mSong);
				send(guess(-1, -1));
				idle(1000);
			}
		}
		assertEquals(points(75, null), last(MessageType.MT_ANSWER).mAnswer.mPlayerPoints);
		nextSong();
		// a wrong guess costs 10 and eliminates the player for the rest of the song
		RealtimeMessage question = last(MessageType.MT_QUESTION);
		send(ready());
		click(question, wrong(question));
		send(guess(-1, -1));
		idle(1000);
		assertNull(last(MessageType.MT_ANSWER));
		idle(16000); // past the time limit the answer stays the only guess: no pass follows it
		// Only the wrong answer was sent as a guess.
		assertEquals(1, all(MessageType.MT_GUESS).size());
		question = last(MessageType.MT_QUESTION);
		// The song repeats at step 1 with the local player eliminated.
		assertEquals(1, question.mQuestion.mProgressStep);
		GamesService.messages(OPP).clear();
		send(ready());
		click(question, question.mQuestion.mSong);
		RealtimeMessage pass = last(MessageType.MT_GUESS);
		// After the local tap, the last guess sent is either absent or a pass.
		assertTrue("an eliminated player cannot answer again", pass == null || pass.mGuess.mSongGuess == -1);
		// OPP's right guess closes the round: local keeps its -10, OPP gets 95, and the totals
		// become 75 - 10 = 65 and 95.
		send(guess(question.mQuestion.mSong, 0));
		waitUntil(() -> { idle(1000); return last(MessageType.MT_ANSWER) != null; });
		assertEquals(points(-10, 95), last(MessageType.MT_ANSWER).mAnswer.mPlayerPoints);
		assertEquals(points(65, 95), last(MessageType.MT_RESULTS).mResults);
		nextSong();
		// every player wrong closes the round
		question = last(MessageType.MT_QUESTION);
		send(ready());
		// Both players answer wrong, so each gets -10: the totals become 65 - 10 = 55 and 95 - 10
		// = 85.
		click(question, wrong(question));
		send(guess(wrong(question), 500));
		idle(1000);
		assertEquals(points(-10, -10), last(MessageType.MT_ANSWER).mAnswer.mPlayerPoints);
		assertEquals(points(55, 85), last(MessageType.MT_RESULTS).mResults);
	}

	@Test
	public void invitationFromInboxJoinsAsGuestAndHandlesEachMessage() throws Exception {
		launch();
		// Short idles let the work posted by launch and by the invitation run.
		idle(10);
		Invitation invitation = GamesService.invite(OPP, 0, 1);
		idle(10);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The invitation notification is posted under id 1.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("Opponent invited you to a match.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.select_live_notifier).getVisibility());
		activity.findViewById(IdRes.select_my_live_invitations).performClick();
		List<String> floating = floatingScores();
		// The inbox result picks the invitation. The room is the invitation's match id, and as
		// guest the local player is 1 and OPP is 2.
		shadowOf(activity).receiveResult(started(GamesService.SHOW_INVITATIONS), Activity.RESULT_OK, GamesService.choose(invitation.getInvitationId()));
		idle(10);
		room = invitation.matchId;
		local = 1;
		other = 2;
		// Before any message arrives, the app has sent nothing to OPP.
		assertTrue("a guest sends nothing until asked", sent().isEmpty());
		// OPP, acting as host, assigns colour 0 to the local player and 1 to the other player; the
		// first status view's background becomes led_ring.
		RealtimeMessage colors = message(MessageType.MT_COLORS);
		colors.mColors = new HashMap<Integer, Short>();
		colors.mColors.put(local, (short) 0);
		colors.mColors.put(other, (short) 1);
		send(colors);
		assertEquals(R.drawable.led_ring, shadowOf(activity.findViewById(R.id.song_status_player1).getBackground()).getCreatedFromResId());
		RealtimeMessage question = message(MessageType.MT_QUESTION);
		question.mQuestion = new MessageQuestion();
		question.mQuestion.mAlbum = 1;
		question.mQuestion.mSong = 3;
		question.mQuestion.mSongOption = new int[] {1, 2, 3, 4, 5, 6};
		// a song that can't be downloaded is told, then the question comes again
		mirrors.setReachable("mirror-one.example", false);
		mirrors.setReachable("mirror-two.example", false);
		send(question);
		waitUntil(() -> activity.getString(R.string.match_download_failed).equals(ShadowToast.getTextOfLatestToast()));
		mirrors.setReachable("mirror-one.example", true);
		mirrors.setReachable("mirror-two.example", true);
		// Once the mirrors are back, the same question is sent again and the app answers with a
		// ready.
		send(question);
		waitUntil(() -> last(MessageType.MT_READY) != null);
		RealtimeMessage go = message(MessageType.MT_GO);
		// The go time is in wall-clock milliseconds, one second ahead.
		go.mGo = System.currentTimeMillis() + 1000;
		send(go);
		// OPP's guess of song 3 shows on the other player's LED as led_yellow_on_check.
		send(guess(3, 700));
		ImageView otherLed = (ImageView) activity.findViewById(R.id.song_status_player2);
		assertEquals(R.drawable.led_yellow_on_check, shadowOf(otherLed.getDrawable()).getCreatedFromResId());
		// The local player taps song 1, a wrong answer because the song is 3, and its guess
		// carries 1.
		click(question, 1);
		assertEquals(1, all(MessageType.MT_GUESS).get(0).mGuess.mSongGuess);
		// OPP sends the answer and the results; times of 0 and 700 ms give the floating texts
		// "-10" with no time and "+100 (0.700 sec)".
		RealtimeMessage answer = message(MessageType.MT_ANSWER);
		answer.mAnswer = new MessageAnswer();
		answer.mAnswer.mPlayerPoints = points(-10, 100);
		answer.mAnswer.mPlayerTimes = points(0, 700);
		send(answer);
		RealtimeMessage results = message(MessageType.MT_RESULTS);
		results.mResults = points(-10, 100);
		send(results);
		waitForPanel();
		assertEquals(Arrays.asList("Opponent\n+100 (0.700 sec)", "Local Player\n-10"), floating);
		assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Played songs\n1 / 10", "Opponent", "100 pts")));
		// the other player leaving ends a two-player match: the results say game over
		GamesService.leave(OPP, room);
		idle(10);
		// With only two players, OPP leaving ends the match.
		assertEquals("All the other players have left the match.", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(activity.getWindow().getDecorView()).contains("Game over"));
	}

	@Test
	public void autoMatchGivesTheLowestNumberTheHostAndEndsWhenTheOtherLeaves() throws Exception {
		launch();
		idle(10);
		openLiveDialog(1);
		// Consumes the waiting-room request; no result is ever returned for it here.
		started(GamesService.WAITING_ROOM);
		room = GamesService.autoMatch(OPP, 0);
		// 4.1 s is longer than the 4 s before a host's first question, so silence from the app
		// shows it is not the host.
		idle(4100);
		assertTrue("the other player, numbered 1, is the host", sent().isEmpty());
		GamesService.leave(OPP, room);
		idle(10);
		assertEquals("All the other players have left the match.", ShadowToast.getTextOfLatestToast());
		// After OPP leaves, the album screen shows again.
		assertNotNull(activity.findViewById(IdRes.select_album_gallery));
	}

	@Test
	public void leavingTheWaitingRoomReturnsToTheAlbumScreen() throws Exception {
		launch();
		idle(10);
		openLiveDialog(1);
		// The waiting room returns result code 10005 with no data; the app shows a toast and goes
		// back to the album screen.
		shadowOf(activity).receiveResult(started(GamesService.WAITING_ROOM), 10005, null);
		idle(10);
		assertEquals("A player left the game.", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(IdRes.select_album_gallery));
		// the room was left: a player auto-matched into it later starts nothing here
		room = GamesService.autoMatch(OPP, 0);
		idle(5000);
		assertNotNull(activity.findViewById(IdRes.select_album_gallery));
		assertTrue(sent().isEmpty());
	}

	/** Mode screen of album 1, live match, select opponents: OPP is invited, joins, the room connects. */
	private void hostMatch() throws Exception {
		launch();
		idle(10);
		openLiveDialog(0);
		// The selection result names OPP in the players extra, and the app invites OPP.
		Intent select = started(GamesService.SELECT_REAL_TIME);
		Intent players = new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(OPP)));
		shadowOf(activity).receiveResult(select, Activity.RESULT_OK, players);
		idle(10);
		Intent waiting = started(GamesService.WAITING_ROOM);
		// OPP accepts the first of its invitations, which gives the room id.
		room = GamesService.accept(GamesService.invitations(OPP).get(0).getInvitationId());
		idle(10);
		// With the waiting room closed by RESULT_OK the match starts. The app joined first, so the
		// local player is 2 and OPP is 1.
		shadowOf(activity).receiveResult(waiting, Activity.RESULT_OK, null);
		local = 2;
		other = 1;
	}

	/** The last screen started for a result with the action (the store's start-up query sits below). */
	private Intent started(String action) {
		// Skips screens started for a result until one whose action matches.
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		} while (!action.equals(intent.getAction()));
		return intent;
	}

	/** Floating scores are added to the song screen and removed once their animation ends. */
	private List<String> floatingScores() {
		final List<String> scores = new ArrayList<String>();
		// The song screen is the first child of the content frame. The listener records the text
		// of each TextView added, in order; removals are ignored, so the entries outlive the
		// views.
		ViewGroup songScreen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		songScreen.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof TextView) {
					scores.add(((TextView) child).getText().toString());
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return scores;
	}

	/**
	 * Opens the album at position 0, which is album 1, and taps live match; item 0 leads to
	 * choosing opponents, item 1 straight to the waiting room.
	 */
	private void openLiveDialog(int item) {
		Gallery gallery = (Gallery) activity.findViewById(IdRes.select_album_gallery);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		activity.findViewById(IdRes.mode_multiplayer_realtime).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle(10);
	}

	/** Waits for the clip to start, taps the answer showing the song, then for the clip thread to end. */
	private void click(RealtimeMessage question, int song) throws Exception {
		waitPlay();
		// The private th field of the MatchSession holds the clip thread; it is read before the
		// tap, which can end it.
		Field th = MatchSession.class.getDeclaredField("th");
		th.setAccessible(true);
		Thread clip = (Thread) th.get(activity.getMatchManager());
		// Taps each button whose option equals song; with six different options, that is exactly
		// one button.
		for (int i = 0; i < 6; i++) {
			if (question.mQuestion.mSongOption[i] == song) {
				activity.findViewById(ANSWERS[i]).performClick();
			}
		}
		// an answer stops the clip; an ignored tap lets it play to its end
		clip.join(10000);
	}

	private void waitPlay() throws Exception {
		final TextView status = (TextView) activity.findViewById(R.id.song_status_text);
		waitUntil(() -> { idle(50); return "Play!".equals(status.getText().toString()); });
	}

	private void waitForPanel() throws Exception {
		waitUntil(() -> { idle(500); return activity.findViewById(R.id.scorer_multi_play).isShown(); });
	}

	private void nextSong() throws Exception {
		waitForPanel();
		idle(16000);
		GamesService.messages(OPP).clear();
		activity.findViewById(R.id.scorer_multi_play).performClick();
		idle(10);
	}

	/**
	 * Takes option 0 unless that is the song, else option 1: with options {1..6} and song 3 it
	 * returns 1, and with song 1 it returns 2.
	 */
	private static int wrong(RealtimeMessage question) {
		return question.mQuestion.mSongOption[question.mQuestion.mSongOption[0] == question.mQuestion.mSong ? 1 : 0];
	}

	/**
	 * The map is keyed by the local and other participant numbers; a null leaves that participant
	 * out.
	 */
	private HashMap<Integer, Integer> points(Integer localPoints, Integer otherPoints) {
		HashMap<Integer, Integer> points = new HashMap<Integer, Integer>();
		if (localPoints != null) {
			points.put(local, localPoints);
		}
		if (otherPoints != null) {
			points.put(other, otherPoints);
		}
		return points;
	}

	private static RealtimeMessage message(MessageType type) {
		RealtimeMessage m = new RealtimeMessage();
		m.mMessageType = type;
		return m;
	}

	private static RealtimeMessage ready() {
		return message(MessageType.MT_READY);
	}

	private static RealtimeMessage guess(int song, int time) {
		RealtimeMessage m = message(MessageType.MT_GUESS);
		m.mGuess = new MessageGuess();
		m.mGuess.mSongGuess = song;
		m.mGuess.mTime = time;
		return m;
	}

	/** The other player sends a message, serialized as RealTimeMultiplayer does. */
	private void send(RealtimeMessage message) throws Exception {
		// The bytes go to GamesService as OPP's message in the room, and the short idle lets the
		// app handle them.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(message);
		out.close();
		GamesService.send(OPP, room, bytes.toByteArray());
		idle(10);
	}

	/** What the local player sent the other player. */
	private List<RealtimeMessage> sent() throws Exception {
		List<RealtimeMessage> out = new ArrayList<RealtimeMessage>();
		// Reads a copy of OPP's queue, so the loop does not walk the live list.
		for (byte[] data : new ArrayList<byte[]>(GamesService.messages(OPP))) {
			out.add((RealtimeMessage) new ObjectInputStream(new ByteArrayInputStream(data)).readObject());
		}
		return out;
	}

	private List<RealtimeMessage> all(MessageType type) throws Exception {
		List<RealtimeMessage> found = new ArrayList<RealtimeMessage>();
		for (RealtimeMessage m : sent()) {
			if (m.mMessageType == type) {
				found.add(m);
			}
		}
		return found;
	}

	/**
	 * Returns null when the app sent no message of that type.
	 */
	private RealtimeMessage last(MessageType type) throws Exception {
		List<RealtimeMessage> found = all(type);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A real-time limit of 10 s. Each pass runs the due looper tasks and sleeps 20 ms so the
		// app's threads can move on; the test fails with "timed out" when the limit passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
