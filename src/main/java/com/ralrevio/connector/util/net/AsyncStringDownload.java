/*
 * Downloads a URL into memory and hands the body to an Observer as a String. It builds an
 * AsyncDownload that writes into a ByteArrayOutputStream and listens through mDownloadObserver.
 * That observer passes progress and failure on unchanged and, on completion, decodes the buffered
 * bytes. Every relayed callback names this wrapper, not the inner AsyncDownload.
 */
package com.ralrevio.connector.util.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Async string download.
 * 
 */
public class AsyncStringDownload {

    private final Logger L;

    private final Observer mObserver;

    private final AsyncDownload mDownload;

    public AsyncStringDownload(@NonNull String url, @NonNull Context context, @NonNull AsyncStringDownload.Observer observer) {
        L = new Logger("AsyncStringDownload").setPrefix(url);
        mObserver = observer;
        // mDownloadObserver is already set here: instance field initializers run before the
        // constructor body, even though the field is declared further down.
        mDownload = new AsyncDownload(url, new ByteArrayOutputStream(), context, mDownloadObserver);
    }

    /**
     * Starts the download and returns AsyncDownload's start result unchanged.
     */
    public AsyncDownload.AsyncStartDownloadResult begin() {
        L.d("begin");
        return mDownload.begin();
    }

    /**
     * Async string download observer.
     *
     */
    public interface Observer {

        void onDownloadProgressChanged(AsyncStringDownload download, int progressPercent);

        void onDownloadComplete(AsyncStringDownload download, String string);

        void onDownloadFailed(AsyncStringDownload download, AsyncDownload.AsyncDownloadError error);

    }

    private final AsyncDownload.Observer mDownloadObserver = new AsyncDownload.Observer() {

        @Override
        public void onDownloadProgressChanged(AsyncDownload download, int progressPercent) {
            L.d("<< onDownloadProgressChanged", progressPercent);
            mObserver.onDownloadProgressChanged(AsyncStringDownload.this, progressPercent);
        }

        @Override
        public void onDownloadComplete(AsyncDownload download) {
            L.d("<< onDownloadComplete");
            // The cast holds because the constructor always passes a ByteArrayOutputStream as the
            // destination.
            final ByteArrayOutputStream output = (ByteArrayOutputStream) download.getOutputStream();
            // The String constructor without a charset decodes with the platform default charset.
            final String string = new String(output.toByteArray());
            mObserver.onDownloadComplete(AsyncStringDownload.this, string);
        }

        @Override
        public void onDownloadFailed(AsyncDownload download, AsyncDownload.AsyncDownloadError error) {
            L.e("<< onDownloadFailed", error);
            mObserver.onDownloadFailed(AsyncStringDownload.this, error);
        }

    };

}
