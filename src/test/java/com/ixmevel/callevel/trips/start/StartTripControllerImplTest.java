package com.ixmevel.callevel.trips.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions;
import com.ixmevel.callevel.trips.starttrip.checklist.StartTripChecklistManagerType;
import com.ixmevel.callevel.trips.starttrip.checklist.StartTripChecklistResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import org.junit.Test;

/** Starting a trip: the pre-trip checklist decides whether the live trip screen opens. */
public class StartTripControllerImplTest {

    private final List<StartTripRequestOptions> started = new ArrayList<>();
    private final List<String> logged = new ArrayList<>();

    private StartTripController controllerWhoseChecklistSays(StartTripChecklistResult result) {
        StartTripChecklistManagerType checklist = new StartTripChecklistManagerType() {
            @Override public Single<StartTripChecklistResult> processNewRequest() { return Single.just(result); }
            @Override public void locationPermissionGranted() { }
        };
        return new StartTripControllerImpl(checklist,
                (gpsWarningOverride, activityType) -> logged.add(activityType + (gpsWarningOverride ? " without GPS" : "")),
                started::add);
    }

    @Test
    public void passedChecklistOpensTheLiveTripWithTheRequest() {
        StartTripRequestOptions request = StartTripRequestOptions.Companion.createDefaultStartTripRequestOptions("Cycling");

        controllerWhoseChecklistSays(new StartTripChecklistResult(true, true))
                .handleStartTripRequest(request).test().assertValue(true);

        assertEquals(1, started.size());
        assertEquals("Cycling", started.get(0).getActivityType());
        assertEquals("Cycling without GPS", logged.get(0));
    }

    @Test
    public void failedChecklistOpensNothing() {
        controllerWhoseChecklistSays(new StartTripChecklistResult(false, false))
                .handleStartTripRequest(StartTripRequestOptions.Companion.createDefaultStartTripRequestOptions("Running"))
                .test().assertValue(false);

        assertTrue(started.isEmpty());
        assertTrue(logged.isEmpty());
    }
}
