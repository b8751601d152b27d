/*
 * Checked exception that carries a BillingResult; the constructors taking a code and message build
 * that result first, and the exception message comes from the result's getMessage().
 */
package com.selletro.google.playstore.util;

public class IabException extends Exception {
   public IabException(BillingResult r) {
      this(r, null);
   }
   public IabException(int response, String message) {
      this(new BillingResult(response, message));
   }
   public IabException(BillingResult r, Exception cause) {
      super(r.getMessage(), cause);
      mResult = r;
   }
   public IabException(int response, String message, Exception cause) {
      this(new BillingResult(response, message), cause);
   }

   /** Returns the IAB result (error) that this exception signals. */ 
   public BillingResult getResult() { return mResult; }

   BillingResult mResult;
}
