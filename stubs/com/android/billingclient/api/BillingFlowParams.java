// Stand-in for Play Billing's BillingFlowParams (not served as a jar): the products to buy and the obfuscated account id.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> products;
    final String accountId;

    private BillingFlowParams(List<ProductDetailsParams> products, String accountId) {
        this.products = products;
        this.accountId = accountId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> products;
        private String accountId;

        public Builder c(List<ProductDetailsParams> productList) {
            products = productList;
            return this;
        }

        public Builder b(String obfuscatedAccountId) {
            accountId = obfuscatedAccountId;
            return this;
        }

        /**
         * No check here; Play Billing's builder throws when no product is given, while an empty or
         * null list here fails only later, in BillingClient.c.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams(products, accountId);
        }
    }

    /** One product of the flow: built by a().b(details).a(). */
    public static final class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails details;

            public Builder b(ProductDetails productDetails) {
                details = productDetails;
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
