/*
 * Handles the garrimex updateLan bridge request. It rejects with 80102 before initialization and
 * requires a lan key in the JSON params, answering 10102 if the key is missing. It passes that
 * string to GarriMex as the SDK language and then answers success; JSON errors return 10100.
 */
package garrimex;

import app.garrimex.GarriMexManager;
import bridge.BridgeCallback;
import bridge.BridgeHandler;

import net.garrimex.init.GarriMexSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLanHandler extends BridgeHandler {
    @Override
    public void handle(String params, BridgeCallback callback) {
        if (!GarriMexManager.initialized) {
            callback.onError(80102, "GarrimexActivity.isInit=" + GarriMexManager.initialized);
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject(params);
            if (!jsonParams.has("lan")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String lan = jsonParams.getString("lan");
            // The value is forwarded without checks, so any string, including an empty one,
            // reaches updateSDKLanguage.
            GarriMexSupport.updateSDKLanguage(lan);
            callback.onSuccess("切换成功");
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
        return "updateLan";
    }
}
