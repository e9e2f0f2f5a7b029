/*
 * Uploads one custom workout as a training session tied to a scheduled class. Building the
 * parameters serializes the workout's name, options, intervals and repetition count into a JSON
 * object. That object is embedded as a string inside a session object holding both ids, and a
 * one-element array of sessions is sent. The response body is not read, and the handler only
 * receives the result code.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetCustomTrainingSession extends Request
{

    private static final String TAG = "SetCustomTrainingSession";
    /**
     * Must be non-null and return a non-null repetition, because getEntityParameters dereferences
     * both.
     */
    private Workout workout;
    private long scheduledClassId;
    private long trainingSessionId;

    private static final String OPERATION_URI = "/trippost/setCustomTrainingSession";
    
    public SetCustomTrainingSession(Context ctx, ResponseHandler responseHandler, Workout workout, long scheduledClassId, long trainingSessionId)
    {
        super(ctx, responseHandler);
        this.workout = workout;
        this.scheduledClassId = scheduledClassId;
        this.trainingSessionId = trainingSessionId;
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }

    
    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
    
        if(responseHandler != null)
        {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException
    {
        Map<String, String> parameters = super.getEntityParameters();
    
        try
        {
            JSONObject trainingWorkout = new JSONObject();
            trainingWorkout.put("name", workout.getName());            
            trainingWorkout.put("options", workout.serializeOptions());
            trainingWorkout.put("intervals", workout.serializeIntervals());
            trainingWorkout.put("repetitions", Integer.valueOf(workout.getRepetition().getRepetitions()));
          
            JSONObject customSession = new JSONObject();
            customSession.put("trainingSessionId", trainingSessionId);
            customSession.put("scheduledClassId", scheduledClassId);
            // The workout is nested as a JSON string rather than an object, so it arrives encoded
            // twice inside "trainingSessions".
            customSession.put("trainingWorkout", trainingWorkout.toString());
          
            JSONArray customSessionJsonArray = new JSONArray();
            customSessionJsonArray.put(customSession);
    
            // A null base map is logged as an authentication problem and returned as null, without
            // the sessions.
            if(parameters == null)
            {
                LogUtil.d(TAG, "Invalid authentication when posting to " + OPERATION_URI);
            }
            else
            {
                parameters.put("trainingSessions", customSessionJsonArray.toString());
            }
        }
        catch(JSONException e)
        {
            LogUtil.e(TAG,"Unable to send custom workouts due to JSONException",e);
            // After logging, the error is rethrown as the checked SerializationException that this
            // method declares.
            throw new SerializationException("Cound not serialize custom training session", e);
        }
    
        return parameters;
    }
    
    public interface ResponseHandler extends Request.ResponseHandler
    {
        void handleResponse(WebServiceResult result);
    }
}
