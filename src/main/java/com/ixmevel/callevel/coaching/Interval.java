/*
 * Models one workout interval as an audio cue. The interval has either a relative pace (slow,
 * steady, fast) or a numeric target pace or pace range, over a time, distance or calorie length,
 * and subclasses supply the length, units, cue ids and trigger. Intervals are made by the static
 * create factories, the Builder, the comma-separated deserialize format or a Parcel, and serialize
 * writes the three-field relative form back out. When a workout runs, start builds a primary and
 * an alternate list of raw audio resource ids, creates and binds the subclass trigger on first
 * use, then starts it; getAudioCues and getAlternativeAudioCues map those lists to URIs. A static
 * flag shared by every instance lets the workout introduction play only once until package code
 * clears it, and pause, resume and shutdown forward to the trigger, so they depend on start having
 * run.
 */
package com.ixmevel.callevel.coaching;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.paceAcademy.model.DisplayableInterval;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.paceAcademy.util.PaceUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An interval to be used as part of a workout.
 */
@SuppressLint("ParcelCreator")
public abstract class Interval extends AbstractAudioCue implements Parcelable, DisplayableInterval {
    private final static String TAG = "Interval";

    /**
     * Reports no special contents, since writeToParcel writes only strings, doubles, ints and
     * serializable enums.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The types of headers in a workout.
     */
    public enum Header {
        /**
         * NONE carries -1 as its marker for no audio, which hasAudioCue checks so start skips the
         * header cue.
         */
        NONE(-1),
        WARMUP(R.raw.warmup),
        COOLDOWN(R.raw.cooldown);

        private int audioResId;

        Header(int audioResId) {
            this.audioResId = audioResId;
        }

        public int getAudioResId() {
            return audioResId;
        }

        /**
         * Null and NONE both give false, because NONE's id is -1 and WARMUP and COOLDOWN carry
         * real raw resource ids.
         */
        public static boolean hasAudioCue(final Header header) {
            return header != null && header.audioResId >= 0;
        }
    }

    /**
     * Units paired with a numeric pace by the private create overloads: time intervals get the
     * distance default and distance intervals get the time default.
     */
    final static Time.TimeUnits DEFAULT_PACE_UNITS_TIME = Time.TimeUnits.SECONDS;
    final static Distance.DistanceUnits DEFAULT_PACE_UNITS_DISTANCE = Distance.DistanceUnits.METERS;

    /**
     * Raw resource ids for the primary and alternate cue sequences; both stay empty until start
     * replaces them, so the cue getters return empty lists before the first start.
     */
    private List<Integer> audioCueResources = Collections.emptyList();
    private List<Integer> alternateAudioCueResources = Collections.emptyList();

    /**
     * True once the trigger has been created and bound; shutdown clears it so the next start
     * builds a fresh trigger instead of reusing the shut-down one.
     */
    private boolean initialized = false;

    /**
     * The trigger associated with this interval. When an interval is started, a trigger is created and started.
     */
    protected AbstractTrigger trigger;

    /**
     * The pace for the interval.
     */
    public enum Pace {
        SLOW(R.string.workouts_intervalSlow),
        STEADY(R.string.workouts_intervalSteady),
        FAST(R.string.workouts_intervalFast),
        PACE(R.string.workouts_intervalPaceBasedPace),
        PACE_RANGE(R.string.workouts_intervalPaceRangeBasedPace);

        /**
         * String resource id, resolved through the application context each time getUiString is
         * called rather than cached.
         */
        private int uiString;
        /**
         * Holds only the relative paces, since PACE and PACE_RANGE need numeric targets to be
         * meaningful.
         */
        private static Pace[] staticPaceValues = new Pace[] { SLOW, STEADY, FAST };

        public static Pace[] staticPaceValues() {
            return staticPaceValues;
        }

        Pace(int uiString) {
            this.uiString = uiString;
        }

        /**
         * Lookup the appropriate UI String.
         * @return The UI String describing the pace.
         */
        @Override
        public String toString() {
            return getUiString();
        }

        public String getUiString() {
            return CalleVelApplication.getCallevelApplication().getString(uiString);
        }

        /**
         * Matches the constant name ignoring case, so "Steady" or "STEADY" both give STEADY;
         * unknown text and null input both fall through to null.
         */
        public static Pace deserialize(String serializedValue) {
            for (final Pace pace : Pace.values()) {
                if (pace.name().equalsIgnoreCase(serializedValue)) {
                    return pace;
                }
            }
            return null;
        }

        /**
         * Compares against the UI strings loaded from resources, so it only matches text in the
         * language currently in use; returns null when nothing matches.
         */
        public static Pace fromUiString(String uiString) {
            for (final Pace pace : Pace.values()) {
                if (pace.getUiString().equalsIgnoreCase(uiString)) {
                    return pace;
                }
            }
            return null;
        }

        /**
         * Lower-case tokens that Interval.serialize writes as the third comma-separated field.
         */
        public String serialize() {
            switch (this) {
                case SLOW:
                    return "slow";
                case STEADY:
                    return "steady";
                case FAST:
                    return "fast";
                case PACE:
                    return "pace";
                case PACE_RANGE:
                    return "pace-range";
                default:
                    return "";
            }
        }
    }

    public enum SplitUnits {
        TIME, DISTANCE
    }

    /**
     * Never null after construction: the Pace constructor substitutes STEADY, and the Parcel
     * constructor uses Pace.valueOf, which throws on an unknown name rather than returning null.
     */
    final Pace pace;
    /**
     * Numeric paces in seconds per meter, as getPaceUiString scales them by 1000 or 1609.344 to
     * seconds per kilometer or mile; they stay absent unless a subclass or the Parcel constructor
     * sets them.
     */
    Optional<Double> targetPace = Optional.absent();
    Optional<Double> slowerTargetPace = Optional.absent();
    Optional<String> targetPaceText = Optional.absent();
    Time.TimeUnits timeUnits = DEFAULT_PACE_UNITS_TIME;
    Distance.DistanceUnits distanceUnits = DEFAULT_PACE_UNITS_DISTANCE;
    Optional<StringResource> title = Optional.absent();

    /**
     * Implemented by each concrete interval; serialize uses getLength as the first field and
     * serializeUnits as the second.
     */
    public abstract double getLength();
    public abstract Enum<?> getUnits();
    public abstract String getTimeOrDistanceDescription();
    public abstract String getValueString();
    public abstract SplitUnits getSplitUnits();

    /**
     * Construct an interval with the specified parameters.
     * @param pace The relative pace to execute during the interval.
     */
    protected Interval(Pace pace) {
        // Uses the INTERRUPT and STASH_AND_RESUME scheduling policies; the Parcel constructor
        // calls the one-argument superclass constructor instead.
        super(new AudioCueUriManager(false), AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.STASH_AND_RESUME);
        // A null pace is logged with the user id, which is read only for this message, and
        // replaced with STEADY, so getPace and serialize never see null.
        if (pace == null) {
            String userId = String.valueOf(RKPreferenceManager.getInstance(CalleVelApplication.getCallevelApplication()).getUserId());
            LogUtil.e(TAG,"Interval constructor pace was null for userId="+userId+". Defaulting to Pace.STEADY.");
            pace = Pace.STEADY; //just so we have something to work with
        }
        this.pace = pace;
    }

    public Pace getPace() {
        return pace;
    }

    @Override
    public Optional<Double> getTargetPace() {
        return targetPace;
    }

    @Override
    public Optional<Double> getSlowerTargetPace() { return slowerTargetPace; }

    @Override
    public Optional<String> getTargetPaceText() { return targetPaceText;  }

    /**
     * The base class returns absent for both durations; without an override, getDistance falls
     * through to zero kilometers.
     */
    @Override
    public Optional<Double> getTimeDuration() {
        return Optional.absent();
    }

    @Override
    public Optional<Double> getDistanceDuration() {
        return Optional.absent();
    }

    @Override
    public Distance.DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    @Override
    public Time.TimeUnits getTimeUnits() {
        return timeUnits;
    }

    @Override
    public Optional<StringResource> getTitle() {
        return title;
    }

    /**
     * Get the total distance of the interval
     * @return Distance object representing the total distance of the interval
     */
    @Override
    public Distance getDistance() {
        // An explicit distance wins and is converted to kilometers. Otherwise a time length with a
        // pace gives an estimate from the time divided by the converted pace, using the midpoint
        // of a range, e.g. paces 0.3 and 0.4 average to 0.35. With neither, the result is zero
        // kilometers.
        Optional<Double> targetDistance = getDistanceDuration();

        Optional<Double> targetDuration = getTimeDuration();
        Optional<Double> targetPace = getTargetPace();
        Optional<Double> slowerTargetPace = getSlowerTargetPace();

        double totalDistanceKm;
        if (targetDistance.isPresent()) {
            totalDistanceKm = new Distance(targetDistance.get(), this.getDistanceUnits()).getDistanceMagnitude(
                    Distance.DistanceUnits.KILOMETERS);
        }
        else if (targetDuration.isPresent() && targetPace.isPresent()){
            double approximatePaceMetersPerSecond = PaceUtils.fromSecondsPerMeter(
                    (slowerTargetPace.isPresent() ? (targetPace.get() + slowerTargetPace.get()) / 2 : targetPace.get()),
                    Distance.DistanceUnits.KILOMETERS, this.getTimeUnits());
            totalDistanceKm = (targetDuration.get() / approximatePaceMetersPerSecond);
        }
        else {
            totalDistanceKm = 0;
        }

        return new Distance(totalDistanceKm, Distance.DistanceUnits.KILOMETERS);
    }

    /**
     * Create a time interval.
     *
     * @param time     The time length of the interval
     * @param units    The units of the time length
     * @param pace     The relative pace for the interval.
     * @return The newly constructed interval.
     */
    private static Interval create(double time, Time.TimeUnits units,
                                   double pace) throws IntervalCreationException {
        // Converts to seconds before checking, so 0.01 minutes is 0.6 seconds and throws, while
        // exactly 1 second passes; this overload is reached from getTimePaceInterval.
        Time timeInterval = new Time(time, units);
        if (timeInterval.getTimeMagnitude(Time.TimeUnits.SECONDS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less than 1 second");
        }
        return new TimeInterval(timeInterval, units, pace, DEFAULT_PACE_UNITS_DISTANCE);
    }

    /**
     * Same one-second floor as the single-pace overload; it is reached only from
     * getPaceRangeInterval, with the slower pace passed before the target.
     */
    private static Interval create(
            double time, Time.TimeUnits units, double slowerTimePace, double targetTimePace) throws IntervalCreationException {
        Time timeInterval = new Time(time, units);
        if (timeInterval.getTimeMagnitude(Time.TimeUnits.SECONDS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less than 1 Second");
        }
        return new TimeInterval(timeInterval, units, slowerTimePace, targetTimePace, DEFAULT_PACE_UNITS_DISTANCE);
    }

    /**
     * Create a time interval.
     *
     * @param time     The time length of the interval
     * @param units    The units of the time length
     * @param pace     The relative pace for the interval.
     * @return The newly constructed interval.
     */
    public static Interval create(double time, Time.TimeUnits units,
                                  Pace pace) throws IntervalCreationException {
        // Applies the same one-second floor but builds a relative-pace interval that has no
        // numeric target.
        Time timeInterval = new Time(time, units);
        if (timeInterval.getTimeMagnitude(Time.TimeUnits.SECONDS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less that 1 Second");
        }
        return new TimeInterval(timeInterval, units, pace);
    }

    /**
     * Distances below one meter throw, e.g. 0.0005 kilometers is 0.5 meters; this overload is
     * reached from getTimePaceInterval.
     */
    private static Interval create(double length, Distance.DistanceUnits units,
                                   double pace) throws IntervalCreationException {
        Distance distanceInterval = new Distance(length, units);
        if (distanceInterval.getDistanceMagnitude(Distance.DistanceUnits.METERS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less than 1 meter");
        }
        return new DistanceInterval(distanceInterval, units, pace, DEFAULT_PACE_UNITS_TIME);
    }

    /**
     * Reached only from getPaceRangeInterval; the argument order, slower pace then target, follows
     * the five-field format.
     */
    private static Interval create(double length, Distance.DistanceUnits units,
        double slowerTargetPace, double targetPace) throws IntervalCreationException {
        Distance distanceInterval = new Distance(length, units);
        if (distanceInterval.getDistanceMagnitude(Distance.DistanceUnits.METERS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less than 1 meter");
        }
        return new DistanceInterval(distanceInterval, units, slowerTargetPace, targetPace, DEFAULT_PACE_UNITS_TIME);
    }

    /**
     * Create a distance interval.
     *
     * @param length   The length of the interval.
     * @param units    The units of the interval.
     * @param pace     The relative pace for the interval.
     * @return The newly constructed interval.
     */
    public static Interval create(double length, Distance.DistanceUnits units,
                                  Pace pace) throws IntervalCreationException {

        // The same one-meter floor as the numeric overloads, applied after converting the length
        // to meters.
        Distance distanceInterval = new Distance(length, units);
        if (distanceInterval.getDistanceMagnitude(Distance.DistanceUnits.METERS) < 1) {
            throw new IntervalCreationException("Intervals cannot be less that 1 Meter");
        }
        return new DistanceInterval(distanceInterval, units, pace);
    }

    /**
     * Calorie intervals have no minimum-length check, so this overload never throws
     * IntervalCreationException.
     */
    public static Interval create(Calorie calorieInterval) {
        return new CalorieInterval(calorieInterval);
    }

    /**
     * Create a builder for a new interval.
     * @return Interval builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for a new time or distance interval.
     */
    public static class Builder  implements DisplayableInterval.Builder {
        private Optional<StringResource> title = Optional.absent();
        private Optional<Double> targetPace = Optional.absent();
        private Optional<Double> slowerTargetPace = Optional.absent();
        private Optional<String> targetPaceText = Optional.absent();
        private Optional<Double> timeDuration = Optional.absent();
        private Optional<Double> distanceDuration = Optional.absent();
        /**
         * These defaults are restored by reset after each build; no setter here changes timeUnits,
         * so only from can set another time unit.
         */
        private Time.TimeUnits timeUnits = Time.TimeUnits.MINUTES;
        private Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.KILOMETERS;

        /**
         * Copies every field, including slowerTargetPace and timeUnits, which have no setters
         * here, so this is the only Builder path that can produce a pace-range interval.
         */
        public Builder from(DisplayableInterval displayableInterval) {
            title = displayableInterval.getTitle();
            targetPace = displayableInterval.getTargetPace();
            slowerTargetPace = displayableInterval.getSlowerTargetPace();
            targetPaceText = displayableInterval.getTargetPaceText();
            timeDuration = displayableInterval.getTimeDuration();
            distanceDuration = displayableInterval.getDistanceDuration();
            timeUnits = displayableInterval.getTimeUnits();
            distanceUnits = displayableInterval.getDistanceUnits();
            return this;
        }

        @Override
        public Builder title(StringResource title) {
            this.title = Optional.of(title);
            return this;
        }

        @Override
        public Builder targetPace(double targetPaceMinutesPerKm) {
            this.targetPace = Optional.of(targetPaceMinutesPerKm);
            return this;
        }

        @Override
        public Builder timeDuration(double timeDurationMinutes) {
            // The value is read in timeUnits, which default to minutes, so 20 with the defaults
            // means 20 minutes.
            this.timeDuration = Optional.of(timeDurationMinutes);
            return this;
        }

        @Override
        public Builder distanceDuration(double distanceDurationMeters) {
            // The value is read in distanceUnits, which default to kilometers, so 5 with the
            // defaults means 5 kilometers.
            this.distanceDuration = Optional.of(distanceDurationMeters);
            return this;
        }

        @Override
        public Builder distanceUnits(Distance.DistanceUnits distanceUnits) {
            this.distanceUnits = distanceUnits;
            return this;
        }

        public Builder targetPaceText(String targetPaceText) {
            this.targetPaceText = Optional.of(targetPaceText);
            return this;
        }

        @Override
        public Interval build() {
            // Without a target pace, or with neither duration set, this stays null and null is
            // returned; a time duration takes priority over a distance duration when both are set.
            Interval interval = null;

            if (targetPace.isPresent()) {
                double targetPace = this.targetPace.get();

                if (timeDuration.isPresent()) {
                    double timeDuration = this.timeDuration.get();
                    // slowerTargetPace only arrives through from, so this branch and its distance
                    // counterpart run only when copying an existing interval.
                    if (slowerTargetPace.isPresent()) {
                        interval = new TimeInterval(
                                new Time(timeDuration, this.timeUnits),
                                this.timeUnits,
                                targetPace,
                                slowerTargetPace.get(),
                                targetPaceText,
                                this.distanceUnits,
                                title);
                    } else {
                        interval = new TimeInterval(
                                new Time(timeDuration, this.timeUnits),
                                this.timeUnits,
                                targetPace,
                                targetPaceText,
                                this.distanceUnits,
                                title);
                    }
                }
                else if (distanceDuration.isPresent()) {
                    double length = distanceDuration.get();
                    if (slowerTargetPace.isPresent()) {
                        interval = new DistanceInterval(
                                new Distance(length, this.distanceUnits),
                                this.distanceUnits,
                                slowerTargetPace.get(),
                                targetPace,
                                targetPaceText,
                                this.timeUnits,
                                title);
                    } else {
                        interval = new DistanceInterval(
                                new Distance(length, this.distanceUnits),
                                this.distanceUnits,
                                targetPace,
                                targetPaceText,
                                this.timeUnits,
                                title);
                    }
                }
            }

            // Runs on every path, including a null result, so the next build starts from defaults
            // and never inherits fields from this one.
            reset();

            return interval;
        }

        private void reset() {
            title = Optional.absent();
            targetPace = Optional.absent();
            slowerTargetPace = Optional.absent();
            targetPaceText = Optional.absent();
            timeDuration = Optional.absent();
            distanceDuration = Optional.absent();
            timeUnits = Time.TimeUnits.MINUTES;
            distanceUnits = Distance.DistanceUnits.KILOMETERS;
        }
    }


    /**
     * Deserialize a string of comma separated values into an Interval object.
     * The number of fields decides how the string is read:
     *  5 fields: [length],[length_unit],[pace range indicator],[slower time pace],[target time pace]
     *  4 fields: [length],[length_unit],[pace indicator],[time pace]
     *  otherwise: [length],[length_unit],[relative pace]
     *
     * @param serializedInterval a string of comma separated values that represent an interval.
     * @return a fully constructed Interval from the provided serializedInterval, or null if the input
     * cannot be deserialized into any type of interval.
     */
    public static Interval deserialize(final String serializedInterval) {
        // Splits on every comma with no trimming, and String.split drops trailing empty fields, so
        // "5,x,slow," has 3 fields; "400,x,pace-range,0.4,0.3" has 5 and is read as a pace range.
        final String[] fields = serializedInterval.split(",");
        Interval interval;
        switch (fields.length) {
            case 5:
                interval = getPaceRangeInterval(fields);
                break;
            case 4:
                interval = getTimePaceInterval(fields);
                break;
            default:
                interval = getRelativePaceInterval(fields);
        }

        // Only IntervalCreationException is turned into null; a NumberFormatException from a
        // non-numeric length or pace propagates out of deserialize.
        if (interval == null) {
            LogUtil.w(TAG, "Unable to deserialize units for serialized interval");
        }

        return interval;
    }

    /**
     * Tries to deserialize the provided serialized interval as a relative pace interval of time, distance or calories.
     * @param fields An array of fields to be deserialized into an interval.
     * @return the interval that is deserialized from the fields array or null if fields could not be properly
     * deserialized.
     */
    private static Interval getRelativePaceInterval(final String[] fields) {
        // Extra fields are tolerated with a warning and ignored; fewer than three throw
        // ArrayIndexOutOfBoundsException when the fields are indexed below.
        if (fields.length != 3) {
            LogUtil.w(TAG, "Only parsing first 3 interval fields. Unknown interval: " + Arrays.toString(fields));
        }

        final float length = Float.parseFloat(fields[RelativePaceIntervalField.LENGTH.ordinal()]);
        final String unitsStr = fields[RelativePaceIntervalField.UNITS.ordinal()];

        // An unknown pace token gives null here and is passed on unchanged to the create
        // overloads.
        final Pace pace = Pace.deserialize(fields[RelativePaceIntervalField.PACE.ordinal()]);

        // The same token is tried as distance, time and calorie units. When exactly one of
        // distance and time matches, that decides the interval type; calories are used only when
        // that check fails, and a token matching none gives null.
        Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.deserialize(unitsStr);
        Time.TimeUnits timeUnits = Time.TimeUnits.deserialize(unitsStr);
        Calorie.CalorieUnits calorieUnits = Calorie.CalorieUnits.deserialize(unitsStr);

        try {
            if (distanceUnits == null && timeUnits != null) {
                return Interval.create(length, timeUnits, pace);
            }

            if (distanceUnits != null && timeUnits == null) {
                return Interval.create(length, distanceUnits, pace);
            }

            if (calorieUnits != null) {
                return Interval.create(new Calorie(length, calorieUnits));
            }
        } catch (IntervalCreationException e) {
            LogUtil.w(TAG, "Unable to create interval", e);
        }
        return null;
    }

    /**
     * Tries to deserialize the provided serialized interval as a Time Pace Interval.
     * @param fields containing serialized interval fields to be deserialized as a Time Pace Interval.
     * @return a TimePace Interval given the fields parameter input or null
     * if the fields could not be deserialized.
     */
    private static Interval getTimePaceInterval(final String[] fields) {

        // The third field, PACE_INDICATOR, is never read; only its position matters for locating
        // TIME_PACE.
        final float length = Float.parseFloat(fields[TimePaceIntervalField.LENGTH.ordinal()]);
        final String unitsStr = fields[TimePaceIntervalField.UNITS.ordinal()];

        final Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.deserialize(unitsStr);
        final Time.TimeUnits timeUnits = Time.TimeUnits.deserialize(unitsStr);

        final double timePace = Double.parseDouble(fields[TimePaceIntervalField.TIME_PACE.ordinal()]);

        try {
            // Only one of distance or time may match; a token that matches both or neither gives
            // null, and calorie units are not accepted in this format.
            if (distanceUnits != null && timeUnits == null) {
                return Interval.create(length, distanceUnits, timePace);
            }

            if (distanceUnits == null && timeUnits != null) {
                return Interval.create(length, timeUnits, timePace);
            }
        } catch (IntervalCreationException e) {
            LogUtil.w(TAG, "Unable to create interval", e);
        }
        return null;
    }

    /**
     * Tries to deserialize the provided serialized interval as a Pace Range Interval.
     * @param fields containing serialized interval fields to be deserialized as a Pace Range Interval.
     * @return a PaceRange Interval given the fields parameter input or null
     * if the fields could not be deserialized.
     */
    private static Interval getPaceRangeInterval(final String[] fields) {

        // As in the four-field format, the indicator field is skipped and only the two numeric
        // paces are read.
        final float length = Float.parseFloat(fields[PaceRangeIntervalField.LENGTH.ordinal()]);
        final String unitsStr = fields[PaceRangeIntervalField.UNITS.ordinal()];

        final Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.deserialize(unitsStr);
        final Time.TimeUnits timeUnits = Time.TimeUnits.deserialize(unitsStr);

        final double slowerTimePace = Double.parseDouble(fields[PaceRangeIntervalField.SLOWER_TIME_PACE.ordinal()]);
        final double targetTimePace = Double.parseDouble(fields[PaceRangeIntervalField.TARGET_TIME_PACE.ordinal()]);

        try {
            // Time units are checked first; every other token, whether or not it parsed as a
            // distance unit, goes to the distance overload.
            if (timeUnits == null) {
                return Interval.create(length, distanceUnits, slowerTimePace, targetTimePace);
            }

            return Interval.create(length, timeUnits, slowerTimePace, targetTimePace);
        } catch (IntervalCreationException e) {
            LogUtil.e(TAG, "Unable to create interval", e);
        }

        return null;
    }

    /**
     * Returns a list of the audio resources.
     * @return the audio resources.
     */
    List<Integer> getPaceResIds(final boolean firstInterval, final boolean lastInterval,
                                final boolean useMetric, final Header header) {
        // A first- or last-interval cue is added only for relative paces outside warmup and
        // cooldown, and first wins when both flags are set, so a single-interval workout hears
        // only the first-interval cue.
        ImmutableList.Builder<Integer> cueResIdBuilder = ImmutableList.builder();

        if (header != Header.WARMUP && header != Header.COOLDOWN) {
            switch (getPace()) {
                case SLOW:
                case STEADY:
                case FAST:
                    if (firstInterval) {
                        cueResIdBuilder.add(R.raw.first_interval);
                    } else if (lastInterval) {
                        cueResIdBuilder.add(R.raw.last_interval);
                    }
                    break;
            }
        }
        // Passes false for excludeNewCues, so the connecting cues around the pace are included,
        // unlike getOldStylePaceResIds.
        addPaceResIds(cueResIdBuilder, useMetric, false);

        return cueResIdBuilder.build();
    }

    protected abstract List<Integer> getResIds(final boolean firstInterval, final boolean lastInterval,
                                               final boolean useMetric, final Header header);

    public abstract String getDescription();

    protected abstract String serializeUnits();

    /**
     * Inserts getPaceUiString into a formatted resource string; for a numeric pace whose target is
     * absent, the inserted text is empty.
     */
    public String getPaceDescription(final boolean useMetric) {
        Context context = CalleVelApplication.getCallevelApplication();
        return context.getString(R.string.workouts_intervalPaceDescription, getPaceUiString(useMetric));
    }

    public String serialize() {
        // Produces the three-field form that getRelativePaceInterval reads; numeric target paces
        // are not written by this method.
        return getLength() + "," + serializeUnits() + "," + pace.serialize();
    }

    /**
     * Loads the audio cues associated with this interval and starts its trigger.
     * @param isFirstInterval Indicates if this interval is the first in the sequence; used to vary language for UI
     * @param isLastInterval Indicates if this interval is the last in the sequence; used to vary language for UI
     */
    public final void start(final Context context, final Trip currentTrip, final Header header, final boolean isFirstInterval,
                            final boolean isLastInterval, final boolean useMetricUnits) {
        // Both lists get the same prefix of optional intro, alert and header cue, then differ only
        // in the subclass cues and the academy intro or outro clip.
        ImmutableList.Builder cueResIdBuilder = ImmutableList.builder();
        ImmutableList.Builder alternateCueResIdBuilder = ImmutableList.builder();

        // workoutIntroduced is static, so only the first start across all intervals gets the
        // activity-started cue until setWorkoutIntroduced(false) clears the flag.
        if (!isWorkoutIntroduced()) {
            cueResIdBuilder.add(R.raw.activity_started);
            alternateCueResIdBuilder.add(R.raw.activity_started);
            setWorkoutIntroduced(true);
        }
        cueResIdBuilder.add(R.raw.alert);
        alternateCueResIdBuilder.add(R.raw.alert);

        if (Header.hasAudioCue(header)) {
            cueResIdBuilder.add(header.getAudioResId());
            alternateCueResIdBuilder.add(header.getAudioResId());
        }

        cueResIdBuilder.addAll(getResIds(isFirstInterval, isLastInterval, useMetricUnits, header));
        // getAlternateResIds returns the same list as getResIds unless a subclass overrides it.
        alternateCueResIdBuilder.addAll(getAlternateResIds(isFirstInterval, isLastInterval, useMetricUnits, header));

        PaceAcademyWorkoutType workoutType = PaceAcademyManager.getInstance(context).getWorkoutTypeForTrip(currentTrip);
        Optional<Integer> introAudioCueResource = PaceAcademyManager.getInstance(context)
                .getIntroAudioCueResource(currentTrip);
        Optional<Integer> outroAudioCueResource = PaceAcademyManager.getInstance(context)
                .getOutroAudioCueResource(currentTrip);
        // The intro goes with the first interval and the outro with the last, except that a
        // FINAL_5K workout gets no outro; when both flags are set only the intro is added. A
        // silent cue is placed before either clip.
        if (isFirstInterval && workoutType != PaceAcademyWorkoutType.NONE && introAudioCueResource.isPresent()) {
            cueResIdBuilder.add(R.raw.silent);
            cueResIdBuilder.add(introAudioCueResource.get());
            // The alternate list gets the clip only when the URI manager returns a non-null URI
            // for it, while the primary list always gets it.
            if (audioCueUriManager.getUriForLocalAudioCueResource(introAudioCueResource.get()) != null) {
                alternateCueResIdBuilder.add(R.raw.silent);
                alternateCueResIdBuilder.add(introAudioCueResource.get());
            }
        } else if (isLastInterval && (workoutType != PaceAcademyWorkoutType.NONE) && (workoutType != PaceAcademyWorkoutType.FINAL_5K
        ) && outroAudioCueResource.isPresent()) {
            cueResIdBuilder.add(R.raw.silent);
            cueResIdBuilder.add(outroAudioCueResource.get());
            if (audioCueUriManager.getUriForLocalAudioCueResource(outroAudioCueResource.get()) != null) {
                alternateCueResIdBuilder.add(R.raw.silent);
                alternateCueResIdBuilder.add(outroAudioCueResource.get());
            }
        }

        // Both lists are replaced on every start, so a restarted interval reflects the latest
        // flags, header and unit choice.
        this.audioCueResources = cueResIdBuilder.build();
        this.alternateAudioCueResources = alternateCueResIdBuilder.build();

        // The trigger is created and bound once per initialized cycle; later starts reuse it and
        // only restart it with the current trip.
        if(!this.initialized) {
            this.trigger = getTrigger(context, currentTrip);
            this.trigger.bindAudioCue(this);
            this.initialized = true;
        }
        this.trigger.start(currentTrip);
    }

    protected List<Integer> getAlternateResIds(final boolean firstInterval, final boolean lastInterval,
                                               final boolean useMetric, Header header){
        // Default used by start for the alternate sequence; subclasses can override it to vary the
        // alternate wording.
        return getResIds(firstInterval, lastInterval, useMetric, header);
    }

    public abstract AbstractTrigger getTrigger(Context context, Trip trip);

    /**
     * @return The UI string representing the pace of this interval (e.g. "5:00" or "steady"), which may either be relative
     * (e.g. "slow"), or absolute (e.g. "5:00").
     */
    public String getPaceUiString(final boolean useMetric) {
        // Numeric paces are scaled from seconds per meter by 1000 for metric or 1609.344 for
        // imperial, e.g. 0.3 becomes 300 seconds, which is then formatted by PartitionedTime. A
        // range prints the target first, then the slower pace, and missing values give an empty
        // string rather than an exception.
        switch (pace) {
            case SLOW:
            case STEADY:
            case FAST:
                return pace.getUiString();
            case PACE:
                if (targetPace.isPresent()) {
                    double targetPaceSeconds = targetPace.get() * (useMetric ? 1000.0 : 1609.344);
                    Time currentInterval = new Time(targetPaceSeconds, Time.TimeUnits.SECONDS);
                    return new PartitionedTime(currentInterval).toString();
                } else {
                    Log.w(TAG, "No numerical pace for pace=PACE. targetPace is absent.");
                    return "";
                }
            case PACE_RANGE:
                if (targetPace.isPresent() && slowerTargetPace.isPresent()) {
                    double targetPaceSeconds = targetPace.get() * (useMetric ? 1000.0 : 1609.344);
                    Time targetPaceTime = new Time(targetPaceSeconds, Time.TimeUnits.SECONDS);
                    String targetPaceStr = new PartitionedTime(targetPaceTime).toString();

                    double slowerPaceSeconds = slowerTargetPace.get() * (useMetric ? 1000.0 : 1609.344);
                    Time slowerPaceTime = new Time(slowerPaceSeconds, Time.TimeUnits.SECONDS);
                    String slowerPaceStr = new PartitionedTime(slowerPaceTime).toString();

                    return String.format("%s - %s", targetPaceStr, slowerPaceStr);
                } else if (targetPace.isPresent() || slowerTargetPace.isPresent()) {
                    Log.w(TAG, "targetPace or slowerTargetPace is absent for pace=PACE_RANGE. targetPace=" + targetPace.orNull()
                            + ", slowerTargetPace=" + slowerTargetPace.orNull());
                    return "";
                } else {
                    return "";
                }
            default:
                Log.w(TAG, "Invalid pace for Interval. pace=" + pace);
                return "";
        }
    }

    @Override
    public List<Uri> getAudioCues() {
        // Resolves the ids stored by the last start on every call; before any start, the list is
        // empty.
        return audioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource).collect(Collectors.toList());
    }

    @Override
    public List<Uri> getAlternativeAudioCues() {
        return alternateAudioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource)
                .collect(Collectors.toList());
    }

    /**
     * trigger is assigned only in start, so pause and resume need a prior start to have a trigger
     * to forward to.
     */
    public void pause() {
        trigger.pause();
    }

    public void resume() {
        trigger.resume();
    }

    public void shutdown() {
        // Does nothing unless a trigger was bound; clearing the flag makes the next start create a
        // new trigger rather than restarting the shut-down one.
        if(initialized) {
            trigger.shutdown();
            initialized = false;
        }
    }

    /**
     * Return the audio pace resource.
     * @param useMetric True if the audio should be generated using metric units; false for imperial.
     * @return the pace cue resource ids without the connecting cues.
     */
    List<Integer> getOldStylePaceResIds(final boolean useMetric) {
        // Gives the same pace ids as getPaceResIds but with excludeNewCues true, so _for,
        // keep_a_pace_of, keep_your_pace_between and and are left out, and no first- or
        // last-interval cue is added.
        ImmutableList.Builder<Integer> cueResIdBuilder = ImmutableList.builder();
        addPaceResIds(cueResIdBuilder, useMetric, true);
        return cueResIdBuilder.build();
    }

    private void addPaceResIds(final ImmutableList.Builder<Integer> cueResIdBuilder, final boolean useMetric,
                               final boolean excludeNewCues) {
        // Numeric paces are rounded to whole seconds per kilometer or mile, with hours folded into
        // minutes. For example, metric 0.3545 gives 354.5 seconds, rounded to 355 and spoken as 5
        // minutes 55 seconds. A missing target drops the number but keeps the connecting cues.
        switch (getPace()) {
            case SLOW:
                cueResIdBuilder.add(R.raw.slow);
                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw._for);
                }
                break;
            case STEADY:
                cueResIdBuilder.add(R.raw.steady);
                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw._for);
                }
                break;
            case FAST:
                cueResIdBuilder.add(R.raw.fast);
                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw._for);
                }
                break;
            case PACE:
                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw.keep_a_pace_of);
                }

                Optional<Double> targetPace = getTargetPace();
                if (targetPace.isPresent()) {
                    final double paceMeters = targetPace.get() * (useMetric ? 1000.0 : 1609.344);
                    final PartitionedTime time = new Time(Math.round(paceMeters), Time.TimeUnits.SECONDS).asPartitionedTime();
                    final long minutes = time.getHours() * 60 + time.getMinutes();
                    final long seconds = time.getSeconds();
                    cueResIdBuilder.addAll(language.generateAbbreviatedPaceResIdList(minutes, seconds, useMetric));
                }

                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw._for);
                }
                break;
            case PACE_RANGE:
                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw.keep_your_pace_between);
                }
                Optional<Double> targetPaceStart = getTargetPace();
                Optional<Double> targetPaceEnd = getSlowerTargetPace();

                // Both ends of the range are needed; if either is missing, only the opening and
                // closing connecting cues are emitted, or nothing at all when excludeNewCues is
                // true.
                if (targetPaceStart.isPresent() && targetPaceEnd.isPresent()) {
                    final double paceMeters = targetPaceStart.get()
                            * (useMetric ? 1000.0 : 1609.344);
                    final PartitionedTime time = new Time(Math.round(paceMeters), Time.TimeUnits.SECONDS).asPartitionedTime();
                    final long minutes = time.getHours() * 60 + time.getMinutes();
                    final long seconds = time.getSeconds();
                    cueResIdBuilder.addAll(language.generateAbbreviatedPaceResIdList(minutes, seconds, useMetric));

                    if (!excludeNewCues) {
                        cueResIdBuilder.add(R.raw.and);
                    }

                    final double secondPaceMeters = targetPaceEnd.get()
                            * (useMetric ? 1000.0 : 1609.344);
                    final PartitionedTime secondTime = new Time(Math.round(secondPaceMeters), Time.TimeUnits.SECONDS).asPartitionedTime();
                    final long secondMinutes = secondTime.getHours() * 60 + secondTime.getMinutes();
                    final long secondSeconds = secondTime.getSeconds();
                    cueResIdBuilder.addAll(language.generateAbbreviatedPaceResIdList(secondMinutes, secondSeconds, useMetric));
                }

                if (!excludeNewCues) {
                    cueResIdBuilder.add(R.raw._for);
                }
                break;
        }
    }

    @Override
    public String toString() { return getDescription(); }

    /**
     * Reads the flag shared by all intervals, which start checks before adding the
     * activity-started cue.
     */
    private static boolean isWorkoutIntroduced() {
        return workoutIntroduced;
    }

    /**
     * Package code can pass false to make the next start, on any interval, play the introduction
     * again.
     */
    static void setWorkoutIntroduced(final boolean workoutIntroduced) {
        Interval.workoutIntroduced = workoutIntroduced;
    }

    private static boolean workoutIntroduced = false;

    /**
     * Used to indicate which field an appropriate deserialized interval value belongs to
     */
    private enum TimePaceIntervalField {
        /**
         * Ordinals give array positions in the four-field format, so reordering these constants
         * changes which field is read.
         */
        LENGTH, UNITS, PACE_INDICATOR, TIME_PACE
    }

    /**
     * Used to indicate which field an appropriate deserialized interval value belongs to
     */
    private enum RelativePaceIntervalField {
        /**
         * Ordinals index the three-field relative format that serialize writes.
         */
        LENGTH, UNITS, PACE
    }

    /**
     * Used to indicate which field an appropriate deserialized interval value belongs to
     */
    private enum PaceRangeIntervalField {
        /**
         * Ordinals index the five-field format, in which the slower pace comes before the target
         * pace.
         */
        LENGTH, UNITS, PACE_RANGE_INDICATOR, SLOWER_TIME_PACE, TARGET_TIME_PACE
    }

    //region Parcelable
    protected Interval(Parcel in) {
        // Reads in exactly the order writeToParcel writes, so any change must be made in both
        // methods. A pace of -1 or less comes back absent, because -1 is the sentinel written for
        // a missing pace; targetPaceText is not read from the parcel and stays absent.
        super(new AudioCueUriManager(false));
        this.pace = Pace.valueOf(in.readString());
        double targetPace = in.readDouble();
        this.targetPace = targetPace > -1 ? Optional.of(targetPace) : Optional.<Double>absent();
        double slowerPace = in.readDouble();
        this.slowerTargetPace = slowerPace > -1 ? Optional.of(slowerPace) : Optional.<Double>absent();
        this.timeUnits = (Time.TimeUnits) in.readSerializable();
        this.distanceUnits = (Distance.DistanceUnits) in.readSerializable();

        // The title is written both as a resource id and as a string; a non-empty string overrides
        // the id, and with neither the title stays absent.
        int titleResId = in.readInt();
        if (titleResId > -1) {
            title = Optional.of(new StringResource(titleResId));
        }
        String titleString = in.readString();
        if (!TextUtils.isEmpty(titleString)) {
            title = Optional.of(new StringResource(titleString));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pace is written by constant name so that Pace.valueOf in the Parcel constructor can
        // read it back.
        dest.writeString(pace.name());
        dest.writeDouble(targetPace.or(-1D));
        dest.writeDouble(slowerTargetPace.or(-1D));
        dest.writeSerializable(timeUnits);
        dest.writeSerializable(distanceUnits);
        // fromNullable turns a null id or a null value into the -1 or empty-string sentinel that
        // the Parcel constructor checks for.
        dest.writeInt(title.isPresent() ? Optional.fromNullable(title.get().getResId()).or(-1) : -1);
        dest.writeString(title.isPresent() ? Optional.fromNullable(title.get().getValue()).or("") : "");
    }
    //endregion
}
