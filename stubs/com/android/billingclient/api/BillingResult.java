// Stand-in for Play Billing's BillingResult (not served as a jar): b() response code (0 OK, 1 user cancelled), a() debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
