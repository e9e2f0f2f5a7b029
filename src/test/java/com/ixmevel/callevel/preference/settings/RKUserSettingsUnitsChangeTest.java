/*
 * Both tests first store "units" as false, then pass a server settings object to saveUserSettings
 * with a callback that counts down a latch. "km" flips the stored flag to true and the callback
 * gets the application context; "mi" keeps it false and the callback stays silent. The latch lets
 * each test wait for a callback that may arrive on another thread.
 */
package com.ixmevel.callevel.preference.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Settings pulled from the server are saved; only a change of the distance units hands the
 * application context to the callback (the database then drops its cached classes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKUserSettingsUnitsChangeTest {

    @Test
    public void changedUnitsAreSavedAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the starting value is in place before saveUserSettings
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("units", false).commit();
        JsonObject settings = new JsonObject();
        settings.addProperty("units", "km");
        // The latch and the AtomicReference carry the callback's call and its argument safely from
        // whatever thread runs it.
        CountDownLatch called = new CountDownLatch(1);
        AtomicReference<Context> received = new AtomicReference<>();

        RKUserSettings.saveUserSettings(context, settings, ctx -> {
            received.set(ctx);
            called.countDown();
        });

        // await returns false if five seconds pass with no callback, which fails the test.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        // assertSame needs the very application context object, not just an equal one.
        assertSame(context.getApplicationContext(), received.get());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("units", false));
    }

    @Test
    public void unchangedUnitsAreNotReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("units", false).commit();
        JsonObject settings = new JsonObject();
        settings.addProperty("units", "mi");
        CountDownLatch called = new CountDownLatch(1);

        RKUserSettings.saveUserSettings(context, settings, ctx -> called.countDown());

        // A silent second counts as not reported; this bounds how long the test waits.
        assertFalse(called.await(1, TimeUnit.SECONDS));
        assertEquals(1, called.getCount());
        // Defaulting to true means the check also fails if the key was removed, not just if it was
        // set to true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("units", true));
    }
}
