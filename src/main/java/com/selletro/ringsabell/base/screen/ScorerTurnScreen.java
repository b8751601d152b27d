/*
 * Shows the score table between turns of a turn-based match; it is built once in the constructor
 * and then driven by updateTurn, show and hide. updateTurn stores the match state in fields, then
 * shows either the current round's totals or, first, a "round completed" view whose Next Round
 * button calls updateTurn again to reach the current round. populateList sorts player ids, looks
 * up their names and sets ScorerTurnAdapter, which reads those same fields when it draws rows, and
 * buildScoreText turns that order into share text. One 800 ms click guard is shared by every
 * button, and show may schedule a delayed full-screen ad that hide or the local player's turn
 * cancels.
 */
package com.selletro.ringsabell.base.screen;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.gamecenter.MultiplayerNotifier;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources.AnimRes;
import com.selletro.ringsabell.base.AppResources.DrawableRes;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.AppResources.LayoutRes;
import com.selletro.ringsabell.base.AppResources.SoundRes;
import com.selletro.ringsabell.base.AppResources.StringRes;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.SoundManager.Sound;
import com.selletro.ringsabell.base.ads.AdsFullScreen;
import com.selletro.ringsabell.base.match.turn.TurnMatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ScorerTurnScreen {

	/**
	 * Inflated without a parent and added to the container while GONE, so nothing is visible until
	 * show runs.
	 */
	private View rootView;
	private ViewGroup container;
	private AppActivity activity;
	private Handler uiHandler;

	private Typeface titleFont;
	private Button playButton, nextRoundButton, shareButton, youtubeButton, exitButton, achievementsButton, leaderboardsButton;
	private TextView roundView, currentView, titleView, ofLabel;
	private ListView playerList;

	private TurnMatch turnController;
	private MultiplayerNotifier gameCenter;

	/**
	 * Player ids sorted by populateList, highest first; the adapter, buildScoreText and
	 * showGameOver all index into this list.
	 */
	private ArrayList<String> playerOrder;
	private HashMap<String, String> playerNames;
	/**
	 * scores maps each player id to a total, and previousScores holds the amount that is
	 * subtracted from each total in the round-completed view and shown in brackets there.
	 */
	private HashMap<String, Integer> scores, previousScores;
	/**
	 * roundAdvancePending is set only by the Next Round click, so that the updateTurn call it
	 * makes takes the current-round branch.
	 */
	private boolean gameOver, roundAdvancePending;
	/**
	 * When true, updateTurn shows the "yours" text and enables Play, the exit button asks for
	 * confirmation before aborting, and show cancels any pending ad instead of scheduling one.
	 */
	private boolean canAbandon;
	/**
	 * Non-null only while a delayed ad is pending; show, hide and the ad's own runnable set it
	 * back to null.
	 */
	private Handler adHandler;
	/**
	 * Shared by every button through blockRapidClick, so a click on one button also blocks clicks
	 * on all the others for 800 ms.
	 */
	private boolean clickBlocked;
	private int roundNumber;
	private String youtubeUrl, shareText;

	private Animation animScorerIn, animScorerOut, animBounce, animYourTurn, animScorerTable;
	private boolean useRoundScores;
	/**
	 * The latest round's points per player, shown in brackets when useRoundScores is true;
	 * updateTurn calls isEmpty on it, so it must be non-null whenever currentPlayer is non-null.
	 */
	private HashMap<String, Integer> roundScores;
	/**
	 * Per-player index from 0 to 7 that picks the LED colour in ScorerTurnAdapter.getView.
	 */
	private HashMap<String, Short> ledStates;

	private LeaderboardCode leaderboardCode;

	public ScorerTurnScreen(AppActivity activity, TurnMatch turnController, final ViewGroup container) {
		// Inflating with a null parent means the layout params come from the XML only; addView
		// then attaches the view to the container.
		rootView = activity.getLayoutInflater().inflate(LayoutRes.lo_scorer_turn, null);
		rootView.setVisibility(View.GONE);
		container.addView(rootView);
		this.container = container;
		this.activity = activity;
		this.turnController = turnController;
		this.uiHandler = new Handler();
		// The multiplayer source is used only to look up player names by match id and player id in
		// populateList.
		this.gameCenter = GameCenterManager.getCurrent().getMultiplayerSource();

		titleFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

		shareButton = (Button) rootView.findViewById(IdRes.scorer_turn_share);
		playButton = (Button) rootView.findViewById(IdRes.scorer_turn_play);
		exitButton = (Button) rootView.findViewById(IdRes.scorer_turn_exit);
		playerList = (ListView) rootView.findViewById(IdRes.scorer_turn_list);
		titleView = (TextView) rootView.findViewById(IdRes.scorer_turn_title);
		titleView.setTypeface(titleFont);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
		((RelativeLayout.LayoutParams)titleView.getLayoutParams()).setMargins(activity.scaleWidth(40), activity.scaleWidth(30), 0, 0);
		playerList.getLayoutParams().width = activity.scaleWidth(600);

		TextView goalView = (TextView) rootView.findViewById(IdRes.scorer_turn_goal);
		goalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(50));
		// The fixed value 1000 is inserted into the goal string's format placeholder.
		goalView.setText(String.format(activity.getString(StringRes.scorer_turn_goal), 1000));

		roundView = (TextView) rootView.findViewById(IdRes.scorer_turn_round);
		roundView.setTypeface(titleFont);
		roundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(25));
		ofLabel = (TextView) rootView.findViewById(IdRes.scorer_turn_of);
		ofLabel.setTypeface(titleFont);
		ofLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		currentView = (TextView) rootView.findViewById(IdRes.scorer_turn_current);
		currentView.setTypeface(titleFont);
		currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));

		nextRoundButton = (Button) rootView.findViewById(IdRes.scorer_turn_next_round);
		nextRoundButton.getLayoutParams().width = activity.scaleWidth(180);
		nextRoundButton.getLayoutParams().height = activity.scaleWidth(120);
		nextRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		nextRoundButton.setVisibility(View.GONE);

		playButton.getLayoutParams().width = activity.scaleWidth(180);
		playButton.getLayoutParams().height = activity.scaleWidth(120);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// blockRapidClick returns false on the first click and starts the 800 ms lock, so
				// only that first click goes on to do anything.
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// After game over, Play leaves to the menu; otherwise it hands control back to
					// the turn controller through onPause.
					if (gameOver) {
						ScorerTurnScreen.this.turnController.exitToMenu();
					}
					else {
						ScorerTurnScreen.this.turnController.onPause();
					}
				}
			}
		});
		
		ImageView leftImgView = (ImageView) rootView.findViewById(IdRes.scorer_multi_left_corner);
		leftImgView.getLayoutParams().width = activity.scaleWidth(200);
		leftImgView.getLayoutParams().height = activity.scaleWidth(200);		
		
		ImageView metalBgView = (ImageView) rootView.findViewById(IdRes.scorer_turn_metal_base);
		metalBgView.getLayoutParams().height = activity.scaleWidth(120);

		shareButton.getLayoutParams().width = activity.scaleWidth(80);
		shareButton.getLayoutParams().height = activity.scaleWidth(120);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// ShareScreen receives the text last built by buildScoreText, and its close
					// callback gives focus back to the share button.
					new ShareScreen(ScorerTurnScreen.this.activity, ScorerTurnScreen.this.turnController, container, shareText, new ShareScreen.CloseListener() {
						@Override
						public void onClose() {
							shareButton.requestFocus();							
						}
					});
				}
			}
		});

		// This button and the achievements and leaderboards buttons are looked up through the
		// activity's view tree, not through rootView.
		youtubeButton = (Button) activity.findViewById(IdRes.scorer_turn_youtube);
		youtubeButton.getLayoutParams().width = activity.scaleWidth(80);
		youtubeButton.getLayoutParams().height = activity.scaleWidth(120);
		youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		youtubeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// youtubeUrl is the value from the latest updateTurn call and is parsed only
					// at click time.
					ScorerTurnScreen.this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(youtubeUrl)));				
				}
			}
		});

		exitButton.getLayoutParams().width = activity.scaleWidth(80);
		exitButton.getLayoutParams().height = activity.scaleWidth(120);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// During the local player's turn, before game over, a confirmation dialog is
					// shown; choosing yes aborts through the turn controller without calling hide
					// here.
					if (canAbandon && !gameOver) {
						AlertDialog.Builder builder = new AlertDialog.Builder(ScorerTurnScreen.this.activity);
						builder.setTitle(ScorerTurnScreen.this.activity.getString(StringRes.scorer_close_turn_title));
						builder.setMessage(ScorerTurnScreen.this.activity.getString(StringRes.scorer_close_turn_message));
						builder.setNegativeButton(ScorerTurnScreen.this.activity.getString(StringRes.scorer_abandon_keep), null);
						builder.setPositiveButton(ScorerTurnScreen.this.activity.getString(StringRes.scorer_abandon_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ScorerTurnScreen.this.turnController.onAbort();						
							}
						});
						builder.show();
					}
					else {
						// In every other case the match is aborted at once and the screen runs its
						// out animation.
						ScorerTurnScreen.this.turnController.onAbort();						
						hide();
					}
				}
			}
		});

		achievementsButton = (Button) activity.findViewById(IdRes.scorer_turn_achievements);
		achievementsButton.getLayoutParams().width = activity.scaleWidth(80);
		achievementsButton.getLayoutParams().height = activity.scaleWidth(120);
		achievementsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		achievementsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					GameCenterManager.getCurrent().showAchievements();									
				}
			}
		});

		leaderboardsButton = (Button) activity.findViewById(IdRes.scorer_turn_leaderboards);
		leaderboardsButton.getLayoutParams().width = activity.scaleWidth(80);
		leaderboardsButton.getLayoutParams().height = activity.scaleWidth(120);
		leaderboardsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
		leaderboardsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blockRapidClick()) {
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// Submits to the leaderboard code stored by the latest updateTurn call.
					GameCenterManager.getCurrent().submitLeaderboard(leaderboardCode);
				}
			}
		});

		// Animations
		animScorerIn = AnimationUtils.loadAnimation(activity, AnimRes.anim_scorer_in);
		animScorerOut = AnimationUtils.loadAnimation(activity, AnimRes.anim_scorer_out);
		animBounce = AnimationUtils.loadAnimation(activity, AnimRes.anim_bouncing_button);
		animYourTurn = AnimationUtils.loadAnimation(activity, AnimRes.anim_your_turn);
		animScorerTable = AnimationUtils.loadAnimation(activity, AnimRes.anim_scorer_table);		

		// An empty click listener makes rootView consume touches, so taps on empty areas do not
		// reach views below it in the container.
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});		
		
		// Any sounds still playing are stopped as soon as the screen is built, even though it
		// stays hidden until show.
		SoundManager.getInstance().stopAll();
	}

	/**
	 * Rebuilds playerOrder from the keys of scores, so scores must already be set. useRoundScores
	 * picks full totals (true) or totals minus previousScores (false) for sorting and for the
	 * rows. For example, with A=120, B=100 and previous scores A=40, B=0, true ranks A first,
	 * while false compares 100 with 80 and ranks B first.
	 */
	private void populateList(String matchId, HashMap<String, Short> ledStates, boolean useRoundScores) {
		this.useRoundScores = useRoundScores;
		playerOrder = new ArrayList<String>();
		playerOrder.addAll(scores.keySet());
		Collections.sort(playerOrder, new Comparator() {
			// Orders players by total score, highest first; the returned value is score(s2) minus
			// score(s1), so a larger total sorts earlier. When useRoundScores is false, each total
			// has that player's previous round score removed first, as the rows show it, so the
			// table ranks players as they stood before the latest round was added.
			private int compareScores(String s1, String s2) {
				Integer round1 = previousScores.get(s1);
				int rs1 = round1 != null && !useRoundScores ? round1 : 0;
				Integer round2 = previousScores.get(s2);
				int rs2 = round2 != null && !useRoundScores ? round2 : 0;
				int delta = (scores.get(s2) - rs2) - (scores.get(s1) - rs1);
				return delta;
			}
			@Override
			public int compare(Object s1, Object s2) {
				return compareScores((String) s1, (String) s2);
			}
		});
		// Names are looked up again on every call; an id with no name gets null here, which the
		// adapter shows as "player".
		playerNames = new HashMap<String, String>();
		for (String pid: playerOrder) {
			String pname = gameCenter.lookupValue(matchId, pid);
			playerNames.put(pid, pname);
		}
		playerList.startAnimation(animScorerTable);
		this.ledStates =  ledStates;
		// The adapter is set 200 ms after the table animation starts. Because the adapter reads
		// the fields at draw time, ledStates and useRoundScores are assigned before this runs.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playerList.setAdapter(new ScorerTurnAdapter());				
			}
		}, 200);
	}

	/**
	 * Builds one line per player, in table order, in the form "%4d name": a total of 85 for "Ann"
	 * becomes "  85 Ann". Names longer than 15 characters are cut to 15.
	 */
	private void buildScoreText() {
		if (scores == null) {
			return;
		}
		shareText = "";
		for (String pid: playerOrder) {
			String playerName = playerNames.get(pid);
			if (playerName == null) {
				// A missing name stops the loop, so shareText keeps only the lines built up to
				// that player.
				return;
			}
			if (playerName.length() > 15) {
				playerName = playerName.substring(0, 15);
			}
			shareText += String.format("%4d %s", scores.get(pid), playerName);
			shareText += "\n";
		}
	}
	
	/**
	 * Called after updateTurn has rebuilt the list with full totals, so the winner shown is
	 * playerOrder's first entry, the highest total; the list must not be empty.
	 */
	private void showGameOver() {
		ofLabel.setText(activity.getString(StringRes.scorer_turn_gameover));
		currentView.setText(String.format(activity.getString(StringRes.scorer_turn_winner_is), playerNames.get(playerOrder.get(0))));
		
		currentView.startAnimation(animYourTurn);
		playButton.setEnabled(false);
		playButton.setText(activity.getString(StringRes.scorer_game_over));
		playButton.clearAnimation();
		// With Play disabled, the bounce moves to the share button, and achievements and
		// leaderboards become visible only here.
		shareButton.startAnimation(animBounce);

		achievementsButton.setVisibility(View.VISIBLE);
		leaderboardsButton.setVisibility(View.VISIBLE);

		SoundManager.getInstance().playMusic(SoundRes.snd_bg_music_start);		
	}
	
	/**
	 * Returns whether a click was already blocked. The first call returns false and locks clicks
	 * for 800 ms, and calls made during that window return true without extending it.
	 */
	private boolean blockRapidClick() {
		boolean blocked = clickBlocked;
		if (!clickBlocked) {
			clickBlocked = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					clickBlocked = false;						
				}
			}, 800);
		}
		return blocked;
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
		rootView.startAnimation(animScorerIn);
		// Focus goes to Next Round when the round-completed view is up, otherwise to Play.
		if (nextRoundButton.getVisibility() == View.VISIBLE) {
			nextRoundButton.requestFocus();
		}
		else {
			playButton.requestFocus();
		}
		UiModeManager umm = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
		// Ads are handled only when the UI mode is not television.
		if (umm.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
			// On the local player's turn, a pending ad is cancelled. An ad is scheduled only from
			// round 4 on, while waiting for another player, and only when none is pending.
			// adHandler is set to null when the ad fires or is cancelled, so a later show can
			// schedule another.
			if (canAbandon && adHandler != null) {
				adHandler.removeCallbacksAndMessages(null);
				adHandler = null;
			}
			else if (roundNumber > 3 && !canAbandon && adHandler == null) {
				adHandler = new Handler();
				adHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adHandler = null;
						ScorerTurnScreen.this.activity.startActivity(new Intent(ScorerTurnScreen.this.activity, AdsFullScreen.class));						
					}
				}, 5000);
			}
		}
		// Starts the click lock, so taps in the first 800 ms after the screen appears are ignored.
		blockRapidClick();		
	}

	/**
	 * Every argument is stored in a field, and the adapter and the button listeners read those
	 * fields later. With a null currentPlayer, the screen shows a waiting state and the list is
	 * not rebuilt. Otherwise the current-round view is chosen when Next Round is hidden and an
	 * advance is pending, round scores exist, or round is at most 1. In every other case the
	 * round-completed view is shown first.
	 */
	public void updateTurn(final String matchId, final String currentPlayer, final boolean canAbandon, HashMap<String, Integer> scores, HashMap<String, Integer> roundScores, HashMap<String, Integer> previousScores, HashMap<String, Short> ledStates, final int round, final String youtubeUrl, final boolean gameOver, final LeaderboardCode leaderboardCode) {
		this.scores = scores;
		this.roundScores = roundScores;
		this.previousScores = previousScores;
		this.youtubeUrl = youtubeUrl;
		this.leaderboardCode = leaderboardCode;
		this.canAbandon = canAbandon;
		this.gameOver = gameOver;
		this.roundNumber = round;
		if (currentPlayer == null) {
			roundView.setText(activity.getString(StringRes.scorer_turn_waiting_players));
			ofLabel.setText("");
			currentView.setText("");
			playButton.setEnabled(false);
			playButton.setText(activity.getString(StringRes.scorer_turn_waiting));
			playButton.clearAnimation();
			currentView.clearAnimation();
		}
		else {
			if (nextRoundButton.getVisibility() != View.VISIBLE && (roundAdvancePending || !roundScores.isEmpty() || round <= 1)) {
				roundAdvancePending = false;
				populateList(matchId, ledStates, true);
				// Math.max keeps the shown round at 1 or more, so round 0 is shown as 1.
				roundView.setText(String.format(activity.getString(StringRes.scorer_turn_round), Math.max(1, round)));
				if (canAbandon) {
					currentView.setText(activity.getString(StringRes.scorer_turn_yours));
					playButton.setEnabled(true);
					playButton.setText(activity.getString(StringRes.scorer_play));
					playButton.requestFocus();
					playButton.startAnimation(animBounce);			
					currentView.startAnimation(animYourTurn);			
				}
				else {
					currentView.setText(playerNames.get(currentPlayer));				
					playButton.setEnabled(false);
					playButton.setText(activity.getString(StringRes.scorer_turn_waiting));
					playButton.requestFocus();
					playButton.clearAnimation();			
					currentView.clearAnimation();
				}
				// shareText is rebuilt after every list rebuild, so sharing always uses the
				// current ordering.
				buildScoreText();
				achievementsButton.setVisibility(View.GONE);
				leaderboardsButton.setVisibility(View.GONE);
			}
			else {
				// The completed round is round - 1, and a round of 1 or less is still shown as 1.
				roundView.setText(String.format(activity.getString(StringRes.scorer_turn_round), Math.max(1, round - 1)));
				playButton.setEnabled(false);
				currentView.setVisibility(View.GONE);
				ofLabel.setText(activity.getString(StringRes.scorer_turn_completed));			
				nextRoundButton.setVisibility(View.VISIBLE);
				nextRoundButton.requestFocus();
				nextRoundButton.startAnimation(animBounce);
				// The listener captures this call's arguments, so clicking it calls updateTurn
				// again with the same values. By then Next Round is GONE and roundAdvancePending
				// is true, so that call takes the current-round branch.
				nextRoundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!blockRapidClick()) {
							SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
							nextRoundButton.clearAnimation();
							nextRoundButton.clearAnimation();
							nextRoundButton.setVisibility(View.GONE);
							currentView.setVisibility(View.VISIBLE);
							ofLabel.setText(ScorerTurnScreen.this.activity.getString(StringRes.scorer_turn_of));
							roundAdvancePending = true;
							if (canAbandon) {
								SoundManager.getInstance().playSound(Sound.SOUND_GET_READY);
							}
							updateTurn(matchId, currentPlayer, canAbandon, scores, roundScores, previousScores, ledStates, round, youtubeUrl, gameOver, leaderboardCode);
							// The game-over view is applied only after the current-round view, so
							// its texts and button states replace the ones that updateTurn just
							// set.
							if (gameOver) {
								showGameOver();
							}
						}
					}
				});
				// Rows in this view show each total minus previousScores, ranked on those reduced
				// values.
				populateList(matchId, ledStates, false);
				buildScoreText();
			}
		}
	}

	public void hide() {
		playButton.clearAnimation();
		shareButton.clearAnimation();
		// Cancelling the pending ad means it cannot open after the screen has been dismissed.
		if (adHandler != null) {
			adHandler.removeCallbacksAndMessages(null);
			adHandler = null;
		}
		rootView.startAnimation(animScorerOut);
		// The listener is set on the shared out animation, so rootView becomes GONE only when that
		// animation ends, not at once.
		animScorerOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				rootView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Renders the player at the given position in playerOrder, using the enclosing screen's
	 * current fields instead of copies.
	 */
	public class ScorerTurnAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from scores, so it matches playerOrder only as long as scores
			// has not changed since populateList ran.
			return scores.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Recycled rows are reused as they are, so every view in the row is sized and
				// filled again on each call.
				row = activity.getLayoutInflater().inflate(LayoutRes.lo_scorer_turn_entry, parent, false);
			}
			TextView positionView = (TextView)row.findViewById(IdRes.scorer_turn_entry_position);
			positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(22));
			ImageView ledView = (ImageView)row.findViewById(IdRes.scorer_turn_entry_led);
			ledView.getLayoutParams().width = activity.scaleWidth(50);
			ledView.getLayoutParams().height = activity.scaleWidth(50);
			TextView playerView = (TextView)row.findViewById(IdRes.scorer_turn_entry_player);
			playerView.setTypeface(titleFont);
			playerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(40));
			((LinearLayout.LayoutParams)playerView.getLayoutParams()).setMargins(activity.scaleWidth(20), 0, activity.scaleWidth(20), 0);
			TextView pointsView = (TextView)row.findViewById(IdRes.scorer_turn_entry_points);
			pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(40));
			TextView partialView = (TextView)row.findViewById(IdRes.scorer_turn_entry_partial);
			partialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(48));

			positionView.setText(String.valueOf(position + 1));
			String playerName = playerNames.get(playerOrder.get(position));
			if (playerName != null) {
				// Names longer than 23 characters are cut to 23 in the table, and a missing name
				// shows as "player".
				playerView.setText(playerName.length() > 23 ? playerName.substring(0, 23) : playerName);
			}
			else {
				playerView.setText("player");
			}
			if (useRoundScores) {
				pointsView.setText(String.valueOf(scores.get(playerOrder.get(position))) + " pts");
				Integer rscore = roundScores.get(playerOrder.get(position));
				if (rscore == null) {
					partialView.setText("( )");
				}
				else {
					// A positive value gets a leading plus and a negative one keeps its minus: 25
					// shows as "(+25)", -1 as "(-1)" and 0 as "(0)".
					partialView.setText("(" + (rscore > 0 ? "+" : "") + String.valueOf(rscore) + ")");
				}
			}
			else {
				Integer ptscore = previousScores.get(playerOrder.get(position));
				// Shows the total minus the previous score: a total of 120 with 30 shows "90pts"
				// and "(+30)".
				pointsView.setText(String.valueOf(scores.get(playerOrder.get(position)) - (ptscore == null ? 0 : ptscore) + "pts"));
				partialView.setText(ptscore == null ? "( )" : ("(" +  (ptscore > 0 ? "+" : "") + String.valueOf(ptscore) + ")"));
			}
			// Uses the same bracketed value the row shows (round score or previous score) to pick
			// the LED image, and null when that map or entry is missing.
			Integer delta = useRoundScores ? (roundScores == null ? null : roundScores.get(playerOrder.get(position))) : (previousScores == null ? null : previousScores.get(playerOrder.get(position)));
			// Each player in playerOrder needs an entry in ledStates, since the Short is unboxed
			// here. Values 0 to 7 pick a colour, and other values set no image.
			switch (ledStates.get(playerOrder.get(position))) {
				case 0:
				{
					// For each colour the choice is the same: null gives the plain "on" image, -10
					// gives "off_cross", -1 gives "off", and any other value gives "on_check".
					ledView.setImageResource(delta == null ? DrawableRes.led_blue_on : (delta == -10 ? DrawableRes.led_blue_off_cross : (delta == -1 ? DrawableRes.led_blue_off : DrawableRes.led_blue_on_check)));
				}
				break;
				case 1:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_yellow_on : (delta == -10 ? DrawableRes.led_yellow_off_cross : (delta == -1 ? DrawableRes.led_yellow_off : DrawableRes.led_yellow_on_check)));
				}
				break;
				case 2:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_orange_on : (delta == -10 ? DrawableRes.led_orange_off_cross : (delta == -1 ? DrawableRes.led_orange_off : DrawableRes.led_orange_on_check)));
				}
				break;
				case 3:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_pink_on : (delta == -10 ? DrawableRes.led_pink_off_cross : (delta == -1 ? DrawableRes.led_pink_off : DrawableRes.led_pink_on_check)));
				}
				break;
				case 4:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_green_on : (delta == -10 ? DrawableRes.led_green_off_cross : (delta == -1 ? DrawableRes.led_green_off : DrawableRes.led_green_on_check)));
				}
				break;
				case 5:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_red_on : (delta == -10 ? DrawableRes.led_red_off_cross : (delta == -1 ? DrawableRes.led_red_off : DrawableRes.led_red_on_check)));
				}
				break;
				case 6:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_cyan_on : (delta == -10 ? DrawableRes.led_cyan_off_cross : (delta == -1 ? DrawableRes.led_cyan_off : DrawableRes.led_cyan_on_check)));
				}
				break;
				case 7:
				{
					ledView.setImageResource(delta == null ? DrawableRes.led_lime_on : (delta == -10 ? DrawableRes.led_lime_off_cross : (delta == -1 ? DrawableRes.led_lime_off : DrawableRes.led_lime_on_check)));
				}
				break;
			}
			return row;
		}
	}
}
