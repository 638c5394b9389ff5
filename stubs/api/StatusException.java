// Stand-in for Play services' ApiException (not served as a jar): a failed API call's status code, thrown by a failed sign-in task.
package api;

public class StatusException extends Exception {
    private final int statusCode;

    public StatusException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
