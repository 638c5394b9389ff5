// Stand-in for Play Billing's QueryProductDetailsParams (not served as a jar): the products asked for, built by a().b(list).a().
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products;

        public Builder b(List<Product> productList) {
            products = productList;
            return this;
        }

        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    /** One product asked for: built by a().b(id).c(type).a(). */
    public static final class Product {
        final String id;
        final String type;

        private Product(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String id;
            private String type;

            public Builder b(String productId) {
                id = productId;
                return this;
            }

            public Builder c(String productType) {
                type = productType;
                return this;
            }

            /**
             * Builds with a missing id or type; Play Billing's builder throws instead.
             */
            public Product a() {
                return new Product(id, type);
            }
        }
    }
}
