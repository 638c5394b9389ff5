/*
 * Verifies a Google Play purchase with the login server for the bridge call
 * "orderVerify"/"google". handle requires five message fields and builds signed parameters from
 * buildAppIpParams, scaling the payment amount. It then posts them to the login URL on the Google
 * notify path. The outcome goes both to ErrorReporter and to the bridge callback as a JSON object
 * with verify_result and order_id. After a successful verification, removeLocalOrder asks the
 * bridge's google module to delete the stored order.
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
import app.support.ErrorReporter;
import app.support.Logger;

public class GoogleOrderVerify extends BridgeHandler {
    @Override
    public String getModule() {
        return "orderVerify";
    }

    @Override
    public String getAction() {
        return "google";
    }

    /**
     * Dispatches delLocalOrder for the given order id to the "google" module through CommonLib;
     * success and error are only logged, and onFailure and onResult do nothing, so callers get no
     * signal whether the deletion worked.
     */
    public static void removeLocalOrder(String order_id) {
        CommonLib.dispatchCall("google", "delLocalOrder", order_id, new BridgeCallback() {
            @Override
            public void onSuccess(String msg) {
                Logger.logError("delGoogleLocalOrder", "_msg: " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logError("delGoogleLocalOrder", "code: " + code + ", _msg: " + msg);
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
            // All five keys must be present; if any is missing the call ends with 10102 before any
            // request is made.
            if (!obj.has("order_id") || !obj.has("json_data") || !obj.has("signature") || !obj.has("payment") || !obj.has("payment_code")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            final String order_id = obj.getString("order_id");
            final String json_data = obj.getString("json_data");
            String signature = obj.getString("signature");
            // getDouble throws when payment is not numeric, which ends the call as 10100 in the
            // outer catch.
            final double payment = obj.getDouble("payment");
            String payment_code = obj.getString("payment_code");

            // order_id is not put into the request; it is used only in reports, replies and the
            // local order removal.
            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            params.put("json_data", json_data);
            params.put("signature", signature);
            // The amount is multiplied by one million and stays a double, e.g. payment 2.5 is sent
            // as 2500000.0.
            params.put("payment", payment * 1000000);
            params.put("payment_code", payment_code);

            // Order endpoints sign the concatenated values with signTypeOne, whereas the trace
            // handlers sign a query string with signTypeThree.
            String concatenated = CommonApi.concatValues(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeOne);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.googleNotifyPath, params, new ApiCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(int code, String msg, String result) {
                    if (msg == null) {
                        callback.onError(30001, "C_Req_Fail");
                        ErrorReporter.getInstance().reportError(10246, "谷歌订单验证-失败，msg=" + msg);
                        return;
                    }

                    try {
                        // On code 200 the callback gets {"verify_result":"1","order_id":...}
                        // first, and only then is the local order removed.
                        if (code == 200) {
                            ErrorReporter.getInstance().reportError(10245, "谷歌订单验证-成功，msg=" + msg + "\norderId=" + order_id);
                            JSONObject ok = new JSONObject();
                            ok.put("verify_result", "1");
                            ok.put("order_id", order_id);
                            callback.onSuccess(String.valueOf(ok));

                            //验证成功后，移除本地订单
                            removeLocalOrder(order_id);
                        } else {
                            // Any other code is reported as 10246 and sent through onError as
                            // 30301, with a JSON string holding verify_result "0" and the order
                            // id, so callers can parse the failure like a success reply.
                            ErrorReporter.getInstance().reportError(10246, "谷歌订单验证-失败，msg=" + msg + "\norderId=" + order_id);
                            JSONObject fail = new JSONObject();
                            fail.put("verify_result", "0");
                            fail.put("order_id", order_id);
                            callback.onError(30301, String.valueOf(fail));
                        }
                    } catch (JSONException e) {
                        // Only a failure while building the reply JSON lands here; it is reported
                        // and returned as 30002.
                        e.printStackTrace();
                        ErrorReporter.getInstance().reportError(10246, "谷歌订单验证-失败，e.getMessage()=" + e.getMessage());
                        callback.onError(30002, "orderVerify_google fail!" + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // Unlike the trace handlers, the error text here omits the original message and holds
            // only a newline and the exception message.
            ErrorReporter.getInstance().reportError(10246, "谷歌订单验证-失败，_e.getMessage()=" + e.getMessage());
            callback.onError(10100, "\n" + e.getMessage());
        }
    }
}
