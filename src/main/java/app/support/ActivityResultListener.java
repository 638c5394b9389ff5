/*
 * Callback pair that ActivityResultDispatcher invokes for results and notifications.
 */
package app.support;

import android.content.Intent;

public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onNotify();
}
