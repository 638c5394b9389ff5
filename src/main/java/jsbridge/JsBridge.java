/*
 * Carries messages both ways between a web page's script side and native handlers. receiveMessage
 * parses a JSON request with mainOrder, subOrder, callbackId and args, wraps it in a MsgCallback
 * and hands it to CommonLib.dispatchCall. Handlers later answer through that callback, which calls
 * sendSuccessResult or sendFailResult and goes out via WebJsBridge.callNativeCallback. Dispatch
 * and parse failures go out through callNativeError instead, and unsolicited events through
 * callNativeEvent. MsgFormat builds every outgoing string.
 */
package jsbridge;

import android.util.Log;

import org.json.JSONObject;

import app.support.ErrorReporter;
import app.support.Logger;
import app.webbridge.WebJsBridge;
import common.CommonLib;

public class JsBridge {

    private static String TAG = "JavaScriptCallFuncMgr"; //$NON-NLS-1$

    /**
     * Any exception from logging or delivery is logged and swallowed, so callers never learn that
     * a reply was lost.
     */
    public static void callJavaScript(String _msg) {
        try {
            Logger.logError(TAG, "_msg:" + _msg);
            WebJsBridge.callNativeCallback(_msg);
        } catch (Exception e) {
            Log.e(TAG, "callJavaScriptMethod失败，reason:" + e.getMessage());
        }
    }//常见错误

    /**
     * 向Js发送消息，并提示错误
     */
    public static void sendErrorResult(int code, String msg) {
        String data = MsgFormat.formatErrorMsg(code, msg);
        WebJsBridge.callNativeError(data);
    }//发送成功消息

    /**
     * Success replies always carry code 200; only sendFailResult lets the caller choose the code.
     */
    public static void sendSuccessResult(long callbackId, String mainOrder, String subOrder, String msg) {
        String data = MsgFormat.formatCallbackMsg(callbackId, mainOrder, subOrder, 200, msg);
        callJavaScript(data);
    }

    /**
     * 接收消息入口
     */
    public static void receiveMessage(String _msg) {
        Logger.logError(TAG, "receive msg: " + _msg);
        try {
            // A missing key or malformed JSON throws here and falls into the catch, giving error
            // 80303 with the exception message.
            JSONObject data = new JSONObject(_msg);
            String mainOrder = data.getString("mainOrder");
            String subOrder = data.getString("subOrder");
            long callbackId = data.getLong("callbackId");
            String args = data.getString("args");
            MsgCallback callback = new MsgCallback(callbackId, mainOrder, subOrder, args);
            ErrorReporter.getInstance().reportError(12101, "引擎消息协议,_msg: " + _msg);
            // A false return means no handler took this order pair; the error goes through the
            // error channel without the callbackId, naming the pair as "main - sub".
            if (!CommonLib.dispatchCall(mainOrder, subOrder, args, callback)) {
                Log.e(TAG, "deal msg fail: " + _msg);
                sendErrorResult(80302, mainOrder + " - " + subOrder);
            }
        } catch (Exception e) {
            sendErrorResult(80303, e.getMessage());
            ErrorReporter.getInstance().reportError(12100, "_e.getMessage(): " + e.getMessage());
        }
    }

    /**
     * Takes the same envelope as a success reply, but with the handler's own status code.
     */
    public static void sendFailResult(long callbackId, String mainOrder, String subOrder, int code, String msg) {
        String data = MsgFormat.formatCallbackMsg(callbackId, mainOrder, subOrder, code, msg);
        callJavaScript(data);
    }

    /**
     * Events are pushed through callNativeEvent and carry no callbackId.
     */
    public static void sendEvent(String mainOrder, String subOrder, String msg) {
        String data = MsgFormat.formatEventMsg(mainOrder, subOrder, msg);
        WebJsBridge.callNativeEvent(data);
    }



}
