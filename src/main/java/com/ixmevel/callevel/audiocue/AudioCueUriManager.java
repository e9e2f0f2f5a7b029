/*
 * Resolves audio cue file locations. A raw resource becomes either an android.resource URI to the
 * bundled file or a path to an .mp3 of the same entry name in a downloaded cue folder. The folder
 * lies under the external or the internal files directory, and that choice is saved in
 * preferences. The folder is named after the chosen cue set or the locale. The set name, its flags
 * and the locale are read once, at construction.
 */
package com.ixmevel.callevel.audiocue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Audio cue Uri manager class used to generate Uris for either bundled raw resources or downloaded audio cue files
 */
public class AudioCueUriManager {
    private final static String TAG = "AudioCueUriManager";
    private final boolean allowFunCues;
    private final Context context;
    private final boolean audioCueSetNameIsDefault;
    private final boolean audioCueSetNameIsEnglishKat;
    private final String audioCueSetName;
    private final Locale locale;

    public AudioCueUriManager(Context context, boolean allowFunCues) {
        // With no usable context, the set name is null, both set flags are false and the default
        // locale is used.
        if (context == null || context.getApplicationContext() == null) {
            this.context = null;
            this.audioCueSetNameIsDefault = false;
            this.audioCueSetNameIsEnglishKat = false;
            this.audioCueSetName = null;
            this.locale = Locale.getDefault();
        } else {
            this.context = context.getApplicationContext();
            this.audioCueSetNameIsDefault = RKPreferenceManager.getInstance(context).audioCueSetIsDefault();
            this.audioCueSetName = RKPreferenceManager.getInstance(context).getAudioCueSet();
            // True only when the stored set name equals the string resource
            // audioCueSetPreferenceEnglishKat.
            this.audioCueSetNameIsEnglishKat =(context.getString(R.string.audioCueSetPreferenceEnglishKat)).equals(this.audioCueSetName);
            this.locale = LocaleFactory.provider(context).getAppLocale();
        }
        this.allowFunCues = allowFunCues;
    }

    public AudioCueUriManager(boolean allowFunCues) {
        // Uses the application singleton as the context.
        this(CalleVelApplication.getCallevelApplication(), allowFunCues);
    }

    /**
     * Decides between the bundled resource and a downloaded file. Example: locale en_US with the
     * default set gives true (bundled), while en_GB gives false, so the file is looked up under
     * "en_GB-audioCues".
     */
    private boolean canDefaultToDefaultResource(@RawRes int resourceID) {
        // alert and silent are always served from bundled resources, whatever the set or locale.
        if (resourceID == R.raw.alert || resourceID == R.raw.silent) {
            return true;
        }

        if (audioCueSetNameIsEnglishKat) {
            return true;
        } else if(!allowFunCues || audioCueSetNameIsDefault) {
            return locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) && !locale.getCountry().equals(Locale.UK.getCountry());//bundled resources only for English locales other than the UK
        } else {
            return false;
        }
    }

    /**
     * Generates the uri for the audio cues.
     *
     * @return the uri
     */
    public Uri generateUriForAudioCues() {
        // Returns the folder URI, prefix plus "/<folder>-audioCues/", and makes sure a .nomedia
        // file exists in the prefix directory.
        String prefix;
        RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);

        // A saved location is followed, but it falls back to internal storage, and saves that
        // choice, when the external directory is unavailable.
        if (prefs.containsAudioCueLocation()) {
            if (DownloadUtil.usesExternalDownloadDir(context)) {
                File externalStorageDirectory = context.getExternalFilesDir(null);
                if (externalStorageDirectory != null) {
                    prefix = externalStorageDirectory.getPath();
                } else {
                    //external storage is unavailable, so switch the stored audio cue location to internal storage
                    prefs.setAudioCueLocation(false);
                    prefix = context.getFilesDir().getPath();
                }
            } else {
                prefix = context.getFilesDir().getPath();
            }
            createNoMediaFile(prefix);
        } else {
            // On first use, external storage is preferred and the choice is saved.
            File externalStorageDirectory = context.getExternalFilesDir(null);
            if (externalStorageDirectory != null) {
                prefs.setAudioCueLocation(true);
                prefix = externalStorageDirectory.getPath();
            } else {
                LogUtil.w(TAG, "Error referencing the SD card. Reverting to using internal storage.");
                prefs.setAudioCueLocation(false);
                prefix = context.getFilesDir().getPath();
            }
            createNoMediaFile(prefix);
        }
        return Uri.parse(prefix + getAudioFolderName());
    }

    /**
     * createNewFile returns false when the file already exists, so the message is logged only on
     * first creation; an IOException is logged, not thrown.
     */
    private void createNoMediaFile(String prefix) {
        File noMedia = new File(prefix + File.separator + ".nomedia");
        try {
            if (noMedia.createNewFile()) {
                LogUtil.d(TAG, "Created .nomedia file at path: " + prefix);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "Couldn't create .nomedia file exception thrown at path: " + prefix, e);
        }
    }

    /**
     * A UK locale gives "en_GB" (Locale.UK.toString()); other English locales give just "en".
     */
    private String englishLanguageCode() {
        if (locale.getCountry().equals(Locale.UK.getCountry())) {
            return Locale.UK.toString();
        } else {
            return locale.getLanguage();
        }
    }

    private String getAudioFolderName() {
        return String.format("/%s-audioCues/", getAudioFolderPrefix());
    }

    /**
     * A custom set name is used only with fun cues allowed, a non-default set and a non-empty
     * name; otherwise the locale is used, for example fr_CA gives "fr".
     */
    private String getAudioFolderPrefix() {
        if(allowFunCues && !audioCueSetNameIsDefault && this.audioCueSetName != null && !this.audioCueSetName.isEmpty()) {
            return audioCueSetName;
        }

        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return englishLanguageCode();
        } else {
            return locale.getLanguage();
        }
    }

    private Uri getUriFromResourceId(@RawRes int resourceID) {
        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceID))
                .appendPath(resources.getResourceTypeName(resourceID))
                .appendPath(resources.getResourceEntryName(resourceID))
                .build();
    }

    /**
     * Gets the download location of the audio cue files
     *
     * @return the Uri download location
     */
    public Uri getAudioCueDownloadLocation() {
        return DownloadUtil.getFileDownloadLocation(context);
    }

    @VisibleForTesting
    String getAudioCueSetName() {
        return getAudioFolderPrefix();
    }

    @VisibleForTesting
    Uri getUriForCueName(String cueName) {
        Uri audioCueLocation = generateUriForAudioCues();
        // The folder path already ends in "/", so the cue name is appended directly.
        Uri cueUri = Uri.parse(audioCueLocation.getPath() + cueName + ".mp3");

        File cueFile = new File(cueUri.getPath());
        // Returns null when the file has not been downloaded, and that null is passed straight
        // back to the caller.
        if (cueFile.exists()) {
            return cueUri;
        } else {
            LogUtil.i(TAG, "Could not find uri for cue: " + cueName);
            return null;
        }
    }

    /**
     * Generates a Uri for a particular raw audio cue file.
     *
     * @return Uri for the override audio cue set or a Uri to a local raw resource
     */
    public Uri getUriForLocalAudioCueResource(@RawRes int resourceID) {
        if (canDefaultToDefaultResource(resourceID)) {
            return getUriFromResourceId(resourceID);
        } else {
            // The raw resource's entry name doubles as the downloaded file's base name.
            final String cueName = context.getResources().getResourceEntryName(resourceID);
            return getUriForCueName(cueName);
        }
    }
}
