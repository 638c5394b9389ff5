/*
 * Verifies a Huawei in-app purchase with the login server for the bridge call
 * "orderVerify"/"huawei". handle requires the purchase data and its signature, forwards the
 * message fields together with buildAppIpParams, signs them and posts them to the Huawei notify
 * path. Results are reported to ErrorReporter and returned to the callback as a JSON object with
 * verify_result. After a successful verification, closeLocalOrder asks the bridge's huawei module
 * to close the order.
 */
package app.account;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import common.CommonLib;
import sdk.phpapi.HeartbeatManager;
import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import app.support.AppUtils;
import app.support.ErrorReporter;
import app.support.Logger;

public class HuaweiOrderVerify extends BridgeHandler {
    @Override
    public String getModule() {
        return "orderVerify";
    }

    @Override
    public String getAction() {
        return "huawei";
    }

    /**
     * Dispatches closeOrder for the order id to the "huawei" module through CommonLib; results are
     * only logged and onFailure and onResult do nothing.
     */
    public static void closeLocalOrder(String order_id) {
        CommonLib.dispatchCall("huawei", "closeOrder", order_id, new BridgeCallback() {
            @Override
            public void onSuccess(String msg) {
                Logger.logError("delHuaweiLocalOrder", "_msg: " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logError("delHuaweiLocalOrder", "code: " + code + ", _msg: " + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onResult(String ret) {
            }
        });
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject obj = new JSONObject(msg);
            // Only the signature and purchase data are required; order_id is optional.
            if (!obj.has("inAppDataSignature") || !obj.has("inAppPurchaseData")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            // A missing order_id becomes an empty string, and that empty string is still passed to
            // closeLocalOrder after a successful verification.
            final String out_order_id = obj.has("order_id") ? obj.getString("order_id") : "";
            String inAppDataSignature = obj.getString("inAppDataSignature");
            final String inAppPurchaseData = obj.getString("inAppPurchaseData");

            // Message fields enter the map through jsonToMap rather than one by one, so the locals
            // read above serve only for reporting and closing the order.
            Map<String, Object> params = AppUtils.jsonToMap(obj, GameConfig.getInstance().buildAppIpParams());
            String concatenated = CommonApi.concatValues(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeOne);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.huaweiNotifyPath, params, new ApiCallback() {

                @Override
                public void onFailure(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(int code, String msg, String result) {
                    if (msg == null) {
                        callback.onError(30001, "C_Req_Fail");
                        ErrorReporter.getInstance().reportError(10248, "Huawei订单验证-失败，msg=" + msg);
                        return;
                    }

                    try {
                        // On code 200 the reply carries only verify_result "1", with no order id
                        // unlike the Google handler; the order is closed after the callback.
                        if (code == 200) {
                            ErrorReporter.getInstance().reportError(10247, "Huawei订单验证-成功，msg=" + msg + "\ninAppPurchaseData=" + inAppPurchaseData);
                            JSONObject ok = new JSONObject();
                            ok.put("verify_result", "1");
                            callback.onSuccess(String.valueOf(ok));

                            // 关闭验证成功的订单
                            closeLocalOrder(out_order_id);
                        } else {
                            // Any other code is reported as 10248 and returned as 30301 with
                            // verify_result "0" as a JSON string.
                            ErrorReporter.getInstance().reportError(10248, "Huawei订单验证-失败，msg=" + msg + "\ninAppPurchaseData=" + inAppPurchaseData);
                            JSONObject fail = new JSONObject();
                            fail.put("verify_result", "0");
                            callback.onError(30301, String.valueOf(fail));
                        }
                    } catch (JSONException e) {
                        // Reached only if building the reply JSON fails; returned as 30002.
                        e.printStackTrace();
                        ErrorReporter.getInstance().reportError(10248, "Huawei订单验证-失败，e.getMessage()=" + e.getMessage());
                        callback.onError(30002, "orderVerify_google fail!" + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // Parse errors and missing-key errors from the outer block are reported as 10248 and
            // returned as 10100 without the original message.
            ErrorReporter.getInstance().reportError(10248, "Huawei订单验证-失败，_e.getMessage()=" + e.getMessage());
            callback.onError(10100, "\n" + e.getMessage());
        }
    }
}
