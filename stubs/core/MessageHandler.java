// Stand-in for the push SDK's custom message module: a message (content, msg_id, extras) goes to the app's receiver; ids are kept until acked or cleared.
package core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler {
    private static final MessageHandler instance = new MessageHandler();
    public final List<String> pendingIds = new ArrayList<>();
    public Bundle lastEvent;

    public static MessageHandler getInstance() {
        return instance;
    }

    public void onMessage(Context context, Bundle data) {
        CustomMessage message = new CustomMessage(data.getString("msg_id"), data.getString("content"), data.getString("extras"));
        pendingIds.add(message.getMsgId());
        PushInterface.deliver(context, receiver -> receiver.onCustomMessage(context, message));
    }

    public void onMessageAck(Context context, Bundle data) {
        pendingIds.remove(data.getString("msg_id"));
    }

    public void onEvent(Context context, Bundle data) {
        lastEvent = data;
    }

    public void onLocalEvent(Context context, Bundle data) {
        lastEvent = data;
    }

    public void onUpdate(Context context, Bundle data) {
        lastEvent = data;
    }

    public void clear(Context context) {
        pendingIds.clear();
    }

    public void reset(Context context) {
        pendingIds.clear();
        lastEvent = null;
    }
}
