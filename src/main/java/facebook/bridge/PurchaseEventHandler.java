package facebook.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.facebook.FacebookEventLogger;
import app.facebook.FacebookInitDealer;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseEventHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        if (!FacebookInitDealer.initialized) {
            callback.onFailure(60102, "初始化失败");
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // All five keys must be present before anything is logged, even though only payment
            // and payment_code are passed on.
            if (!json.has("uid") || !json.has("platfrom_region") || !json.has("app_order_id") || !json.has("payment") || !json.has("payment_code")) {
                callback.onFailure(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String payment = json.getString("payment");
            String paymentCode = json.getString("payment_code");
            // payment must be a numeric string such as "4.99". Double.valueOf throws
            // NumberFormatException otherwise, which is reported as a parse failure.
            FacebookEventLogger.logPurchase(Double.valueOf(payment), paymentCode);
            callback.onSuccess("purchaseEvent Suc");
        } catch (JSONException | NumberFormatException e) {
            // Parse failures here report 60105, separate from the custom event code.
            callback.onFailure(60105, e.getMessage());
        }
    }

    @Override
    public String getModule() {
        return "facebook";
    }

    @Override
    public String getAction() {
        return "purchaseEvent";
    }
}
