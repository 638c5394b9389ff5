package telranix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import bridge.BridgeCallback;

/**
 * The four tag operations (add, delete, clean, get): each has the sequence its SDK call is made
 * with and the callback that waits for the result, which comes back through UserReceiver.onTagMessage.
 */
public class TagOperations {
    public static int firstSequence = 1;
    public static int secondSequence = 2;
    public static int thirdSequence = 3;
    public static int fourthSequence = 4;

    public static BridgeCallback firstCallback;
    public static BridgeCallback secondCallback;
    public static BridgeCallback thirdCallback;
    public static BridgeCallback fourthCallback;

    /**
     * The answer of a tag operation: {"tags": [...]}.
     */
    public static JSONObject toResultJson(String[] tags) {
        JSONObject result = new JSONObject();
        try {
            result.put("tags", new JSONArray(Arrays.asList(tags)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
