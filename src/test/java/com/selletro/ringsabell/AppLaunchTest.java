/*
 * Launches the app through its launcher intent and checks the album screen. One test opens an
 * album's mode screen from the gallery, reads the unlocked count and comes back with back. The
 * other drives the exit dialog: its positive button opens the store link and its negative button
 * finishes the activity. It then launches a second time in the same process and counts the intents
 * aimed at PlayStoreActivity, expecting exactly one from the new activity.
 */
package com.selletro.ringsabell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.selletro.google.playstore.PlayStoreActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.album.AlbumCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends AppTestBase {
	private Gallery gallery() {
		return (Gallery) activity.findViewById(AppResources.IdRes.select_album_gallery);
	}

	@Test
	public void albumOpensItsModeScreenAndBackReturns() {
		launch();
		Gallery gallery = gallery();
		// The gallery holds 13 items, and the view at position 10 carries the tag 1001.
		assertEquals(13, gallery.getCount());
		assertEquals(1001, gallery.getAdapter().getView(10, null, gallery).getTag());

		// Position 2 opens album 3, since the catalog numbers albums from 1. Its mode screen must
		// show 20 songs unlocked out of a total above 20.
		gallery.performItemClick(gallery.getAdapter().getView(2, null, gallery), 2, 2);
		TextView unlocked = (TextView) activity.findViewById(AppResources.IdRes.mode_songs_unlocked);
		int total = new AlbumCatalog(activity).getAlbum(3).getSongCount(activity);
		assertTrue(total > 20);
		assertEquals("Songs unlocked: 20 / " + total, unlocked.getText().toString());

		// Back from the mode screen leads to the album screen again, found once more by its
		// gallery id.
		activity.onBackPressed();
		assertNotNull(gallery());
	}

	@Test
	public void exitDialogOffersExitAndTheStoreLink() {
		launch();
		// Intents started during launch are cleared so that the next one read comes from the
		// dialog.
		shadowOf(activity).clearNextStartedActivities();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(activity.getString(AppResources.StringRes.store_all_games), store.getDataString());

		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		activity.findViewById(AppResources.IdRes.select_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		// launched again in the same process, the app asks the store once, from the new activity
		shadowOf(activity).clearNextStartedActivities();
		launch();
		int storeQueries = 0;
		// Drains every intent the new launch started, counting only those whose component class is
		// PlayStoreActivity.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (PlayStoreActivity.class.getName().equals(started.getComponent().getClassName())) {
				storeQueries++;
			}
		}
		assertEquals(1, storeQueries);
	}
}
