package com.ixmevel.callevel.trips.audiocue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.trips.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Builds file and resource URIs for audio cues. Cue set and locale are read once in the
 * constructor, so a later settings change needs a new instance.
 */
public class AudioCueUriManager  {
    private static final String TAG = "AudioCueUriManager";
    private static final String AUDIO_FILE_EXTENSION  = ".mp3";
    private static final String FOLDER_FORMAT = "/%s-audioCues/";

    /**
     * In normal operation, the application context will be assigned to this member variable.  This
     * class can work without an application context, but its ability to provide any URIs will be
     * limited.  If the context is null, the remaining calculated members will be set accordingly.
     */
    private final Context context;

    /**
     * Whether the user's selected audio cue set is a default one.  False if no application context
     * was provided during instantiation.
     */
    private final boolean audioCueSetNameIsDefault;

    /**
     * This is the name of the audio cue set for which this class will produce URIs.  It is null if
     * a context was not provided during instantiation.
     */
    private final String audioCueSetName;

    /**
     * This variable will be true if the user is using English Kat, and false otherwise.  This is
     * also the case if no application context was provided during instantiation.
     */
    private final boolean audioCueSetNameIsEnglishKat;

    /**
     * This is the locale in which the user would like the audio cues to be delivered, taken from
     * the app's locale setting.  If an application context is not provided, then the Java default
     * locale will be used.
     */
    private final Locale locale;

    public AudioCueUriManager(Context appContext) {
        // Without an application context the set name stays null, so folder names come from the
        // locale alone.
        if(appContext == null || appContext.getApplicationContext() == null){
            context = null;
            audioCueSetNameIsDefault = false;
            audioCueSetNameIsEnglishKat = false;
            audioCueSetName = null;
            locale = Locale.getDefault();
        } else {
            // Keeps the application context, so holding this object does not keep an activity
            // alive.
            context = appContext.getApplicationContext();
            audioCueSetNameIsDefault = RKPreferenceManager.getInstance(appContext).audioCueSetIsDefault();
            audioCueSetName = RKPreferenceManager.getInstance(appContext).getAudioCueSet();
            final String ENGLISH_KAT = appContext.getString(R.string.audioCueSetPreferenceEnglishKat);
            // Calling equals on the string resource means a null set name yields false instead of
            // throwing.
            audioCueSetNameIsEnglishKat = ENGLISH_KAT.equals(audioCueSetName);
            locale = LocaleFactory.provider(appContext).getAppLocale();
        }
    }

    /**
     * Evaluates whether the bundled raw resource can be used for the given cue.  This is always
     * true for the alert and silent resources and for every cue of English Kat.  For the default
     * cue set it is true only for English locales outside the UK.
     *
     * @param resourceId one of the raw resource IDs defining an audio cue resource
     * @return true if and only if the resource should be provided
     */
    private boolean canDefaultToDefaultResource(int resourceId) {
        // Alert and silent resolve to bundled resources for every cue set and locale.
        if(resourceId == R.raw.alert || resourceId == R.raw.silent){
            return true;
        }

        if(audioCueSetNameIsEnglishKat){
            return true;
        } else if(audioCueSetNameIsDefault) {
            // Example: en_US and a bare "en" give true, while en_GB gives false, so UK users are
            // sent to downloaded cues.
            return (locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) &&
                    !locale.getCountry().equals(Locale.UK.getCountry()));
        }

        return false;
    }

    private void createNoMediaFile(String directoryPath) {
        File noMediaFile = new File(directoryPath + File.separator + ".nomedia");

        try {
            // createNewFile returns false when the file already exists, so repeat calls only log
            // on first creation. A failure is logged and does not stop URI generation.
            if (noMediaFile.createNewFile()) {
                LogUtil.d(TAG, "Created .nomedia file at path: " + directoryPath);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "Couldn't create .nomedia file exception thrown at path: " + directoryPath, e);
        }
    }

    private String englishLanguageCode(){
        // Called only for English. en_GB gives "en_GB"; any other country, such as en_AU, gives
        // "en".
        if(locale.getCountry().equals(Locale.UK.getCountry())) {
            return Locale.UK.toString();
        } else {
            return locale.getLanguage();
        }
    }

    private String getAudioFolderName() {
        final String folderPrefix = getAudioFolderPrefix();
        // Example: prefix "de" gives "/de-audioCues/". The slashes let this be appended to a
        // directory path and followed directly by a file name.
        return String.format(FOLDER_FORMAT, folderPrefix);
    }

    private String getAudioFolderPrefix() {
        // Default, null or empty set names derive the prefix from the locale. A custom set name is
        // used verbatim as the folder prefix.
        if(audioCueSetNameIsDefault || audioCueSetName == null || audioCueSetName.isEmpty()) {
            if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                return englishLanguageCode();
            } else {
                return locale.getLanguage();
            }
        } else {
            return audioCueSetName;
        }
    }

    private static Uri getFileDownloadLocation(Context context) {
        String tempFileName = "";
        String location = FileManagerFactory.getInstance(context).getPathForFilename(tempFileName);
        // A separator is appended so the resulting Uri ends in a slash.
        return Uri.parse(location + File.separator);
    }

    @SuppressWarnings("WeakerAccess")
    public Uri generateUriForAudioCues() {
        final UserSettings userSettings = UserSettingsFactory.getInstance(context);
        String prefKey = "cuesStoredInExternalStorage";
        String filesDirectoryPath = "";

        // The preference fixes the storage choice after the first call. Once it is set, the call
        // follows it, except when external storage is gone.
        if (userSettings.contains(prefKey)) {
            if (usesExternalDownloadDir(context)) {
                File root = context.getExternalFilesDir(null);
                if (root != null) {
                    filesDirectoryPath = root.getPath();
                } else {
                    // Records the fallback so later calls go straight to internal storage.
                    userSettings.setBoolean(prefKey, false);
                    root = context.getFilesDir();
                    filesDirectoryPath = root.getPath();
                }
            } else {
                File root = context.getFilesDir();
                filesDirectoryPath = root.getPath();
            }

            createNoMediaFile(filesDirectoryPath);

            return Uri.parse(filesDirectoryPath + getAudioFolderName());
        } else {
            // First call: prefers app-specific external storage and stores that choice for later
            // calls.
            File root = context.getExternalFilesDir(null);
            if (root != null) {
                userSettings.setBoolean(prefKey, true);
                filesDirectoryPath = root.getPath();
            } else {
                LogUtil.w(TAG, "Error referencing the SD card. Reverting to using internal storage.");

                userSettings.setBoolean(prefKey, false);
                root = context.getFilesDir();
                filesDirectoryPath = root.getPath();
            }

            createNoMediaFile(filesDirectoryPath);

            return Uri.parse(filesDirectoryPath + getAudioFolderName());
        }
    }

    @SuppressWarnings("WeakerAccess")
    public Uri getAudioCueDownloadLocation() {
        return getFileDownloadLocation(context);
    }

    @SuppressWarnings("WeakerAccess")
    public String getAudioCueSetName() {
        return getAudioFolderPrefix();
    }

    private static Boolean usesExternalDownloadDir(Context context) {
        UserSettings userSettings = UserSettingsFactory.getInstance(context);

        // A missing preference reads as false, meaning internal storage.
        return userSettings.getBoolean("cuesStoredInExternalStorage", false);
    }

    @SuppressWarnings("WeakerAccess")
    public Uri getUriForCueName(String cueName){
        Uri cueFolder = generateUriForAudioCues();
        // The folder path ends in a slash, so cue "mile" becomes ".../en-audioCues/mile.mp3".
        // Returns null when that file does not exist.
        Uri cueUri = Uri.parse(cueFolder.getPath() + cueName + AUDIO_FILE_EXTENSION);
        File cueFile = new File(cueUri.getPath());
        if(cueFile.exists()) {
            return cueUri;
        }

        LogUtil.i(TAG, "Could not find uri for cue: " + cueName);
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    public Uri getUriForLocalAudioCueResource(int resourceId){
        // Order: bundled resource when allowed, otherwise a downloaded file named after the
        // resource entry, and the bundled resource as last resort. The result is never null.
        boolean canDefaultToDefaultResource = canDefaultToDefaultResource(resourceId);
        if(canDefaultToDefaultResource) {
            return getUriFromResourceId(resourceId);
        }

        @SuppressWarnings({"WeakerAccess", "UnnecessaryLocalVariable"})
        final String cueKey = context.getResources().getResourceEntryName(resourceId);

        Uri uri = getUriForCueName(cueKey);

        if(uri == null) {
            uri = getUriFromResourceId(resourceId);
        }

        return uri;
    }

    private Uri getUriFromResourceId(int resourceId){
        final Resources res = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(res.getResourcePackageName(resourceId))
                .appendPath(res.getResourceTypeName(resourceId))
                .appendPath(res.getResourceEntryName(resourceId))
                .build();
    }
}
