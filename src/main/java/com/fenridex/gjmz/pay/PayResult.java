package com.fenridex.gjmz.pay;

import java.util.Map;

/**
 * The answer of the Alipay pay call: its resultStatus ("9000" paid, "8000" being confirmed, "6001" cancelled,
 * "6002" network error, anything else failed) and its result text.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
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
