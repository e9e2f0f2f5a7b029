package com.ixmevel.callevel.races.navigation;

import android.os.Bundle;

/**
 * Provides methods to launch races registration screen
 */

public interface RaceRegistrationLauncher extends RacesLaunchIntentProvider {

    /**
     * Launches race registration screen.
     * @param raceRegistrationBundle bundle has all the relevant information for registration screen
     */
    void navigateToRaceRegistration(Bundle raceRegistrationBundle);
}
