/*
 * Fetches the recharge product list from the login server for the bridge call
 * "order"/"getProduct". handle requires pay_type and token and adds them to buildAppIpParams. It
 * signs the concatenated values with signTypeOne, posts them to the recharge product path, and
 * returns the raw result on code 200 or an error code otherwise.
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

public class ProductQuery extends BridgeHandler {
    @Override
    public String getModule() {
        return "order";
    }

    @Override
    public String getAction() {
        return "getProduct";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject json = new JSONObject(msg);
            // Both keys are required; a missing one returns 10102 before any request.
            if (!json.has("pay_type") || !json.has("token")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String pay_type = json.getString("pay_type");
            String token = json.getString("token");

            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            params.put("pay_type", pay_type);
            params.put("token", token);

            // The signature covers the base parameters plus pay_type and token, and sign is added
            // afterwards.
            String concatenated = CommonApi.concatValues(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeOne);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.rechargeProductPath, params, new ApiCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(int code, String msg, String result) {
                    if (msg == null) {
                        callback.onError(30001, "C_Req_Fail");
                        return;
                    }

                    // Code 200 passes the server's raw result through unchanged; other codes are
                    // logged and returned as 30301.
                    if (code == 200) {
                        // 请求成功时的操作
                        callback.onSuccess(result);
                    } else {
                        // 请求失败时的错误处理
                        Log.e("MJSDK_PhpapiCommonLib", "Req_Fail:" + msg);
                        callback.onError(30301, msg);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // Invalid JSON in msg ends here as 10100 with the original message attached.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
