/*
 * Calls converter.convertSync on a background thread, so converter must be set before execute. The
 * main-thread step only calls AsyncTask's own onPostExecute.
 */
package com.ralrevio.crux.plan;

import android.os.AsyncTask;

/* package */class CruxPlanConverterTrainingPeaksTask extends AsyncTask<Void, Void, Boolean> {

	/* package */CruxPlanConverterTrainingPeaks converter;

	@Override
	protected Boolean doInBackground(Void... params) {
		return converter.convertSync();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
}
