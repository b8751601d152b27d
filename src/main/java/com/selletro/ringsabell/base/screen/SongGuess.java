/*
 * Builds and drives the song-guessing screen. createView inflates the layout, sizes its views,
 * loads the animations and wires every button. A MatchSession then steers each round through the
 * public show, set, mark and hide methods, and taps are passed back to it through calls such as
 * cancelTimeout, skipSong, resetSong, onAnswerRight, onAnswerLeft, onPlayNow and onResume.
 * createView must run first, because every other method uses the views and the activity it stores.
 * The answered flag, the help flags and the "song_guess" preferences decide when the delayed help
 * hints appear, and the inner ProgressView draws a timer bar that a background thread advances.
 */
package com.selletro.ringsabell.base.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppScreen;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.match.MatchSession;

/**
 * Screen where the players guess the playing song.
 */
public class SongGuess implements OnClickListener, Animation.AnimationListener, AppScreen {
    /**
     * Per-player LED states. setLedStatus turns each state into a colour-specific drawable for the
     * LED's position, and LS_CHECK also starts the blinking animation.
     */
    public enum LedStatus {
        LS_BLACK,
        LS_OFF,
        LS_ON,
        LS_CHECK,
        LS_CROSS
    }

    /**
     * Inflated in createView. showFloatingScore also adds temporary score views to it and removes
     * them again.
     */
    private ViewGroup rootView;

    // Image of the playing device
    private int deviceImage;
    // The background image
    private int backgroundImage;

    /**
     * Eight LEDs, indexed by player position 0 to 7. That index also picks the LED colour in
     * setLedStatus and the text colour in showFloatingScore.
     */
    private ImageView[] ledViews;
    private TextView statusText;
    private Button continueButton;
    private ProgressBar downloadBar;
    private Button[] answerButtons;
    private TextView albumTitle;
    private LinearLayout answersLayout;
    private Button youtubeButton;
    private Button moreTimeButton;
    private Button giveUpButton;
    private Button replayButton;
    private Button abandonButton;
    private ImageView gearLeft, gearRight;
    private ImageView star1, star2;
    /**
     * Each animation is loaded once in createView and reused. The same instance can run on several
     * views at once, as starAnimation does on both stars.
     */
    private Animation blinkAnimation, answersOnAnimation, answersOffAnimation, solutionBannerAnimation, statusTimeoutAnimation, statusInAnimation, gearRotateLeftAnimation, gearRotateRightAnimation, starAnimation;
    private Animation toolsInAnimation;
    private Animation toolsOutAnimation;
    private Animation bouncingButtonAnimation;
    private ProgressView progressView;
    public  FrameLayout panelHolder;
    /**
     * Debounce flag shared by every button and by the status text. debounceClick sets it and a
     * delayed runnable clears it.
     */
    private boolean clickLocked;
    /**
     * showYoutube comes from the constructor. skipWaitingAllowed and toolsAllowed are set by
     * setHelpFlags and read by showGotIt, onClick and the tool buttons.
     */
    private boolean showYoutube, skipWaitingAllowed, toolsAllowed;
    /**
     * Set to true only by showGotIt. showWaiting, showGetReady and showPlay reset it, as do
     * hideAnswers (when the answers are visible) and a status-text tap. The skip action and the
     * delayed hint runnables check it.
     */
    private Boolean answered;
    private AppActivity activity;
    private Integer level;
    /**
     * Opened by the YouTube button through an ACTION_VIEW intent. It is set by setVideoUrl.
     */
    private String videoUrl;
    private MatchSession match;
    /**
     * Controls whether the status text gets a click listener in createView and whether showGotIt
     * may schedule the skip-waiting hint.
     */
    private Boolean helpEnabled;


    /**
     * Hint that tells the player to tap the status text. It is made visible only by showGotIt's
     * delayed runnable, and it is hidden once the matching preference is switched off.
     */
    private LinearLayout helpSkipLayout;
    private TextView skipWaitingText;


    /**
     * Only stores settings and picks the default device and background drawables. No views exist
     * until createView runs.
     */
    public SongGuess(MatchSession match, boolean showYoutube, boolean helpEnabled) {
        this.match = match;
        this.showYoutube = showYoutube;
        this.helpEnabled = helpEnabled;

        deviceImage = R.drawable.cassette_2;
        backgroundImage = R.drawable.game_background_2;
    }

    /**
     * Requires activity to be set by createView. OK just closes the dialog. The second button also
     * writes help_tools_enabled = false, so later calls to showGotIt no longer schedule this
     * dialog.
     */
    private void showHelpDialog() {
        // Builder insancini oluştur
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Mesajı ve başlığı ayarla
        builder.setMessage(activity.getString(R.string.song_help_tools_message))
                .setTitle(activity.getString(R.string.song_help_tools_title))
                  // Kullanıcı tarafından iptal edilebilir olarak ayarla
                .setCancelable(true)
                // Listener'ı ekle
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(activity.getString(R.string.song_help_tools_noagain), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the same preference key that showGotIt reads with a default of
                        // true, so this choice persists across rounds.
                        activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE).edit().putBoolean("help_tools_enabled", false).apply();
                        helpSkipLayout.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
     * Returns true if the click should be ignored (debounced), false if it should
     * be processed. Debouncing reduces accidental multiple-clicks.
     */
    private boolean debounceClick() {
        // The first click within a window locks and is processed. Example: taps at 0 ms and 500 ms
        // give false, then true, and a tap at 900 ms is processed again because the 800 ms unlock
        // has already run.
        if (!clickLocked) {
            clickLocked = true;
            // Unlock clicks again in 800ms asynchronously
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    clickLocked = false;
                }
            }, 800);
            return false;
        }
        return true;
    }

    @Override
    public View createView(final AppActivity activity) {
        // Stored for the methods called later, which use it for strings, preferences, dialogs and
        // findViewById.
        this.activity = activity;
        // Inflated with no parent. The caller of createView attaches the returned view.
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.lo_song_guess, null);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

        // Exactly six answers. setChoices, markWrong and markRight index into this array.
        answerButtons = new Button[6];
        answerButtons[0] = (Button) rootView.findViewById(R.id.song_answer1);
        answerButtons[1] = (Button) rootView.findViewById(R.id.song_answer2);
        answerButtons[2] = (Button) rootView.findViewById(R.id.song_answer3);
        answerButtons[3] = (Button) rootView.findViewById(R.id.song_answer4);
        answerButtons[4] = (Button) rootView.findViewById(R.id.song_answer5);
        answerButtons[5] = (Button) rootView.findViewById(R.id.song_answer6);
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setOnClickListener(this);
        }
        for (int i = 0; i < 6; i++) {
            ((LinearLayout.LayoutParams) answerButtons[i].getLayoutParams()).width = activity.scaleWidth(450);
        }
        for (int i = 0; i < 6; i++) {
            ((LinearLayout.LayoutParams) answerButtons[i].getLayoutParams()).height = activity.scaleWidth(80);
        }
        for (int i = 0; i < 6; i++) {
            // ARGB colour literal: mostly opaque yellow.
            answerButtons[i].setTextColor(0xe0ffff00);
        }
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        }
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setTypeface(font);
        }

        answersLayout = (LinearLayout) rootView.findViewById(R.id.song_answers_layout);
        answersLayout.setVisibility(View.GONE);
        albumTitle = (TextView) rootView.findViewById(R.id.song_album_title);
        albumTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(24f));
        albumTitle.setTypeface(font);
        albumTitle.getLayoutParams().height = activity.scaleWidth(160);
        ((RelativeLayout.LayoutParams) albumTitle.getLayoutParams()).setMargins(0, activity.scaleHeight(60), 0, 0);

        statusText = (TextView) rootView.findViewById(R.id.song_status_text);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20f));
        statusText.setTypeface(font);

        // Gives the status text focus at start, before any answer button is shown.
        statusText.requestFocus();
        // Without helpEnabled the status text stays unclickable, so the skip-waiting path in
        // onClick cannot be reached.
        if (helpEnabled) {
            statusText.setOnClickListener(this);
        }

        helpSkipLayout = (LinearLayout) rootView.findViewById(R.id.song_skip_waiting_help);
        helpSkipLayout.getLayoutParams().width = activity.scaleHeight(550);
        helpSkipLayout.getLayoutParams().height = activity.scaleHeight(150);
        // INVISIBLE rather than GONE keeps its space in the layout, so showing it later does not
        // shift the other views.
        helpSkipLayout.setVisibility(View.INVISIBLE);

        skipWaitingText = (TextView) rootView.findViewById(R.id.song_skip_waiting_text);
        skipWaitingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));


        // One status led per player
        ledViews = new ImageView[8];
        ledViews[0] = (ImageView) rootView.findViewById(R.id.song_status_player1);
        ledViews[1] = (ImageView) rootView.findViewById(R.id.song_status_player2);
        ledViews[2] = (ImageView) rootView.findViewById(R.id.song_status_player3);
        ledViews[3] = (ImageView) rootView.findViewById(R.id.song_status_player4);
        ledViews[4] = (ImageView) rootView.findViewById(R.id.song_status_player5);
        ledViews[5] = (ImageView) rootView.findViewById(R.id.song_status_player6);
        ledViews[6] = (ImageView) rootView.findViewById(R.id.song_status_player7);
        ledViews[7] = (ImageView) rootView.findViewById(R.id.song_status_player8);
        // The casts require the LEDs to sit in a LinearLayout.
        for (int i = 0; i < 8; i++) {
            ((LinearLayout.LayoutParams) ledViews[i].getLayoutParams()).width = activity.scaleWidth(40);
        }
        for (int i = 0; i < 8; i++) {
            ((LinearLayout.LayoutParams) ledViews[i].getLayoutParams()).height = activity.scaleWidth(30);
        }

        LinearLayout llLayout = (LinearLayout) rootView.findViewById(R.id.song_status_player_holder);
        ((RelativeLayout.LayoutParams) llLayout.getLayoutParams()).setMargins(0, activity.scaleHeight(20), 0, 0);

        // ProgressView is built in code. Its layout params are only read after addView, because
        // before it is added to the FrameLayout the view has no FrameLayout.LayoutParams to cast.
        progressView = new ProgressView(activity);
        FrameLayout laytou = (FrameLayout) rootView.findViewById(R.id.song_progress_holder);
        laytou.addView(progressView);
        ((FrameLayout.LayoutParams) progressView.getLayoutParams()).width = activity.scaleHeight(900);
        ((FrameLayout.LayoutParams) progressView.getLayoutParams()).height = activity.scaleWidth(20);

        // Same holder as above, looked up again to set its bottom margin.
        FrameLayout flayout = (FrameLayout) rootView.findViewById(R.id.song_progress_holder);
        ((RelativeLayout.LayoutParams) flayout.getLayoutParams()).setMargins(0, 0, 0, activity.scaleHeight(200));

        ((ImageView) rootView.findViewById(R.id.song_device)).setImageResource(deviceImage);
        ((ImageView) rootView.findViewById(R.id.song_background)).setImageResource(backgroundImage);

        gearLeft = (ImageView) rootView.findViewById(R.id.song_gear_left);
        gearLeft.getLayoutParams().width = activity.scaleHeight(190);
        gearLeft.getLayoutParams().height = activity.scaleHeight(190);
        ((RelativeLayout.LayoutParams) gearLeft.getLayoutParams()).setMargins((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.26), (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.36), 0, 0);
        gearRight = (ImageView) rootView.findViewById(R.id.song_gear_right);
        gearRight.getLayoutParams().width = activity.scaleHeight(190);
        gearRight.getLayoutParams().height = activity.scaleHeight(190);
        ((RelativeLayout.LayoutParams) gearRight.getLayoutParams()).setMargins(0, (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.36), (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.26), 0);

        star1 = (ImageView) rootView.findViewById(R.id.song_star1);
        star2 = (ImageView) rootView.findViewById(R.id.song_star2);

        panelHolder = (FrameLayout) rootView.findViewById(R.id.song_panel_holder);

        youtubeButton = (Button) rootView.findViewById(R.id.song_youtube);
        youtubeButton.getLayoutParams().width = activity.scaleWidth(80);
        youtubeButton.getLayoutParams().height = activity.scaleWidth(120);
        youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        youtubeButton.setVisibility(View.INVISIBLE);
        // Opens the video and then ends the solution step the same way the continue button does:
        // resetSong, then both action buttons are hidden and the bounce animation is cleared.
        youtubeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                    match.resetSong();
                    youtubeButton.setVisibility(View.INVISIBLE);
                    continueButton.setVisibility(View.INVISIBLE);
                    continueButton.clearAnimation();
                }
            }
        });

        continueButton = (Button) rootView.findViewById(R.id.song_continue);
        continueButton.getLayoutParams().width = activity.scaleWidth(180);
        continueButton.getLayoutParams().height = activity.scaleWidth(120);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        continueButton.setVisibility(View.INVISIBLE);
        // Continues to the next song without opening the video. It hides the same two buttons that
        // setShowYoutube showed.
        continueButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    match.resetSong();
                    youtubeButton.setVisibility(View.INVISIBLE);
                    continueButton.setVisibility(View.INVISIBLE);
                    continueButton.clearAnimation();
                }
            }
        });

        moreTimeButton = (Button) rootView.findViewById(R.id.song_moretime);
        moreTimeButton.getLayoutParams().width = activity.scaleWidth(80);
        moreTimeButton.getLayoutParams().height = activity.scaleWidth(120);
        moreTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        moreTimeButton.setVisibility(View.INVISIBLE);
        // When tools are allowed, using this tool also switches off the tools help and hides the
        // skip hint, because the player has now used a tool. It then hands over to
        // match.onAnswerRight.
        moreTimeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    if (toolsAllowed) {
                        SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
                        preferences.edit().putBoolean("help_tools_enabled", false).apply();
                        helpSkipLayout.setVisibility(View.GONE);
                    }
                    match.onAnswerRight();
                }
            }
        });

        // Same help handling as the more-time button, then hands over to match.onAnswerLeft.
        // setBonusVisible shows this button instead of the more-time button when oneRemains is
        // true.
        giveUpButton = (Button) rootView.findViewById(R.id.song_giveup);
        giveUpButton.getLayoutParams().width = activity.scaleWidth(80);
        giveUpButton.getLayoutParams().height = activity.scaleWidth(120);
        giveUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        giveUpButton.setVisibility(View.INVISIBLE);
        giveUpButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    if (toolsAllowed) {
                        SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
                        preferences.edit().putBoolean("help_tools_enabled", false).apply();
                        helpSkipLayout.setVisibility(View.GONE);
                    }
                    match.onAnswerLeft();
                }
            }
        });

        // Same help handling as the other tools, then calls match.onPlayNow. setBonusVisible makes
        // this button visible in either case.
        replayButton = (Button) rootView.findViewById(R.id.song_replay);
        replayButton.getLayoutParams().width = activity.scaleWidth(80);
        replayButton.getLayoutParams().height = activity.scaleWidth(120);
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        replayButton.setVisibility(View.INVISIBLE);
        replayButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    if (toolsAllowed) {
                        SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
                        preferences.edit().putBoolean("help_tools_enabled", false).apply();
                        helpSkipLayout.setVisibility(View.GONE);
                    }
                    match.onPlayNow();
                }
            }
        });

        // Unlike the other buttons, its visibility is never changed in this class, so it stays as
        // the layout defines it.
        abandonButton = (Button) rootView.findViewById(R.id.song_abandon);
        abandonButton.getLayoutParams().width = activity.scaleWidth(80);
        abandonButton.getLayoutParams().height = activity.scaleWidth(120);
        abandonButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35f));
        abandonButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!debounceClick()) {
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    match.onResume();
                }
            }
        });

        // Only resized here. setDownloading toggles it between VISIBLE and GONE.
        downloadBar = (ProgressBar) rootView.findViewById(R.id.song_downloading);
        downloadBar.getLayoutParams().width = activity.scaleWidth(120);
        downloadBar.getLayoutParams().height = activity.scaleWidth(120);

        blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_blinking_led);
        answersOnAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_answers_on);
        answersOffAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_answers_off);
        solutionBannerAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_solution_banner);
        statusInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_status_in);
        statusTimeoutAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_status_timeout);
        toolsInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_tools_in);
        toolsOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_tools_out);
        gearRotateLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_gear_rotate_left);
        gearRotateRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_gear_rotate_right);
        bouncingButtonAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_button);
        starAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_song_star);

        return rootView;
    }

    // Cevaplar gizlenirken yapılacak işlem
    public void hideAnswers() {
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setEnabled(false);
        }
        if (answersLayout.getVisibility() == View.VISIBLE) {
            answersLayout.startAnimation(answersOffAnimation);
            // The listener is attached before the animation is drawn, so onAnimationEnd still
            // fires for it.
            answersOffAnimation.setAnimationListener(this);
            answered = false;
            helpSkipLayout.setVisibility(View.INVISIBLE);
        }
    }

    // Set the position of the progress marker
    public void setProgressLimit(float frac) {
        // The marker is measured in fifths of the bar width, and any value of 5 or more draws no
        // marker. Example: 2.5 on a 900 px bar shades from 450 px to the right edge.
        progressView.setMaxProgress(frac);
    }

    // Set the active device image
    public void setDeviceImage(int resourceId) {
        // Looks the view up through the activity, so rootView must already be attached to it.
        deviceImage = resourceId;
        ((ImageView) activity.findViewById(R.id.song_device)).setImageResource(deviceImage);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
    }

    // Set the status of one of the 8 player LEDs. CHECK also makes the LED blink.
    public void setLedStatus(int position, LedStatus ledStatus) {
        // Clears any earlier LS_CHECK blink, so a new state never keeps blinking. position must be
        // 0 to 7 because the array access comes before the switch.
        ledViews[position].clearAnimation();

        switch (ledStatus) {
            case LS_BLACK:
                ledViews[position].setImageResource(R.drawable.led_black);
                break;

            // Colour order by position: blue, yellow, orange, pink, green, red, cyan, lime. The
            // same order is used in every branch below and in showFloatingScore.
            case LS_OFF:
                switch (position) {
                    case 0:
                        ledViews[position].setImageResource(R.drawable.led_blue_off);
                        break;
                    case 1:
                        ledViews[position].setImageResource(R.drawable.led_yellow_off);
                        break;
                    case 2:
                        ledViews[position].setImageResource(R.drawable.led_orange_off);
                        break;
                    case 3:
                        ledViews[position].setImageResource(R.drawable.led_pink_off);
                        break;
                    case 4:
                        ledViews[position].setImageResource(R.drawable.led_green_off);
                        break;
                    case 5:
                        ledViews[position].setImageResource(R.drawable.led_red_off);
                        break;
                    case 6:
                        ledViews[position].setImageResource(R.drawable.led_cyan_off);
                        break;
                    case 7:
                        ledViews[position].setImageResource(R.drawable.led_lime_off);
                        break;
                    default:
                        break;
                }
                break;

            case LS_ON:
                switch (position) {
                    case 0:
                        ledViews[position].setImageResource(R.drawable.led_blue_on);
                        break;
                    case 1:
                        ledViews[position].setImageResource(R.drawable.led_yellow_on);
                        break;
                    case 2:
                        ledViews[position].setImageResource(R.drawable.led_orange_on);
                        break;
                    case 3:
                        ledViews[position].setImageResource(R.drawable.led_pink_on);
                        break;
                    case 4:
                        ledViews[position].setImageResource(R.drawable.led_green_on);
                        break;
                    case 5:
                        ledViews[position].setImageResource(R.drawable.led_red_on);
                        break;
                    case 6:
                        ledViews[position].setImageResource(R.drawable.led_cyan_on);
                        break;
                    case 7:
                        ledViews[position].setImageResource(R.drawable.led_lime_on);
                        break;
                    default:
                        break;
                }
                break;

            case LS_CHECK:
                switch (position) {
                    case 0:
                        ledViews[position].setImageResource(R.drawable.led_blue_on_check);
                        break;
                    case 1:
                        ledViews[position].setImageResource(R.drawable.led_yellow_on_check);
                        break;
                    case 2:
                        ledViews[position].setImageResource(R.drawable.led_orange_on_check);
                        break;
                    case 3:
                        ledViews[position].setImageResource(R.drawable.led_pink_on_check);
                        break;
                    case 4:
                        ledViews[position].setImageResource(R.drawable.led_green_on_check);
                        break;
                    case 5:
                        ledViews[position].setImageResource(R.drawable.led_red_on_check);
                        break;
                    case 6:
                        ledViews[position].setImageResource(R.drawable.led_cyan_on_check);
                        break;
                    case 7:
                        ledViews[position].setImageResource(R.drawable.led_lime_on_check);
                        break;
                    default:
                        break;
                }
                // Only LS_CHECK blinks. Every other state relies on the clearAnimation above to
                // stay still.
                ledViews[position].startAnimation(blinkAnimation);
                break;

            case LS_CROSS:
                switch (position) {
                    case 0:
                        ledViews[position].setImageResource(R.drawable.led_blue_off_cross);
                        break;
                    case 1:
                        ledViews[position].setImageResource(R.drawable.led_yellow_off_cross);
                        break;
                    case 2:
                        ledViews[position].setImageResource(R.drawable.led_orange_off_cross);
                        break;
                    case 3:
                        ledViews[position].setImageResource(R.drawable.led_pink_off_cross);
                        break;
                    case 4:
                        ledViews[position].setImageResource(R.drawable.led_green_off_cross);
                        break;
                    case 5:
                        ledViews[position].setImageResource(R.drawable.led_red_off_cross);
                        break;
                    case 6:
                        ledViews[position].setImageResource(R.drawable.led_cyan_off_cross);
                        break;
                    case 7:
                        ledViews[position].setImageResource(R.drawable.led_lime_off_cross);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // Show or hide the ring around a LED
    public void setLedHighlight(int position, boolean on) {
        // Resource 0 removes the background, and with it the ring.
        ledViews[position].setBackgroundResource(on ? R.drawable.led_ring : 0);
    }

    // progres dolumunu başlatmak için kullanılan metod
    public void startProgress(long duree) {
        // The long duration is passed on as a float. ProgressView moves 100 units every 100 ms, so
        // the value is in milliseconds.
        progressView.start2(duree);
    }

    // Display a floating partial score in the given player's colour.
    public void showFloatingScore(final Context context, String score, final Short ringColour) {
        // A new TextView is created on every call, so several scores can float at the same time,
        // each cleaning itself up.
        final TextView partialScoreView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        partialScoreView.setLayoutParams(params);
        partialScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20f));
        partialScoreView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        partialScoreView.setText(score);
        partialScoreView.setShadowLayer(1, 2, 2, 0xff000000);
        int color = 0xffffffff;
        if (ringColour != null) {
            switch (ringColour) {
                case 0:
                    color = 0xff0000ff;
                    break;
                case 1:
                    color = 0xffffff00;
                    break;
                case 2:
                    color = 0xffff8000;
                    break;
                case 3:
                    color = 0xffff00ff;
                    break;
                case 4:
                    color = 0xff00ff00;
                    break;
                case 5:
                    color = 0xffff0000;
                    break;
                case 6:
                    color = 0xff00ffff;
                    break;
                case 7:
                    color = 0xff80ff00;
                    break;
                default:
                    color = 0;
                    break;
            }
        }
        partialScoreView.setTextColor(color);

        rootView.addView(partialScoreView);
        // Loaded fresh for each call, so each score view gets its own animation and listener.
        Animation pScoreAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_song_partial_score);
        partialScoreView.startAnimation(pScoreAnimation);

        pScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Making it GONE before it can be removed from its parent
                partialScoreView.setVisibility(View.GONE);
                // Removal is posted rather than done inside the animation callback, which still
                // runs while the parent is drawing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Remove the animated score TextView in 500ms asynchronously
                        rootView.removeView(partialScoreView);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    // Set the title of the current album
    public void setAlbumTitle(String title) {
        // Stops the solution banner animation that setShowYoutube starts on this view.
        albumTitle.setText(title);
        albumTitle.clearAnimation();
    }

    // Set the six answer texts
    public void setChoices(String answers0, String answers1, String answers2, String answers3, String answers4, String answers5) {
        // Index 0 to 5 matches both answerButtons and the index that onClick passes to
        // match.cancelTimeout.
        answerButtons[0].setText(answers0);
        answerButtons[1].setText(answers1);
        answerButtons[2].setText(answers2);
        answerButtons[3].setText(answers3);
        answerButtons[4].setText(answers4);
        answerButtons[5].setText(answers5);

        // Each new set of choices also empties the timer bar.
        progressView.reset();

        // Restores the normal background, removing any right or wrong marks from the previous
        // round.
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setBackgroundResource(R.drawable.answer_button);
        }
    }

    // Set the spinning animation of the gears and stars on and off
    public void setGearSpinning(boolean on) {
        // Both stars share one starAnimation instance, so they always move in step.
        if (on) {
            gearLeft.startAnimation(gearRotateLeftAnimation);
            gearRight.startAnimation(gearRotateRightAnimation);
            star1.startAnimation(starAnimation);
            star2.startAnimation(starAnimation);
        } else {
            gearLeft.clearAnimation();
            gearRight.clearAnimation();
            star1.clearAnimation();
            star2.clearAnimation();
        }
    }

    // Enable or disable the "skip waiting" and "tools" help hints
    public void setHelpFlags(boolean skipWaitingAllowed, boolean toolsAllowed) {
        // Only stored here. The flags take effect the next time showGotIt, onClick or a tool
        // button runs.
        this.toolsAllowed = toolsAllowed;
        this.skipWaitingAllowed = skipWaitingAllowed;
    }

    // Answer buttonlarını açmak için kullanılan metod
    public void showAnswers() {
        // Buttons are re-enabled before the animation. onAnimationStart turns the layout, which
        // hideAnswers left GONE, back to VISIBLE.
        for (int i = 0; i < 6; i++) {
            answerButtons[i].setEnabled(true);
        }
        answersLayout.startAnimation(answersOnAnimation);
        // Attached before the first frame is drawn, so onAnimationStart still fires for this
        // animation.
        answersOnAnimation.setAnimationListener(this);
    }

    // Set the background image
    public void setBackgroundImage(int resourceId) {
        backgroundImage = resourceId;
        ((ImageView) activity.findViewById(R.id.song_background)).setImageResource(backgroundImage);
    }

    @Override
    public void onPause2(AppActivity activity) {
    }

    // Set the active video
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    // Show or hide the download spinner icon
    public void setDownloading(boolean downloading) {
        // GONE rather than INVISIBLE lets the spinner give up its space.
        downloadBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    public void resetProgress() {
        progressView.reset();
    }

    // Show the solution with the continue button (and the Youtube button if enabled)
    public void setShowYoutube(String albumTitle2) {
        statusText.setText("");
        if (showYoutube) {
            youtubeButton.setVisibility(View.VISIBLE);
        }
        continueButton.setVisibility(View.VISIBLE);
        continueButton.startAnimation(bouncingButtonAnimation);
        // Focus moves to continue so it is the default target after the solution appears.
        continueButton.requestFocus();
        replayButton.setVisibility(View.INVISIBLE);
        giveUpButton.setVisibility(View.INVISIBLE);
        moreTimeButton.setVisibility(View.INVISIBLE);
        albumTitle.setText(albumTitle2);
        albumTitle.startAnimation(solutionBannerAnimation);
    }

    // Play now/yardım butonunu göstermek(giveup & skip OR removewrong/playnow)
    public void setBonusVisible(boolean oneRemains) {
        replayButton.setVisibility(View.VISIBLE);
        moreTimeButton.setVisibility(oneRemains ? View.INVISIBLE : View.VISIBLE);
        giveUpButton.setVisibility(oneRemains ? View.VISIBLE : View.INVISIBLE);

        // One toolsInAnimation instance runs on two buttons at the same moment.
        replayButton.startAnimation(toolsInAnimation);
        if (oneRemains) {
            giveUpButton.startAnimation(toolsInAnimation);
        } else {
            moreTimeButton.startAnimation(toolsInAnimation);
        }
    }

    // Set the active album's color
    public void setAlbumColor(int color) {
        albumTitle.setTextColor(color);
    }

    @Override
    public void onResume2(AppActivity activity) {
        // Part of the AppScreen lifecycle: resuming only unmutes the match. onPause2 does nothing.
        match.unmute();
    }

    // Bekleme modu
    public void showWaiting() {
        // Hides the solution buttons, shows the waiting text and clears answered, which cancels
        // any pending hint that showGotIt scheduled.
        youtubeButton.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        statusText.setText(activity.getString(R.string.song_waiting));
        statusText.startAnimation(statusInAnimation);
        answered = false;
    }

    // Mark the given answer button as "wrong"
    public void markWrong(int answer) {
        // answer must be 0 to 5. setChoices restores the normal background for the next round.
        answerButtons[answer].setBackgroundResource(R.drawable.answer_button_wrong);
    }

    @Override
    public void onStop2(AppActivity activity) {
        // onStop2 calls match.stopMatch, while onDestroy2 below calls match.onStop.
        match.stopMatch();
    }

    // Set the mode to "get ready"
    public void showGetReady() {
        youtubeButton.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        // Like showWaiting, but it also hides the skip hint.
        statusText.setText(activity.getString(R.string.song_get_ready));
        statusText.startAnimation(statusInAnimation);
        answered = false;
        helpSkipLayout.setVisibility(View.INVISIBLE);
    }

    // Mark the given answer button as "right"
    public void markRight(int answer) {
        // answer must be 0 to 5, with the same reset as markWrong.
        answerButtons[answer].setBackgroundResource(R.drawable.answer_button_right);
    }

    @Override
    public void onDestroy2(AppActivity activity) {
        match.onStop();
    }

    // Set the mode to "play"
    public void showPlay() {
        // Only the text, its animation and answered change here. The solution buttons are left as
        // they are.
        statusText.setText(activity.getString(R.string.song_play));
        statusText.startAnimation(statusInAnimation);
        answered = false;
    }

    // Set the animation duration for 'statusTimeout' (0 = practically endless).
    public void setStatusTimeout(int from) {
        // The cast requires anim_song_status_timeout to be an AnimationSet. Children lasting
        // exactly 300 ms keep their duration, and every other child gets the new one. Example:
        // from = 5000 turns a 2000 ms child into 5000 ms and leaves a 300 ms fade as it is. from =
        // 0 gives 36,000,000 ms, which is ten hours.
        for (Animation animation : ((AnimationSet) statusTimeoutAnimation).getAnimations()) {
            if (animation.getDuration() != 300) {
                animation.setDuration(from == 0 ? 36000000 : from);
            }
        }
    }

    @Override
    public void onBackPressed(AppActivity activity) {
    }

    // Set the mode to "got it" and show the help hints after a delay
    public void showGotIt() {
        // Uses statusTimeoutAnimation, whose length setStatusTimeout controls, instead of
        // statusInAnimation.
        statusText.setText(activity.getString(R.string.song_got_it));
        statusText.startAnimation(statusTimeoutAnimation);
        statusText.requestFocus();
        // Marks this player as having answered. The delayed runnables below check it again when
        // they fire, so a reset in between (showWaiting, showPlay, a skip tap and so on) stops
        // them.
        answered = true;
        // The skip hint needs helpEnabled, skipWaitingAllowed and the preference, which defaults
        // to true until a skip tap turns it off. Timeline: got it at 0 s, skip hint at 4 s, tools
        // dialog at 6 s, each only if answered is still true.
        if (helpEnabled && skipWaitingAllowed) {
            SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
            if (preferences.getBoolean("help_skip_waiting_enabled", true)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (answered) {
                            helpSkipLayout.setVisibility(View.VISIBLE);
                            helpSkipLayout.startAnimation(statusInAnimation);
                        }
                    }
                }, 4000);
            }
        }
        if (toolsAllowed) {
            SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
            if (preferences.getBoolean("help_tools_enabled", true)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (answered) {
                            // An exception while building or showing the dialog is printed and
                            // dropped, so the delayed callback cannot crash.
                            try {
                                showHelpDialog();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, 6000);
            }
        }
    }

    public void setLedCount(int ledCount) {
        // The first ledCount LEDs show red and the rest black. Example: 3 gives positions 0 to 2
        // red and 3 to 7 black. Values of 8 or more light all of them, and 0 or less blackens all.
        for (int i = 0; i < 8; i++) {
            ledViews[i].setImageResource(i < ledCount ? R.drawable.led_red_on : R.drawable.led_black);
        }
    }

    // Hide the status (text, helpSkipWaiting)
    public void hideStatus() {
        // Only the text is cleared. Any running status animation is left as it is.
        statusText.setText("");
        helpSkipLayout.setVisibility(View.INVISIBLE);
    }

    //buttonları gizlemek için kullanılan metod
    public void hideActions() {
        // Same hiding as the continue handler, with no call to match.
        youtubeButton.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        continueButton.clearAnimation();
    }

    //yardım butonlarını gizlemek için kullanılan metod
    public void hideToolButtons() {
        // Only buttons that are visible get the out animation, so a hidden tool does not flash.
        // Visibility is set first and the animation is then started on the now-hidden view.
        if (replayButton.getVisibility() == View.VISIBLE) {
            replayButton.setVisibility(View.INVISIBLE);
            replayButton.startAnimation(toolsOutAnimation);
        }
        if (moreTimeButton.getVisibility() == View.VISIBLE) {
            moreTimeButton.setVisibility(View.INVISIBLE);
            moreTimeButton.startAnimation(toolsOutAnimation);
        }
        if (giveUpButton.getVisibility() == View.VISIBLE) {
            giveUpButton.setVisibility(View.INVISIBLE);
            giveUpButton.startAnimation(toolsOutAnimation);
        }
    }

    /**
     * Gives outside code the same holder as the public field.
     */
    public FrameLayout getPanelHolder() {
        return panelHolder;
    }

    // Hide the answers once their closing animation has ended
    @Override
    public void onAnimationEnd(Animation animation) {
        // Both answer animations use this class as their listener, so the identity check decides
        // which one finished.
        if (animation == answersOffAnimation) {
            answersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // Show the answers when their opening animation starts
    @Override
    public void onAnimationStart(Animation animation) {
        // The layout is GONE until the opening animation starts. Making it visible here means it
        // appears together with its first frame.
        if (animation == answersOnAnimation) {
            answersLayout.setVisibility(View.VISIBLE);
        }
    }

    // Handles clicks on the status text (skip waiting) and on the answer buttons
    @Override
    public void onClick(View view) {
        // Every processed tap hides the skip hint first. Debounced taps are dropped entirely.
        if (!debounceClick()) {
            helpSkipLayout.setVisibility(View.INVISIBLE);
            // Tapping the status text skips the waiting
            if (statusText == view) {
                // A tap before this player has answered does nothing beyond hiding the hint. After
                // an answer, the tap stops the bar, switches off the skip hint for good when
                // skipWaitingAllowed is set, clears answered so pending hints are dropped, and
                // calls match.skipSong.
                if (answered) {
                    progressView.stop();
                    if (skipWaitingAllowed) {
                        SharedPreferences preferences = activity.getSharedPreferences("song_guess", Context.MODE_PRIVATE);
                        preferences.edit().putBoolean("help_skip_waiting_enabled", false).apply();
                        helpSkipLayout.setVisibility(View.GONE);
                    }
                    answered = false;
                    match.skipSong();
                }
            }
            // An answer was chosen: stop the progress, report it and disable all answers
            else {
                // Any view other than the status text is treated as an answer button. Its index is
                // found by identity. Example: a tap on the third button calls
                // match.cancelTimeout(2) and then disables all six buttons.
                progressView.stop();
                for (int i = 0; i < 6; i++) {
                    if (answerButtons[i] == view) {
                        match.cancelTimeout(i);
                        for (int i2 = 0; i2 < 6; i2++) {
                            answerButtons[i2].setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Timer bar measured on a fixed scale of 5000 units across the full width. start2 sets
     * maxProgress as the round length, and a worker thread advances progress by 100 every 100 ms.
     */
    private class ProgressView extends View {

        private Bitmap bitmap;
        private boolean stopped;
        private float progress, maxProgress;
        private float markerPosition;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Rect bounds;

        public ProgressView(Context context) {
            super(context);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress);
            // 5 means no marker, because onDraw shades only when markerPosition is below 5.
            markerPosition = 5;
        }

        //progres doluşunu resetlemek için kullanılan metod
        public void reset() {
            // Only the fill is reset. maxProgress and the marker stay until the next start2 or
            // setMaxProgress.
            progress = 0;
            invalidate();
        }

        // Position of the marker (5 = no marker)
        public void setMaxProgress(float frac) {
            markerPosition = frac;
        }

        //progresi durdurmak için kullanılan metod
        public void stop() {
            // Only sets a flag. The worker thread checks it after each 100 ms step, so it stops
            // within one step and then still draws the final fill.
            stopped = true;
        }

        //progresi başlatmak için kullanılan metod
        public void start2(float duree) {
            // Example: duree 1000 steps i through 0, 100, …, 900 (ten frames, about 1 s) and then
            // sets progress to 1000. Because that last step runs even after stop, a stopped bar
            // always ends filled up to maxProgress.
            maxProgress = duree;
            stopped = false;

            final Handler handler = new Handler();
            new Thread(new Runnable() {
                public void run() {
                    for (float i = 0; i < maxProgress; i += 100) {
                        setProgress(i);
                        // invalidate is posted to the Handler created on the thread that called
                        // start2, which is the UI thread that owns the view.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                invalidate();
                            }
                        });
                        SystemClock.sleep(100);
                        if (stopped) {
                            break;
                        }
                    }
                    setProgress(maxProgress);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            }).start();
        }

        //Progresi set etmek için kullanılan metod
        public void setProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public void onDraw(Canvas canvas) {
            float width = (float) getWidth();
            float height = (float) getHeight();

            // The bitmap rectangle is cached from the first draw, so a later size change does not
            // resize the background.
            if (bounds == null) {
                bounds = new Rect(0, 0, (int) width, (int) height);
            }
            canvas.drawBitmap(bitmap, null, bounds, null);
            // Keeps the fill from passing the round length.
            if (progress > maxProgress) {
                progress = maxProgress;
            }

            // Example: progress 1000 on a 900 px view gives a fill of 180 px, and maxProgress 2500
            // gives a faint band of 450 px.
            float progressWidth = progress * width / 5000.0F;
            paint.setColor(0x11000000);
            canvas.drawRect(0, (int) (height * 0.1), maxProgress * width / 5000, (int) (height * 0.9), paint);
            paint.setColor(0x80ffff00);
            // The second rectangle covers the 40%–60% band again, so the centre stripe of the fill
            // looks stronger.
            canvas.drawRect(0, (int) (height * 0.1), progressWidth, (int) (height * 0.9), paint);
            canvas.drawRect(0, (int) (height * 0.4), progressWidth, (int) (height * 0.6), paint);

            // Shade the part right of the marker
            if (markerPosition < 5) {
                paint.setColor(-com.selletro.ringsabell.R.attr.drawerArrowStyle);
                canvas.drawRect(markerPosition * width / 5, (int) (height * 0.1), width, (int) (height * 0.9), paint);
            }
        }
    }

}
