/*
 * Declares the remote calls for virtual races: registering a token, looking up race-mode audio,
 * fetching available and registered events, and validating a trip for a race. Each call returns an
 * RxJava Single that emits one value or an error.
 */
package com.ixmevel.callevel.virtualraces.service;

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration;
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent;
import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo;
import com.google.gson.JsonArray;

import io.reactivex.Single;

import java.util.List;
import java.util.Locale;

public interface VirtualRaceService {
    Single<Boolean> registerVirtualRaceToken(String registrationToken);
    Single<RemoteRaceAudioInfo> getRaceModeAudioInfo(String serverArtifactUrl, String filename, Locale locale);
    /**
     * Latitude and longitude are boxed Double values, so the signature admits null for them.
     */
    Single<List<AvailableEventRegistration>> fetchAvailableEventRegistrations(String country,
                                                                              Double latitude,
                                                                              Double longitude);
    Single<List<RegisteredEvent>> fetchRegisteredEvents();
    /**
     * The start time is a primitive long, while location points are passed as a raw Gson JsonArray
     * rather than typed objects.
     */
    Single<RaceTripValidationResponse> validateTripForRace(String raceId,
                                                           String tripUUID,
                                                           String anonymousId,
                                                           long startTime,
                                                           String platformName,
                                                           JsonArray locationPoints);
}
