/*
 * Runs parser.parseSync on a background thread, then on the main thread clears parser.mTask and
 * hands the result to callback. Both fields must be set before execute.
 */
package com.ralrevio.crux.fit;

import android.os.AsyncTask;

/* package */class CruxFitParserTask extends AsyncTask<Void, Void, Boolean> {

	/* package */CruxFitParser.CruxFitParserCallback callback;

	/* package */CruxFitParser parser;

	@Override
	protected Boolean doInBackground(Void... params) {
		return parser.parseSync();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		parser.mTask = null;
		callback.onComplete(result);
	}

}
