package com.ixmevel.callevel.training.paceAcademy;

import java.util.Date;

/**
 * Rollup class to hold workout completions information.
 */
public class PaceAcademyWorkoutRollup {

    private int count;
    private Date lastWorkoutDateStamp;

    /**
     * Constructor that sets attributes
     * @param count Count of how many times this workout has been completed
     * @param date Last time this workout has been completed
     */
    public PaceAcademyWorkoutRollup(int count, Date date) {
        // Values are stored as given, with no range check and null allowed for the date.
        this.count = count;
        this.lastWorkoutDateStamp = date;

    }

    public int getCount() {
        return count;
    }

    public Date getLastWorkoutDate() {
        return lastWorkoutDateStamp;
    }
}
