/*
 * Serves the "user"/"del" bridge message. It takes token from the JSON, adds it to the common
 * GameConfig parameters, signs them and sends them to the del path on the login host. It then
 * passes the network outcome back through the bridge callback.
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

public class DeleteAccount extends BridgeHandler {
    // 返回模块名
    @Override
    public String getModule() {
        return "user";
    }
    // 返回方法名
    @Override
    public String getAction() {
        return "del";
    }
    //处理收到的消息
    @Override
    public void handle(String data, BridgeCallback callback){
        try {
            //通过解析收到的参数来确定接收的数据或无数据
            JSONObject jsonObject = new JSONObject(data);
            // token must be present, though it may be empty; otherwise 10102 is returned and no
            // request is made.
            if (!jsonObject.has("token")) {
                //接收的参数验证异常
                callback.onError(10102, "\u6d88\u606f\u5904\u7406\u5931\u8d25 - \u6d88\u606f\u63a5\u6536\u53c2\u6570\u7f3a\u5931");
                return;
            }
            String token = jsonObject.getString("token");
            //获取公共参数
            Map<String, Object> params = GameConfig.getInstance().buildAppIpParams();
            //添加请求参数
            params.put("token", token);
            // Signing reads whatever is in the map at this point, so any new parameter has to be
            // added above this line.
            params.put("sign", CommonApi.sign(CommonApi.concatValues(params),AppConstants.signTypeOne));
            RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.delPath, params, new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, String response, String data) {
                    // The data parameter is the response payload here; a null response text yields
                    // 30001 regardless of status.
                    if (response == null) {
                        callback.onError(30001, "C_Req_Fail");
                        return;
                    }
                    //成功返回结果
                    if (statusCode == 200) {
                        // Status 200 passes the payload through as received; any other status is
                        // logged and returned as 30301 with the raw response.
                        callback.onResult(data);
                    } else {
                        Log.e("MJSDK_PhpapiCommonLib","Req_Fail:"+response);
                        //返回状态不成功时返回错误状态码和错误消息内容
                        callback.onError(30301, response);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Transport failures are relayed with their own code and message.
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
