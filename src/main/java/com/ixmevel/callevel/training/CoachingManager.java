package com.ixmevel.callevel.training;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.trips.training.model.TrainingSession;

import java.util.Calendar;
import java.util.Date;

public class CoachingManager {

    /** Returns the session date.
     *
     * If no date, sets the date to the supplied trainingStartDate (at GMT midnight) plus dayOffset
     */
    public static final Date getSessionDate(TrainingSession ts, Date trainingStartDate) {
        // The computed date is written back into ts, so it is worked out once; later calls return
        // the stored date even with a different trainingStartDate.
        if (ts.getSessionDate()==null)
        {
            Calendar cal = Calendar.getInstance();
            Date tsStartDate = DateTimeUtils.getGmtDateAtMidnight(trainingStartDate);
            cal.setTime(tsStartDate);
            // A dayOffset of 3 gives GMT midnight of the start day plus three days.
            cal.add(Calendar.DAY_OF_MONTH, ts.getDayOffset());
            ts.setSessionDate(cal.getTime());
        }
        return ts.getSessionDate();
    }
}
