package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's pay task, a billing service that is not rebuilt. Every order is answered
 * unpaid ("6001", left by the user) unless a test's own call sets another status. The answer's
 * "result" text carries the status as resultStatus={...}.
 */
public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that later orders are answered with. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String memo = "9000".equals(resultStatus) ? "paid" : "not paid";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", memo);
        result.put("result", "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + orderInfo + "}");
        return result;
    }
}
