/*
 * Holds at most one ErrorListener and forwards reported errors to it.
 */
package app.support;

public class ErrorReporter {
    private static ErrorReporter instance = new ErrorReporter();
    /**
     * Setting a new listener replaces the old one; while this is null, reported errors are dropped
     * silently.
     */
    private ErrorListener listener = null;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }

        return instance;
    }

    public ErrorReporter() {

    }

    public void reportError(int errCode, String errMsg) {
        if (listener != null) {
            listener.onError(errCode, errMsg);
        }
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }
}
