// Stand-in for Play Billing's PurchasesResponseListener (obfuscated f_2).
package c1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
