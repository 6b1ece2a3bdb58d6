/*
 * Replacement for the core SDK's EfunLocalUtil (outside code that no registry serves): the device's
 * values, read from Android's system services and settings.
 */
package com.efun.core.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class EfunLocalUtil {

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /** "" where the app may not read the IMEI, as without READ_PHONE_STATE. */
    public static String getLocalImeiAddress(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephony == null ? "" : telephony.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getLocalAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
