/*
 * Runs one in-app billing session: it reads an "sku" extra and sets up a BillingHelper with the
 * key held in PlayStoreLauncher.defaultSku. Once setup succeeds it either queries owned purchases
 * (empty sku) or starts a purchase of that sku. Three listener fields handle the asynchronous
 * results. The inventory and purchase listeners grant owned products through StoreManager's score
 * store and hand consumables to consumeAsync, and the consume listener provisions the product's
 * quantity. Each path ends in finish(), and onDestroy disposes the helper.
 */
package com.selletro.google.playstore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.selletro.google.playstore.util.BillingHelper;
import com.selletro.google.playstore.util.BillingResult;
import com.selletro.google.playstore.util.Inventory;
import com.selletro.google.playstore.util.Purchase;
import com.selletro.ringsabell.base.store.IdHasher;
import com.selletro.ringsabell.base.store.StoreManager;

public class PlayStoreActivity extends Activity {
	/**
	 * Created in onCreate only after the key check passes, so it stays null when the activity
	 * finishes early; onDestroy checks for that.
	 */
	BillingHelper billingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extraBundle = getIntent().getExtras();
		// An empty string selects the inventory query; any other value is the product to buy.
		final String sku = extraBundle.getString("sku");

		// public key used by the billing helper
		String base64EncodedPublicKey = PlayStoreLauncher.defaultSku;

		// Without a key the helper is never created and the activity closes at once.
		if (base64EncodedPublicKey.length() == 0) {
			Log.e(this.getClass().getSimpleName(), "APP_PUBLIC_KEY not set!!! In-app billing not properly implemented.");
			finish();
			return;
		}

		// Create the helper, passing it our context and the public key
		Log.d(PLAY_STORE_TAG, "Creating IAB helper.");
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// enable debug logging only for debuggable builds
		billingHelper.enableDebugLogging((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		// Start setup; the specified listener will be called once setup completes.
		Log.d(PLAY_STORE_TAG, "Starting setup.");
		// Setup is asynchronous, so the choice between inventory query and purchase is made in
		// this callback rather than in onCreate.
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d(PLAY_STORE_TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					reportError("Problem setting up in-app billing: " + result);
					finish();
					return;
				}

				// IAB is set up. Query owned products when no SKU was given, otherwise start the purchase flow.
				Log.d(PLAY_STORE_TAG, "Setup successful. Querying inventory.");
				if (sku.length() == 0) {
					billingHelper.queryInventoryAsync(queryInventoryListener);
				} else {
					// The developer payload is a hash of the sku plus the fixed suffix "payload";
					// verifyPurchase recomputes it the same way, so both places must change
					// together.
					String hashedDeviceId = IdHasher.hashId(sku + "payload", PlayStoreActivity.this);
					billingHelper.launchPurchaseFlow(PlayStoreActivity.this, sku, 10001, purchaseListener, hashedDeviceId);
				}
			}
		});
	}

	/**
	 * Handles the inventory answer. For every product the StoreManager provider lists that has a
	 * purchase in the inventory, owned types are granted once and consumable types are sent to
	 * consumeAsync.
	 */
	BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
			Log.d(PLAY_STORE_TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				reportError("Failed to query inventory: " + result);
				finish();
				return;
			}

			Log.d(PLAY_STORE_TAG, "Query inventory was successful.");

			// Records whether any consumption was started; if so, finishing is left to
			// consumeListener so the activity is still alive when the consume result arrives.
			boolean isConsumable = false;
			for (StoreManager.Product product : StoreManager.getProductProvider().getProducts()) {
				Purchase purchase = inventory.getPurchase(product.productId);
				if (purchase != null) {
					if (product.productType == StoreManager.ProductType.PRODUCT_OWNED) {
						StoreManager.getScoreStore().grant(purchase.getSku(), 1);
					} else if (product.productType == StoreManager.ProductType.PRODUCT_CONSUMABLE) {
						billingHelper.consumeAsync(inventory.getPurchase(product.productId), consumeListener);
						isConsumable = true;
					}
				}
			}

			// Notifies the store listener after all grants so a refresh sees the updated score
			// store; the listener may be unset.
			if (StoreManager.getPurchaseListener() != null) {
				StoreManager.getPurchaseListener().onRefresh();
			}

			Log.d(PLAY_STORE_TAG, "Initial inventory query finished.");
			if (!isConsumable) {
				finish();
			}
		}
	};
	/**
	 * Receives the outcome of launchPurchaseFlow. Failures and payload mismatches are reported as
	 * CANCELED, with the literal string "null" as the sku when no purchase object came back.
	 */
	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			Log.d(PLAY_STORE_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				reportError("Error purchasing: " + result);
				if (StoreManager.getPurchaseListener() != null) {
					StoreManager.getPurchaseListener().onPurchase(purchase != null ? purchase.getSku() : "null", StoreManager.PurchaseState.CANCELED);
				}
				finish();
				return;
			}
			// Rejects purchases whose payload differs from the hash computed when the purchase was
			// launched.
			if (!verifyPurchase(purchase)) {
				reportError("Error purchasing. Authenticity verification failed.");
				if (StoreManager.getPurchaseListener() != null) {
					StoreManager.getPurchaseListener().onPurchase(purchase != null ? purchase.getSku() : "null", StoreManager.PurchaseState.CANCELED);
				}
				finish();
				return;
			}

			Log.d(PLAY_STORE_TAG, "Purchase successful.");

			// Owned products are granted and reported here. Consumables are reported only after
			// consumption succeeds, and any other type just closes the activity without notifying.
			if (StoreManager.findProduct(purchase.getSku()).productType == StoreManager.ProductType.PRODUCT_OWNED) {
				StoreManager.getScoreStore().grant(purchase.getSku(), 1);
				if (StoreManager.getPurchaseListener() != null) {
					StoreManager.getPurchaseListener().onPurchase(purchase.getSku(), StoreManager.PurchaseState.PURCHASED);
				}
				finish();
			} else if (StoreManager.findProduct(purchase.getSku()).productType == StoreManager.ProductType.PRODUCT_CONSUMABLE) {
				billingHelper.consumeAsync(purchase, consumeListener);
			} else {
				finish();
			}
		}
	};

	/**
	 * Final step for consumables from either the inventory or the purchase path: on success
	 * provision is called with the sku and the product's configured quantity, for example 5 for a
	 * product whose quantity is 5.
	 */
	BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, BillingResult result) {
			Log.d(PLAY_STORE_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Log.d(PLAY_STORE_TAG, "Consumption successful. Provisioning.");
				StoreManager.Product product = StoreManager.findProduct(purchase.getSku());
				StoreManager.getScoreStore().provision(purchase.getSku(), product.quantity);
				if (StoreManager.getPurchaseListener() != null) {
					StoreManager.getPurchaseListener().onPurchase(purchase.getSku(), StoreManager.PurchaseState.PURCHASED);
				}
			} else {
				reportError("Error while consuming: " + result);
			}
			Log.d(PLAY_STORE_TAG, "End consumption flow.");
			// Closes the activity whether consumption succeeded or failed.
			finish();
		}
	};

	// Dispose of the helper when the activity is destroyed.
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			Log.d(PLAY_STORE_TAG, "Destroying helper.");
			if (billingHelper != null) {
				billingHelper.dispose();
			}
			billingHelper = null;
		} catch (Exception e) {
		}
	}

	void reportError(String message) {
		Log.e(PLAY_STORE_TAG, "**** In-app billing Error: " + message);
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyPurchase(Purchase purchase) {
		String payload = purchase.getPayload();
		String hashedDeviceId = IdHasher.hashId(purchase.getSku() + "payload", this);

		return hashedDeviceId.equals(payload);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the purchase screen's result to the helper; results it does not recognise go to
		// the default handler.
		Log.d(PLAY_STORE_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(PLAY_STORE_TAG, "onActivityResult handled by IABUtil.");
		}
	}

	private final static String PLAY_STORE_TAG = "PlayStoreActivity";
}
