/*
 * Reports a game activation event to the tracking server for the bridge call with module "trace"
 * and action "gameActivate". handle parses the incoming JSON message and builds a parameter map
 * from it and the base game parameters. It then adds server time, device identifiers, hardware
 * figures, OS, locale, package and country details. The map is signed over its query-string form
 * and posted to the track URL on the activation report path. The server's answer, a request
 * failure or a local exception is each turned into one success or error call on the bridge
 * callback.
 */
package app.account;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;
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
import app.sdk.UserInfo;
import app.support.AppUtils;
import app.dalnevo.DeviceIdentifier;
import app.dalnevo.DeviceMetrics;

public class GameActivateTrace extends BridgeHandler {
    @Override
    public String getModule() {
        return "trace";
    }

    @Override
    public String getAction() {
        return "gameActivate";
    }

    @Override
    public void handle(String msg, final BridgeCallback callback) {
        try {
            JSONObject obj = new JSONObject(msg);
            Activity activity = SdkInitializer.activity;

            // The message's JSON fields and the parameters from buildGameParams form the starting
            // map; each put below uses Map.put, so it replaces any key of the same name that
            // arrived in the message.
            Map<String, Object> params = AppUtils.jsonToMap(obj, GameConfig.getInstance().buildGameParams());

            // Uses the server-side time from TimeManager rather than the device clock, sent as a
            // decimal string.
            params.put("op_time", String.valueOf(TimeManager.getServerTime()));
            params.put("mac", DeviceMetrics.macAddress());
            params.put("udid", DeviceIdentifier.deviceId(activity));
            params.put("ip", UserInfo.getInstance().getIp());
            params.put("system", "aos");
            params.put("devres", DeviceMetrics.screenResolution(activity));
            params.put("cpunum", String.valueOf(DeviceMetrics.cpuCoreCount()));
            //获取最大频率
            params.put("cpumaxf", String.valueOf(DeviceMetrics.cpuFreq(1)));
            //获取最小频率
            params.put("cpuminf", String.valueOf(DeviceMetrics.cpuFreq(2)));
            params.put("os", Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("runm", DeviceMetrics.totalMemory(activity));
            // adfrom2 is the package name with an "aos_" prefix, e.g. package com.example.game
            // gives "aos_com.example.game", while bundleId carries the bare package name.
            params.put("adfrom2", "aos_" + AppUtils.getAppPackageName(activity));
            params.put("bundleId", AppUtils.getAppPackageName(activity));
            // 国家代码
            params.put("nation", UserInfo.getInstance().getStatusCode());

            // The signature covers the query-string form of every entry put so far, and sign is
            // added only afterwards, so it is not part of its own input; any parameter put after
            // this point would be sent without being covered by the signature.
            String concatenated = CommonApi.mapToQueryString(params);
            String sign = CommonApi.sign(concatenated, AppConstants.signTypeThree);
            params.put("sign", sign);

            RequestManager.sendRequest(HeartbeatManager.trackUrl, ApiPaths.activateReportPath, params, new ApiCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(int code, String msg, String result) {
                    // A null msg is treated as a failed request and reported as 30001 before the
                    // response code is looked at.
                    if (msg == null) {
                        callback.onError(30001, "C_Req_Fail");
                        return;
                    }

                    // This tracking endpoint signals success with code 1, unlike the order
                    // endpoints, which expect 200; any other code becomes error 30302 carrying the
                    // server message.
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
            // Any exception while building or sending the request, such as invalid JSON in msg, is
            // reported as 10100 with the original message and the exception text joined by a
            // newline.
            callback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
