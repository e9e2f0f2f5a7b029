/*
 * Feeds UndeliverableExceptions straight into RKRxGlobalErrorHandler. Its constructor takes an
 * uncaught-exception handler, which here only collects what it is given. A network IOException
 * cause must produce no crash. An IllegalStateException cause must be passed on unwrapped, exactly
 * once.
 */
package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.UndeliverableException;

/** Rx errors no subscriber took: network and interruption errors are logged, others crash through the app's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKRxGlobalErrorHandlerTest {
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * This handler stands in for a thread's uncaught-exception handler and only records each
     * throwable.
     */
    private final RKRxGlobalErrorHandler handler = new RKRxGlobalErrorHandler((thread, throwable) -> crashes.add(throwable));

    @Before
    public void setUp() {
        // The handler's logging goes through LogUtil, which is set up here with a crash logger
        // that discards everything.
        LogUtil.initializeWithThirdPartyLogger(new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
    }

    @Test
    public void undeliverableNetworkErrorIsNotACrash() {
        handler.accept(new UndeliverableException(new IOException("connection reset")));

        assertTrue(crashes.isEmpty());
    }

    @Test
    public void undeliverableBugCrashesWithItsCause() {
        IllegalStateException bug = new IllegalStateException("bug");

        handler.accept(new UndeliverableException(bug));

        assertEquals(1, crashes.size());
        // assertSame checks that the cause itself was passed on, not the UndeliverableException
        // wrapping it.
        assertSame(bug, crashes.get(0));
    }
}
