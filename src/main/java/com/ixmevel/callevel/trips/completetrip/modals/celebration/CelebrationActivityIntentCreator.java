/*
 * Declares building first-run and race-record celebration intents from an initial intent, and the
 * request code for each, for matching activity results.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration;

import android.content.Intent;

import com.ixmevel.callevel.raceRecords.RaceRecordRank;

import java.util.List;

public interface CelebrationActivityIntentCreator {

    Intent createFirstRunIntent(Intent initialIntent);

    Intent createRaceRecordIntent(Intent initialIntent, List<? extends RaceRecordRank> raceRecordRanks);

    int getRaceRecordIntentRequestCode();

    int getFirstRunIntentRequestCode();
}
