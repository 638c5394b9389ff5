/*
 * Static wrapper that sends purchase events and custom events to the Facebook AppEventsLogger;
 * initLogger must run first, otherwise each call logs an error and drops the event.
 */
package app.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventLogger {

    public static AppEventsLogger logger = null;

    public static void initLogger(Activity activity) {
        logger = AppEventsLogger.newLogger(activity);
    }

    public static void logPurchase(Double amount, String currencyCode) {
        if (logger == null) {
            Log.e("FaceBookEvent", "purchaseEvent: logger=" + logger);
            return;
        }
        // Currency.getInstance throws IllegalArgumentException when the code is not a known ISO
        // 4217 code, and nothing here catches it.
        Currency currency = Currency.getInstance(currencyCode);
        logger.logPurchase(BigDecimal.valueOf(amount.doubleValue()), currency);
    }

    public static void logCustomEvent(String eventName, Bundle bundle) {
        if (logger == null) {
            Log.e("FaceBookEvent", "customEvent: logger=" + logger);
            return;
        }
        logger.logEvent(eventName, bundle);
    }
}
