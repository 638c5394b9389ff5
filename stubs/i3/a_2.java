// Stand-in for the share SDK's share dialog (obfuscated a_2, not served as a jar): shows by starting ACTION_SEND for result.
package i3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

import d2.j_2;
import d2.l_2;
import d2.n_2;
import h3.f_2;
import h3.s_2;
import h3.t_2;

/**
 * A link goes as EXTRA_TEXT, photos as the "photos" bitmaps. RESULT_OK is a success unless the
 * result carries an "error" extra, RESULT_CANCELED a cancel.
 */
public class a_2 {
    public static final int REQUEST_CODE = 6402;
    private final Activity activity;
    private l_2<f3.a_2> callback;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** True for the content types this dialog can send: links and photos. */
    public static boolean s(Class<?> contentType) {
        return contentType == f_2.class || contentType == t_2.class;
    }

    public void h(j_2 callbackManager, l_2<f3.a_2> callback) {
        this.callback = callback;
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || error != null) {
                callback.a(new n_2(error != null ? error : "share failed, resultCode=" + resultCode));
            } else {
                callback.onSuccess(new f3.a_2());
            }
        });
    }

    public void j(Object content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof f_2) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(((f_2) content).link));
        } else {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (s_2 photo : ((t_2) content).photos) {
                if (photo.bitmap == null) {
                    callback.a(new n_2("a photo has no bitmap"));
                    return;
                }
                bitmaps.add(photo.bitmap);
            }
            intent.setType("image/*").putParcelableArrayListExtra("photos", bitmaps);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
