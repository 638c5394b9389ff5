package facebook.bridge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.facebook.FacebookActivityHandler;
import app.facebook.FacebookInitDealer;

import com.talvilin.android_facebook_lib.FaceBookShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        if (!FacebookInitDealer.initialized) {
            callback.onFailure(60102, "初始化失败");
            return;
        }
        // Storage permission is checked before the data is parsed. A missing img_path is therefore
        // only reported once permission is held.
        int hasWriteExternalStoragePermission = FacebookInitDealer.activity.getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Remember the request while storage permission is asked for
            FacebookActivityHandler.pendingCallback = callback;
            // Only one pending request is kept in these static fields. A second call during the
            // permission prompt overwrites the first request's data and callback.
            FacebookActivityHandler.pendingData = data;
            FacebookActivityHandler.shareImagePending = true;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The permission result is matched by this request code. That is where the stored data
            // can be handled again.
            ActivityCompat.requestPermissions(FacebookInitDealer.activity, permissions, FacebookActivityHandler.permissionRequestCode);
            return;
        }
        String pathToImg;
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("img_path")) {
                callback.onFailure(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            pathToImg = json.getString("img_path");
            Intent shareIntent = new Intent();
            shareIntent.setClass(FacebookInitDealer.activity, FaceBookShareActivity.class);
            FacebookInitDealer.activity.startActivity(shareIntent);
            // The photo path and callback are handed to the share activity through static fields,
            // not Intent extras. Any later share call replaces them.
            FaceBookShareActivity.hasPendingPhoto = true;
            FaceBookShareActivity.pendingPhotoUrl = pathToImg;
            FaceBookShareActivity.callback = callback;

        } catch (JSONException e) {
            // shareImg and shareLink both fail with 60107. Only the message prefix tells them
            // apart.
            callback.onFailure(60107, "shareImg, e.getMessage()=" + e.getMessage());
        }
    }

    @Override
    public String getModule() {
        return "facebook";
    }

    @Override
    public String getAction() {
        return "shareImg";
    }
}
