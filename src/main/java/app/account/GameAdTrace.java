/*
 * Reports an ad event to the tracking server for the bridge call "trace"/"gameAd". handle builds
 * its map from the incoming JSON and the base game parameters, and adds a fixed platform tag,
 * server time, device id and package details. It signs the map's query-string form and posts it to
 * the track URL on the ad path. The server reply and any failure are mapped onto the bridge
 * callback.
 */
package app.account;

import java.util.Map;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import sdk.phpapi.HeartbeatManager;
import sdk.phpapi.SdkInitializer;
import sdk.phpapi.TimeManager;
import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import app.support.AppUtils;
import app.dalnevo.DeviceIdentifier;

public class GameAdTrace extends BridgeHandler {
    @Override
    public String getModule() {
        return "trace";
    }

    @Override
    public String getAction() {
        return "gameAd";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject obj = new JSONObject(msg);
            Map<String, Object> params = AppUtils.jsonToMap(obj, GameConfig.getInstance().buildGameParams());

            // Fixed platform marker; unlike the other trace handlers this one sends adfrom and no
            // system, ip or hardware fields.
            params.put("adfrom", "aos");
            // op_time is put as the value getServerTime returns, without String.valueOf, unlike
            // the activation and error handlers.
            params.put("op_time", TimeManager.getServerTime());
            params.put("adfrom2", "aos_" + AppUtils.getAppPackageName(SdkInitializer.activity));
            params.put("udid", DeviceIdentifier.deviceId(SdkInitializer.activity));
            params.put("bundleId", AppUtils.getAppPackageName(SdkInitializer.activity));

            // The signature covers everything put so far; sign is added last, so anything put
            // after it would not be covered.
            String concatenated = CommonApi.mapToQueryString(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeThree);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.trackUrl, ApiPaths.adCashPath, params, new ApiCallback() {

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

                    // Success is code 1 on this endpoint; any other code goes to the callback as
                    // error 30302 with the server message.
                    if (code == 1) {
                        // 请求成功时的操作
                        callback.onSuccess("埋点成功");
                    } else {
                        // 请求失败时的错误处理
                        callback.onError(30302, msg);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // Any exception, including a parse failure of msg, becomes 10100 with the original
            // message and the exception text.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
