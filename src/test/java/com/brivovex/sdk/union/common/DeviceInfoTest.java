/*
 * Checks AndroidOSInfo's device reports under Robolectric. Build fields set through ShadowBuild
 * come back from the getters and inside the multi-line getDeviceInfo text, the network operator
 * code on the shadowed TelephonyManager picks a carrier name, and the screen size qualifier
 * decides isPad.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The device, the carrier and the screen size, as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void describesDeviceAndOs() {
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setBrand("Xiaomi");
        // Expects the runner's API level to be 35.
        assertEquals(35, AndroidOSInfo.getAndroidSDKInt());
        assertEquals(Build.VERSION.RELEASE, AndroidOSInfo.getAndroidVersion());
        assertEquals("MI 9", AndroidOSInfo.getSystemModel());
        assertEquals("Xiaomi", AndroidOSInfo.getDeviceBrand());
        String info = AndroidOSInfo.getDeviceInfo();
        // The text starts with the board line, and each line puts its value after a full-width
        // colon.
        assertTrue(info.startsWith("主板：" + Build.BOARD + "\n"));
        assertTrue(info.contains("\n系统定制商：Xiaomi\n"));
        assertTrue(info.contains("\n版本：MI 9\n"));
        // Exactly 20 lines are expected. A trailing newline adds none, because split drops
        // trailing empty strings.
        assertEquals(20, info.split("\n").length);
    }

    @Test
    public void namesCarrierFromNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 46000 and 46002 expect the same name, and both an unlisted code and an empty one expect
        // the unknown label.
        String[][] cases = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"46001", "中国联通"},
                {"46003", "中国电信"}, {"31026", "未知"}, {"", "未知"}};
        for (String[] c : cases) {
            shadowOf(tm).setNetworkOperator(c[0]);
            assertEquals(c[0], c[1], AndroidOSInfo.getOperator(context));
        }
    }

    @Test
    @Config(qualifiers = "normal")
    public void largeAndXlargeScreensArePads() {
        // The run starts on a normal screen, which is not a pad, and setQualifiers then changes
        // the size within the test.
        assertFalse(AndroidOSInfo.isPad(context));
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(AndroidOSInfo.isPad(context));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(AndroidOSInfo.isPad(context));
    }
}
