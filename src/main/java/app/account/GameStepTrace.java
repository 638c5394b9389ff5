/*
 * Reports a game step event to the tracking server for the bridge call "trace"/"gameStep". Unlike
 * the other trace handlers, handle does not pass the whole message on. It reads four required
 * fields and a set of optional ones, and copies them into the base game parameters. It also adds
 * device and hardware details and enriches the step_info JSON with network type and country code.
 * The map is signed and posted to the track URL on the step path, with code 1 treated as success.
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

public class GameStepTrace extends BridgeHandler {
    @Override
    public String getModule() {
        return "trace";
    }

    @Override
    public String getAction() {
        return "gameStep";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject json = new JSONObject(msg);
            // getString throws when a key is missing, so area_id, login_tag, step_info and
            // platform_id are all required; a missing one ends in the catch below as 10100.
            final String area_id = json.getString("area_id");
            final String login_tag = json.getString("login_tag");
            final String step_info = json.getString("step_info");

            // 网络类型
            JSONObject newStepInfoJson = new JSONObject(step_info);
            // step_info must itself hold a JSON object string; it is parsed, given nettype and
            // nation, and serialized again at the String.valueOf below, e.g. {"step":3} becomes an
            // object with step, nettype and nation keys.
            newStepInfoJson.put("nettype", AnalyticsInit.getNetworkType(SdkInitializer.activity));
            // 国家代码
            newStepInfoJson.put("nation", UserInfo.getInstance().getStatusCode());

            String newStepInfo = String.valueOf(newStepInfoJson);
            // 平台号
            String platform_id = json.getString("platform_id");

            Activity activity = SdkInitializer.activity;

            // Starts from buildGameParams alone, so only the fields copied below from the message
            // are sent; other keys in the message are dropped.
            Map<String, Object> params = GameConfig.getInstance().buildGameParams();
            params.put("platform_id", platform_id);
            params.put("area_id", area_id);
            params.put("mac", DeviceMetrics.macAddress());
            params.put("udid", DeviceIdentifier.deviceId(activity));
            // Optional fields such as server_id, sdkId, extend, mark2 and mark3 are added only
            // when present, so the signed set of parameters varies with the message.
            if (json.has("server_id")) params.put("server_id", json.getString("server_id"));
            params.put("ip", UserInfo.getInstance().getIp());
            params.put("system", "aos");
            params.put("devres", DeviceMetrics.screenResolution(activity));
            params.put("cpunum", String.valueOf(DeviceMetrics.cpuCoreCount()));
            //获取最大频率
            params.put("cpumaxf", String.valueOf(DeviceMetrics.cpuFreq(1)));
            //获取最小频率
            params.put("cpuminf", String.valueOf(DeviceMetrics.cpuFreq(2)));
            if (json.has("sdkId")) params.put("sdkId", json.getString("sdkId"));
            params.put("os", Build.VERSION.RELEASE);
            params.put("step_info", newStepInfo);
            params.put("device", Build.MODEL);
            params.put("login_tag", login_tag);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("runm", DeviceMetrics.totalMemory(activity));
            params.put("adfrom2", "aos_" + AppUtils.getAppPackageName(activity));
            params.put("bundleId", AppUtils.getAppPackageName(activity));
            if (json.has("extend")) params.put("extend", json.getString("extend"));
            if (json.has("mark2")) params.put("mark2", json.getString("mark2"));
            if (json.has("mark3")) params.put("mark3", json.getString("mark3"));
            // Read with getInt, so a value that is not numeric throws and the whole call ends as
            // 10100.
            if (json.has("support_gpu_instancing"))
                params.put("support_gpu_instancing", json.getInt("support_gpu_instancing"));

            // Signing happens after every parameter is in place; sign itself is added last and is
            // not covered.
            String concatenated = CommonApi.mapToQueryString(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeThree);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.trackUrl, ApiPaths.stepReportPath, params, new ApiCallback() {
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

                    // Code 1 is success here; other codes give 30302, and a null msg has already
                    // given 30001.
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
            // Covers JSON errors from the required fields, step_info parsing and getInt, all
            // reported as 10100 with the raw message.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
