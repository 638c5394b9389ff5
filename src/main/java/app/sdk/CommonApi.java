/*
 * Shared request helpers: query-string building, request signing from GameConfig secrets, and two
 * background calls that fill shared state. refreshIp posts signed tool parameters and stores the
 * returned IP and location in UserInfo, while syncServerTime reads the login server's clock into
 * TimeManager, which stamps every later parameter map. RequestManager calls syncServerTime itself
 * on a reply with code 10022. Both calls answer through ApiCallback on HttpClient's worker thread.
 */
package app.sdk;

import android.util.Log;

import app.support.AppUtils;
import app.support.Logger;
import sdk.phpapi.TimeManager;
import sdk.phpapi.HeartbeatManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonApi {
    /**
     * Set before an IP request starts and cleared on every callback or early return, so calls made
     * while one is in flight return at once.
     */
    public static boolean ipRequesting;

    /**
     * Joins entries as key=value pairs split by '&', drops the leading '&' and turns every space
     * into '+'; a null object gives "". Example: {"a":"x y","n":2} yields a=x+y&n=2, in the
     * JSONObject's own key order.
     */
    public static String toQueryString(JSONObject jsonObject) {
        String string = "";
        if (jsonObject == null) {
            return string;
        }
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    string += "&" + key + "=" + value;
                } else if (value instanceof Number) {
                    string += "&" + key + "=" + value;
                } else if (value instanceof JSONArray) {
                    string += "&" + key + "=" + jsonObject.getJSONArray(key);
                } else {
                    string += "&" + key + "=" + value;
                }
            }
            if (string.length() > 0) {
                string = string.substring(1);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the partial string, possibly still starting with
            // '&', is returned.
            e.printStackTrace();
        }

        return string.replace(" ", "+");
    }

    public static String mapToQueryString(Map<String, Object> params)
    {
        String string = "";
        Iterator it = params.keySet().iterator();
        while (it.hasNext())
        {
            String name = (String) it.next();
            String value = name + '=' + params.get(name);
            string += value;
        }
        return string;
    }

    public static void refreshIp()
    {
        if (ipRequesting)
        {
            return;
        }
        ipRequesting = true;

        // No request can go out without a tool URL, so the flag is reset here; otherwise every
        // later call would return early.
        if(HeartbeatManager.toolUrl.equals(""))
        {
            Log.e("MJSDK_PhpapiCommonLib", "UrlManager._curToolHeadUrl == null");
            ipRequesting = false;
            return;
        }

        // The TreeMap gives concatValues sorted key order, and "sign" is added only after signing
        // so it is not part of its own input.
        Map<String, Object> params = GameConfig.getInstance().buildAppParams();
        String paramsString = concatValues(params);
        String signString = CommonApi.sign(paramsString, AppConstants.signTypeTwo);
        params.put("sign", signString);

        RequestManager.sendRequest(HeartbeatManager.toolUrl, ApiPaths.ipPath, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        ipRequesting = false;
                        if(msg == null)
                        {
                            Log.e("MJSDK_PhpapiCommonLib", "网络异常");
                            return;
                        }
                        try {
                            // This 200 is the code field of the reply body; any other code stores
                            // the code and message instead of location data.
                            if (code == 200) {
                                JSONObject object = new JSONObject(data);
                                String ip = object.getString("ip");//获取IP
                                String city = object.getString("city");//获取城市
                                String region = object.getString("region");//获取国家
                                UserInfo.getInstance().setStatusCode(code);
                                UserInfo.getInstance().setIp(ip);
                                UserInfo.getInstance().setCity(city);
                                UserInfo.getInstance().setRegion(region);
                            } else {
                                UserInfo.getInstance().setStatusCode(code);
                                UserInfo.getInstance().setErrorMessage(msg);
                                Log.e("MJSDK_PhpapiCommonLib", "Phpapi Common Lib getIp Fail!code=" + code + ", msg=" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        ipRequesting = false;
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        ipRequesting = false;
                    }
                });
    }

    /**
     * Concatenates values only, with no keys or separators, in iteration order; {app_id=7,
     * timestamp=100} gives "7100". Callers pass TreeMaps, so the order follows sorted keys.
     */
    public static String concatValues(Map<String, Object> params)
    {
        Iterator it = params.keySet().iterator();
        String paramsString = "";
        while(it.hasNext()) {
            String key = (String)it.next();
            paramsString = paramsString + params.get(key);
        }

        return paramsString;
    }

    /**
     * Picks the login, tool or track secret by signType 1, 2 or 3 and computes md5(paramsString +
     * secret); types 1 and 2 return md5("MJ" + that hash), type 3 returns the first hash itself.
     */
    public static String sign(String paramsString, int signType)
    {
        String secret = "";
        if(signType == AppConstants.signTypeOne)
        {
            secret = GameConfig.getInstance().getLoginSecret();
        }
        else if(signType == AppConstants.signTypeTwo)
        {
            secret = GameConfig.getInstance().getToolSecret();
        }
        else if(signType == AppConstants.signTypeThree)
        {
            secret = GameConfig.getInstance().getTrackSecret();
        }
        Logger.logError("CommonMethod", "paramsString: "+paramsString);

        String firstSign = AppUtils.md5(paramsString + secret);
        String secondSign = AppUtils.md5("MJ"+firstSign);
        if(signType != AppConstants.signTypeThree)
        {
            return secondSign;
        }
        return firstSign;
    }

    /**
     * Posts an empty map to the heartbeat path and stores the reply's "_" field, read from the
     * whole body rather than its result, as the server time. Errors and failures are ignored.
     */
    public static void syncServerTime()
    {
        Map<String, Object> tempParams = new HashMap<>();
        RequestManager.sendRequest(HeartbeatManager.loginUrl, ApiPaths.heartbeatPath, tempParams,
        new ApiCallback()
        {
            @Override
            public void onError(int errorCode, String errMsg) {
            }

            @Override
            public void onSuccess(int code, String msg, String data)
            {
                Logger.logError("CommonMethod", "记录服务端时间");
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(msg);
                    long time = jsonObject.getLong("_");

                    TimeManager.setServerTime(time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errMsg)
            {

            }
        });
    }

    /**
     * Reflectively calls getOsBrand on BuildEx and compares it with "harmony", ignoring case; any
     * failure, such as the class being absent, returns false. It runs on every parameter-map
     * build.
     */
    public static boolean isHarmonyOs()
    {
        try
        {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        }
        catch (Throwable e)
        {
        }
        return false;
    }
}
