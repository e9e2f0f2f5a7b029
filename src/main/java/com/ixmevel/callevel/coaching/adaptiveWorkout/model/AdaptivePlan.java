/*
 * Holds one adaptive training plan: its id, owner, start date, estimated race time, race distance,
 * workouts and phases. It travels between components as a Parcelable and is saved as a database
 * row through getContentValues, which writes only the scalar fields. The public constructor sorts
 * phases by start date, and equality rests on the plan id alone.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.database.tables.AdaptivePlanTable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AdaptivePlan implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a null start date is written
        // as -1, the race time as milliseconds in a double, and the distance by its server name.
        dest.writeString(planId);
        dest.writeLong(userId);
        dest.writeLong(startDate == null ? -1 : startDate.getTime());
        dest.writeDouble(estimatedRaceTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS));
        dest.writeString(raceDistance.getServerName());
        dest.writeTypedList(workouts);
        dest.writeTypedList(phases);
    }

    public static final Creator<AdaptivePlan> CREATOR = new Creator<AdaptivePlan>() {
        @Override
        public AdaptivePlan createFromParcel(Parcel source) {
            return new AdaptivePlan(source);
        }

        @Override
        public AdaptivePlan[] newArray(int size) {
            return new AdaptivePlan[size];
        }
    };

    /**
     * Reads fields back in the order writeToParcel wrote them; -1 restores a null start date, and
     * the distance name goes back through fromName.
     */
    private AdaptivePlan(Parcel in) {
        planId = in.readString();
        userId = in.readLong();
        long startDateLong = in.readLong();
        startDate = startDateLong == -1 ? null : new Date(startDateLong);
        estimatedRaceTime = new Time(in.readDouble(), Time.TimeUnits.MILISECONDS);
        raceDistance = AdaptiveTrainingRaceDistanceAnswer.Companion.fromName(in.readString());
        workouts = in.createTypedArrayList(AdaptiveWorkout.CREATOR);
        phases = in.createTypedArrayList(AdaptivePlanPhase.CREATOR);
    }

    private final String planId;
    private final long userId;
    private Date startDate;
    private final Time estimatedRaceTime;
    private final AdaptiveTrainingRaceDistanceAnswer raceDistance;
    private final List<AdaptiveWorkout> workouts;
    private final List<AdaptivePlanPhase> phases;

    /**
     * The start date is not set here and stays null until setStartDate is called;
     * estimatedRaceTime is taken in milliseconds, and raceDistance is a server name resolved by
     * fromName.
     */
    public AdaptivePlan(String planId, long userId, String raceDistance, long estimatedRaceTime, List<AdaptiveWorkout> workouts, List<AdaptivePlanPhase> adaptivePlanPhases) {
        this.planId = planId;
        this.userId = userId;
        this.estimatedRaceTime = new Time(estimatedRaceTime, Time.TimeUnits.MILISECONDS);
        this.raceDistance = AdaptiveTrainingRaceDistanceAnswer.Companion.fromName(raceDistance);
        this.workouts = workouts;
        this.phases = adaptivePlanPhases;

        // Sorts the caller's phase list in place, earliest start first, so getPhases returns them
        // in order; each phase needs a non-null start date for compareTo.
        Collections.sort(this.phases, (o1, o2) -> o1.getStartDate().compareTo(o2.getStartDate()));
    }


    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("plan_id", planId);
        contentValues.put("user_id", userId);
        // Only the scalar fields become columns; workouts and phases are not part of this row, and
        // the start date is formatted with the table's date format.
        contentValues.put("start_date", AdaptivePlanTable.DATE_FORMAT.format(startDate));
        contentValues.put("race_time_ms", estimatedRaceTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS));
        contentValues.put("race_distance", raceDistance.getServerName());
        return contentValues;
    }

    public List<AdaptivePlanPhase> getPhases() {
        return phases;
    }

    public String getPlanId() {
        return planId;
    }

    public AdaptiveTrainingRaceDistanceAnswer getRaceDistance() {
        return raceDistance;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<AdaptiveWorkout> getWorkouts() {
        return workouts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AdaptivePlan that = (AdaptivePlan) o;
        // Two plans are equal when their ids match, whatever their workouts or phases; hashCode
        // uses the same id so hashed collections agree.
        return planId.equals(that.planId);
    }

    @Override
    public int hashCode() {
        return planId.hashCode();
    }

    /**
     * The only mutable field; it supplies the date that the public constructor leaves null.
     */
    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return "AdaptivePlan{" +
                "estimatedRaceTimeMs=" + estimatedRaceTime.toString() +
                ", planId='" + planId + '\'' +
                ", userId=" + userId +
                ", startDate=" + startDate +
                ", raceDistance='" + raceDistance.getServerName() + '\'' +
                ", workouts=" + Arrays.toString(workouts.toArray(new AdaptiveWorkout[0])) +
                ", phases=" + phases +
                '}';
    }
}
