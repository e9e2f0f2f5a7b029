/*
 * Creates the environment provider, subscribes to its updates and switches RKURLCreator to port
 * 8123. It then checks the single emitted environment, the current environment, and the API and
 * admin URLs built on the loopback address. After each test the switch is called again with port
 * 0, because the choice lives in RKURLCreator's static state and would otherwise carry over to
 * later tests.
 */
package com.ixmevel.callevel.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

/** The staging choice points the app at the stand-in server on this machine, and says so to the modules that cache web clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEnvironmentProviderTest {

    @After
    public void backToProduction() {
        RKURLCreator.switchServer(0);
    }

    @Test
    public void switchingToAStagingServerEmitsItAndUsesTheLocalPort() {
        AppEnvironmentProvider provider = AppEnvironmentProviderFactory.create(ApplicationProvider.getApplicationContext());
        // Subscribed before the switch; assertValue needs exactly one value, so subscribing alone
        // must emit nothing.
        TestObserver<RKEnvironment> updates = provider.getEnvironmentUpdates().test();

        RKURLCreator.switchServer(8123);

        updates.assertValue(new RKEnvironment.Staging(8123));
        assertEquals(new RKEnvironment.Staging(8123), provider.getEnvironment());
        assertEquals("http://127.0.0.1:8123/service/", RKURLCreator.defaultApiEndpoint());
        assertEquals("http://127.0.0.1:8123/user/42", provider.adminPageForUser(42));
    }
}
