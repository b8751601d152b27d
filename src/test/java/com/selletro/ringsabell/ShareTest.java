package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.R;
import com.selletro.ringsabell.base.match.MatchSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Sharing from the album screen and from the single-player score panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

	@Test
	public void albumScreenSharesTheAppAndPostsItToFacebook() {
		launch();
		ShadowLooper.idleMainLooper();
		// Later posts are compared with this count, so posts recorded before the test do not
		// matter.
		int before = Facebook.posts().size();

		click(IdRes.select_share);
		Intent send = assertChooser();
		assertEquals(activity.getString(R.string.main_share_message, activity.getString(R.string.app_name),
				activity.getString(R.string.store_link)), send.getStringExtra(Intent.EXTRA_TEXT));

		// Cancelled sign-in posts nothing; a signed-in one posts the icon with the message.
		idle(2000);
		click(IdRes.select_facebook);
		signIn(Activity.RESULT_CANCELED);
		assertEquals(before, Facebook.posts().size());
		idle(2000);
		click(IdRes.select_facebook);
		signIn(Activity.RESULT_OK);
		Facebook.Post post = awaitPost(before + 1);
		assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), post.message);
		assertTrue(post.picture.length > 0);
		assertEquals("ok", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scorePanelSharesAPictureOfTheScore() throws Exception {
		playOneSongRight();
		click(R.id.scorer_single_share);
		assertTrue(activity.findViewById(IdRes.share_photo).isShown());
		// The picture: default photo, score lines (orange on the left band), the album's pack image
		// (bottom left) and the app name (yellow, bottom right).
		Bitmap picture = picture();
		assertEquals(400, picture.getWidth());
		assertTrue(has(picture, 2, 105, 40, 150, 0xD06800));
		assertTrue(has(picture, 250, 255, 390, 272, 0xFFFF00));
		Bitmap pack = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pack_beatles);
		// Samples the pack image at half its width and seven eighths of its height, then looks for
		// that colour in the bottom-left area.
		assertTrue(has(picture, 40, 280, 60, 295, pack.getPixel(pack.getWidth() / 2, pack.getHeight() * 7 / 8)));

		click(IdRes.share_send_others);
		Intent send = assertChooser();
		assertEquals(activity.getString(R.string.scorer_shared_message, activity.getString(R.string.app_name),
				activity.getString(R.string.store_link)), send.getStringExtra(Intent.EXTRA_TEXT));

		int before = Facebook.posts().size();
		idle(2000);
		click(IdRes.share_send_facebook);
		signIn(Activity.RESULT_OK);
		assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), awaitPost(before + 1).message);

		// Without a camera app: a toast. With one: a cancelled photo keeps the picture, a taken one
		// becomes its background.
		idle(2000);
		// Drops any intents still queued by earlier clicks, so the assertNull below sees only what
		// the camera click started.
		shadowOf(activity).clearNextStartedActivities();
		click(IdRes.share_take_photo);
		assertEquals(activity.getString(R.string.scorer_shared_cannot_photos), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "example.camera";
		camera.activityInfo.name = "example.camera.Camera";
		// Once a resolver exists for the capture intent, the same click starts the camera instead
		// of showing the toast.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		idle(2000);
		click(IdRes.share_take_photo);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
		// This is taken before the cancelled result so that assertSame proves the very same Bitmap
		// object is kept, not just equal pixels.
		picture = picture();
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertSame(picture, picture());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF0000FF);
		// "data" is the extra in which a capture without an output URI returns its small bitmap.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The blue photo, drawn as the background, must show at this pixel of the 400-wide
		// picture.
		assertTrue(has(picture(), 200, 150, 201, 151, 0x0000FF));

		// Close: the share screen goes and the score panel's share button has the focus again.
		idle(2000);
		click(IdRes.share_back);
		assertNull(activity.findViewById(IdRes.share_photo));
		assertTrue(activity.findViewById(R.id.scorer_single_share).isFocused());
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	private void click(int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		// Runs only tasks that are already due; unlike idle, it does not move the clock.
		ShadowLooper.idleMainLooper();
	}

	/** The chooser the app started: ACTION_SEND with subject, text and the saved image as stream. */
	private Intent assertChooser() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image must already be saved, and non-empty, by the time the chooser starts.
		assertTrue(new File(stream.getPath()).length() > 0);
		return send;
	}

	/** Answers the Facebook sign-in screen the app started. */
	private void signIn(int resultCode) {
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(Facebook.ACTION_AUTHORIZE, signIn.getAction());
		shadowOf(activity).receiveResult(signIn, resultCode, null);
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the posting thread and its toast. */
	private Facebook.Post awaitPost(int count) {
		// Posting runs on another thread, so this sleeps in real time and then runs what reached
		// the main looper. It also waits until a toast has been shown. It gives up after at most
		// 100 × 50 ms, about 5 s, and then asserts the count.
		for (int i = 0; i < 100 && (Facebook.posts().size() < count || ShadowToast.getTextOfLatestToast() == null); i++) {
			sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, Facebook.posts().size());
		return Facebook.posts().get(count - 1);
	}

	private Bitmap picture() {
		// This fails with a cast or null error once the share screen is closed, so it is only
		// called while share_photo exists.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(IdRes.share_photo)).getDrawable()).getBitmap();
	}

	/** Whether a pixel in the rectangle is near the colour (the picture is RGB_565). */
	private static boolean has(Bitmap bitmap, int left, int top, int right, int bottom, int rgb) {
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				int p = bitmap.getPixel(x, y);
				// The 24-level tolerance on each channel covers RGB_565 rounding, which loses up
				// to 7 levels of red and blue and 3 of green. For orange 0xD06800, a red of 200
				// passes and 184 does not. Alpha is not compared.
				if (Math.abs(((p >> 16) & 255) - ((rgb >> 16) & 255)) < 24 && Math.abs(((p >> 8) & 255) - ((rgb >> 8) & 255)) < 24
						&& Math.abs((p & 255) - (rgb & 255)) < 24) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Album screen (its selected album) -> single player -> easy, the song from the mirror stand-in,
	 * the right answer, and the scorer panel.
	 */
	private void playOneSongRight() throws Exception {
		// Host set-up: fewer frames while the game's endless animations run (time spent idling
		// stays the same), and key navigation, as on a TV, where the panels move the focus.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		launch();
		ShadowLooper.idleMainLooper();
		Gallery gallery = (Gallery) activity.findViewById(IdRes.select_album_gallery);
		int position = gallery.getSelectedItemPosition();
		gallery.performItemClick(gallery.getSelectedView(), position, gallery.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
		click(IdRes.mode_singleplayer);
		click(IdRes.difficulty_option1_button);
		// Presses the button on the most recent dialog; this relies on the easy choice having
		// opened one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		awaitStatus(R.string.song_get_ready);
		idle(2000);
		awaitStatus(R.string.song_got_it);
		// The right slot comes from the match's private fields by reflection. Renaming screen,
		// match, choices or songId breaks this only at run time.
		activity.findViewById(ANSWERS[rightAnswer()]).performClick();
		idle(2000);
		View share = activity.findViewById(R.id.scorer_single_share);
		// Runs at most 100 rounds of 50 ms real time plus 200 ms looper time: about 5 s real and
		// 20 s on the looper clock.
		for (int i = 0; i < 100 && !share.isShown(); i++) {
			sleep(50);
			idle(200);
		}
		assertTrue(share.isShown());
		idle(1000);
	}

	private static final int[] ANSWERS = { R.id.song_answer1, R.id.song_answer2, R.id.song_answer3,
			R.id.song_answer4, R.id.song_answer5, R.id.song_answer6 };

	/** Waits (real time, the app's worker threads) for the status text. */
	private void awaitStatus(int text) {
		TextView status = (TextView) activity.findViewById(R.id.song_status_text);
		// Bounded at 200 × 50 ms, about 10 s of real time, for the worker threads to set the text.
		for (int i = 0; i < 200 && !activity.getString(text).contentEquals(status.getText()); i++) {
			sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(activity.getString(text), status.getText().toString());
	}

	/** The slot of the song being played, read from the running match. */
	private int rightAnswer() throws Exception {
		Object screen = field(AppActivity.class, "screen").get(activity);
		Object match = field(screen.getClass(), "match").get(screen);
		int[] choices = (int[]) field(MatchSession.class, "choices").get(match);
		Integer songId = (Integer) field(MatchSession.class, "songId").get(match);
		for (int i = 0; i < 6; i++) {
			// songId unboxes here, so a null songId throws instead of failing the comparison.
			if (choices[i] == songId) {
				return i;
			}
		}
		throw new AssertionError("no right answer");
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
