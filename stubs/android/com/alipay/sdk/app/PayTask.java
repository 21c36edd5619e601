// Stand-in for PayTask of the payment SDK com.alipay.sdk:alipaysdk-android (not served by Maven
// Central). A billing stand-in: it answers "unpaid" (4000) unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static final List<String> ORDERS = new ArrayList<>();
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 call (used once), e.g. "9000". */
    public static synchronized void setNextResultStatusForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** A copy of the orderInfo strings payV2 was given. */
    public static synchronized List<String> orders() {
        return new ArrayList<>(ORDERS);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            ORDERS.add(orderInfo);
            status = nextResultStatus == null ? "4000" : nextResultStatus;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "4000".equals(status) ? "支付未完成" : "");
        return result;
    }
}
