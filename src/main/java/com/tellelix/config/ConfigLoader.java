/*
 * Collects SDK configuration into one shared MidConfig held by a lazily created singleton, which
 * registers that object under the "mid_config_info" cache key when it is built. Each load method
 * builds a ConfigSource, reads its value and copies it into the matching config fields. The ms.txt
 * properties source and the manifest meta-data source are kept so that readMS and readMetaData can
 * look keys up later. Server responses arrive through two request handlers that mostly overwrite
 * only non-empty fields. Call order matters: loadMetaData must run before loadAndroidInfo so the
 * version lookup finds a source.
 */
package com.tellelix.config;

import android.content.Context;
import android.text.TextUtils;

import com.tellelix.common.MidCache;
import com.tellelix.config.entity.MidAndroidInfo;
import com.tellelix.config.entity.MidCenterAppConfig;
import com.tellelix.config.entity.MidMSConfig;
import com.tellelix.config.entity.MidServerAppConfig;
import com.tellelix.config.source.AndroidIdSource;
import com.tellelix.config.source.AndroidInfoSource;
import com.tellelix.config.source.CarrierSource;
import com.tellelix.config.source.DeviceIdSource;
import com.tellelix.config.source.MacSource;
import com.tellelix.config.source.MetaDataSource;
import com.tellelix.config.source.MsConfigSource;
import com.tellelix.config.source.OaidSource;
import com.tellelix.config.source.PropertiesSource;
import com.tellelix.config.source.UdidSource;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidRequest;

/**
 * Key lookups go to the retained ms.txt and meta-data sources, so each returns null until its
 * loader has run.
 */
public class ConfigLoader implements IMidCustomConfigReadable {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ConfigLoader instance;


    /**
     * Built once by getMsSource and reused, so later loads and readMS see the same parsed
     * properties.
     */
    private ConfigSource<String> msSource = null;

    /**
     * Set only by loadMetaData; until then readMetaData returns null for every key.
     */
    private ConfigSource<String> metaDataSource = null;

    /**
     * Lets loadServerConfig send the server request at most once per instance, even when the first
     * call passed a null request.
     */
    private boolean serverConfigRequested = false;

    /**
     * The one object that every loader and handler writes into and that getConfig returns; its
     * field defaults stand until a source or server response replaces them.
     */
    private final MidConfig config = new MidConfig();

    /**
     * Only a non-empty protocol from the center response replaces the current value, so a blank
     * reply keeps the default agreement address; failures are ignored and leave config unchanged.
     */
    private final IMidRequestHandler<MidCenterAppConfig> centerHandler = new IMidRequestHandler<MidCenterAppConfig>() {
        @Override
        public void OnSuccess(MidCenterAppConfig entity) {
            if (!TextUtils.isEmpty(entity.protocol)) {
                config.protocol = entity.protocol;
            }

        }

        @Override
        public void OnFail(Exception ex) {

        }
    };

    /**
     * Each string field is copied only when non-empty, so blank fields keep their earlier values,
     * but the two login time limits are copied unconditionally and always replace the defaults of
     * 20 and 21.
     */
    private final IMidRequestHandler<MidServerAppConfig> serverHandler = new IMidRequestHandler<MidServerAppConfig>() {
        @Override
        public void OnSuccess(MidServerAppConfig entity) {
            if (!TextUtils.isEmpty(entity.forum)) {
                config.forum = entity.forum;
            }
            if (!TextUtils.isEmpty(entity.forumHost)) {
                config.forumHost = entity.forumHost;
            }
            if (!TextUtils.isEmpty(entity.protocol)) {
                config.protocol = entity.protocol;
            }
            if (!TextUtils.isEmpty(entity.customerHost)) {
                config.customerHost = entity.customerHost;
            }
            if (!TextUtils.isEmpty(entity.customerApiHost)) {
                config.customerApiHost = entity.customerApiHost;
            }
            if (!TextUtils.isEmpty(entity.forumApiHost)) {
                config.forumApiHost = entity.forumApiHost;
            }
            if (!TextUtils.isEmpty(entity.forumShareHost)) {
                config.forumShareHost = entity.forumShareHost;
            }
            if (!TextUtils.isEmpty(entity.miniGamesUrl)) {
                config.miniGamesUrl = entity.miniGamesUrl;
            }
            config.loginTimeLimitAfter = entity.loginTimeLimitAfter;
            config.loginTimeLimitFront = entity.loginTimeLimitFront;
        }

        @Override
        public void OnFail(Exception ex) {

        }
    };

    /**
     * Registering the config in MidCache at construction lets other code reach this same object
     * before any loader has run.
     */
    private ConfigLoader() {
        MidCache.setCache("mid_config_info", config);
    }

    private void fetchOaid(Context context, ConfigSource.ResultCallback<String> callback) {
        new OaidSource(context).fetch(callback);
    }

    /**
     * Falls back to the Android ID when no OAID arrived, loading it first if it is still empty;
     * isIdfa is set in both branches, so it marks that the lookup ended, not that an OAID was
     * found.
     */
    private void applyIdfa(Context context, String idfa) {
        if (TextUtils.isEmpty(idfa)) {
            if (TextUtils.isEmpty(config.androidId)) {
                loadAndroidId(context);
            }
            config.idfa = config.androidId;
        } else {
            config.idfa = idfa;
        }

        config.isIdfa = true;
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }

        return instance;
    }

    private ConfigSource<String> getMsSource(Context context) {
        if (msSource == null) {
            msSource = new PropertiesSource(context, "ms.txt");
        }
        return msSource;
    }

    private String readDeviceId(Context context) {
        return new DeviceIdSource(context).get();
    }


    public MidConfig getConfig() {
        return config;
    }

    /**
     * Only creates the source; the values are read later through readMetaData.
     */
    public void loadMetaData(Context context) {
        if (metaDataSource == null) {
            metaDataSource = new MetaDataSource(context);
        }
    }


    /**
     * A null request is skipped without error; centerHandler applies the response.
     */
    public void loadCenterConfig(MidRequest request) {
        if (request != null) {
            request.send(null, MidCenterAppConfig.class, centerHandler);
        }
    }

    public void setAdsrc(String adsrc) {
        config.adsrc = adsrc;
    }

    /**
     * Each call builds a new UdidSource, which reads or creates the persisted UUID.
     */
    public void loadUdid() {
        ConfigSource<String> source = new UdidSource();
        config.udid = source.get();
    }

    public void initOaid(Context context) {
        OaidSource.preload(context);
    }

    /**
     * Synchronization plus the flag stop concurrent callers from sending two server requests;
     * because the flag is set before the null check, a first call with null blocks every later
     * call.
     */
    public synchronized void loadServerConfig(MidRequest request) {
        if (serverConfigRequested) {
            return;
        }
        serverConfigRequested = true;

        if (request != null) {
            request.send(null, MidServerAppConfig.class, serverHandler);
        }
    }

    public void loadAndroidId(Context context) {
        ConfigSource<String> source = new AndroidIdSource(context);
        config.androidId = source.get();
    }

    /**
     * The version comes from the "mid.sdk.version.name" meta-data entry and replaces the "2.0.2"
     * default; it becomes null if loadMetaData has not run or the key is absent.
     */
    public void loadAndroidInfo(Context context) {
        MidAndroidInfo info = new AndroidInfoSource(context).get();
        config.device = info.device;
        config.resolution = info.resolution;
        config.packageName = info.packageName;
        config.manufacturer = info.manufacturer;
        config.model = info.model;
        config.osVersion = info.osVersion;
        config.version = readMetaData("mid.sdk.version.name");
    }

    public void loadCarrier(Context context) {
        ConfigSource<String> source = new CarrierSource(context);
        config.carrier = source.get();
    }

    /**
     * Stores the context, then prefers the telephony device ID; only when that is empty is
     * OaidSource asked, and applyIdfa fills idfa when its callback fires, which may be after this
     * method returns.
     */
    public void initIdfa(Context context) {
        config.context = context;
        String cachedIdfa = readDeviceId(context);
        if (TextUtils.isEmpty(cachedIdfa)) {
            fetchOaid(context, new ConfigSource.ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    applyIdfa(context, result);
                }
            });
        } else {
            config.idfa = cachedIdfa;
            config.isIdfa = true;
        }
    }

    /**
     * Overwrites any adsrc set earlier through setAdsrc; reading the file also redirects the host
     * subdomains inside MsConfigSource.
     */
    public void loadMsConfig(Context context) {
        ConfigSource<MidMSConfig> source = new MsConfigSource(getMsSource(context));
        MidMSConfig msConfig = source.get();

        config.appId = msConfig.appId;
        config.midId = msConfig.midId;
        config.appKey = msConfig.appKey;
        config.adsrc = msConfig.adsrc;
        config.openFloat = msConfig.openFloat;
        config.forum = msConfig.forum;

        // Appends to the current value rather than to the default, e.g. a midId of 100 adds
        // ?appid=100.
        config.agreementTipsUrl += "?appid="+ msConfig.midId;
    }

    public void loadMac(Context context) {
        ConfigSource<String> source = new MacSource(context);
        config.mac = source.get();
    }

    @Override
    public String readMS(String key) {
        if (msSource != null) {
            return msSource.lookup(key);
        }
        return null;
    }

    @Override
    public String readMetaData(String key) {
        if (metaDataSource != null) {
            return metaDataSource.lookup(key);
        }
        return null;
    }

}
