/*
 * Serves the "translation"/"google" bridge message. content and target, plus an optional source,
 * are added to the base map from buildAppParams. The map is signed with signTypeTwo and sent to
 * the translation path on the tool host. Unlike the account handlers, a 200 response is parsed,
 * and only its translated_text string is returned.
 */
package app.account;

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
import sdk.phpapi.HeartbeatManager;

public class GoogleTranslate extends BridgeHandler {
    // 返回模块名
    @Override
    public String getModule() {
        return "translation";
    }
    // 返回方法名
    @Override
    public String getAction() {
        return "google";
    }
    //处理收到的消息
    @Override
    public void handle(String data, BridgeCallback callback){
        try {
            //通过解析收到的参数来确定接收的数据或无数据
            JSONObject jsonObject = new JSONObject(data);
            // Both content and target must be present; otherwise 10102 is returned and nothing is
            // sent.
            if (!jsonObject.has("content") || !jsonObject.has("target")) {
                //接收的参数验证异常
                callback.onError(10102, "\u6d88\u606f\u5904\u7406\u5931\u8d25 - \u6d88\u606f\u63a5\u6536\u53c2\u6570\u7f3a\u5931");
                return;
            }
            String content = jsonObject.getString("content");
            String target = jsonObject.getString("target");
            //获取公共参数
            Map<String, Object> params = GameConfig.getInstance().buildAppParams();
            //添加请求参数
            params.put("content", content);
            params.put("target", target);
            //来源语言不是必传参数所以需要判断
            if (jsonObject.has("source")) params.put("source", jsonObject.getString("source"));
            // This handler signs with signTypeTwo over the buildAppParams map, where the account
            // handlers use signTypeOne over buildAppIpParams.
            params.put("sign", CommonApi.sign(CommonApi.concatValues(params), AppConstants.signTypeTwo));
            RequestManager.sendRequest(HeartbeatManager.toolUrl, ApiPaths.translationGooglePath, params, new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, String response, String data) {
                    // data here is the response payload; a null response text gives 30001.
                    if (response == null) {
                        callback.onError(30001, "C_Req_Fail");
                        return;
                    }
                    try {
                        // The JSONException catch matters only for the 200 branch, where data must
                        // be JSON with a translated_text field; otherwise 30002 is returned with
                        // the parser message.
                        if (statusCode == 200) {
                            // 解析返回的JSON数据
                            JSONObject jsonObject = new JSONObject(data);
                            //获取返回的串内的translated_text值
                            String translateStr = jsonObject.getString("translated_text");
                            //回调结果
                            callback.onResult(translateStr);
                        } else {
                            Log.e("MJSDK_PhpapiCommonLib","Req_Fail:"+response);
                            // A non-200 status yields 30303 with the raw response, a different
                            // code from the 30301 used by the account handlers.
                            callback.onError(30303, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //返回数据解析异常
                        callback.onError(30002, "translation_google fail!" + e.getMessage());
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
