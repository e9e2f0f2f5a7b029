/*
 * Runs BoltFileQuery.querySync on an AsyncTask worker thread and hands the result list to the
 * callback in onPostExecute, on the main thread. Both fields must be set before execute, since
 * neither is checked for null.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.os.AsyncTask;

import java.util.List;

class BoltFileQueryTask extends AsyncTask<Void, Void, List<BoltFile.BoltFileInfo>> {
    
    BoltFileQuery.QueryCallback callback;
    
    BoltFileQuery query;

    @Override
    protected List<BoltFile.BoltFileInfo> doInBackground(Void... params) {
        BoltFileQuery.L.i("<< AsyncTask doInBackground in queryAsync");
        
        return query.querySync();
    }
    
    @Override
    protected void onPostExecute(List<BoltFile.BoltFileInfo> boltFileInfos) {
        BoltFileQuery.L.i("<< AsyncTask onPostExecute in queryAsync");
        
        callback.onComplete(boltFileInfos);
    }
}
