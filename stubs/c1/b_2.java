// Stand-in for Play Billing's BillingClientStateListener (obfuscated b_2): a setup finished, b service disconnected.
package c1;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);

    void b();
}
