package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

/**
 * Implemented by the embedding app to receive an SDK call's result code and data.
 */
public interface ICallback {
    void onFinished(int code, JSONObject data);
}
