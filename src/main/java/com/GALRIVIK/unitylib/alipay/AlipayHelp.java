/*
 * Builds an Alipay app-pay order string and runs the payment through the Alipay SDK, reporting the
 * outcome to a PayListener. pay takes a timestamp and passes the item details, with fixed app id,
 * trade number and notify URL, to getPreproccessOrderInfo. That method fills the order map and
 * joins it into a sorted key=value string. pay then URL-encodes the string and hands it to alipay,
 * which calls the SDK on a background thread and maps the returned status to one listener call on
 * the UI thread.
 */
package com.GALRIVIK.unitylib.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipayHelp {
    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String TAG = "IGGAliPay";
    /**
     * Used both to build the PayTask and as the context for the payment screens.
     */
    private Activity activity;
    private String IGGId;

    public AlipayHelp(Activity activity, String IGGId) {
        this.activity = activity;
        this.IGGId = IGGId;
    }


    /**
     * 支付
     *
     * @param itemId 内购道具id
     * @param subject 内购道具名称
     * @param body 支付订单描述
     * @param price 支付金额
     * @param quantity 数量
     * @param listener 支付回调监听
     */
    public void pay(
            String itemId,
            final String subject,
            final String body,
            final String price,
            String quantity,
            final PayListener listener
    ) {
        // Formatted with the device's default time zone, and placed in the order's timestamp
        // entry.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        String preproccessOrderInfo = getPreproccessOrderInfo(subject, body, price, getOutTradeNo(), getNotifyUrl(), timestamp);
        try {
            // The whole joined string is encoded in one step, so separators such as "&" become
            // "%26"; if encoding throws, the stack trace is printed and the listener is never
            // called.
            alipay(activity, URLEncoder.encode(preproccessOrderInfo, "UTF-8"), listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }




    /**
     * payV2 blocks until the user finishes, so it runs in doInBackground, and onPostExecute then
     * delivers the result on the main thread.
     */
    private void alipay(final Activity activity, final String payInfo, final PayListener listener) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i(TAG, "resultInfo:" + result);
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) result;
                PayResult payResult = new PayResult(map.get("result"));
                String resultStatus = payResult.getResultStatus();
                // "9000" goes to onSuccess and "8000" to onWaitResult; any other status, or a null
                // one, goes to onError.
                if (TextUtils.equals(resultStatus, "9000")) {
                    listener.onSuccess(payResult);

                } else if (TextUtils.equals(resultStatus, "8000")){
                    listener.onWaitResult();

                } else {
                    listener.onError();
                }
            }
        }.execute((Void) null);
    }


    /**
     * Passes false so values stay unencoded, because pay encodes the finished string itself.
     */
    private String getPreproccessOrderInfo(String subject, String body, String price, String tradeNo, String notifyUrl, String timestamp) {
        return buildOrderParam(buildOrderParamMap(APP_ID, subject, body, price, tradeNo, notifyUrl, timestamp), false);
    }

    private String getOrderInfo(String subject, String body, String price, String tradeNo, String notifyUrl, String timestamp) {
        return buildOrderParam(buildOrderParamMap(APP_ID, subject, body, price, tradeNo, notifyUrl, timestamp), true);
    }


    /**
     * Keys are sorted, so the eight entries always come out as app_id, biz_content, charset,
     * method, notify_url, sign_type, timestamp, version, giving
     * "app_id=...&biz_content=...&...&version=1.0".
     */
    private String buildOrderParam(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        // Stops before the last key so no "&" trails the string; the map must hold at least one
        // key, which buildOrderParamMap always ensures.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            builder.append(buildKeyValue(key, map.get(key), isEncode));
            builder.append("&");
        }
        String tailKey = keys.get(keys.size() - 1);
        builder.append(buildKeyValue(tailKey, map.get(tailKey), isEncode));
        return builder.toString();
    }

    private Map<String, String> buildOrderParamMap(String app_id, String subject, String body, String price, String tradeNo, String notifyUrl, String timestamp) {
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", app_id);
        // Values are joined into the JSON text as given, so a price of "6.00" becomes
        // "total_amount":"6.00".
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""+ price +"\",\"subject\":\""+ subject +"\",\"body\":\""+ body +"\",\"out_trade_no\":\"" + tradeNo + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("timestamp", timestamp);
        keyValues.put("version", "1.0");
        keyValues.put("sign_type", "RSA");
        keyValues.put("notify_url", notifyUrl);

        return keyValues;
    }

    /**
     * Only the value is encoded, never the key; if UTF-8 encoding throws, the raw value is used.
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append("=");
        if (isEncode) {
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(value);
            }
        } else {
            builder.append(value);
        }
        return builder.toString();
    }


    private String getNotifyUrl() {
        return "[NOTIFYURL]";

    }





    /**
     * Returns the same fixed string each time, so every order built here carries the same
     * out_trade_no.
     */
    private String getOutTradeNo() {
        return "[ORDERNO]";

    }

    private String getPrice() {
        return "[PRICE]";

    }



    /**
     * After each completed payment attempt, alipay calls exactly one of these methods on the UI
     * thread.
     */
    public interface PayListener {
        void onError();
        void onSuccess(PayResult payResult);
        void onWaitResult();
    }




}
