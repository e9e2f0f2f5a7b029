/*
 * Downloads the selected audio cue set as a zip in the background, unpacks it, and reports
 * progress as AudioCueDownloadEvent values on the event bus. The task registers itself with the
 * bus in onPreExecute and unregisters through a main-thread Handler when the download ends, so
 * subscribers joining midway receive the latest progress from getLastEvent. Progress runs from 0
 * to 99 while bytes arrive, is reported as 99 again just before unzipping, and becomes 100 once
 * unzipping returns. A partial wake lock keeps the CPU running for up to ten minutes while this
 * work runs.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.ixmevel.callevel.api.RKEnvironment;
import com.ixmevel.callevel.eventbus.AudioCueDownloadEvent;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.filemanagement.Decompress;
import com.ixmevel.callevel.web.RKURLCreator;
import com.squareup.otto.Produce;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class GetAudioCues extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "GetAudioCues";
    private static final int DOWNLOADED = 100;
    private static final int PRE_EXTRACT = 99; // progress reported before extraction starts

    private final EventBus eventBus;
    private final PowerManager powerManager;
    private final AudioCueUriManager uriManager;

    /**
     * Shared between the worker thread and the main thread; getLastEvent and every posted event
     * read it.
     */
    private int currentProgress = 0;

    GetAudioCues(Context context, AudioCueUriManager uriManager) {
        this.powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        this.eventBus = EventBus.getInstance();
        this.uriManager = uriManager;
    }

    /**
     * This is called from doInBackground, so it hands the event to the main thread, where
     * onProgressUpdate also posts.
     */
    private void postProgressUpdate() {
        final Handler mainLooper = new Handler(Looper.getMainLooper());

        mainLooper.post(() -> eventBus.post(new AudioCueDownloadEvent(currentProgress)));
    }

    private void unpackAudioFiles() {
        // This path must match the one doInBackground writes the download to, or the unzip reads a
        // different file.
        final String audioCueFilePath = uriManager.getAudioCueDownloadLocation().getPath() + "audioCues.zip";
        final String unzipDestinationPath = uriManager.generateUriForAudioCues().getPath();

        Decompress decompress = new Decompress(audioCueFilePath, unzipDestinationPath, true);
        decompress.unzip();
    }

    private void unregister() {
        final Handler mainLooper = new Handler(Looper.getMainLooper());

        // Queued on the same main looper as the earlier progress posts, so it runs after any of
        // them that postProgressUpdate queued before it.
        mainLooper.post(() -> eventBus.unregister(this));
    }

    @Override
    protected Void doInBackground(String... sUrl) {
        // The finally at the end releases this lock on every exit, including cancel and errors.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, GetAudioCues.class.getName());
        // 10 minutes
        wakeLock.acquire(600000);

        OkHttpClient client;
        try {
            client = new OkHttpClient.Builder().readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .build();

            try {
                String audioCueSetName = uriManager.getAudioCueSetName();
                LogUtil.d(TAG, "Downloading audio cues: " + audioCueSetName);
                // A staging server choice (RKURLCreator's environment) serves the zips from its web host.
                String host = new RKURLCreator().getEnvironment() instanceof RKEnvironment.Production ? "https://cues.example/" : RKURLCreator.getWebHost();
                Response response = client.newCall(new Request.Builder()
                        .url(new URL(String.format("%sAndroid/%s/audioCues.zip", host, audioCueSetName)))
                        .get()
                        .build())
                        .execute();
                int responseCode = response.code();
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
                    LogUtil.e(TAG, "Server returned HTTP For Audio Cues " + responseCode + " " + response.message());
                }

                try (ResponseBody body = response.body()) {
                    // this will be useful to display download percentage might be -1: server did not report the length
                    final long fileLength = body.contentLength();

                    // download the file
                    try (InputStream input = body.byteStream();
                         OutputStream output = new FileOutputStream(uriManager.getAudioCueDownloadLocation().getPath() + "audioCues.zip")) {
                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // allow canceling
                            if (isCancelled()) {
                                // Returning here still runs the inner finally, which unregisters,
                                // and the outer one, which releases the wake lock; AsyncTask then
                                // skips onPostExecute for a cancelled task.
                                return null;
                            }

                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) {
                                // The multiply happens in long, so a 30,000,000-byte file does not
                                // overflow at 3,000,000,000. At 500,000 of 2,000,000 bytes this
                                // publishes 25. With a length of -1 or 0, nothing is published.
                                publishProgress((int) (total * 100 / fileLength));
                            }

                            output.write(data, 0, count);
                        }
                        // Reported before the possibly slow unzip, so listeners see near
                        // completion while extraction runs.
                        currentProgress = PRE_EXTRACT;
                        postProgressUpdate();
                        unpackAudioFiles();
                        currentProgress = DOWNLOADED;
                        postProgressUpdate();
                    }
                }
            } catch (Exception e) {
                // Any failure in the request, the write or the unzip ends up here and is only
                // logged; no event reports it.
                LogUtil.w(TAG, "Could not download audio files", e);
            } finally {
                unregister();
            }
        } finally {
            wakeLock.release();
        }
        return null;
    }

    /**
     * Otto calls this producer when a subscriber registers, giving it the current progress at
     * once.
     */
    @Produce
    public AudioCueDownloadEvent getLastEvent() {
        return new AudioCueDownloadEvent(currentProgress);
    }

    @Override
    protected void onPostExecute(Void result) {
        LogUtil.d(TAG, "Finished downloading audio cues.");
    }

    @Override
    protected void onPreExecute() {
        eventBus.register(this);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Capped at 99 so that 100 is reported only after unzipping. The last chunk of a complete
        // download computes 100 and is shown as 99.
        currentProgress = Math.min(PRE_EXTRACT, progress[0]);
        eventBus.post(new AudioCueDownloadEvent(currentProgress));
    }
}
