/*
 * Shares either a web link or a local image file through the Facebook share dialog and reports the
 * outcome to a static BridgeCallback. Callers set the static pending fields and callback before
 * starting this activity. onCreate then builds the callback manager and dialog, registers the
 * result handler, and starts whichever pending shares are flagged. The dialog's result returns
 * through onActivityResult to the callback manager, which calls the registered handler. That
 * handler reports the outcome and finishes the activity.
 */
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import org.jetbrains.annotations.NotNull;

public class FaceBookShareActivity extends Activity
{
    private static String[] permissions =
            new String[]{ "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Created in onCreate and fed every activity result, so onActivityResult relies on onCreate
     * having run first.
     */
    CallbackManager callbackManager;
    /**
     * Static and shared by all instances; every success and failure path calls it without a null
     * check, so it must be set before the activity starts.
     */
    public static BridgeCallback callback;
    /**
     * Each flag pairs with its value; a share runs only when its flag is true, and flags and
     * values are read only in onCreate.
     */
    public static String pendingUrl = "";
    public static boolean hasPendingUrl = false;
    public static String pendingPhotoUrl = "";
    public static boolean hasPendingPhoto = false;

    private ShareDialog shareDialog;

    public void shareLink(String url)
    {
        Logger.logError("FaceBookShareActivity", "url=" + url);
        // When the dialog cannot show, failure is reported at once with the same code used for
        // dialog errors, and no dialog is opened.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();

            shareDialog.show(content);
        } else
        {
            callback.onError(60107, "FaceBookShareActivity, ShareDialog.canShow=false");
        }
    }

    public void sharePhoto(String urlPhoto)
    {
        Logger.logError("FaceBookShareActivity", "urlPhoto=" + urlPhoto);
        // The check is made against the photo content class.
        if (ShareDialog.canShow(SharePhotoContent.class))
        {
            // Decodes the argument as a filesystem path; BitmapFactory returns null when the file
            // cannot be decoded.
            Bitmap bmpPhoto = BitmapFactory.decodeFile(urlPhoto);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bmpPhoto)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        } else
        {
            callback.onError(60107, "FaceBookShareActivity, ShareDialog.canShow=false");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered share callback never fires and no outcome reaches
        // the bridge.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Logger.logError("FaceBookShareActivity", "requestCode=" + requestCode + "resultCode=" + resultCode + "data=" + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(FacebookRes.loginLayoutId);
        this.callbackManager = CallbackManager.Factory.create();
        // Each activity instance has its own dialog, released with the activity.
        shareDialog = new ShareDialog(this);
        // Registered before the pending shares below start, so their outcome is reported through
        // the static callback.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {

            @Override
            public void onSuccess(Sharer.Result result)
            {
                Logger.logError("FaceBookShareActivity", "onSuccess");
                // Each outcome reports once and then finishes, so one activity instance serves a
                // single share result.
                callback.onSuccess("FaceBookShareActivity, onSuccess");
                FaceBookShareActivity.this.finish();
            }

            @Override
            public void onCancel()
            {
                Logger.logError("FaceBookShareActivity", "onCancel");
                // A user cancel is reported as an error, not as success.
                callback.onError(60107, "FaceBookShareActivity, onCancel");
                FaceBookShareActivity.this.finish();
            }

            @Override
            public void onError(@NotNull FacebookException e)
            {
                Logger.logError("FaceBookShareActivity", "onError, e.getMessage()=" + e.getMessage());
                callback.onError(60107, "FaceBookShareActivity" + "onError, e.getMessage()=" + e.getMessage());
                FaceBookShareActivity.this.finish();
            }

        });
        // Runs a share that was queued before this activity was started.
        if (hasPendingUrl)
        {
            // Cleared before sharing, so a later onCreate, for example after recreation, does not
            // repeat the same share.
            hasPendingUrl = false;
            shareLink(pendingUrl);
        }
        // Both flags may be set; then the link share starts first and the photo share right after
        // it.
        if (hasPendingPhoto)
        {
            hasPendingPhoto = false;
            sharePhoto(pendingPhotoUrl);
        }
    }
}
