/*
 * Fetches the user's personal stats from the server off the main thread and reports the outcome
 * back on it. doInBackground sends a GetPersonalStats request through WebClient, keeps the
 * response body and result code in fields, and stores the body through PersonalStatsManager when
 * the request succeeded. onPostExecute then passes that result code and body to the listener.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.web.GetPersonalStats;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * task for loading stats from the server
 */

public class StatsSyncTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "StatsSyncTask";

    final private Context context;
    final private WebClient webClient;
    final private StatsSyncListener listener;
    
    /**
     * Written in doInBackground and read in onPostExecute; both stay null when the task is
     * cancelled before the response is read.
     */
    private JSONObject statsJSON;
    private WebServiceResult webServiceResult;
    
    public StatsSyncTask(Context context, StatsSyncListener listener) {
        super();
        this.context = context;
        this.webClient = new WebClient(context);
        this.listener = listener;
    }
    
    @Override
    protected JSONObject doInBackground(Void... params) {
        GetPersonalStats getPersonalStats = new GetPersonalStats(context);
        webClient.post(getPersonalStats);

        if (!isCancelled()){
            statsJSON = getPersonalStats.getStatsJSON();
            webServiceResult = getPersonalStats.getWebServiceResult();

            // Stats are saved only on Success with a body; a parse failure is just logged, so the
            // listener still gets Success and the JSON.
            if(webServiceResult == WebServiceResult.Success && statsJSON != null){
                try{
                    PersonalStatsManager.getInstance(context).saveStatsFromJSON(statsJSON);
                } catch (JSONException e) {
                    Log.e(TAG,"failed to parse json",e);
                }
            }
        }
        return statsJSON;
    }
    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // As an AsyncTask, this runs on the main thread and is skipped when the task was
        // cancelled.
        listener.onStatsSyncComplete(webServiceResult, result);
    }
}
