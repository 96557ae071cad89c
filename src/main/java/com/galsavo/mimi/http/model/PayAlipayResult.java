/*
 * Copies the two string entries of a payment result map into fields. A null map, or a missing key,
 * leaves the matching getter returning null.
 */
package com.galsavo.mimi.http.model;

import java.util.Map;

/**
 * desc   : 支付宝支付结果：the map PayTask.payV2 answers.
 */
public class PayAlipayResult {

    private String resultStatus;
    private String result;

    public PayAlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
