package com.tellelix.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tellelix.MidChannelApi;
import com.tellelix.common.IMidHandler;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.config.ConfigLoader;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.mwv.MidWebViewImpl;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;

/**
 * Holds the game's activity and the channel api that MidSdk's calls go to.
 */
public final class ApiManager {
    private static Context context;

    private static MidBaseChannelApi api;

    private static final EventApi eventApi = new EventApi();

    /**
     * Loads the configuration, asks the back end for its two configurations and starts the channel
     * api, which reports the init result to the handler.
     */
    public static void init(Context newContext, IMidHandler handler) {
        context = newContext;
        ConfigLoader loader = ConfigLoader.getInstance();
        // loadMetaData before loadAndroidInfo, which reads the version from the meta-data;
        // loadMsConfig before any request, since it sets the hosts' sub domains.
        loader.loadMetaData(newContext);
        loader.loadMsConfig(newContext);
        loader.loadAndroidId(newContext);
        loader.loadAndroidInfo(newContext);
        loader.loadCarrier(newContext);
        loader.loadMac(newContext);
        loader.loadUdid();
        loader.initIdfa(newContext);
        loader.loadCenterConfig(new MidBaseRequest(MidHost.CENTER_HOST, "/config/center"));
        loader.loadServerConfig(new MidBaseRequest(MidHost.SERVER_HOST, "/config/server"));

        api = new MidChannelApi();
        api.setHandler(handler);
        api.init(newContext);
    }

    public static Context getContext() {
        return context;
    }

    public static MidBaseChannelApi getApi() {
        return api;
    }

    public static EventApi getEventApi() {
        return eventApi;
    }

    public static IMidWebView createWebView(Context newContext) {
        return new MidWebViewImpl(newContext);
    }

    public static IMidWebView createWebView(ViewGroup newViewGroup) {
        return new MidWebViewImpl(newViewGroup);
    }
}
