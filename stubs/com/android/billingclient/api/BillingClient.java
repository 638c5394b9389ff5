// Stand-in for Play Billing's BillingClient (not served as a jar): catalogue from meta-data billing_products, unpaid unless a test's own call allows a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue is read from meta-data billing_products ("id|title|description|micros|currency",
 * entries split by ';'). Answers come on the main looper, as the store's do. A launched flow ends
 * as cancelled (code 1) without a purchase unless a test has called allowPurchases(true); the
 * purchases it grants, and those a test gives with own(), stay owned until consumed.
 */
public final class BillingClient {
    /** Owned, unconsumed purchases of this device's account. */
    public static final List<Purchase> owned = new ArrayList<>();
    private static boolean purchasesAllowed;
    private final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private final c1.g_2 listener;
    private boolean ready;

    private BillingClient(Context context, c1.g_2 listener) {
        this.listener = listener;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String products = meta == null ? null : meta.getString("billing_products");
            for (String entry : products == null ? new String[0] : products.split(";")) {
                String[] f = entry.trim().split("\\|");
                catalogue.put(f[0], new ProductDetails(f[0], f[1], f[2], Long.parseLong(f[3]), f[4]));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own call: lets the next flows end with a purchase. */
    public static void allowPurchases(boolean allow) {
        purchasesAllowed = allow;
    }

    /** A test's own call: the account owns this product, bought with the given obfuscated account id. */
    public static Purchase own(String accountId, String productId) {
        Purchase purchase = new Purchase(accountId, productId);
        synchronized (owned) {
            owned.add(purchase);
        }
        return purchase;
    }

    public static Builder d(Context context) {
        return new Builder(context);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Start connection: the store answers ready. */
    public void g(c1.b_2 stateListener) {
        // Always answers OK, with no service to bind; Play Billing can answer with an error such
        // as billing unavailable.
        post(() -> {
            ready = true;
            stateListener.a(new BillingResult(0, ""));
        });
    }

    /** Is ready. */
    public boolean b() {
        return ready;
    }

    /** Query purchases: the owned ones of the one-time ("inapp") type. */
    public void f(c1.h_2 params, c1.f_2 purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            // Any other type, such as "subs", always gets an empty list here, while Play Billing
            // returns the owned subscriptions.
            if ("inapp".equals(params.type)) {
                list.addAll(owned);
            }
        }
        post(() -> purchasesListener.a(new BillingResult(0, ""), list));
    }

    /** Consume: code 8 when the token is not owned. */
    public void a(c1.c_2 params, c1.d_2 consumeListener) {
        boolean removed;
        synchronized (owned) {
            removed = owned.removeIf(p -> p.e().equals(params.token));
        }
        BillingResult result = removed ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
        post(() -> consumeListener.a(result, params.token));
    }

    /** Query product details: those of the catalogue among the one-time products asked for. */
    public void e(QueryProductDetailsParams params, c1.e_2 detailsListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if ("inapp".equals(product.type) && catalogue.containsKey(product.id)) {
                list.add(catalogue.get(product.id));
            }
        }
        post(() -> detailsListener.a(new BillingResult(0, ""), list));
    }

    /** Launch the purchase flow; its end comes to the purchases-updated listener. */
    public BillingResult c(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.products.get(0).details;
        if (!purchasesAllowed) {
            post(() -> listener.a(new BillingResult(1, "User canceled"), null));
        } else {
            List<Purchase> bought = new ArrayList<>();
            bought.add(own(params.accountId, details.c()));
            post(() -> listener.a(new BillingResult(0, ""), bought));
        }
        // Answers OK even before g() has made the client ready; Play Billing answers with an error
        // when it is not connected.
        return new BillingResult(0, "");
    }

    public static final class Builder {
        private final Context context;
        private c1.g_2 listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Sets the purchases-updated listener. */
        public Builder c(c1.g_2 purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        /** Enables pending purchases (the stand-in has none). */
        public Builder b() {
            return this;
        }

        /**
         * Builds even without b() or a listener; Play Billing's builder throws when pending
         * purchases are not enabled.
         */
        public BillingClient a() {
            return new BillingClient(context, listener);
        }
    }
}
