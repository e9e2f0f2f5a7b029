package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.ForecastDeserializer;
import com.ixmevel.callevel.weather.DailyForecast;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Gson builds this type through ForecastDeserializer whenever it deserializes it.
 */
@JsonAdapter(ForecastDeserializer.class)
public class ForecastResponse extends WebServiceResponse {

    private final List<DailyForecast> forecast;

    /**
     * Instantiates a new Forecast response.
     *
     * @param forecast the daily Forecast objects
     * @param resultCode the result code of the request
     */
    public ForecastResponse(final List<DailyForecast> forecast, final int resultCode) {
        this.forecast = forecast;
        this.setResultCode(resultCode);
    }

    /**
     * Instantiates a new Forecast response.
     *
     * @param forecast the daily Forecast objects
     * @param resultCode the result code of the request
     * @param details the details available from the response object
     */
    public ForecastResponse(final List<DailyForecast> forecast, final int resultCode,  final JsonObject details) {
        // Chains to the two-argument constructor so the list and result code are set before
        // details are attached.
        this(forecast, resultCode);
        this.setDetails(details);
    }

    /**
     * Gets the daily Forecast objects.
     *
     * @return the daily Forecast objects
     */
    public List<DailyForecast> getForecast() {
        // Returns the stored list itself, so changes made through it are seen by this response.
        return forecast;
    }
}
