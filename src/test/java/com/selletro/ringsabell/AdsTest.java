/*
 * Tests the full-screen ad page under Robolectric. Each test launches the app, sets every listed
 * product's grant to 0 so that no album counts as bought, and builds the ad page from the launched
 * activity. The countdown test moves the main looper's clock with idleSeconds and presses back
 * along the way, expecting the page to stay open and to show continue only after six seconds. The
 * banner tests compare each album's playable count before and after a click, expecting one toast
 * and an unlock in exactly one album after ten seconds, or nothing once the all-albums product is
 * granted.
 */
package com.selletro.ringsabell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.ads.AdsFullScreen;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.store.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The full-screen ad page's countdown and continue, and the reward of a banner click. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

	/** Launches the app with no album bought (grants live in a process-wide store) and opens the ad page as the app does. */
	private Activity openAdPage() {
		// launch sets activity, whose context builds the intent for the ad page below.
		launch();
		// Setting each product's grant to 0 undoes a purchase an earlier test may have left, so
		// some album still has songs to unlock.
		for (StoreManager.Product product : StoreManager.getProductProvider().getProducts()) {
			StoreManager.getScoreStore().grant(product.productId, 0);
		}
		// setup() runs create, start and resume, so the page's views and countdown are live before
		// any idling.
		return Robolectric.buildActivity(AdsFullScreen.class, new Intent(activity, AdsFullScreen.class)).setup().get();
	}

	/**
	 * idleFor moves Robolectric's main looper clock forward and runs each message that falls due,
	 * so a countdown takes no real time.
	 */
	private static void idleSeconds(int seconds) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void pressBack(Activity page) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Slot i holds the playable count of album i + 1, because getAlbum numbers albums from 1;
	 * three albums fill counts[0..2] from albums 1..3.
	 */
	private static int[] playable(Context context) {
		AlbumCatalog catalog = new AlbumCatalog(context);
		int[] counts = new int[catalog.getAlbumCount()];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = catalog.getAlbum(i + 1).getPlayableCount(context);
		}
		return counts;
	}

	@Test
	public void adPageCountsDownThenContinues() {
		Activity page = openAdPage();
		View next = page.findViewById(AppResources.IdRes.ads_continue);
		// A back press at once and another one 5 s later must neither finish the page nor show the
		// continue button.
		pressBack(page);
		idleSeconds(5);
		pressBack(page);
		assertFalse(page.isFinishing());
		assertEquals(View.GONE, next.getVisibility());

		// The sixth second shows continue, and a click on it finishes the page.
		idleSeconds(1);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void bannerClickUnlocksSongsOfOneAlbum() {
		Activity page = openAdPage();
		View banner = ((FrameLayout) page.findViewById(AppResources.IdRes.ads_banner1)).getChildAt(0);
		// the reward goes to the app through the banner's own context
		Context app = banner.getContext().getApplicationContext();
		AlbumCatalog catalog = new AlbumCatalog(app);
		int[] before = playable(app);
		// A second click and nine idle seconds still give no toast; the single toast counted after
		// the tenth second shows the second click adds no reward.
		banner.performClick();
		banner.performClick();
		idleSeconds(9);
		assertNull(ShadowToast.getLatestToast());

		idleSeconds(1);
		assertEquals(1, ShadowToast.shownToastCount());
		// An album whose count changed must have gained min(10, songs still locked): 25 songs with
		// 20 playable gain 5, with 5 playable gain 10. Only one album may change, and the toast
		// names that album.
		int[] after = playable(app);
		int unlocked = 0;
		for (int i = 0; i < before.length; i++) {
			if (after[i] != before[i]) {
				int total = catalog.getAlbum(i + 1).getSongCount(app);
				assertEquals(Math.min(10, total - before[i]), after[i] - before[i]);
				assertEquals("New songs unlocked in " + catalog.getAlbum(i + 1).getTitle() + "!", ShadowToast.getTextOfLatestToast());
				unlocked++;
			}
		}
		assertEquals(1, unlocked);
	}

	@Test
	public void noRewardWhenEveryAlbumIsUnlocked() {
		Activity page = openAdPage();
		View banner = ((FrameLayout) page.findViewById(AppResources.IdRes.ads_banner1)).getChildAt(0);
		// With the all-albums grant at 1 there is nothing left to unlock, so a click gives no
		// toast; the grant is set back to 0 afterwards for later tests in the process.
		StoreManager.getScoreStore().grant(activity.getPackageName() + ".album_all", 1);
		banner.performClick();
		idleSeconds(10);
		assertEquals(0, ShadowToast.shownToastCount());
		StoreManager.getScoreStore().grant(activity.getPackageName() + ".album_all", 0);
	}
}
