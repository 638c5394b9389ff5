package timer;

/**
 * The work of a Timer2, run on the main thread.
 */
public interface TimerTask2 extends Runnable {
}
