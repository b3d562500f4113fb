/*
 * Gathers network and device facts: connection state and type from the active network, a local
 * IPv4 address, and the SIM operator name. Reading the device id needs READ_PHONE_STATE, so init
 * either reads it at once or asks the user for the permission. If the user grants it, the answer
 * arrives in the activity's onRequestPermissionsResult, and nothing here reads the id at that
 * point. The device id is cached in UtilsCache under imei. The connection checks read ObsaDex's
 * context, which must already be set.
 */
package com.obsadex.frame.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.obsadex.frame.ObsaDex;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络与设备信息
 */
public class UtilsNet {

    //读取手机状态权限的请求码, answered in the activity's onRequestPermissionsResult
    public static final int REQUEST_READ_PHONE_STATE = 1001;

    /**
     * Reads the phone state at once when allowed, else asks the user for it.
     */
    public static void init(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // The operator name is discarded here; the call is made for its side effect of caching
            // the device id.
            getOperators((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * 运营商名称. The device id is cached as "imei", which the requests send as idfa.
     */
    public static String getOperators(TelephonyManager telephonyManager) {
        // getDeviceId may return null. In that case any value cached earlier under imei is left in
        // place.
        String imei = telephonyManager.getDeviceId();
        if (imei != null) {
            UtilsCache.getInstance().putString("imei", imei);
        }
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // A null info means there is no active network at all.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型, such as "WIFI" or "MOBILE"; "" with no network.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * 本机IPv4地址; "" when there is none.
     */
    public static String getIpAddressString() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Guards against a null enumeration as well as an empty one; in both cases the search
            // ends and returns "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Returns the first non-loopback IPv4 address in the order the system lists
                    // the interfaces, so when several interfaces are up, the one listed first
                    // wins. IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error gives the same empty result as finding no address.
            e.printStackTrace();
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) ObsaDex.getInstance().context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both callers above check for that.
        return manager.getActiveNetworkInfo();
    }
}
