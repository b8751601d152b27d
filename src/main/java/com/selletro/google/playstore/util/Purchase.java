package com.selletro.google.playstore.util;

/**
 * A purchase of one SKU, with the developer payload given when it was bought.
 */
public class Purchase {
   /**
    * Both values are stored as given, with no checks, so either may be null.
    */
   public Purchase(String sku, String payload) {
      mSku = sku;
      mPayload = payload;
   }
   public String getSku() { return mSku; }
   public String getPayload() { return mPayload; }

   String mSku;
   String mPayload;
}
