package timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its task once on the main thread, delayMillis after start(), unless cancelled first.
 */
public class Timer2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final TimerTask2 task;

    public Timer2(long delayMillis, TimerTask2 task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void start() {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
