package com.ixmevel.callevel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StandInServer;

/**
 * Ads for a signed-in free user: the feed's ad item and the start screen's popup ad build their targeted
 * request and ask the ads stand-in, which has no ad to give (no fill). The feed item reports the
 * failure to its list and stays unloaded; the popup loader keeps no content and never tells its
 * listener that an ad arrived, so nothing is shown.
 */
@RunWith(AndroidHostRunner.class)
public class AdLoadNoFillTest {

    private Application app;
    private StandInServer server;

    private static class Listener implements AdItem.AdLoadedListener {
        int loaded;
        int failed;

        @Override
        public void onAdLoaded() {
            loaded++;
        }

        @Override
        public void onAdFailedToLoad() {
            failed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "free.runner@example.com", "Free Runner", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main thread until the condition holds or 60 s pass. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theFeedAdItemReportsNoFillAndStaysUnloaded() throws Exception {
        DfpAdItem item = new DfpAdItem("/feed/unit", AdPage.FRIENDS_FEED);
        Listener listener = new Listener();

        item.loadAd(app, listener);
        idleUntil(() -> listener.failed > 0);

        assertEquals(1, listener.failed);
        assertEquals(0, listener.loaded);
        assertFalse(item.isLoaded());
    }

    @Test
    public void theStartScreenPopupAdKeepsNoContent() throws Exception {
        StartScreenPopupAdLoader loader = new StartScreenPopupAdLoader("/start/popup", AdPage.START_SCREEN);
        Listener listener = new Listener();

        loader.loadAd(app, listener);
        // The popup loader's own listener only logs a failure, so there is nothing to wait for: give
        // the request (built on a background thread) two seconds to be made and answered.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse(loader.getPopupAdContents().isPresent());
        assertEquals(0, listener.loaded);
    }
}
