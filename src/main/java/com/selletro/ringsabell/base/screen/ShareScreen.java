/*
 * Builds a screen that shows the player's score over a photo and shares that image through a
 * Facebook flow or a generic image share. The constructor inflates the layout into the given
 * parent, sizes and wires every button, picks the pack artwork from the match, and draws an
 * initial image with a default photo. drawShareImage composes the image into the shareBitmap field
 * and shows it in the photo view. Taking a picture redraws that same bitmap with the camera
 * thumbnail, and both share buttons send whatever shareBitmap holds at that moment. Every click
 * goes through isThrottled, which shares one busy flag across all buttons.
 */
package com.selletro.ringsabell.base.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.match.MatchSession;
import com.selletro.ringsabell.base.share.FacebookShare;
import com.selletro.ringsabell.base.share.ImageShare;

public class ShareScreen {
    public interface CloseListener {
        void onClose();
    }

    /**
     * Kept for string and resource lookups, scaling helpers, and registering activity-result
     * listeners.
     */
    private AppActivity activity;
    private ViewGroup rootView;
    private Paint paint;
    /**
     * The 400x300 composed image; it is replaced and the old one recycled on each redraw, and it
     * is passed to both share paths.
     */
    private Bitmap shareBitmap;
    /**
     * Newline-separated score text; each line becomes one row of text on the image.
     */
    private String scoreText;

    /**
     * Drawable resource drawn in the lower-left corner; it is fixed once in the constructor from
     * the match's pack id.
     */
    private int packImageRes;

    private String shareSubject;
    private String shareMessage;
    /**
     * One lockout flag shared by all buttons, so a click on any button blocks every other button
     * for the next two seconds.
     */
    private boolean busy;
    private CloseListener listener;
    private Typeface typeface;
    private FacebookShare facebookShare;
    private ImageShare otherShare;

    public ShareScreen(final AppActivity activity, MatchSession match, ViewGroup parentView, String scoreText, CloseListener listener) {
        // The layout is inflated with a null parent and then added by hand, so it takes the
        // parent's default layout params.
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(AppResources.LayoutRes.lo_share_screen, null);
        parentView.addView(rootView);
        this.activity = activity;
        this.scoreText = scoreText;
        this.listener = listener;

        // Loaded once and reused for the title and for every string drawn on the share image.
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Knewave-Regular.ttf");

        Button takePhoto = (Button)rootView.findViewById(AppResources.IdRes.share_send_facebook);
        Button sendOthers = (Button)rootView.findViewById(AppResources.IdRes.share_send_others);
        Button close = (Button)rootView.findViewById(AppResources.IdRes.share_back);
        ImageView photoBack = (ImageView)rootView.findViewById(AppResources.IdRes.share_photo);
        Button takePicture = (Button)rootView.findViewById(AppResources.IdRes.share_take_photo);
        TextView screenTitle = (TextView)rootView.findViewById(AppResources.IdRes.share_title);

        screenTitle.setTypeface(typeface);
        // Text sizes and button dimensions come from the activity's width-based helpers, so the
        // layout scales with screen width instead of using fixed pixels.
        screenTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(25));

        LinearLayout optionsLayout = (LinearLayout)rootView.findViewById(AppResources.IdRes.share_options_holder);
        ViewGroup.LayoutParams optionsParams = optionsLayout.getLayoutParams();
        optionsParams.height = activity.scaleWidth(120);

        ViewGroup.LayoutParams takePhotoParams = takePicture.getLayoutParams();
        takePhotoParams.width = activity.scaleWidth(180);
        takePhotoParams.height = activity.scaleWidth(120);
        takePicture.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        takePicture.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A throttled click does nothing at all, not even the click sound.
                if (isThrottled()) {
                    return;
                }
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                capturePhoto();
            }
        });

        // Tapping the preview image also starts the camera, but plays no click sound, unlike the
        // button.
        photoBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isThrottled()) {
                    return;
                }
                capturePhoto();
            }
        });

        ViewGroup.LayoutParams takePhotoShareParams = takePhoto.getLayoutParams();
        takePhotoShareParams.width = activity.scaleWidth(80);
        takePhotoShareParams.height = activity.scaleWidth(120);
        takePhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        takePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isThrottled()) {
                    return;
                }
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                // Subject and message must be set before prepare is called, because both are read
                // here from the fields.
                prepareShareText();
                // The result listener is registered before login starts. It forwards the result to
                // the current FacebookShare, if there is one, and then drops that instance. Any
                // exception while forwarding is swallowed.
                ShareScreen.this.activity.setActivityResultListener(new AppActivity.ActivityResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        try {
                            if (facebookShare != null) {
                                facebookShare.onActivityResult(requestCode, resultCode, data);
                            }

                            facebookShare = null;
                        } catch (Exception e) {}
                    }
                });

                // A new FacebookShare is created on each click and is given the bitmap as it
                // stands now, so a photo taken later needs another click to be shared.
                ShareScreen.this.facebookShare = new FacebookShare();
                ShareScreen.this.facebookShare.prepare(shareBitmap, shareSubject, shareMessage);
                ShareScreen.this.facebookShare.login(ShareScreen.this.activity, ShareScreen.this.activity);
            }
        });

        ViewGroup.LayoutParams sendOthersParams = sendOthers.getLayoutParams();
        sendOthersParams.width = activity.scaleWidth(80);
        sendOthersParams.height = activity.scaleWidth(120);
        sendOthers.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));

        sendOthers.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isThrottled()) {
                    return;
                }
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                prepareShareText();

                ShareScreen.this.otherShare = new ImageShare();
                ShareScreen.this.otherShare.prepare(shareBitmap, shareSubject, shareMessage);
                // The bitmap is handed both to prepare and again to shareImage.
                ShareScreen.this.otherShare.shareImage(shareBitmap, ShareScreen.this.activity);
            }
        });
        // Gives the generic share button the initial focus.
        sendOthers.requestFocus();

        ViewGroup.LayoutParams closeParams = close.getLayoutParams();
        closeParams.width = activity.scaleWidth(80);
        closeParams.height = activity.scaleWidth(120);
        close.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isThrottled()) {
                    return;
                }
                SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_BUTTON_CLICK);
                // The cast requires the parent passed to the constructor to be a FrameLayout; any
                // other parent type throws ClassCastException here.
                FrameLayout fr = (FrameLayout)ShareScreen.this.rootView.getParent();
                fr.removeView(ShareScreen.this.rootView);
                // The view is removed before the listener is notified, so the caller gets the
                // callback after the screen is gone.
                ShareScreen.this.listener.onClose();
            }
        });

        // Pack ids 1001 to 1003 map straight to bundled artwork; any other id is resolved through
        // the album catalog.
        if (match.getPackId() == 1001) {
            packImageRes = AppResources.DrawableRes.packall;
        }
        else if (match.getPackId() == 1002) {
            packImageRes = AppResources.DrawableRes.packall_englishsongs;
        }
        else if (match.getPackId() == 1003) {
            packImageRes = AppResources.DrawableRes.packall_spanishsongs;
        }
        else {
            // This assumes the catalog returns an album for the id; the chained call would throw
            // if it returned null.
            packImageRes = new AlbumCatalog(this.activity).getAlbum(match.getPackId()).getPackId();
        }

        // The first draw uses the default photo resource, because null selects it inside
        // drawShareImage.
        drawShareImage(null);

        // Swallow clicks so they do not reach the views underneath
        rootView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    private void capturePhoto() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle the camera intent, the player sees a toast and no result listener
        // is registered.
        if (imageCaptureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(imageCaptureIntent, 1000);
            // The listener is set after the activity starts, so this relies on the result arriving
            // later, on the main thread.
            activity.setActivityResultListener(new AppActivity.ActivityResultListener() {
                public void onResult(int requestCode, int resultCode, Intent data) {
                    // Results are ignored unless the request code is 1000 and the result is -1
                    // (Activity.RESULT_OK), so a cancelled capture keeps the current image.
                    if (requestCode != 1000 || resultCode != -1) {
                        return;
                    }
                    Bundle extras = data.getExtras();
                    // Without an output URI the camera app returns a small thumbnail under the
                    // "data" extra, and that thumbnail is what gets drawn.
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    drawShareImage(imageBitmap);
                }
            });
        }
        else {
            Toast.makeText(activity, activity.getString(AppResources.StringRes.scorer_shared_cannot_photos), Toast.LENGTH_LONG).show();
        }
    }

    private void drawShareImage(Bitmap photoBitmap) {
        // The previous image is recycled first, so any share object still holding the old bitmap
        // would see it recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }

        float refWidth = 400;
        float refHeight = 300;
        // All positions below are fractions of 400x300, so the layout is fixed in image pixels no
        // matter the screen size. RGB_565 has no alpha channel, so the translucent overlays are
        // blended onto the photo instead of being kept as transparency.
        shareBitmap = Bitmap.createBitmap((int)refWidth, (int)refHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(shareBitmap);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(typeface);
        }

        if (photoBitmap == null) {
            // If no camera image is given, a bundled default photo is decoded; it is recycled at
            // the end like a camera image.
            photoBitmap = BitmapFactory.decodeResource(this.activity.getResources(), AppResources.DrawableRes.share_photo);
        }

        // The photo is stretched into the rectangle from (40, 30) to (380, 285), which leaves a
        // margin on the top and left for the overlays.
        canvas.drawBitmap(photoBitmap,
                null,
                new RectF(refWidth * 0.1f, refHeight * 0.1f, refWidth * 0.95f, refHeight * 0.95f),
                null);

        // A half-transparent black band is drawn along the top 60 pixels and down the left 80
        // pixels, behind the logo, the title and the score text.
        paint.setColor(0x80000000);
        canvas.drawRect(0, 0, refWidth, refHeight * 0.2f, paint);
        canvas.drawRect(0, refHeight * 0.2f, refWidth * 0.2f, refHeight, paint);

        // The logo covers (0,0) to (100,96) and the pack art covers (0,225) to (100,300), and both
        // are drawn over the dark bands.
        Bitmap logo = BitmapFactory.decodeResource(this.activity.getResources(), AppResources.DrawableRes.ringsabell_logo);
        canvas.drawBitmap(logo, null, new RectF(0, 0, refWidth * 0.25f, refHeight * 0.32f), null);

        Bitmap packImage = BitmapFactory.decodeResource(this.activity.getResources(), packImageRes);
        canvas.drawBitmap(packImage, null, new RectF(0, refHeight * 0.75f, refWidth * 0.25f, refHeight), null);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(refWidth * 0.1f);
        paint.setColor(0xFF000000);
        // Each text is drawn twice, a shadow first and then the colored text slightly up and to
        // the left. For the title, the black shadow sits at (84, 39) and the yellow text at (80,
        // 36), both 40px.
        canvas.drawText(this.activity.getString(AppResources.StringRes.scorer_shared_my_score),
                refWidth * 0.21f,
                refHeight * 0.13f,
                paint);

        paint.setColor(0xFFFFFF00);
        canvas.drawText(this.activity.getString(AppResources.StringRes.scorer_shared_my_score),
                refWidth * 0.2f,
                refHeight * 0.12f,
                paint);

        // Right-aligned text anchors at the x coordinate, so the app name ends near x=388, just
        // inside the right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(refWidth * 0.05f);
        paint.setColor(0x80000000);
        canvas.drawText(this.activity.getString(AppResources.StringRes.app_name),
                refWidth * 0.972f,
                refHeight * 0.902f,
                paint);

        paint.setColor(0xFFFFFF00);
        canvas.drawText(this.activity.getString(AppResources.StringRes.app_name),
                refWidth * 0.97f,
                refHeight * 0.9f,
                paint);

        paint.setTextSize(refWidth * 0.03f);
        paint.setColor(0x80000000);
        canvas.drawText(this.activity.getString(AppResources.StringRes.scorer_shared_android_app),
                refWidth * 0.972f,
                refHeight * 0.962f,
                paint);

        paint.setColor(0xFFFFFFFF);
        canvas.drawText(this.activity.getString(AppResources.StringRes.scorer_shared_android_app),
                refWidth * 0.97f,
                refHeight * 0.96f,
                paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(refWidth * 0.05f);

        int scoreRow = 0;
        // Score rows are 24 pixels apart, starting at y=117, so row 2 is drawn at 117 + 2*24 =
        // 165. Lines that fall below y=300 are clipped.
        String[] scoreLines = scoreText.split("\n");

        for (String scoreLine : scoreLines) {
            paint.setColor(0xD0000000);
            canvas.drawText(scoreLine, refWidth * 0.012f, (refHeight * 0.392f) + (scoreRow * refHeight * 0.08f), paint);
            paint.setColor(0xD0FF8000);
            canvas.drawText(scoreLine, refWidth * 0.01f, (refHeight * 0.39f) + (scoreRow * refHeight * 0.08f), paint);
            scoreRow++;
        }

        ImageView photo = (ImageView)rootView.findViewById(AppResources.IdRes.share_photo);
        photo.setImageBitmap(shareBitmap);

        // The decoded photo, including a camera thumbnail passed in, is recycled here, so the
        // caller must not use it after this returns.
        logo.recycle();
        photoBitmap.recycle();
    }

    /**
     * Both texts are rebuilt on every share click; the message fills the format string with the
     * app name and the store link.
     */
    private void prepareShareText() {
        shareSubject = this.activity.getString(AppResources.StringRes.app_name);
        shareMessage = String.format(
                this.activity.getString(AppResources.StringRes.scorer_shared_message),
                this.activity.getString(AppResources.StringRes.app_name),
                this.activity.getString(AppResources.StringRes.store_link));
    }

    // Returns true while a previous click is still within the 2 second lockout
    private boolean isThrottled() {
        if (busy) {
            return true;
        }

        // The flag is set before the reset is scheduled. The Handler is bound to the calling
        // thread's looper, so this has to run on the main thread, as click handlers do.
        busy = true;

        Handler throttlerHandler = new Handler();
        // After 2000 ms the flag clears. Clicks in the meantime return true and are dropped, not
        // queued.
        throttlerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 2000);

        return false;
    }
}
