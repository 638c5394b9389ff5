/*
 * Receives a parsed API reply, or an error or failure code.
 */
package app.sdk;

public interface ApiCallback
{
    void onError(int errorCode, String errMsg);

    void onSuccess(int code, String msg, String data);

    void onFailure(int code, String errMsg);
}
