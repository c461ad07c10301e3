/*
 * Stand-in for the in-app billing helper (no billing service here). It answers unpaid: setup
 * succeeds, the inventory holds no purchase, and a purchase flow ends in a failure result. Results
 * arrive on the main thread, one async operation at a time. No key is needed or made.
 */
package de.valmelin.syllables.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean setupDone;
  private boolean asyncInProgress;

  public IabHelper(Context context) {
  }

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
  }

  public static class IabAsyncInProgressException extends Exception {
    public IabAsyncInProgressException(String message) {
      super(message);
    }
  }

  public boolean isSetupDone() {
    return setupDone;
  }

  /**
   * Succeeds at once and calls the listener before returning, whereas the library helper binds to
   * the billing service and answers later.
   */
  public void startSetup(OnIabSetupFinishedListener listener) {
    setupDone = true;
    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
  }

  public boolean isAsyncInProgress() {
    return asyncInProgress;
  }

  public void flagEndAsync() {
    asyncInProgress = false;
  }

  public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
      throws IabAsyncInProgressException {
    flagStartAsync("refresh inventory");
    handler.post(() -> {
      flagEndAsync();
      listener.onQueryInventoryFinished(
          new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
          new Inventory());
    });
  }

  /**
   * Ignores activity, requestCode and extraData and always reports billing unavailable with a null
   * purchase, whereas the library helper starts the store's purchase intent.
   */
  public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
      final OnIabPurchaseFinishedListener listener, String extraData)
      throws IabAsyncInProgressException {
    flagStartAsync("launchPurchaseFlow");
    handler.post(() -> {
      flagEndAsync();
      listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
          "Billing unavailable, " + sku + " not bought."), null);
    });
  }

  private void flagStartAsync(String operation) throws IabAsyncInProgressException {
    if (asyncInProgress) {
      throw new IabAsyncInProgressException("Can't start " + operation
          + ": another async operation is in progress.");
    }
    asyncInProgress = true;
  }
}
