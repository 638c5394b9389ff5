/*
 * Builds the JSON strings the bridge sends to the page: callback replies, error notices and
 * events. Each builder stores its message under "content", nested as an object when it parses as a
 * JSON object and as a plain string otherwise. Any failure while building is logged and yields an
 * empty string, which callers pass on unchanged.
 */
package jsbridge;

import android.util.Log;

import org.json.JSONObject;

public class MsgFormat {

    private static String TAG = "MJSDK_Webview_Msg_Format"; //$NON-NLS-1$

    /**
     * Returns null for anything that is not a JSON object text, such as plain words or an array,
     * and swallows the parse exception.
     */
    private static JSONObject parseJson(String msg) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(msg);
            return resultJson;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 创建回调消息
     */
    public static String formatCallbackMsg(long callbackId, String mainOrder, String subOrder, int code, String msg) {
        JSONObject reMsg = new JSONObject();
        try {
            reMsg.put("code", code);//状态码
            // Callback replies use the prefixed keys "_m_mainOrder" and "_m_subOrder", while
            // events use plain "mainOrder" and "subOrder".
            reMsg.put("_m_mainOrder", mainOrder);
            reMsg.put("_m_subOrder", subOrder);
            reMsg.put("callbackId", callbackId);

            // For example, msg {"a":1} becomes content {"a":1} as a nested object, while msg ok
            // becomes content "ok".
            JSONObject contentJson = parseJson(msg);
            if (contentJson != null) {
                reMsg.put("content", contentJson);
            } else {
                // With org.json, putting a null value removes the key, so a null msg leaves no
                // "content" field.
                reMsg.put("content", msg);
            }
            return String.valueOf(reMsg);
        } catch (Exception e) {
            Log.e(TAG, "resetDealDoneMsg失败，reason:" + e.getMessage());
        }
        return "";
    }

    /**
     * 给JS传递快捷消息
     */
    public static String formatErrorMsg(int code, String msg) {
        JSONObject retMsg = new JSONObject();
        try {
            // Error notices carry only code and content, with no callbackId or order fields to tie
            // them to a request.
            retMsg.put("code", code);//状态码
            JSONObject contentJson = parseJson(msg);
            if (contentJson != null) {
                retMsg.put("content", contentJson);
            } else {
                retMsg.put("content", msg);
            }
            return String.valueOf(retMsg);
        } catch (Exception e) {
            Log.e(TAG, "retSetErrMsg失败，reason:" + e.getMessage());
            return "";
        }
    }

    /**
     * 给JS传递消息
     */
    public static String formatEventMsg(String mainOrder, String subOrder, String message) {
        JSONObject retMsg = new JSONObject();
        try {
            // Events have no callbackId, because they answer no request.
            retMsg.put("mainOrder", mainOrder);
            retMsg.put("subOrder", subOrder);
            JSONObject contentJson = parseJson(message);
            if (contentJson != null) {
                retMsg.put("content", contentJson);
            } else {
                retMsg.put("content", message);
            }

            return String.valueOf(retMsg);
        } catch (Exception e) {
            Log.e(TAG, "retSetMsg失败，reason:" + e.getMessage());
            return "";
        }
    }
}
