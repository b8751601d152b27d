/*
 * Drives the app's album unlock and store purchase flow under Robolectric, then checks the score
 * store's and albums' rules directly. Each test launches the app and zeroes every product's grant
 * in the process-wide score store. It installs a purchase listener that logs each result and then
 * forwards it to the activity. It also builds whatever PlayStoreActivity the app started.
 * Purchases are recorded in BillingHelper before the unlock tap, and PlayStoreLauncher.defaultSku
 * decides whether the store answers at all.
 */
package com.selletro.ringsabell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.selletro.google.playstore.PlayStoreActivity;
import com.selletro.google.playstore.PlayStoreLauncher;
import com.selletro.google.playstore.util.BillingHelper;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.store.ScoreStore;
import com.selletro.ringsabell.base.store.StoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The mode screen's unlock through the store purchase flow, and the store's rules. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestBase {
	/**
	 * Product whose grant unlocks the album at gallery position 0, which is also
	 * catalog.getAlbum(1) in albumRules.
	 */
	private static final String SKU_80S = "com.selletro.ringsabell.album_80shits";
	/**
	 * Product whose grant unlocks every album, as albumRules shows for both the 80s and 90s
	 * albums.
	 */
	private static final String SKU_ALL = "com.selletro.ringsabell.album_all";
	/**
	 * Listener callbacks in call order: "productId STATE" for purchases and "refresh" for
	 * refreshes; tests read the last entry.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void resetStore() {
		// Recorded purchases are cleared before each test, so only purchases the test records
		// itself can be found.
		BillingHelper.clearPurchases();
	}

	@After
	public void restoreKey() {
		// An empty key makes the store activity finish without answering
		// (withoutKeyTheStoreEndsAtOnce), so each test that sets a key has it reset.
		PlayStoreLauncher.defaultSku = "";
	}

	/**
	 * Launches the app, forgets the grants an earlier test left in the process-wide store, records the
	 * purchase results the app is told and runs the inventory query it starts.
	 */
	private void start() {
		launch();
		for (StoreManager.Product product : StoreManager.getProductProvider().getProducts()) {
			// grant sets a quantity rather than adding to it (see scoreStoreRules), so 0 removes
			// any earlier grant.
			StoreManager.getScoreStore().grant(product.productId, 0);
		}
		final AppActivity app = activity;
		StoreManager.setPurchaseListener(new StoreManager.PurchaseListener() {
			public void onPurchase(String productId, StoreManager.PurchaseState state) {
				results.add(productId + " " + state);
				// The listener logs first, then hands on the result, so the activity still updates
				// its unlocked count.
				app.onPurchase(productId, state);
			}

			public void onRefresh() {
				results.add("refresh");
				app.onRefresh();
			}
		});
		// The inventory query the launch started runs here; this is the "refresh" that
		// ownedPurchaseIsGrantedAtStart expects.
		runStore();
	}

	/** Builds the PlayStoreActivity the app started last, as the system would, and lets it answer. */
	private PlayStoreActivity runStore() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !intent.getComponent().getClassName().equals(PlayStoreActivity.class.getName()));
		if (intent == null) {
			// Null means the app started no store activity, which is what an already owned album
			// should produce.
			return null;
		}
		PlayStoreActivity store = Robolectric.buildActivity(PlayStoreActivity.class, intent).setup().get();
		// Lets the store's posted callbacks reach the listener before the caller reads results.
		ShadowLooper.idleMainLooper();
		return store;
	}

	private TextView openAlbum80s() {
		Gallery gallery = (Gallery) activity.findViewById(AppResources.IdRes.select_album_gallery);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		return (TextView) activity.findViewById(AppResources.IdRes.mode_songs_unlocked);
	}

	private void tapUnlock() {
		// Moves the main looper clock two seconds so tasks posted with delays up to then run
		// before the click.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.findViewById(AppResources.IdRes.mode_unlock).performClick();
	}

	@Test
	public void unlockBuysTheAlbum() {
		PlayStoreLauncher.defaultSku = "test-key";
		start();
		TextView count = openAlbum80s();
		assertEquals("Songs unlocked: 20 / 25", count.getText().toString());

		tapUnlock();
		// No purchase is recorded, so the store finishes and reports CANCELED with a null id,
		// leaving the count at 20 / 25.
		assertTrue(runStore().isFinishing());
		assertEquals("null CANCELED", results.get(results.size() - 1));
		assertEquals("Songs unlocked: 20 / 25", count.getText().toString());

		BillingHelper.recordPurchase(SKU_80S);
		tapUnlock();
		assertTrue(runStore().isFinishing());
		assertEquals(SKU_80S + " PURCHASED", results.get(results.size() - 1));
		// With the purchase recorded, quantity 1 of the album's product unlocks all 25 songs.
		assertEquals("Songs unlocked: 25 / 25", count.getText().toString());
		assertEquals(1, StoreManager.getScoreStore().getQuantity(SKU_80S));
	}

	@Test
	public void withoutKeyTheStoreEndsAtOnce() {
		BillingHelper.recordPurchase(SKU_80S);
		start();
		TextView count = openAlbum80s();
		tapUnlock();
		PlayStoreActivity store = runStore();
		// With the key empty, the store finishes without reporting, so nothing is granted and the
		// purchase is ignored.
		assertTrue(store.isFinishing());
		assertEquals(0, StoreManager.getScoreStore().getQuantity(SKU_80S));
		assertEquals("Songs unlocked: 20 / 25", count.getText().toString());
		assertTrue(results.isEmpty());
	}

	@Test
	public void ownedPurchaseIsGrantedAtStart() {
		PlayStoreLauncher.defaultSku = "test-key";
		BillingHelper.recordPurchase(SKU_80S);
		start();
		assertEquals(1, StoreManager.getScoreStore().getQuantity(SKU_80S));
		// The owned purchase is granted while the app starts; only a refresh is reported, with no
		// onPurchase.
		assertEquals("[refresh]", results.toString());
		TextView count = openAlbum80s();
		assertEquals("Songs unlocked: 25 / 25", count.getText().toString());
		// an owned album is not bought again
		tapUnlock();
		assertNull(runStore());
	}

	@Test
	public void scoreStoreRules() {
		start();
		ScoreStore store = StoreManager.getScoreStore();
		store.grant(SKU_80S, 3);
		store.provision(SKU_80S, 2);
		// grant sets 3, then provision adds 2, giving 5.
		assertEquals(5, store.getQuantity(SKU_80S));
		store.grant(SKU_80S, 0);
		assertEquals(0, store.getQuantity(SKU_80S));
		store.grant(SKU_80S, 3);
		// 3 plus -5 stops at 0 rather than going to -2.
		store.provision(SKU_80S, -5);
		assertEquals(0, store.getQuantity(SKU_80S));
		store.provision(SKU_80S, 1);
		assertEquals(1, store.getQuantity(SKU_80S));
		assertEquals(0, store.getQuantity(SKU_ALL));
		// The grant is reset because the score store outlives this test.
		store.grant(SKU_80S, 0);
	}

	@Test
	public void albumRules() {
		start();
		AlbumCatalog catalog = new AlbumCatalog(activity);
		Album hits80s = catalog.getAlbum(1);
		Album hits90s = catalog.getAlbum(2);
		assertEquals(20, hits80s.getPlayableCount(activity));
		assertEquals(5, hits80s.getLockedSongCount(activity));
		// Credits unlock songs one at a time: 20 + 3 = 23 playable and 5 - 3 = 2 locked.
		hits80s.addCredits(activity, 3);
		assertEquals(23, hits80s.getPlayableCount(activity));
		assertEquals(2, hits80s.getLockedSongCount(activity));

		StoreManager.getScoreStore().grant(SKU_80S, 1);
		// The album's own product unlocks all 25 songs whatever the credits are, while the 90s
		// album keeps its 6 locked songs.
		assertEquals(25, hits80s.getPlayableCount(activity));
		assertEquals(0, hits80s.getLockedSongCount(activity));
		assertEquals(6, hits90s.getLockedSongCount(activity));

		StoreManager.getScoreStore().grant(SKU_80S, 0);
		// SKU_ALL alone unlocks both albums: 25 songs and 26 songs.
		StoreManager.getScoreStore().grant(SKU_ALL, 1);
		assertEquals(25, hits80s.getPlayableCount(activity));
		assertEquals(26, hits90s.getPlayableCount(activity));
		assertEquals(0, hits90s.getLockedSongCount(activity));
		StoreManager.getScoreStore().grant(SKU_ALL, 0);
	}
}
