// Stand-in for the push SDK's interface: start, getRegistrationId() (the registration id), tag operations; keeps the id and the tags in preferences and answers through the app's receiver.
package core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import app.push.PushReceiver;
import config.ActionPrefix;
import base.MessageReceiver;
import util.PushUtils;

public class PushInterface {
    /** Code of a tag operation with an empty or longer than 40 characters tag. */
    public static final int INVALID_TAG = 6002;

    /** Registers on the first start, starts the app's service and connects. */
    public static void init(Context context) {
        if (!prefs(context).contains("regid")) {
            prefs(context).edit().putString("regid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        PushUtils.router = new PushReceiver();
        Intent service = new Intent(ActionPrefix.getPrefix() + "SERVICE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(service, 0)) {
            context.startService(new Intent().setClassName(context, info.serviceInfo.name));
        }
        PushUtils.send(context, 1994, null);
    }

    /** The registration id, empty before the first start. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regid", "");
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
        all.addAll(tags);
        answer(context, sequence, tags, all);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
        all.removeAll(tags);
        answer(context, sequence, tags, all);
    }

    public static void cleanTags(Context context, int sequence) {
        answer(context, sequence, new HashSet<>(), new HashSet<>());
    }

    public static void getAllTags(Context context, int sequence) {
        Set<String> all = prefs(context).getStringSet("tags", new HashSet<>());
        answer(context, sequence, all, all);
    }

    /** Keeps the new tag set unless a tag is invalid, and answers the operation's tags. */
    private static void answer(final Context context, int sequence, Set<String> tags, Set<String> all) {
        int code = 0;
        for (String tag : tags) {
            if (tag.isEmpty() || tag.length() > 40) {
                code = INVALID_TAG;
            }
        }
        if (code == 0) {
            prefs(context).edit().putStringSet("tags", all).apply();
        }
        final TagMessage result = new TagMessage(sequence, code, tags.toArray(new String[0]));
        deliver(context, receiver -> receiver.onTagMessage(context, result));
    }

    /** Calls the app's receiver, found through its manifest entry, on the main thread. */
    public static void deliver(Context context, Consumer<MessageReceiver> call) {
        Intent intent = new Intent(ActionPrefix.getPrefix() + "RECEIVER").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                MessageReceiver receiver = (MessageReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
                new Handler(Looper.getMainLooper()).post(() -> call.accept(receiver));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }
}
