/*
 * Receives a raw HTTP response body, or an error or non-200 status.
 */
package app.sdk;

public interface HttpCallback
{
    void onError(int errorCode, String errMsg);
    void onSuccess(String data);
    void onFailure(int code, String errMsg);
}
