/*
 * Handles delLocalOrder: the raw message is used as the key removed from OrderCache, then echoed
 * back as the success message.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.order.OrderCache;

/**
 * 清理本地订单通知
 */
public class DelLocalOrderHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "delLocalOrder";
    }

    @Override
    public String getModule() {
        return "google";
    }

    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        OrderCache.remove(_msg);
        _callback.onSuccess(_msg);
    }
}
