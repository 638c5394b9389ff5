/*
 * Reports a game error event to the tracking server for the bridge call "trace"/"gameErr". handle
 * starts from the incoming JSON fields and the base game parameters. It then adds server time,
 * device id, IP, package, OS, device model, language, memory, network type and country code. The
 * map is signed over its query-string form and posted to the track URL on the error report path.
 * The result is passed to the bridge callback as success on code 1, or as one of several error
 * codes.
 */
package app.account;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.thirdparty.AnalyticsInit;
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
import app.sdk.UserInfo;
import app.support.AppUtils;
import app.dalnevo.DeviceIdentifier;
import app.dalnevo.DeviceMetrics;

public class GameErrTrace extends BridgeHandler {
    @Override
    public String getModule() {
        return "trace";
    }

    @Override
    public String getAction() {
        return "gameErr";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject obj = new JSONObject(msg);
            Activity activity = SdkInitializer.activity;

            // Keys from the message and from buildGameParams form the map; the puts below replace
            // any same-named keys the message carried.
            Map<String, Object> params = AppUtils.jsonToMap(obj, GameConfig.getInstance().buildGameParams());

            params.put("op_time", String.valueOf(TimeManager.getServerTime()));
            params.put("udid", DeviceIdentifier.deviceId(activity));
            // The IP comes from the UserInfo singleton, so it is only as current as the last IP
            // lookup that stored it there.
            params.put("ip", UserInfo.getInstance().getIp());
            params.put("adfrom2", "aos_" + AppUtils.getAppPackageName(activity));
            params.put("bundleId", AppUtils.getAppPackageName(activity));
            params.put("os", Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("runm", DeviceMetrics.totalMemory(activity));
            // 网络类型
            params.put("nettype", AnalyticsInit.getNetworkType(SdkInitializer.activity));
            // 国家代码
            params.put("nation", UserInfo.getInstance().getStatusCode());

            // sign is computed over the query string of all parameters above and only then added,
            // so it never signs itself.
            String concatenated = CommonApi.mapToQueryString(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeThree);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.trackUrl, ApiPaths.errReportPath, params, new ApiCallback() {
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

                    // A null msg has already returned 30001; here code 1 means success and any
                    // other code becomes 30302.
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
            // Exceptions while building or sending the request become 10100, with the raw message
            // and the exception text.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
