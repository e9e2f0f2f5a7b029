/*
 * Parses a weigh-in JSON with Gson through WeightMeasurementDeserializer, registered as the
 * adapter for WeightMeasurement, and checks that date and lastUpdate stay apart.
 */
package com.ixmevel.callevel.web.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixmevel.callevel.model.WeightMeasurement;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** A weigh-in as the web client reads it from the server. */
public class WeightMeasurementDeserializerTest {

    @Test
    public void aWeighInKeepsItsDateWhenTheServerAlsoSendsWhenItWasLastUpdated() {
        WeightMeasurement weighIn = new GsonBuilder()
                .registerTypeAdapter(WeightMeasurement.class, new WeightMeasurementDeserializer()).create()
                .fromJson("{\"weight\": 70.5, \"date\": 1700000000000, \"lastUpdate\": 1700003600000}", WeightMeasurement.class);

        assertNotNull(weighIn.getLastUpdated());
        // 1,700,003,600,000 − 1,700,000,000,000 = 3,600,000 ms, so each field kept its own value.
        assertEquals(3_600_000L, weighIn.getLastUpdated().getTime() - weighIn.getDate().getTime());
    }
}
