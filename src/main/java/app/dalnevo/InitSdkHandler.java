/*
 * Runs third-party SDK setup once per handler instance for the "mj"/"initSDK" bridge action. The
 * first call marks the handler initialized, asks the ComponentManager singleton to initialize
 * third-party SDKs, and replies only after a two-second wait. Later calls reply success at once
 * without initializing again.
 */
package app.dalnevo;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.component.ComponentManager;
import app.support.Logger;

public class InitSdkHandler extends BridgeHandler {
    private boolean initialized = false;

    @Override
    public String getModule() {
        return "mj";
    }

    @Override
    public String getAction() {
        return "initSDK";
    }

    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        try {
            if (initialized) {
                Logger.logError("MJSDK_BasicLib_Msg_mj_initSDK", "已经初始化过了,isInit=" + initialized);
                mCallback.onSuccess("已经初始化过了,isInit=" + initialized);
                return;
            }

            // Set before the SDK call, so even if initThirdSdk throws, later calls report
            // initialized and do not retry.
            initialized = true;
            Logger.logError("MJSDK_BasicLib_Msg_mj_initSDK", "-----mj-initSDK------");
            ComponentManager.getInstance().initThirdSdk();

            long timeMills = 2000;
            Logger.logError("MJSDK_BasicLib_Msg_mj_initSDK", "延迟" + timeMills / 1000 + "秒执行回执");
            // Blocks the calling thread for 2000 ms; the log line above prints 2000 / 1000, i.e. 2
            // seconds.
            Thread.sleep(timeMills);

            Logger.logError("MJSDK_BasicLib_Msg_mj_initSDK", "执行回执");
            mCallback.onSuccess("调用mj_initSDK接口");

        } catch (Exception e) {
            mCallback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
