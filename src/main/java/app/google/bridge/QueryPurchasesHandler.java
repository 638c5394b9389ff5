/*
 * Handles queryPurchases by storing the callback in GooglePayManager.payCallback, the same field a
 * purchase uses, then querying purchases; the message content is ignored.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.google.GooglePayManager;

/**
 * 本地订单查询消息处理器
 */
public class QueryPurchasesHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "queryPurchases";
    }

    @Override
    public String getModule() {
        return "google";
    }

    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        GooglePayManager.payCallback = _callback;
        GooglePayManager.queryPurchases();
    }
}
