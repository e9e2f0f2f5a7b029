package com.ixmevel.callevel.virtualraces.racemode;

import io.reactivex.Single;

/**
 * Takes both the event ID and the cue JSON URL, and returns the built info as a Single.
 */
public interface RaceModeAudioCueBuilder {

    /**
     * Build the LocalRaceAudioInfo for a race from the Json Object at the given URL.
     *
     * @param eventId The ID for the race for which to build the audio cue information.
     * @param audioCueUrl The URL for the Json Object containing the race audio information.
     * @return Single<LocalRaceAudioInfo> A Single containing the built audio cue information.
     */
    Single<LocalRaceAudioInfo> buildAudioCueInfo(String eventId, String audioCueUrl);

}
