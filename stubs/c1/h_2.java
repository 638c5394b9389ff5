// Stand-in for Play Billing's QueryPurchasesParams (obfuscated h_2): the product type, built by a().b(type).a().
package c1;

public final class h_2 {
    public final String type;

    private h_2(String type) {
        this.type = type;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String type;

        public Builder b(String productType) {
            type = productType;
            return this;
        }

        public h_2 a() {
            // Builds with no type set; Play Billing's builder throws instead.
            return new h_2(type);
        }
    }
}
