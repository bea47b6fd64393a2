/*
 * Read-only string lookup by key, implemented by the ConfigLoader that
 * ConfigManager.customConfigReader returns.
 */
package com.tellelix.config;

public interface IMidCustomConfigReadable {
    String readMS(String key);

    String readMetaData(String key);
}
