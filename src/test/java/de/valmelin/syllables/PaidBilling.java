/*
 * Answers both billing calls at once, on the calling thread, with an OK result, so tests see the
 * outcome without any billing service. The inventory reports the no-ads item as owned only when
 * owned is set, and the purchase flow always succeeds for the asked sku.
 */
package de.valmelin.syllables;

import android.app.Activity;
import android.content.Context;

import de.valmelin.syllables.util.IabHelper;
import de.valmelin.syllables.util.IabResult;
import de.valmelin.syllables.util.Inventory;
import de.valmelin.syllables.util.Purchase;

/**
 * Test billing that answers paid: a purchase succeeds, and the inventory owns what was bought
 * before when owned is set.
 */
class PaidBilling extends IabHelper {
  private static final IabResult OK = new IabResult(BILLING_RESPONSE_RESULT_OK, "OK");
  private final boolean owned;

  PaidBilling(Context context, boolean owned) {
    super(context);
    this.owned = owned;
  }

  @Override
  public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
    listener.onQueryInventoryFinished(OK, new Inventory() {
      @Override
      public boolean hasPurchase(String sku) {
        // Any other sku, or owned false, is reported as not bought.
        return owned && sku.equals(MainActivity.SKU_NO_ADVERTISEMENT);
      }
    });
  }

  @Override
  public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
      OnIabPurchaseFinishedListener listener, String extraData) {
    listener.onIabPurchaseFinished(OK, new Purchase(sku));
  }
}
