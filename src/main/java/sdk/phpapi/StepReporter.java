/*
 * Turns each reported step code and text into a signed POST to the track server. onError drops two
 * self-trace cases, fills the shared game parameters with device, user and time fields, and for
 * steps 10102 and 10103 derives a protocol field from the bracketed part of the text. It then
 * signs the map and sends it to HeartbeatManager.trackUrl with a callback that only logs.
 */
package sdk.phpapi;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import app.sdk.UserInfo;
import app.support.AppUtils;
import app.support.ErrorListener;
import app.support.Logger;
import app.dalnevo.DeviceIdentifier;
import app.dalnevo.DeviceMetrics;

public class StepReporter implements ErrorListener {

    @Override
    public void onError(final int step, final String extend) {
        Logger.logError("MJSDK_PhpapiCommonLib_sdkStepReport","step=" + step + ", extend=" + extend);
        try {
            // Steps 10102 and 10105 whose text contains both trace and gameStep are not sent. A
            // null extend for steps 10102, 10103 or 10105 throws here or below and is swallowed by
            // the catch, so nothing is sent.
            if((step == 10102 || step == 10105) && extend.contains("trace") && extend.contains("gameStep")){
                return;
            }
            Activity act = SdkInitializer.activity;
            Map<String, Object> param = GameConfig.getInstance().buildGameParams();
            param.put("game_id", GameConfig.getInstance().getGameId());
            // Seconds from TimeManager, which gives local time until a heartbeat reply sets it.
            param.put("op_time", String.valueOf(TimeManager.getServerTime()));
            param.put("udid", DeviceIdentifier.deviceId(act));
            param.put("step", step);
            param.put("ip", UserInfo.getInstance().getIp());
            param.put("system", "aos");
            param.put("uid", SdkInitializer.userId);
            param.put("login_tag", AppUtils.getVersionName(act));
            param.put("os", Build.VERSION.RELEASE);
            param.put("device", Build.MODEL);
            param.put("devres", DeviceMetrics.screenResolution(act));
            param.put("language", Locale.getDefault().getLanguage());
            param.put("nation", UserInfo.getInstance().getStatusCode());
            if (step == 10102 || step == 10103) {
                // Example: extend "fail [user-login] x" gives bracketed "user-login" and protocol
                // "user_login", while "[a-b-c]" or "[abc]" gives err_err. With no ']' or a ']'
                // before the '[', substring throws and the report is dropped; with no '[' the text
                // before the first ']' is used.
                int startIndex = extend.indexOf("[");
                int endIndex = extend.indexOf("]");
                String bracketed = extend.substring(startIndex + 1, endIndex);
                String[] parts = bracketed.split("-");
                String protocol = "err_err";
                if (parts.length == 2) {
                    protocol = parts[0] + "_" + parts[1];
                }
                Logger.logError("MJSDK_PhpapiCommonLib_sdkStepReport",
                        "starIndex: " + startIndex + ", endIndex: " + endIndex + ", temp: " + bracketed + ", temp3: " + protocol);
                param.put("protocol", protocol);
            }
            param.put("extend", extend);
            param.put("adfrom2", "aos_" + AppUtils.getAppPackageName(act));
            param.put("bundleId", AppUtils.getAppPackageName(act));
            // Everything in the map is signed except sign itself, which is added afterwards, so
            // any field must be put before this line to be covered.
            String sortedStr = CommonApi.mapToQueryString(param);
            String sign = CommonApi.sign(sortedStr, AppConstants.signTypeThree);
            param.put("sign",sign);
            // Only logs: code 1 counts as success and a null response is ignored, while the error
            // and failure callbacks do nothing.
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(int code, String response, String msg) {
                    if(response == null){
                        return;
                    }
                    if (code == 1) {
                        Logger.logError("MJSDK_PhpapiCommonLib_sdkStepReport","sdkStepReport Suc");
                    } else {
                        Logger.logError("MJSDK_PhpapiCommonLib_sdkStepReport","sdkStepReport Fail!code = " + code + ", step= " + step + ", extend=" + extend);
                    }

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            };
            // Uses trackUrl at call time, which is the default from initUrls or the track server
            // chosen by the first reply.
            RequestManager.sendRequest(HeartbeatManager.trackUrl, ApiPaths.sdkStepReportPath,param, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
