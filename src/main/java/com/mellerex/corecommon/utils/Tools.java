package com.mellerex.corecommon.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * App-wide helpers: the Application without a Context, md5, and the device fields sent at start.
 */
public class Tools {

    /** The running Application, from ActivityThread.currentApplication(). */
    public static Application getApplicationByReflection() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no Application", e);
        }
    }

    /** Lower-case hex md5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The IMEI, or "" when the system does not give it (no READ_PHONE_STATE, Android 10+). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The ANDROID_ID, or "" when there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The system's HTTP user agent. */
    public static String getUa() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /** The WebView's default user agent. */
    public static String getUa2(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String getPhoneOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The phone model. */
    public static String getPhoneType() {
        return Build.MODEL;
    }
}
