/*
 * Reports network details for analytics: the type of the active connection as a short name, and
 * the device's first IPv4 address that is not loopback. Each falls back to an empty string when
 * nothing is found, and the address lookup also does so after an error while listing interfaces.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.isdk.mbi.log.MBILog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {

    // 当前网络类型（如WIFI、MOBILE）；无网络为空串
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi and mobile get fixed names; any other type uses the platform's own name for it,
        // for example "ETHERNET".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return info.getTypeName();
        }
    }

    // 本机的IPv4地址（第一个非回环地址）；没有时为空串
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first match wins; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            MBILog.getInstance().e(e);
        }
        return "";
    }
}
