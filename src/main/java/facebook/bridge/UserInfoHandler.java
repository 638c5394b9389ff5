package facebook.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.facebook.FacebookInitDealer;
import app.facebook.FacebookLoginHelper;
import app.facebook.FacebookActivityHandler;

import com.facebook.login.LoginResult;

import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler extends BridgeHandler {
    /**
     * This is a single static slot. A second userInfo call before login finishes replaces the
     * callback, so the first caller gets no reply.
     */
    private static BridgeCallback callback;

    @Override
    public void handle(String data, BridgeCallback responseCallback) {
        if (!FacebookInitDealer.initialized) {
            responseCallback.onFailure(60102, "初始化失败");
            return;
        }

        callback = responseCallback;
        // The flag is set before logIn starts so the login result can be recognised when it
        // arrives.
        FacebookActivityHandler.loginInProgress = true;
        FacebookLoginHelper.logIn();
    }

    @Override
    public String getModule() {
        return "facebook";
    }

    @Override
    public String getAction() {
        return "userInfo";
    }

    /**
     * onCancel, onError and onSuccess must only run after handle has stored a callback. Until then
     * callback is null.
     */
    public static void onCancel() {
        callback.onFailure(60104, "取消登录");
    }

    public static void onError(FacebookException error) {
        callback.onFailure(60104, "onError=" + error.toString());
    }

    public static void onSuccess(LoginResult result) {
        try {
            JSONObject json = new JSONObject();
            json.put("accessToken", result.getAccessToken().getToken());
            json.put("userID", result.getAccessToken().getUserId());
            // The reply has the form {"accessToken":"...","userID":"..."}. Every failure in this
            // class uses 60104.
            callback.onSuccess(String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(60104, "拼凑返回数据 err: " + e.getMessage());
        }
    }

}
