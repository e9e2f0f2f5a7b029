/*
 * Checks three behaviours of LogUtil's static logging calls by installing recording fakes before
 * each test. setUp gives LogUtil a CrashLogger whose two log overloads append each message to
 * crashLog, and an IEventLogger whose logErrorEvent appends each throwable to errorEvents. Every
 * other callback on the fakes does nothing. Each test calls d, e or w and then inspects those two
 * lists. tearDown clears the filter strings so static state from one test does not reach the next.
 */
package com.ixmevel.callevel.logging.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.common.base.Optional;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** LogUtil keeps the user's details out of the crash log and reports errors, except failed sign-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {
    /**
     * Filled by either log overload of the fake crash logger. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> crashLog = new ArrayList<>();
    /**
     * Filled only through logErrorEvent, so its size counts the error events LogUtil raised during
     * one test.
     */
    private final List<Throwable> errorEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // LogUtil holds its loggers statically, so the fakes must be installed before every test
        // for d, e and w to reach these lists.
        LogUtil.initializeWithThirdPartyLogger(new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { crashLog.add(message); }
            @Override public void log(int priority, String tag, String message) { crashLog.add(message); }
        });
        LogUtil.setEventLoggerInstance(new IEventLogger() {
            @Override public void logEvent(String eventName, EventType eventType, Optional<LoggableType> loggableType,
                                           Optional<Map<String, String>> properties, Optional<Map<EventProperty, String>> eventProperties) { }
            @Override public void logViewEvent(String screenName, Optional<LoggableType> loggableType,
                                               Optional<Map<String, String>> properties, Optional<Map<EventProperty, String>> eventProperties) { }
            @Override public void logClickEvent(String buttonName, String screenName, Optional<LoggableType> loggableType,
                                                Optional<Map<String, String>> properties, Optional<Map<EventProperty, String>> eventProperties) { }
            @Override public void logClickEvent(String buttonName, String screenName) { }
            @Override public void logErrorEvent(ErrorCategory errorCategory, Throwable throwable) { errorEvents.add(throwable); }
        });
    }

    @After
    public void tearDown() {
        // Sets the filter strings back to null so the list set in
        // userDetailsAreReplacedInLoggedMessages does not carry into later tests.
        LogUtil.setStringsToFilter(null);
    }

    @Test
    public void userDetailsAreReplacedInLoggedMessages() {
        // The null and empty entries check that the filter copes with both: the message must still
        // come out with only the two real details replaced.
        LogUtil.setStringsToFilter(new String[] {"runner@example.com", "Pat Runner", null, ""});

        LogUtil.d("Sync", "Pat Runner runner@example.com synced");

        assertEquals(1, crashLog.size());
        assertTrue(crashLog.get(0).startsWith("<<<PII_FILTERED>>> <<<PII_FILTERED>>> synced"));
    }

    @Test
    public void errorWithThrowableBecomesAnErrorEvent() {
        IllegalStateException failure = new IllegalStateException("bad state");

        // An error logged with a throwable must pass that same throwable to logErrorEvent, and do
        // so exactly once.
        LogUtil.e("Sync", "failed", failure);

        assertEquals(1, errorEvents.size());
        assertEquals(failure, errorEvents.get(0));
    }

    @Test
    public void failedSignInReachesTheCrashLogButNoErrorEvent() {
        // InvalidCredentialsException marks a failed sign-in. It must still reach the crash log
        // but must not raise an error event.
        LogUtil.w("Sync", "not signed in", new InvalidCredentialsException("no token"));

        assertTrue(errorEvents.isEmpty());
        assertFalse(crashLog.isEmpty());
    }
}
