/*
 * Handles a Google login request from the bridge. It checks the JSON text for accessToken and
 * userID and fails with 10102 if either is absent. It then signs both values with the GameConfig
 * base parameters and posts them to the login URL plus ApiPaths.googleLoginPath. The server's
 * answer goes back through callback.success or callback.fail, and exceptions raised while parsing
 * or building the request become 10100 with the raw data attached.
 */
package app.account;

import android.util.Log;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;

import app.support.ErrorReporter;

import sdk.phpapi.HeartbeatManager;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class GoogleLoginHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "accountLogin";
    }

    @Override
    public String getAction() {
        // Shares module accountLogin with the other login handlers; only this action differs.
        return "google";
    }

    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            JSONObject input = new JSONObject(data);
            if (!input.has("accessToken") || !input.has("userID")) {
                callback.fail(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            // The incoming key accessToken is sent as id_token, and userID goes out as user_id, so
            // the request names and the wire names differ.
            String idToken = input.getString("accessToken");
            String userID = input.getString("userID");

            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            params.put("id_token", idToken);
            params.put("user_id", userID);
            // The sign is derived from the values present now and put in afterwards, so it is
            // excluded from its own input.
            String sign = CommonApi.concatValues(params);
            sign = CommonApi.sign(sign, AppConstants.signTypeOne);
            params.put("sign", sign);

            String url = HeartbeatManager.loginUrl;
            RequestManager.sendRequest(url, ApiPaths.googleLoginPath, params, new ApiCallback() {
                @Override
                public void onSuccess(int code, String reply, String result) {
                    // A null reply counts as failure 30001 whatever the code.
                    if (reply == null) {
                        callback.fail(30001, "C_Req_Fail");
                        return;
                    }

                    // Only code 200 is success. Any other code fails with 30301 and the reply
                    // as the message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.success(result);

                        String msg = "google账号登录-成功，msg=" + reply;
                        // Success is reported too, with 10202 and the raw reply; the failure
                        // branch below uses 10201.
                        ErrorReporter.getInstance().reportError(10202, msg);

                    } else { // 失败
                        Log.e("GameSDK_PhpapiCommonLib", "Req_Fail:" + reply);
                        callback.fail(30301, reply);

                        String msg = "google账号登录-失败，msg=" + reply;
                        ErrorReporter.getInstance().reportError(10201, msg);
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    // On error or failure, the code itself becomes the failure code.
                    callback.fail(code, errMsg);
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    callback.fail(code, errMsg);
                }
            });

        } catch (Exception e) {
            String errMsg = String.format("%s\n%s", data, e.getMessage());
            callback.fail(10100, errMsg);
        }
    }
}
