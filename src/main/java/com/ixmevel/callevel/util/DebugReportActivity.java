/*
 * Shows a notes field and a send button. A tap zips the app database and its journal next to the
 * database file, then shows a toast and closes the screen. A background thread reads the notes,
 * turns all shared preferences into JSON, and loads the zip into memory. It sends the notes, the
 * zip and the JSON in one request. The zip is deleted once the request is queued or the send has
 * failed.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.util.filemanagement.Compress;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.databinding.DebugReportBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import okhttp3.MultipartBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User can submit an issue report; the zipped database and preferences are uploaded with the notes
 */
public class DebugReportActivity extends BaseActivity {
    /**
     * Tag used for every log line this screen writes.
     */
    public static final String TAG = "DebugReportActivity";
    /**
     * Set in onCreate; the background thread in sendReport reads the notes field through it.
     */
    private DebugReportBinding binding;

    private void sendReport() {
        // The zip is built on the calling thread before the worker starts, so the upload thread
        // only reads a finished file.
        final File file = zipDb(DatabaseManager.openDatabase(this).getReadableDatabase().getPath());

        // Logs a marker exception with the crash logger, tagged as user generated.
        LogUtil.getCrashLogger().logException(new Exception("User Generated"));
        final Context context = this.getApplicationContext();
        // The toast and finish in the click handler run right after this thread starts, so the
        // screen closes before the upload is queued or answered.
        new Thread(() -> {
            try {
                final String notes = binding.notesEditText.getEditableText().toString();

                try {
                    Gson gson = new GsonBuilder().create();
                    // getAll returns every key in the shared preferences, and Gson serialises that
                    // map to a single JSON string.
                    String prefsJson = gson.toJson(RKPreferenceManager.getInstance(context).getSharedPreferences().getAll());
                    // The whole zip is read into a byte array here, so deleting the file later
                    // cannot affect the request body.
                    MultipartBody.Part dbPart = RKByteMultipartConverter.toMultiPartFile("phoneDb", "application/octet-stream",
                            FileUtils.readFileToByteArray(file));

                    // enqueue sends asynchronously; the three null arguments leave those request
                    // fields empty, and the callbacks only log the result.
                    WebServiceFactory.INSTANCE.getRKWebService(context).sendDeviceReport(
                            notes,
                            dbPart,
                            null,
                            null,
                            null,
                            prefsJson
                    ).enqueue(new Callback<WebServiceResponse>() {
                        @Override
                        public void onFailure(Call<WebServiceResponse> call, Throwable t) {
                            LogUtil.d(TAG, t.toString());
                        }

                        @Override
                        public void onResponse(Call<WebServiceResponse> call, final Response<WebServiceResponse> response) {
                            LogUtil.d(TAG, response.toString());
                        }
                    });
                } catch (Exception e) {
                    // Any failure while preparing or queueing the request is logged as a warning
                    // only; the user has already been told the report was sent.
                    LogUtil.w(TAG, "Unable to send bug report to CalleVel.");
                }
            } finally {
                // Runs even when preparation throws, so the zip never outlives the thread.
                file.delete();
            }
        }).start();
    }

    /**
     * Returns a File for the zip path without checking that Compress wrote it; for a database at
     * /data/app.db the result is /data/app.db.zip.
     */
    private File zipDb(final String fullDbPath) {
        String zipFullPath = fullDbPath + ".zip";
        final String fullJournalPath = fullDbPath + "-journal"; // Include the journal

        Compress jtz = new Compress(
                new String[]{fullDbPath, fullJournalPath}, zipFullPath
        );
        jtz.zip();

        return new File(zipFullPath);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DebugReportBinding.inflate(getLayoutInflater());

        binding.sendReportButton.setOnClickListener(view -> {
            sendReport();
            // The toast is shown as soon as the send starts, not after the server replies.
            Toast.makeText(this, com.ixmevel.callevel.ui.R.string.debug_reportIssueCompleted, Toast.LENGTH_SHORT).show();
            finish();
        });

        // The binding is inflated without a parent and set as the whole content view.
        setContentView(binding.getRoot());
    }

}
