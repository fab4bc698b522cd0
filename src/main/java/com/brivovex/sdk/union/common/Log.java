package com.brivovex.sdk.union.common;

/**
 * The SDK's log: writes to android.util.Log under one tag.
 */
public class Log {
    private static final String TAG = "UnionSDK";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
