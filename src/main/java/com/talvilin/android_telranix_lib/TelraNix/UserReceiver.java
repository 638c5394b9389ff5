package com.talvilin.android_telranix_lib.TelraNix;

import android.content.Context;
import android.util.Log;

import m1.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ErrorReporter;
import common.CommonLib;
import telranix.TagOperations;

import v1.b_2;

import y1.f_2;
import y1.g_2;
import y1.h_2;

public class UserReceiver extends a_2 {
  @Override
  public void b(Context context, boolean connected) {
    Log.i("UserReceiver", "onConnectState:" + connected);
    if (connected) {
      Log.i("UserReceiver", "registrationId:" + b_2.b(context));
    }
    CommonLib.notifyMessage("telraNix", "onConnectStatus", String.valueOf(connected));
  }

  @Override
  public void c(Context context, y1.b_2 customMessage) {
    Log.i("UserReceiver", "onCustomMessage:" + customMessage.toString());
    JSONObject dicInfo = new JSONObject();
    try {
      dicInfo.put("content", customMessage.c());
      dicInfo.put("_j_msgid", customMessage.e());
      dicInfo.put("extras", customMessage.d());
    } catch (JSONException error) {
      error.printStackTrace();
    }
    CommonLib.notifyMessage("telraNix", "customInfo", dicInfo.toString());
  }

  @Override
  public void e(Context context, f_2 notification) {
    Log.i("UserReceiver", "onNotificationArrived:" + notification.toString());
  }

  @Override
  public void f(Context context, f_2 notification) {
    Log.i("UserReceiver", "onNotificationClicked:" + notification.toString());
    JSONObject dicInfo = new JSONObject();
    try {
      dicInfo.put("content", notification.i());
      dicInfo.put("title", notification.C());
      dicInfo.put("type", 2);

      Mythread mt = new Mythread(dicInfo);
      new Thread(mt).start();
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  @Override
  public void g(Context context, f_2 notification) {
    Log.i("UserReceiver", "onNotificationDeleted:" + notification.toString());
  }

  @Override
  public void h(Context context, boolean enabled) {
    Log.i("UserReceiver", "onNotificationStatus:" + enabled);
  }

  @Override
  public void j(Context context, g_2 tokenMessage) {
    Log.i("UserReceiver", "onPlatformToken:" + tokenMessage.toString());
  }

  @Override
  public void k(Context context, h_2 tagMessage) {
    Log.i("UserReceiver", "onTagMessage:" + tagMessage.toString());
    if (tagMessage.d() == TagOperations.firstSequence) {
      if (tagMessage.c() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.e());
        TagOperations.firstCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.firstCallback.onFailure(80406, tagMessage.toString());
      }
    }
    if (tagMessage.d() == TagOperations.secondSequence) {
      if (tagMessage.c() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.e());
        TagOperations.secondCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.secondCallback.onFailure(80407, tagMessage.toString());
      }
    }
    if (tagMessage.d() == TagOperations.thirdSequence) {
      if (tagMessage.c() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.e());
        TagOperations.thirdCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.thirdCallback.onFailure(80408, tagMessage.toString());
      }
    }
    if (tagMessage.d() == TagOperations.fourthSequence) {
      if (tagMessage.c() == 0) {
        JSONObject dicInfo = TagOperations.toResultJson(tagMessage.e());
        TagOperations.fourthCallback.onSuccess(dicInfo.toString());
      } else {
        TagOperations.fourthCallback.onFailure(80409, tagMessage.toString());
      }
    }
  }

  // Forwards the clicked notification after a 5 second delay
  private class Mythread implements Runnable {
    JSONObject dicInfo;
    public Mythread(JSONObject info) {  this.dicInfo = info;  }
    public void run() {
      try {
        Thread.sleep(5000);
        CommonLib.notifyMessage("telraNix", "notiInfo", dicInfo.toString());
        ErrorReporter.getInstance().reportError(11101, dicInfo.toString());
      } catch (InterruptedException error) {
        error.printStackTrace();
      }
    }
  }
}
