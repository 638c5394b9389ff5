package com.talvilin.android_facebook_lib;

import bridge.BridgeCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import app.facebook.FacebookRes;
import app.support.Logger;

import d2.j_2;
import d2.l_2;
import d2.n_2;

import h3.f_2;
import h3.s_2;
import h3.t_2;

import i3.a_2;

import org.jetbrains.annotations.NotNull;

public class FaceBookShareActivity extends Activity
{
    private static String[] permissions =
            new String[]{ "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    j_2 callbackManager;
    public static BridgeCallback logger;
    public static String pendingUrl = "";
    public static boolean hasPendingUrl = false;
    public static String pendingPhotoUrl = "";
    public static boolean hasPendingPhoto = false;

    private a_2 shareDialog;

    public void shareLink(String url)
    {
        Logger.logError("FaceBookShareActivity", "url=" + url);
        if (a_2.s(f_2.class))
        {
            f_2 content = new f_2.b_2()
                    .h(Uri.parse(url))
                    .r();

            shareDialog.j(content);
        } else
        {
            // The same code, 60107, is reported for every failure and for a cancel.
            logger.onError(60107, "FaceBookShareActivity, ShareDialog.canShow=false");
        }
    }

    public void sharePhoto(String urlPhoto)
    {
        Logger.logError("FaceBookShareActivity", "urlPhoto=" + urlPhoto);
        // The check is made against the photo content class.
        if (a_2.s(t_2.class))
        {
            Bitmap bmpPhoto = BitmapFactory.decodeFile(urlPhoto);
            s_2 photo = new s_2.b_2()
                    .o(bmpPhoto)
                    .i();
            t_2 content = new t_2.b_2()
                    .o(photo)
                    .q();

            shareDialog.j(content);
        } else
        {
            logger.onError(60107, "FaceBookShareActivity, ShareDialog.canShow=false");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the dialog's result to the callback manager; without this the callback
        // registered in onCreate never fires and the activity never finishes.
        callbackManager.a(requestCode, resultCode, data);
        Logger.logError("FaceBookShareActivity", "requestCode=" + requestCode + "resultCode=" + resultCode + "data=" + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(FacebookRes.loginLayoutId);
        this.callbackManager = j_2.a_2.a();
        // Each activity instance has its own dialog, released with the activity.
        shareDialog = new a_2(this);
        // Registered before the pending shares below start, so their outcome is reported through
        // the static logger.
        shareDialog.h(callbackManager, new l_2<f3.a_2>()
        {

            @Override
            public void onSuccess(f3.a_2 result)
            {
                Logger.logError("FaceBookShareActivity", "onSuccess");
                logger.onSuccess("FaceBookShareActivity, onSuccess");
                // Every outcome closes the activity, since it exists only to host one share.
                FaceBookShareActivity.this.finish();
            }

            @Override
            public void onCancel()
            {
                Logger.logError("FaceBookShareActivity", "onCancel");
                logger.onError(60107, "FaceBookShareActivity, onCancel");
                FaceBookShareActivity.this.finish();
            }

            @Override
            public void a(@NotNull n_2 e)
            {
                Logger.logError("FaceBookShareActivity", "onError, e.getMessage()=" + e.getMessage());
                logger.onError(60107, "FaceBookShareActivity" + "onError, e.getMessage()=" + e.getMessage());
                FaceBookShareActivity.this.finish();
            }

        });
        // Runs a share that was queued before this activity was started.
        if (hasPendingUrl)
        {
            // The flag is cleared before sharing, so recreating the activity does not post the
            // same link again.
            hasPendingUrl = false;
            shareLink(pendingUrl);
        }
        // If both a link and a photo are pending, both run, link first.
        if (hasPendingPhoto)
        {
            hasPendingPhoto = false;
            sharePhoto(pendingPhotoUrl);
        }
    }
}
