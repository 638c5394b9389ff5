/*
 * Exposes the current activity to plugins. Listeners for permission results, activity results and
 * new intents can be registered, and the activity and its lifecycle object can be retrieved.
 * StateCallbacks lets a listener save and restore instance state.
 */
package plugin;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityBinding {

    void addPermissionsListener(@NonNull PluginRegistry.RequestPermissionsResultListener listener);

    void addActivityResultListener(@NonNull PluginRegistry.ActivityResultListener listener);

    void addNewIntentListener(@NonNull PluginRegistry.ActivityResultListener listener);

    void removePermissionsListener(@NonNull PluginRegistry.RequestPermissionsResultListener listener);

    @NonNull
    Activity getActivity();

    @NonNull
    Object getLifecycle();

    interface StateCallbacks {
        void onRestoreState(Bundle savedInstanceState);

        void onSaveState(@NonNull Bundle outState);
    }
}
