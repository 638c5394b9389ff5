package plugin;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import bc.m_2;
import bc.p_2;

/**
 * The attached activity plus registration of its permission, result and intent listeners.
 */
public interface ActivityBinding {

    void addPermissionsListener(@NonNull p_2 listener);

    void addActivityResultListener(@NonNull m_2 listener);

    void addNewIntentListener(@NonNull m_2 listener);

    void removePermissionsListener(@NonNull p_2 listener);

    @NonNull
    Activity getActivity();

    /**
     * Returned untyped; callers must cast it.
     */
    @NonNull
    Object getLifecycle();

    interface StateCallbacks {
        void onRestoreState(Bundle savedInstanceState);

        void onSaveState(@NonNull Bundle outState);
    }
}
