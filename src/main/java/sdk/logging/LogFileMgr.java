/*
 * Buffers timestamped log lines in memory, and a Timer thread writes them every 3 seconds into one
 * file per instance, named from its creation time. init must run first, because it sets the
 * context and file name and starts the timer. On the first non-empty flush, the file name is added
 * to a hyphen-joined list kept in SharedPreferences, and files for older names are deleted. log
 * and the timer task lock the same monitor, so lines added by log cannot interleave with a flush.
 */
package sdk.logging;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.support.AppUtils;
import app.support.Logger;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LogFileMgr {
    private Context context = null;
    private boolean debugMode = false;
    private String logFileName = null;
    /**
     * Becomes true on the first flush, so the name list is updated once per instance.
     */
    private boolean namesFlushed = false;
    /**
     * Holds the lines collected by log since the last flush; an empty value means there is nothing
     * to write.
     */
    private String pendingLog = "";
    private Timer timer = null;
    private TimerTask flushTask = null;

    /**
     * Takes the full name list, including the current file. With more than three names it deletes
     * the files for the first length-3 names and stores every name but the first; for example,
     * a-b-c-d deletes a and stores b-c-d. With three or fewer names the list is stored as is.
     */
    private void rotateLogFiles(String spLogNames) {
        String spLogNames2 = "";

        if (spLogNames.equals("")){
            Logger.logError("LogFileMgr", "spLogNames为空字符串");
            return;
        }
        String[] logNames = spLogNames.split("-");
        // spLogNames: mjsdkreleaselog1659778103179.txt-mjsdkreleaselog1659778106181.txt
        Logger.logError("LogFileMgr", "logNames.length=" + logNames.length);

        if (logNames.length > 3) {
            String strFilePath = context.getExternalFilesDir(null).toString();;
            for (int i = 0; i < logNames.length - 3; i++) {
                FileSaveUtil.deleteFile(strFilePath, logNames[i]);
            }
            for (int i = 1; i < logNames.length; i++) {
                if (i ==  logNames.length - 1) {
                    spLogNames2 += logNames[i];
                } else {
                    spLogNames2 += logNames[i] + "-";
                }
            }
            SharedPreferencesMgr.putLogNames(context, spLogNames2, debugMode);
        } else {
            SharedPreferencesMgr.putLogNames(context, spLogNames, debugMode);
        }
    }

    private void startTimer() {
        timer = new Timer();
        flushTask = new TimerTask() {
            @Override
            public void run() {
                // The write and the reset hold the lock that log() takes, so no line is lost between them.
                synchronized (LogFileMgr.this) {
                    try {
                        if (pendingLog.equals("")) {
                            return;
                        }
                        flushLogs();
                        pendingLog = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        timer.schedule(flushTask, 3000, 3000); //延时3s后执行,循环时间3s
    }

    private void flushLogs() {
        if (!namesFlushed) {
            // This is set before the rotation runs, so an exception there is not retried on later
            // flushes.
            namesFlushed = true;
            String spLogNames;
            String tmpStr = SharedPreferencesMgr.getLogNames(context, debugMode);
            if (tmpStr.equals("")) {
                spLogNames = logFileName;
            } else {
                spLogNames = tmpStr + "-" + logFileName;
            }

            Logger.logError("LogFileMgr", "spLogNames: " + spLogNames);
            rotateLogFiles(spLogNames);
        }
        FileSaveUtil.writeFile(context, this.logFileName, pendingLog);
    }

    public synchronized void log(String msg) {
        Date d = new Date();
        // Timestamps are whole seconds since the epoch.
        long currtimestamp = d.getTime() / 1000;
        pendingLog += currtimestamp + ": " + msg + "\n";
    }

    public void init(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;

        if (debugMode) {
            // Debug and release sessions use different file prefixes and separate stored name
            // lists.
            this.logFileName = "mjsdklog" + (new Date()).getTime() + ".txt";

            // 6.0以上需要申请文件写权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && context.getApplicationContext().checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // The request runs only on API 23 or higher when both permissions are missing, and
              // it needs context to be an Activity or the cast throws.
              Logger.logError("LogFileMgr", "申请WRITE_EXTERNAL_STORAGE、READ_EXTERNAL_STORAGE权限");
              String permissions[] = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
                AppUtils.requestPermissions((Activity)context, permissions, 125);
            }
        } else {
            this.logFileName = "mjsdkreleaselog" + (new Date()).getTime() + ".txt";
        }

        startTimer();
    }
}
