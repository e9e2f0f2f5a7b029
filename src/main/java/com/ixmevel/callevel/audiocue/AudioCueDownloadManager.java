package com.ixmevel.callevel.audiocue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

/**
 *
 * This class is in charge of initiating the audio cue set download.
 * It is a singleton bound to the application context, so that only one
 * download task runs at a time.
 *
 * AudioCueDownloadEvent tracks the progress of the audio cue set download for subscribers
 *
 */

public class AudioCueDownloadManager implements AudioCueDownloader {

    /**
     * getInstance stores only the application context, so the static instance never holds an
     * Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioCueDownloadManager instance;

    private final Context context;
    private GetAudioCues task;
    private AudioCueUriManager uriManager;


    AudioCueDownloadManager(Context context) {
        this.context = context;
    }

    private void downloadAudioCues() {
        // AsyncTask runs only once, so a finished task is replaced; a pending or running one is
        // left alone, so repeated calls never start a second download.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new GetAudioCues(context, uriManager);
            task.execute();
        }
    }

    public static synchronized AudioCueDownloadManager getInstance(Context context) {
        if (instance == null) {
            // The context argument matters only on the first call; later calls return the existing
            // instance and ignore it.
            context = Objects.requireNonNull(context.getApplicationContext(),
                  "application context must not be null");
            instance = new AudioCueDownloadManager(context);
        }

        return instance;
    }

    public void downloadCuesIfNecessary() {
        if (needsAudioCues()) {
            downloadAudioCues();
        }
    }

    @Override
    public void downloadIfNecessary() {
        downloadCuesIfNecessary();
    }

    /**
     * Also replaces uriManager, which downloadAudioCues hands to the new task, so this must run
     * before any download starts.
     */
    public boolean needsAudioCues() {
        String audioCueSet = RKPreferenceManager.getInstance(context).getAudioCueSet();
        String defaultCueSet = context.getString(R.string.audioCueSetPreferenceDefault);
        String englishKatCueSet = context.getString(R.string.audioCueSetPreferenceEnglishKat);
        Locale locale = LocaleFactory.provider(context).getSystemLocale();
        uriManager = new AudioCueUriManager(context, true);

        // The default cue set needs no download for English outside the UK.
        if (((TextUtils.isEmpty(audioCueSet) || audioCueSet.equals(defaultCueSet)) && locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) && (!locale.getCountry().equals(Locale.UK.getCountry())))) {
            return false;
        }

        // The English Kat cue set needs no download either.
        if (audioCueSet.equals(englishKatCueSet)) {
            return false;
        }
        else {
            // The presence of activity_started.mp3 stands for the whole set being unpacked;
            // without it the set is downloaded again.
            final String path = uriManager.generateUriForAudioCues() + "activity_started.mp3";
            File file = new File(path);

            if (!file.exists()) {
                return true;
            }
            else {
                return false;
            }
        }
    }
}
