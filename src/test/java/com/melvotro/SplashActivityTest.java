/*
 * Checks the launcher activity's two outcomes. With the local server reachable, it stores the
 * served key under key in preferences and starts MainActivity before finishing. With the
 * connection refused, it stores nothing, starts nothing and stays open. System proxy properties
 * choose the outcome and are restored in finally, so later tests reach the server again.
 */
package com.melvotro;

import static com.melvotro.Screens.idle;
import static com.melvotro.Screens.key;
import static com.melvotro.Screens.launch;
import static com.melvotro.Screens.prefs;
import static com.melvotro.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storesTheServedKeyAndOpensMain() throws Exception {
        Activity splash = launch();
        waitFor(splash::isFinishing);
        assertEquals(key(), prefs().getString("key", null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staysWhenTheConfigServerCannotBeReached() throws Exception {
        // Sends the request for localhost to a closed port
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyPort", "1");
        try {
            Activity splash = launch();
            // A fixed 50 rounds of idle and sleep, about one second, give the failed request time
            // to come back, since there is no end state to wait for.
            for (int i = 0; i < 50; i++) {
                idle();
                Thread.sleep(20);
            }
            assertFalse(splash.isFinishing());
            assertNull(prefs().getString("key", null));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            System.clearProperty("http.nonProxyHosts");
            System.setProperty("http.proxyPort", "8765");
        }
    }
}
