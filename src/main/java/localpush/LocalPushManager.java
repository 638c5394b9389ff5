/*
 * Schedules, shows and cancels local notifications for the app. schedulePush starts one
 * MainThreadTimer per push and stores it in the shared static timerMap under a fresh id. When a
 * timer fires, its task calls showNotification, which posts the notification and drops that id
 * from the map. cancelPush and cancelAll stop pending timers and report back through a
 * BridgeCallback. All state is static, so every caller shares one map, one id counter and one
 * channel id; createChannel adds a suffix to that channel id, and showNotification posts on
 * whatever value it holds at the time.
 */
package localpush;

import bridge.BridgeCallback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.support.AppUtils;
import app.support.ErrorReporter;
import app.support.Logger;

import push.telranix.TelraNixResIds;
import push.telranix.TelraNixSdk;

import timer.MainThreadTimer;
import timer.MainThreadTimerTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalPushManager {
	/**
	 * Pending timers keyed by push id; this stays null until the first schedulePush, so every
	 * reader checks for null first.
	 */
	public static Map<Integer, MainThreadTimer> timerMap;
	
	/**
	 * Last id handed out; schedulePush increments it before use, so the first push gets id 1001.
	 */
	public static int pushIdCounter = 1000;
	
	public static String channelId = "MJ";
	
	public static NotificationManagerCompat notificationManager;
	
	/** 
	 * desc：取消本地推送；
	 */
	public static void cancelAll(BridgeCallback callbackFunction) {
		// Before any push has been scheduled there is nothing to cancel, and this still counts as
		// success.
		if (timerMap == null) {
			callbackFunction.onSuccess("cancelAllLocalPush timerMap == null");
			return;
		}
		
		String pushIds = "";
		
		Iterator<Integer> keys = timerMap.keySet().iterator();
        // Collects the ids in the map's iteration order, each followed by ", ", so ids 1001 and
        // 1002 give "1001, 1002, " in some order in the success message.
        while(keys.hasNext()){
            int _pushId = keys.next();
            pushIds += _pushId + ", ";
            MainThreadTimer timer2 = timerMap.get(_pushId);
			timer2.cancel();
        }
        
        // Replacing the map empties it without modifying the key set the loop just iterated; later
        // schedulePush calls fill the new map.
        timerMap = null;
        timerMap = new HashMap<>();
        
        Logger.logError("LocalPushMgr", "timerMap.size()=" + timerMap.size());
		
		callbackFunction.onSuccess("cancelAllLocalPush suc. pushIds: " + pushIds);
	}
	
	/** 
	 * desc：取消本地推送；
	 */
	public static void cancelPush(int pushId, BridgeCallback callbackFunction) {
		if (timerMap == null) {
			callbackFunction.onSuccess("cancelLocalPush timerMap == null");
			return;
		}
		
		// An unknown id is reported as error 80404, and that includes an id whose timer already
		// fired and was removed by showNotification.
		if (!timerMap.containsKey(pushId)) {
			callbackFunction.onError(80404, "找不到pushId：" + pushId);
			return;
		}
		
		MainThreadTimer timer2 = timerMap.get(pushId);
		timer2.cancel();
		timerMap.remove(pushId);
		callbackFunction.onSuccess("cancelLocalPush suc. pushId: " + pushId);
	}
	
	/** 
	 * desc：判断是否已开启通知权限；
	 */
	public static boolean hasPermission() {
		try {
			// Any exception here is logged, and the method then returns false.
			NotificationManagerCompat manager = NotificationManagerCompat.from(TelraNixSdk.activity);
			return manager.areNotificationsEnabled();
		}catch (Exception e) {
			Logger.logError("LocalPushMgr", "checkPermission-->" + e.getMessage());
		}
		return false;
	}
	
	/** 
	 * desc：创建通知频道；
	 */
	public static void createChannel() {
		// Each call appends another suffix; after one call the id is "MJ_" followed by the package
		// name. This runs on every API level, so showNotification uses the suffixed id even where
		// no channel is created.
		channelId += "_" + AppUtils.getAppPackageName(TelraNixSdk.activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Logger.logError("LocalPushMgr", "createNotificationChannel");
			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library
			
			CharSequence name = TelraNixSdk.activity.getString(TelraNixResIds.channelNameId);
			String description = TelraNixSdk.activity.getString(TelraNixResIds.channelDescriptionId);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(channelId, name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = TelraNixSdk.activity.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
        }
	}
	
	/** 
	 * desc：安排本地推送；
	 */
	public static void schedulePush(final String contentTitle, final String subText, final String contentText, int delayTime, final BridgeCallback callbackFunction) {
		Logger.logError("LocalPushMgr", "contentTitle: " + contentTitle + ", contentText: " + contentText + ", subText: " + subText + ", delayTime: " + delayTime);
		
		// The counter is incremented first and then copied into a final local, so the anonymous
		// task captures this push's id even after the shared counter moves on.
		pushIdCounter++;
		// the id of this push, kept for when its timer fires
		final int pushId = pushIdCounter;
		
		// delayTime is in seconds, and the timer is given milliseconds, so 5 becomes 5000.
		MainThreadTimer timer2 = new MainThreadTimer(delayTime * 1000, new MainThreadTimerTask() {
			@Override
			public void run() {
				try {
					showNotification(contentTitle, subText, contentText, pushId);
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions from posting are reported with code 11102 instead of escaping the
					// timer task.
					ErrorReporter.getInstance().reportError(11102, "exception.getMessage(): " + e.getMessage());
				}
			}
		});
		
		if (timerMap == null) {
			timerMap = new HashMap<>();
		}
		
		timer2.start();
		// The key is the counter's current value, which equals pushId here; the same id goes back
		// to the caller as a string for a later cancelPush.
		timerMap.put(pushIdCounter, timer2);
		
		callbackFunction.onSuccess(String.valueOf(pushIdCounter));
	}
	
	/** 
	 * desc：立即展示本地推送；
	 */
	public static void showNotification(String contentTitle, String subText, String contentText, int pushId) {
		Logger.logError("LocalPushMgr", "contentTitle: " + contentTitle + ", contentText: " + contentText + ", subText: " + subText + ", pushId: " + pushId + ", CHANNEL_ID: " + channelId);
		Context context = TelraNixSdk.activity;
		// Looks up a drawable named notification_icon in the app's own package; getIdentifier
		// returns 0 when no such resource exists.
		int appiconId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
        Logger.logError("LocalPushMgr", "appiconId: " + appiconId);
        
		Intent intent = TelraNixSdk.activity.getPackageManager().getLaunchIntentForPackage(TelraNixSdk.activity.getPackageName());

        // Tapping the notification launches the app's launch intent; request code 0 is used for
        // every push.
        PendingIntent pendingIntent = PendingIntent.getActivity(TelraNixSdk.activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(TelraNixSdk.activity, channelId)
	    .setSmallIcon(appiconId)
	    .setContentTitle(contentTitle)
	    .setContentText(contentText)
	    .setSubText(subText)
	    .setContentIntent(pendingIntent)
	    .setAutoCancel(true)
	    .setPriority(0);
		
		// The manager is created lazily on the first notification and reused after that.
		if (notificationManager == null) {
			notificationManager = NotificationManagerCompat.from(TelraNixSdk.activity);
		}
		
	    // Display the notification
	    notificationManager.notify(pushId, builder.build());

		// Drops the fired timer so cancel calls no longer find it; nothing to drop before the
		// first schedule.
		if (timerMap != null) {
			timerMap.remove(pushId);
		}
	}
	
}
