// Stand-in for Play Billing's ProductDetails (not served as a jar): c() id, e() title, a() description, b() one-time offer.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;

public final class ProductDetails {
    private final String id;
    private final String title;
    private final String description;
    private final Offer offer;

    ProductDetails(String id, String title, String description, long micros, String currency) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.offer = new Offer(micros, currency);
    }

    public String a() {
        return description;
    }

    public Offer b() {
        return offer;
    }

    public String c() {
        return id;
    }

    public String e() {
        return title;
    }

    /** The one-time purchase offer: a() formatted price, b() price in micros, c() currency code. */
    public static final class Offer {
        private final long micros;
        private final String currency;

        Offer(long micros, String currency) {
            this.micros = micros;
            this.currency = currency;
        }

        public String a() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currency));
            return format.format(micros / 1000000.0);
        }

        public long b() {
            return micros;
        }

        public String c() {
            return currency;
        }
    }
}
