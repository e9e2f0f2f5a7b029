/*
 * Zips a File array via ZipHelper.zipFiles in the background, then gives the listener outZipFile
 * on success or null on failure; a null listener skips the callback.
 */
package com.ralrevio.common.io;

import android.os.AsyncTask;

import java.io.File;

final class ZipFilesTask extends AsyncTask<Void, Void, Boolean> {
	
	ZipHelper.Listener listener;
	File outZipFile;
	File[] inFiles;
	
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
