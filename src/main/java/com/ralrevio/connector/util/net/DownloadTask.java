/*
 * Runs Downloader.downloadSync on an AsyncTask background thread and relays its events to a
 * DownloadCallback. Progress goes through publishProgress, so callback.onProgress runs on the main
 * thread. onPreConnect and onPreComplete run on the background thread. onComplete runs on the main
 * thread whether the task finishes or is cancelled.
 */
package com.ralrevio.connector.util.net;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.ralrevio.connector.util.net.Downloader.DownloadCallback;
import com.ralrevio.connector.util.net.Downloader.DownloadResult;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

final class DownloadTask extends AsyncTask<Void, Integer, DownloadResult> {

    Object urlObj;
    Object destinationObj;

    @Nullable AtomicBoolean cancelHandle;
    DownloadCallback callback;

    @Override
    protected DownloadResult doInBackground(Void... params) {

        // The inner callback does not forward onComplete, so downloadSync's own completion call
        // does nothing here. The outer callback gets onComplete only once, from onPostExecute or
        // onCancelled.
        DownloadResult result = Downloader.downloadSync(urlObj, destinationObj, cancelHandle, new DownloadCallback() {

            @Override
            protected void onPreConnect(HttpURLConnection connection) {
                callback.onPreConnect(connection);
            }

            @Override
            public void onProgress(int percent) {
                publishProgress(percent);
            }

        });

        callback.onPreComplete(result);

        return result;
    }

    @Override
    protected void onCancelled(DownloadResult result) {
        callback.onComplete(result);
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        callback.onComplete(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

}
