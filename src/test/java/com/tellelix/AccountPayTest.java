/*
 * Robolectric tests of login, logout, pay, events, steps, player counts and exit, each starting
 * with init() from SdkTestBase. Outcomes are read from the results map, keyed by the call's name,
 * and from the backend's recorded orders, events and steps. MiCommplatform's setters let a test
 * choose the channel's login, pay and exit codes. Asynchronous outcomes are awaited with waitFor
 * before the asserts run.
 */
package com.tellelix;

import com.tellelix.api.ApiManager;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountPayTest extends SdkTestBase {

    @Test
    public void loginChecksTheSessionAndCachesTheAccount() throws Exception {
        init();
        login();
        // The channel's login answer arrives as JSON text in msg, holding uid and session.
        JSONObject channelLogin = new JSONObject(results.get("login").msg);
        assertEquals(0, results.get("login").ret);
        assertFalse(channelLogin.getString("session").isEmpty());
        // The platform id and the cached user name are the channel uid with the prefixes p and u,
        // so uid 42 gives p42 and u42.
        assertEquals("p" + channelLogin.getString("uid"), MidSdk.Game.getPlatformId());
        assertEquals("u" + channelLogin.getString("uid"), MidCache.getCache("mid_login_info", MidLoginInfo.class).userName);
    }

    @Test
    public void refusedOrFailedLoginsGiveMinusOne() throws Exception {
        init();
        ((MidChannelApi) ApiManager.getApi()).loginCallback(new JSONObject("{\"uid\":\"\",\"session\":\"\"}"));
        // Waits for the answer to an empty uid and session that were fed straight into the channel
        // callback, bypassing the channel login.
        waitFor(() -> results.containsKey("login"));
        assertEquals(-1, results.get("login").ret);
        assertNull(MidSdk.Game.getPlatformId());
        // Cleared so the asserts below see only the second login's result.
        results.clear();
        // A non-zero login code from the channel must also give -1 and leave no platform id.
        MiCommplatform.setLoginCode(-18006);
        login();
        assertEquals(-1, results.get("login").ret);
        assertNull(MidSdk.Game.getPlatformId());
    }

    @Test
    public void logoutDropsTheCachedLogin() throws Exception {
        init();
        login();
        // logout answers with ret 0 and msg logout, and clears the platform id.
        MidSdk.Game.logout();
        assertEquals(0, results.get("logout").ret);
        assertEquals("logout", results.get("logout").msg);
        assertNull(MidSdk.Game.getPlatformId());
    }

    @Test
    public void payMakesAnOrderForTheChannel() throws Exception {
        init();
        login();
        MidPayParams params = new MidPayParams();
        params.price = 6;
        params.roleName = "hero";
        params.userId = "r1";
        // Before any setPayCode, the channel pay ends in -1, yet the back-end order and the buy
        // info are already made.
        MidSdk.Game.pay(params);
        waitFor(() -> results.containsKey("pay"));
        assertEquals(-1, results.get("pay").ret);
        MiBuyInfo buyInfo = MiCommplatform.getLastBuyInfo();
        // One pay call made exactly one order at the back end before the channel was reached.
        assertEquals(backend.getOrders().size(), 1);
        assertTrue(buyInfo.getCpOrderId().startsWith("ord"));
        // The price of 6 passes through unchanged as the amount.
        assertEquals(6, buyInfo.getAmount());
        assertEquals("hero", buyInfo.getExtraInfo().getString("roleName"));
        // The game's userId travels as roleId in the extra info.
        assertEquals("r1", buyInfo.getExtraInfo().getString("roleId"));

        results.clear();
        // Pay code 0 from the channel gives ret 0.
        MiCommplatform.setPayCode(0);
        MidSdk.Game.pay(params);
        waitFor(() -> results.containsKey("pay"));
        assertEquals(0, results.get("pay").ret);
    }

    @Test
    public void aFreeOrderIsRefusedBeforeTheChannel() throws Exception {
        init();
        // A MidPayParams with no price set is refused with -1 and never reaches the channel, so no
        // buy info exists.
        MidSdk.Game.pay(new MidPayParams());
        waitFor(() -> results.containsKey("pay"));
        assertEquals(-1, results.get("pay").ret);
        assertNull(MiCommplatform.getLastBuyInfo());
    }

    /**
     * Builds a type 1 event for one role on one server, for the event and player-count tests.
     */
    private static MidEventParams role(String roleId, int serverId) {
        MidEventParams params = new MidEventParams();
        params.type = 1;
        params.roleId = roleId;
        params.serverId = serverId;
        return params;
    }

    @Test
    public void eventsAndStepsReachTheBackEnd() throws Exception {
        init();
        // The null event must not reach the back end, since only one event is expected below.
        MidSdk.Game.event(null);
        MidSdk.Game.event(role("r1", 5));
        MidSdk.Game.step(4);
        // Waits until exactly one event and one step have been recorded.
        waitFor(() -> backend.getEvents().size() == 1 && backend.getSteps().size() == 1);
        assertEquals("r1", backend.getEvents().get(0).getString("roleId"));
        JSONObject step = backend.getSteps().get(0);
        assertEquals(4, step.getInt("step"));
        // Each step carries the config's udid and appId.
        assertEquals(MidSdk.Config.midConfig().udid, step.getString("udid"));
        assertEquals("mi2882303761517", step.getString("appId"));
    }

    @Test
    public void playerNumCountsTheRolesOfOneServer() throws Exception {
        init();
        MidSdk.Game.event(role("r1", 7));
        MidSdk.Game.event(role("r2", 7));
        MidSdk.Game.event(role("r3", 8));
        waitFor(() -> backend.getEvents().size() == 3);
        // Counts r1 and r2 on server 7 but not r3 on server 8, so the answer is 2, given as text
        // in msg.
        MidSdk.Game.getPlayerNum("roles", 7, result -> results.put("num", result));
        waitFor(() -> results.containsKey("num"));
        assertEquals(0, results.get("num").ret);
        assertEquals("2", results.get("num").msg);
    }

    @Test
    public void exitEndsTheProcessWhenConfirmedElseAnswersTheGame() throws Exception {
        init();
        // With exit code 0, the game gets ret -41 and the process keeps running.
        MiCommplatform.setExitCode(0);
        MidSdk.Game.exit();
        waitFor(() -> results.containsKey("exit"));
        assertEquals(-41, results.get("exit").ret);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // With exit code 10001, the process is killed, and this is asserted right after exit
        // without any wait.
        MiCommplatform.setExitCode(10001);
        MidSdk.Game.exit();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
