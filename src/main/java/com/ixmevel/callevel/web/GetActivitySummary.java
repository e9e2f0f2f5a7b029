/*
 * Requests an activity summary for one trip, identified by a UUID, an external trip id, or both,
 * with optional flags for including trip and weather data. Only non-null inputs become request
 * parameters. On a Success result with a body, the JSON is parsed by a Gson instance with
 * ActivitySummaryDeserializer registered. The parsed result is stored in response and passed to
 * the handler. Otherwise the handler receives whatever response is already held, which is null if
 * none has been parsed.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.serialization.ActivitySummaryDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GetActivitySummary extends Request {

	// region - Interfaces
	public interface ResponseHandler extends Request.ResponseHandler {
		/**
		 * response may be null, as it is when the result is not Success or the body is null and
		 * nothing was parsed earlier.
		 */
		void handleResponse(final WebServiceResult webServiceResult,
				final ActivitySummaryResponse response);
	}

	// region - Fields
	private static final String TAG = "GetActivitySummary";

	private static final String OPERATION_URI = "/deviceApi/activitySummary";

	/**
	 * Each of these four may be null; a null one is left out of the request instead of being sent
	 * as empty.
	 */
	private UUID tripUuid;
    private Long extTripId;
	private Boolean shouldIncludeTrip;
    private Boolean shouldIncludeWeather;
	private ActivitySummaryResponse response;
	private ArrayList<TripPoint> tripPoints = new ArrayList<TripPoint>();

	// region - Object Lifecycle
	public GetActivitySummary(final Context contextIn,
			final ResponseHandler responseHandlerIn, final UUID tripUuidIn,
            final Long extTripIdIn,
			final Boolean shouldIncludeTripIn,
            final Boolean shouldIncludeWeatherIn) {
		super(contextIn, responseHandlerIn);
		this.tripUuid = tripUuidIn;
        this.extTripId = extTripIdIn;
        this.shouldIncludeTrip = shouldIncludeTripIn;
        this.shouldIncludeWeather = shouldIncludeWeatherIn;
	}

	/**
	 * Null until a successful response has been parsed.
	 */
	public ActivitySummaryResponse getResponse() {
		return this.response;
	}

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	public ArrayList<TripPoint> getTripPoints() {
		return this.tripPoints;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		Map<String, String> parameters = super.getEntityParameters();

		// Any exception while adding parameters is logged and swallowed, so the request still goes
		// out with whatever parameters were added before it.
		try {
			if (this.tripUuid != null) {
				parameters.put("tripUuid",
						tripUuid.toString());
			}
            if (this.extTripId != null) {
                parameters.put("extTripId",
                        extTripId.toString());
            }
            if (this.shouldIncludeTrip != null) {
                // Booleans go out as the strings "true" or "false".
                parameters.put("includeTrip",
                        shouldIncludeTrip.toString());
            }
            if (this.shouldIncludeWeather != null) {
                parameters.put("includeWeather",
                        shouldIncludeWeather.toString());
            }

		} catch (Exception exception) {
			LogUtil.e(TAG, exception.toString());
		}

		return parameters;
	}

	@Override
	public void handleSerializedResponse(
			final WebServiceResult webServiceResultIn,
			final JSONObject serializedResponseIn) {
		super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

		if (webServiceResultIn == WebServiceResult.Success && serializedResponseIn != null) {
			// The deserializer is registered on the builder before create, so that Gson instance
			// routes ActivitySummaryResponse through the custom adapter.
			GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
			gsonBuilder.registerTypeAdapter(ActivitySummaryResponse.class,
					new ActivitySummaryDeserializer(context));
			Gson gson = gsonBuilder.create();

			// The org.json object is written back to text and reparsed into a Gson tree, because
			// the two libraries use separate object types.
			JsonObject jsonObject = (JsonObject) gson.fromJson(serializedResponseIn.toString(), JsonObject.class);

			this.response = gson
					.fromJson(jsonObject,
							ActivitySummaryResponse.class);
		}

		// Call the response handler if we have one.
		if (responseHandler != null) {
			((GetActivitySummary.ResponseHandler) responseHandler)
					.handleResponse(webServiceResultIn, this.response);
		}
	}
}
