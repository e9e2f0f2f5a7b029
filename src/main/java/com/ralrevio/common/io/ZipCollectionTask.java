/*
 * Runs ZipHelper.zipFiles on a collection in the background, then hands the listener outZipFile on
 * success or null on failure; set all three fields before execute.
 */
package com.ralrevio.common.io;

import android.os.AsyncTask;

import java.io.File;
import java.util.Collection;

final class ZipCollectionTask extends AsyncTask<Void, Void, Boolean> {
	
	ZipHelper.Listener listener;
	File outZipFile;
	Collection inFiles;
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return ZipHelper.zipFiles(inFiles, outZipFile);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			if (result)
				listener.onZipComplete(outZipFile);
			else
				listener.onZipComplete(null);
		}
	}
}
