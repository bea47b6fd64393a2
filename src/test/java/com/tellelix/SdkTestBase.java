/*
 * Base for the SDK tests: before each test it starts a fresh back end, sends the SDK's HTTP
 * through it, resets static SDK state and builds a new activity; after each test it stops the back
 * end. As the IMidHandler passed to MidSdk.init, it stores a copy of each callback result in
 * results under the callback's name. init(), login(), waitFor and waitForToast drive the main
 * looper until the SDK's asynchronous work has finished, so tests can assert right after them.
 */
package com.tellelix;

import android.app.Activity;
import android.provider.Settings;

import com.soldanex.sdk.common.DialogApi;
import com.tellelix.api.LifeCycleDispatcher;
import com.tellelix.backend.BackendServer;
import com.tellelix.common.IMidHandler;
import com.tellelix.common.MidCache;
import com.tellelix.common.MidToast;
import com.tellelix.config.ConfigLoader;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.MidHost;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * A game activity and the back end's stand-in for each test, with the SDK's process-wide state reset,
 * and the results that reach the game's handler kept by callback name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements IMidHandler {
    /**
     * Created in setUpSdk and stopped in tearDownSdk, so each test sees only its own requests.
     */
    protected BackendServer backend;
    protected Activity activity;
    /**
     * Keyed by callback name; a later result of the same kind replaces the earlier one.
     */
    protected final Map<String, MidResult> results = new HashMap<>();

    @Before
    public void setUpSdk() throws Exception {
        backend = BackendServer.start();
        // Routes the SDK's HTTP through the back end, so each request shows up in getRequests.
        backend.useAsHttpProxy();
        // Static fields outlive a single test, so the config loader instance and the loading toast
        // are nulled here. Otherwise state from an earlier test would carry over.
        clearStatic(ConfigLoader.class, "instance");
        clearStatic(MidToast.class, "loading");
        // Puts the hosts back on the center and sdk sub-domains that the tests expect in
        // getRequests.
        MidHost.CENTER_HOST.setSubDomain("center");
        MidHost.SERVER_HOST.setSubDomain("sdk");
        LifeCycleDispatcher.setLifeCycle(null);
        MidCache.setCache("mid_login_info", null);
        MiCommplatform.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the device a fixed android_id, so every test sees the same device identity.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2c3d4e5f6");
    }

    /**
     * Only works for static fields, where set ignores the null receiver.
     */
    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDownSdk() {
        backend.stop();
    }

    /** MidSdk.init, then waits for the back end's server configuration. */
    protected void init() throws Exception {
        MidSdk.init(activity, this);
        // Waits for at least two requests and a non-null forumHost, because the config arrives
        // after init returns.
        waitFor(() -> backend.getRequests().size() >= 2 && MidSdk.Config.midConfig().forumHost != null);
    }

    protected void login() throws Exception {
        MidSdk.Game.login();
        waitFor(() -> results.containsKey("login"));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit. Each round idles the main looper first, so
        // tasks posted from background threads run before the condition is checked.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the final sleep, so a condition met during that sleep still passes.
        assertTrue("condition not met within 10 s", condition.call());
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest DialogApi that is showing, or null. */
    protected static DialogApi shownDialogApi() {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the end so the most recent match wins, and skips dialogs that are no longer
        // showing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof DialogApi && dialogs.get(i).isShowing()) {
                return (DialogApi) dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Stores a copy of ret and msg, so later changes to the same result object do not change what
     * a test reads.
     */
    private void keep(String name, MidResult result) {
        MidResult copy = new MidResult();
        copy.ret = result.ret;
        copy.msg = result.msg;
        results.put(name, copy);
    }

    @Override
    public void onInit(MidResult result) {
        keep("init", result);
    }

    @Override
    public void onLogin(MidResult result) {
        keep("login", result);
    }

    @Override
    public void onLogout(MidResult result) {
        keep("logout", result);
    }

    @Override
    public void onPay(MidResult result) {
        keep("pay", result);
    }

    @Override
    public void onExit(MidResult result) {
        keep("exit", result);
    }
}
