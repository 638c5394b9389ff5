/*
 * Answers "sys"/"info" bridge requests: the JSON message must carry a tag, and each known tag
 * selects one device or app property, returned as a plain string. Values come from Locale, Build,
 * DeviceMetrics, DeviceIdentifier and AppUtils, and the "lan" tag normalizes language codes. A
 * missing tag gives 10102, and an unknown tag or any exception gives 10100. The cpu_usage tag
 * blocks for about five seconds.
 */
package app.dalnevo;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.support.AppUtils;
import app.support.Logger;

public class SystemInfoHandler extends BridgeHandler {


    private Activity activity;

    public SystemInfoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores its argument and decides from the default locale's string form, where the text after
     * the last "#" is the script: "zh_CN_#Hans" gives "zh-CN", while anything else, such as
     * "zh_TW_#Hant" or "zh_CN" with no "#", gives "zh-TW".
     */
    private String resolveChineseLocale(String language) {
        String languages = "zh-CN";
        try {
            String LocaleInfo = Locale.getDefault().toString();
            String langType[] = LocaleInfo.split("#");
            String defaultType = langType[langType.length - 1];

            if (defaultType.equals("Hans")) {
                languages = "zh-CN";
            } else {
                languages = "zh-TW";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return languages;
    }


    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "info";
    }

    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        try {
            JSONObject mj_msg = new JSONObject(msg);
            String tag = "";
            if (mj_msg.has("tag")) {
                tag = mj_msg.getString("tag");
            } else {
                mCallback.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String jd = "";
            switch (tag) {
                case "lan":
                    Locale locale = Locale.getDefault();
                    jd = locale.getLanguage();

                    // Chinese always gets a region suffix; off HarmonyOS only the country decides,
                    // so HK, TW and MO give "zh-TW" and every other country, including an empty
                    // one, gives "zh-CN".
                    if (jd.equals("zh")) {
                        if (AppUtils.isHarmonyOs()) {
                            //如果是鸿蒙系统，根据Locale.getDefault去判断简繁体
                            Logger.logError("MJSDK_BasicLib_Msg_sys_info", "isHarmonyOs");
                            jd = resolveChineseLocale(jd);
                        } else {
                            //非鸿蒙正常取值
                            Logger.logError("MJSDK_BasicLib_Msg_sys_info", "not HarmonyOs");
                            jd = "zh-CN";
                            String country = Locale.getDefault().getCountry();
                            if (country.equals("HK") || country.equals("TW") || country.equals("MO")) {
                                jd = "zh-TW";
                            }
                        }
                    } else {
                        // Rewrites two language codes, "fil" to "tl" and "in" to "id"; all other
                        // languages pass through unchanged, e.g. "en".
                        if (jd.equals("fil")) {
                            jd = "tl";
                        } else if (jd.equals("in")) {
                            jd = "id";
                        }
                    }
                    break;

                case "country":
                    jd = Locale.getDefault().getCountry();
                    break;
                case "model":
                    jd = android.os.Build.MODEL;
                    break;
                case "version":
                    jd = android.os.Build.VERSION.RELEASE;
                    break;
                case "resolution":
                    jd = DeviceMetrics.screenResolution(activity);
                    break;
                case "mac_address":
                    jd = DeviceMetrics.macAddress();
                    break;
                case "cpu_numCores":
                    jd = String.valueOf(DeviceMetrics.cpuCoreCount());
                    break;
                case "cpu_maxFreq":
                    // Argument 1 selects the maximum frequency file; 2, like any value other than
                    // 1, selects the minimum.
                    jd = String.valueOf(DeviceMetrics.cpuFreq(1));
                    break;
                case "cpu_minFreq":
                    jd = String.valueOf(DeviceMetrics.cpuFreq(2));
                    break;
                case "cpu_usage":
                    // Takes about five seconds because of the sampling window inside cpuUsage.
                    jd = DeviceMetrics.cpuUsage();
                    break;
                case "memory_usage":
                    jd = String.valueOf(DeviceMetrics.memoryUsage());
                    break;
                case "device_id":
                    // The activity serves as the Context for the preferences lookup; the id is
                    // cached after the first call.
                    jd = DeviceIdentifier.deviceId(activity);
                    break;
                case "app_version":
                    jd = AppUtils.getVersionName(activity);
                    break;
                default:
                    // Unknown tags echo the raw message back with no other error text.
                    mCallback.onError(10100, msg);
                    return;
            }
            mCallback.onSuccess(jd);
        } catch (Exception e) {
            mCallback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
