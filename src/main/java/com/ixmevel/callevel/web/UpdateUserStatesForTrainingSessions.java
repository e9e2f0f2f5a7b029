/*
 * Reports the completion state of a list of training sessions for one scheduled class. The class
 * is identified to the server by its training class id and start date rather than by its own id.
 * The sessions are serialized into a JSON array string carried as one request parameter. The reply
 * is passed to the handler only as a result status. Two constructors exist, one taking a handler
 * and one without.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserStatesForTrainingSessions extends Request {

    private static final String OPERATION_URI = "/deviceApi/updateUserStatesForTrainingSessions";

    public interface ResponseHandler extends Request.ResponseHandler {

        public void handleResponse(WebServiceResult result);
    }

    private final ScheduledClass scheduledClass;
    private final List<TrainingSession> trainingSessionList;

    public UpdateUserStatesForTrainingSessions(Context context, ResponseHandler responseHandler, ScheduledClass scheduledClass,
                                               List<TrainingSession> trainingSessionList) {
        super(context, responseHandler);
        this.scheduledClass = scheduledClass;
        this.trainingSessionList = trainingSessionList;

    }

    /**
     * For callers that need no callback. It relies on the base class's single-argument constructor
     * for handler setup.
     */
    public UpdateUserStatesForTrainingSessions(Context context, ScheduledClass scheduledClass, List<TrainingSession> trainingSessionList) {
        super(context);
        this.scheduledClass = scheduledClass;
        this.trainingSessionList = trainingSessionList;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = super.getEntityParameters();

        // Both values must be present: a null training class or start date throws before anything
        // is sent. The start date is sent as epoch milliseconds.
        entityParameters.put("trainingClassId", String.valueOf(scheduledClass.getTrainingClass().getId()));
        entityParameters.put("startDate", String.valueOf(scheduledClass.getStartDate().getTime()));

        JSONArray trainingSessionStates = new JSONArray();

        // An empty list yields "[]". The list is read at serialization time, so changes made after
        // construction are included.
        for(TrainingSession trainingSession : trainingSessionList) {

            JSONObject trainingSessionState = new JSONObject();

            try {
                // The id is sent as a JSON string rather than a number.
                trainingSessionState.put("trainingSessionId", String.valueOf(trainingSession.getId()));

                final TrainingSession.CompletionType completionType = trainingSession.getCompletionType();

                // JSONObject.NULL keeps the key present with a JSON null value. Putting a plain
                // null in org.json would remove the key instead.
                if(completionType == null) {
                    trainingSessionState.put("sessionState", JSONObject.NULL);
                }
                else {
                    // The numeric value is sent as a string, so a value of 3 becomes "3".
                    trainingSessionState.put("sessionState", String.valueOf(completionType.getValue()));
                }

                trainingSessionStates.put(trainingSessionState);
            } catch (JSONException e) {
                // Rethrown as the checked exception that getEntityParameters declares, so a
                // serialization failure stops the request from being built.
                throw new SerializationException("Could not serialize trainingSession state", e);
            }
        }

        // Sends the JSON text of the array, such as
        // [{"trainingSessionId":"7","sessionState":null}], as a single form parameter.
        entityParameters.put("trainingSessionStates", JSONArrayInstrumentation.toString(trainingSessionStates));

        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult result, JSONObject serializedResponse) {
        super.handleSerializedResponse(result, serializedResponse);

        // The handler is optional and receives only the status, since the reply body is not read
        // here.
        if (responseHandler != null){
            ((ResponseHandler) responseHandler).handleResponse(result);
        }
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }
}
