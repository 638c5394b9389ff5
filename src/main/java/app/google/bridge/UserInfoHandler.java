/*
 * Handles userInfo by starting Google sign-in, unless GoogleModule reports no valid server client
 * id, in which case it fails at once with 50205.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.google.GoogleModule;
import app.google.GoogleSignInHandler;
import app.google.GoogleSignInManager;

/**
 * 登录相关消息处理器
 *   1、登录
 */
public class UserInfoHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "userInfo";
    }

    @Override
    public String getModule() {
        return "google";
    }

    // 发起Google的登录
    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        if (!GoogleModule.serverClientIdValid) {
            // 未配置Google客户端id
            _callback.commitFail(50205,
                    "未配置google客户端id");
            return;
        }
        // The callback is stored before signIn so the sign-in result can reach it, and the waiting
        // flag on GoogleSignInHandler is set afterwards.
        GoogleSignInManager.loginCallback = _callback;
        GoogleSignInManager.signIn();
        GoogleSignInHandler.waitingForSignIn = true;
    }
}
