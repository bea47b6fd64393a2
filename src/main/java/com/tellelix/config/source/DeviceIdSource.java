/*
 * Reads the telephony device ID once at construction; any exception, such as a missing permission,
 * is logged and leaves the value null, which initIdfa treats as absent.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tellelix.config.ConfigSource;

public class DeviceIdSource implements ConfigSource<String> {
    private String deviceId = null;

    public DeviceIdSource(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String get() {
        return deviceId;
    }

    @Override
    public String lookup(String key) {
        return get();
    }
}
