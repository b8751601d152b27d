package com.selletro.google.playstore.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by SKU.
 */
public class Inventory {
   /** Returns the purchase of the given SKU, or null if it is not owned. */
   public Purchase getPurchase(String sku) { return mPurchases.get(sku); }

   /**
    * A second purchase of the same SKU replaces the first one.
    */
   void addPurchase(Purchase p) { mPurchases.put(p.getSku(), p); }

   Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();
}
