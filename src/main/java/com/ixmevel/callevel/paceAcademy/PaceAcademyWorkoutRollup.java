/*
 * Holds a workout count and the date of the last workout, set once in the constructor and read
 * through getters, with no setters.
 */
package com.ixmevel.callevel.paceAcademy;

import java.util.Date;

public class PaceAcademyWorkoutRollup {

    private int count;
    private Date lastWorkoutDateStamp;

    public PaceAcademyWorkoutRollup(int count, Date lastWorkoutDate) {
        this.count = count;
        this.lastWorkoutDateStamp = lastWorkoutDate;
    }

    public int getCount() { return count; }


    public Date getLastWorkoutDate() { return lastWorkoutDateStamp; }



}
