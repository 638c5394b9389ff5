// Stand-in for the Facebook share SDK's ShareDialog (not served as a jar): shows by starting ACTION_SEND for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * A link goes as EXTRA_TEXT, photos as the "photos" bitmaps. RESULT_OK is a success unless the
 * result carries an "error" extra, RESULT_CANCELED a cancel.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 6402;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** True for the content types this dialog can send: links and photos. */
    public static boolean canShow(Class<?> contentType) {
        // This answers by content type alone, while the SDK also checks what the device can show,
        // so it can refuse photo content when the Facebook app is absent.
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || error != null) {
                callback.onError(new FacebookException(error != null ? error : "share failed, resultCode=" + resultCode));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public void show(Object content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).link));
        } else {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).photos) {
                if (photo.bitmap == null) {
                    callback.onError(new FacebookException("a photo has no bitmap"));
                    return;
                }
                bitmaps.add(photo.bitmap);
            }
            intent.setType("image/*").putParcelableArrayListExtra("photos", bitmaps);
        }
        // This sends a generic ACTION_SEND, where the SDK opens its own share screen or the
        // Facebook app.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
