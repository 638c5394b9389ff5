/*
 * Handles localProduct by reading a JSON array of product ids from the message and passing it,
 * with the callback, to GooglePayManager.querySkuDetails, so several products are queried in one
 * call.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.google.GooglePayManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品查询消息处理器，
 *   1、 允许查询多个商品
 */
public class LocalProductHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "localProduct";
    }

    @Override
    public String getModule() {
        return "google";
    }

    // 查询商品
    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        try {
            JSONObject data = new JSONObject(_msg);
            // A missing product key fails with 10102; a non-array value or unparsable message
            // throws JSONException and fails with 10100.
            if (!data.has("product")) {
                _callback.commitFail(10102,
                        "消息处理失败 - 消息接收参数缺失");
                return;
            }
            JSONArray skuList = data.getJSONArray("product");
            GooglePayManager.querySkuDetails(skuList, _callback);
        } catch (JSONException e) {
            e.printStackTrace();
            _callback.commitFail(10100,
                    "\n" + e.getMessage());
        }
    }
}
