/*
 * Static helpers that read device, OS build and telephony data for the rest of the SDK. Most
 * getters return Build constants, hidden system properties or TelephonyManager values directly.
 * The getIMEI family picks a branch by the caller's runtime type, checks or requests the
 * phone-state permission, and stores the device id and SIM serial in two shared static fields.
 * getDeviceUUID depends on such an earlier call, since it combines those stored fields with the
 * Android ID and returns an empty string until both are set.
 */
package com.brivovex.sdk.union.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Android系统相关
 */
public class AndroidOSInfo {
    /**
     * Any one of these three property keys being present counts as a match in isMIUI once the
     * manufacturer and brand checks have failed.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 获得Android SDK 版本
     */
    @SuppressLint("NewApi")
    public static int getAndroidSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * 获得手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns true at once when either the manufacturer or the brand string equals the literal
     * shown; otherwise it probes the property keys above, and any exception from the property
     * reader yields false instead of propagating.
     */
    @SuppressLint("NewApi")
    public static boolean isMIUI() {
        if (Build.MANUFACTURER.equals("Xiaomi") || Build.BRAND.equals("Xiaomi")) {
            return true;
        }
        // 非小米厂商/品牌时，通过MIUI特有的系统属性判断
        try {
            BuildProperties prop = BuildProperties.newInstance();
            // Null is passed as the default, so any non-null value means the key exists on this
            // device.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * 判断是否是魅族flyme系统
     */
    public static boolean isMeizuFlymeOS() {
        // getSystemProperty returns null when reflection fails, and TextUtils.isEmpty treats null
        // and empty alike, so both lead to false.
        String displayId = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // The lower-cased comparison makes the match case-insensitive, so a display id with
        // upper-case letters in that word still counts.
        if (displayId.contains("flyme") || displayId.toLowerCase().contains("flyme")) {
            return true;
        }
        return false;
    }

    /**
     * Reads a platform property through reflection on android.os.SystemProperties.get(String,
     * String), a class outside the public SDK, so it is looked up by name. Each reflection failure
     * is logged and the method returns null, not defaultValue, so callers must cope with null.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            // get is a static method, so Method.invoke ignores the receiver argument passed here.
            return (String) getMethod.invoke(clz, key, defaultValue);
        } catch (ClassNotFoundException e) {
            Log.i("SystemUtil=================>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.i("SystemUtil=================>" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("SystemUtil=================>" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.i("SystemUtil=================>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.i("SystemUtil=================>" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取手机系统信息
     */
    @SuppressLint("NewApi")
    public static String getDeviceInfo() {
        // Builds a newline-separated report with one labelled Build field per line; a null field
        // such as the radio version is printed as the text null by string concatenation.
        StringBuffer sb = new StringBuffer();
        sb.append("主板：" + Build.BOARD);
        sb.append("\n系统启动程序版本号：" + Build.BOOTLOADER);
        sb.append("\n系统定制商：" + Build.BRAND);
        sb.append("\ncpu指令集：" + Build.CPU_ABI);
        sb.append("\ncpu指令集2：" + Build.CPU_ABI2);
        sb.append("\n设置参数：" + Build.DEVICE);
        sb.append("\n显示屏参数：" + Build.DISPLAY);
        sb.append("\n无线电固件版本：" + Build.getRadioVersion());
        sb.append("\n硬件识别码：" + Build.FINGERPRINT);
        sb.append("\n硬件名称：" + Build.HARDWARE);
        sb.append("\nHOST：" + Build.HOST);
        sb.append("\n修订版本列表：" + Build.ID);
        sb.append("\n硬件制造商：" + Build.MANUFACTURER);
        sb.append("\n版本：" + Build.MODEL);
        sb.append("\n硬件序列号：" + Build.SERIAL);
        sb.append("\n手机制造商：" + Build.PRODUCT);
        sb.append("\n描述Build的标签：" + Build.TAGS);
        sb.append("\nTIME：" + Build.TIME);
        sb.append("\nbuilder类型：" + Build.TYPE);
        sb.append("\nUSER：" + Build.USER);
        return sb.toString();
    }

    /**
     * Last device id produced by getIMEI or getIMEI2; it may hold the unkonwn marker or null, and
     * getDeviceUUID reads it.
     */
    private volatile static String imei;
    /**
     * SIM serial captured alongside imei; the empty-string prefix turns a null serial into the
     * text null, so once written this field is never null.
     */
    private volatile static String tmSerial;

    /**
     * Returns the device id for a support Fragment. A granted permission or an API level below 23
     * reads it at once and refreshes tmSerial; otherwise the permission is requested and checked
     * again right after the request call. A missing TelephonyManager, an exception from the
     * request, or a still-missing grant returns the unkonwn marker. fragment.getActivity() must be
     * non-null.
     */
    private static String getIMEIofFragment(Fragment fragment) {
        TelephonyManager tm = (TelephonyManager) fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "unkonwn";
        } else {
            // 检查权限
            if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            //小于23版本自动获取不需要申请
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            try {
                PermissionManager.getInstance().requestPermissions(fragment, Manifest.permission.READ_PHONE_STATE,
                        new PermissionCallBack() {
                            @Override
                            public void accept(String permission) {

                            }

                            @Override
                            public void reject(String permission) {

                            }

                            @Override
                            public void alwaysReject(String permission) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return "unkonwn";
            }
            // The result only counts if the grant is already in place when requestPermissions
            // returns.
            if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            return "unkonwn";
        }
    }

    /**
     * Same flow as getIMEIofFragment for a platform Fragment, except the permission request passes
     * a null callback.
     */
    private static String getIMEIofAppFragment(android.app.Fragment fragment) {
        TelephonyManager tm = (TelephonyManager) fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "unkonwn";
        } else {
            // 检查权限
            if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            //小于23版本自动获取不需要申请
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            try {
                PermissionManager.getInstance().requestPermissions(fragment, Manifest.permission.READ_PHONE_STATE, null);
            } catch (Exception e) {
                e.printStackTrace();
                return "unkonwn";
            }
            if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            return "unkonwn";
        }
    }

    /**
     * Same flow for a support FragmentActivity, which serves directly as the permission-check
     * context.
     */
    private static String getIMEIofActivity(FragmentActivity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "unkonwn";
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            //小于23版本自动获取不需要申请
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            try {
                PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE,
                        new PermissionCallBack() {
                            @Override
                            public void accept(String permission) {

                            }

                            @Override
                            public void reject(String permission) {

                            }

                            @Override
                            public void alwaysReject(String permission) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return "unkonwn";
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            return "unkonwn";
        }
    }

    /**
     * Same flow for a plain platform Activity.
     */
    private static String getIMEIofAppActivity(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "unkonwn";
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            //小于23版本自动获取不需要申请
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            try {
                PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE,
                        new PermissionCallBack() {
                            @Override
                            public void accept(String permission) {

                            }

                            @Override
                            public void reject(String permission) {

                            }

                            @Override
                            public void alwaysReject(String permission) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return "unkonwn";
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                tmSerial = "" + tm.getSimSerialNumber();
                return tm.getDeviceId();
            }
            return "unkonwn";
        }
    }

    /**
     * Dispatches on the runtime type and stores every result in imei, including the unkonwn marker
     * for unsupported or null input, since instanceof is false for null. FragmentActivity is
     * tested before Activity because it is a subclass; reversing them would send every
     * FragmentActivity to the plain Activity branch.
     */
    public static String getIMEI(Object object) {
        if (object instanceof Fragment) {
            return imei = getIMEIofFragment((Fragment) object);
        } else if (object instanceof android.app.Fragment) {
            return imei = getIMEIofAppFragment((android.app.Fragment) object);
        } else if (object instanceof FragmentActivity) {
            return imei = getIMEIofActivity((FragmentActivity) object);
        } else if (object instanceof Activity) {
            return imei = getIMEIofAppActivity((Activity) object);
        } else {
            return imei = "unkonwn";
        }
    }

    /**
     * Variant for platform Fragments that never requests permission. A null fragment or missing
     * TelephonyManager returns null without touching imei; on API 23 or later without a grant it
     * clears imei, so getDeviceUUID returns an empty string until another read succeeds.
     */
    public static String getIMEI2(android.app.Fragment fragment) {
        // 检查权限
        if (null == fragment) {
            return null;
        }
        Activity activity = fragment.getActivity();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            return null;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            tmSerial = "" + tm.getSimSerialNumber();
            return imei = tm.getDeviceId();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tmSerial = "" + tm.getSimSerialNumber();
            return imei = tm.getDeviceId();
        }
        imei = null;
        return null;
    }

    public static String getDeviceUUID(Activity activity) {
        // The empty-string prefix turns a null Android ID into the text null, so hashCode below
        // cannot throw.
        final String androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Both fields are set only by a prior getIMEI or getIMEI2 call; without one the result is
        // empty.
        if (imei != null && tmSerial != null) {
            // The Android ID hash fills the high 64 bits, sign-extended from int; the low 64 bits
            // pack the imei hash into their upper half and the SIM serial hash into their lower
            // half. The 0xffffffffL mask stops sign extension: with imei hash 1 and serial hash -1
            // the low word is 0x00000001FFFFFFFF, while without the mask -1 would extend to all
            // ones and erase the imei part.
            return new UUID(androidId.hashCode(), ((long) imei.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL)).toString();
        } else {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Reads ANDROID_ID through Settings.System, whereas getDeviceUUID reads it through
        // Settings.Secure.
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    public static String getIccid(Context context) {
        // Callers need the phone-state permission already granted, since no check or request
        // happens here.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    public static String getIMSI(Context context) {
        // Same precondition as getIccid: the phone-state permission must already be granted.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator returns the numeric operator code of the registered network; an empty
        // value matches no prefix and keeps the default label.
        String simOpe = tm.getNetworkOperator();
        String operator = "未知";
        if (simOpe != null) {
            // 46000 and 46002 map to the same label; any unlisted prefix, for example 46011, keeps
            // the unknown label.
            if (simOpe.startsWith("46000") || simOpe.startsWith("46002")) {
                operator = "中国移动";
            } else if (simOpe.startsWith("46001")) {
                operator = "中国联通";
            } else if (simOpe.startsWith("46003")) {
                operator = "中国电信";
            }
        }
        return operator;
    }

    /**
     * 判断是否为平板设备
     *
     * @return true:平板,false:手机
     */
    public static boolean isPad(Context context) {
        // Masks out the size class from screenLayout; LARGE (3) and XLARGE (4) count as a tablet,
        // while UNDEFINED (0), SMALL (1) and NORMAL (2) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
