/*
 * Handles the garrimex showRPA bridge request. Once GarriMex is initialized, it reads the required
 * entranceId (10102 if missing) and an optional welcomeMsg from the JSON params, then asks
 * GarriMex to show that entrance. A non-empty welcome message selects the ApiConfig form;
 * otherwise the plain entranceId form is used. A JSON failure answers 10100.
 */
package garrimex;

import app.garrimex.GarriMexManager;
import app.support.Logger;
import bridge.BridgeCallback;
import bridge.BridgeHandler;

import net.garrimex.config.ApiConfig;
import net.garrimex.init.GarriMexSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRpaHandler extends BridgeHandler {
    @Override
    public void handle(String params, BridgeCallback callback) {
        // Rejects with 80102 until GarriMexManager reports initialized.
        if (!GarriMexManager.initialized) {
            callback.onError(80102, "GarrimexActivity.isInit=" + GarriMexManager.initialized);
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject(params);
            if (!jsonParams.has("entranceId")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String entranceId = jsonParams.getString("entranceId");
            // A missing welcomeMsg becomes "", so {"entranceId":"e1"} takes the else branch, just
            // as an explicit empty string does.
            String welcomeMsg = jsonParams.has("welcomeMsg") ? jsonParams.getString("welcomeMsg") : "";
            if (welcomeMsg != null && !welcomeMsg.equals("")) {
                // Both branches log at error level, which records which show path ran.
                Logger.logError("MJSDK_GarrimexLib_Msg_garrimex_showRPA", "welcomeMsg: " + welcomeMsg);
                GarriMexSupport.show(
                    new ApiConfig.Builder()
                        .setEntranceId(entranceId)
                        .setWelcomeMessage(welcomeMsg).build()
                );
            } else {
                Logger.logError("MJSDK_GarrimexLib_Msg_garrimex_showRPA", "GarriMexSupport.show");
                GarriMexSupport.show(entranceId);
            }

            // Success is reported right after show returns; nothing here checks whether the
            // entrance was actually displayed.
            callback.onSuccess("展示成功");
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(10100, e.toString());
        }
    }

    @Override
    public String getModule() {
        return "garrimex";
    }

    @Override
    public String getAction() {
        return "showRPA";
    }
}
