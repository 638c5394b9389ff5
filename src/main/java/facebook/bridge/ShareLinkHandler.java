package facebook.bridge;

import android.content.Intent;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.facebook.FacebookInitDealer;

import com.talvilin.android_facebook_lib.FaceBookShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        if (!FacebookInitDealer.initialized) {
            callback.onFailure(60102, "初始化失败");
            return;
        }
        // Unlike image sharing, no storage permission is requested before a link is shared.
        String link;
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("link")) {
                callback.onFailure(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            link = json.getString("link");
            Intent shareIntent = new Intent();
            shareIntent.setClass(FacebookInitDealer.activity, FaceBookShareActivity.class);
            FacebookInitDealer.activity.startActivity(shareIntent);
            // The link and callback reach the share activity through static fields, not Intent
            // extras. A later share call replaces them, including a pending image.
            FaceBookShareActivity.hasPendingUrl = true;
            FaceBookShareActivity.pendingUrl = link;
            FaceBookShareActivity.callback = callback;

        } catch (JSONException e) {
            callback.onFailure(60107, "shareLink, e.getMessage()=" + e.getMessage());
        }

    }

    @Override
    public String getModule() {
        return "facebook";
    }

    @Override
    public String getAction() {
        return "shareLink";
    }
}
