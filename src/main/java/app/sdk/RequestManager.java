/*
 * Joins a base URL and path, posts the parameters through HttpClient and turns the raw body into
 * an ApiCallback call. A parseable body with an integer code goes to onSuccess with that code, the
 * full body and its optional result string; code 10022 also triggers CommonApi.syncServerTime
 * before the callback runs.
 */
package app.sdk;

import app.support.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager
{
    public static void sendRequest(String url, String urlPath, Map<String, Object> params, final ApiCallback callback)
    {
        HttpClient.postUrl(url + urlPath, params, new HttpCallback()
        {
            @Override
            public void onError(int errorCode, String errMsg) {
                callback.onError(errorCode, errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                // The labelled block lets the success and JSON-error paths skip the final
                // onFailure line.
                answered:
                {
                    try
                    {
                        Logger.logError("RequestManager", "msg="+msg);
                        JSONObject jsonObject = new JSONObject(msg);
                        int errorCode = jsonObject.getInt("code");
                        // 10022 is logged as an expired signature; resyncing the clock only helps
                        // later requests, as this reply still goes to the caller.
                        if (errorCode == 10022)
                        {
                            Logger.logError("RequestManager", "请求服务端时，服务端返回签名过期");
                            CommonApi.syncServerTime();
                        }
                        if (callback != null) {
                            String result = null;
                            // A missing result field gives null data, not an error.
                            if (jsonObject.has("result"))
                            {
                                result = jsonObject.getString("result");
                            }
                            callback.onSuccess(errorCode, msg, result);
                            break answered;
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        callback.onError(30002, "msgDeal fail!" + e.getMessage());
                        break answered;
                    }
                    callback.onFailure(30001, "cb == null");
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                callback.onFailure(code, errMsg);
            }
        });
    }
}
