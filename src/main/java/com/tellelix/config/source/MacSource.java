/*
 * Resolves a MAC address once at construction, from named network interfaces on Android M and
 * later and from the Wi-Fi connection info before that. The result is uppercased and trimmed, or
 * replaced by the fixed AABBCCDDEEFF default when nothing is found, so get never returns null.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.tellelix.common.CommonUtils;
import com.tellelix.config.ConfigSource;

public class MacSource implements ConfigSource<String> {
    private final String mac;

    public MacSource(Context context) {
        mac = readMac(context);
    }

    private String readMac(Context context) {
        String macStr = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // eth0 is tried first, and wlan0 is consulted only when eth0 yields nothing.
            macStr = CommonUtils.getMacAddress(context, "eth0");
            if (TextUtils.isEmpty(macStr)) {
                macStr = CommonUtils.getMacAddress(context, "wlan0");
            }
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // On older releases the address is read only while Wi-Fi is enabled; otherwise the
            // default is used.
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macStr = wifiInfo.getMacAddress();
                }
            }
        }

        if (TextUtils.isEmpty(macStr)) {
            macStr = "AABBCCDDEEFF";
        } else {
            macStr = macStr.toUpperCase().trim();
        }

        return macStr;
    }

    @Override
    public String get() {
        return mac;
    }

    @Override
    public String lookup(String key) {
        return mac;
    }
}
