package com.ixmevel.callevel.api.agegater;

import io.reactivex.Single;

/**
 * Delivers the age check result asynchronously as a Single emitting one boolean.
 */
public interface AsicsIdAgeGater {

    /**
     * @param accessToken The access token used for identification
     * @return A Single that determines if the given user is old enough
     */
    Single<Boolean> isOldEnough(String accessToken, long numDaysTillAgeGateCheck);
}
