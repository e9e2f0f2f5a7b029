/*
 * Wraps a GoogleFitConnectionDefaultResponder, built on the app's RKPreferenceManager, in a
 * GoogleFitConnectionHandler and fires the handler's connection callbacks directly. Each test
 * first sets the stored authorization flag to false. It then checks the flag after onConnected, or
 * after onConnectionFailed and onConnectionSuspended.
 */
package com.ixmevel.callevel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start screen connects Google Fit for a signed-in user with trips through this responder,
 * behind the connection callbacks: only a successful connection stores that Google Fit is
 * authorized.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleFitConnectionDefaultResponderTest {
    private RKPreferenceManager preferences;
    private GoogleFitConnectionHandler handler;

    @Before
    public void setUp() {
        // The same manager object is given to the responder and read by the tests, so the flag
        // they check is the one the responder writes.
        preferences = RKPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        handler = new GoogleFitConnectionHandler(new GoogleFitConnectionDefaultResponder(preferences));
    }

    @Test
    public void aConnectionStoresThatGoogleFitIsAuthorized() {
        // Set to false first, so only the callback can make it true.
        preferences.setGoogleFitnessAuthorized(false);

        // The callback's Bundle argument is null here.
        handler.onConnected(null);

        assertTrue(preferences.isGoogleFitnessAuthorized());
    }

    @Test
    public void aFailedOrSuspendedConnectionLeavesTheStoredFlag() {
        preferences.setGoogleFitnessAuthorized(false);

        // SIGN_IN_REQUIRED is one failure code, and the suspend cause is a plain int; neither
        // callback changes the flag.
        handler.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        handler.onConnectionSuspended(1);

        assertFalse(preferences.isGoogleFitnessAuthorized());
    }
}
