/*
 * Runs selectPlanSync on the AsyncTask background thread and delivers the result on the main
 * thread. Its fields have no constructor, so all four must be set before execute is called.
 */
package com.ralrevio.crux.plan;

import android.os.AsyncTask;

class SelectPlanTask extends AsyncTask<Void, Void, CruxPlanManager.CruxPlanManagerSelectPlanResult> {

    int scalePercent;

    CruxPlanId planId;

    CruxPlanManager.CruxPlanManagerSelectPlanCallback callback;

    CruxPlanManager manager;

    @Override
    protected CruxPlanManager.CruxPlanManagerSelectPlanResult doInBackground(Void... params) {
        CruxPlanManager.L.d("<< AsyncTask doInBackground in selectPlanAsync");
        return manager.selectPlanSync(planId, scalePercent);
    }

    @Override
    protected void onPostExecute(CruxPlanManager.CruxPlanManagerSelectPlanResult resultCode) {
        // resultCode is dereferenced here, which relies on selectPlanSync never returning null.
        CruxPlanManager.L.de(resultCode.success(), "<< AsyncTask onPostExecute in selectPlanAsync",
                resultCode);
        callback.onComplete(resultCode);
    }

}
