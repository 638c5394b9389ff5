/*
 * Turns the lifecycle object exposed by an ActivityBinding into an androidx Lifecycle by casting
 * it to Flutter's HiddenLifecycleReference and unwrapping it.
 */
package flutter.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import plugin.ActivityBinding;

public class LifecycleHelper {
    @NonNull
    public static Lifecycle getActivityLifecycle(@NonNull ActivityBinding actBind) {
        
        HiddenLifecycleReference ref = (HiddenLifecycleReference) (actBind.getLifecycle());
        
        return ref.getLifecycle();
    }
}
