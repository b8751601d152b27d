/*
 * Runs a turn-based song-guessing match in which a shared TurnStatus passes between players as
 * serialized bytes. Incoming messages are deserialized and shown; the local player answers one
 * question, and applyPoints records the score and sends the updated status to whoever plays next.
 * Once every participant in mColors has a score for the round, the scores are added to the totals,
 * a new question is generated and hasWinner decides whether the match ends. The current attempt is
 * saved in shared preferences under the match id, so a reopened turn resumes at the same step.
 */
package com.selletro.ringsabell.base.match.turn;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.selletro.gamecenter.AchievementSet.AchievementCode;
import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.gamecenter.MultiplayerNotifier;
import com.selletro.gamecenter.MultiplayerNotifier.MessageHandler;
import com.selletro.gamecenter.MultiplayerNotifier.MultiplayerListener;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.SoundManager.Sound;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.album.SongDownloader;
import com.selletro.ringsabell.base.match.MatchSession;
import com.selletro.ringsabell.base.match.MultiplayerMatch;
import com.selletro.ringsabell.base.screen.AlbumSelectScreen;
import com.selletro.ringsabell.base.screen.ScorerTurnScreen;
import com.selletro.ringsabell.base.screen.SongGuess;
import com.selletro.ringsabell.base.screen.SongGuess.LedStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class TurnMatch extends MatchSession implements MultiplayerListener,
		MessageHandler {

	/**
	 * Used for turn notifications and for turn-based invitations, so a newer notification of
	 * either kind replaces the earlier one.
	 */
	public static final Integer TURN_NOTIFICATION_ID = 2;

	private Random mRandom;
	private MultiplayerNotifier mClient;

	private TurnStatus mStatus;
	private ScorerTurnScreen mScreen;

	private ArrayList<String> mParticipants;
	private String mLocalId;
	private String mMatchId;
	private Integer mPackId;
	/**
	 * Played-song count of the restored question; onAnswer, onResume and showTimeBonus read it.
	 */
	private int mLastStatus;

	/**
	 * While true, onMessage also posts a turn notification; onFailure and onAbort set it, and
	 * resume and onRoom clear it.
	 */
	private boolean mPaused;
	/**
	 * Mixed pack ids 1001 to 1003 and single packs 1 to 10 each map to their own turn leaderboard;
	 * any other id gives null.
	 */
	private LeaderboardCode currentLeaderboard() {
		LeaderboardCode out = null;
		if (mPackId == 1001) {
			out = LeaderboardCode.LB_SCORE_PACKALL_TURN;
		} else if (mPackId == 1002) {
			out = LeaderboardCode.LB_SCORE_PACKALL_ENGLISH_TURN;
		} else if (mPackId == 1003) {
			out = LeaderboardCode.LB_SCORE_PACKALL_SPANISH_TURN;
		} else
			switch (mPackId) {
			case 1:
				out = LeaderboardCode.LB_SCORE_PACK_80SHITS_TURN;
				break;
			case 2:
				out = LeaderboardCode.LB_SCORE_PACK_90SHITS_TURN;
				break;
			case 3:
				out = LeaderboardCode.LB_SCORE_PACK_SPAIN80S_TURN;
				break;
			case 4:
				out = LeaderboardCode.LB_SCORE_PACK_SPANISH90S_TURN;
				break;
			case 5:
				out = LeaderboardCode.LB_SCORE_PACK_2KHITS_TURN;
				break;
			case 6:
				out = LeaderboardCode.LB_SCORE_PACK_MODERNPOP_TURN;
				break;
			case 7:
				out = LeaderboardCode.LB_SCORE_PACK_MJACKSON_TURN;
				break;
			case 8:
				out = LeaderboardCode.LB_SCORE_PACK_BEATLES_TURN;
				break;
			case 9:
				out = LeaderboardCode.LB_SCORE_PACK_BACHATA_TURN;
				break;
			case 10:
				out = LeaderboardCode.LB_SCORE_PACK_TOP2016_TURN;
				break;
			}

		return out;
	}

	public TurnMatch(AppActivity activity) {
		super(activity);
		reset();
	}

	public void onFailure() {
		mPaused = true;
	}

	/**
	 * Writes -1 as this match's step, so restoreQuestion does not resume a question that has
	 * already been scored.
	 */
	private void clearStep() {
		activity.getSharedPreferences("turn_based_step", 0).edit()
				.putInt("step_" + mMatchId, -1).apply();
	}

	/**
	 * Colors run from 0 to n-1 in participant order, so the next player holds (current + 1) mod n;
	 * with 3 players, color 2 wraps to 0. If no participant holds that color, the same player is
	 * returned.
	 */
	private String nextPlayer(TurnStatus status, String player) {
		Short current = status.mColors.get(player);
		int next = (current + 1) % status.mColors.size();
		for (String participant : status.mColors.keySet()) {
			if (status.mColors.get(participant) == next)
				return participant;
		}
		return player;
	}

	/**
	 * Album indexes are 1-based; part 1 or above limits the pick to that pack, otherwise any album.
	 */
	private Album pickAlbum(int part) {
		if (part >= 1) {
			// nextInt gives 0 to count-1, and +1 shifts it into the 1-based album range.
			int albumIndex = mRandom.nextInt(packCatalog
					.countAlbumsWithPack(part)) + 1;
			return packCatalog.getAlbumInPack(part, albumIndex);
		} else {
			int albumIndex = mRandom.nextInt(packCatalog.getAlbumCount()) + 1;
			return packCatalog.getAlbum(albumIndex);
		}
	}

	/**
	 * Adds a zero total only for participants not yet present, keeping existing totals, then
	 * reassigns every color by position in the incoming list.
	 */
	private void assignColors(TurnStatus status, ArrayList<String> participants) {
		mParticipants = participants;

		for (String participant : mParticipants) {
			if (!status.mTotalResults.containsKey(participant)) {
				status.mTotalResults.put(participant, 0);
			}
		}

		short color = 0;
		for (String participant : mParticipants) {
			status.mColors.put(participant, color);
			color++;
		}
	}

	/**
	 * Highlights the local player's LED among the 8 and clears them all, then shows each player's
	 * result for this round, or for the previous round while nobody has scored yet; a -10 shows a
	 * cross, -1 shows off and any other score a check.
	 */
	private void updateLeds(TurnStatus status, boolean newScore) {
		HashMap<String, Integer> previous;

		for (Short idx = 0; idx < 8; idx++) {
			screen.setLedHighlight(idx, idx.equals(status.mColors
					.get(mLocalId)));
		}

		for (Short idx = 0; idx < 8; idx++) {
			screen.setLedStatus(idx, LedStatus.LS_BLACK);
		}

		if (!status.mCurrentPoints.isEmpty()) {
			previous = status.mCurrentPoints;
		} else {
			previous = status.mPreviousPoints;
		}
		if (previous != null) {
			for (String id : status.mColors.keySet()) {
				short led = status.mColors.get(id);
				// With newScore, or when a player has no entry, the LED is simply lit.
				if (newScore || !previous.containsKey(id)) {
					screen.setLedStatus(led, LedStatus.LS_ON);
				} else {
					screen.setLedStatus(status.mColors.get(id),
							previous.get(id) == -10 ? LedStatus.LS_CROSS
									: previous.get(id) == -1 ? LedStatus.LS_OFF
											: LedStatus.LS_CHECK);

				}
			}

		}
	}

	/**
	 * Posts the your-turn notification with a custom sound, vibration and light; the INCOMING_TURN
	 * action with FLAG_UPDATE_CURRENT reopens the activity on top.
	 */
	private void notifyTurn(String name) {
		Intent intent = new Intent(activity, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction("INCOMING_TURN");
		PendingIntent resultPendingIntent = PendingIntent.getActivity(activity,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				activity)
				.setSmallIcon(AppResources.DrawableRes.ringsabell_icon_notif)
				.setLargeIcon(
						BitmapFactory.decodeResource(activity.getResources(),
								AppResources.DrawableRes.ic_launcher))
				.setSound(
						Uri.parse("android.resource://"
								+ activity.getPackageName() + "/"
								+ AppResources.RawRes.snd_get_ready))
				.setVibrate(
						new long[] { 200, 200, 150, 150, 100, 100, 50, 50 })
				.setLights(0xFF9000, 1000, 250)
				.setContentTitle(activity.getString(AppResources.StringRes.match_your_turn_notif))
				.setContentText(String.format(
								activity.getString(AppResources.StringRes.match_playing_with_noif),
								name)).setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(TURN_NOTIFICATION_ID, mBuilder.getNotification());
	}

	/**
	 * The match ends only when the top total reaches 1000 and a single player holds it; two
	 * players tied at 1020 keep it going.
	 */
	private boolean hasWinner(TurnStatus status) {
		boolean ok = true;
		int max = Integer.MIN_VALUE;
		for (Integer total : status.mTotalResults.values()) {
			max = Math.max(max, total);
		}
		if (max >= 1000) {
			int count = 0;
			for (Integer total : status.mTotalResults.values()) {
				if (total == max)
					count++;
			}
			ok = count <= 1;
		} else
			ok = false;
		return ok;
	}

	private TurnQuestion generateQuestion(TurnStatus status) {
		TurnQuestion question = new TurnQuestion();
		if (mRandom == null) {
			mRandom = new Random();
		}
		// Pack ids from 1000 mean mixed packs, so 1001 gives part 0 (all albums), 1002 gives part 1
		// (the English albums) and 1003 gives part 2.
		if (mPackId >= 1000) {
			question.mAlbum = pickAlbum(mPackId - 1001)
					.getAlbumId();
		} else {
			question.mAlbum = packCatalog.getAlbum(mPackId).getAlbumId();
		}
		// The chosen album is also kept in the shared field that the song lookups below and the
		// base session use.
		packageInsance = packCatalog.getAlbum(question.mAlbum);

		// After 20 draws the last song is kept even if it was played recently.
		int attempts = 0;
		boolean fail = true;
		int songId = 0;
		// played songs are keyed by album id in the high 32 bits and song number in the low ones
		while (fail && (attempts++ < 20)) {
			songId = mRandom.nextInt(packageInsance.getPlayableCount(activity)) + 1;
			fail = false;
			// The whole list is scanned; any match keeps fail true.
			for (Long last : status.mLastPlayedSongs) {
				fail = fail
						|| (last == songId + packageInsance.getAlbumId()
								* 0x100000000l);
			}
		}
		question.mSong = songId;
		// Albums that are not licensable always ask for the title; the others pick title or artist
		// at random.
		question.mGuessTitle = (!packageInsance.isLicensable())
				|| mRandom.nextBoolean();
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();

		indexes.add(0);
		indexes.add(1);
		indexes.add(2);
		indexes.add(3);
		indexes.add(4);
		indexes.add(5);

		question.mSongOption = new int[6];
		// index is an Integer, so remove(Object) deletes that value rather than a position; the
		// list still holds 0 to 5 here, so the two coincide.
		Integer index = mRandom.nextInt(indexes.size());
		indexes.remove(index);
		question.mSongOption[index] = question.mSong;
		// In artist mode the correct artist is recorded so no other option repeats an artist
		// already shown.
		if (!question.mGuessTitle) {
			titles.add(packageInsance.getSong(activity, question.mSong).getArtist());
		}

		HashSet<Integer> used = new HashSet<Integer>();
		used.add(question.mSong);
		int albumSize = packageInsance.getPlayableCount(activity);
		for (int i = 0; i < 5; i++) {
			int pick;
			// Draws until the song is unused and, in artist mode, its artist is new.
			do {
				pick = mRandom.nextInt(albumSize) + 1;
			} while (used.contains(pick)
					|| (!question.mGuessTitle && titles.contains(packageInsance
							.getSong(activity, pick).getArtist())));
			// A free slot value is taken at a random position and then removed by value, so each
			// of the six slots is filled exactly once.
			index = indexes.get(mRandom.nextInt(indexes.size()));
			question.mSongOption[index] = pick;
			indexes.remove(index);
			used.add(pick);
			if (!question.mGuessTitle) {
				titles.add(packageInsance.getSong(activity, pick).getArtist());
			}
		}

		// Shift in the range 0 to 3999, restored later as seek.
		question.mShift = mRandom.nextInt(4000);
		return question;
	}

	/**
	 * Loads the stored question into the session fields and resumes at the saved step, which is -1
	 * when none was saved.
	 */
	private void restoreQuestion(TurnStatus status) {
		packageInsance = new AlbumCatalog(activity).getAlbum(status.mCurrentSong.mAlbum);
		songId = status.mCurrentSong.mSong;
		artist = status.mCurrentSong.mGuessTitle;
		seek = status.mCurrentSong.mShift;
		choices = status.mCurrentSong.mSongOption;
		mLastStatus = status.mPlayedSongs;
		attempts = activity
				.getSharedPreferences("turn_based_step",
						Context.MODE_PRIVATE)
				.getInt("step_" + mMatchId, -1);
		nextRound(attempts);
	}

	/**
	 * Points drop by 5 per attempt, from 100 at attempt 0 to 75 at attempt 5; any other attempt
	 * value scores 0.
	 */
	private void scoreCorrectGuess() {
		int points = 0;
		switch (attempts) {
		case 0:
			points = 100;
			break;
		case 1:
			points = 95;
			break;
		case 2:
			points = 90;
			break;
		case 3:
			points = 85;
			break;
		case 4:
			points = 80;
			break;
		case 5:
			points = 75;
			break;
		}
		screen.showFloatingScore(activity, "+" + points, null);
		SoundManager.getInstance().playSound(Sound.SOUND_GUESSED);
		applyPoints(points);
		clearStep();
	}

	/**
	 * The -10 here and the -1 of a timeout are the values updateLeds reads back as a cross and as
	 * off.
	 */
	private void scoreWrongGuess() {
		applyPoints(-10);
		screen.showFloatingScore(activity, String.valueOf(-10), null);
		SoundManager.getInstance().playSound(Sound.SOUND_FAILED);
		clearStep();
	}

	private void scoreTimeout() {
		applyPoints(-1);
		screen.showFloatingScore(activity, String.valueOf(-1), null);
		SoundManager.getInstance().playSound(Sound.SOUND_FAILED);
		clearStep();
	}

	/**
	 * Stores the local score for this round; what follows depends on how many players have scored.
	 */
	private void applyPoints(int points) {
		TurnStatus status = mStatus;
		status.mCurrentPoints.put(mLocalId, points);
		// With a single participant, the status is sent with no next player and the round is not
		// rolled over here.
		if (status.mColors.size() == 1) {
			mClient.sendMessage(mMatchId, null, status.serialize());
			mScreen.updateTurn(mMatchId, null, false, status.mTotalResults,
					status.mCurrentPoints, status.mPreviousPoints,
					status.mColors, status.mPlayedSongs + 1, hint, false,
					currentLeaderboard());
			updateLeds(status, false);
		} else if (status.mCurrentPoints.size() == status.mColors.size()) {
			for (String to : status.mCurrentPoints.keySet()) {
				status.mTotalResults.put(to, status.mTotalResults.get(to)
						+ status.mCurrentPoints.get(to));
			}
			status.mPreviousPoints = status.mCurrentPoints;
			status.mCurrentPoints = new HashMap<String, Integer>();
			status.mPreviousSong = status.mCurrentSong;
			status.mCurrentSong = generateQuestion(status);
			status.mPlayedSongs++;
			status.mLastPlayedSongs.add(status.mCurrentSong.mAlbum
					* 0x100000000l + status.mCurrentSong.mSong);
			// Keeps the 10 most recent songs; an 11th entry drops the oldest.
			if (status.mLastPlayedSongs.size() > 10) {
				status.mLastPlayedSongs.remove(0);
			}
			boolean finished = hasWinner(status);
			// On finish, the achievement and the played-song score go only to a local player whose
			// total equals the top one.
			if (finished) {
				int max = Integer.MIN_VALUE;
				for (Integer total : status.mTotalResults.values()) {
					max = Math.max(max, total);
				}
				if (status.mTotalResults.get(mLocalId) == max) {
					gameCenter.achievement(AchievementCode.ACH_WIN_TURN_MATCH)
							.setProgress(100.0F);
					gameCenter.getLeaderboard(currentLeaderboard()).submitScore(
							status.mPlayedSongs);
				}
			}
			mScreen.updateTurn(mMatchId, mLocalId, true, status.mTotalResults,
					status.mCurrentPoints, status.mPreviousPoints,
					status.mColors, status.mPlayedSongs + 1, hint, finished,
					currentLeaderboard());

			mStatus = status;
			// A finished match passes the turn on; otherwise the local player keeps it to open the
			// new round.
			mClient.sendMessage(mMatchId,
					finished ? nextPlayer(status, mLocalId) : mLocalId,
					status.serialize());
			updateLeds(status, false);
		} else {
			// The round is incomplete, so the turn goes to the holder of the next color.
			String nextPlayer = nextPlayer(status, mLocalId);
			mStatus = status;
			mClient.sendMessage(mMatchId, nextPlayer, status.serialize());
			mScreen.updateTurn(mMatchId, nextPlayer, false,
					status.mTotalResults, status.mCurrentPoints,
					status.mPreviousPoints, status.mColors,
					status.mPlayedSongs + 1, hint, false, currentLeaderboard());
			updateLeds(status, false);
		}
	}

	/**
	 * mParticipants must be set first; totals start at zero, colors follow list order and the
	 * first question goes into the recent list.
	 */
	private TurnStatus createStatus() {
		TurnStatus status = new TurnStatus();
		status.mTotalResults = new HashMap<String, Integer>();
		for (String participant : mParticipants) {
			status.mTotalResults.put(participant, 0);
		}
		status.mCurrentPoints = new HashMap<String, Integer>();
		status.mPreviousPoints = new HashMap<String, Integer>();
		status.mColors = new HashMap<String, Short>();
		short color = 0;

		for (String participant : mParticipants) {
			status.mColors.put(participant, color);
			color++;
		}
		status.mLastPlayedSongs = new ArrayList<Long>();
		status.mPreviousSong = null;
		status.mCurrentSong = generateQuestion(status);
		status.mPlayedSongs = 0;
		status.mLastPlayedSongs.add(status.mCurrentSong.mAlbum
				* 0x100000000l + status.mCurrentSong.mSong);
		if (status.mLastPlayedSongs.size() > 10) {
			status.mLastPlayedSongs.remove(0);
		}

		return status;
	}

	/**
	 * Resets, passes the pack to the client's onFailure with 1 and 7, stores it as mPackId and
	 * records in preferences that game center has been used.
	 */
	public void onValue(Integer part) {
		reset();
		mClient.onFailure(1, 7, part);
		mPackId = part;
		activity.getSharedPreferences("game_center_usage", 0).edit()
				.putBoolean("ever_connected", true).apply();

	}

	@Override
	public void onValue(String sender, String message) {

	}

	@Override
	public void onRoom(String id, ArrayList<String> participants,
			String localId, Integer packId) {
		// reset runs first; it re-registers this object on the current multiplayer source.
		reset();
		mParticipants = participants;
		mLocalId = localId;
		mPackId = packId;
		mMatchId = id;
		mPaused = false;

		// The SongGuess screen is created once and reused; only its panel is rebuilt with a new
		// ScorerTurnScreen.
		if (screen == null) {
			screen = new SongGuess(this, false, true);
		}
		activity.setScreen(screen);
		screen.getPanelHolder().removeAllViews();
		mScreen = new ScorerTurnScreen(activity, this, screen.getPanelHolder());

		onSongEnd();
	}

	/**
	 * Builds an invitation notification; its id depends on turnBased, so each kind replaces only
	 * its own earlier notification.
	 */
	@Override
	public void onFlag(String name, boolean turnBased) {
		Intent intent = new Intent(activity, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction(turnBased ? "OPEN_MATCHES_TURNBASED"
				: "OPEN_MATCHES_REALTIME");
		PendingIntent resultPendingIntent = PendingIntent.getActivity(activity,
				0, intent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				activity)
				.setSmallIcon(AppResources.DrawableRes.ringsabell_icon_notif)
				.setLargeIcon(
						BitmapFactory.decodeResource(activity.getResources(),
								AppResources.DrawableRes.ic_launcher))
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentTitle(activity.getString(AppResources.StringRes.app_name))
				.setContentText(String.format(
								activity.getString(AppResources.StringRes.match_invitation_notif),
								name)).setContentIntent(resultPendingIntent);

		int notificationId = turnBased ? TURN_NOTIFICATION_ID
				: MultiplayerMatch.NOTIFICATION_ID;
		NotificationManager mNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationId, mBuilder.getNotification());
	}

	/**
	 * A null buffer aborts the match; otherwise the status is shown as finished and the room is
	 * joined. mScreen must already exist.
	 */
	@Override
	public void onBytes(String matchId, byte[] buff) {
		if (buff == null) {
			onAbort();
		} else {
			TurnStatus status = TurnStatus.deserialize(buff);
			mStatus = status;
			mScreen.updateTurn(mMatchId, mLocalId, true, status.mTotalResults,
					status.mCurrentPoints, status.mPreviousPoints,
					status.mColors, status.mPlayedSongs + 1, hint, true,
					currentLeaderboard());
			updateLeds(status, false);
			mClient.joinRoom(mMatchId);
		}
	}

	@Override
	public boolean onMessage(String target, ArrayList<String> ids,
			String sender, byte[] buff) {
		if (mPaused) {
			notifyTurn(mClient.lookupValue(target, sender));
		}
		// A message for another match only shows a toast.
		if (!target.equals(mMatchId)) {
			Toast.makeText(activity,
					activity.getString(AppResources.StringRes.match_turn_other_match),
					Toast.LENGTH_LONG).show();
		} else if (buff == null) {
			SoundManager.getInstance().playSound(Sound.SOUND_GET_READY);
			mParticipants = ids;
			TurnStatus status = createStatus();
			mStatus = status;
			mClient.sendMessage(mMatchId, mLocalId, status.serialize());
			mScreen.updateTurn(mMatchId, mLocalId, true, status.mTotalResults,
					status.mCurrentPoints, status.mPreviousPoints,
					status.mColors, 0, hint, false, currentLeaderboard());
			updateLeds(status, false);
		} else {
			TurnStatus status = TurnStatus.deserialize(buff);
			mStatus = status;
			// Colors are reassigned from the ids in the message; the room is joined only when the
			// match is finished.
			assignColors(status, ids);
			boolean finished = hasWinner(status);
			if (finished) {
				mClient.joinRoom(mMatchId);
			}
			if (!finished) {
				SoundManager.getInstance().playSound(Sound.SOUND_GET_READY);
			}
			mScreen.updateTurn(mMatchId, mLocalId, true, status.mTotalResults,
					status.mCurrentPoints, status.mPreviousPoints,
					status.mColors, status.mPlayedSongs + 1, hint, finished,
					currentLeaderboard());
			updateLeds(status, false);
		}
		return true;
	}

	/**
	 * Saves the attempt under the match id so a reopened turn resumes here, then shows the time
	 * bonus and starts the download.
	 */
	@Override
	protected void nextRound(final Integer attempt) {
		super.nextRound(attempt);
		activity.getSharedPreferences("turn_based_step", 0).edit()
				.putInt("step_" + mMatchId, attempts)
				.apply();
		showTimeBonus(mLastStatus);

		retryDownload();

	}

	@Override
	public boolean onFinalMessage(String target, ArrayList<String> ids,
			String sender, byte[] buff) {
		// Returns false while no screen exists; a message for another match is answered true after
		// the sound.
		if (screen == null) {
			return false;
		} else {
			SoundManager.getInstance().playSound(Sound.SOUND_MATCH_UPDATE);
			if (!target.equals(mMatchId)) {
				return true;
			} else {
				TurnStatus status = TurnStatus.deserialize(buff);
				mStatus = status;
				assignColors(status, ids);
				boolean finished = hasWinner(status);
				// The turn is shown on the player after the sender, with the local turn flag
				// false.
				mScreen.updateTurn(target, nextPlayer(status, sender), false,
						status.mTotalResults, status.mCurrentPoints,
						status.mPreviousPoints, status.mColors,
						status.mPlayedSongs + 1, hint, finished,
						currentLeaderboard());
				updateLeds(status, false);
				return true;
			}
		}

	}

	public void resume() {
		mPaused = false;
	}

	/**
	 * Resets and passes the new pack to the client's onResult with 1 and 7.
	 */
	public void onPackChanged(Integer newPack) {
		reset();
		mClient.onResult(1, 7, newPack);
		activity.getSharedPreferences("game_center_usage", 0).edit()
				.putBoolean("ever_connected", true).apply();

	}

	/**
	 * Any exception in reset is printed and not rethrown.
	 */
	@Override
	public void reset() {
		try {
			super.reset();
			// When there is no current game center manager, mClient keeps its previous value.
			if (GameCenterManager.getCurrent() != null) 
				mClient = GameCenterManager.getCurrent().getMultiplayerSource();
			if (mClient != null) {
				mClient.addListener(this);
				mClient.addMessageHandler(this);
			}
			muted = false;
			packageInsance = null;
			packId = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the picked option for 2000 ms and scores it against songId; songId is cleared
	 * afterwards in both branches.
	 */
	@Override
	public void cancelTimeout(final int id) {
		super.cancelTimeout(id);
		playSong(id, 2000);
		if (choices[id] == songId) {
			scoreCorrectGuess();
			songId = null;
		} else {
			scoreWrongGuess();
			songId = null;
		}
	}

	/**
	 * Asks before leaving the turn; inside a scoring slot the message differs, and confirming
	 * costs a wrong guess (-10) before the abort.
	 */
	@Override
	public void onResume() {
		boolean onDifficulty = isScoringSlot(mLastStatus, attempts);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(AppResources.StringRes.scorer_close_turn_title));
		builder.setMessage(activity.getString(onDifficulty ? AppResources.StringRes.scorer_close_turn_fail_message
				: AppResources.StringRes.scorer_close_turn_message));
		builder.setNegativeButton(activity.getString(AppResources.StringRes.scorer_abandon_keep),
				null);
		builder.setPositiveButton(activity.getString(AppResources.StringRes.scorer_abandon_yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (isScoringSlot(mLastStatus, attempts)) {
							scoreWrongGuess();
						}

						onAbort();
					}
				});
		builder.show();
	}

	/**
	 * Marks the session paused so later turns post notifications, returns to album selection and
	 * resets.
	 */
	@Override
	public void onAbort() {
		mPaused = true;
		activity.setScreen(new AlbumSelectScreen());
		reset();

	}

	/**
	 * When the current round has scores and their count equals the previous round's, a song is
	 * played with a delay of 1000 ms plus 2000 ms per score; otherwise the LEDs are set (all lit
	 * when nobody has scored), the question is restored and all notifications are cancelled.
	 */
	@Override
	public void onPause() {
		mScreen.hide();
		TurnStatus status = mStatus;
		if ((status.mCurrentPoints.size() > 0)
				&& (status.mCurrentPoints.size() == status.mPreviousPoints
						.size())) {
			playSong(null, 1000 + status.mCurrentPoints.size() * 2000);
		} else {
			updateLeds(status, status.mCurrentPoints.isEmpty());
			restoreQuestion(status);
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}

	@Override
	protected void onSongEnd() {
		screen.resetProgress();
		mScreen.show();
	}

	/**
	 * In a scoring slot, attempts is set to 5 and a timeout costs -1; otherwise the question moves
	 * to its next round.
	 */
	@Override
	protected void onAnswer() {
		if (isScoringSlot(mLastStatus, attempts)) {
			attempts = 5;
			playSong(null, 1000);
			scoreTimeout();
		} else {
			nextRound((Integer) null);
		}
	}

	/**
	 * On success, get-ready is shown on the UI thread and, 2000 ms later, the answers appear and
	 * playback starts; a failed download shows the error.
	 */
	@Override
	protected void retryDownload() {
		screen.setDownloading(true);
		SongDownloader.getInstance().requestDownload(activity,
				packageInsance.getSong(activity, songId), new SongDownloader.DownloadListener() {

					@Override
					public void onSuccess() {
						uiHandler.post(new Runnable() {
							public void run() {
								screen.setDownloading(false);
								try {
									screen.showGetReady();
									screen.hideAnswers();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						uiHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									screen.showAnswers();
									screen.showPlay();
									startPlayback();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 2000);

					}

					@Override
					public void onFailure() {
						showDownloadError();

					}
				});
	}

}
