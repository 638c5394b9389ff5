// Stand-in for Play Billing's ConsumeResponseListener (obfuscated d_2).
package c1;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
