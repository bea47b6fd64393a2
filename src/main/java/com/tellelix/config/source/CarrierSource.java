/*
 * Reads the SIM subscriber ID once at construction and serves it from both get and lookup,
 * whatever the key.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tellelix.config.ConfigSource;

public class CarrierSource implements ConfigSource<String> {
    private final String carrier;

    public CarrierSource(Context context) {
        carrier = readCarrier(context);
    }

    private String readCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierStr = "";
        try {
            carrierStr = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Null or empty results become "unknown", so callers never receive null.
        if (TextUtils.isEmpty(carrierStr)) {
            carrierStr = "unknown";
        }

        return carrierStr;
    }

    @Override
    public String get() {
        return carrier;
    }

    @Override
    public String lookup(String key) {
        return carrier;
    }
}
