package com.ixmevel.callevel.virtualraces.racemode;

import io.reactivex.Completable;

/**
 * needsFetch takes the info URL as well as the event ID, so a changed URL can trigger a refetch.
 * deleteFiles works per event, and deleteAllFiles clears every event.
 */
public interface RaceModeAudioCueFileManager {

    /**
     * Check to see if the fetch process needs to occur again for this event.
     *
     * @param raceEventId The ID of the event to check.
     * @param raceAudioInfoUrl The URL for this race's info file.
     * @return boolean True if the event needs to be fetched again, or false.
     */
    boolean needsFetch(String raceEventId, String raceAudioInfoUrl);

    /**
     * Delete all files for this event.
     *
     * @param raceEventId The ID of the event for which to delete files.
     * @param fileDirectory The directory where the files are located.
     * @return Completable An Rx completable.
     */
    Completable deleteFiles(String raceEventId, String fileDirectory);

    /**
     * Delete all audio cue files for all events.
     *
     * @return Completable An Rx completable.
     */
    Completable deleteAllFiles();
}
