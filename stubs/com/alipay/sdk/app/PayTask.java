package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment call: a billing stand-in. No payment can be made here, so
 * {@link #payV2} answers unpaid, resultStatus "6001" (cancelled by the user). Only a test's own call to
 * {@link #answerNext} sets another answer, for the next payment only.
 */
public class PayTask {

    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next {@link #payV2} call (keys resultStatus, result, memo). */
    public static synchronized void answerNext(String resultStatus, String result, String memo) {
        nextAnswer = new HashMap<>();
        nextAnswer.put("resultStatus", resultStatus);
        nextAnswer.put("result", result);
        nextAnswer.put("memo", memo);
    }

    /** Blocks like the real call; the app runs it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer;
        synchronized (PayTask.class) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "cancelled by the user");
        }
        Log.i("alipay", "pay " + orderInfo + " -> " + answer.get("resultStatus"));
        return answer;
    }
}
