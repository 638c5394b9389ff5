/*
 * Runs a browser-based TorvaRo login: startLogin stores the bridge callback, builds a URL carrying
 * base64 JSON parameters and opens it through the webView module. The result comes back as a deep
 * link whose torvaro_login query parameter is parsed by getUrlParam or getUrlParamFromIntent. The
 * static callback is shared state, so only one login can wait at a time; commitCallbackMsg or
 * commitFail delivers to it and then clears it, and later results are only logged.
 */
package app.torvaro;

import bridge.BridgeCallback;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.support.AppUtils;
import app.support.Logger;
import app.dalnevo.DeviceIdentifier;

import common.CommonLib;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TorvaRoManager {
    /**
     * Set by startLogin and cleared after the first commit; null means no login is waiting.
     */
    public static BridgeCallback callback;
    public static boolean pending = false;

    public static void commitCallbackMsg(String _msg) {
        Logger.logError("TorvaRoMgr", "commitCallbackMsg");
        // Nulling the callback after delivery means each login is answered at most once; pending
        // is reset alongside.
        if (callback != null) {
            callback.commitCallbackMsg(_msg);
            pending = false;
            callback = null;
        } else {
            Logger.logError("TorvaRoMgr", "commitCallbackMsg TorvaRoMgr.commiter == null");
        }
    }

    public static void commitFail(int code, String msg) {
        Logger.logError("TorvaRoMgr", "commitFail");
        if (callback != null) {
            callback.commitFail(code, msg);
            pending = false;
            callback = null;
        } else {
            Logger.logError("TorvaRoMgr", "commitFail TorvaRoMgr.commiter == null");
        }
    }

    public static void getUrlParam() {
        Logger.logError("TorvaRoMgr", "getUrlParam");
        final Uri uri = CommonLib.getActivity().getIntent().getData();
        if (uri != null) {
            // The data is cleared before parsing so the same link is not handled again on a later
            // call; no data at all means the user returned without a result and fails with 40703.
            CommonLib.getActivity().getIntent().setData(null);
            String str = uri.getQueryParameter("torvaro_login");
            Logger.logError("TorvaRoMgr", "torvaro_login: " + str);
            try {
                // A missing parameter becomes an empty string and ends in the JSONException branch
                // with 40703. Example: web_code 1 with data holding a JSON string whose result
                // field is passed on as the success message; web_code 0 fails with 40704 and
                // message "getUrlParam web_code: 0".
                JSONObject jo = new JSONObject(str != null ? str : "");
                int web_code = jo.getInt("web_code");
                if (web_code == 1) {
                    String data = jo.getString("data");
                    JSONObject jd = new JSONObject(data);
                    String result = jd.getString("result");
                    commitCallbackMsg(result);
                } else {
                    commitFail(40704, "getUrlParam web_code: " + web_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                commitFail(40703, "getUrlParam e.getMessage(): " + e.getMessage());
            }
        } else {
            commitFail(40703, "用户关闭星月账号中心");
        }
    }

    /**
     * Same parsing as getUrlParam, but for an intent passed in directly; a null intent is treated
     * like missing data.
     */
    public static void getUrlParamFromIntent(@NonNull Intent intent) {
        Logger.logError("TorvaRoMgr", "getUrlParam");
        final Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            intent.setData(null);
            String str = uri.getQueryParameter("torvaro_login");
            Logger.logError("TorvaRoMgr", "torvaro_login: " + str);
            try {
                JSONObject jo = new JSONObject(str != null ? str : "");
                int web_code = jo.getInt("web_code");
                if (web_code == 1) {
                    String data = jo.getString("data");
                    JSONObject jd = new JSONObject(data);
                    String result = jd.getString("result");
                    commitCallbackMsg(result);
                } else {
                    commitFail(40704, "getUrlParam web_code: " + web_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                commitFail(40703, "getUrlParam e.getMessage(): " + e.getMessage());
            }
        } else {
            commitFail(40703, "用户关闭星月账号中心");
        }
    }

    public static void startLogin(Map<String, Object> data, BridgeCallback _commitCallback) {
        // Stored first so the deep-link result can find it; loadTorvaRoUrl must run before baseUrl
        // is read below.
        callback = _commitCallback;
        TorvaRoUrlManager.loadTorvaRoUrl(CommonLib.getActivity());
        try {
            // These entries are added to the caller's map, so it must be mutable; the whole map
            // then becomes JSON, is base64 encoded and appended as the data query parameter.
            data.put("auth_code", AppUtils.getMetaString(CommonLib.getActivity(), "TorvaRo_auth_code"));
            data.put("secret", AppUtils.getMetaString(CommonLib.getActivity(), "TorvaRo_secret"));
            data.put("device_id", DeviceIdentifier.deviceId(CommonLib.getActivity()));
            data.put("package_name", AppUtils.getAppPackageName(CommonLib.getActivity()));
            data.put("device_type", AppUtils.isHarmonyOs()?"harmony" : "android");

            String base64Data = AppUtils.base64Encode(new JSONObject(data).toString());
            String url = TorvaRoUrlManager.baseUrl + "?data=" + base64Data;
            // 参数中含有密钥, 日志只记录基础地址
            Logger.logError("TorvaRoMgr", "url: " + TorvaRoUrlManager.baseUrl);

            JSONObject jo = new JSONObject();
            jo.put("url", url);

            showBrowser(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showBrowser(String _msg) {
        CommonLib.dispatchCall("webView", "browserShow", _msg, new BridgeCallback() {
            @Override
            public void onSuccess(String _msg) {
                Logger.logError("TorvaRoMgr", "浏览器展示成功, _msg=" + _msg);
            }

            @Override
            public void onError(int _errCode, String _errMsg) {
                Logger.logError("TorvaRoMgr", "浏览器展示失败， code=" + _errCode + ", _msg=" + _errMsg);
            }

            @Override
            public void commitFailByProxy(int _errCode, String _errMsg) {
                Logger.logError("TorvaRoMgr", "commitFailByProxy 浏览器展示失败， code=" + _errCode + ", _msg=" + _errMsg);
            }

            @Override
            public void commitCallbackMsgByProxy(String _msg) {
                Logger.logError("TorvaRoMgr", "commitCallbackMsgByProxy 浏览器展示成功, _msg=" + _msg);
                // Any message the browser reports back through the proxy ends the waiting login as
                // failure 40703 carrying that message.
                TorvaRoManager.commitFail(40703, _msg);
            }
        });
    }
}
