/*
 * Handles the "user"/"accountBind" bridge message. It checks the JSON for account_token and token,
 * then adds both, plus bind_data_type "list", to the common parameter map from GameConfig. It
 * signs the map and sends it to the bind path on the login host. The anonymous ApiCallback turns
 * each network outcome into onResult or onError on the bridge callback.
 */
package app.account;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.sdk.ApiCallback;
import app.sdk.ApiPaths;
import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.sdk.RequestManager;
import sdk.phpapi.HeartbeatManager;

public class AccountBind extends BridgeHandler {
    // 返回模块名
    @Override
    public String getModule() {
        return "user";
    }
    // 返回方法名
    @Override
    public String getAction() {
        return "accountBind";
    }
    //处理收到的消息
    @Override
    public void handle(String data, BridgeCallback callback){
        try {
            //通过解析收到的参数来确定接收的数据或无数据
            JSONObject jsonObject = new JSONObject(data);
            // Only the presence of the two keys is checked; if either is missing, the handler
            // reports 10102 and returns without sending anything.
            if (!jsonObject.has("account_token") || !jsonObject.has("token")) {
                //接收的参数验证异常
                callback.onError(10102, "\u6d88\u606f\u5904\u7406\u5931\u8d25 - \u6d88\u606f\u63a5\u6536\u53c2\u6570\u7f3a\u5931");
                return;
            }
            String account_token = jsonObject.getString("account_token");
            String token = jsonObject.getString("token");
            //获取公共参数
            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            //添加请求参数
            params.put("account_token", account_token);
            params.put("token", token);
            params.put("bind_data_type","list");
            // The signature covers the values already in the map, so it has to be added last; a
            // parameter put after this line would not be part of it.
            params.put("sign", CommonApi.sign(CommonApi.concatValues(params),AppConstants.signTypeOne));
            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.bindPath, params, new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, String response, String data) {
                    // Here data is the response payload, shadowing the request message of the same
                    // name; a null response text gives 30001 whatever the status.
                    if (response == null) {
                        callback.onError(30001, "C_Req_Fail");
                        return;
                    }
                    //成功返回结果
                    if (statusCode == 200) {
                        // Status 200 forwards the payload unparsed; any other status is logged and
                        // returned as 30301 with the raw response.
                        callback.onResult(data);
                    } else {
                        Log.e("MJSDK_PhpapiCommonLib","Req_Fail:"+response);
                        //返回状态不成功时返回错误状态码和错误消息内容
                        callback.onError(30301, response);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Transport failures keep their own code and message when relayed.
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
