/*
 * Holds the earliest race date and a result code filled in by DateLimitDeserializer; resultCode
 * stays -1 when absent.
 */
package com.ixmevel.callevel.training.api.responses;

import com.ixmevel.callevel.training.api.serialization.DateLimitDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.Date;

@JsonAdapter(DateLimitDeserializer.class)
public class DateLimitResponse {
    public int resultCode = -1;
    public Date earliestRaceDate;
}
