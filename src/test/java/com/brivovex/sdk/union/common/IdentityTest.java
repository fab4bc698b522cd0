/*
 * Exercises AndroidOSInfo's ROM checks, its identity getters and the PermissionManager ask under
 * Robolectric. setUp seeds the shadowed TelephonyManager and the Secure settings with fixed ids.
 * It also builds a plain Activity and a FragmentActivity, each already hosting one fragment, so
 * getIMEI can be tried on all four kinds of host. No dialog is ever shown: answerDialog takes the
 * permission intent that an ask started and feeds a result back. The tests check when
 * READ_PHONE_STATE is asked for, what the getters return with and without it, and which callback
 * each answer reaches.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** ROM detection, IMEI with and without the permission ask, device UUID, SIM ids. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private FragmentActivity fragmentActivity;
    private Fragment supportFragment;
    private android.app.Fragment appFragment;
    /**
     * Each callback is recorded in order as its kind and permission, so a whole sequence is
     * checked by one comparison of the list's text.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionCallBack recorder = new PermissionCallBack() {
        @Override
        public void accept(String permission) {
            answers.add("accept " + permission);
        }

        @Override
        public void reject(String permission) {
            answers.add("reject " + permission);
        }

        @Override
        public void alwaysReject(String permission) {
            answers.add("alwaysReject " + permission);
        }
    };

    @Before
    public void setUp() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSimSerialNumber("89860100000000000000");
        shadowOf(tm).setSubscriberId("460001234567890");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragmentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        supportFragment = new Fragment();
        // commitNow attaches the fragment before any test runs, so it has a host activity at once,
        // whereas a plain commit would leave it pending.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(supportFragment, "s").commitNow();
        appFragment = new android.app.Fragment();
        activity.getFragmentManager().beginTransaction().add(appFragment, "a").commitNow();
    }

    /** The user answers the system's permission dialog with the given result. */
    private void answerDialog(Activity host, int result) {
        ShadowActivity shadow = shadowOf(host);
        // Each call takes the oldest started request, so it answers exactly one ask. The action
        // check proves that the request was a permission request.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The result intent only reports the answer. grantPermissions is what makes later
        // permission checks find the permission held.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(PHONE);
        }
        // receiveResult hands the answer back through the activity to the fragment that asked.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void tellsMiuiFromBuildOrBuildProp() throws Exception {
        // The manufacturer alone makes isMIUI true, and the brand alone does too, with a
        // manufacturer that does not match.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(AndroidOSInfo.isMIUI());
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("Xiaomi");
        assertTrue(AndroidOSInfo.isMIUI());
        // With neither Build field matching, the answer has to come from build.prop in the system
        // root directory.
        ShadowBuild.setBrand("google");
        File buildProp = new File(Environment.getRootDirectory(), "build.prop");
        buildProp.delete();
        // A missing file must give false, not an exception from BuildProperties.
        assertFalse("no build.prop", AndroidOSInfo.isMIUI());
        buildProp.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(buildProp)) {
            w.write("ro.build.id=AP3A\n");
        }
        // A file without the version-name key still gives false. After that key is appended below,
        // the same file gives true.
        assertFalse(AndroidOSInfo.isMIUI());
        try (FileWriter w = new FileWriter(buildProp, true)) {
            w.write("ro.miui.ui.version.name=V125\n");
        }
        try {
            assertTrue(AndroidOSInfo.isMIUI());
        } finally {
            buildProp.delete();
        }
    }

    @Test
    public void tellsFlymeFromDisplayId() {
        // Both a mixed-case and an upper-case display id count, while an ordinary id and an empty
        // one do not.
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 8.0.5.0A");
        assertTrue(AndroidOSInfo.isMeizuFlymeOS());
        ShadowSystemProperties.override("ro.build.display.id", "FLYME_OS");
        assertTrue(AndroidOSInfo.isMeizuFlymeOS());
        ShadowSystemProperties.override("ro.build.display.id", "AP3A.240905.015");
        assertFalse(AndroidOSInfo.isMeizuFlymeOS());
        ShadowSystemProperties.override("ro.build.display.id", "");
        assertFalse(AndroidOSInfo.isMeizuFlymeOS());
    }

    @Test
    public void readsImeiFromEachHostWhenGranted() {
        shadowOf(app).grantPermissions(PHONE);
        // With the permission already held, each kind of host returns the seeded device id, and
        // any other object gives the fixed unknown text.
        for (Object host : new Object[]{supportFragment, appFragment, fragmentActivity, activity}) {
            assertEquals("860000000000001", AndroidOSInfo.getIMEI(host));
        }
        assertEquals("unkonwn", AndroidOSInfo.getIMEI("not a host"));
        assertNull("nothing was asked", shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void asksForThePermissionThenReadsImei() {
        // getIMEI returns the unknown text at once and leaves the ask open. The support fragment's
        // ask is answered on its host FragmentActivity.
        assertEquals("unkonwn", AndroidOSInfo.getIMEI(supportFragment));
        answerDialog(fragmentActivity, PackageManager.PERMISSION_DENIED);
        // The earlier denial leaves the permission missing, so asking through the app fragment
        // starts a new request on its activity, and that request is answered with a grant.
        assertEquals("unkonwn", AndroidOSInfo.getIMEI(appFragment));
        answerDialog(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("860000000000001", AndroidOSInfo.getIMEI(activity));
    }

    @Test
    public void permissionAnswersReachTheCallback() {
        PermissionManager manager = PermissionManager.getInstance();
        // Trace of the sequence. The first denial comes while the rationale flag is still false,
        // so it records alwaysReject. With the flag set to true, the second denial records reject.
        // The denial with a null callback records nothing, although the dialog still appears. The
        // grant records accept. The last call finds the permission held and accepts with no
        // dialog, which makes four entries in all.
        manager.requestPermissions(activity, PHONE, recorder);
        answerDialog(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        manager.requestPermissions(activity, PHONE, recorder);
        answerDialog(activity, PackageManager.PERMISSION_DENIED);
        manager.requestPermissions(activity, PHONE, null);
        answerDialog(activity, PackageManager.PERMISSION_DENIED);
        manager.requestPermissions(activity, PHONE, recorder);
        answerDialog(activity, PackageManager.PERMISSION_GRANTED);
        manager.requestPermissions(activity, PHONE, recorder);
        assertNull("granted already: not asked again", shadowOf(activity).getNextStartedActivityForResult());

        assertEquals("[alwaysReject " + PHONE + ", reject " + PHONE + ", accept " + PHONE + ", accept " + PHONE + "]",
                answers.toString());
    }

    @Test
    public void imei2ReadsWithoutAskingAndClearsUuidWhenNotGranted() {
        // getIMEI2 returns null for a null host, and also for a real host without the permission,
        // and it never starts a request. The device UUID is then empty.
        assertNull(AndroidOSInfo.getIMEI2(null));
        assertNull(AndroidOSInfo.getIMEI2(appFragment));
        assertNull("not asked", shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("", AndroidOSInfo.getDeviceUUID(activity));

        shadowOf(app).grantPermissions(PHONE);
        assertEquals("860000000000001", AndroidOSInfo.getIMEI2(appFragment));
        // The Android id's hash, widened to long, is the UUID's high half. The low half has the
        // device id's hash in its upper 32 bits and the SIM serial's hash in its lower 32. That
        // second hash is masked with 0xffffffffL, so a negative value cannot sign-extend over the
        // upper bits.
        String expected = new UUID("a1b2c3d4e5f60718".hashCode(),
                ((long) "860000000000001".hashCode() << 32) | ("89860100000000000000".hashCode() & 0xffffffffL)).toString();
        assertEquals(expected, AndroidOSInfo.getDeviceUUID(activity));
    }

    @Test
    public void readsSimIds() {
        shadowOf(app).grantPermissions(PHONE);
        // A device redirects System's android_id, a name moved to Secure; Robolectric keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", AndroidOSInfo.getAndroidId(app));
        // The ICCID and the IMSI are the SIM serial and the subscriber id seeded in setUp.
        assertEquals("89860100000000000000", AndroidOSInfo.getIccid(app));
        assertEquals("460001234567890", AndroidOSInfo.getIMSI(app));
    }
}
