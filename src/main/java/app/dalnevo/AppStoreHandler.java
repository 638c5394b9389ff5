/*
 * Opens an app store page for the "sys"/"appStore" bridge action, using the app_store_url field of
 * the JSON message and a view intent started on the activity from CommonLib. Before launching, it
 * scans installed packages for either of two store package names. When one is found, the intent is
 * pinned to the "com.android.vending" package; otherwise any app able to view the URL may take it.
 * A missing URL gives error 10102 and other failures give 10100.
 */
package app.dalnevo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import common.CommonLib;

public class AppStoreHandler extends BridgeHandler {

    /**
     * Only ever set to true and never set back, so once a match is seen it stays true for this
     * handler instance across later calls.
     */
    private boolean storeInstalled = false;

    private void checkStoreInstalled() {
        PackageManager packageManager = CommonLib.getActivity().getApplication().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Stops at the first matching package name; either of the two names counts as a store
        // being present.
        for (PackageInfo packageInfo : packages) {
            boolean hasGooglePlayStore = packageInfo.packageName.equals("com.google.market");
            boolean hasGooglePlayStore2 = packageInfo.packageName.equals("com.android.vending");
            if (hasGooglePlayStore || hasGooglePlayStore2) {
                storeInstalled = true;
                break;
            }
        }
    }

    private void openStore(String _url) {
        checkStoreInstalled();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(_url));
        if (storeInstalled) {
            intent.setPackage("com.android.vending");
            CommonLib.getActivity().startActivity(intent);
        } else {
            CommonLib.getActivity().startActivity(intent);
        }
    }


    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "appStore";
    }

    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        try {
            JSONObject mj_msg = new JSONObject(msg);
            // Empty only as a default: a message without the key returns before openStore is
            // called.
            String app_store_url = "";
            if (mj_msg.has("app_store_url")) {
                app_store_url = mj_msg.getString("app_store_url");
            } else {
                mCallback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            openStore(app_store_url);
            // Success is reported once startActivity returns; if no app can handle the URL, the
            // launch exception lands in the catch below with code 10100.
            mCallback.onSuccess("打开应用商店成功");

        } catch (Exception e) {
            mCallback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
