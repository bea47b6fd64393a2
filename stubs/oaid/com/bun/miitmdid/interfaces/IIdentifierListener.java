// Stand-in for the identifier library, used so the project runs without it.
package com.bun.miitmdid.interfaces;

import com.bun.miitmdid.core.DeviceIdSupplier;

public interface IIdentifierListener {
    void onSupport(boolean supported, DeviceIdSupplier supplier);
}
