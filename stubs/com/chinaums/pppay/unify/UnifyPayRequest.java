/*
 * Stand-in in stubs/ for the payment vendor's SDK (billing, not rebuilt): a pay request.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
