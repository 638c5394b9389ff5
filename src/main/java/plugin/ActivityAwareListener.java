/*
 * Callbacks for a component that follows an activity through attach, config-change detach,
 * reattach and final detach.
 */
package plugin;

import androidx.annotation.NonNull;

public interface ActivityAwareListener {
    void onReattachedToActivity(@NonNull ActivityBinding binding);
    void onDetachedForConfigChanges();
    void onAttachedToActivity(@NonNull ActivityBinding binding);
    void onDetachedFromActivity();
}
