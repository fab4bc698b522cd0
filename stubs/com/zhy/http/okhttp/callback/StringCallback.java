/*
 * Replacement in stubs/ for the HTTP helper library's StringCallback (not served by any registry):
 * only the members this SDK calls. OkHttpUtils calls it on Android's main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
