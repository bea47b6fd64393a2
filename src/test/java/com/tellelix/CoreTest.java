/*
 * Tests of start-up, init, config, the OAID preload, life-cycle forwarding and eval, built on
 * SdkTestBase. They check the values that init writes into MidConfig and read custom keys through
 * readMS and readMetaData. Reflection calls every public MidSdk.LifeCycle method with default
 * arguments, once before init and once after. Log lines under the tag XMS are taken as the sign
 * that a call reached the channel API.
 */
package com.tellelix;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.tellelix.common.MidCache;
import com.tellelix.config.MidConfig;
import com.tellelix.config.source.OaidSource;
import com.tellelix.entity.result.MidResult;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CoreTest extends SdkTestBase {

    @Test
    public void applicationStartReachesTheChannelSdk() {
        // The test application is MidApplication, whose start already passed the app id to the
        // channel SDK.
        MidApplication application = (MidApplication) RuntimeEnvironment.getApplication();
        assertEquals("mi2882303761517", MiCommplatform.getAppInfo().getAppId());
        // These lifecycle calls only need to run without throwing.
        application.onConfigurationChanged(new Configuration());
        application.onLowMemory();
        application.onTrimMemory(10);
        application.onTerminate();
    }

    @Test
    public void initReportsSuccessAndFillsTheConfig() throws Exception {
        init();
        assertEquals(0, results.get("init").ret);
        MidConfig config = MidSdk.Config.midConfig();
        assertEquals("com.tellelix.sdk", config.packageName);
        assertEquals("phone", config.device);
        // Two numbers joined by " * ", such as 1080 * 1920.
        assertTrue(config.resolution.matches("\\d+ \\* \\d+"));
        assertEquals("a1b2c3d4e5f6", config.androidId);
        // The OAID read at init is stored as idfa, differs from androidId, and is saved under
        // mid.oaid.odfa.
        assertNotEquals(config.androidId, config.idfa);
        assertEquals(config.idfa, MidCache.getSharedString("mid.oaid.odfa"));
        assertTrue(config.isIdfa);
        // 36 characters, the length of a hyphenated UUID string.
        assertEquals(36, config.udid.length());
        // The MAC address as twelve uppercase hex digits with no separators.
        assertTrue(config.mac.matches("[0-9A-F]{12}"));
        assertEquals("unknown", config.carrier);
        assertEquals("v2.0.2", config.version);
        assertEquals("mi2882303761517", config.appId);
        assertEquals("1001", config.midId);
        assertEquals("mi", config.adsrc);
        assertTrue(config.openFloat);
        assertTrue(config.agreementTipsUrl.endsWith("popup_user.html?appid=1001"));
        // On the next init, the cached OAID is used instead of a fresh read.
        MidCache.putSharedString("mid.oaid.odfa", "cached-oaid");
        MidSdk.init(activity, this);
        assertEquals("cached-oaid", MidSdk.Config.midConfig().idfa);
    }

    @Test
    public void preloadGoesOnWhenTheCertHasNoNativeLibrary() throws Exception {
        // An APK that holds only the cert asset and no native library; preload must return without
        // throwing.
        File apk = new File(activity.getCacheDir(), "cert.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/com.tellelix.sdk.cert.pem"));
            zip.write("cert".getBytes());
        }
        // An AssetManager built directly over that APK, handed to preload through a
        // ContextWrapper.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        OaidSource.preload(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void configSettersAndReaders() throws Exception {
        init();
        MidSdk.Config.setAdsrc("store");
        MidSdk.Config.setPartnerId(7);
        assertEquals("store", MidSdk.Config.midConfig().adsrc);
        assertEquals(7, MidSdk.Config.midConfig().partnerId);
        // Present keys give their values and unknown keys give null, for both sources.
        assertEquals("forum1001", MidSdk.Config.customConfigReader().readMS("sdk.forum"));
        assertEquals("key5711758", MidSdk.Config.customConfigReader().readMetaData("appkey"));
        assertNull(MidSdk.Config.customConfigReader().readMS("no.such.key"));
        assertNull(MidSdk.Config.customConfigReader().readMetaData("no.such.key"));
    }

    @Test
    public void lifeCycleReachesTheChannelApiAfterInitOnly() throws Exception {
        // Before init nothing reaches the channel, so the XMS tag stays empty.
        callEveryLifeCycleCallback();
        assertTrue(ShadowLog.getLogsForTag("XMS").isEmpty());
        init();
        callEveryLifeCycleCallback();
        assertEquals("onSaveInstanceState...", ShadowLog.getLogsForTag("XMS").get(0).msg);
    }

    private static void callEveryLifeCycleCallback() throws Exception {
        for (Method method : MidSdk.LifeCycle.class.getDeclaredMethods()) {
            // Only public callbacks are called; any other declared methods are skipped.
            if (!Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            Object[] args = new Object[method.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Each argument defaults by type to 0, false or null, so a method taking an Object
                // and an int gets null and 0.
                args[i] = type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
            }
            // The callbacks are static, so the target is null.
            method.invoke(null, args);
        }
    }

    @Test
    public void evalRunsTheRegisteredHandler() throws Exception {
        init();
        final MidResult[] seen = new MidResult[1];
        MidSdk.addEval("share", result -> seen[0] = result);
        // With a handler registered for the name, eval returns true and passes ret 0 and the map
        // as JSON text.
        assertTrue(MidSdk.eval("share", Collections.<String, Object>singletonMap("n", 1)));
        assertEquals(0, seen[0].ret);
        assertEquals("{\"n\":1}", seen[0].msg);
        // A name with no handler makes eval return false.
        assertFalse(MidSdk.eval("unknown", Collections.<String, Object>emptyMap()));
    }
}
