/*
 * Stand-in in stubs/ for the payment vendor's SDK (billing, not rebuilt). No payment app is opened:
 * every request is answered unpaid, unless a test's own call to answerForTest sets the answer.
 * It keeps the payData of the last request it was sent.
 */
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;
    private String resultCode = "1000";
    private String resultMsg = "unpaid";
    private String lastPayData;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastPayData = request.payData;
        if (listener != null) {
            listener.onResult(resultCode, resultMsg);
        }
    }

    /** For tests only: the answer that the following requests get. */
    public void answerForTest(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /** For tests only: the payData of the last request, or null if none was sent. */
    public String lastPayDataForTest() {
        return lastPayData;
    }
}
