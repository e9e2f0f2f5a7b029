/*
 * Holds one phase of an adaptive plan together with its scheduled workouts and figures derived
 * from them. The public constructor counts the workouts as runs. It then calls
 * calculateStartAndEndDates to set the first and last scheduled dates and the length in weeks; the
 * Parcel round trip restores those values without recomputing them. A phase also serves as a plan
 * preview item identified by its phase name, and is stored as a row of plan id plus phase code,
 * name and description.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.AdaptivePlanItem;

import java.util.Date;
import java.util.List;

public class AdaptivePlanPhase implements Parcelable, AdaptivePlanItem {

    @Override
    public int getItemType() {
        // Every phase reports item type 0 to the plan preview.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planId);
        dest.writeString(phaseName);
        dest.writeString(phaseDescription);
        dest.writeString(phaseCode);
        dest.writeTypedList(workouts);
        dest.writeInt(totalWeeks);
        dest.writeParcelable(totalDistance, 0);
        dest.writeInt(totalRuns);
        dest.writeLong(startDate == null ? -1: startDate.getTime());
        dest.writeLong(endDate == null ? -1: endDate.getTime());
    }

    public static final Creator<AdaptivePlanPhase> CREATOR = new Creator<AdaptivePlanPhase>() {
        @Override
        public AdaptivePlanPhase createFromParcel(Parcel source) {
            return new AdaptivePlanPhase(source);
        }

        @Override
        public AdaptivePlanPhase[] newArray(int size) {
            return new AdaptivePlanPhase[size];
        }
    };

    /**
     * Reads the fields in writeToParcel's order and does not call calculateStartAndEndDates, so
     * the restored week count and dates are the ones that were written.
     */
    private AdaptivePlanPhase(Parcel in) {
        planId = in.readString();
        phaseName = in.readString();
        phaseDescription = in.readString();
        phaseCode = in.readString();
        workouts = in.createTypedArrayList(AdaptiveWorkout.CREATOR);
        totalWeeks = in.readInt();
        totalDistance = in.readParcelable(Distance.class.getClassLoader());
        totalRuns = in.readInt();
        long tempStartDate = in.readLong();
        startDate = tempStartDate == -1 ? null :  new Date(tempStartDate);
        long tempEndDate = in.readLong();
        endDate = tempEndDate == -1 ? null :  new Date(tempEndDate);
    }

    private final String planId;
    private final String phaseName;
    private final String phaseDescription;
    private final String phaseCode;
    private final List<AdaptiveWorkout> workouts;
    /**
     * Not final because calculateStartAndEndDates overwrites it.
     */
    private int totalWeeks;
    private final Distance totalDistance;
    private final int totalRuns;
    private Date startDate;
    private Date endDate;

    /**
     * totalDistance is passed in rather than computed from workouts; totalRuns is the workout
     * count, e.g. 12 scheduled workouts give 12 runs.
     */
    public AdaptivePlanPhase(final String phaseName, final String phaseCode, final String planId, final String phaseDescription, final List<AdaptiveWorkout> workouts, final Distance totalDistance) {
        this.phaseName = phaseName;
        this.planId = planId;
        this.phaseDescription = phaseDescription;
        this.phaseCode = phaseCode;
        this.workouts = workouts;
        this.totalDistance = totalDistance;
        this.totalRuns = workouts.size();
        calculateStartAndEndDates();
    }

    /**
     * Adds each workout's distance in kilometres and returns the sum in kilometres, e.g. workouts
     * of 5 km and 8 km give 13 km; an empty list gives 0 km.
     */
    public static Distance getTotalDistance(final List<AdaptiveWorkout> workouts) {
        Date minDate = new Date(Long.MAX_VALUE);
        Date maxDate = new Date(Long.MIN_VALUE);
        double totalDistanceKM = 0;

        for(final AdaptiveWorkout workout : workouts) {
            final Date workoutDate = workout.getDateScheduled();

            if(workoutDate.before(minDate)) {
                minDate = workoutDate;
            }

            if(workoutDate.after(maxDate)) {
                maxDate = workoutDate;
            }

            final double kmDistance = workout.getTotalDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
            totalDistanceKM += kmDistance;
        }

        return new Distance(totalDistanceKM, Distance.DistanceUnits.KILOMETERS);
    }


    /**
     * Scans every workout's scheduled date for the earliest and latest; each workout needs a
     * non-null scheduled date.
     */
    public void calculateStartAndEndDates() {
        // Starting from the extreme dates lets the first workout replace both bounds.
        Date minDate = new Date(Long.MAX_VALUE);
        Date maxDate = new Date(Long.MIN_VALUE);

        for (final  AdaptiveWorkout workout : workouts) {
            Date workoutDate = workout.getDateScheduled();

            if (workoutDate.before(minDate))
                minDate = workoutDate;

            if(workoutDate.after(maxDate))
                maxDate = workoutDate;
        }

        // Weeks round up and never drop below one: if daysBetweenDates gives 15, 15/7 rounds up to
        // 3 weeks, and workouts all on one day give 0 days and still 1 week.
        int numDays  = DateTimeUtils.daysBetweenDates(minDate, maxDate);
        totalWeeks = Math.max(1, (int)Math.ceil(((double)numDays/7)));
        startDate = minDate;
        endDate = maxDate;
    }

    public ContentValues getContentValues() {
        // Only the plan id and the phase's code, description and name become columns; workouts,
        // totals and dates are left out.
        ContentValues values = new ContentValues();
        values.put("plan_id", planId);
        values.put("phase_code", phaseCode);
        values.put("phase_description", phaseDescription);
        values.put("phase_name", phaseName);
        return values;
    }

    @Override
    public String getDisplayId() {
        return phaseName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AdaptivePlanPhase that = (AdaptivePlanPhase) o;

        // Phases are equal when both plan id and phase name match, and hashCode combines the same
        // two fields, e.g. the same phase name in two plans gives two distinct phases.
        if (planId.equals(that.planId) == false) return false;
        return phaseName.equals(that.phaseName);
    }

    @Override
    public int hashCode() {
        int result = planId.hashCode();
        result = 31 * result + phaseName.hashCode();
        return result;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseDescription() {
        return phaseDescription;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public int getTotalWeeks() {
        return totalWeeks;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public List<AdaptiveWorkout> getWorkouts() {
        return workouts;
    }

    @Override
    public String toString() {
        return "AdaptivePlanPhase{" +
                "endDate=" + endDate +
                ", planId='" + planId + '\'' +
                ", phaseName='" + phaseName + '\'' +
                ", phaseDescription='" + phaseDescription + '\'' +
                ", totalWeeks=" + totalWeeks +
                ", totalDistance=" + totalDistance +
                ", totalRuns=" + totalRuns +
                ", startDate=" + startDate +
                ", workouts=" + workouts +
                '}';
    }
}
