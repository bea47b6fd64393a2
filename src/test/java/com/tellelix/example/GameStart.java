package com.tellelix.example;

import com.tellelix.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * The start: runs GameActivity under Robolectric against the back end's stand-in, until the login
 * result has been printed. Not part of the default test run: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        backend.useAsHttpProxy();
        try {
            Robolectric.buildActivity(GameActivity.class).setup();
            for (int i = 0; i < 500 && !GameActivity.loginPrinted; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("no login result within 10 s", GameActivity.loginPrinted);
        } finally {
            backend.stop();
        }
    }
}
