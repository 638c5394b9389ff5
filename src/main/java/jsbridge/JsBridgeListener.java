/*
 * Turns common-library notifications into page pushes: onMessage and onEvent both become event
 * pushes, and onCode becomes an error push.
 */
package jsbridge;

import common.CommonCallback;

public class JsBridgeListener implements CommonCallback {

    @Override
    public void onMessage(final String mainOrder, final String subOrder, final String msg) {
        JsBridge.sendEvent(mainOrder, subOrder, msg);
    }

    @Override
    public void onCode(final int code, final String msg) {
        JsBridge.sendErrorResult(code, msg);
    }

    @Override
    public void onEvent(String mainOrder, String subOrder, String param) {
        JsBridge.sendEvent(mainOrder, subOrder, param);
    }
}
