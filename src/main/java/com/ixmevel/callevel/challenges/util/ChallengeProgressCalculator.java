/*
 * Declares one operation: given a trip and the current user's GUID, it returns a Challenge.
 */
package com.ixmevel.callevel.challenges.util;

import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.trips.model.Trip;

/**
 * Calculates a challenge's progress using trips.
 */
public interface ChallengeProgressCalculator {
    Challenge getChallengeCompletedByTrip(Trip trip, String currentUserGuid);
}
