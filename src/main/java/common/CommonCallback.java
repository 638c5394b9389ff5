/*
 * Receives the SDK's messages, business result codes and internally raised events, each as plain
 * strings.
 */
package common;

public interface CommonCallback {
    /**
     * 消息回调
     */
    void onMessage(String module, String type, String message);

    /**
     * 业务中返回的代码
     */
    void onCode(int code, String message);

    /**
     * SDK内引发的事件
     */
    void onEvent(String module, String type, String message);
}
