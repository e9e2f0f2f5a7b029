/*
 * Builds trip JSON with the trip helper and reads it two ways. The first is
 * streamingJsonDeserialize over a streamed response body holding a hundred trips; the second is a
 * Gson from the web client's builder with a HistoricalTripDeserializer registered for
 * HistoricalTrip. The first test checks that every trip arrives, in order. The second checks that
 * a trip parsed with the constructor's second argument set to false keeps both heart-rate samples.
 */
package com.ixmevel.callevel.api.serialization;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Okio;
import retrofit2.Response;

/** Trips read from the server's activities answer, the user's own and a friend's. */
@RunWith(AndroidHostRunner.class)
public class HistoricalTripDeserializerTest {

    /**
     * A minimal running trip with fixed stats. extra is pasted inside the object before its
     * closing brace, so it must start with a comma; an empty string adds nothing.
     */
    private static String trip(UUID uuid, String extra) {
        return "{\"tripUuid\":\"" + uuid + "\",\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0,"
                + "\"activityStats\":{\"distance\":5000.0,\"elapsedTimeMs\":1500000}" + extra + "}";
    }

    @Test
    public void activitiesReadFromTheBodyAfterTheAnswerIsParsedAllArrive() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A hundred trips, more than the readers take in at once.
        List<UUID> uuids = new ArrayList<>();
        StringBuilder activities = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            uuids.add(UUID.randomUUID());
            // A comma goes before every trip but the first, which keeps the array valid JSON.
            activities.append(i == 0 ? "" : ",").append(trip(uuids.get(i), ""));
        }
        // The body below is given length -1, meaning unknown, and is read from an InputStream
        // source rather than from a ready string.
        byte[] json = ("{\"cardioActivities\":[" + activities + "],\"resultCode\":0}").getBytes(StandardCharsets.UTF_8);
        // The body as it comes off the connection, read as the trips are taken.
        ResponseBody body = ResponseBody.create(Okio.buffer(Okio.source(new ByteArrayInputStream(json))), MediaType.get("application/json"), -1);

        GetActivitiesForUuidsResponse response = HistoricalTripDeserializer.streamingJsonDeserialize(app, true, Response.success(body)).get();

        List<HistoricalTrip> trips = response.getCardioActivities();
        assertEquals(100, trips.size());
        // The hundredth trip's uuid matches the hundredth one generated, so the order is kept and
        // the end of the body is reached.
        assertEquals(uuids.get(99), trips.get(99).getUuid());
    }

    @Test
    public void aFriendsTripKeepsItsHeartRate() {
        Application app = ApplicationProvider.getApplicationContext();
        Gson gson = WebServiceUtil.gsonBuilder().registerTypeAdapter(HistoricalTrip.class,
                new HistoricalTripDeserializer(app, false, TripsModule.getTripsPersister(), TripsModule.getWorkoutsPersistor())).create();

        HistoricalTrip trip = gson.fromJson(trip(UUID.randomUUID(), ",\"heartRate\":[{\"t\":1000,\"hr\":140},{\"t\":2000,\"hr\":150}]"), HistoricalTrip.class);

        assertEquals(2, trip.getHeartRateData().size());
        // The second sample's exact value, compared with zero tolerance.
        assertEquals(150.0, trip.getHeartRateData().get(1).getHeartRate(), 0.0);
    }
}
