package com.ixmevel.callevel.trips.audiocue.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Class that represents the Audio Cue Uri locations
 */
public class AudioCueUriManager {
    private final static String PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE = "cuesStoredInExternalStorage";
    private final static String TAG = "AudioCueUriManager";
    private static final String FOLDER_FORMAT = "/%s-audioCues/";
    private static final String AUDIO_FILE_EXTENSION = ".mp3";

    private final Context context;
    private final String audioCueSetName;
    private final boolean audioCueSetNameIsDefault;
    private final boolean audioCueSetNameIsEnglishKat;
    private final Locale locale;

    /**
     * A null context, or one with no application context, leaves context and the set name null and
     * takes the locale from Locale.getDefault(); only getAudioCueSetName runs without a context,
     * and it yields the language code.
     */
    public AudioCueUriManager(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            this.context = null;
            this.audioCueSetNameIsDefault = false;
            this.audioCueSetNameIsEnglishKat = false;
            this.audioCueSetName = null;
            this.locale = Locale.getDefault();
        } else {
            // The application context is kept so that holding this manager does not hold an
            // activity.
            this.context = context.getApplicationContext();
            AudioCueSettings settings = AudioCueSettings.newInstance(context);
            this.audioCueSetNameIsDefault = settings.isDefaultAudioCueVoiceSelected();
            this.audioCueSetName = settings.getSelectedAudioCueVoice();
            // The selected voice is compared against the English Kat string; a null selection
            // gives false.
            this.audioCueSetNameIsEnglishKat = context.getString(R.string.audioCueSetPreferenceEnglishKat).equals(audioCueSetName);
            this.locale = LocaleFactory.provider(context).getAppLocale();
        }
    }

    /**
     * The trailing separator lets a file name be appended straight onto the returned path.
     */
    private static Uri getFileDownloadLocation(Context context) {
        String filePath = FileManagerFactory.getInstance(context).getPathForFilename("");
        return Uri.parse(filePath + File.separator);
    }

    private static Boolean usesExternalDownloadDir(Context context) {
        return UserSettingsFactory.getInstance(context).getBoolean(PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE, false);
    }

    /**
     * Return the uri for the directory in which audio cue files are stored.
     *
     * @return the Uri containing the directory path where audio cues are stored
     */
    public Uri generateUriForAudioCues() {
        UserSettings userSettings = UserSettingsFactory.getInstance(context);
        String path;

        // The storage choice is stored on the first call, and later calls follow the stored flag
        // rather than probing again.
        if (userSettings.contains(PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE)) {
            //user has already referenced one of the storage locations
            if (usesExternalDownloadDir(context)) {
                //get the path to the SD external download directory if possible
                File externalPath = context.getExternalFilesDir(null);

                // The external directory can become unavailable later, so the flag is set to false
                // and future calls go straight to internal storage.
                if (externalPath != null) {
                    //We have SD card access
                    path = externalPath.getPath();
                } else {
                    //We don't have access to the external storage location anymore
                    userSettings.setBoolean(PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE, false);
                    //Just to be safe, return the value for internal individual storage
                    path = context.getFilesDir().getPath();
                }
            } else {
                //default to internal storage if we didn't use the external directory
                path = context.getFilesDir().getPath();
            }

            // The .nomedia file is placed in the base directory, not inside the per-set cue
            // folder.
            createNoMediaFile(path);
            // With base "/x/files" and prefix "es" this gives "/x/files/es-audioCues/".
            return Uri.parse(path + getAudioFolderName());
        } else {
            //We haven't referenced a storage location, so let's do that now.
            //Check first to see if we actually do have a valid external storage location
            File externalPath = context.getExternalFilesDir(null);
            if (externalPath != null) {
                //We have SD card access
                userSettings.setBoolean(PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE, true);
                path = externalPath.getPath();
            } else {
                //We don't have access to the external storage location
                LogUtil.w(TAG, "Error referencing the SD card. Reverting to using internal storage.");
                userSettings.setBoolean(PREF_KEY_ARE_AUDIO_CUES_STORED_IN_EXTERNAL_STORAGE, false);
                //Just to be safe, return the value for internal individual storage
                path = context.getFilesDir().getPath();
            }

            createNoMediaFile(path);
            return Uri.parse(path + getAudioFolderName());
        }
    }

    /**
     * createNewFile returns false when the file already exists, so a repeat call logs nothing. An
     * IOException is only logged, so URI generation still goes ahead.
     */
    private void createNoMediaFile(String path) {
        File noMediaFile = new File(path + File.separator + ".nomedia");
        try {
            boolean creationSuccessful = noMediaFile.createNewFile();

            if (creationSuccessful) {
                LogUtil.d(TAG, "Created .nomedia file at path: " + path);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "Couldn't create .nomedia file exception thrown at path: " + path, e);
        }
    }

    /**
     * Returns the audio file location where the audio cue files will be downloaded
     */
    public Uri getAudioCueDownloadLocation() {
        return getFileDownloadLocation(context);
    }

    /**
     * A selected set that is not the default and has a non-empty name wins. Otherwise the language
     * is used: de_DE gives "de", en_US gives "en", en_GB gives "en_GB".
     */
    private String getAudioFolderPrefix() {
        if (!this.audioCueSetNameIsDefault && this.audioCueSetName != null && !this.audioCueSetName.isEmpty()) {
            return audioCueSetName;
        }

        if (this.locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return englishLanguageCode();
        }

        return this.locale.getLanguage();
    }

    private String getAudioFolderName() {
        return String.format(FOLDER_FORMAT, getAudioFolderPrefix());
    }

    /**
     * Returns the selected audio cue set name, or the locale based name for the default set
     */
    public String getAudioCueSetName() {
        return getAudioFolderPrefix();
    }

    /**
     * Returns the uri for the specified audio cue name. If the uri does not exist, null is returned instead.
     *
     * @param audioCueName the name of the audio cue to generate the uri for - this audio cue should exist if the uri needs to work
     * @return the audio cue uri or null if it does not exist
     */
    public Uri getUriForCueName(String audioCueName) {
        // Each call re-runs generateUriForAudioCues, which may write the storage preference and
        // try to create .nomedia.
        Uri audioCueDirectoryUri = generateUriForAudioCues();
        // The directory path already ends in "/", so "/x/files/en-audioCues/" + "km1" + ".mp3"
        // needs no separator.
        Uri audioCueUri = Uri.parse(audioCueDirectoryUri.getPath() + audioCueName + AUDIO_FILE_EXTENSION);
        File audioCueFile = new File(audioCueUri.getPath());

        // Null means the cue is not on disk, and callers must handle it.
        if (audioCueFile.exists()) {
            //The audio file exists, so we should be good
            return audioCueUri;
        } else {
            //The file doesn't exist, return null
            LogUtil.i(TAG, "Could not find uri for cue: " + audioCueName);
            return null;
        }
    }

    /**
     * Returns the local audio cue resource Uri for a given cue, falling back to the bundled resource if the cue set doesn't have the specific cue desired
     */
    public Uri getUriForLocalAudioCueResource(int audioCueResourceId) {
        // Alert, silent, English Kat and the default set in non-UK English use the bundled
        // resource without touching the file system.
        if (canDefaultToDefaultResource(audioCueResourceId)) {
            return getUriFromResourceId(audioCueResourceId);
        }

        Resources resources = context.getResources();
        String cueName = resources.getResourceEntryName(audioCueResourceId);
        Uri uri = getUriForCueName(cueName);

        // The downloaded set lacks this cue, so the bundled copy is used instead.
        if (uri == null) {
            return getUriFromResourceId(audioCueResourceId);
        }

        return uri;
    }

    private boolean canDefaultToDefaultResource(int audioCueResourceId) {
        // Alert and silent are always bundled, whatever set is selected; this check must stay
        // first.
        if (audioCueResourceId == R.raw.alert || audioCueResourceId == R.raw.silent) {
            return true;
        } else if (this.audioCueSetNameIsEnglishKat) {
            return true;
        } else if (!this.audioCueSetNameIsDefault) {
            return false;
        }

        // Only the default set reaches this line: English outside the UK uses the bundled cues,
        // while en_GB and other languages use downloaded ones.
        return this.locale.getLanguage().equals(Locale.ENGLISH.getLanguage())
                && !this.locale.getCountry().equals(Locale.UK.getCountry());
    }

    private Uri getUriFromResourceId(int audioCueResourceId) {
        Resources resources = context.getResources();

        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(audioCueResourceId))
                .appendPath(resources.getResourceTypeName(audioCueResourceId))
                .appendPath(resources.getResourceEntryName(audioCueResourceId))
                .build();
    }

    private String englishLanguageCode() {
        // This is only reached for English: en_GB gives "en_GB" and any other country gives "en".
        return this.locale.getCountry().equals(Locale.UK.getCountry()) ? Locale.UK.toString() : this.locale.getLanguage();
    }
}
