/*
 * Holds a forecast list and the result code, plus a details object when built through the
 * three-argument constructor. That constructor runs the two-argument one first and then sets the
 * details.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.weather.DailyForecast;
import com.google.gson.JsonObject;

import java.util.List;

public class ForecastResponse extends WebServiceResponse {

    /**
     * Final and assigned only by the constructors, because no setter exists.
     */
    private final List<DailyForecast> forecast;

    public ForecastResponse(final List<DailyForecast> forecast, final int resultCode) {
        super();
        this.forecast = forecast;
        this.setResultCode(resultCode);
    }

    public ForecastResponse(final List<DailyForecast> forecast, final int resultCode, final JsonObject details) {
        this(forecast, resultCode);
        this.setDetails(details);
    }

    public List<DailyForecast> getForecast() {
        return forecast;
    }
}
