/*
 * Handles the google module's appReview bridge action by storing the callback on
 * GoogleSignInManager and asking it to request an in-app review.
 */
package app.google.bridge;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.google.GoogleSignInManager;

/**
 * 应用评价消息处理器
 *   1、访问好评
 */
public class AppReviewHandler extends BridgeHandler {

    @Override
    public String getAction() {
        return "appReview";
    }

    @Override
    public String getModule() {
        return "google";
    }

    // 访问好评
    @Override
    public void handle(String _msg, BridgeCallback _callback) {
        try {
            // The callback is stored before the request so the review result can be reported
            // later; any exception fails it with 10100.
            GoogleSignInManager.reviewCallback = _callback;
            GoogleSignInManager.requestAppReview();
        } catch (Exception e) {
            e.printStackTrace();
            _callback.commitFail(10100,
                    "\n" + e.getMessage());
        }
    }
}
