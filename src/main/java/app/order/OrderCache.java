/*
 * Keeps pending purchase orders in a static map from order id to that order's JSON string, built
 * by PurchaseOrder.toJson. Each add or remove that changes the map rewrites the whole map as one
 * JSON object under "ordersData" in SharedPreferencesMgr, so stored data follows the map after
 * every write. load reads that object back, replaces the map with it and starts one delayed
 * verification thread per stored order. On a failed verification, isTimeout checks the order's
 * age, and remove drops it once it is past the threshold. GoogleModule.activity is passed on every
 * storage call.
 */
package app.order;

import bridge.BridgeCallback;

import app.google.GoogleModule;

import app.support.AppUtils;
import app.support.ErrorReporter;
import app.support.Logger;

import common.CommonLib;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.logging.SharedPreferencesMgr;

public class OrderCache {

    /**
     * Shared by callers and the verification threads, which read it through isTimeout and change
     * it through remove.
     */
    private static Map<String,String> orders = new HashMap<>();

    /**
     * 订单信息入库
     * @param orderId 订单号
     * @param payment 金额
     * @param paymentCode 货币类型
     * @param jsonData 订单参数
     * @param signature 签名
     */
    public static void add(String orderId,Double payment,String paymentCode,String jsonData,String signature){
        // 已缓存的订单不再重复添加
        if (orders.containsKey(orderId)){
            return;
        }
        // The creation time in seconds is stamped here, and isTimeout later measures the order's
        // age from it.
        PurchaseOrder order = new PurchaseOrder(orderId,payment,paymentCode,jsonData,signature);
        String m = order.toJson();
        orders.put(orderId,m);

        // 订单json
        JSONObject jsonObject = new JSONObject(orders);
        // 缓存订单
        SharedPreferencesMgr.putString(GoogleModule.activity, "ordersData", jsonObject.toString());

    }


    // 需要自动验证订单
    private static void startAutoVerify(String orderId, String orderJson) {
        // After a 5 second wait on a new thread, the stored order JSON is sent to "orderVerify"
        // for "google". Success removes it (orderVerify/google calls google/delLocalOrder). Failure
        // removes it only once isTimeout reports it past the threshold.
        Logger.logError("OrderMgr", "需要自动验证");
        // 上报信息
        ErrorReporter.getInstance().reportError(10411, "OrderMgr谷歌本地订单缓存开始自动验证, ObfuscatedAccountId()=" + orderId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logError("OrderMgr", "异步线程，睡眠5秒");
                    Thread.sleep(5000);
                    Logger.logError("OrderMgr", "异步线程，开始执行");
                    CommonLib.dispatchCall("orderVerify", "google", orderJson, new BridgeCallback() {
                        @Override
                        public void onSuccess(String _msg) {
                            Logger.logError("OrderMgr", "自动验证成功, _msg=" + _msg);
                            // 上报信息
                            ErrorReporter.getInstance().reportError(10407, "OrderMgr自动验证成功, _msg=" + _msg);
                        }

                        @Override
                        public void onError(int _error, String _msg) {
                            Logger.logError("OrderMgr", "自动验证失败， code=" + _error + ", _msg=" + _msg);
                            // An order still under the threshold stays in the map and in storage,
                            // so the next load verifies it again.
                            if (isTimeout(orderId)){
                                remove(orderId);
                                // 超过阈值的订单形成真实漏单
                                ErrorReporter.getInstance().reportError(10412, "OrderMgr谷歌订单超过阈值形成真实漏单, ObfuscatedAccountId()=" + orderId);
                            }
                            // 上报异常信息
                            ErrorReporter.getInstance().reportError(10407, "OrderMgr自动验证失败， code=" + _error +
                                    ", _msg=" + _msg + ", ObfuscatedAccountId()=" + orderId);
                        }

                        @Override
                        public void onInfo(String _msg) {

                        }

                        @Override
                        public void onCancel(int _code, String _msg) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("OrderMgr", "自动验证异常, e.getMessage()=" + e.getMessage());
                    // 上报异常信息
                    ErrorReporter.getInstance().reportError(10407, "OrderMgr自动验证异常, e.getMessage()=" + e.getMessage() +
                            ", order_id()=" + orderId);
                }
            }
        }).start();
    }
    /**
     * 判断订单创建时间距今是否超过所设置的阈值
     * @param orderId 订单号
     * @return true:超过设置的时间 false:未超过设置的时间
     */
    public static boolean isTimeout(String orderId) {
        Logger.logError("OrderMgr", "checkTimeOut orderId: " + orderId);
        String orderData = orders.get(orderId);
        try {
            JSONObject orderJson = new JSONObject(orderData);
            // This key must match the one PurchaseOrder.toJson writes, spelling included.
            long orderTime = orderJson.getLong("creatOrderTime");
            // 时间阈值（秒）
            long st;
            // 获取当前时间戳
            long ct = (new Date()).getTime() / 1000;
            // 差值
            long dt;

            int subscription = 3;
            int typeUrl = AppUtils.getMetaInt(GoogleModule.activity, "TYPEURL");
            // When the TYPEURL meta value equals 3, a fixed seven-day threshold of 604800 seconds
            // is used. Any other value reads the threshold in seconds from the
            // Order_Threshold_Time meta value.
            if (typeUrl != subscription){
                st = AppUtils.getMetaInt(GoogleModule.activity, "Order_Threshold_Time");
            }else {//默认7天
                st = 7*24*60*60;
            }
            Logger.logError("OrderMgr", "st: " + st);
            // 时间差
            dt = ct - orderTime;
            Logger.logError("OrderMgr", "dt: " + dt);

            // The comparison is inclusive. For example, with a threshold of 3600, creation at 1000
            // and now at 4600, dt is 3600 and the order counts as timed out.
            if (dt >= st) {
                return true;
            }

        } catch (JSONException e) {
            // A parse failure falls through to false, so the order is kept.
            e.printStackTrace();
        }
        return false;
    }

    /**
     *  删除本地缓存订单
     * @param orderId 订单号
     */
    public static void remove(String orderId){
        Logger.logError("OrderMgr", "delOrder order_id: " + orderId);
        if (orders.containsKey(orderId)){
            orders.remove(orderId);
            // 订单json
            JSONObject jsonObject = new JSONObject(orders);
            // 缓存订单
            SharedPreferencesMgr.putString(GoogleModule.activity, "ordersData", jsonObject.toString());
        }else {
            // For an unknown id, nothing is removed and storage is not rewritten.
            Logger.logError("OrderMgr", "ordersData不包含order_id: " + orderId);
        }

    }

    /**
     * 加载缓存订单并自动验证
     */
    public static void load(){
        String ordersDataStr = SharedPreferencesMgr.getString2(GoogleModule.activity, "ordersData");
        Logger.logError("OrderMgr", "ordersDataStr: " + ordersDataStr);
        // An empty string means nothing is stored, so the map keeps its current contents and no
        // verification starts.
        if (!ordersDataStr.isEmpty()) {
            try {
                JSONObject ordersJson = new JSONObject(ordersDataStr);
                // This replaces the whole map with the stored orders.
                orders = parseOrders(ordersJson);
                Logger.logError("OrderMgr", "queryOrder ordersData: "+orders.toString());

                //自动验证之前缓存的订单
                for (String i : orders.values()) {
                    JSONObject order = new JSONObject(i);
                    // Each order's own order_id field is used rather than the map key. The two
                    // match for entries written by add.
                    String orderId = order.getString("order_id");

                    // 启动线程，验证漏单
                    startAutoVerify(orderId, i);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析旧订单
     * @param jsonObject jsonObject
     * @return Map<String,String>
     */
    private static Map<String,String> parseOrders(JSONObject jsonObject){
        Map<String,String> map = new HashMap<>();
        //遍历JSONObject，取出值，然后存放到HashMap中。
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // Stored values were written as strings, so getString returns each order's JSON
                // text unchanged.
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }
}
