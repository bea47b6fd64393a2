/*
 * Checks how init() reads its configuration from the back end: the values it takes on success, the
 * defaults that stay when the back end fails or is gone, and how a config source with sub-domain
 * keys moves later requests to another host. Requests are read back from backend.getRequests() as
 * host plus path.
 */
package com.tellelix;

import com.tellelix.config.ConfigSource;
import com.tellelix.config.MidConfig;
import com.tellelix.config.source.MsConfigSource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestTest extends SdkTestBase {

    @Test
    public void initTakesTheBackEndsConfigurations() throws Exception {
        init();
        // init() only waits for forumHost, so this test also waits for the protocol value, which
        // may arrive later.
        waitFor(() -> MidSdk.Config.midConfig().protocol.equals("https://h5.gamesite.example/protocol.html"));
        MidConfig config = MidSdk.Config.midConfig();
        assertEquals("forum1001", config.forum);
        assertEquals("https://forum.gamesite.example/", config.forumHost);
        assertEquals("https://cs.gamesite.example/", config.customerHost);
        assertEquals(8, config.loginTimeLimitFront);
        assertEquals(22, config.loginTimeLimitAfter);
        // Both configuration hosts are asked, using the center and sdk sub-domains that
        // SdkTestBase sets.
        assertTrue(backend.getRequests().contains("center.gamesite.example/config/center"));
        assertTrue(backend.getRequests().contains("sdk.gamesite.example/config/server"));
    }

    @Test
    public void aFailingOrMissingBackEndLeavesTheDefaults() throws Exception {
        // With every request failing, init still reports ret 0 and the config keeps its defaults.
        // Stopping the back end after the two config requests makes getPlayerNum fail with ret -1.
        backend.setFailing(true);
        MidSdk.init(activity, this);
        waitFor(() -> backend.getRequests().size() == 2);
        backend.stop();
        MidSdk.Game.getPlayerNum("k", 1, result -> results.put("num", result));
        waitFor(() -> results.containsKey("num"));
        assertEquals(-1, results.get("num").ret);
        MidConfig config = MidSdk.Config.midConfig();
        assertEquals(0, results.get("init").ret);
        assertEquals("https://h5.game-vendor.example/agreement.html", config.protocol);
        assertNull(config.forumHost);
        assertEquals(20, config.loginTimeLimitFront);
        assertEquals(21, config.loginTimeLimitAfter);
    }

    @Test
    public void subDomainKeysMoveTheRequests() throws Exception {
        init();
        // Building the MsConfigSource is enough to move the hosts; the object is not kept. Its
        // lookup maps a key ending in sub.domain.name to "test-" plus the key's first three
        // characters, so a key starting with sdk gives test-sdk, and the step request goes to that
        // host.
        new MsConfigSource(new ConfigSource<String>() {
            public String get() {
                return null;
            }

            public String lookup(String key) {
                return key.endsWith("sub.domain.name") ? "test-" + key.substring(0, 3) : null;
            }
        });
        MidSdk.Game.step(3);
        waitFor(() -> backend.getRequests().contains("test-sdk.gamesite.example/game/step"));
    }
}
