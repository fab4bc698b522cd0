/*
 * Stand-in in stubs/ for the payment vendor's SDK (billing, not rebuilt): the plugin's answer.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultMsg);
}
