package com.ixmevel.callevel.database.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.model.FeatureSwitchEnum;
import com.ixmevel.callevel.web.RKURLCreator;
import com.google.common.base.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StandInServer;

/** The feature gate that the app's performance timers ask (PerfTraceUtils). */
@RunWith(AndroidHostRunner.class)
public class FeatureGateManagerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGateAnswerSlowerThanTheWaitIsStillKept() throws Exception {
        FeatureSwitchEnum feature = FeatureSwitchEnum.USE_ANALYTICS_PERFORMANCE_MONITORING;
        server.setFeatureShown(feature.name(), true);
        FeatureGateManager.FeatureGateManagerBooleanSupplier gate = new FeatureGateManager.FeatureGateManagerBooleanSupplier(feature);

        // Nothing is kept yet, so the check asks the server, which takes longer than the 300 ms
        // the check waits (the stand-in answers one call at a time).
        Thread check = new Thread(gate::get);
        synchronized (server) {
            assertFalse(FeatureGateManager.getInstance() != null
                    && FeatureGateManager.getInstance().getCachedResponse(feature).toBlocking().first().isPresent());
            check.start();
            Thread.sleep(3000);
        }
        check.join(30000);

        assertEquals(Optional.of(true), FeatureGateManager.getInstance().getCachedResponse(feature).toBlocking().first());
    }
}
