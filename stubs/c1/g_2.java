// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated g_2): the end of a purchase flow.
package c1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
