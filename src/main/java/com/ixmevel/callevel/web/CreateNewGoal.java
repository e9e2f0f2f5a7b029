/*
 * Serializes a list of goals into one JSON array and sends it as the "goals" parameter of a create
 * request. Each goal's start and target dates are shifted by the device's current zone and DST
 * offset. Its postToFacebook flag comes from the goal's own user settings when present, otherwise
 * from a shared preference. When the response arrives, the base class handles it first and the
 * handler is then told the result, always with a null goal list.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevel.callevel.goals.Goal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewGoal extends Request{
    private static final String OPERATION_URI = "/deviceApi/createGoals";

    /**
     * Set once in the constructor and iterated in getEntityParameters, so a null list raises a
     * NullPointerException when the entity is built.
     */
    private List<Goal> goalList;

    public interface ResponseHandler extends Request.ResponseHandler{
        void handleResponse(WebServiceResult webServiceResult, List<Goal> newGoals);
    }

    public CreateNewGoal(Context context, ResponseHandler responseHandler, List<Goal> goalList){
        super(context,responseHandler);
        this.goalList=goalList;
    }

    public CreateNewGoal(Context context, ResponseHandler responseHandler, Goal goalToCreate) {
        // Single-goal form wraps the goal in a mutable one-element list and reuses the list
        // constructor.
        this(context, responseHandler, new ArrayList<Goal>(Arrays.asList(goalToCreate)));
    }

    public String getOperationUri(){
        return OPERATION_URI;
    }

    protected Map<String, String> getEntityParameters() throws SerializationException{
        Map<String, String> entityParams = super.getEntityParameters();

        JSONArray goalArray = new JSONArray();
        //Populate all of the goals for all of the goal ids
        for(Goal g : goalList){
            try{
                Calendar cal = Calendar.getInstance();
                // Offsets are taken from the current time, not from each goal's dates, so every
                // goal gets the offset in effect now; for example UTC+1 with DST active gives
                // 3,600,000 + 3,600,000 = 7,200,000 ms.
                long zoneOffsetMillis = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

                //Building the serialized JSONGoal
                JSONObject jsonElement = new JSONObject();
                jsonElement.put("uuid", g.getUuid());
                // getTime() is UTC milliseconds; adding the offset sends local wall-clock time
                // encoded as UTC, so 12:00 UTC on a UTC+2 device goes out as the millis of 14:00.
                jsonElement.put("startDate", g.getStartDate().getTime()+zoneOffsetMillis);
                jsonElement.put("targetDate", g.getTargetDate().getTime()+zoneOffsetMillis);
                jsonElement.put("goalType", com.ixmevel.callevel.goals.extensions.GoalType_extensionsKt.getPersistenceValue(g.getType()));
                jsonElement.put("jsonData", g.getJsonData());

                JSONObject userSettings = g.getUserSettings();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                // A postToFacebook value in the goal's settings takes precedence; otherwise the
                // autoPostToFacebook preference is used, defaulting to 0.
                if(userSettings != null && userSettings.has("postToFacebook")) {
                    jsonElement.put("postToFacebook", userSettings.getInt("postToFacebook"));
                } else {
                    jsonElement.put("postToFacebook", sharedPrefs.getInt("autoPostToFacebook", 0));
                }
                goalArray.put(jsonElement);
            }catch(JSONException ex){
                // Any JSON failure aborts the whole entity, so a partial goal array is never sent.
                throw new SerializationException("Could not serialize goal",ex);
            }
        }

        // The array travels as a single string-valued form parameter.
        entityParams.put("goals", goalArray.toString());

        return entityParams;
    }

    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject result){
        super.handleSerializedResponse(webServiceResult,result);

        // The response body is not parsed here, so the handler receives null instead of created
        // goals.
        if(responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, null);
        }
    }

}
