/*
 * Builds an MS config entity from a string source by reading fixed keys at construction; get and
 * lookup both return that entity.
 */
package com.tellelix.config.source;

import android.text.TextUtils;

import com.tellelix.config.ConfigSource;
import com.tellelix.config.entity.MidMSConfig;
import com.tellelix.request.MidHost;

public class MsConfigSource implements ConfigSource<MidMSConfig> {
    private final MidMSConfig config = new MidMSConfig();

    public MsConfigSource(ConfigSource<String> source) {
        loadFrom(source);
    }

    private void loadFrom(ConfigSource<String> source) {
        config.appId = source.lookup("sdk.appid");
        config.midId = source.lookup("mid.appid");
        config.appKey = source.lookup("sdk.appkey");
        config.adsrc = source.lookup("mid.adsrc");
        // Only the exact lowercase string "true" turns the float option on; any other value,
        // including null, gives false.
        config.openFloat = "true".equals(source.lookup("sdk.float"));
        config.forum = source.lookup("sdk.forum");

        // As a side effect, non-empty subdomain entries reconfigure the shared center and server
        // hosts, which affects requests sent after this runs.
        String centerSubDomain = source.lookup("mid.sub.domain.name");
        if (!TextUtils.isEmpty(centerSubDomain)) {
            MidHost.CENTER_HOST.setSubDomain(centerSubDomain);
        }

        String serverSubDomain = source.lookup("sdk.sub.domain.name");
        if (!TextUtils.isEmpty(serverSubDomain)) {
            MidHost.SERVER_HOST.setSubDomain(serverSubDomain);
        }
    }

    @Override
    public MidMSConfig get() {
        return config;
    }

    @Override
    public MidMSConfig lookup(String key) {
        return get();
    }
}
