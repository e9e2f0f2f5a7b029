/*
 * Reports a batch of completed scheduled classes to the device API. getEntityParameters turns the
 * list given at construction into one JSON array string under "trainingClasses".
 * handleSerializedResponse passes only the result to the optional handler. Each array element
 * holds the training class id, the start and completion dates as epoch milliseconds, and the
 * completion type's value. The list reference is stored as given and read only when parameters are
 * built, so its contents at that moment are what gets sent.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingClass;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTrainingClasses extends Request {

    //region - Fields
    private static final String OPERATION_URI = "/deviceApi/completeTrainingClasses";

    /**
     * Iterated in order by getEntityParameters, so the order of the sent array matches the order
     * of this list.
     */
    private final List<ScheduledClass> scheduledClassList;
    //endregion

    //region - Interfaces

    /**
     * Class-specific {@link Request.ResponseHandler} extension for use with this Request.
     */
    public interface ResponseHandler extends Request.ResponseHandler {

        /**
         * Receives only the result and no parsed body; it is invoked after the base class has
         * processed the response.
         */
        void handleResponse(final WebServiceResult webServiceResult);

    }
    //endregion

    //region - Object lifecycle

    /**
     * Constructor
     * @param contextIn The application context.
     * @param responseHandlerIn A response handler for this request.
     * @param scheduledClassListIn List of completed scheduled classes.
     */
    public CompleteTrainingClasses(final Context contextIn,
                                   final ResponseHandler responseHandlerIn,
                                   final List<ScheduledClass> scheduledClassListIn) {
        // responseHandlerIn may be null, as the two-argument constructor passes;
        // handleSerializedResponse then skips the callback.
        super(contextIn, responseHandlerIn);

        this.scheduledClassList = scheduledClassListIn;
    }

    /**
     *
     * @param contextIn The application context.
     * @param scheduledClassList List of completed scheduled classes.
     */
    public CompleteTrainingClasses(final Context contextIn,
                                   final List<ScheduledClass> scheduledClassList) {
        // Passes a null handler, so no callback runs when the response arrives.
        this(contextIn, null, scheduledClassList);
    }

    //endregion

    //region - Http operation methods
    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        // Adds to the parameters the base class supplies instead of building a fresh map.
        final Map<String, String> parameters = super.getEntityParameters();

        final JSONArray serializedTrainingClasses = new JSONArray();

        // An empty list sends "[]"; a null list fails here with a NullPointerException.
        final Iterator<ScheduledClass> scheduledClassIterator = this.scheduledClassList.iterator();
        while (scheduledClassIterator.hasNext()) {
            final ScheduledClass scheduledClass = scheduledClassIterator.next();

            // The training class, start date, completion type and completion date must all be
            // non-null, since each is dereferenced below.
            final TrainingClass trainingClass = scheduledClass.getTrainingClass();

            final JSONObject jo = new JSONObject();
            try {
                jo.put("trainingClassId", trainingClass.getId());
                // Dates are sent as epoch milliseconds from Date.getTime(), not as formatted
                // strings.
                jo.put("startDate", scheduledClass.getStartDate().getTime());
                jo.put("completionType", scheduledClass.getCompletionType().getValue());
                jo.put("completionDate", scheduledClass.getCompletionDate().getTime());
            } catch (final JSONException e) {
                // A failure on any one class aborts the whole batch rather than skipping that
                // class.
                throw new SerializationException("Could not create entity parameters", e);
            }

            serializedTrainingClasses.put(jo);
        }

        // The whole array travels as one string parameter; two classes give a value shaped like
        // [{...},{...}].
        parameters.put("trainingClasses", serializedTrainingClasses.toString());

        return parameters;
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResult, final JSONObject serializedResponse) {
        // The base class handles the response first, so its processing finishes before the
        // callback runs.
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // Call the response handler if it exists.
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    //endregion
}
