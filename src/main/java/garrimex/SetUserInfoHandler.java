/*
 * Handles the garrimex setUserInfo bridge request. Once GarriMex is initialized, it parses params
 * as a JSON object, reads the three required user fields plus the optional customData and
 * userTags, and pushes a built UserConfig to GarriMex before answering success. A JSONException
 * thrown while parsing or reading answers error 10100 with the exception text.
 */
package garrimex;

import app.garrimex.GarriMexManager;
import bridge.BridgeCallback;
import bridge.BridgeHandler;

import net.garrimex.config.UserConfig;
import net.garrimex.init.GarriMexSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfoHandler extends BridgeHandler {
    @Override
    public void handle(String params, BridgeCallback callback) {
        // 80102 means GarriMex is not initialized yet.
        if(!GarriMexManager.initialized) {
            callback.onError(80102, "GarrimexActivity.isInit=" + GarriMexManager.initialized);
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject(params);
            // All three keys are required; any missing key answers 10102 before GarriMex is touched.
            if (!jsonParams.has("user_name") || !jsonParams.has("user_id") || !jsonParams.has("server_id")) {
                callback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String user_name = jsonParams.getString("user_name");
            String user_id = jsonParams.getString("user_id");
            String server_id = jsonParams.getString("server_id");
            // Defaults to an empty string, so the builder always receives a customData value; for
            // example, {"user_name":"a","user_id":"1","server_id":"s1"} sends "".
            String custom_data = "";
            if (jsonParams.has("customData")) {
                custom_data = jsonParams.getString("customData");
            }

            // The two branches differ only in setUserTags; without userTags the builder's tag
            // setter is never called.
            if (jsonParams.has("userTags")) {
                String userTags = jsonParams.getString("userTags");
                GarriMexSupport.updateUserInfo(
                    new UserConfig.Builder()
                        .setUserId(user_id)
                        .setUserName(user_name)
                        .setServerId(server_id)
                        .setUserTags(userTags)
                        .setCustomData(custom_data)
                        .build());
            } else {
                GarriMexSupport.updateUserInfo(
                    new UserConfig.Builder()
                        .setUserId(user_id)
                        .setUserName(user_name)
                        .setServerId(server_id)
                        .setCustomData(custom_data)
                        .build());
            }


            // Reached only if updateUserInfo returns normally; the JSON handler below does not
            // cover other exceptions.
            callback.onSuccess("设置成功");
        } catch (JSONException e) {
            e.printStackTrace();
            // 10100 covers unparsable params as well as key reads that fail, and it carries the
            // exception text as its message.
            callback.onError(10100, e.toString());
        }
    }

    @Override
    public String getModule() {
        return "garrimex";
    }

    @Override
    public String getAction() {
        return "setUserInfo";
    }
}
