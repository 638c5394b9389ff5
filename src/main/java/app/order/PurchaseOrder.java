/*
 * Holds one purchase's id, amount, currency code, raw order data and signature, plus a creation
 * time taken at construction. toJson turns them into the JSON text that OrderCache stores.
 */
package app.order;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrder {

    private String orderId;

    private Double payment;

    private String paymentCode;

    private String jsonData;

    private String signature;

    private long createTime;

    public PurchaseOrder(String orderId,Double payment,String paymentCode,String jsonData,String signature){
        this.orderId = orderId;
        this.payment = payment;
        this.paymentCode = paymentCode;
        this.jsonData = jsonData;
        this.signature = signature;
        // Seconds since the epoch, matching the current-time seconds that isTimeout subtracts
        // from.
        createTime = (new Date()).getTime() / 1000;
    }

    public String toJson(){
        String res;
        JSONObject jsonObject = new JSONObject();
        try {
            // 添加订单号
            jsonObject.put("order_id", orderId);
            // 添加金额
            jsonObject.put("payment", payment);
            // 添加现金货币类型
            jsonObject.put("payment_code", paymentCode);
            // 添加订单数据
            jsonObject.put("json_data", jsonData);
            // 添加支付signature
            jsonObject.put("signature", signature);
            // 创建订单时间
            jsonObject.put("creatOrderTime", createTime);


            res = String.valueOf(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // If serialization fails, the fallback is an empty object with none of the keys above.
            res = "{}";
        }
        return res;
    }
}
