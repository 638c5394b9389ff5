// Stand-in for Play Billing's Purchase (not served as a jar): a() account ids, b() json, c() products, d() state, e() token, f() signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Purchase {
    private final Account account;
    private final String productId;
    private final String token = UUID.randomUUID().toString();
    private final String json;

    Purchase(String accountId, String productId) {
        this.account = new Account(accountId);
        this.productId = productId;
        try {
            json = new JSONObject().put("productId", productId).put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId).put("purchaseTime", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Account a() {
        return account;
    }

    public String b() {
        return json;
    }

    public List<String> c() {
        return Collections.singletonList(productId);
    }

    /** 1: purchased. */
    public int d() {
        // Always purchased; Play Billing can also report a pending (2) or unspecified (0)
        // purchase.
        return 1;
    }

    public String e() {
        return token;
    }

    /** The stand-in's signature: a digest of the json (it holds no store key). */
    public String f() {
        return Integer.toHexString(json.hashCode());
    }

    /** The account identifiers: a() the obfuscated account id given to the purchase flow. */
    public static final class Account {
        private final String id;

        Account(String id) {
            this.id = id;
        }

        public String a() {
            return id;
        }
    }
}
