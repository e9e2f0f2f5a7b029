/*
 * Runs syncFromFsSync off the main thread, then signals completion through the callback on the
 * main thread. manager and callback must be set before execute is called.
 */
package com.ralrevio.crux.plan;

import android.os.AsyncTask;

class SyncFromFsTask extends AsyncTask<Void, Void, Void> {

    CruxPlanManager manager;

    CruxPlanManager.CruxPlanManagerSyncFromFsCallback callback;

    @Override
    protected Void doInBackground(Void... params) {
        // The boolean result is dropped, so the callback reports completion only, not success.
        manager.syncFromFsSync();
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        callback.onComplete();
    }
}
