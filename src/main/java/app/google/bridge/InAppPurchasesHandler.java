/*
 * Handles inAppPurchases by parsing a JSON message with order_id, sku_id and an optional
 * extension, storing the callback and extension on GooglePayManager, then starting the purchase.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.google.GooglePayManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内购买消息处理器
 *   1、 发起购买
 */
public class InAppPurchasesHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "inAppPurchases";
    }

    @Override
    public String getModule() {
        return "google";
    }

    // 发起购买
    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        try {
            JSONObject data = new JSONObject(_msg);
            // Both keys are required; a message lacking either fails with 10102 before any
            // GooglePayManager state is changed.
            if (!data.has("order_id") || !data.has("sku_id")) {
                _callback.commitFail(10102,
                        "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String orderID = data.getString("order_id");
            String skuID = data.getString("sku_id");
            String extension = data.has("extension") ? data.getString("extension") : "";

            // 开始购买
            GooglePayManager.payCallback = _callback;
            GooglePayManager.extension = extension;
            GooglePayManager.startPurchase(skuID, orderID);
        } catch (JSONException e) {
            _callback.commitFail(10100,
                    "\n" + e.getMessage());
        }
    }
}
