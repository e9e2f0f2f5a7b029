/*
 * Checks CalleVelDefaultExceptionHandler with a CrashLogger, installed through LogUtil, that
 * records only the tag of each priority log call, so crashLog counts those logs. In one test the
 * handler gets a previous handler that collects what it receives. In the other the previous
 * handler is null, and the crash must still be logged without any exception being thrown.
 */
package com.ixmevel.callevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The default exception handler reports the crash, then leaves the ending to the handler it replaced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalleVelDefaultExceptionHandlerTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> crashLog = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before each test so the handler's log reaches this logger. Every method except
        // the priority log ignores its input.
        LogUtil.initializeWithThirdPartyLogger(new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { crashLog.add(tag); }
        });
    }

    @Test
    public void crashIsLoggedAndPassedToThePreviousHandler() {
        List<Throwable> passedOn = new ArrayList<>();
        // The second argument is the handler the crash is passed on to.
        CalleVelDefaultExceptionHandler handler = new CalleVelDefaultExceptionHandler(
                RuntimeEnvironment.getApplication(), (thread, throwable) -> passedOn.add(throwable));
        IllegalStateException crash = new IllegalStateException("boom");

        handler.uncaughtException(Thread.currentThread(), crash);

        // Exactly one pass-on, of the very same throwable, and exactly one priority log.
        assertEquals(1, passedOn.size());
        assertSame(crash, passedOn.get(0));
        assertEquals(1, crashLog.size());
    }

    @Test
    public void withoutPreviousHandlerTheCrashIsOnlyLogged() {
        // With a null previous handler the call must return normally; only the log count is
        // checked.
        new CalleVelDefaultExceptionHandler(RuntimeEnvironment.getApplication(), null)
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertEquals(1, crashLog.size());
    }
}
