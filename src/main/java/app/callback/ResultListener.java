/*
 * Callback that receives a named event together with its event data.
 */
package app.callback;

import androidx.annotation.NonNull;

import framework.EventData;

public interface ResultListener {
    public void onEvent(@NonNull String eventName, @NonNull EventData eventData);
}
