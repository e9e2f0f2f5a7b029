/*
 * Checks the order check for the tracking service's lifecycle steps. An out-of-order step must be
 * reported to the logger and must not be refused. The first test walks create, start command, bind
 * and destroy in order through transitionTo and expects no report. The second test asks a state
 * directly which problem it finds for a given set of earlier steps.
 */
package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixmevel.callevel.logging.log.ThirdPartyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tracking service's lifecycle order: an out-of-order step is reported, not refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTripServiceLifecycleStateCheckerTest {

    /**
     * Everything the checker reports through logException ends up here, so an empty list means no
     * step was out of order.
     */
    private final List<Throwable> reported = new ArrayList<>();

    private final ThirdPartyLogger logger = new ThirdPartyLogger() {
        @Override public void setString(String key, String value) { }
        @Override public void setUserIdentifier(String identifier) { }
        // Only exceptions are recorded, because a step out of order is reported as an exception;
        // the other logger calls are ignored.
        @Override public void logException(Throwable t) { reported.add(t); }
        @Override public void log(String message) { }
        @Override public void log(int priority, String tag, String message) { }
    };

    @Test
    public void createStartBindDestroyInOrderReportsNothing() {
        // The checker starts already in ON_CREATE, so the first transition checked is the one to
        // ON_START_COMMAND.
        LiveTripServiceLifecycleStateChecker checker = new LiveTripServiceLifecycleStateChecker(
                LiveTripServiceLifecycleStateChecker.State.ON_CREATE, logger);

        checker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_START_COMMAND);
        checker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_BIND);
        checker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_DESTROY);

        assertTrue(reported.isEmpty());
    }

    @Test
    public void bindingBeforeStartCommandNamesTheMissingStep() {
        // transition gets the set of steps passed so far and returns the problem as an exception
        // instead of throwing it; here only ON_CREATE has been passed before ON_BIND.
        Exception unexpected = LiveTripServiceLifecycleStateChecker.State.ON_BIND.transition(
                Collections.singleton(LiveTripServiceLifecycleStateChecker.State.ON_CREATE));

        // The message names both the step that was asked for and the earlier step that is missing.
        assertEquals("Tried to transition to ON_BIND but haven't transitioned to ON_START_COMMAND",
                unexpected.getMessage());
    }
}
