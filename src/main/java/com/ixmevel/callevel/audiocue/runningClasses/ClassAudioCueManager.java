package com.ixmevel.callevel.audiocue.runningClasses;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.IAudioCueManager;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.classes.ClassAudioCue;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.DownloadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The audio cue manager class listens for new audio cues that have been downloaded to the device,
 * and then plays them at the appropriate time based on the elapsed time of a running class.
 */
public class ClassAudioCueManager implements IAudioCueManager {

    /**
     * Kept sorted by ascending timestamp, so index 0 is always the next cue due. It is accessed
     * only from synchronized methods.
     */
    protected ArrayList<ClassAudioCue> sortedAudioCueList;
    protected Observable<Long> elapsedTripTimeObservable;
    protected Subscription elapsedTripTimeSubscription;
    protected ClassAudioCueFileObserver audioCueObserver;
    protected AudioResourcePlayer player;
    protected String classId;
    protected Context applicationContext;

    protected IClassAudioCueLoggable eventLogger;

    /**
     * Creates a new ClassAudioCueManager instance for the given parameters.
     *
     * @param context     valid Context
     * @param classId     class id
     * @param elapsedTime supplier that provides elapsed time of the class being monitored
     */
    public static ClassAudioCueManager create(Context context, String classId, Supplier<Long> elapsedTime, Optional<Long> logTimestampIfExists) {
        // Only files created after watching starts are reported; files already present are picked
        // up by loadAudioCuesForClass.
        ClassAudioCueFileObserver newObserver = new ClassAudioCueFileObserver(ClassAudioCueManager.getAudioCuePathForClass(context.getApplicationContext(), classId), android.os.FileObserver.CREATE);
        ClassAudioCueManagerEventLogger newLogger = new ClassAudioCueManagerEventLogger(context);
        return new ClassAudioCueManager(context.getApplicationContext(), classId, elapsedTime, logTimestampIfExists, new AudioResourcePlayer(context.getApplicationContext()), newObserver, newLogger);
    }

    /**
     * Public constructor to allow some faking.
     *
     * @param context           android context
     * @param classId           id of the class being run
     * @param elapsedTime       elapsed time of the class to play cues at
     * @param audioResourcePlayer audio resource player
     * @param observer          file directory observer to watch for new files
     */
    public ClassAudioCueManager(Context context, String classId, Supplier<Long> elapsedTime, Optional<Long> logTimestampIfExists, AudioResourcePlayer audioResourcePlayer, ClassAudioCueFileObserver observer, IClassAudioCueLoggable logger) {
        this.sortedAudioCueList = new ArrayList<>();
        this.applicationContext = context.getApplicationContext();
        this.classId = classId;
        // Cold observable: each subscribe starts its own one-second timer on the io scheduler.
        // Each tick reads the supplier, so cues fire within about a second of their timestamp.
        this.elapsedTripTimeObservable = Observable.interval(1, TimeUnit.SECONDS).flatMap(x -> Observable.fromCallable(elapsedTime::get)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

        this.player = audioResourcePlayer;
        this.audioCueObserver = observer;

        this.eventLogger = logger;

        // The observer starts before existing files are listed, so no file created in between is
        // missed; a file both listed and reported is added only once.
        this.beginObservingFiles();

        this.loadAudioCuesForClass(logTimestampIfExists);
    }

    /**
     * Removes existing audio cue files from the device.
     */
    protected static void deleteExistingClassAudioCues(Context applicationContext) {
        // Clears everything under "runningClass", covering every class, not just one. Deletion is
        // async, so files may still exist when this returns.
        File audioCueDirectory = new File(DownloadUtil.getAbsoluteFileDownloadPath(applicationContext.getApplicationContext(), "runningClass"));
        Map<String, String> deleteEventMap = new HashMap<>();
        // listFiles returns null when the directory is missing; then nothing is deleted or logged.
        if (audioCueDirectory.listFiles() != null) {
            for (File child : audioCueDirectory.listFiles()) {
                DownloadUtil.deleteFileAsync(child.getAbsolutePath());
                updateMapWithDirectoryDeletedForLogging(applicationContext, deleteEventMap, child.getAbsolutePath());
            }

            // Nothing is logged for an empty map. Keys are times to the millisecond, so two
            // deletions in the same millisecond keep only the last path.
            logDevEvent(applicationContext, "audio cue directory deleted", deleteEventMap);
        }
    }

    /**
     * Downloads provided audio cues to the device in the correct location.
     *
     * @param classId       id of the class to download the audio cues for
     * @param audioCues     list of audio cues to download to the device
     * @param applicationContext android application context
     */
    public static void downloadAudioCues(String classId, List<ClassAudioCue> audioCues, Context applicationContext) {
        String audioCuePath = ClassAudioCueManager.getAudioCuePathForClass(applicationContext.getApplicationContext(), classId);
        File existingFile = new File(audioCuePath);

        //check to see if the downloaded files exist. If they don't delete existing files in folder and download.
        if(!(existingFile.exists() && existingFile.list() != null && existingFile.list().length == audioCues.size())) {
            ClassAudioCueManager.deleteExistingClassAudioCues(applicationContext.getApplicationContext());
            DownloadUtil.downloadFilesAsync(audioCuePath, audioCues);
        }
    }

    /**
     * Helper to get the absolute path to the directory of audio cues for the given class.
     *
     * @param applicationContext application Context
     * @param classId            identifier of the class
     * @return path to the directory where class audio cues are stored
     */
    static protected String getAudioCuePathForClass(Context applicationContext, String classId) {
        // The path ends with a slash, so a bare file name can be appended to it directly.
        return DownloadUtil.getAbsoluteFileDownloadPath(applicationContext.getApplicationContext(), "runningClass/" + classId + "/audioCues/");
    }

    //helper event log method
    private static void logDevEvent(Context context, String eventName, Map<String, String> map) {
        if(!map.isEmpty()) {
            EventLogger.getInstance(context).logDevEvent(eventName, Optional.of(map), Optional.absent());
        }
    }

    //helper map updater method
    private static void updateMapWithDirectoryDeletedForLogging(Context context, Map<String, String> map, String filepath) {
        map.put(DateTimeUtils.formatDateLongWithTimeSecondsAndMilliseconds(new Date(), context), filepath);
    }

    /**
     * Helper to confirm the path of a given audio cue is valid.
     * It's possible the given path is only the file name, so adds in the given classId and
     * applicationContext to the path if necessary.
     *
     * @param audioCuePath given path to an audio cue file to check
     * @return complete path for the given audioCuePath
     * @throws IllegalArgumentException if either the audioCuePath or classId parameters are null
     */
    static protected String verifyAudioCuePathIsAbsolute(Context applicationContext, String classId, String audioCuePath) throws IllegalArgumentException {
        if (audioCuePath == null) {
            throw new IllegalArgumentException("audioCuePath argument cannot be null");
        }

        if (classId == null) {
            throw new IllegalArgumentException("classId argument cannot be null");
        }

        String audioCuePathForClass = ClassAudioCueManager.getAudioCuePathForClass(applicationContext, classId);
        // Any path containing the class directory is treated as complete. Otherwise "1000.mp3"
        // becomes the class directory followed by "1000.mp3".
        if (audioCuePath.contains(audioCuePathForClass)) {
            return audioCuePath;
        } else {
            return audioCuePathForClass + audioCuePath;
        }
    }

    /**
     * Helper to add a new audio cue to the sorted list.
     */
    synchronized protected void addAudioCueToList(ClassAudioCue newAudioCue) {
        if (this.containsAudioCueForPath(newAudioCue.getLocalUrl())) {
            return;
        }
        this.sortedAudioCueList.add(newAudioCue);
        // Sorting again on every add keeps the earliest cue at index 0.
        Collections.sort(this.sortedAudioCueList);

        // log the addition
        this.eventLogger.putAudioCueAddedEvent(newAudioCue);
    }

    /**
     * Helper to check whether a cue for the given file is already in the list.
     */
    private boolean containsAudioCueForPath(String path) {
        for (ClassAudioCue cue : this.sortedAudioCueList) {
            if (cue.getLocalUrl() != null && path != null && new File(cue.getLocalUrl()).equals(new File(path))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper to set up audio cue observation.
     */
    protected void beginObservingFiles() {
        // Listen for new files to show up
        this.audioCueObserver.setDelegate(this);
        // The delegate is set before watching starts, so no created file goes unreported.
        this.audioCueObserver.startWatching();
    }

    /**
     * Examines currently observed audio cues, and starts playing any that have timestamp
     * equal to or before the supplied tripTime.
     *
     * @param tripTime elapsed time of the active class
     */
    synchronized protected void elapsedTripTimeUpdated(Long tripTime) {
        // At most one cue plays per tick. Two cues both due at 10 play on successive ticks,
        // roughly a second apart.
        try {
            // If the next audio cue is supposed to play for the current trip time (or earlier), play it.
            if (sortedAudioCueList.size() > 0) {
                ClassAudioCue nextCue = sortedAudioCueList.get(0);

                if (nextCue.getTimestamp() <= tripTime) {
                    // playResource returns at once, so this lock is not held during playback.
                    playClassAudioCue(nextCue);

                    // Once the audio cue has been played, we no longer need to keep track of it
                    sortedAudioCueList.remove(0);
                }
            }
        } catch (Throwable t) {
            // Failures are logged here instead of propagating out of onNext, so the time
            // subscription keeps running.
            this.errorObservingElapsedTime(t);
        }
    }

    /**
     * Notified when an error occurs while observing trip time.
     *
     * @param error error that occurred.
     */
    protected void errorObservingElapsedTime(Throwable error) {
        Log.d("ClassAudioCueManager", "Error observing trip time: " + error);
    }

    /**
     * Streaming audio is not supported by this implementation.
     */
    @Override
    public void fireAudioCueTrigger(AbstractTrigger.TriggerType triggerType) {
        // Streaming audio is not supported by this implementation
    }

    /**
     * Helper method to parse content after the last slash in the path
     *
     * @param mediaPath URL for an audio file
     * @throws IllegalArgumentException if the path can't be parsed
     */
    protected int getTimestampFromPath(String mediaPath) throws IllegalArgumentException {
        // For ".../audioCues/1000.mp3" this returns 1000. Only the last path segment is used.
        List<String> components = Uri.parse(mediaPath).getPathSegments();
        if (components.size() == 0) {
            throw new IllegalArgumentException("Invalid file path.");
        }

        // Grab "<timestamp>.<extension>" from end of path.
        // (this should be "1000.whatever" or similar)
        String timestampAndExtension = components.get(components.size() - 1);
        // The first dot ends the number, so "1000.5.mp3" gives 1000. "abc.mp3" throws
        // NumberFormatException, which is an IllegalArgumentException.
        int extensionIdx = timestampAndExtension.indexOf('.');

        if (extensionIdx < 0) {
            throw new IllegalArgumentException("Invalid file path.");
        }

        // Grab timestamp portion of the path and return.
        return Integer.parseInt(timestampAndExtension.substring(0, extensionIdx));
    }

    /**
     * Helper to pre-load all existing audio cues for a certain class.
     *
     * @param logTimestampIfExists the optional timestamp value to set as the minimum timestamp we care about
     */
    synchronized protected void loadAudioCuesForClass(Optional<Long> logTimestampIfExists) {
        // listFiles returns null when the class directory does not exist; then no cues are loaded.
        File[] files = new File(getAudioCuePathForClass(this.applicationContext, this.classId)).listFiles();
        if (files != null) {
            for (File file : files) {
                // A file name that does not parse throws out of the loop, stopping the load and
                // the constructor.
                ClassAudioCue newAudioCue = this.audioCueFromPath(file.getPath());

                // if a timestamp exists, only count files with timestamps not earlier than it
                if(!logTimestampIfExists.isPresent() || (logTimestampIfExists.isPresent() && logTimestampIfExists.get() <= newAudioCue.getTimestamp())) {
                    addAudioCueToList(newAudioCue);
                }
            }
        }
    }

    /**
     * Makes and returns a new ClassAudioCue for the given path, relative to the class.
     *
     * @param filePath file path to be turned in to an audio cue
     * @return expected audio cue
     * @throws IllegalArgumentException if the file path doesn't contain a valid timestamp
     */
    protected ClassAudioCue audioCueFromPath(String filePath) throws IllegalArgumentException {
        try {
            int timestamp = this.getTimestampFromPath(filePath);
            return new ClassAudioCue(classId, timestamp, null, filePath);
        } catch (Exception e) {
            // Every parse failure is reported as IllegalArgumentException, so callers handle a
            // single type.
            throw new IllegalArgumentException("Error parsing class audio cue path" + e);
        }
    }

    /**
     * Called when the audio cue observer discovers a newly created audio file.
     *
     * @param audioCuePath absolute path (or file name) of the new audio cue
     */
    synchronized public void newAudioCueCreated(String audioCuePath) {
        try {
            // The observer usually passes a bare file name, which is made absolute before parsing.
            // Bad paths are logged and skipped.
            String validatedCuePath = verifyAudioCuePathIsAbsolute(this.applicationContext, this.classId, audioCuePath);
            addAudioCueToList(this.audioCueFromPath(validatedCuePath));
        } catch (IllegalArgumentException e) {
            LogUtil.e("ClassAudioCueManager", e);
        }
    }

    /**
     * Streaming audio is not supported by this implementation.
     */
    @Override
    public void playAudioCue(AbstractAudioCue audioCue) {
        playAudioCue(audioCue, false);
    }

    public void playAudioCue(AbstractAudioCue audioCue, boolean loop) {
        // Streaming audio is not supported by this implementation
    }

    /**
     * Starts playing the given audio cue path.
     *
     * @param audioCue locally cached class audio cue
     */
    protected void playClassAudioCue(ClassAudioCue audioCue) {
        try {
            Uri audioUri = Uri.parse(audioCue.getLocalUrl());
            // The played event is recorded when the cue is handed to the player, not when the
            // audio finishes.
            this.player.playResource(audioUri);

            // log that we've played this audioCue
            this.eventLogger.putAudioCuePlayedEvent(audioCue);

        } catch (Exception e) {
            Log.d("ClassAudioCueManager", "Error parsing class audio cue path: " + e);
        }
    }

    @Override
    public void pauseAudioCues(AbstractAudioCue highPriorityCue) {
        pauseAudioCues();
    }

    public void pauseAudioCues() {
        // Resuming starts a new timer, but each tick reads elapsed time from the supplier, so cues
        // stay aligned after a pause.
        this.unsubscribeElapsedTime();
    }

    @Override
    public void resumeAudioCues(AbstractAudioCue highPriorityCue) {
        resumeAudioCues();
    }

    public void resumeAudioCues() {
        this.subscribeElapsedTime();
    }

    @Override
    public void startAudioCues() {
        this.subscribeElapsedTime();
    }

    @Override
    public void stopAudioCues(boolean keepBackgroundAudioCuePlaying) {
        stopAudioCues();
    }

    /** A class's cues play at their times in the class; it has no intro or outro cues. */
    @Override
    public void playIntroAudioCues() {
    }

    @Override
    public void playOutroAudioCues() {
    }

    /** A class's cues never ask to pause the trip. */
    @Override
    public io.reactivex.Observable<kotlin.Unit> getTripPauseRequests() {
        return io.reactivex.Observable.never();
    }

    public void stopAudioCues() {
        this.unsubscribeElapsedTime();
        // Events must be logged before flushEvents, which empties them.
        this.audioCueObserver.stopWatching();

        // log all of the cached audio cue events in this class audio cue manager
        this.eventLogger.logAllCapturedEvents();

        // After logging, reset the events in the logger
        this.eventLogger.flushEvents();
    }

    /**
     * Helper to subscribe to elapsed time updates.
     */
    protected void subscribeElapsedTime() {
        this.elapsedTripTimeSubscription = this.elapsedTripTimeObservable.subscribe(this::elapsedTripTimeUpdated,
                this::errorObservingElapsedTime);
    }

    /**
     * Helper to unsubscribe from elapsed time updates.
     */
    protected void unsubscribeElapsedTime() {
        this.elapsedTripTimeSubscription.unsubscribe();
    }
}
