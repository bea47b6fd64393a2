// Stand-in for the identifier library, used so the project runs without it.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The ids were read and handed to the listener before InitSdk returned. */
    public static final int INIT_RESULT_DELIVERED = 1008610;

    /** Answers the listener at once with this device's ids. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.onSupport(true, new DeviceIdSupplier(JLibrary.applicationContext(context)));
        return INIT_RESULT_DELIVERED;
    }
}
