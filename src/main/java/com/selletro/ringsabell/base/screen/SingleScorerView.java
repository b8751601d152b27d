/*
 * Shows the single-player results panel: points, hits against attempts, and failures out of a
 * limit of 8. It is inflated hidden into the parent, and show() fills the values, decides whether
 * the game is over (8 or more failures), stores the song's video link and leaderboard code, and
 * fades the panel in. Every button first passes the shared 800 ms click lock. The achievements and
 * leaderboard buttons are wired only when a game center client exists at construction.
 */
package com.selletro.ringsabell.base.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.LeaderboardSet;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.SoundManager.Sound;
import com.selletro.ringsabell.base.match.MatchSession;

public class SingleScorerView {
	public SingleScorerView(final AppActivity activity, final MatchSession controller, final ViewGroup parent) {
		root = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.lo_scorer_single, null);
		root.setVisibility(View.GONE);
		parent.addView(root);
		
		this.activity = activity;
		this.controller = controller;
		
		// Loaded once here and held only by this constructor's local, since the labels are styled
		// just once.
		final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

		/* Get controls */
		titleView = (TextView) root.findViewById(R.id.scorer_single_title);
		pointsLabel = (TextView) root.findViewById(R.id.scorer_single_points_label);
		pointsValue = (TextView) root.findViewById(R.id.scorer_single_points_value);
		hitsLabel = (TextView) root.findViewById(R.id.scorer_single_hits_label);
		hitsValue = (TextView) root.findViewById(R.id.scorer_single_hits_value);
		failuresLabel = (TextView) root.findViewById(R.id.scorer_single_failures_label);
		failuresValue = (TextView) root.findViewById(R.id.scorer_single_failures_value);
		shareButton = (Button) root.findViewById(R.id.scorer_single_share);
		playButton = (Button) root.findViewById(R.id.scorer_single_play);
		abandonButton = (Button) root.findViewById(R.id.scorer_single_abandon);
		
		/* Set up styles and dimensions for controls */
		titleView.setTypeface(typeface);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).setMargins(activity.scaleWidth(40.0f), activity.scaleWidth(30.0f), 0, 0);

		pointsLabel.setTypeface(typeface);
		pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		pointsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		
		hitsLabel.setTypeface(typeface);
		hitsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		hitsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));

		failuresLabel.setTypeface(typeface);
		failuresLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));
		failuresValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20.0f));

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
				
				// Only true after 8 failures, when show() also disables this button; in normal
				// play it goes back to the game through onPause().
				if (gameOver) {
					controller.exitToMenu();
				} else {
					controller.onPause();
				}
			}
		});
		
		ImageView corner = (ImageView) root.findViewById(R.id.scorer_single_left_corner);
		corner.getLayoutParams().width = activity.scaleWidth(200.0f);
		corner.getLayoutParams().height = activity.scaleWidth(200.0f);
		
		ImageView metal = (ImageView) root.findViewById(R.id.scorer_single_metal_base);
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
				
				// Shares the two-line summary built in the latest show(); focus returns to the
				// share button on close.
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
				
				ab.setTitle(activity.getString(R.string.scorer_exit_title));
				ab.setMessage(activity.getString(R.string.scorer_exit_message));

				ab.setNegativeButton(activity.getString(R.string.scorer_abandon_keep), null);
				ab.setPositiveButton(activity.getString(R.string.scorer_abandon_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming leaves straight for the menu; the negative button with a null
						// listener only dismisses the dialog.
						controller.exitToMenu();
					}
				});
				
				ab.show();
			}
		});

		youtubeButton = (Button) activity.findViewById(R.id.scorer_single_youtube);
		youtubeButton.getLayoutParams().width = activity.scaleWidth(80.0f);
		youtubeButton.getLayoutParams().height = activity.scaleWidth(120.0f);
		youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35.0f));
		youtubeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (debounce()) {
					return;
				}
				SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
				
				// Opens the link passed to the latest show() in whatever app handles ACTION_VIEW
				// for that URI.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl)));
			}
		});

		// Without a current game center client these two buttons get no listener and keep their
		// layout size, so taps on them do nothing.
		if (GameCenterManager.getCurrent() != null) {
			Button achievementsButton = (Button) activity.findViewById(R.id.scorer_single_achievements);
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

			Button leaderboardsButton = (Button) activity.findViewById(R.id.scorer_single_leaderboards);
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
					// Uses the leaderboard code stored by the latest show().
					gc.submitLeaderboard(leaderboard);
				}
			});
		}

		showAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_scorer_in);
		hideAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_scorer_out);
		
		bounceAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_button);
		
		// A no-op listener makes root clickable, so taps on the panel's blank areas do not fall
		// through to views behind it.
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { }
		});
	}
	
	/**
	 * Same 800 ms lock as the multiplayer panel: true means the caller must drop the click; false
	 * means the lock was just taken.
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
	    // Root is set to GONE only once the exit animation ends, so the panel stays visible while
	    // it animates out.
	    hideAnim.setAnimationListener(new AnimationListener() {
	 	   @Override
	 	   public void onAnimationEnd(Animation animation) {
	 		   root.setVisibility(View.GONE);
	 	   }
	 	   
	 	   @Override
	 	   public void onAnimationRepeat(Animation animation) { }
	 	     
	 	   @Override
	 	   public void onAnimationStart(Animation animation) { }
	    });
	}
	
	public void show(int points, int hits, int failures, String songYoutubeUrl, LeaderboardSet.LeaderboardCode lscoreboard) {
		root.setVisibility(View.VISIBLE);
		
		// Zero-padded to five characters including any sign: 42 gives "+00042", 0 gives "+00000",
		// and -42 gives "-0042" with no plus.
		pointsValue.setText(((points >= 0) ? "+" : "") + String.format("%05d", points));
		// Shows hits out of all attempts, for example 5 hits and 2 failures give "5 / 7".
		hitsValue.setText(hits + " / " + (hits + failures));
		failuresValue.setText(failures + " / 8");
		
		playButton.requestFocus();
		
		this.youtubeUrl = songYoutubeUrl;
		this.leaderboard = lscoreboard;
		
		// Eight failures end the game; below that the play button bounces to invite the next
		// round.
		if (failures < 8) {
			gameOver = false;
			playButton.startAnimation(bounceAnim);
		} else {
			gameOver = true;
			playButton.setEnabled(false);
			playButton.setText(activity.getString(R.string.scorer_game_over));
			shareButton.startAnimation(bounceAnim);
		}
		
		// For example 5 hits and 120 points give "5 ", the guessed string, a newline, then "120 "
		// and the points string.
		shareText = hits + " " + activity.getString(R.string.scorer_shared_guessed) + "\n" + points + " " + activity.getString(R.string.scorer_shared_points);
		
		root.startAnimation(showAnim);
		
		// Locks clicks for 800 ms right after the panel appears, so a tap meant for the game
		// cannot trigger a button.
		debounce();
	}
	
	private AppActivity activity;
	private ViewGroup root;
	private TextView pointsLabel;
	private TextView pointsValue;
	private TextView hitsLabel;
	private TextView hitsValue;
	private TextView failuresLabel;
	private TextView failuresValue;
	private Button playButton;
	private Button shareButton;
	private TextView youtubeButton;
	/**
	 * Set by each show() and opened by the video button.
	 */
	private String youtubeUrl;
	private TextView titleView;
	private String shareText;
	/**
	 * True once failures reach 8; switches the play button from pausing to leaving for the menu.
	 */
	private boolean gameOver;
	private LeaderboardSet.LeaderboardCode leaderboard;
	private Animation showAnim;
	private Animation hideAnim;
	private Animation bounceAnim;
	private Button abandonButton;
	private MatchSession controller;
	/**
	 * Shared by all button handlers; cleared by a delayed runnable 800 ms after it is set.
	 */
	private boolean clickLocked;
}
