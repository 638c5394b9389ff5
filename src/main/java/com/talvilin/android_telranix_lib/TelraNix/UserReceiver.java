/*
 * Receives push-channel events, logs each one, and relays some of them to CommonLib.notifyMessage
 * under the "telraNix" key. Connection changes and custom messages are packed and forwarded
 * straight away on the calling thread. A clicked notification is packed into JSON and handed to a
 * background Runnable, which forwards it five seconds later. Tag replies are matched by sequence
 * number against the sequences TagOperations holds for its add, delete, clean and get requests,
 * and the result goes to the callback stored in TagOperations at the moment the reply arrives.
 */
package com.talvilin.android_telranix_lib.TelraNix;

import android.content.Context;
import android.util.Log;

import base.MessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ErrorReporter;
import common.CommonLib;
import telranix.TagOperations;

import core.PushInterface;

import core.CustomMessage;
import core.NotificationMessage;
import core.PlatformTokenMessage;
import core.TagMessage;

public class UserReceiver extends MessageReceiver {
  @Override
  public void onConnectState(Context context, boolean connected) {
    Log.i("UserReceiver", "onConnectState:" + connected);
    // The registration id is logged only when connected, but the status is always forwarded, as
    // the string "true" or "false".
    if (connected) {
      Log.i("UserReceiver", "registrationId:" + PushInterface.getRegistrationId(context));
    }
    CommonLib.notifyMessage("telraNix", "onConnectStatus", String.valueOf(connected));
  }

  @Override
  public void onCustomMessage(Context context, CustomMessage customMessage) {
    Log.i("UserReceiver", "onCustomMessage:" + customMessage.toString());
    JSONObject dicInfo = new JSONObject();
    // If put throws a JSONException, it is only printed, and whatever fields were put before the
    // failure are still forwarded below.
    try {
      dicInfo.put("content", customMessage.getContent());
      dicInfo.put("_j_msgid", customMessage.getMsgId());
      dicInfo.put("extras", customMessage.getExtras());
    } catch (JSONException error) {
      error.printStackTrace();
    }
    CommonLib.notifyMessage("telraNix", "customInfo", dicInfo.toString());
  }

  @Override
  public void onNotificationArrived(Context context, NotificationMessage notification) {
    Log.i("UserReceiver", "onNotificationArrived:" + notification.toString());
  }

  @Override
  public void onNotificationClicked(Context context, NotificationMessage notification) {
    Log.i("UserReceiver", "onNotificationClicked:" + notification.toString());
    JSONObject dicInfo = new JSONObject();
    try {
      dicInfo.put("content", notification.getContent());
      dicInfo.put("title", notification.getTitle());
      // The forwarded JSON always carries type 2 beside the content and title, e.g.
      // {"content":"...","title":"...","type":2}.
      dicInfo.put("type", 2);

      // A new thread is started for every click, so the five-second sleep in Mythread never blocks
      // this callback.
      Mythread mt = new Mythread(dicInfo);
      new Thread(mt).start();
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  @Override
  public void onNotificationDeleted(Context context, NotificationMessage notification) {
    Log.i("UserReceiver", "onNotificationDeleted:" + notification.toString());
  }

  @Override
  public void onNotificationStatus(Context context, boolean enabled) {
    Log.i("UserReceiver", "onNotificationStatus:" + enabled);
  }

  @Override
  public void onPlatformToken(Context context, PlatformTokenMessage tokenMessage) {
    Log.i("UserReceiver", "onPlatformToken:" + tokenMessage.toString());
  }

  @Override
  public void onTagMessage(Context context, TagMessage tagMessage) {
    Log.i("UserReceiver", "onTagMessage:" + tagMessage.toString());
    // The four checks are separate ifs, so a reply is compared with every stored sequence, and a
    // reply that matches none is ignored. Code 0 means success, and the tags are turned into JSON
    // by TagOperations.toResultJson. Any other code reports that operation's own failure number
    // together with the whole message text.
    if (tagMessage.getSequence() == TagOperations.addTagsSequence) {
      if (tagMessage.getCode() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.getTags());
        TagOperations.addTagsCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.addTagsCallback.onFailure(80406, tagMessage.toString());
      }
    }
    if (tagMessage.getSequence() == TagOperations.deleteTagsSequence) {
      if (tagMessage.getCode() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.getTags());
        TagOperations.deleteTagsCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.deleteTagsCallback.onFailure(80407, tagMessage.toString());
      }
    }
    if (tagMessage.getSequence() == TagOperations.cleanTagsSequence) {
      if (tagMessage.getCode() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.getTags());
        TagOperations.cleanTagsCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.cleanTagsCallback.onFailure(80408, tagMessage.toString());
      }
    }
    if (tagMessage.getSequence() == TagOperations.getTagsSequence) {
      if (tagMessage.getCode() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.getTags());
        TagOperations.getTagsCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.getTagsCallback.onFailure(80409, tagMessage.toString());
      }
    }
  }

  // Forwards the clicked notification after a 5 second delay
  private class Mythread implements Runnable {
    JSONObject dicInfo;
    public Mythread(JSONObject info) {  this.dicInfo = info;  }
    public void run() {
      try {
        // An interrupt during the sleep skips both the forward and the error report.
        Thread.sleep(5000);
        CommonLib.notifyMessage("telraNix", "notiInfo", dicInfo.toString());
        // The same JSON is also passed to ErrorReporter with code 11101, after it has been
        // forwarded.
        ErrorReporter.getInstance().reportError(11101, dicInfo.toString());
      } catch (InterruptedException error) {
        error.printStackTrace();
      }
    }
  }
}
