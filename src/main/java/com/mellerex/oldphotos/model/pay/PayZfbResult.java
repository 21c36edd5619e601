/*
 * Copies the two keys out of the map that Alipay's pay call returns; a null map leaves both fields
 * null, so callers must handle a null status.
 */
package com.mellerex.oldphotos.model.pay;

import java.util.Map;

/**
 * Reads Alipay's pay result map: resultStatus ("9000" paid, "6001" cancelled) and result.
 */
public class PayZfbResult {

    private String resultStatus;
    private String result;

    public PayZfbResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A missing key gives null, the same as a null map.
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
