/*
 * Looks up the client's public IP, city and region from the tool server for the bridge call
 * "net"/"ip". The results are stored in the UserInfo singleton, which the trace handlers read
 * later for their ip and nation fields. handle refuses to run without a tool URL and signs
 * buildAppParams with signTypeTwo. It then stores either the location data or the error status and
 * message. The shared CommonApi.ipRequesting flag is cleared on network-failure paths.
 */
package app.account;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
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
import app.sdk.UserInfo;
import app.support.Logger;

public class IpQuery extends BridgeHandler {
    @Override
    public String getModule() {
        return "net";
    }

    @Override
    public String getAction() {
        return "ip";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            // An empty tool URL ends the call with 10100 and no request; a null toolUrl would
            // throw on equals and also end as 10100 through the outer catch.
            if (HeartbeatManager.toolUrl.equals("")) {
                Log.e("MJSDK_PhpapiCommonLib", "UrlManager._curToolHeadUrl == null");
                callback.onError(10100, "UrlManager._curToolHeadUrl == null");
                return;
            }

            // Uses buildAppParams and signTypeTwo, unlike the order handlers, which use
            // buildAppIpParams and signTypeOne.
            Map<String, Object> params = GameConfig.getInstance().buildAppParams();

            String concatenated = CommonApi.concatValues(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeTwo);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.toolUrl, ApiPaths.ipPath, params, new ApiCallback() {
                @Override
                public void onSuccess(int code, String msg, String result) {
                    // A null msg counts as a network failure; ipRequesting is cleared and the
                    // callback gets 30001.
                    if (msg == null) {
                        Logger.logError("MJSDK_PhpapiCommonLib_Msg_net_ip", "网络异常, 重置获取ip接口的拦截状态");
                        CommonApi.ipRequesting = false;
                        callback.onError(30001, "网络异常");
                        return;
                    }

                    try {
                        // All three fields are read before UserInfo is touched, so a response
                        // missing any of them throws and leaves the stored values unchanged.
                        if (code == 200) {
                            //成功
                            JSONObject result_json = new JSONObject(result);
                            String _ip = result_json.getString("ip");
                            String _city = result_json.getString("city");
                            String _region = result_json.getString("region");

                            // The stored status code is the HTTP-style code, 200 on this path, and
                            // it is what the trace handlers send as nation.
                            UserInfo.getInstance().setStatusCode(code);
                            UserInfo.getInstance().setIp(_ip);
                            UserInfo.getInstance().setCity(_city);
                            UserInfo.getInstance().setRegion(_region);

                            JSONObject ok = new JSONObject();
                            ok.put("ip", _ip);
                            ok.put("city", _city);
                            ok.put("region", _region);

                            callback.onSuccess(String.valueOf(ok));
                        } else {
                            //失败
                            UserInfo.getInstance().setStatusCode(code);
                            // On a non-200 code the code and server message are stored in UserInfo
                            // and the callback gets 30303; ipRequesting is not cleared on this
                            // path or the success path.
                            UserInfo.getInstance().setErrorMessage(msg);
                            Log.e("MJSDK_PhpapiCommonLib", "Phpapi Common Lib getIp Fail!code=" + code + ", msg=" + msg);
                            callback.onError(30303, "Phpapi Common Lib getIp Fail!code=" + code + ", msg=" + msg);
                        }
                    } catch (JSONException e) {
                        // Invalid JSON in result or missing keys end here as 30303.
                        e.printStackTrace();
                        callback.onError(30303, "返回数据处理异常，e.getMessage()=" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Both failure callbacks clear ipRequesting before passing the code and
                    // message through unchanged.
                    CommonApi.ipRequesting = false;
                    callback.onError(code, msg);
                }

                @Override
                public void onError(int code, String msg) {
                    CommonApi.ipRequesting = false;
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
