/*
 * A Workout subtype for a plan-driven workout, adding plan, phase, summary texts, a scheduled
 * date, a time-set flag and an optional uuid of the trip that completed it. Intervals, warmup,
 * cooldown and repetitions stay in the base Workout, and getTotalDistance and getTotalTime add
 * them up. Instances move between Android components as Parcelables, with writeToParcel and the
 * private Parcel constructor sharing one field order after the base class's share, and are stored
 * as database rows through getAdaptiveContentValues. Both the public and Parcel constructors
 * derive the workout type from the description code rather than storing it directly.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.coaching.WeeklyWorkoutListItem;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AdaptiveWorkout extends Workout implements WeeklyWorkoutListItem, IAdaptiveWorkout {

    public static final String TAG = AdaptiveWorkout.class.getSimpleName();

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<AdaptiveWorkout> CREATOR = new Parcelable.Creator<AdaptiveWorkout>() {
        @Override
        public AdaptiveWorkout createFromParcel(Parcel source) {
            return new AdaptiveWorkout(source);
        }

        @Override
        public AdaptiveWorkout[] newArray(int size) {
            return new AdaptiveWorkout[size];
        }
    };

    private final String planId;
    private final UUID uuid;
    private final String phaseCode;
    private final String summaryDescription;
    private final String summaryTitle;
    private String descriptionCode;
    private AdaptiveWorkoutType workoutType;
    private Date scheduledDate;
    /**
     * Absent until setTripUuid attaches a trip; its presence is what isComplete reports.
     */
    private Optional<UUID> tripUuid;
    private boolean timeSet;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super consumes the base
     * Workout's part; reordering either side shifts every later read.
     */
    private AdaptiveWorkout(Parcel in) {
        super(in);

        planId = in.readString();
        uuid = UUID.fromString(in.readString());
        phaseCode = in.readString();
        summaryDescription = in.readString();
        summaryTitle = in.readString();

        descriptionCode = in.readString();
        // The type itself is never parcelled, so it is recomputed from the code here, and an
        // unrecognized code is logged again each time the object is unparcelled.
        setWorkoutTypeFromDescriptionCode(descriptionCode);

        long detectedTimestamp = in.readLong();
        // -1 is the value writeToParcel writes for a missing date, so it comes back as null.
        scheduledDate = detectedTimestamp == -1 ? null: new Date(detectedTimestamp);

        // A flag of 1 means a uuid string follows; any other value means none was written, so
        // nothing more is read for it.
        int tripUuidAvailable = in.readInt();
        if (tripUuidAvailable == 1) {
            tripUuid = Optional.of(UUID.fromString(in.readString()));
        } else {
            tripUuid = Optional.absent();
        }

        timeSet = in.readInt() == 1;
    }

    public AdaptiveWorkout(
            UUID uuid,
            String planId,
            String phaseCode,
            String summaryTitle,
            String summaryDescription,
            Date scheduledDate,
            int repetitions,
            String intervals,
            long baseWorkoutId,
            boolean timeSet,
            String warmup,
            String cooldown,
            String descriptionCode) {
        // Passes null for the alternative intervals, warmup and cooldown, so those parts stay
        // absent.
        this(uuid, planId, phaseCode, summaryTitle, summaryDescription, scheduledDate, repetitions, intervals, null,
                baseWorkoutId, timeSet, warmup, null, cooldown, null, descriptionCode);
    }

    /**
     * The alternative intervals, warmup and cooldown go to the base workout, whose
     * alternativeWorkout builds from them; a null leaves that part absent.
     */
    public AdaptiveWorkout(
            UUID uuid,
            String planId,
            String phaseCode,
            String summaryTitle,
            String summaryDescription,
            Date scheduledDate,
            int repetitions,
            String intervals,
            String alternativeIntervals,
            long baseWorkoutId,
            boolean timeSet,
            String warmup,
            String alternativeWarmup,
            String cooldown,
            String alternativeCooldown,
            String descriptionCode) {

        // The three name-like strings go to the base class as empty strings; getName here builds
        // the displayed name from the distance and summary title instead.
        super(baseWorkoutId, "", "", "", intervals, new WorkoutRepetition(repetitions), 0, 0, warmup, cooldown,
                null, alternativeIntervals, alternativeWarmup, alternativeCooldown);

        this.uuid = uuid;
        this.planId = planId;
        this.phaseCode = phaseCode;
        this.summaryTitle = summaryTitle;
        this.summaryDescription = summaryDescription;
        this.scheduledDate = scheduledDate;
        // A new workout starts without a trip, so isComplete is false until setTripUuid supplies
        // one.
        this.tripUuid = Optional.absent();
        this.timeSet = timeSet;
        this.descriptionCode = descriptionCode;

        setWorkoutTypeFromDescriptionCode(descriptionCode);
    }

    private void logUnrecognizedDescriptionCode(String descriptionCode){
        LogUtil.e(TAG, String.format("Received an unrecognized workout description code: %s", descriptionCode));
    }

    /**
     * When the lookup yields DEFAULT the code is logged as unrecognized, but DEFAULT is still
     * stored as the type.
     */
    private void setWorkoutTypeFromDescriptionCode(String descriptionCode){
        AdaptiveWorkoutType workoutType = AdaptiveWorkoutType.fromDescriptionCode(descriptionCode);
        if(workoutType == AdaptiveWorkoutType.DEFAULT){
            logUnrecognizedDescriptionCode(descriptionCode);
        }
        this.workoutType = workoutType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdaptiveWorkout that = (AdaptiveWorkout) o;
        return uuid.equals(that.uuid)
                && timeSet == that.timeSet
                && scheduledDate.equals(that.scheduledDate)
                && tripUuid.equals(that.tripUuid);
    }

    /**
     * baseWorkoutId comes from the caller rather than the object, tying this row to a stored base
     * workout row; scheduledDate must be set because getTime is called on it, and trip_uuid is
     * left out when no trip is attached.
     */
    public ContentValues getAdaptiveContentValues(long baseWorkoutId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adaptive_uuid", uuid.toString());
        contentValues.put("base_workout_id", baseWorkoutId);
        contentValues.put("plan_id", planId);
        contentValues.put("phase_code", phaseCode);
        contentValues.put("summary_title", summaryTitle);
        contentValues.put("summary_description", summaryDescription);
        contentValues.put("scheduled_date", scheduledDate.getTime());
        contentValues.put("time_is_set", timeSet);
        contentValues.put("description_code", descriptionCode);

        if (tripUuid.isPresent()) {
            contentValues.put("trip_uuid", tripUuid.get().toString());
        }

        return contentValues;
    }

    public Date getDateScheduled() {
        return scheduledDate;
    }

    @Override
    public String getDisplayId() {
        return uuid.toString();
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getName(Context context) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);

        final Distance.DistanceUnits units = preferenceManager.getDistanceUnits();
        return context.getString(R.string.short_workout_summary,
                getTotalDistance().toString(units, 0, 2, context),
                summaryTitle.toLowerCase(LocaleFactory.provider(context).getAppLocale()));
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    @Override
    public String getPlanId() {
        return planId;
    }

    @Override
    public String getSummaryDescription() {
        return summaryDescription;
    }

    @Override
    public String getSummaryTitle() {
        return summaryTitle;
    }

    @Override
    public Distance getTotalDistance() {
        List<Interval_Old> intervals = getIntervalList();
        double totalDistance = 0;

        if (intervals != null) {
            Optional<Interval_Old> warmup = getWarmup();

            if (warmup.isPresent() && !isDefaultWarmupEnabled()) {
                totalDistance += warmup.get().getDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
            }

            for (DisplayableInterval interval : intervals) {
                totalDistance += interval.getDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS) * (getRepetition().getRepetitions() + 1);
                // A tempo run counts only its first interval, so the same example gives 1 × 3 = 3
                // km.
                if(getWorkoutType() == AdaptiveWorkoutType.TEMPO_RUN) {
                    break;
                }
            }

            Optional<Interval_Old> cooldown = getCoolDown();

            if (cooldown.isPresent() && !isDefaultCoolDownEnabled()) {
                totalDistance += cooldown.get().getDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
            }
        }

        return new Distance(totalDistance, Distance.DistanceUnits.KILOMETERS);
    }

    /**
     * Sums minutes over the intervals only; unlike getTotalDistance, warmup and cooldown are never
     * added.
     */
    public Time getTotalTime() {
        List<Interval_Old> intervals = getIntervalList();
        double totalTimeMinutes = 0;

        if (intervals != null) {
            for (DisplayableInterval interval : intervals) {
                double intervalTimeMinutes = 0;
                Optional<Double> distanceDuration = interval.getDistanceDuration();
                Optional<Double> timeDuration = interval.getTimeDuration();
                Optional<Double> targetPace = interval.getTargetPace();

                // A distance with a target pace takes precedence over a time duration: the pace is
                // converted through PaceUtils into minutes per unit of the interval's distance
                // units and multiplied by the distance; with neither, the interval adds 0.
                if (distanceDuration.isPresent() && targetPace.isPresent()) {
                    double minutesPerMeter = PaceUtils.fromSecondsPerMeter(targetPace.get(), interval.getDistanceUnits(), Time.TimeUnits.MINUTES);
                    intervalTimeMinutes += distanceDuration.get() * minutesPerMeter;
                }
                else if (timeDuration.isPresent()) {
                    intervalTimeMinutes += new Time(timeDuration.get(), interval.getTimeUnits()).getTimeMagnitude(Time.TimeUnits.MINUTES);
                }

                // As in getTotalDistance, each interval counts repetitions plus one times, so a
                // 5-minute interval with 3 repetitions adds 20 minutes.
                totalTimeMinutes += intervalTimeMinutes * (getRepetition().getRepetitions() + 1);
            }
        }

        return new Time(totalTimeMinutes, Time.TimeUnits.MINUTES);
    }

    @Override
    public Optional<UUID> getTripUuid() {
        return this.tripUuid.or(Optional.absent());
    }

    @Override
    public AdaptiveWorkoutType getWorkoutType() {
        return this.workoutType;
    }

    public UUID getWorkoutUuid() {
        return this.uuid;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + uuid.hashCode();
        result = 37 * result + (timeSet ?  0 : 1);
        result = 37 * result + scheduledDate.hashCode();
        result = 37 * result + (this.tripUuid.isPresent() ? this.tripUuid.get().hashCode() : 0);
        return result;
    }

    @Override
    public boolean isComplete() {
        return tripUuid.isPresent();
    }

    public boolean isTimeSet() {
        return timeSet;
    }

    public void setDateScheduled(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setTimeSet(boolean timeSet) {
        this.timeSet = timeSet;
    }

    /**
     * A null argument clears the trip, making the workout incomplete again.
     */
    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = Optional.fromNullable(tripUuid);
    }

    @Override
    public String toString() {
        return "AdaptiveWorkout{" +
                "planId='" + planId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", phaseCode='" + phaseCode + '\'' +
                ", summaryTitle='" + summaryTitle + '\'' +
                ", scheduledDate=" + scheduledDate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(planId);
        dest.writeString(uuid.toString());
        dest.writeString(phaseCode);
        dest.writeString(summaryDescription);
        dest.writeString(summaryTitle);

        dest.writeString(descriptionCode);

        dest.writeLong(scheduledDate != null ? scheduledDate.getTime() : -1);

        // The 1 or 0 flag tells the reader whether a uuid string follows.
        if (tripUuid.isPresent()) {
            dest.writeInt(1);
            dest.writeString(tripUuid.get().toString());
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(timeSet ? 1 : 0);
    }
}
