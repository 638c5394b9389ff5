/*
 * Callback that receives one analytics event as a name plus its parameter Bundle.
 */
package app.analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsEventListener {
    public void onAnalyticsEvent(@NonNull String eventName, @NonNull Bundle body);
}
