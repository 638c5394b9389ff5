/*
 * Reports which components are supported for the "mj"/"componentInfo" bridge action by putting the
 * ComponentManager singleton's statusList under the key "component" and returning it as JSON text.
 * Any exception is reported as error 10100 with the message appended.
 */
package app.dalnevo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.component.ComponentManager;

public class ComponentInfoHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "mj";
    }

    @Override
    public String getAction() {
        return "componentInfo";
    }

    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        try {
            Map<String, Object> componentMap = new HashMap<String, Object>();
            //返回所有组件支持状态
            componentMap.put("component", ComponentManager.getInstance().statusList);
            mCallback.onSuccess(new JSONObject(componentMap).toString());
        } catch (Exception e) {
            mCallback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
