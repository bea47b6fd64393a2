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

    /**
     * Keys missing from the source come back null. openFloat is true only for the exact text
     * "true". Non-empty subdomain keys change the global MidHost values during construction.
     */
    private void loadFrom(ConfigSource<String> source) {
        config.appId = source.lookup("sdk.appid");
        config.midId = source.lookup("mid.appid");
        config.appKey = source.lookup("sdk.appkey");
        config.adsrc = source.lookup("mid.adsrc");
        config.openFloat = "true".equals(source.lookup("sdk.float"));
        config.forum = source.lookup("sdk.forum");

        String domainName = source.lookup("mid.sub.domain.name");
        if (!TextUtils.isEmpty(domainName)) {
            MidHost.CENTER_HOST.setSubDomain(domainName);
        }

        String domainName2 = source.lookup("sdk.sub.domain.name");
        if (!TextUtils.isEmpty(domainName2)) {
            MidHost.SERVER_HOST.setSubDomain(domainName2);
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
