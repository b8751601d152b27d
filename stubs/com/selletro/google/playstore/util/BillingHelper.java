package com.selletro.google.playstore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the store's billing service (the app's gateway to the store). Setup succeeds; the
 * inventory holds only the purchases recorded by a test's own recordPurchase call; a purchase answers
 * unpaid (user cancelled) unless a test recorded that SKU as paid. Answers arrive on the main looper.
 */
public class BillingHelper {
   public interface SetupFinishedListener { void onSetupFinished(BillingResult result); }
   public interface QueryInventoryListener { void onQueryInventoryFinished(BillingResult result, Inventory inventory); }
   public interface PurchaseFinishedListener { void onPurchaseFinished(BillingResult result, Purchase purchase); }
   public interface ConsumeFinishedListener { void onConsumeFinished(Purchase purchase, BillingResult result); }

   static final int RESPONSE_OK = 0, RESPONSE_USER_CANCELED = 1;

   /** Paid purchases by SKU, with the payload given when bought (null until bought through the flow). */
   static final Map<String, String> sPaid = new LinkedHashMap<String, String>();

   /** Test hook: records a paid purchase of the SKU (the only way to get one). */
   public static synchronized void recordPurchase(String sku) { if (!sPaid.containsKey(sku)) sPaid.put(sku, null); }

   /** Test hook: forgets every recorded purchase. */
   public static synchronized void clearPurchases() { sPaid.clear(); }

   public BillingHelper(Context context, String base64PublicKey) {
   }

   public void enableDebugLogging(boolean enable) { mDebug = enable; }

   public void startSetup(final SetupFinishedListener listener) {
      log("setup");
      answer(new Runnable() { public void run() {
         listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
      }});
   }

   public void queryInventoryAsync(final QueryInventoryListener listener) {
      final Inventory inventory = new Inventory();
      synchronized (BillingHelper.class) {
         for (Map.Entry<String, String> e : sPaid.entrySet()) inventory.addPurchase(new Purchase(e.getKey(), e.getValue()));
      }
      answer(new Runnable() { public void run() {
         listener.onQueryInventoryFinished(new BillingResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
      }});
   }

   public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final PurchaseFinishedListener listener, final String payload) {
      log("purchase flow for " + sku);
      final boolean paid;
      synchronized (BillingHelper.class) {
         paid = sPaid.containsKey(sku);
         if (paid) sPaid.put(sku, payload);
      }
      answer(new Runnable() { public void run() {
         if (paid) listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), new Purchase(sku, payload));
         else listener.onPurchaseFinished(new BillingResult(RESPONSE_USER_CANCELED, "User canceled."), null);
      }});
   }

   public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
      // a consumed item is no longer owned
      synchronized (BillingHelper.class) { sPaid.remove(purchase.getSku()); }
      answer(new Runnable() { public void run() {
         listener.onConsumeFinished(purchase, new BillingResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
      }});
   }

   public void dispose() { mDisposed = true; }

   /** No store screen is started by this helper, so no activity result is its own. */
   public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

   void answer(final Runnable r) {
      mHandler.post(new Runnable() { public void run() { if (!mDisposed) r.run(); }});
   }

   void log(String msg) { if (mDebug) Log.d("BillingHelper", msg); }

   boolean mDebug, mDisposed;
   Handler mHandler = new Handler(Looper.getMainLooper());
}
