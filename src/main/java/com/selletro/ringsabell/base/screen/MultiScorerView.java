/*
 * Shows the multiplayer results panel, which is inflated hidden into the given parent and fades in
 * and out over the game screen. The session calls show() with each player id's score and LED color
 * code; the ids are sorted by score, names are fetched once per session from the game center event
 * source, and a list adapter plus a plain-text share summary are built from that ranking. Buttons
 * either return to the game, end the match, share, or open game center screens, all gated by one
 * shared 800 ms click lock. Calling hide() plays the exit animation and removes the panel from
 * layout.
 */
package com.selletro.ringsabell.base.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import com.selletro.gamecenter.GameEventNotifier;
import com.selletro.gamecenter.LeaderboardSet;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.SoundManager.Sound;
import com.selletro.ringsabell.base.match.MatchSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MultiScorerView {
	private LeaderboardSet.LeaderboardCode leaderboard;
	private AppActivity activity;
	/**
	 * Player id to points, replaced on each show(); the adapter reads it live.
	 */
	private HashMap<Integer, Integer> scores;
	/**
	 * Player id to LED color code 0 to 7, chosen in the adapter's switch.
	 */
	private HashMap<Integer, Short> ledColors;
	/**
	 * Names per player id, filled on the first show() and kept until the match is abandoned.
	 */
	private HashMap<Integer, String> songNames;
	private View root;
	private Button playButton;
	private Button shareButton;
	private ListView scoreList;
	private TextView playedSongsView;
	private String shareText;
	/**
	 * True when every song is played or songs are disabled; switches the play button to exit and
	 * reveals the game center buttons.
	 */
	private boolean gameOver;
	private TextView titleView;
	private Typeface typeface;
	/**
	 * Player ids sorted by descending score; list position N shows rankOrder.get(N).
	 */
	private ArrayList<Integer> rankOrder;
	private GameEventNotifier songNameProvider;
	private Animation showAnim;
	private Animation hideAnim;
	private Animation bounceAnim;
	private Button abandonButton;
	private Button achievementsButton;
	private Button leaderboardsButton;
	private MatchSession controller;
	/**
	 * Set by debounce() and cleared 800 ms later on the handler's thread, so a second tap inside
	 * that window is ignored.
	 */
	private boolean clickLocked;

	
	/**
	 * Stops all sounds once built, so the panel opens silent.
	 */
	public MultiScorerView(final AppActivity activity, final MatchSession controller, final ViewGroup parent) {
		root = activity.getLayoutInflater().inflate(R.layout.lo_scorer_multi, null);
		// Hidden until show() is called; it still sits in the parent's layout, so its views can be
		// found and sized now.
		root.setVisibility(View.GONE);
		parent.addView(root);
		
		this.activity = activity;
		this.controller = controller;
		
		// Source for the per-id names that show() caches in songNames.
		songNameProvider = GameCenterManager.getCurrent().getEventSource();
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

		/* Get controls */
		shareButton = (Button) root.findViewById(R.id.scorer_multi_share);
		playButton = (Button) root.findViewById(R.id.scorer_multi_play);
		abandonButton = (Button) root.findViewById(R.id.scorer_multi_abandon);
		scoreList = (ListView) root.findViewById(R.id.scorer_multi_list);
		titleView = (TextView) root.findViewById(R.id.scorer_multi_title);

		/* Set up styles and dimensions for controls */
		titleView.setTypeface(typeface);
		// Sizes scale with the screen width through the activity helpers, so the layout keeps its
		// proportions on any device.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).setMargins(activity.scaleWidth(40.0f), activity.scaleWidth(30.0f), 0, 0);

		scoreList.getLayoutParams().width = activity.scaleWidth(600.0f);

		playedSongsView = (TextView) root.findViewById(R.id.scorer_multi_played_songs);
		playedSongsView.setTypeface(typeface);
		playedSongsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(25.0f));
		
		playButton.getLayoutParams().width = activity.scaleWidth(180.0f);
		playButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				// In the game-over state show() disables this button, so a tap reaches exitToMenu
				// only if it is enabled again elsewhere.
				if (gameOver) {
					controller.exitToMenu();
				} else {
					controller.onPause();
				}
			}
		});
		
		ImageView corner = (ImageView) root.findViewById(R.id.scorer_multi_left_corner);
		corner.getLayoutParams().width = activity.scaleWidth(200.0f);
		corner.getLayoutParams().height = activity.scaleWidth(200.0f);
		
		ImageView metal = (ImageView) root.findViewById(R.id.scorer_multi_metal_base);
		metal.getLayoutParams().height = activity.scaleWidth(120.0f);
		
		shareButton.getLayoutParams().width = activity.scaleWidth(80.0f);
		shareButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				// The share screen receives the text built in the latest show(); when it closes,
				// focus returns here so key navigation can go on.
				new ShareScreen(activity, controller, parent, shareText, new ShareScreen.CloseListener() {
					@Override
					public void onClose()
					{
						shareButton.requestFocus();
					}
				});
			}
		});
		
		abandonButton.getLayoutParams().width = activity.scaleWidth(80.0f);
		abandonButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		abandonButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		abandonButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				AlertDialog.Builder ab = new AlertDialog.Builder(activity);
				
				ab.setTitle(activity.getString(R.string.scorer_abandon_title));
				ab.setMessage(activity.getString(R.string.scorer_abandon_message));

				// A null listener on the negative button just dismisses the dialog and keeps the
				// match running.
				ab.setNegativeButton(activity.getString(R.string.scorer_abandon_keep), null);
				ab.setPositiveButton(activity.getString(R.string.scorer_abandon_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						controller.onAbort();
						// Clearing the cache makes the next show() fetch names again for the new
						// session's players.
						songNames = null;
					}
				});
				
				ab.show();
			}
		});
		
		// Looked up through the activity rather than root, so this id is searched across the whole
		// window hierarchy.
		achievementsButton = (Button) activity.findViewById(R.id.scorer_multi_achievements);
		achievementsButton.getLayoutParams().width = activity.scaleWidth(80.0f);
		achievementsButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		achievementsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		achievementsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				GameCenterManager.getCurrent().showAchievements();
			}
		});

		leaderboardsButton = (Button) activity.findViewById(R.id.scorer_multi_leaderboards);
		leaderboardsButton.getLayoutParams().width = activity.scaleWidth(80.0f);
		leaderboardsButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		leaderboardsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		leaderboardsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				com.selletro.gamecenter.GameCenterClient gc = GameCenterManager.getCurrent();
				// Submits to the leaderboard code passed to the most recent show(); before any
				// show() this is null.
				gc.submitLeaderboard(leaderboard);
			}
		});

		showAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_scorer_in);
		hideAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_scorer_out);
		bounceAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_button);
		
		// An empty listener makes root clickable, so taps on blank areas of the panel are consumed
		// and never reach views under it.
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { }
		});
		
		SoundManager.getInstance().stopAll();
	}
	
	/**
	 * Returns true if a click arrived within 800 ms of the last accepted one; otherwise takes the
	 * lock, schedules its release, and returns false so the caller goes ahead.
	 */
	private boolean debounce() {
		if (clickLocked) {
			return true;
		}
		clickLocked = true;
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	clickLocked = false;
            }
        }, 800);
		return false;
	}
	
	public void hide() {	
		playButton.clearAnimation();
		shareButton.clearAnimation();
		root.startAnimation(hideAnim);
	    // The listener is replaced on every hide(); on animation end root leaves the layout, so it
	    // neither draws nor takes touches.
	    hideAnim.setAnimationListener(new AnimationListener() 
	    {
	 	   @Override
	 	   public void onAnimationStart(Animation animation) { }
	 	   
	 	   @Override
	 	   public void onAnimationRepeat(Animation animation) { }
	 	   
	 	   @Override
	 	   public void onAnimationEnd(Animation animation) {
	 		   root.setVisibility(View.GONE);
	 	   }
	    });
	}
	
	public void show(HashMap<Integer, Integer> scores, int played, int total, HashMap<Integer, Short> ledColors, boolean disabledSongs, LeaderboardSet.LeaderboardCode leaderboard) {
		root.setVisibility(View.VISIBLE);
		
		this.scores = scores;
		this.ledColors = ledColors;
		this.leaderboard = leaderboard;
		
		playButton.requestFocus();
		
		// For example, played 10 of total 10 ends the game, and so does any call with
		// disabledSongs true, whatever the counts.
		gameOver = played == total || disabledSongs;
		
		if (!gameOver) {
			playButton.setEnabled(true);
			playButton.setText(activity.getString(R.string.scorer_play));
			playButton.startAnimation(bounceAnim);
		} else {
			playButton.setEnabled(false);
			playButton.setText(activity.getString(R.string.scorer_game_over));
			playButton.clearAnimation();
			shareButton.startAnimation(bounceAnim);
		}
		
		achievementsButton.setVisibility(gameOver ? View.VISIBLE : View.GONE);
		leaderboardsButton.setVisibility(gameOver ? View.VISIBLE : View.GONE);
		
		/* Order players by score, highest first */
		rankOrder = new ArrayList<Integer>();
		// All ids in scores are ranked, so the adapter's count always equals rankOrder's size.
		rankOrder.addAll(scores.keySet());
		
		Collections.sort(rankOrder, new Comparator<Object>() {
			@Override
			public int compare(Object object1, Object object2) {
				int id1 = (Integer) object1;
				int id2 = (Integer) object2;
				
				// Descending order: with scores {1: 30, 2: 50} the result is [2, 1], so the top
				// scorer takes position 0.
				return scores.get(id2) - scores.get(id1);
			}
		});

		/* Load the player names once and cache them */

		if (songNames == null) {
			songNames = new HashMap<Integer, String>();

			for (int id: rankOrder) {
				// Only ids present at the first show() get names; an id that joins later maps to
				// null.
				songNames.put(id, songNameProvider.lookupString(id));
			}
		}

		/* Populate data */
		scoreList.setAdapter(new LeaderboardAdapter());
		// For example, played 3 of total 8 shows the label, a newline, then "3 / 8".
		playedSongsView.setText(activity.getString(R.string.scorer_played_songs) + "\n" + played + " / " + total);

		shareText = "";
		for (int id: rankOrder) {
			String name = songNames.get(id);
			
			/* Stop at the first player whose name has not been loaded */
			if (name == null) {
				break;
			} else if (name.length() > 15) {
				// Share names are cut to 15 characters, shorter than the 23 used in the list, to
				// keep the text lines compact.
				name = name.substring(0, 15);
			}
			
			// %4d right-aligns the score in four columns, so score 120 and name "Bob" give " 120
			// Bob" followed by a newline.
			shareText += String.format("%4d %s", scores.get(id), name);
			shareText += "\n";
		}
		
		root.startAnimation(showAnim);
		
		// Takes the click lock just as the panel appears, so taps in the first 800 ms after show()
		// are dropped.
		debounce();
	}

	/**
	 * Binds one row per ranked player, reading the outer view's scores, rankOrder, songNames and
	 * ledColors at bind time rather than copying them.
	 */
	public class LeaderboardAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scores.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified by position alone; getView maps position to player id through
			// rankOrder.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set on each bind, not just when a
			// row is first inflated.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.lo_scorer_multi_entry, parent, false);
			}

			/* Set up the position */
			TextView positionView = (TextView) view.findViewById(R.id.scorer_multi_entry_position);
			positionView.setTypeface(typeface);
			positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(25.0f));
			
			/* Set up the LED */
			ImageView ledView = (ImageView) view.findViewById(R.id.scorer_multi_entry_led);
			ledView.getLayoutParams().width = activity.scaleWidth(50.0f);
			ledView.getLayoutParams().height = activity.scaleWidth(50.0f);
			
			/* Set up the player */
			TextView playerView = (TextView) view.findViewById(R.id.scorer_multi_entry_player);
			playerView.setTypeface(typeface);
			playerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(40.0f));
			((LinearLayout.LayoutParams) playerView.getLayoutParams()).setMargins(activity.scaleWidth(20.0f), 0, activity.scaleWidth(20.0f), 0);
			
			/* Scale the points */
			TextView pointsView = (TextView) view.findViewById(R.id.scorer_multi_entry_points);
			pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(38.0f));
			
			/* Add values for the cells */
			positionView.setText(String.valueOf(position + 1) + ".");

			String songName = songNames.get(rankOrder.get(position));
			if (songName != null) {
				if (songName.length() > 23) {
					songName = songName.substring(0, 23);
				}
				playerView.setText(songName);
			} else {
				// Shown when a ranked id has no cached name, for example an id added after names
				// were first loaded.
				playerView.setText("player");
			}

			pointsView.setText(String.valueOf(scores.get(rankOrder.get(position))) + " pts");

			try {
				/* The led color for the current position */
				switch (ledColors.get(rankOrder.get(position))) {

				case 0:
					ledView.setImageResource(R.drawable.led_blue_on);
					break;
				case 1:
					ledView.setImageResource(R.drawable.led_yellow_on);
					break;
				case 2:
					ledView.setImageResource(R.drawable.led_orange_on);
					break;
				case 3:
					ledView.setImageResource(R.drawable.led_pink_on);
					break;
				case 4:
					ledView.setImageResource(R.drawable.led_green_on);
					break;
				case 5:
					ledView.setImageResource(R.drawable.led_red_on);
					break;
				case 6:
					ledView.setImageResource(R.drawable.led_cyan_on);
					break;
				case 7:
					ledView.setImageResource(R.drawable.led_lime_on);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return view;
		}
	}
}
