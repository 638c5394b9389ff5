/*
 * Shares either text or an image through the system chooser. handle picks the path: a non-empty
 * "url" is shared as text. Otherwise "img_path" is downloaded on a worker thread when it starts
 * with "http", or decoded from local storage after a permission check. Both image paths end in
 * shareBitmap, which writes a cache PNG, wraps it in a FileProvider URI and starts the chooser for
 * a result. Activity, callback and pending flag are static, so every instance and the static
 * methods see whatever was stored last.
 */
package app.dalnevo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.support.AppUtils;
import app.support.Logger;

/**
 * 分享
 */
public class ShareHandler extends BridgeHandler {
    /**
     * Overwritten by each new instance; every static share method launches from it.
     */
    private static Activity activity;
    /**
     * Replaced at the start of each handle call, so results of an earlier share still in flight
     * reach the newest request's callback.
     */
    public static BridgeCallback callback;
    public static boolean sharePending = false;

    public ShareHandler(Activity activity) {
        ShareHandler.activity = activity;
    }

    /**
     * 分享 Bitmap
     */
    public static void shareBitmap(Bitmap imageBitmap) {
        //检测 imageBitmap
        if (imageBitmap == null) {
            // Null arrives here when a local file or downloaded stream could not be decoded.
            Logger.logError("MJSDK_BasicLib_Msg_sys_share", "imageBitmap == null");
            callback.error(20104, "分享失败 imageBitmap == null");
            return;
        }

        //保存到缓存文件夹
        String path = saveBitmapToCache(imageBitmap);

        //获取 authority
        String authority = AppUtils.getAppPackageName(activity)
                + ".fileprovider";
        // The authority is the package name plus ".fileprovider", for package a.b that is
        // a.b.fileprovider. getUriForFile throws unless a provider with that authority covers the
        // cache images folder.
        Logger.logError("MJSDK_BasicLib_Msg_sys_share", "authority: " + authority);

        //获取 fileUri
        Uri fileUri = FileProvider.getUriForFile(activity,
                authority,
                new File(path));

        //准备分享
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        sharePending = true;

        // Launched for a result with request code 200001, the same code the text share uses.
        activity.startActivityForResult(Intent.createChooser(shareIntent, "分享图片到"), 200001);
    }

    /**
     * Always writes images/shared_image.png under the cache directory, so each share replaces the
     * previous image.
     */
    private static String saveBitmapToCache(Bitmap imageBitmap) {
        //放进缓存文件夹
        File cacheDir = new File(activity.getCacheDir(), "images");
        // The result of mkdirs is ignored, since it is also false when the folder already exists.
        cacheDir.mkdirs();
        //获取缓存临时分享文件
        File imageFile = new File(cacheDir, "shared_image.png");
        try {
            //保存 Bitmap
            FileOutputStream fos = new FileOutputStream(imageFile);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            //返回缓存文件路径
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 分享文本
     */
    private void shareText(String designation, String urlString) {
        //准备分享
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // designation becomes the chooser title; from handle it is the message's "title" or an
        // empty title.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, urlString);
        sharePending = true;

        //开始分享
        activity.startActivityForResult(Intent.createChooser(shareIntent, designation), 200001);
    }

    /**
     * 分享回调
     */
    public static void onShareResult(int resultCode) {
        // RESULT_OK reports success; RESULT_CANCELED and every other code report 20104 with
        // different messages. It needs callback to have been set by handle.
        if (resultCode == Activity.RESULT_OK)
            // 用户选择了某个应用
            callback.success("分享成功");
        else if (resultCode == Activity.RESULT_CANCELED)
            // 用户取消了选择
            callback.error(20104, "分享被取消");
        else
            callback.error(20104, "分享失败");
    }

    @Override
    public void handle(String msg, BridgeCallback callback) {
        ShareHandler.callback = callback;
        try {
            JSONObject msgJSON = new JSONObject(msg);

            String title = "";
            if (msgJSON.has("title")) {
                title = msgJSON.getString("title");
            }

            // A present but empty "url" is not a text share; control falls through to "img_path".
            if (msgJSON.has("url") && !msgJSON.getString("url").isEmpty()) {
                String shareUrl = msgJSON.getString("url");
                shareText(title, shareUrl);
            } else if (msgJSON.has("img_path")) {
                String imgPath = msgJSON.getString("img_path");
                // The prefix matches both http and https; anything else is treated as a local
                // path.
                if (imgPath.startsWith("http")) {
                    shareRemoteImage(imgPath);
                } else {
                    shareLocalImage(imgPath);
                }
            } else {
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
            }
        } catch (Exception e) {
            callback.error(10100, msg + '\n' + e.getMessage());
        }
    }

    /**
     * 分享远程图片
     */
    public void shareRemoteImage(final String url) {
        // Network I/O runs off the main thread, where Android forbids it. The bitmap returns to
        // the UI thread for sharing, and failures here report 20104 from the worker thread, not
        // through handle's catch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取图片
                    URL imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();

                    //分享
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(20104, "分享失败 " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 分享本地图片
     */
    public void shareLocalImage(String path) {
        Bitmap imageBitmap;

        // Above S_V2, meaning API 33 and later, reading images needs READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                Logger.logError("MJSDK_BasicLib_Msg_sys_share", "请求权限 READ_MEDIA_IMAGES");
                // The request is asynchronous. This call reports failure at once and nothing here
                // resumes the share after a grant, so the caller must send the message again.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        9999);
                callback.error(20104, "分享失败 请求权限 READ_MEDIA_IMAGES");
                return;
            }
        } else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Logger.logError("MJSDK_BasicLib_Msg_sys_share", "请求权限 READ_EXTERNAL_STORAGE");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        9999);
                callback.error(20104, "分享失败 请求权限 READ_EXTERNAL_STORAGE");
                return;
            }
        }

        imageBitmap = BitmapFactory.decodeFile(path);
        //分享
        shareBitmap(imageBitmap);
    }

    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "share";
    }
}
