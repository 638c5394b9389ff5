/*
 * Receives the error code and message that ErrorReporter's reportError forwards.
 */
package app.support;

public interface ErrorListener {
    public void onError(int errCode, String errMsg);
}
