/*
 * Shows the play-mode menu for one album or album group: single-player, real-time and turn-based
 * multiplayer, a pack unlock button and a count of playable songs. The constructor resolves modeId
 * as DifficultyScreen does, loading an Album only below 1000. createView stores the activity and
 * registers this screen as its purchase listener, so later purchase results refresh the song count
 * with an animation. The multiplayer buttons are wired only when GameCenterManager has a current
 * instance. Starting a real-time match shows a waiting overlay, which onPause2 and onDestroy2 hide
 * again.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.gamecenter.GameCenterManager;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.AppScreen;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.match.MultiplayerMatch;
import com.selletro.ringsabell.base.match.turn.TurnMatch;
import com.selletro.ringsabell.base.store.StoreManager;

public class ModeScreen implements AppActivity.PurchaseListener, AppScreen{
    /**
     * Full-screen overlay shown while a real-time match is being set up. Because it has a click
     * listener, it absorbs taps meant for the views beneath it.
     */
    private FrameLayout waitingOverlay;
    /**
     * Loaded once in createView and replayed on the song count after each purchase result.
     */
    private Animation arrivingAnimation;
    /**
     * Album id below 1000, or group code 1001, 1002 or 1003. It is handed on unchanged to the
     * difficulty menu and to both kinds of multiplayer match.
     */
    private int modeId;
    /**
     * Shared debounce flag. It is true for about 2000 ms after any accepted tap on this screen.
     */
    private boolean ignoreClicks;
    private AppActivity activity;
    /**
     * Set in createView and updated again by onPurchaseResult, which therefore needs the view to
     * have been built.
     */
    private TextView songsUnlockedText;
    /**
     * Null for group codes. The title, image, song counts and product name all branch on it.
     */
    private Album albumPack;
    public ModeScreen(int modeId, Context ctx){
        this.modeId = modeId;
        if(this.modeId < 1000){
            this.albumPack = new AlbumCatalog(ctx).getAlbum(modeId);
        }
    }

    /**
     * Passes the same modeId so the difficulty menu shows the same album or group.
     */
    private void openDifficultyMenu() {
        activity.setScreen(new DifficultyScreen(this.modeId, this.activity));
    }

    /**
     * Offers two choices for a real-time match. Both reset the match manager before use and show
     * the waiting overlay. Item 0 calls createMatch and item 1 calls joinMatch, each with modeId.
     */
    private void showRealtimeDialog(){
        CharSequence[] items = {
                activity.getString(AppResources.StringRes.mode_select_opponents),
                activity.getString(AppResources.StringRes.mode_auto_match)
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(activity.getString(AppResources.StringRes.mode_new_realtime));
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MultiplayerMatch mgr = activity.getMatchManager();
                switch (which) {
                    case 0: /* Select opponents */
                        mgr.reset();
                        mgr.createMatch(modeId);
                        showWaitingOverlay();
                        break;
                    case 1: /* Auto match */
                        mgr.reset();
                        mgr.joinMatch(modeId);
                        showWaitingOverlay();
                        break;
                }
                // Records "gcenter_ever_connected" after either choice. Closing the list without
                // picking an item does not reach this listener, so nothing is stored in that case.
                SharedPreferences prefs = activity.getPreferences(0);
                prefs.edit().putBoolean("gcenter_ever_connected", true).apply();
            }
        });
        b.show();
    }

    /**
     * Like showRealtimeDialog, but for the turn-based manager. The reset runs before the switch
     * for both items, and no waiting overlay is shown. Item 0 calls onValue and item 1 calls
     * onPackChanged, each with modeId.
     */
    private void showTurnBasedDialog(){
        CharSequence[] items = {
                activity.getString(AppResources.StringRes.mode_select_opponents),
                activity.getString(AppResources.StringRes.mode_auto_match)
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(activity.getString(AppResources.StringRes.mode_new_turnbased));
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TurnMatch mgr = activity.getTurnManager();
                mgr.reset();
                switch (which) {
                    case 0: /* Select opponents */
                        mgr.onValue(modeId);
                        break;
                    case 1: /* Auto match */
                        mgr.onPackChanged(modeId);
                        break;
                }
                SharedPreferences prefs = activity.getPreferences(0);
                prefs.edit().putBoolean("gcenter_ever_connected", true).apply();
            }
        });
        b.show();
    }

    /**
     * Same debounce as in DifficultyScreen. The first tap returns false and arms the flag, taps
     * within the next 2000 ms return true, and it must be called on the UI thread because new
     * Handler() binds to the current looper.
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

    /**
     * Needs createView to have run first, since waitingOverlay is assigned there.
     */
    private void showWaitingOverlay(){
        waitingOverlay.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View createView(AppActivity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(AppResources.LayoutRes.lo_mode_menu, null);
        Typeface fcorners = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");

        this.activity = activity;

        // From this point purchase results reach onPurchaseResult, which updates
        // songsUnlockedText.
        activity.setPurchaseListener(this);

        TextView leftCorner = (TextView) v.findViewById(AppResources.IdRes.mode_left_corner_text);
        TextView rightCorner = (TextView) v.findViewById(AppResources.IdRes.mode_right_corner_text);
        leftCorner.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
        leftCorner.setTypeface(fcorners);
        rightCorner.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
        rightCorner.setTypeface(fcorners);
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) leftCorner.getLayoutParams();
        lparams.setMargins(activity.scaleWidth(40), activity.scaleWidth(30), 0, 0);
        lparams = (RelativeLayout.LayoutParams) rightCorner.getLayoutParams();
        lparams.setMargins(0, activity.scaleWidth(30), activity.scaleWidth(40), 0);

        // A modeId of 1000, or one above 1003, matches no branch and keeps the layout's default
        // title.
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

        ImageView leftCornerImage = (ImageView) v.findViewById(AppResources.IdRes.mode_left_corner_image);
        leftCornerImage.getLayoutParams().width = activity.scaleWidth(200);
        leftCornerImage.getLayoutParams().height = activity.scaleWidth(200);

        ImageView rightCornerImage = (ImageView) v.findViewById(AppResources.IdRes.mode_right_corner_image);
        rightCornerImage.getLayoutParams().width = activity.scaleWidth(200);
        rightCornerImage.getLayoutParams().height = activity.scaleWidth(200);

        ImageView packImage = (ImageView)v.findViewById(AppResources.IdRes.mode_pack);
        packImage.getLayoutParams().width = activity.scaleWidth(500);
        packImage.getLayoutParams().height = activity.scaleWidth(500);
        if(albumPack!=null) {
            packImage.setImageResource(albumPack.getPackId());
        }else if(modeId == 1001){
            packImage.setImageResource(AppResources.DrawableRes.packall);
        }else if(modeId == 1002){
            packImage.setImageResource(AppResources.DrawableRes.packall_englishsongs);
        } else if(modeId == 1003){
            packImage.setImageResource(AppResources.DrawableRes.packall_spanishsongs);
        }

        // Multiplayer is offered only when a GameCenterManager instance currently exists.
        boolean gamecenter = GameCenterManager.getCurrent() != null;
        Button multiplayerButton;

        if(gamecenter) {
            multiplayerButton = (Button) v.findViewById(AppResources.IdRes.mode_multiplayer_realtime);
            multiplayerButton.getLayoutParams().width = activity.scaleWidth(500);
            multiplayerButton.getLayoutParams().height = activity.scaleWidth(110);
            multiplayerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
            multiplayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClickDebounced()) return;
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    showRealtimeDialog();
                }
            });

            // The same local variable is reused for the second button. Each listener was already
            // attached to its own view, so the reassignment does not affect the first one.
            multiplayerButton = (Button) v.findViewById(AppResources.IdRes.mode_multiplayer_turnbased);
            multiplayerButton.getLayoutParams().width = activity.scaleWidth(500);
            multiplayerButton.getLayoutParams().height = activity.scaleWidth(110);
            multiplayerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
            multiplayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClickDebounced()) return;
                    SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                    showTurnBasedDialog();
                }
            });
        }else{
            // INVISIBLE rather than GONE keeps both buttons' space in the layout, so the remaining
            // controls do not move.
            v.findViewById(AppResources.IdRes.mode_multiplayer_realtime).setVisibility(View.INVISIBLE);
            v.findViewById(AppResources.IdRes.mode_multiplayer_turnbased).setVisibility(View.INVISIBLE);
        }

        Button singleplayerButton = (Button) v.findViewById(AppResources.IdRes.mode_singleplayer);
        singleplayerButton.getLayoutParams().width = activity.scaleWidth(500);
        singleplayerButton.getLayoutParams().height = activity.scaleWidth(110);
        singleplayerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        singleplayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickDebounced()) return;
                // Sound is stopped before the click sound plays, and the difficulty menu stops it
                // again as it is built.
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                openDifficultyMenu();
            }
        });

        View options = v.findViewById(AppResources.IdRes.mode_options_panel);
        Animation animation = AnimationUtils.loadAnimation(activity,AppResources.AnimRes.anim_mode_options);
        options.startAnimation(animation);

        Button unlockButton = (Button) v.findViewById(AppResources.IdRes.mode_unlock);
        unlockButton.getLayoutParams().width = activity.scaleWidth(300);
        unlockButton.getLayoutParams().height = activity.scaleWidth(80);
        unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickDebounced()) return;
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                // Maps the album id to a product name and prefixes the app package. For example,
                // album id 5 gives "<package>.album_2khits", and any group code (albumPack null)
                // gives "<package>.album_all".
                String sku = null;
                if(albumPack == null) {
                    sku = "album_all";
                }else {
                    switch (albumPack.getAlbumId()) {
                        case 1:
                            sku = "album_80shits";
                            break;
                        case 2:
                            sku = "album_90shits";
                            break;
                        case 3:
                            sku = "album_spain80s";
                            break;
                        case 4:
                            sku = "album_spanish90s";
                            break;
                        case 5:
                            sku = "album_2khits";
                            break;
                        case 6:
                            sku = "album_modernpop";
                            break;
                        case 7:
                            sku = "album_mjackson";
                            break;
                        case 8:
                            sku = "album_beatles";
                            break;
                        case 9:
                            sku = "album_bachata";
                            break;
                        case 10:
                            sku = "album_top2016";
                    }
                }
                sku = activity.getPackageName() + "." + sku;
                // onProductConsumed is called only when the score store reports a quantity of zero
                // or less for that product. A pack with a positive quantity makes the tap do
                // nothing beyond the sound.
                if(StoreManager.getScoreStore().getQuantity(sku) <= 0){
                    StoreManager.getStoreInitListener().onProductConsumed(sku);
                }
            }
        });

        songsUnlockedText = (TextView) v.findViewById(AppResources.IdRes.mode_songs_unlocked);
        songsUnlockedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(30));

        // Group codes index the catalog from zero by subtracting 1001. For example, modeId 1002
        // asks for group 1, and 1003 asks for group 2.
        int songsUnlocked = albumPack!=null?albumPack.getPlayableCount(activity):
                new AlbumCatalog(activity).getPlayableSongs(activity, modeId-1001);
        int songsTotal = albumPack!=null?albumPack.getSongCount(activity):
                new AlbumCatalog(activity).getTotalSongs(activity, modeId-1001);

        String songsText = this.activity.getString(AppResources.StringRes.mode_songs_unlocked);
        // The result reads as the localized label followed by ": unlocked / total", for example ":
        // 12 / 40".
        songsText += ": " + songsUnlocked + " / " + songsTotal;
        songsUnlockedText.setText(songsText);

        Button backButton = (Button)v.findViewById(AppResources.IdRes.mode_back);
        backButton.getLayoutParams().width = activity.scaleWidth(90);
        backButton.getLayoutParams().height = activity.scaleWidth(140);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickDebounced()) return;
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                activity.setScreen(new AlbumSelectScreen());
            }
        });

        waitingOverlay = (FrameLayout) v.findViewById(AppResources.IdRes.mode_waiting);
        // This empty listener makes the overlay clickable, so while it is visible it consumes taps
        // and the menu behind it cannot be used.
        waitingOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        arrivingAnimation = AnimationUtils.loadAnimation(ModeScreen.this.activity,
                AppResources.AnimRes.anim_arriving_purchase);

        SoundManager.getInstance().stopAll();

        return v;
    }

    @Override
    public void onPause2(AppActivity activity) {
        // Hides the overlay when the activity pauses, so it is not still showing when the player
        // returns.
        waitingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onPurchaseResult(String sku, StoreManager.PurchaseState state){
        int songsUnlocked = albumPack!=null?albumPack.getPlayableCount(activity):
                new AlbumCatalog(activity).getPlayableSongs(activity, modeId-1001);
        int songsTotal = albumPack!=null?albumPack.getSongCount(activity):
                new AlbumCatalog(activity).getTotalSongs(activity, modeId-1001);
        String songsText = this.activity.getString(AppResources.StringRes.mode_songs_unlocked) + ": " +
                songsUnlocked + " / " + songsTotal;

        songsUnlockedText.setText(songsText);
        songsUnlockedText.startAnimation(arrivingAnimation);
    }

    @Override
    public void onResume2(AppActivity activity) {
    }

    @Override
    public void onStop2(AppActivity activity) {

    }

    @Override
    public void onDestroy2(AppActivity activity) {
        // Hides the overlay when the screen is destroyed, just as onPause2 does.
        waitingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed(AppActivity activity) {
        // The hardware back key returns to album selection like the back button, but without the
        // debounce or the click sound.
        activity.setScreen(new AlbumSelectScreen());
    }
}
