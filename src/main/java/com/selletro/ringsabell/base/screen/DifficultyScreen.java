/*
 * Shows the single-player difficulty menu for one album or album group and starts a match at the
 * chosen level. The constructor resolves modeId: values below 1000 load an Album from
 * AlbumCatalog, while the group codes 1001 to 1003 leave albumPack null, and createView then picks
 * the group title and image by number. createView stores the activity that the three open methods,
 * their dialogs and the debounce read, so it must run before any click can arrive. The second and
 * third options open only when an "already_played_" flag is set in their own preference files, and
 * back returns to ModeScreen with the same modeId.
 */
package com.selletro.ringsabell.base.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.AppScreen;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.match.MasterSingleMatch;
import com.selletro.ringsabell.base.match.ModerateSingleMatch;
import com.selletro.ringsabell.base.match.SingleMatch;

public class DifficultyScreen implements AppScreen {
    /**
     * Either an album id (below 1000) or a group code 1001, 1002 or 1003. It is passed unchanged
     * to every match and to ModeScreen on the way back.
     */
    private int modeId;
    /**
     * Set only when modeId is below 1000 and null for group codes. createView tests this, not
     * modeId, when it chooses the pack image.
     */
    private Album albumPack;
    /**
     * Null until createView runs. All click handlers and dialog listeners read it, so none of them
     * may fire earlier.
     */
    private AppActivity activity;
    /**
     * True for about 2000 ms after an accepted click. Every button on this screen shares it, so
     * one tap blocks all the others for that time.
     */
    private boolean ignoreClicks;
    public DifficultyScreen(int modeId, Context ctx) {
        this.modeId = modeId;
        // Group codes have no album to load. Their title and image come from string and drawable
        // resources in createView instead.
        if(this.modeId < 1000){
            this.albumPack = new AlbumCatalog(ctx).getAlbum(modeId);
        }
    }

    /**
     * Opens a ModerateSingleMatch for modeId, first showing a help dialog unless the player has
     * opted out. The dialog is not cancelable, so it closes only through one of its two buttons.
     * Both buttons dismiss it and open the same match, and only the positive one also stores the
     * opt-out flag.
     */
    private void openEasyMatch() {
        if(isClickDebounced()) return;
        // Stops any sound still playing so that only the click sound is heard.
        SoundManager.getInstance().stopAll();
        SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);

        // getPreferences(0) is the activity's private preference file. A missing key reads as
        // false, so the help appears on the first visit.
        boolean dontshow = activity.getPreferences(0).getBoolean("difficulty-help-dontshow", false);
        if(!dontshow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(AppResources.StringRes.difficulty_help_message))
                    .setTitle(activity.getString(AppResources.StringRes.difficulty_help_title))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(AppResources.StringRes.match_getmore_noagain),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    SharedPreferences.Editor editor = activity.getPreferences(0).edit();
                                    editor.putBoolean("difficulty-help-dontshow", true);
                                    // apply updates the in-memory value at once and writes to disk
                                    // later, so the next read in this process already sees true.
                                    editor.apply();
                                    new ModerateSingleMatch(activity).openMatch(modeId);
                                }
                            })
                    .setNegativeButton(activity.getString(AppResources.StringRes.match_getmore_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    new ModerateSingleMatch(activity).openMatch(modeId);
                                }
                            });
            builder.create().show();
        }else{
            new ModerateSingleMatch(activity).openMatch(modeId);
        }
    }

    /**
     * Starts a SingleMatch only when "already_played_" is true in the "moderate_single_match_"
     * preference file. Otherwise it shows a cancelable notice with a single OK button and starts
     * nothing. The debounce and the click sound run in both cases.
     */
    private void openModerateMatch(){
        if(isClickDebounced()) return;
        SoundManager.getInstance().stopAll();
        SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
        SharedPreferences prefs = activity.getSharedPreferences(
                "moderate_single_match_", Context.MODE_PRIVATE);
        boolean alreadyPlayed = prefs.getBoolean("already_played_", false);
        if(alreadyPlayed) {
            /* Players have to unlock this mode */
            new SingleMatch(activity).openMatch(modeId);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(AppResources.StringRes.difficulty_locked_difficult_message))
                    .setTitle(activity.getString(AppResources.StringRes.difficulty_locked_difficult_title))
                    .setCancelable(true)
                    .setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel only closes the notice. Nothing else is recorded or
                                    // opened.
                                    dialog.cancel();
                                }
                            });
            builder.create().show();
        }
    }

    /**
     * Same gate as openModerateMatch, but it reads the flag from the "single_match_" preference
     * file and opens a MasterSingleMatch when the flag is set.
     */
    private void openMasterMatch(){
        if(isClickDebounced()) return;
        SoundManager.getInstance().stopAll();
        SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
        SharedPreferences prefs = activity.getSharedPreferences(
                "single_match_", Context.MODE_PRIVATE);
        boolean alreadyPlayed = prefs.getBoolean("already_played_", false);
        if(alreadyPlayed) {
            /* Players have to unlock this mode */
            new MasterSingleMatch(activity).openMatch(modeId);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(AppResources.StringRes.difficulty_locked_master_message))
                    .setTitle(activity.getString(AppResources.StringRes.difficulty_locked_master_title))
                    .setCancelable(true)
                    .setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            builder.create().show();
        }
    }

    /**
     * Returns the flag as it was and arms it if it was clear. For example, a tap at t=0 returns
     * false and sets the flag, a tap at t=1500 ms returns true and is ignored, and once the posted
     * runnable clears the flag at about t=2000 ms the next tap is accepted. new Handler() binds to
     * the calling thread's looper, so this must be called on the UI thread, as the click listeners
     * do.
     */
    private boolean isClickDebounced(){
        boolean debounced = ignoreClicks;
        if(!ignoreClicks){
            ignoreClicks = true;
            /* After this amount of time, ignoreClicks will be false */
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreClicks = false;
                }
            }, 2000);
        }
        return debounced;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View createView(AppActivity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(AppResources.LayoutRes.lo_dificulty_menu, null);
        // The typeface is read from assets each time the view is built and is used only for the
        // two corner labels.
        Typeface fcorners = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

        this.activity = activity;

        TextView leftCorner = (TextView) v.findViewById(AppResources.IdRes.difficulty_left_corner_text);
        TextView rightCorner = (TextView) v.findViewById(AppResources.IdRes.difficulty_right_corner_text);
        // Sizes are given in raw pixels from widthRatio, so the text follows the screen width and
        // not the system font scale.
        leftCorner.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
        leftCorner.setTypeface(fcorners);
        rightCorner.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
        rightCorner.setTypeface(fcorners);
        // The casts need the corner labels to sit directly inside a RelativeLayout. Any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) leftCorner.getLayoutParams();
        lparams.setMargins(activity.scaleWidth(40), activity.scaleWidth(30), 0, 0);
        lparams = (RelativeLayout.LayoutParams) rightCorner.getLayoutParams();
        lparams.setMargins(0, activity.scaleWidth(30), activity.scaleWidth(40), 0);

        // Chooses the title by modeId. A value of 1000 or one above 1003 matches no branch and
        // keeps the text from the layout.
        if(modeId < 1000){
            leftCorner.setText(albumPack.getTitle());
        }else if(modeId == 1001){
            leftCorner.setText(this.activity.getString(AppResources.StringRes.mode_all_albums));
        }else if(modeId == 1002){
            leftCorner.setText(this.activity.getString(AppResources.StringRes.mode_all_albums_english));
        }else if(modeId == 1003){
            leftCorner.setText(this.activity.getString(AppResources.StringRes.mode_all_albums_spanish));
        }

        leftCorner.getLayoutParams().width = activity.scaleWidth(500);
        leftCorner.getLayoutParams().height = activity.scaleWidth(400);

        ImageView leftCornerImage = (ImageView) v.findViewById(AppResources.IdRes.difficulty_left_corner_image);
        leftCornerImage.getLayoutParams().width = activity.scaleWidth(200);
        leftCornerImage.getLayoutParams().height = activity.scaleWidth(200);

        ImageView rightCornerImage = (ImageView) v.findViewById(AppResources.IdRes.difficulty_right_corner_image);
        rightCornerImage.getLayoutParams().width = activity.scaleWidth(200);
        rightCornerImage.getLayoutParams().height = activity.scaleWidth(200);

        ImageView packImage = (ImageView)v.findViewById(AppResources.IdRes.difficulty_pack);
        packImage.getLayoutParams().width = activity.scaleWidth(500);
        packImage.getLayoutParams().height = activity.scaleWidth(500);
        // For example, modeId 1002 leaves albumPack null and falls through to the English-songs
        // image.
        if(albumPack!=null) {
            packImage.setImageResource(albumPack.getPackId());
        }else if(modeId == 1001){
            packImage.setImageResource(AppResources.DrawableRes.packall);
        }else if(modeId == 1002){
            packImage.setImageResource(AppResources.DrawableRes.packall_englishsongs);
        } else if(modeId == 1003){
            packImage.setImageResource(AppResources.DrawableRes.packall_spanishsongs);
        }

        LinearLayout optionsPanel = (LinearLayout)v.findViewById(AppResources.IdRes.difficulty_options_panel);
        optionsPanel.getLayoutParams().width = activity.scaleWidth(800);
        optionsPanel.getLayoutParams().height = activity.scaleWidth(300);
        // Each option has a button and an image, and both call the same method, so tapping either
        // area behaves the same way.
        Button option1Button = (Button)v.findViewById(AppResources.IdRes.difficulty_option1_button);
        option1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        option1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEasyMatch();
            }
        });
        ImageView op1Image = (ImageView)v.findViewById(AppResources.IdRes.difficulty_option1_image);
        op1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEasyMatch();
            }
        });

        Button option2Button = (Button)v.findViewById(AppResources.IdRes.difficulty_option2_button);
        option2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        option2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModerateMatch();
            }
        });
        ImageView op2Image = (ImageView)v.findViewById(AppResources.IdRes.difficulty_option2_image);
        op2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModerateMatch();
            }
        });

        Button option3Button = (Button)v.findViewById(AppResources.IdRes.difficulty_option3_button);
        option3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        option3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openMasterMatch();
            }
        });
        ImageView op3Image = (ImageView)v.findViewById(AppResources.IdRes.difficulty_option3_image);
        op3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMasterMatch();
            }
        });

        // The option panel plays its entry animation each time the view is built.
        Animation animation = AnimationUtils.loadAnimation(activity,AppResources.AnimRes.anim_mode_options);
        optionsPanel.startAnimation(animation);

        Button backButton = (Button)v.findViewById(AppResources.IdRes.difficulty_back);
        backButton.getLayoutParams().width = activity.scaleWidth(90);
        backButton.getLayoutParams().height = activity.scaleWidth(140);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the option handlers, back does not stop other sounds before playing the
                // click.
                if(isClickDebounced()) return;
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                activity.setScreen(new ModeScreen(modeId, DifficultyScreen.this.activity));
            }
        });

        // Any sound left playing from the previous screen is stopped as this one is built.
        SoundManager.getInstance().stopAll();

        return v;
    }

    @Override
    public void onPause2(AppActivity activity) {
    }

    @Override
    public void onResume2(AppActivity activity) {
    }

    @Override
    public void onStop2(AppActivity activity) {

    }

    @Override
    public void onDestroy2(AppActivity activity) {

    }

    @Override
    public void onBackPressed(AppActivity activity) {
        // The hardware back key leads to the same screen as the back button but skips the debounce
        // and the click sound.
        activity.setScreen(new ModeScreen(this.modeId, DifficultyScreen.this.activity));
    }
}
