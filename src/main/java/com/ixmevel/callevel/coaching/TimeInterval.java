/*
 * Models a workout interval measured by elapsed time, with either one target pace or a
 * slower-to-faster pace range. It builds spoken-cue resource id lists that say the duration and
 * the pace, text descriptions, a comma-separated serialized form and a Parcel form. Every public
 * constructor chains down to the (length, units, pace) one, which hands the pace kind to the
 * superclass. The constructors above it then fill in the inherited target pace, units and title.
 * When the workout runs, getTrigger lazily creates one TimeIntervalTrigger that fires once the
 * full length has elapsed.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.util.PaceUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class TimeInterval extends Interval {

    public static final Parcelable.Creator<TimeInterval> CREATOR = new Parcelable.Creator<TimeInterval>() {
        @SuppressWarnings("unchecked")
        public TimeInterval createFromParcel(Parcel pc) {
            return new TimeInterval(pc);
        }

        public TimeInterval[] newArray(int size) {
            return new TimeInterval[size];
        }
    };
    private final Time length;
    private final Time.TimeUnits units;
    private TimeIntervalTrigger trigger;

    public TimeInterval(Time length, Time.TimeUnits units, double slowerPaceBound, double fasterPaceBound,
                        Distance.DistanceUnits distanceUnits) {
        // Delegates to the range constructor with no pace text and no title.
        this(length, units, slowerPaceBound, fasterPaceBound, Optional.absent(), distanceUnits, Optional.absent());
    }

    public TimeInterval(Time length, Time.TimeUnits units, double slowerPaceBound, double fasterPaceBound,
                        Optional<String> paceText, Distance.DistanceUnits distanceUnits, Optional<StringResource> title) {
        // The faster bound goes in as the single target pace, and the slower bound is stored
        // separately. A range interval therefore has both targetPace and slowerTargetPace present,
        // which is what serialize tests for.
        this(length, units, fasterPaceBound, distanceUnits, title, Pace.PACE_RANGE);
        this.slowerTargetPace = Optional.<Double>of(slowerPaceBound);
        this.targetPaceText = paceText;
        timeUnits = units;
    }

    public TimeInterval(Time length, Time.TimeUnits units, double timePace, Distance.DistanceUnits distanceUnits) {
        this(length, units, timePace, distanceUnits, Optional.absent(), Pace.PACE);
    }

    /**
     * Core constructor for intervals that have a pace. It first sets the length and units, then
     * fills the inherited target pace, distance units, title and time units.
     */
    private TimeInterval(Time length, Time.TimeUnits units, double timePace, Distance.DistanceUnits distanceUnits,
                         Optional<StringResource> title, Pace paceEnum) {
        this(length, units, paceEnum);
        targetPace = Optional.<Double>of(timePace);
        this.distanceUnits = distanceUnits;
        this.title = title;
        this.timeUnits = units;
    }

    public TimeInterval(Time length, Time.TimeUnits units, double timePace, Optional<String> paceText,
                        Distance.DistanceUnits distanceUnits, Optional<StringResource> title) {
        this(length, units, timePace, distanceUnits, title, Pace.PACE);
        targetPaceText = paceText;
    }

    public TimeInterval(final Time length, final Time.TimeUnits units, final Pace pace) {
        super(pace);
        this.length = length;
        this.units = units;
    }

    /**
     * Reads the superclass fields first, then the length, then the units name, in the same order
     * writeToParcel writes them. valueOf throws if the stored name is not a TimeUnits constant.
     */
    public TimeInterval(Parcel in) {
        super(in);
        length = in.readParcelable(Time.class.getClassLoader());
        units = Time.TimeUnits.valueOf(in.readString());
    }

    /**
     * Appends spoken words for each nonzero part of the length. For example, 1 h 0 min 30 s adds
     * hours and then seconds, with no minutes. A zero length still adds "0 seconds" through the
     * final branch, so the list is never empty.
     */
    private void addTimeCueResIds(final ImmutableList.Builder<Integer> cueResIdBuilder) {
        final PartitionedTime partitionedTime = length.asPartitionedTime();
        final long hours = partitionedTime.getHours();
        final long minutes = partitionedTime.getMinutes();
        final long seconds = partitionedTime.getSeconds();

        if (hours > 0) {
            cueResIdBuilder.addAll(language.generateResIdList(hours, AudioCueUnit.HOUR));
        }

        if (minutes > 0) {
            cueResIdBuilder.addAll(language.generateResIdList(minutes, AudioCueUnit.MINUTE));
        }

        //If seconds are non-zero or minutes and hours are zero
        //ie, if the time interval is non-zero then say it
        if ((seconds > 0) || ((minutes == 0) && (hours == 0))) {
            cueResIdBuilder.addAll(language.generateResIdList(seconds, AudioCueUnit.SECOND));
        }
    }

    /**
     * The text is the length's own string form and does not depend on the context passed in.
     */
    private String getTimeOrDistanceDescription(final Context context) {
        return length.toString();
    }

    /**
     * Puts the duration cues before the old-style pace cues, the reverse of the order getResIds
     * uses.
     */
    @Override
    protected List<Integer> getAlternateResIds(final boolean isFirstInterval, final boolean isLastInterval,
                                               final boolean isMetric, final Header header) {

        final ImmutableList.Builder<Integer> cueResIdBuilder = ImmutableList.builder();
        addTimeCueResIds(cueResIdBuilder);
        cueResIdBuilder.addAll(getOldStylePaceResIds(isMetric));
        return cueResIdBuilder.build();
    }

    @Override
    public String getDescription() {
        return getDescription(CalleVelApplication.getCallevelApplication());
    }

    /**
     * Joins the length text and the pace text with a space. The pace is shown in metric or
     * imperial units according to the user's preference.
     */
    public String getDescription(final Context context) {
        return String.format("%s %s", getTimeOrDistanceDescription(), getPaceUiString(RKPreferenceManager.getInstance(context).getMetricUnits()));
    }

    /**
     * Gives the magnitude in the interval's own units, so an interval built as 5 MINUTES returns
     * 5.0.
     */
    @Override
    public double getLength() {
        return length.getTimeMagnitude(units);
    }

    public double getLength(final Time.TimeUnits timeUnits) {
        return length.getTimeMagnitude(timeUnits);
    }

    @Override
    protected synchronized List<Integer> getResIds(final boolean isFirstInterval, final boolean isLastInterval, final boolean isMetric, final Header header) {
        final ImmutableList.Builder<Integer> cueResIdBuilder = ImmutableList.builder();

        cueResIdBuilder.addAll(getPaceResIds(isFirstInterval, isLastInterval, isMetric, header));
        addTimeCueResIds(cueResIdBuilder);
        return cueResIdBuilder.build();
    }

    @Override
    public SplitUnits getSplitUnits() {
        return SplitUnits.TIME;
    }

    @Override
    public Optional<Double> getTimeDuration() {
        // The magnitude is taken in the inherited getTimeUnits() rather than the units field. The
        // boxed double is never null, so the Optional is always present.
        return Optional.fromNullable(length.getTimeMagnitude(getTimeUnits()));
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return getTimeOrDistanceDescription(CalleVelApplication.getCallevelApplication());
    }

    /**
     * The trigger is created once and cached. Later calls return the same instance, and the trip's
     * fun-cue flag is read only on the first call.
     */
    @Override
    public AbstractTrigger getTrigger(final Context context, final Trip currentTrip) {
        //As it's a sleep we just need one that starts one time
        if (trigger == null) {
            trigger = new TimeIntervalTrigger(context, length, currentTrip.isAllowFunCues());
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
    public String serialize() {
        // The length is always written in minutes, whatever units the interval was built with.
        // Paces are converted to seconds per meter. For a range the slower bound comes before the
        // faster one, giving length, minutes token, pace-range token, slower, faster. A single
        // pace gives four fields. With no target pace the superclass format is used.
        if (targetPace.isPresent()) {
            double targetPaceValue = targetPace.get();
            if (slowerTargetPace.isPresent()) {
                double slowerPaceBound = slowerTargetPace.get();
                return length.getTimeMagnitude(Time.TimeUnits.MINUTES)
                        + "," + Time.TimeUnits.MINUTES.serialize()
                        + "," + Pace.PACE_RANGE.serialize()
                        + "," + PaceUtils.toSecondsPerMeter(slowerPaceBound, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME)
                        + "," + PaceUtils.toSecondsPerMeter(targetPaceValue, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            } else {
                return length.getTimeMagnitude(Time.TimeUnits.MINUTES)
                        + "," + Time.TimeUnits.MINUTES.serialize()
                        + "," + Pace.PACE.serialize()
                        + "," + PaceUtils.toSecondsPerMeter(targetPaceValue, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            }
        } else {
            return super.serialize();
        }
    }

    @Override
    protected String serializeUnits() {
        return this.units.serialize();
    }

    /**
     * The write order must match the Parcel constructor's read order: superclass fields, then
     * length, then units name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(length, flags);
        dest.writeString(units.name());
    }
}
