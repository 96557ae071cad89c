/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service: the real PayTask drives the
 * Alipay app or its web page. This one takes no payment and answers unpaid: resultStatus "6001"
 * (user cancelled) with memo "支付未完成". Only a test can make an order count as paid, by calling
 * payNextOrder(true) before the app pays; nothing in the app calls payNextOrder.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean NEXT_ORDER_PAID = new AtomicBoolean();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only (the app never calls it): whether the next payV2 call answers paid ("9000").
     * The mark is used up by that one call.
     */
    public static void payNextOrder(boolean paid) {
        NEXT_ORDER_PAID.set(paid);
    }

    /** Answers with the keys the real SDK uses: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (NEXT_ORDER_PAID.getAndSet(false)) {
            answer.put("resultStatus", "9000");
            answer.put("result", "");
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "支付未完成");
        }
        return answer;
    }
}
