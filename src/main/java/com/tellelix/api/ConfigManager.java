/*
 * Static entry points through which the game reads or changes the configuration held by the
 * ConfigLoader singleton; setPartnerId writes straight into the object that getConfig returns.
 */
package com.tellelix.api;

import com.tellelix.config.ConfigLoader;
import com.tellelix.config.IMidCustomConfigReadable;
import com.tellelix.config.MidConfig;

public final class ConfigManager {

    public static void setAdsrc(String adsrc) {
        ConfigLoader.getInstance().setAdsrc(adsrc);
    }

    public static void setPartnerId(int partnerId) {
        ConfigLoader.getInstance().getConfig().partnerId = partnerId;
    }

    public static MidConfig midConfig() {
        return ConfigLoader.getInstance().getConfig();
    }

    public static IMidCustomConfigReadable customConfigReader() {
        return ConfigLoader.getInstance();
    }
}
