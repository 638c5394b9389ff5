package sdk.phpapi;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.support.Logger;

/**
 * Keeps server time in seconds. The heartbeat sets it, and it is then advanced locally.
 */
public class TimeManager {

    private static long serverTime = 0;
    private static Timer timer;

    // Advances the stored server time by one second every second
    private static void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Under the same lock as setServerTime, so a new value is never overwritten.
                synchronized (TimeManager.class) {
                    serverTime += 1;
                }
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    public static long getServerTime() {
        long back = serverTime;
        // A value of 0 means the time was never set, so local time in seconds is returned instead.
        if (back == 0) {
            back = (new Date().getTime()) / 1000;
            Logger.logError("MJSDK_TimeManager", "curTime == 0, 返回本地时间 :" + back);
        }
        return back;
    }

    public static synchronized void setServerTime(long serverTime) {
        TimeManager.serverTime = serverTime;
        // Only the first call starts the timer. Later calls just replace the value that the timer
        // keeps advancing.
        if (timer != null) {
            return;
        }
        startTimer();
    }
}
