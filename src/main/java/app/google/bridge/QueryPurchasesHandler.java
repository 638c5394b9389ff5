package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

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

    // 空实现, 不做任何处理
    @Override
    public void handleBridgeMsg(String _msg, BridgeCallback _callback) {
    }
}
