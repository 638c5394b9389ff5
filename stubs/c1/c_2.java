// Stand-in for Play Billing's ConsumeParams (obfuscated c_2): the purchase token to consume, built by b().b(token).a().
package c1;

public final class c_2 {
    public final String token;

    private c_2(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String token;

        public Builder b(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public c_2 a() {
            // Builds with a null token; Play Billing's builder throws instead.
            return new c_2(token);
        }
    }
}
