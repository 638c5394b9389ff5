/*
 * Runs in-app purchases through the Play Billing client and reports outcomes to payCallback and
 * ErrorReporter. initialize builds the client around a purchase listener, sets a reconnect budget
 * of three and connects. A connect result of 0 sets billingReady and replays existing purchases
 * through queryPurchases. startPurchase needs billingReady, looks up one product, keeps it in
 * skuDetailsList and launches the flow with the order id. The listener then caches each purchase
 * whose d() is 1 in OrderCache and hands it to handlePurchase, which sends consumeParams through
 * billingClient.a and turns the reply into a JSON result. All state is static and shared, and
 * querySkuDetails answers only its own callback.
 */
package app.google;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import bridge.BridgeCallback;

import common.CommonLib;

import app.order.OrderCache;

import app.support.ErrorReporter;
import app.support.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {
    private static Activity activity;
    private static BillingClient billingClient;
    /**
     * Replaced by each successful lookup in startPurchase. The listener, autoVerifyOrder and
     * handlePurchase read only its first entry for price and currency, and use placeholder values
     * when it is null or empty.
     */
    public static List<ProductDetails> skuDetailsList;
    private static c1.g_2 purchasesUpdatedListener;
    /**
     * Set true only when a connect result's b() is 0; nothing in this class sets it back to false.
     */
    private static boolean billingReady;
    /**
     * Decremented once per disconnect that triggers a reconnect. A successful connect does not
     * restore it, and reconnects started by startPurchase do not spend it.
     */
    public static int maxRetry;//最大重连次数
    /**
     * Copied into handlePurchase's success JSON. It starts empty and nothing in this class writes
     * it.
     */
    public static String extension = "";
    /**
     * Only ever appended to: queryPurchases adds each matching purchase on every successful
     * connect, so a purchase found on two connects is added twice.
     */
    public static List<Purchase> purchaseList = new ArrayList<>();
    /**
     * handlePurchase checks it for null, but the listener and startPurchase call it directly, so
     * it must be set before a purchase starts or a failed update arrives.
     */
    public static BridgeCallback payCallback;

    public static void initialize(Activity activity_) {
        activity = activity_;
        // Receives every purchase update from the client. A non-zero b() or a null list is
        // reported to payCallback as an error, and nothing is cached.
        purchasesUpdatedListener = new c1.g_2() {
            @Override
            public void a(BillingResult billingResult, List<Purchase> purchases) {
                Logger.logError("GooglePayMgr","billingResult.getResponseCode()="+ billingResult.b());
                if (billingResult.b() != 0 || purchases == null) {
                    // A b() of 1 gets its own report code, 10413; any other failure, including a 0
                    // with a null list, is reported under 10404.
                    if (billingResult.b() == 1) {
                        payCallback.onError(50203, "支付取消");
                        ErrorReporter.getInstance().reportError(10413, "支付取消");
                    } else {
                        payCallback.onError(50203, "支付失败, billingResult.getResponseCode()=" + billingResult.b());
                        ErrorReporter.getInstance().reportError(10404, "支付失败, billingResult.getResponseCode()=" + billingResult.b());
                    }

                } else {
                    // Only non-null purchases whose d() is 1 are cached and handed on; others are
                    // skipped with no callback.
                    for (Purchase purchase : purchases) {
                        if (purchase != null && purchase.d() == 1) {
                            ErrorReporter.getInstance().reportError(10405,
                                    "【谷歌支付-支付-成功】\n{\n订单号="+purchase.a().a()+"\n}");
                            //监听支付回调，做实时支付上报
                            if (skuDetailsList != null && skuDetailsList.size() > 0){
                                // Price and currency come from the first product stored by
                                // startPurchase, not from the purchase: a b().b() of 4990000 is
                                // cached as 4990000 * 1.0 / 1000000 = 4.99. With no stored
                                // product, 0.0 and "USD" are cached instead.
                                ProductDetails skuDetails = skuDetailsList.get(0);
                                //如果需要使用skuDetails保存的数据请在这里写
                                OrderCache.add(purchase.a().a(), skuDetails.b().b() * 1.0/1000000, skuDetails.b().c(),purchase.b(),purchase.f());
                            }else{
                                //如果需要使用skuDetails保存的数据请在这里写
                                OrderCache.add(purchase.a().a(), 0.0, "USD", purchase.b(), purchase.f());
                            }

                            // The order is added to OrderCache before handlePurchase, so it is
                            // recorded whatever the later reply turns out to be.
                            handlePurchase(purchase);
                        }
                    }
                }
            }
        };
        // Built once around the listener above. maxRetry is set before connecting, so even the
        // first disconnect sees a budget of 3.
        billingClient = BillingClient.d(activity).c(purchasesUpdatedListener).b().a();
        maxRetry = 3;
        startConnection();
    }

    /**
     * Starts another attempt without touching maxRetry.
     */
    static void retryConnection() {
        startConnection();
    }

    /**
     * Each attempt reports the current maxRetry and passes billingClient.g a listener: its a
     * receives the connect result and its b handles disconnects. An exception from
     * billingClient.g, such as a null client when this runs before initialize, is caught and
     * reported rather than thrown.
     */
    private static void startConnection() {
        try{
            ErrorReporter.getInstance().reportError(10499, "startConnection, GooglePayMgr.maxReTry: "+ maxRetry);
            billingClient.g(new c1.b_2() {
                @Override
                public void a(BillingResult billingResult) {
                    Logger.logError("GooglePayMgr","billingResult.getResponseCode()="+ billingResult.b()+", billingResult.getDebugMessage()"+ billingResult.a());
                    // Only a result of 0 marks billing ready and replays existing purchases. Any
                    // other result is reported, and no retry is made from this branch.
                    if (billingResult.b() == 0) {
                        billingReady = true;
                        Logger.logError("GooglePayMgr","The BillingClient is ready");
                        //查询购买
                        queryPurchases();
                    }else{
                        ErrorReporter.getInstance().reportError(10410, "onBillingSetupFinished!!! billingResult.getResponseCode()="+ billingResult.b());
                    }

                }

                @Override
                public void b() {
                    Logger.logError("GooglePayMgr","onBillingServiceDisconnected");
                    // With a budget of 3, disconnects one to three each reconnect and lower
                    // maxRetry to 2, 1 and 0; the fourth disconnect is only reported.
                    if (maxRetry>0){
                        maxRetry--;
                        Logger.logError("GooglePayMgr","onBillingServiceDisconnected");
                        retryConnection();
                    }else{
                        ErrorReporter.getInstance().reportError(10410, "onBillingServiceDisconnected, GooglePayMgr.maxReTry: "+ maxRetry);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(10409, "startConnection err!!! e.getMessage()="+ e.getMessage());
        }

    }

    /**
     * Queries existing purchases of type "inapp" through billingClient.f. Each one whose d() is 1
     * is stored in purchaseList, reported, queued for delayed server verification and passed to
     * handlePurchase at once. Needs billingClient from initialize; it runs after every successful
     * connect.
     */
    public static void queryPurchases() {
        c1.f_2 listener = new c1.f_2() {
            @Override
            public void a(@NonNull BillingResult purchasesResult, @NonNull List<Purchase> list) {
                // A failed query is only logged, so payCallback hears nothing from this path.
                if (purchasesResult.b() == 0 && list != null) {
                    Logger.logError("GooglePayMgr","purchasesResult.size = " +list.size());
                    for (Purchase purchase : list) {
                        // Every returned purchase is reported with its d(), including those
                        // skipped below.
                        ErrorReporter.getInstance().reportError(10406, "漏单PurchaseState="+purchase.d());
                        if (purchase.d() == 1) {
                            purchaseList.add(purchase);
                            Map<String, String> msg = new HashMap<>();
                            msg.put("order_id", purchase.a().a());
                            msg.put("json_data", purchase.b());
                            msg.put("signature", purchase.f());
                            ErrorReporter.getInstance().reportError(10406, "漏单 msg="+msg.toString());
                            // Verification starts on its own thread 5 seconds later while
                            // handlePurchase runs now, so payCallback can fire before verification
                            // has finished.
                            autoVerifyOrder(purchase);
                            handlePurchase(purchase);
                        }else{
                            Logger.logError("GooglePayMgr","purchase.getPurchaseState() = " +purchase.d());
                        }
                    }

                } else {
                    Logger.logError("GooglePayMgr","queryPurchases error! code=" + purchasesResult.b() + ", DebugMessage=" + purchasesResult.a());
                }
            }
        };

        c1.h_2 purchasesParams = c1.h_2.a().b("inapp").a();
        billingClient.f(purchasesParams, listener);
    }

    /**
     * On a new thread, waits 5 seconds and then builds a JSON of order id, price, currency,
     * json_data and signature, passing it to CommonLib.dispatchCall as "orderVerify" for "google".
     * Outcomes are only logged and reported, never sent to payCallback.
     */
    private static void autoVerifyOrder(Purchase purchase){
        Logger.logError("GooglePayMgr","需要自动验证");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logError("GooglePayMgr","异步线程，睡眠5秒");
                    Thread.sleep(5000);
                    Logger.logError("GooglePayMgr","异步线程，开始执行");
                    JSONObject params = new JSONObject();
                    params.put("order_id",purchase.a().a());
                    // Without a stored product, the strings "0.0" and "null" are sent;
                    // handlePurchase sends the number 0 in the same case.
                    if (skuDetailsList != null && skuDetailsList.size() > 0){
                        ProductDetails skuDetails = skuDetailsList.get(0);
                        params.put("payment", skuDetails.b().b() * 1.0/1000000);
                        params.put("payment_code",skuDetails.b().c());
                    }else{
                        params.put("payment", "0.0");
                        params.put("payment_code","null");
                    }
                    params.put("json_data",purchase.b());
                    params.put("signature",purchase.f());
                    CommonLib.dispatchCall("orderVerify", "google", String.valueOf(params), new BridgeCallback() {
                        @Override
                        public void onSuccess(String _msg) {
                            Logger.logError("GooglePayMgr","自动验证成功, _msg="+_msg);
                            ErrorReporter.getInstance().reportError(10407, "自动验证成功, _msg="+_msg);
                        }

                        // Messages and warnings from the verification call are ignored.
                        @Override
                        public void onMessage(String _msg) {
                        }

                        @Override
                        public void onWarning(int _code, String _msg) {
                        }

                        @Override
                        public void onError(int _code, String _msg) {
                            Logger.logError("GooglePayMgr","自动验证失败， code="+_code+", _msg="+_msg);
                            ErrorReporter.getInstance().reportError(10407, "自动验证失败， code="+_code+", _msg="+_msg+", ObfuscatedAccountId()="+purchase.a().a());
                        }
                    });
                } catch (Exception e) {
                    // Covers both an interrupted sleep and a JSON error; either is logged and
                    // reported along with the order id.
                    e.printStackTrace();
                    Logger.logError("GooglePayMgr","自动验证异常, e.getMessage()="+e.getMessage());
                    ErrorReporter.getInstance().reportError(10407, "自动验证异常, e.getMessage()="+e.getMessage()+", ObfuscatedAccountId()="+purchase.a().a());
                }
            }
        }).start();
    }

    /**
     * Handles only a non-null purchase whose d() is 1 while billingClient is set. It builds
     * consumeParams from purchase.e() and sends them through billingClient.a. A reply b() of 0
     * becomes a JSON success for payCallback; any other reply becomes error 50203. A null
     * purchase, or one with another d(), goes straight to the error branch below.
     */
    public static void handlePurchase(Purchase purchase) {
        Logger.logError("GooglePayMgr", "handlePurchase -----111----- GooglePayMgr.billingClient.isReady():" + billingClient.b());
        if (billingClient != null && purchase != null && purchase.d() == 1) {

            c1.c_2 consumeParams = c1.c_2.b().b(purchase.e()).a();

            c1.d_2 consumeListener = new c1.d_2() {
                @Override
                public void a(BillingResult billingResult, String purchaseToken) {
                    Logger.logError("GooglePayMgr", "billingResult.getResponseCode()=" + billingResult.b());
                    if (billingResult.b() == 0) {
                        Logger.logError("GooglePayMgr", "消耗商品成功");
                        ErrorReporter.getInstance().reportError(10407, "消耗商品成功"+" order_id="+purchase.a().a());
                        try {
                            // The success JSON carries order_id, the first entry of purchase.c()
                            // as sku_id, the shared extension, price, currency, json_data and
                            // signature. Payment is a number: 4990000 from the first stored
                            // product gives 4.99, and 0 is used when none is stored.
                            JSONObject extensionJson = new JSONObject();
                            extensionJson.put("order_id", purchase.a().a());
                            extensionJson.put("sku_id", purchase.c().get(0));
                            extensionJson.put("extension",extension);
                            if (skuDetailsList != null && skuDetailsList.size() > 0){
                                ProductDetails skuDetails = skuDetailsList.get(0);
                                extensionJson.put("payment", skuDetails.b().b() * 1.0/1000000);
                                extensionJson.put("payment_code",skuDetails.b().c());
                            }else{
                                extensionJson.put("payment", 0);
                                extensionJson.put("payment_code","null");
                            }
                            extensionJson.put("json_data", purchase.b());
                            extensionJson.put("signature", purchase.f());
                            // Checked here because handlePurchase can run from queryPurchases
                            // before any purchase has set payCallback.
                            if(payCallback != null){
                                payCallback.onSuccess(String.valueOf(extensionJson));
                            }
                        } catch (JSONException e) {
                            // Reached only after a reply of 0, so the caller gets an error even
                            // though billingClient.a reported success.
                            e.printStackTrace();
                            ErrorReporter.getInstance().reportError(10409, "消耗成功，返回数据异常，e.getMessage()="+e.getMessage());
                            if(payCallback != null){
                                payCallback.onError(50203,"消耗成功，返回数据异常，e.getMessage()="+e.getMessage());
                            }
                        }
                    } else {
                        Logger.logError("GooglePayMgr","消耗商品失败,code="+ billingResult.b()+", msg="+ billingResult.a()+ "order_id="+purchase.a().a());
                        ErrorReporter.getInstance().reportError(10407, "消耗商品失败,code="+ billingResult.b()+", msg="+ billingResult.a()+ "order_id="+purchase.a().a());
                        if(payCallback != null){
                            payCallback.onError(50203,"消耗商品失败,code="+ billingResult.b()+", msg="+ billingResult.a()+ "order_id="+purchase.a().a());
                        }

                    }
                }
            };
            billingClient.a(consumeParams, consumeListener);
        } else {
            // Separates a purchase with the wrong d() from a null purchase so that each report
            // says which case occurred.
            if (purchase != null){
                Logger.logError("GooglePayMgr", "handlePurchase err!!! purchase.getPurchaseState()=" + purchase.d());
                ErrorReporter.getInstance().reportError(10407, "handlePurchase err!!! purchase.getPurchaseState()=" + purchase.d());

                if(payCallback != null){
                    payCallback.onError(50203,"handlePurchase err!!! purchase.getPurchaseState()=" + purchase.d());
                }
            }else{
                Logger.logError("GooglePayMgr", "handlePurchase err!!! purchase == null");
                ErrorReporter.getInstance().reportError(10407, "handlePurchase err!!! purchase == null");
                if(payCallback != null){
                    payCallback.onError(50203,"handlePurchase err!!! purchase == null");
                }
            }

        }

    }

    /**
     * Looks up several products in one call. Each JSON item supplies pay_product_id and
     * app_product_id, and productMap maps each result back to its app id. The result goes only to
     * _callback; neither skuDetailsList nor payCallback is touched. Any malformed item aborts with
     * error 50202 before the query is sent.
     */
    public static void querySkuDetails(final JSONArray product, final BridgeCallback _callback) {
        Logger.logError("GooglePayMgr", "product=" + product.toString());

        final Map<String, String> productMap = new HashMap<>();

        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        try {
            for (int i = 0; i < product.length(); i++) {
                JSONObject jsonItem = product.getJSONObject(i);
                // A repeated pay_product_id keeps the last app_product_id given, while skuList
                // still holds one entry per item.
                productMap.put(jsonItem.getString("pay_product_id"), jsonItem.getString("app_product_id"));
                skuList.add(
                        QueryProductDetailsParams.Product.a()
                                .b(jsonItem.getString("pay_product_id"))
                                .c("inapp").a());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(10402, "querySkuDetailsAsync skuList err!!! e.getMessage()="+ e.getMessage());
            _callback.onError(50202, "querySkuDetailsAsync skuList err!!! e.getMessage()="+ e.getMessage());
            return;
        }
        Logger.logError("GooglePayMgr", "skuList=" + skuList.toString());

        QueryProductDetailsParams params = QueryProductDetailsParams.a().b(skuList).a();
        billingClient.e(params, new c1.e_2() {
            @Override
            public void a(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.b() == 0) {
                    // A success that returns no products is still reported to the caller as error
                    // 50202.
                    if (skuDetailsList.size() > 0) {
                        JSONObject result = new JSONObject();
                        try {
                            JSONArray product = new JSONArray();
                            for (ProductDetails item : skuDetailsList) {
                                JSONObject itemJson = new JSONObject();
                                // An id missing from productMap yields null, and org.json's put
                                // removes the key for a null value, so that item has no
                                // app_product_id.
                                itemJson.put("app_product_id", productMap.get(item.c()));
                                //上报 支付商品号
                                itemJson.put("pay_product_id", item.c());
                                // String.format uses the default locale: 4990000 becomes "4.99",
                                // or "4,99" under locales that use a decimal comma.
                                itemJson.put("price", String.format("%.2f", (item.b().b() * 1.0) / 1000000));
                                itemJson.put("currency", item.b().c());
                                itemJson.put("formattedPrice", item.b().a());
                                itemJson.put("title", item.e());
                                itemJson.put("dec", item.a());
                                product.put(itemJson);
                            }
                            result.put("product", product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorReporter.getInstance().reportError(10402, "querySkuDetailsAsync err!!! e.getMessage()="+ e.getMessage());
                            _callback.onError(50202, "querySkuDetailsAsync err!!! e.getMessage()="+ e.getMessage());
                            return;
                        }
                        Logger.logError("GooglePayMgr", "google:Pay:请求详细商品信息google返回:" + result.toString());
                        _callback.onSuccess(String.valueOf(result));
                    } else {
                        ErrorReporter.getInstance().reportError(10402, "skuDetailsList.size()="+ skuDetailsList.size()+", productId="+ skuList.toString());

                        _callback.onError(50202, "skuDetailsList.size()="+ skuDetailsList.size()+", productId="+ skuList.toString());
                    }
                } else {
                    Logger.logError("GooglePayMgr", "querySkuDetailsAsync err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a() + ", productId=" + skuList.toString());
                    _callback.onError(50202, "querySkuDetailsAsync err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a() + ", productId=" + skuList.toString());
                    ErrorReporter.getInstance().reportError(10402, "querySkuDetailsAsync err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a() + ", productId=" + skuList.toString());

                }
            }
        });
    }

    /**
     * If billingReady is false, it starts another connection attempt and fails this purchase at
     * once, so the caller must try again later. Otherwise it looks up the single product id,
     * stores the result in skuDetailsList and launches the flow on the stored activity, passing
     * order_id to the flow builder's b().
     */
    public static void startPurchase(final String product_id, final String order_id) {
        ErrorReporter.getInstance().reportError(10403, "用户开始支付 商品id="+ product_id +", order_id="+ order_id);
        if (!billingReady) {
            startConnection();
            payCallback.onError(50203, "支付不可用！！！");
            ErrorReporter.getInstance().reportError(10404, "支付不可用, 商品id="+ product_id +", order_id="+ order_id);

            return;
        }
        // The request names exactly one "inapp" product, so at most the first result is used.
        QueryProductDetailsParams getSkuDetailsParams = QueryProductDetailsParams.a()
                .b(ImmutableList.of(QueryProductDetailsParams.Product.a().b(product_id).c("inapp").a())
                ).a();

        billingClient.e(getSkuDetailsParams, new c1.e_2() {
            @Override
            public void a(BillingResult billingResult, List<ProductDetails> skuDetails) {
                if (billingResult.b() == 0) {
                    // Stored before the empty check, so an empty lookup still replaces the old
                    // list, and later readers use placeholder prices until the next lookup.
                    skuDetailsList = skuDetails;
                    ProductDetails skuDetails_ = skuDetails.isEmpty() ? null : skuDetails.get(0);
                    if (skuDetails_ == null) {
                        Logger.logError("GooglePayMgr", "launchBillingFlow err!!! skuDetails == null");
                        payCallback.onError(50203, "launchBillingFlow err!!! skuDetails == null");
                        ErrorReporter.getInstance().reportError(10402, "launchBillingFlow err!!! skuDetails == null");
                    } else {
                        ImmutableList productList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.a()
                                        .b(skuDetails_)
                                        .a()
                        );
                        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                                .c(productList)
                                .b(order_id)
                                .a();
                        // The outcome of the flow arrives later in the listener built by
                        // initialize, not here.
                        billingClient.c(activity, billingFlowParams);
                    }
                } else {
                    Logger.logError("GooglePayMgr", "querySkuDetailsAsync err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a());
                    payCallback.onError(50203, "launchBillingFlow err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a());
                    ErrorReporter.getInstance().reportError(10402, "querySkuDetailsAsync err!!! code=" + billingResult.b() + ", DebugMessage=" + billingResult.a());
                }
            }
        });
    }
}
