package timer;

/**
 * The work of a MainThreadTimer, run on the main thread.
 */
public interface MainThreadTimerTask extends Runnable {
}
