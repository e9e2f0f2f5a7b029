/*
 * Sends the user's weight to the device API in one of three modes set by the constructors: a
 * single weight with an optional date, a list of dated measurements, or the weight stored in user
 * preferences. getEntityParameters chooses the mode from which fields are null. It adds the
 * matching form fields to the base-class ones. The reply status is recorded by the base class and
 * forwarded to the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.measurement.Weight;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SetWeight extends Request {
    private static final String OPERATION_URI = "/deviceApi/setWeight";
    private Weight weight;
    private final Date date;
    private final RKPreferenceManager preferenceManager;
    /**
     * Non-null only when the list constructor is used.
     */
    private List<WeightMeasurement> weightMeasurements;

    public SetWeight(Context context, ResponseHandler responseHandler, Weight weight, Date date) {
        super(context, responseHandler);
        this.preferenceManager = RKPreferenceManager.getInstance(context);
        this.date = date;
        this.weight = weight;
    }

    public SetWeight(Context context,
                     ResponseHandler responseHandler,
                     List<WeightMeasurement> weightMeasurements) {
        // The chained constructor sets weight and date to null, so only the measurement list
        // decides which fields are sent.
        this(context, responseHandler);
        this.weightMeasurements = weightMeasurements;
    }

    /**
     * All params of web request will be read from user prefs, not from the object construction
     */
    public SetWeight(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
        this.preferenceManager = RKPreferenceManager.getInstance(context);
        this.date = null;
        this.weight = null;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = super.getEntityParameters();
        NumberFormat nf = DecimalFormat.getInstance(Locale.US);
        // Four fixed decimals with US symbols, so 72.5 kg is sent as "72.5000" whatever the device
        // locale.
        nf.setMinimumFractionDigits(4);
        nf.setMaximumFractionDigits(4);

        // Preference mode applies only when all three fields are null. The weight read is kept in
        // the field, so later calls reuse it, and a missing stored weight stops the request.
        if (weight == null && date == null && weightMeasurements == null) {
            weight =  preferenceManager.getUserWeight();
            if (weight == null) {
                throw new SerializationException("Cannot make a setWeight API call when the user's weight is null");
            }
        } else if (date != null) {
            entityParameters.put("dateStr", String.valueOf(date.getTime()));
        }

        if (weight != null) {
            entityParameters.put("weight", nf.format(weight.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS)));
        }

        // An empty list adds neither a weight nor measurements, leaving only the base fields.
        if (weightMeasurements != null && !weightMeasurements.isEmpty()) {
            pepareWeightMeasurementParams(entityParameters);
        }

        return entityParameters;
    }

    /**
     * Each entry becomes an object with the weight in kilograms, measurementDate in epoch
     * milliseconds and the data source name. The whole array is sent as one JSON string field, and
     * the weights here are not rounded to four decimals.
     */
    private void pepareWeightMeasurementParams(final Map<String, String> entityParams) {
        JsonArray weightMeasurementJson = new JsonArray();
        for (WeightMeasurement item : weightMeasurements) {
            JsonObject measurement = new JsonObject();
            measurement.addProperty("weight", item.getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS));
            measurement.addProperty("measurementDate", item.getDate().getTime());
            measurement.addProperty("source", item.getDataSource().getName());

            weightMeasurementJson.add(measurement);
        }
        entityParams.put("weightMeasurements", weightMeasurementJson.toString());
    }

    @Override
    public void handleSerializedResponse (WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // Only the status reaches the handler; the response body is not read.
        if (responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult);
    }
}
