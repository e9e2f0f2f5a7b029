/*
 * Puts a recording handler in place as the default, runs the application's onCreate, then calls
 * the new default handler with a crash. Checks that the handler started the error collection
 * service with the throwable and then passed it on to the earlier handler. The original default is
 * restored in finally.
 */
package com.ixmevel.callevel.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.services.RKWearErrorCollectionService;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** A crash on the watch starts the error collection service with the throwable, then reaches the earlier handler. */
@RunWith(WearHostRunner.class)
public class CalleVelWearApplicationTest {

    @Test
    public void uncaughtExceptionIsSentToErrorCollectionThenToPreviousHandler() {
        CalleVelWearApplication application = ApplicationProvider.getApplicationContext();
        List<Throwable> previous = new ArrayList<>();
        // Kept so the finally block can put the JVM-wide default back for later tests.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Set before onCreate, so the handler installed there finds this one as the earlier
            // handler.
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previous.add(ex));
            application.onCreate();
            RuntimeException crash = new RuntimeException("boom");

            // The handler is called directly rather than by throwing, so the test thread keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            Intent started = shadowOf(application).getNextStartedService();
            assertEquals(RKWearErrorCollectionService.class.getName(), started.getComponent().getClassName());
            assertEquals("callevel.wear.intent.action.logWearError", started.getAction());
            assertSame(crash, started.getSerializableExtra("callevel.wear.intent.extra.exception"));
            // Exactly one call: the earlier handler is reached once per crash.
            assertEquals(1, previous.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
