/*
 * Starts a payment in two steps: doPay posts the order fields to the server's pay endpoint, takes
 * the order data from the reply and hands it to the UnifyPay plugin, whose listener (set in
 * initSDK) then reports the outcome. Results reach the caller through the ICallback passed to
 * doPay. Code 32 means the plugin returned "0000". Code 33 covers any other plugin code, a reply
 * whose ret isn't 1, and a failed or unreadable request. One callback, plugin and request object
 * are held on the instance and shared by all calls, so a second doPay replaces the callback that a
 * pending payment will report to.
 */
package com.norteria.kquanminpay;

import android.content.Context;
import android.util.Log;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPayImpl {
    /**
     * volatile so a thread reading INSTANCE outside the lock sees a fully constructed object.
     */
    private volatile static AndroidPayImpl INSTANCE;
    /**
     * Written by each doPay call and read later by both the HTTP handlers and the plugin listener.
     */
    private ICallback payCallBack;
    private UnifyPayPlugin payPlugin;
    private UnifyPayRequest payRequest;
    private final String TAG = this.getClass().getSimpleName();

    private AndroidPayImpl() {
    }

    /**
     * Creates the instance on first use and returns the stored one afterwards.
     */
    public static AndroidPayImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidPayImpl.class) {
                INSTANCE = new AndroidPayImpl();
            }
        }
        return INSTANCE;
    }

    /**
     * The app calls this once, with its Context, before doPay or pay.
     * payPlugin and payRequest stay null until this runs, and both doPay's response handler and
     * pay() use them. The one payRequest object is reused for every payment.
     */
    public void initSDK(Context context) {
        try {
            // The plugin is obtained from the Context given here, and the listener below is
            // attached to it once.
            payPlugin = UnifyPayPlugin.getInstance(context);
            payRequest = new UnifyPayRequest();
            payRequest.payChannel = "01";//支付方式
            payPlugin.setListener(new UnifyPayListener() {
                @Override
                public void onResult(String resultCode, String resultMsg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("msg", resultMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the exact code "0000" reports 32; the payload handed on holds only
                    // "msg", not the code.
                    if (resultCode.equals("0000")) {
                        if (payCallBack != null)
                            payCallBack.onFinished(32, result);
                    } else {
                        if (payCallBack != null)
                            payCallBack.onFinished(33, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doPay(JSONObject params, ICallback payCallBack) {
        // A null params object returns without calling back, and the previous callback stays
        // stored.
        if (params == null) return;
        // Stored before the request so the network handlers and the later plugin listener both
        // report to this caller.
        this.payCallBack = payCallBack;
        OkHttpUtils.post()
                .url(COMMON_URL.PAY)
                .addParams("access_token", params.optString("access_token"))
                .addParams("order_sn", params.optString("order_sn"))
                .addParams("os", params.optString("os"))
                .addParams("uid", params.optString("uid"))
                .addParams("jh_app_id", params.optString("jh_app_id"))
                .addParams("sdk_version", params.optString("sdk_version"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure, or an answer that can't be read, reports 33 with
                        // {"msg": the error's message}.
                        Log.d(TAG, "" + e.getMessage());
                        JSONObject result = new JSONObject();
                        try {
                            result.put("msg", e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        if (AndroidPayImpl.this.payCallBack != null)
                            AndroidPayImpl.this.payCallBack.onFinished(33, result);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject resultObj = new JSONObject(response);
                            // optInt yields 0 when "ret" is missing or not a number, so such
                            // replies take the else branch and pass the whole server object with
                            // 33.
                            if (resultObj.optInt("ret") == 1) {
                                // A response without a "content" object throws here, and onError
                                // reports it.
                                payRequest.payData = resultObj.getJSONObject("content").optString("appRequestData");
                                // No callback here; the outcome arrives through the listener set
                                // in initSDK.
                                payPlugin.sendPayRequest(payRequest);
                            } else {
                                if (AndroidPayImpl.this.payCallBack != null)
                                    AndroidPayImpl.this.payCallBack.onFinished(33, resultObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Passing null for the Call works because onError never reads it; the
                            // JSON error's message becomes the 33 payload.
                            onError(null, e, id);
                        }
                    }
                });
    }

    /**
     * Resends the shared request, carrying whatever payData the latest successful doPay reply set.
     */
    public void pay() {
        payPlugin.sendPayRequest(payRequest);
    }

}
