package com.GALRIVIK.unitylib.alipay;

import android.text.TextUtils;

/**
 * The outcome of an Alipay payment, read from the pay task's result text, which holds fields of
 * the form key={value} separated by ';'.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus={") && field.endsWith("}")) {
                resultStatus = field.substring("resultStatus={".length(), field.length() - 1);
            }
        }
    }

    /**
     * "9000" paid, "8000" waiting for the result; null when the text holds no status.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
