// Stand-in for the Facebook SDK's AppEventsLogger (not served as a jar): records the events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Each logged event as "name params", in order. */
    public final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        events.add("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
    }
}
