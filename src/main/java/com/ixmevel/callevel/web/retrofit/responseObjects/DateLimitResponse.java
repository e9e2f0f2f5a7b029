package com.ixmevel.callevel.web.retrofit.responseObjects;

import java.util.Date;

/**
 * Response object for the date limit web request
 */
public class DateLimitResponse {

    public Date earliestRaceDate; //the earliest race date

    /**
     * Stays -1 when the response has no resultCode key, since DateLimitDeserializer sets it only
     * when that key is present.
     */
    public int resultCode = -1;
}
