package com.tellelix.common;

import android.content.Context;

import com.soldanex.sdk.common.Utils;

import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;

public class CommonUtils extends Utils {

    public static String getCharset(InputStream is) {
        return getTxtHead(is);
    }

    /**
     * The interface's hardware address as twelve hex digits with no separators, or null when the
     * interface is missing or has no address.
     */
    public static String getMacAddress(Context context, String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null || address.length == 0) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }
}
