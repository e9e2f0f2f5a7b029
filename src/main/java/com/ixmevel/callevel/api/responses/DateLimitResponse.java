/*
 * Plain holder that DateLimitDeserializer fills; resultCode stays -1 when the server sends no
 * resultCode key.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.api.serialization.DateLimitDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.Date;

@JsonAdapter(DateLimitDeserializer.class)
public class DateLimitResponse {
    public Date earliestRaceDate;
    public int resultCode = -1;
}
