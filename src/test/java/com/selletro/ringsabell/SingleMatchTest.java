package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.GamesService;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.ads.AdsFullScreen;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.album.Song;
import com.selletro.ringsabell.base.album.SongDownloader;
import com.selletro.ringsabell.base.match.MasterSingleMatch;
import com.selletro.ringsabell.base.match.ModerateSingleMatch;
import com.selletro.ringsabell.base.screen.SongGuess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Single-player matches (easy, normal, master) from the album screen, their download failures and
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleMatchTest extends AppTestBase {
	private static final int[] ANSWERS = { R.id.song_answer1, R.id.song_answer2, R.id.song_answer3,
			R.id.song_answer4, R.id.song_answer5, R.id.song_answer6 };
	/** Songs of each album already heard in this test, so the newly downloaded one is the answer. */
	private final Set<String> heard = new HashSet<String>();

	@Before
	public void setUp() {
		// Frames come every 16 ms of the looper's clock instead of pushing the clock on.
		ShadowChoreographer.setPaused(true);
		GamesService.reset();
	}

	@Test
	public void easyThenNormalThenMaster() throws Exception {
		launch();
		openDifficulty(0);
		click(IdRes.difficulty_option2_button);
		assertEquals("Normal mode locked", dialogTitle());
		idle(2100);
		click(IdRes.difficulty_option3_button);
		assertEquals("Master mode locked", dialogTitle());
		idle(2100);
		click(IdRes.difficulty_option1_button);
		dialogButton(AlertDialog.BUTTON_NEGATIVE); // the help, then the match
		assertEquals(R.drawable.cassette_1, imageOf(R.id.song_device));
		assertEquals(R.drawable.game_background_1, imageOf(R.id.song_background));

		// Six titles or six artists of the album's playable songs; easy mode has no time limit.
		waitForGotIt();
		Album album = new AlbumCatalog(activity).getAlbum(1);
		Set<String> titles = new HashSet<String>(), artists = new HashSet<String>(), shown = new HashSet<String>();
		for (int id = 1; id <= album.getPlayableCount(activity); id++) {
			titles.add(album.getSong(activity, id).getTitle());
			artists.add(album.getSong(activity, id).getArtist());
		}
		for (int answer : ANSWERS) {
			shown.add(text(answer));
		}
		assertEquals(6, shown.size());
		assertTrue(titles.containsAll(shown) || artists.containsAll(shown));
		// Easy mode has no limit: 20 s later the status is unchanged.
		idle(20000);
		assertEquals("Got it!", text(R.id.song_status_text));

		answer(true);
		waitForScorer();
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00100", "1 / 1", "0 / 8")));
		// Drains every start so far, so the loop below sees only the ads.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// the store's own start
		}
		for (int song = 2; song <= 9; song++) {
			nextSong();
			answer(false);
			waitForScorer();
			Intent ad = shadowOf(activity).getNextStartedActivity();
			// At the fifth song a dialog comes instead of the ad, and the ad starts only once that
			// dialog is answered. The only other ad is at the eighth song.
			if (song == 5) {
				assertNull(ad);
				assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("20 of the 25"));
				dialogButton(AlertDialog.BUTTON_POSITIVE); // do not show again
				ad = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(song == 5 || song == 8 ? AdsFullScreen.class.getName() : null,
					ad == null ? null : ad.getComponent().getClassName());
		}
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00100", "1 / 9", "8 / 8", "Game over")));
		assertFalse(view(R.id.scorer_single_play).isEnabled());
		leave();

		// Normal, now open, on the Spanish songs pack: its own look, a 15 s limit, the pack's board.
		openDifficulty(12);
		click(IdRes.difficulty_option2_button);
		assertEquals(R.drawable.cassette_2, imageOf(R.id.song_device));
		assertEquals(R.drawable.game_background_2, imageOf(R.id.song_background));
		waitForGotIt();
		// At 14 s in, the 15 s limit has not passed. After 2 s more, the round has restarted at
		// "Get ready!", so the answer below lands on the second attempt.
		idle(14000);
		assertEquals("Got it!", text(R.id.song_status_text));
		idle(2000);
		assertEquals("Get ready!", text(R.id.song_status_text));
		answer(true); // at the second attempt: 95
		for (int miss = 1; miss <= 8; miss++) {
			waitForScorer();
			nextSong();
			answer(false);
		}
		waitForScorer();
		// One hit at the second attempt plus eight misses puts 95 on the board.
		assertEquals(Long.valueOf(95), GamesService.getScore("lb_score_packall_spanish_single"));
		leave();

		// Master, now open: its own look and a 7 s limit.
		openDifficulty(1);
		click(IdRes.difficulty_option3_button);
		assertEquals(R.drawable.cassette_3, imageOf(R.id.song_device));
		assertEquals(R.drawable.game_background_3, imageOf(R.id.song_background));
		waitForGotIt();
		// Same check for the 7 s limit: the round is still waiting at 6 s and has restarted by 8
		// s.
		idle(6000);
		assertEquals("Got it!", text(R.id.song_status_text));
		idle(2000);
		assertEquals("Get ready!", text(R.id.song_status_text));
	}

	@Test
	public void downloadProblemRetryAbortAndMirrorFallback() throws Exception {
		launch();
		// With both mirrors unreachable, the first download fails and opens the download problem
		// dialog.
		mirrors.setReachable("mirror-one.example", false);
		mirrors.setReachable("mirror-two.example", false);
		openDifficulty(0);
		click(IdRes.difficulty_option1_button);
		dialogButton(AlertDialog.BUTTON_POSITIVE); // the help, not again
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Download problem".equals(dialogTitle());
			}
		});
		// Only the second mirror answers: the retry and the next song fall back to it.
		mirrors.setReachable("mirror-two.example", true);
		// Retry, now that the second mirror answers.
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		answer(true);
		waitForScorer();
		nextSong();
		answer(true);
		waitForScorer();
		mirrors.setReachable("mirror-two.example", false);
		idle(1000);
		click(R.id.scorer_single_play);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		assertEquals("Download problem", dialogTitle());
		dialogButton(AlertDialog.BUTTON_POSITIVE); // abort
		assertTrue(view(IdRes.select_album_gallery).isShown());
	}

	@Test
	public void pointsFallByAttemptAndTheLastAttemptIsAMiss() throws Exception {
		launch();
		Probe match = new Probe(activity);
		match.openMatch(1);
		// Points fall by 5 per attempt, from 100 at attempt 0 down to 75 at attempt 5. The six
		// hits add up to 525, as the panel shows below.
		int[] points = { 100, 95, 90, 85, 80, 75 };
		for (int attempt = 0; attempt <= 5; attempt++) {
			waitForGotIt();
			match.setAttempts(attempt);
			view(ANSWERS[match.rightSlot()]).performClick();
			// The points text is looked for in the whole window right after the click, before
			// waiting for the scorer.
			assertTrue(texts(activity.getWindow().getDecorView()).contains("+" + points[attempt]));
			waitForScorer();
			nextSong();
		}
		// Tapping the status to skip the wait at attempt 5, the last scoring one, is a miss.
		waitForGotIt();
		match.setAttempts(5);
		idle(1000);
		view(R.id.song_status_text).performClick();
		waitForScorer();
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00525", "6 / 7", "1 / 8")));
		for (String achievement : List.of("ach_in_half_second", "ach_in_1_second", "ach_in_2_seconds", "ach_in_a_row_6")) {
			assertTrue(achievement, GamesService.isUnlocked(achievement));
		}
		assertFalse(GamesService.isUnlocked("ach_in_a_row_7"));
	}

	@Test
	public void scoringSlotAndTimeBonusBands() {
		launch();
		Probe single = new Probe(activity);
		MasterProbe master = new MasterProbe(activity);
		// Played songs 0-9, 10-19, ... 40-49, then the 50-song cycle again.
		int[] played = { 0, 9, 10, 19, 20, 29, 30, 39, 40, 49, 50, 59 };
		// The bonus falls by one for each band of ten played songs and repeats every 50; the
		// scoring attempt is the whole part of the bonus. Played 59 is 9 into a new cycle, giving
		// single 5 and master 4. Master's last band, 0.5, scores at attempt 0.
		float[] singleBonus = { 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 5, 5 };
		float[] masterBonus = { 4, 4, 3, 3, 2, 2, 1, 1, 0.5f, 0.5f, 4, 4 };
		for (int i = 0; i < played.length; i++) {
			for (int attempt = 0; attempt <= 5; attempt++) {
				// Exactly one attempt per played count is a scoring one.
				assertEquals(attempt == (int) singleBonus[i], single.isScoring(played[i], attempt));
				assertEquals(attempt == (int) masterBonus[i], master.isScoring(played[i], attempt));
			}
			assertEquals(singleBonus[i], single.timeBonus(played[i]), 0);
			assertEquals(masterBonus[i], master.timeBonus(played[i]), 0);
		}
	}

	@Test
	public void leftMatchResumesWithItsPointsOrRestarts() throws Exception {
		launch();
		new Probe(activity).openMatch(1);
		answer(true);
		waitForScorer();
		leave();
		Probe match = new Probe(activity);
		match.openMatch(1);
		assertEquals("Match in progress", dialogTitle());
		dialogButton(AlertDialog.BUTTON_POSITIVE); // resume
		waitForGotIt();
		view(ANSWERS[match.rightSlot()]).performClick();
		waitForScorer();
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00200", "2 / 2")));
		leave();
		new Probe(activity).openMatch(1);
		dialogButton(AlertDialog.BUTTON_NEGATIVE); // restart
		waitForGotIt();
		view(R.id.song_abandon).performClick();
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		new Probe(activity).openMatch(1);
		assertEquals("Exit match", dialogTitle()); // no resume question
		assertTrue(view(R.id.song_device).isShown());
	}

	@Test
	public void stoppedOrLeftMidRound() throws Exception {
		launch();
		new Probe(activity).openMatch(1);
		// Stopped right after an answer: the song still ends (muted) and the scorer waits for the return.
		answer(true);
		controller.pause().stop();
		waitForScorer();
		controller.start().resume();
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00100", "1 / 1")));
		// Left while the next song gets ready: nothing of the match goes on over the album screen.
		nextSong();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Get ready!".equals(text(R.id.song_status_text));
			}
		});
		click(R.id.song_abandon);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Gives about 10 s on the looper clock, with short real sleeps, so any playback or
		// download thread that would still act over the album screen gets the chance to.
		for (int i = 0; i < 100; i++) {
			idle(100);
			Thread.sleep(20);
		}
		assertEquals("Exit match", dialogTitle());
		assertTrue(view(IdRes.select_album_gallery).isShown());
	}

	@Test
	public void abandonedAtTheEighthMissOrClosedWhileTheSongIsRevealed() throws Exception {
		launch();
		Probe match = new Probe(activity);
		match.openMatch(1);
		for (int miss = 1; miss <= 7; miss++) {
			answer(false);
			waitForScorer();
			nextSong();
		}
		// Left at the last, scoring attempt of the eighth song: that miss ends the match.
		waitForGotIt();
		match.setAttempts(5);
		click(R.id.song_abandon);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// The new match may play a song the first one played: only its own song is left to find.
		deleteSongs();
		heard.clear();
		new Probe(activity).openMatch(1);
		assertEquals("Exit match", dialogTitle()); // no resume question
		// Closed right after an answer: nothing of the match goes on.
		answer(true);
		// The activity is destroyed right after the answer. The 3 s idle then runs whatever was
		// still pending against the destroyed activity.
		controller.pause().stop().destroy();
		idle(3000);
	}

	@Test
	public void aSongFileGoneIsDownloadedAgainOrItsRoundEnds() throws Exception {
		launch();
		new Probe(activity).openMatch(1);
		waitUntil(() -> "Get ready!".equals(text(R.id.song_status_text)));
		deleteSongs();
		waitUntil(() -> "Download problem".equals(dialogTitle()));
		dialogButton(AlertDialog.BUTTON_NEGATIVE); // retry
		answer(true);
		deleteSongs();
		waitForScorer();
		assertTrue(texts(view(R.id.song_panel_holder)).containsAll(List.of("+00100", "1 / 1")));
	}

	/** A listener that throws ends the download thread; a later request starts another. */
	@Test
	public void downloadsGoOnAfterAListenerThrows() throws Exception {
		launch();
		Album album = new AlbumCatalog(activity).getAlbum(2);
		// A one-element array, so the anonymous listener can set it.
		final boolean[] done = new boolean[1];
		SongDownloader.getInstance().requestDownload(activity, album.getSong(activity, 1), new SongDownloader.DownloadListener() {
			public void onSuccess() {
				throw new IllegalStateException("listener failed");
			}

			public void onFailure() {
			}
		});
		// The worker thread is read by reflection and joined for up to 10 s, so the second request
		// comes after the first thread has ended. A null value means it already had.
		Field worker = SongDownloader.class.getDeclaredField("worker");
		worker.setAccessible(true);
		Thread first = (Thread) worker.get(SongDownloader.getInstance());
		if (first != null) {
			first.join(10000);
		}
		SongDownloader.getInstance().requestDownload(activity, album.getSong(activity, 2), new SongDownloader.DownloadListener() {
			public void onSuccess() {
				done[0] = true;
			}

			public void onFailure() {
			}
		});
		waitUntil(() -> done[0]);
	}

	private void deleteSongs() {
		for (File file : activity.getFilesDir().listFiles()) {
			// Only song files are deleted; other files in the app directory stay.
			if (file.getName().endsWith(".mp3")) {
				file.delete();
			}
		}
	}

	/** An easy match whose round state the rule tests can reach. */
	static class Probe extends ModerateSingleMatch {
		Probe(AppActivity activity) {
			super(activity);
		}

		void setAttempts(int attempt) {
			attempts = attempt;
		}

		int rightSlot() {
			for (int i = 0; i < 6; i++) {
				if (choices[i] == songId) {
					return i;
				}
			}
			// -1 means the song is not among the choices; indexing ANSWERS with it throws.
			return -1;
		}

		boolean isScoring(int played, int attempt) {
			return isScoringSlot(played, attempt);
		}

		float timeBonus(int played) {
			Bonus bonus = new Bonus(this);
			// showTimeBonus reports to the match's screen, so a Bonus put in its place captures
			// the limit without a real screen.
			screen = bonus;
			showTimeBonus(played);
			return bonus.limit;
		}
	}

	static class MasterProbe extends MasterSingleMatch {
		MasterProbe(AppActivity activity) {
			super(activity);
		}

		boolean isScoring(int played, int attempt) {
			return isScoringSlot(played, attempt);
		}

		float timeBonus(int played) {
			Bonus bonus = new Bonus(this);
			screen = bonus;
			showTimeBonus(played);
			return bonus.limit;
		}
	}

	/** Records the progress limit (the time bonus marker) the match sets. */
	static class Bonus extends SongGuess {
		float limit;

		Bonus(com.selletro.ringsabell.base.match.MatchSession match) {
			super(match, true, true);
		}

		@Override
		public void setProgressLimit(float limit) {
			this.limit = limit;
		}
	}

	/** From the album screen: the album at the gallery position, then single player. */
	private void openDifficulty(int position) {
		idle(100);
		Gallery gallery = (Gallery) view(IdRes.select_album_gallery);
		// The position also serves as the item id.
		gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
		click(IdRes.mode_singleplayer);
	}

	/** Waits for the six answers and picks the right one (the newly downloaded song of the shown album) or a wrong one. */
	private void answer(boolean right) throws Exception {
		waitForGotIt();
		AlbumCatalog catalog = new AlbumCatalog(activity);
		for (int a = 1; a <= catalog.getAlbumCount(); a++) {
			Album album = catalog.getAlbum(a);
			// The inner loop runs only for the album whose title the round shows.
			for (int id = 1; album.getTitle().equals(text(R.id.song_album_title)) && id <= album.getPlayableCount(activity); id++) {
				Song song = album.getSong(activity, id);
				// heard.add returns false for a song already heard, so a file left on disk by an
				// earlier round is skipped. Only the newly downloaded song counts as the answer.
				// Keys take the form "album/id".
				if (SongDownloader.getInstance().isDownloaded(activity, song) && heard.add(a + "/" + id)) {
					for (int i = 0; i < 6; i++) {
						if (text(ANSWERS[i]).equals(song.getTitle()) || text(ANSWERS[i]).equals(song.getArtist())) {
							// A wrong answer is the next slot, wrapping from 5 to 0, so it is
							// never the right one.
							view(ANSWERS[right ? i : (i + 1) % 6]).performClick();
							return;
						}
					}
				}
			}
		}
		throw new AssertionError("no new song among the answers");
	}

	/** Waits for the end of the clip ("Got it!" with the answers shown), when the clip's thread arms the time limit. */
	private void waitForGotIt() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.song_answers_layout).getVisibility() == View.VISIBLE
						&& "Got it!".equals(text(R.id.song_status_text));
			}
		});
		// The answers show before the clip's thread arms the time limit. This pause lets it do so,
		// so that later idles are measured against the limit.
		Thread.sleep(200);
	}

	private void waitForScorer() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.scorer_single_points_value).isShown();
			}
		});
	}

	/** Continue from the scorer panel once its click lock has passed. */
	private void nextSong() {
		idle(1000);
		click(R.id.scorer_single_play);
	}

	/** Exit from the scorer panel to the album screen. */
	private void leave() {
		idle(1000);
		click(R.id.scorer_single_abandon);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	private int imageOf(int id) {
		// Drawables are compared by the resource id they were created from.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	private String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no dialog has been shown yet, so wait conditions can poll it.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	private void click(int id) {
		view(id).performClick();
		idle(100);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void dialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, and pressing its button then would test
		// nothing.
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		idle(100);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper (and lets the download and playback threads work) until the condition holds. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Allows 20 s of real time. Each pass moves the looper clock 100 ms and sleeps 20 ms so
		// the other threads can run.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(100);
			Thread.sleep(20);
		}
	}
}
