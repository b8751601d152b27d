/*
 * Builds everything the game needs in onCreate, in order: sound, the store, ads, the game services
 * client and the two match managers; it then shows the album screen and checks the launching
 * intent. Each activity result goes first to the one registered ActivityResultListener and then to
 * the screen. Store callbacks go to a PurchaseListener, which each setScreen clears. Notification
 * intents open the real-time or turn-based matches, whether they come at launch or later through
 * onNewIntent.
 */
package com.selletro.ringsabell.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selletro.gamecenter.GameCenterManager;
import com.selletro.google.gameservices.GameServicesClient;
import com.selletro.google.playstore.PlayStoreLauncher;
import com.selletro.ringsabell.base.ads.AdHolder;
import com.selletro.ringsabell.base.ads.BannerAdManager;
import com.selletro.ringsabell.base.match.MultiplayerMatch;
import com.selletro.ringsabell.base.match.turn.TurnMatch;
import com.selletro.ringsabell.base.screen.AlbumSelectScreen;
import com.selletro.ringsabell.base.store.ProductCatalog;
import com.selletro.ringsabell.base.store.StoreManager;

/**
 * The game's only activity. It shows one AppScreen at a time, forwards its life cycle, back key
 * and results to it, and scales the design sizes (1280 x 720) to the real screen.
 */
public class AppActivity extends Activity implements StoreManager.PurchaseListener {
	public interface ActivityResultListener {
		void onResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * onRefresh calls this with both arguments null, so an implementation must accept a null sku
	 * and a null state.
	 */
	public interface PurchaseListener {
		void onPurchaseResult(String sku, StoreManager.PurchaseState state);
	}

	private static final float DESIGN_WIDTH = 1280f;
	private static final float DESIGN_HEIGHT = 720f;

	private AppScreen screen;
	private ActivityResultListener activityResultListener;
	private PurchaseListener purchaseListener;
	private MultiplayerMatch matchManager;
	private TurnMatch turnManager;
	/**
	 * Both sizes are read once in onCreate from the display metrics and are not updated anywhere
	 * else in this class.
	 */
	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		SoundManager.init(this);
		StoreManager.setProductProvider(new ProductCatalog(this));
		StoreManager.setPurchaseListener(this);
		// Registered once per process; init then asks the store from the live activity.
		if (StoreManager.getStoreInitListener() == null) {
			new PlayStoreLauncher();
		}
		StoreManager.init(this);
		AdHolder.setAdManager(new BannerAdManager());
		GameCenterManager.register(new GameServicesClient(this));
		matchManager = new MultiplayerMatch(this);
		turnManager = new TurnMatch(this);

		setScreen(new AlbumSelectScreen());
		openFromNotification(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// GameServicesClient.onSignedIn reads the invitation and match extras from
		// activity.getIntent(). Without setIntent, a sign-in after this call would still see the
		// old intent.
		setIntent(intent);
		openFromNotification(intent);
	}

	/**
	 * The notifications of MultiplayerMatch and TurnMatch open the app at the matching inbox.
	 */
	private void openFromNotification(Intent intent) {
		// getAction may be null. Because the literal is the receiver of equals, a null action
		// matches no branch, so a plain launch only shows the album screen.
		String action = intent.getAction();
		if ("OPEN_MATCHES_REALTIME".equals(action)) {
			matchManager.reset();
			matchManager.startAsGuest();
		} else if ("OPEN_MATCHES_TURNBASED".equals(action) || "INCOMING_TURN".equals(action)) {
			// Both actions open the turn-based source of the current client. For
			// GameServicesClient, getMultiplayerSource returns its TurnBasedMultiplayer.
			GameCenterManager.getCurrent().getMultiplayerSource().start();
		}
	}

	public void setScreen(AppScreen screen) {
		// A purchase result belongs to the screen that asked for it; a new screen sets its own.
		purchaseListener = null;
		this.screen = screen;
		setContentView(screen.createView(this));
	}

	/**
	 * The result is cut toward zero. For example, 100 on a 1920-pixel-wide screen gives 100 * 1920
	 * / 1280 = 150, and 10 on a 1080-wide screen gives 8.4375, returned as 8.
	 */
	public int scaleWidth(float size) {
		return (int) widthRatio(size);
	}

	public float widthRatio(float size) {
		return size * screenWidth / DESIGN_WIDTH;
	}

	/**
	 * Same as scaleWidth but against 720: 100 on a 1080-pixel-high screen gives 150.
	 */
	public int scaleHeight(float size) {
		return (int) (size * screenHeight / DESIGN_HEIGHT);
	}

	public MultiplayerMatch getMatchManager() {
		return matchManager;
	}

	public TurnMatch getTurnManager() {
		return turnManager;
	}

	public void setActivityResultListener(ActivityResultListener listener) {
		activityResultListener = listener;
	}

	/**
	 * The listener is set before the launch. It stays set after the result arrives, until another
	 * call here or setActivityResultListener replaces it.
	 */
	public void startActivityWithListener(ActivityResultListener listener, Intent intent, int requestCode) {
		activityResultListener = listener;
		startActivityForResult(intent, requestCode);
	}

	public void setPurchaseListener(PurchaseListener listener) {
		purchaseListener = listener;
	}

	@Override
	public void onPurchase(String productId, StoreManager.PurchaseState purchaseState) {
		if (purchaseListener != null) {
			purchaseListener.onPurchaseResult(productId, purchaseState);
		}
	}

	@Override
	public void onRefresh() {
		if (purchaseListener != null) {
			purchaseListener.onPurchaseResult(null, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener and the screen both see every result, and the listener sees it first; only
		// the request code (GameServicesClient uses 30000 and 30001) tells them apart.
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultListener != null) {
			activityResultListener.onResult(requestCode, resultCode, data);
		}
		screen.onActivityResult2(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		screen.onBackPressed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On pause, turnManager is told before the screen, and on resume it is resumed before the
		// screen.
		turnManager.onFailure();
		screen.onPause2(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		turnManager.resume();
		screen.onResume2(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		screen.onStop2(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		screen.onDestroy2(this);
	}
}
