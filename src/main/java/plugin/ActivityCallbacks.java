/*
 * Lets a host forward activity events to a component. bindActivity attaches an exclusive app
 * component with its lifecycle, and unbindActivity releases it. In between, results, permissions,
 * intents, state saving, resume and user-leave hints are passed through.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

public interface ActivityCallbacks {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestoreState(Bundle savedInstanceState);

    void onSaveState(@NonNull Bundle outState);

    void onUserLeaveHint();

    void onNewIntent(@NonNull Intent intent);

    void bindActivity(@NonNull io.flutter.embedding.android.ExclusiveAppComponent<Activity> activity,@NonNull Lifecycle lifecycle);

    void unbindActivity();

    void onResume();

    boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
