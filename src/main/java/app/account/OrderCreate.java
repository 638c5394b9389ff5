/*
 * Creates a recharge order on the login server for the bridge call "order"/"createOrder". handle
 * requires eight message fields and copies them, plus any optional payment fields, into
 * buildAppIpParams. It then signs the concatenated values and posts them to the recharge create
 * path. Outcomes are reported to ErrorReporter and passed to the callback, which gets the server's
 * raw result on success.
 */
package app.account;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import sdk.phpapi.HeartbeatManager;
import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import app.support.ErrorReporter;

public class OrderCreate extends BridgeHandler {
    @Override
    public String getModule() {
        return "order";
    }

    @Override
    public String getAction() {
        return "createOrder";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject json = new JSONObject(msg);
            // All eight keys must be present or the call ends with 10102; platfrom_region is
            // matched with that exact spelling.
            if (!json.has("token") || !json.has("platfrom_region") || !json.has("server_id")
                    || !json.has("role_id") || !json.has("callback_id") || !json.has("pay_type")
                    || !json.has("product_id") || !json.has("app_order_id")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String platfrom_region = json.getString("platfrom_region");
            String token = json.getString("token");
            String server_id = json.getString("server_id");
            String role_id = json.getString("role_id");
            String pay_type = json.getString("pay_type");
            String product_id = json.getString("product_id");
            String app_order_id = json.getString("app_order_id");

            // Required fields are copied one by one onto the base parameters, so only listed
            // message keys are sent.
            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            params.put("pay_type", pay_type);
            params.put("token", token);
            params.put("platfrom_region", platfrom_region);
            params.put("server_id", server_id);
            params.put("role_id", role_id);
            params.put("product_id", product_id);
            params.put("app_order_id", app_order_id);

            // callback_id is guaranteed by the check above and so is always added; the other
            // optional fields are added only when the message has them.
            if (json.has("callback_id")) params.put("callback_id", json.getString("callback_id"));
            if (json.has("callback_url")) params.put("callback_url", json.getString("callback_url"));
            if (json.has("extension")) params.put("extension", json.getString("extension"));
            if (json.has("sdk_pay_id")) params.put("sdk_pay_id", json.getString("sdk_pay_id"));
            if (json.has("product_name")) params.put("product_name", json.getString("product_name"));
            if (json.has("amount")) params.put("amount", json.getString("amount"));
            if (json.has("amount_type")) params.put("amount_type", json.getString("amount_type"));

            // The signature covers every parameter put above; sign is added last.
            String concatenated = CommonApi.concatValues(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeOne);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.rechargeCreatePath, params, new ApiCallback() {

                @Override
                public void onFailure(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(int code, String msg, String result) {
                    if (msg == null) {
                        callback.onError(30001, "C_Req_Fail");
                        ErrorReporter.getInstance().reportError(10242, "订单创建-失败，msg=" + msg);
                        return;
                    }

                    // On code 200 the raw result body is handed to the callback unchanged, and the
                    // success report is made after the callback.
                    if (code == 200) {
                        // 请求成功时的操作
                        callback.onSuccess(result);
                        ErrorReporter.getInstance().reportError(10241, "订单创建-成功，msg=" + msg);
                    } else {
                        // 请求失败时的错误处理
                        Log.e("MJSDK_PhpapiCommonLib", "Req_Fail:" + msg);
                        // Any other code is logged, reported as 10242 and returned as 30301 with
                        // the server message.
                        ErrorReporter.getInstance().reportError(10242, "订单创建-失败，msg=" + msg);
                        callback.onError(30301, msg);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // Parse errors in msg become 10100 with the original message and exception text.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
