// Stand-in for Play Billing's ProductDetailsResponseListener (obfuscated e_2).
package c1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface e_2 {
    void a(BillingResult billingResult, List<ProductDetails> productDetails);
}
