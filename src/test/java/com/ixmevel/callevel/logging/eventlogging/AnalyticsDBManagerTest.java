package com.ixmevel.callevel.logging.eventlogging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.logging.analytics.Event;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;
import com.ixmevel.callevel.logging.analytics.EventType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Logged events are queued in the bundled EventLog.sqlite and read back with their properties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsDBManagerTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void writtenEventIsQueuedWithItsPropertiesAndUser() throws InterruptedException {
        EventLoggerFactory.LogEventPush pushedJustNow = new EventLoggerFactory.LogEventPush() {
            @Override public Long getLastEventPushTime() { return System.currentTimeMillis(); }
            @Override public void setLastEventPushTime(Long value) { }
            // No minimum period: nothing is pushed, so the event stays queued.
            @Override public Long getMinEventPeriodMs() { return null; }
            @Override public long getMaxEventsToSend() { return 100; }
        };
        EventLoggerFactory.LoggerLocaleProvider locales = new EventLoggerFactory.LoggerLocaleProvider() {
            @Override public Locale getAppLocale() { return Locale.FRANCE; }
            @Override public Locale getSystemLocale() { return Locale.US; }
        };
        // The batch writer subscribes on the io scheduler; trampoline makes that subscription
        // happen before the first event is handed on, as it would on an idle device.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The manager logs; the app's start hands LogUtil its crash logger, here one that keeps nothing.
        LogUtil.initializeWithThirdPartyLogger(new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
        AnalyticsDBManager db = new AnalyticsDBManager(ApplicationProvider.getApplicationContext(),
                () -> "4242", pushedJustNow, locales, request -> Single.just(new Object()));

        EnumMap<EventProperty, String> props = new EnumMap<>(EventProperty.class);
        props.put(EventProperty.PAGE, "app.me");
        db.writeEvent(new Event(EventType.MOBILE_APP_OPENED, props, EventSource.LOCAL));

        List<Event> events = db.getEvents().blockingGet();
        // The batch writer stores the event after its 2 s window.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(100);
            events = db.getEvents().blockingGet();
        }

        assertEquals(1, events.size());
        Event stored = events.get(0);
        assertEquals(EventType.MOBILE_APP_OPENED, stored.getType());
        assertEquals("app.me", stored.getProps().get(EventProperty.PAGE));
        assertEquals("4242", stored.getProps().get(EventProperty.USER_ID));
        assertEquals("fr_FR", stored.getProps().get(EventProperty.APP_LANGUAGE));
    }
}
