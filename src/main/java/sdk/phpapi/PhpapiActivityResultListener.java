/*
 * Listener that SdkInitializer adds to ActivityResultDispatcher; activity results are only logged,
 * while each onNotify logs and asks CommonApi to sync the server time.
 */
package sdk.phpapi;

import android.content.Intent;

import app.support.ActivityResultListener;
import app.support.Logger;
import app.sdk.CommonApi;

public class PhpapiActivityResultListener implements ActivityResultListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("MJSDK_PhpapiCommonLib_Activity_Result", "onActivityResult");
    }

    @Override
    public void onNotify() {
        Logger.logError("MJSDK_PhpapiCommonLib_Activity_Result", "onResume");
        CommonApi.syncServerTime();
    }
}
