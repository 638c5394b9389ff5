/*
 * Keeps one request's callbackId and order pair so a handler can answer it later. Each outcome
 * sends a reply tagged with those values and then files a report that also includes the original
 * args. onSuccess and onResult send the same success reply, and onFail and onError send the same
 * failure reply; within each pair, only the report text differs.
 */
package jsbridge;

import app.support.ErrorReporter;
import bridge.BridgeCallback;

public class MsgCallback implements BridgeCallback {

    private long callbackId;
    private String mainOrder;
    private String subOrder;
    /**
     * Used only in reports and never sent back to the page.
     */
    private String args;

    public MsgCallback(long _callback_id, String _m_mainOrder, String _m_subOrder, String _m_arg) {
        callbackId = _callback_id;
        mainOrder = _m_mainOrder;
        subOrder = _m_subOrder;
        args = _m_arg;
    }

    @Override
    public void onSuccess(String _successMsg) {
        JsBridge.sendSuccessResult(callbackId, mainOrder, subOrder, _successMsg);
        ErrorReporter.getInstance().reportError(12102, "[" + mainOrder + "-" + subOrder + "]" + "消息协议处理-成功," + _successMsg + ", _m_arg=" + args);
    }

    @Override
    public void onFail(int _errCode, String _failMsg) {
        // Sends the reply before reporting, so a report failure cannot hold back the page's reply.
        JsBridge.sendFailResult(callbackId, mainOrder, subOrder, _errCode, _failMsg);
        ErrorReporter.getInstance().reportError(12103, "[" + mainOrder + "-" + subOrder + "]" + "消息协议处理-失败, _errCode=" + _errCode + ", _failMsg=" + _failMsg + ", _m_arg=" + args);
    }

    @Override
    public void onError(int code, String msg) {
        JsBridge.sendFailResult(callbackId, mainOrder, subOrder, code, msg);
        ErrorReporter.getInstance().reportError(12103, "[" + mainOrder + "-" + subOrder + "]" + "【协议】消息协议处理-失败, _errCode=" + code + ", _failMsg=" + msg + ", _m_arg=" + args);
    }

    @Override
    public void onResult(String result) {
        JsBridge.sendSuccessResult(callbackId, mainOrder, subOrder, result);
        ErrorReporter.getInstance().reportError(12102, "[" + mainOrder + "-" + subOrder + "]" + "【协议】消息协议处理-成功," + result + ", _m_arg=" + args);
    }
}
