/*
 * Serves the "user"/"login" bridge message from JSON holding account_token. It builds the common
 * GameConfig parameters and adds the app version, device id, source tags and bind_data_type. It
 * then signs the parameters and posts them to the login path on the login host. On status 200 it
 * reads user_id from the response, sets SdkInitializer.userId and saves it in preferences under
 * uidKey before returning the payload. Outcomes of the 200 and non-200 cases are also sent to
 * ErrorReporter.
 */
package app.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import app.support.AppUtils;
import app.support.ErrorReporter;
import app.support.Logger;
import app.dalnevo.DeviceIdentifier;
import sdk.phpapi.HeartbeatManager;
import sdk.phpapi.SdkInitializer;

public class UserLogin extends BridgeHandler {
    // 返回模块名
    @Override
    public String getModule() {
        return "user";
    }
    // 返回方法名
    @Override
    public String getAction() {
        return "login";
    }
    //处理收到的消息
    @Override
    public void handle(String data, BridgeCallback callback){
        try {
            //通过解析收到的参数来确定接收的数据或无数据
            JSONObject jsonObject = new JSONObject(data);
            // account_token is the only required key; without it the handler replies 10102 and
            // sends nothing.
            if (!jsonObject.has("account_token") ) {
                // 接收的参数验证异常
                callback.onError(10102, "\u6d88\u606f\u5904\u7406\u5931\u8d25 - \u6d88\u606f\u63a5\u6536\u53c2\u6570\u7f3a\u5931");
                return;
            }
            String account_token = jsonObject.getString("account_token");
            //获取公共参数
            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            //添加请求参数
            params.put("account_token", account_token);
            //获取版本号
            PackageManager packageManager = SdkInitializer.activity.getPackageManager();
            // If the package lookup fails, only the version parameter is left out; the login
            // request still goes ahead.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(SdkInitializer.activity.getPackageName(), 0);
                String version = packageInfo.versionName;
                params.put("version", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Like the version lookup above, this reads SdkInitializer.activity, which must be set
            // before the handler runs; a null activity throws into the outer catch and is answered
            // with 10100.
            params.put("adid", DeviceIdentifier.deviceId(SdkInitializer.activity));
            params.put("adfrom", "aos");
            params.put("adfrom2", "aos_"+AppUtils.getAppPackageName(SdkInitializer.activity));
            params.put("bind_data_type","list");
            // Signing comes last because it reads the map's current values; unlike autoLogin, no
            // optional keys from the message are added before it.
            params.put("sign", CommonApi.sign(CommonApi.concatValues(params), AppConstants.signTypeOne));
            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.loginPath, params, new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, String response, String data) {
                    // data here is the response payload; a null response text yields 30001 and a
                    // failure report with code 10203.
                    if (response == null) {
                        callback.onError(30001, "C_Req_Fail");
                        ErrorReporter.getInstance().reportError(10203, "用户登录-失败，msg="+response);
                        return;
                    }
                    //解析成功返回结果，更新内存及本地存储user_id
                    if (statusCode == 200) {
                        // user_id is stored in memory and preferences before onResult runs. If
                        // data is not JSON or lacks user_id, nothing is stored and 30002 is
                        // returned instead of the payload.
                        try {
                            // 解析返回的JSON数据
                            JSONObject jsonObject = new JSONObject(data);
                            //获取返回的串内的user_id值
                            String user_id = jsonObject.getString("user_id");
                            SdkInitializer.userId = user_id;
                            //存储user_id到本地
                            Logger.logError("MJSDK_PhpapiCommonLib_Msg_user_login", "存储user_id到本地,user_id: " + user_id);
                            AppUtils.setPref(SdkInitializer.activity, SdkInitializer.uidKey, user_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorReporter.getInstance().reportError(10204, "用户登录-成功，数据解析异常=" + e.getMessage());
                            //返回数据解析异常
                            callback.onError(30002, "用户登录-成功，数据解析异常=" + e.getMessage());
                            return;
                        }
                        //登录成功后去成功返回内容
                        callback.onResult(data);
                        // The success report is sent after the result has been delivered.
                        ErrorReporter.getInstance().reportError(10204, "用户登录-成功，msg="+response);
                    } else {
                        // A non-200 status is logged, returned as 30301 with the raw response, and
                        // reported as 10203.
                        Log.e("MJSDK_PhpapiCommonLib","Req_Fail:"+response);
                        callback.onError(30301, response);
                        ErrorReporter.getInstance().reportError(10203, "用户登录-失败，msg="+response);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Transport failures and errors are relayed unchanged and are not reported.
                    callback.onError(code, msg);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }
            });
        }catch (Exception e){
            //消息接收处理异常
            callback.onError(10100, data + "\n" + e.getMessage());
        }
    }
}
