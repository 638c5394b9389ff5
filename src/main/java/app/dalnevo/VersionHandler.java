/*
 * Returns the version numbers of the component named by the message's "tag" as a JSON string. A
 * missing tag reports 10102, and an unknown tag reports 20101 with the tag itself as message. A
 * failure building the result reports 10101, and any other failure reports 10100.
 */
package app.dalnevo;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.component.ComponentManager;
import app.support.VersionedComponent;

/**
 * 获取组件版本
 */
public class VersionHandler extends BridgeHandler {

    @Override
    public void handle(String msg, BridgeCallback callback) {
        try {
            JSONObject msgJSON = new JSONObject(msg);

            if (!msgJSON.has("tag")) {
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String component_id = msgJSON.getString("tag");
            VersionedComponent component = ComponentManager.getInstance().getComponent(component_id);

            if (component == null) {
                callback.error(20101, component_id);
                return;
            }

            int major = component.getMajor();
            int minor = component.getMinor();
            // getPatch fills "buildV" and getBuild fills "fixV". So major 1, minor 2, patch 3 and
            // build 4 yield {"majorV":1,"minorV":2,"buildV":3,"fixV":4}.
            int build = component.getPatch();
            int rev = component.getBuild();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("majorV", major);
                jsonObject.put("minorV", minor);
                jsonObject.put("buildV", build);
                jsonObject.put("fixV", rev);
                callback.success(String.valueOf(jsonObject));
            } catch (Exception e) {
                // Catches failures of the JSON puts and of the success call; the outer catch takes
                // parse errors.
                callback.error(10101, msg + '\n' + e.getMessage());
            }
        } catch (Exception e) {
            callback.error(10100, msg + '\n' + e.getMessage());
        }
    }


    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "version";
    }
}
