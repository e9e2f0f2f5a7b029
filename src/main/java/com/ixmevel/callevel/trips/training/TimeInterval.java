package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.audiocue.AudioCueUnit;
import com.ixmevel.callevel.trips.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * This class represents an interval of a given length, specified in time.
 */
public class TimeInterval extends Interval {

    /**
     * Output is "minutes,unitToken,paceToken,pace[,pace]". The length is always written in
     * minutes, whatever `units` holds. Paces are converted from default units to seconds per
     * meter. With no target pace, the base class format is used.
     */
    @Override
    public String serialize() {
        String s;

        if (targetPace.isPresent()) {
            Double paceSecondsPerDInDefaultUnits = targetPace.get();

            if (slowerTargetPace.isPresent()) {
                // range
                Double slowPaceInDefaultUnits = slowerTargetPace.get();

                // For a range, the slower pace is written before the faster one. Any reader must
                // take the fields in this order.
                s = length.getTimeMagnitude(Time.TimeUnits.MINUTES) + "," +
                    Time.TimeUnits.MINUTES.serialize() + "," +
                    IntervalPace.PACE_RANGE.serialize() + "," +
                    PaceUtils.toSecondsPerMeter(slowPaceInDefaultUnits, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME) +
                    "," + PaceUtils.toSecondsPerMeter(paceSecondsPerDInDefaultUnits, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            } else {
                // single pace
                s = length.getTimeMagnitude(Time.TimeUnits.MINUTES) + "," +
                    Time.TimeUnits.MINUTES.serialize() + "," +
                    IntervalPace.PACE.serialize() + "," +
                    PaceUtils.toSecondsPerMeter(paceSecondsPerDInDefaultUnits, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            }
        } else {
            s = super.serialize();
        }

        return s;
    }

    public static final Parcelable.Creator<TimeInterval> CREATOR = new Parcelable.Creator<TimeInterval>() {
        @Override
        public TimeInterval createFromParcel(Parcel in) {
            return new TimeInterval(in);
        }

        @Override
        public TimeInterval[] newArray(int size) {
            return new TimeInterval[size];
        }
    };

    private final Time length;

    private final Time.TimeUnits units;

    /**
     * Must read in exactly the order writeToParcel writes: base state, then length, then the units
     * enum name.
     */
    public TimeInterval(Parcel in) {
        super(in);
        length = in.readParcelable(Time.class.getClassLoader());
        // valueOf throws IllegalArgumentException for a name that is not a TimeUnits constant.
        // This pairs with units.name(), not units.serialize().
        units = Time.TimeUnits.valueOf(in.readString());
    }

    public TimeInterval(Time time, Time.TimeUnits units, double targetPaceInternalUnits, Distance.DistanceUnits paceDistanceUnits) {
        this(time, units, targetPaceInternalUnits, paceDistanceUnits, Optional.absent(), IntervalPace.PACE);
    }

    public TimeInterval(Time time, Time.TimeUnits units, double targetPaceInternalUnits, double slowTargetPaceInternalUnits,
                        Distance.DistanceUnits paceDistanceUnits) {
        this(time, units, targetPaceInternalUnits, slowTargetPaceInternalUnits, Optional.absent(), paceDistanceUnits,
             Optional.absent());
    }

    /**
     * targetPace holds the faster bound and slowerTargetPace the slower one, so serialize emits
     * them as PACE_RANGE.
     */
    public TimeInterval(Time time, Time.TimeUnits units, double targetPaceInternalUnits, double slowTargetPaceInternalUnits,
                        Optional<String> targetedPaceText, Distance.DistanceUnits paceDistanceUnits,
                        Optional<StringResource> title) {
        this(time, units, targetPaceInternalUnits, paceDistanceUnits, title, IntervalPace.PACE_RANGE);

        this.slowerTargetPace = Optional.of(slowTargetPaceInternalUnits);
        this.targetPaceText = targetedPaceText;
        this.timeUnits = units;
    }

    public TimeInterval(Time time, Time.TimeUnits units, double targetPaceInternalUnits, Optional<String> targetedPaceText, Distance.DistanceUnits paceDistanceUnits,
                        Optional<StringResource> title) {
        this(time, units, targetPaceInternalUnits, paceDistanceUnits, title, IntervalPace.PACE);

        this.targetPaceText = targetedPaceText;
    }

    /**
     * Shared path for all paced constructors; it always sets a target pace.
     */
    private TimeInterval(Time time, Time.TimeUnits units, double targetPaceInternalUnits, Distance.DistanceUnits paceDistanceUnits,
                         Optional<StringResource> title, IntervalPace type) {
        this(time, units, type);

        this.targetPace = Optional.of(targetPaceInternalUnits);
        this.distanceUnits = paceDistanceUnits;
        this.title = title;
        this.timeUnits = units;
    }

    /**
     * Leaves targetPace unset, so serialize falls back to the base format.
     */
    public TimeInterval(Time length, Time.TimeUnits units, IntervalPace type) {
        super(type);

        this.length = length;
        this.units = units;
    }

    /**
     * Speaks only the non-zero parts: 1h 0m 30s gives "1 hour, 30 seconds" and skips minutes.
     */
    private void addTimeCueResIds(ImmutableList.Builder<Integer> builder) {
        final PartitionedTime timeObj = length.asPartitionedTime();
        final long hours = timeObj.getHours();
        final long minutes = timeObj.getMinutes();
        final long seconds = timeObj.getSeconds();

        if (hours > 0) {
            builder.addAll(language.generateResIdList(hours, AudioCueUnit.HOUR));
        }

        if (minutes > 0) {
            builder.addAll(language.generateResIdList(minutes, AudioCueUnit.MINUTE));
        }

        // A zero-length interval still speaks "0 seconds", so the time cue is never empty.
        if (seconds > 0 || (minutes == 0 && hours == 0)) {
            builder.addAll(language.generateResIdList(seconds, AudioCueUnit.SECOND));
        }
    }

    /**
     * Time comes before pace here, the reverse of getResIds.
     */
    @Override
    protected List<Integer> getAlternateResIds(boolean pauseAndResume, boolean completionMessage, boolean includeTimedEverySplit,
                                               Header header) {

        ImmutableList.Builder<Integer> builder = ImmutableList.builder();

        addTimeCueResIds(builder);

        // pauseAndResume is ignored

        builder.addAll(getOldStylePaceResIds(includeTimedEverySplit));

        return builder.build();
    }


    @Override
    public String getDescription() {
        return getDescription(context);
    }

    public String getDescription(Context context) {
        // The pace text follows the user's metric or imperial preference.
        return String.format("%s %s", getTimeOrDistanceDescription(), getPaceUiString(RKPreferenceManager.getInstance(context).getMetricUnits(), context));
    }

    /**
     * Returns the length in the interval's own units; use getLength(units) for any other unit.
     */
    @Override
    public double getLength() {
        return length.getTimeMagnitude(units);
    }


    public double getLength(Time.TimeUnits units) {
        return length.getTimeMagnitude(units);
    }

    /**
     * Pace comes first, then time.
     */
    @Override
    protected synchronized List<Integer> getResIds(boolean pauseAndResume, boolean completionMessage, boolean includeTimedEverySplit, Header header) {
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();

        final List<Integer> paceResIds = getPaceResIds(pauseAndResume, completionMessage, includeTimedEverySplit, header);

        builder.addAll(paceResIds);

        addTimeCueResIds(builder);

        return builder.build();
    }

    @Override
    public SplitUnits getSplitUnits() {
        return SplitUnits.TIME;
    }

    @Override
    public Optional<Double> getTimeDuration() {
        return Optional.fromNullable(length.getTimeMagnitude(getTimeUnits()));
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return getTimeOrDistanceDescription(context);
    }

    private String getTimeOrDistanceDescription(Context context) {
        return length.toString();
    }

    private TimeIntervalTrigger trigger;

    /**
     * Built once and cached. Later calls reuse the first trigger even if they pass a different ctx
     * or logVerbose.
     */
    @Override
    public AbstractTrigger getTrigger(Context ctx, boolean logVerbose) {
        if (trigger == null) {
            trigger = new TimeIntervalTrigger(ctx, length, logVerbose);
        }
        return trigger;
    }

    @Override
    public Enum<Time.TimeUnits> getUnits() {
        return units;
    }

    @Override
    public String getValueString() {
        return length.toString();
    }

    @Override
    protected String serializeUnits() {
        return units.serialize();
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(length, flags);
        dest.writeString(units.name());
    }
}
