package com.selletro.google.playstore.util;

/**
 * Outcome of a billing operation: the store's response code (0 = success) and a message.
 */
public class BillingResult {
   public BillingResult(int response, String message) {
      mResponse = response;
      mMessage = message;
   }
   public String getMessage() { return mMessage; }
   /**
    * Only response 0 is a success; every other code, negative ones included, is a failure.
    */
   public boolean isSuccess() { return mResponse == 0; }
   public boolean isFailure() { return !isSuccess(); }
   public String toString() { return "BillingResult: " + mMessage + " (response " + mResponse + ")"; }

   int mResponse;
   String mMessage;
}
