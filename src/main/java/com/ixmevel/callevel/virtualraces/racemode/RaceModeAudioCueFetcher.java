package com.ixmevel.callevel.virtualraces.racemode;

import io.reactivex.Completable;

import java.util.Locale;

/**
 * Fetching is exposed as a Completable, so callers learn only success or failure, never the
 * fetched files.
 */
public interface RaceModeAudioCueFetcher {

    /**
     * Request fetch for audio files for given event (raceEventId), given the url for the URL object describing said files.
     *
     * @param raceEventId The ID of the event.
     * @param audioCueUrl The URL to the JSON file containing the URLs to the audio files for the race.
     * @param fallbackLocale The fallback locale to use.
     * @return Completable An Rx completable.
     */
    Completable fetchAudioCues(String raceEventId, String audioCueUrl, Locale fallbackLocale);
}
