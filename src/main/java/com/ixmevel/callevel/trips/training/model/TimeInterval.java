/*
 * Models a workout interval whose length is a span of time, with an optional single target pace or
 * a slow-to-fast pace range. It turns the interval into audio cue resource ids, display text, a
 * comma-separated serialized string and a Parcel. The pace-based constructors pass through the
 * private constructor, which sets the pace kind, target pace, units and title on inherited fields;
 * the range constructor then adds the slower bound. During a workout, getTrigger supplies one
 * TimeIntervalTrigger per interval, which waits until the length has elapsed.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class TimeInterval extends Interval_Old implements Parcelable {
    private final Time length;
    /**
     * Unit used by getLength(), getUnits() and serializeUnits; serialize with a target pace
     * ignores it and always writes minutes.
     */
    private final Time.TimeUnits units;
    /**
     * Created on the first getTrigger call and reused after that, so pause and resume state stays
     * with this interval.
     */
    private TimeIntervalTrigger trigger;

    public TimeInterval(Parcel in) {
        // Reads must follow the order used by writeToParcel: base fields first, then the length,
        // then the units name.
        super(in);
        length = in.readParcelable(Time.class.getClassLoader());
        units = Time.TimeUnits.valueOf(in.readString());
    }

    public TimeInterval(Time length, Time.TimeUnits units, double slowPace, double fastPace, Distance.DistanceUnits distanceUnits) {
        // Two-pace form: delegates to the range constructor with no pace text and no title.
        this(length, units, slowPace, fastPace, Optional.absent(), distanceUnits, Optional.absent());
    }

    public TimeInterval(Time length, Time.TimeUnits units, double targetPace, Distance.DistanceUnits distanceUnits) {
        // Single target pace with no title; the interval gets IntervalPace.PACE.
        this(length, units, IntervalPace.PACE, targetPace, distanceUnits, Optional.absent());
    }

    public TimeInterval(Time length, Time.TimeUnits units, IntervalPace pace) {
        super(pace);
        this.length = length;
        this.units = units;
    }

    public TimeInterval(Time length, Time.TimeUnits units, double targetPace, Optional<String> targetPaceText, Distance.DistanceUnits distanceUnits, Optional<StringResource> title) {
        this(length, units, IntervalPace.PACE, targetPace, distanceUnits, title);
        this.targetPaceText = targetPaceText;
    }

    public TimeInterval(Time length, Time.TimeUnits units, double slowPace, double fastPace, Optional<String> targetPaceText, Distance.DistanceUnits distanceUnits, Optional<StringResource> title) {
        // The faster pace becomes targetPace and slowPace becomes slowerTargetPace. serialize
        // relies on this pairing to write the slower value before the faster one.
        this(length, units, IntervalPace.PACE_RANGE, fastPace, distanceUnits, title);
        this.slowerTargetPace = Optional.of(slowPace);
        this.targetPaceText = targetPaceText;
        this.timeUnits = units;
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    private TimeInterval(Time length, Time.TimeUnits units, IntervalPace pace, double targetPace, Distance.DistanceUnits distanceUnits, Optional<StringResource> title) {
        this(length, units, pace);
        // Storing the pace as present is what switches serialize from the base format to the pace
        // format.
        this.targetPace = Optional.of(targetPace);
        this.distanceUnits = distanceUnits;
        this.title = title;
        this.timeUnits = units;

    }

    private void addTimeCueResIds(ImmutableList.Builder<Integer> builder) {
        final PartitionedTime time = length.asPartitionedTime();
        // The length is split into whole hour, minute and second parts; each part is spoken only
        // when it is nonzero.
        long hours = time.getHours(), minutes = time.getMinutes(), seconds = time.getSeconds();

        if (hours > 0) {
            builder.addAll(language.generateResIdList(hours, AudioCueUnit.HOUR));
        }

        if (minutes > 0) {
            builder.addAll(language.generateResIdList(minutes, AudioCueUnit.MINUTE));
        }

        // Seconds are also spoken when hours and minutes are both zero, so a zero-length interval
        // still gets a seconds cue. For 1 h 0 min 30 s the cues are hours then seconds; for 2 min
        // only minutes are spoken.
        if (seconds > 0 || (minutes == 0 && hours == 0)) {
            builder.addAll(language.generateResIdList(seconds, AudioCueUnit.SECOND));
        }
    }

    private String getTimeOrDistanceDescription(Context context) {
        return length.toString();
    }

    @Override
    protected List<Integer> getAlternateResIds(boolean speedOrPaceDistanceOptional, boolean headerResIds, boolean speedOrPaceResIds, boolean reverseSpeedOrPaceCueFormat, Header whichHeader) {
        final ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        // The alternate form speaks the time first and the old-style pace after it, the reverse of
        // the order in getResIds.
        addTimeCueResIds(builder);
        builder.addAll(getOldStylePaceResIds(speedOrPaceResIds));
        return builder.build();
    }

    @Override
    public String getDescription() {
        return getDescription(context);
    }

    @Override
    public double getLength() {
        // Reported in the units chosen at construction; the overload below converts to any
        // requested unit.
        return length.getTimeMagnitude(units);
    }

    public double getLength(Time.TimeUnits units) {
        return length.getTimeMagnitude(units);
    }

    @Override
    protected synchronized List<Integer> getResIds(boolean speedOrPaceDistanceOptional, boolean headerResIds, boolean alternateCues, boolean reverseSpeedOrPaceCueFormat, Header whichHeader) {
        final ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        // Pace cues come first and the duration follows them.
        builder.addAll(getPaceResIds(speedOrPaceDistanceOptional, headerResIds, alternateCues, reverseSpeedOrPaceCueFormat, whichHeader));
        addTimeCueResIds(builder);
        return builder.build();
    }

    @Override
    public SplitUnits getSplitUnits() {
        return SplitUnits.TIME;
    }

    @Override
    public double getTargetValue(boolean alternateFormat) {
        // Always seconds, regardless of the stored units.
        return getLength(Time.TimeUnits.SECONDS);
    }

    @Override
    public Optional<Double> getTimeDuration() {
        // Uses the inherited getTimeUnits() rather than the units field; the pace-based
        // constructors set both to the same value.
        return Optional.of(length.getTimeMagnitude(getTimeUnits()));
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return getTimeOrDistanceDescription(context);
    }

    @Override
    public AbstractTrigger getTrigger(Context context) {
        if (trigger == null) {
            // The context is only used on this first call; later calls return the cached trigger
            // whatever context they pass.
            trigger = new TimeIntervalTrigger(context, length);
        }
        return trigger;
    }

    @Override
    public Enum<Time.TimeUnits> getUnits() {
        return units;
    }

    @Override
    public String getValue() {
        return length.toString();
    }

    @Override
    public String getValueString() {
        return length.toString();
    }

    @Override
    public boolean isTimeInterval() {
        return true;
    }

    @Override
    public String serialize() {
        // With a target pace the output is: length in minutes, the minutes token, the pace token,
        // then the pace converted to seconds per meter from the default pace units. A range adds
        // the slower pace before the faster one, giving the shape
        // length,minutes,pace-range,slow,fast. Without a target pace the base class format is
        // used.
        if (targetPace.isPresent()) {
            Double targetPace = this.targetPace.get();
            if (slowerTargetPace.isPresent()) {
                Double slowerTargetPace = this.slowerTargetPace.get();
                return this.length.getTimeMagnitude(Time.TimeUnits.MINUTES) + "," + Time.TimeUnits.MINUTES.serialize() + "," + IntervalPace.PACE_RANGE.serialize() + "," + PaceUtils.toSecondsPerMeter(slowerTargetPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME) + "," + PaceUtils.toSecondsPerMeter(targetPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            }
            return this.length.getTimeMagnitude(Time.TimeUnits.MINUTES) + "," + Time.TimeUnits.MINUTES.serialize() + "," + IntervalPace.PACE.serialize() + "," + PaceUtils.toSecondsPerMeter(targetPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
        }
        return super.serialize();
    }

    @Override
    protected String serializeUnits() {
        return units.serialize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; units are written by enum name so that
        // valueOf can restore them.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(length, flags);
        dest.writeString(units.name());
    }

    public String getDescription(Context context){
        // Joins the length text and the pace label with one space. The pace label follows the
        // metric setting and whether speed display is preferred.
        return String.format("%s %s", getTimeOrDistanceDescription(), getPaceUiString(PreferencesModule.statsSettings(context).isMetric(), PreferencesModule.currentTrackingSettings(context).getPrefersSpeedDisplay(), context));
    }

    /**
     * Rebuilds an interval through the Parcel constructor.
     */
    public static final Parcelable.Creator<TimeInterval> CREATOR = new Parcelable.Creator<TimeInterval>() {

        @Override
        public TimeInterval[] newArray(int size) {
            return new TimeInterval[size];
        }

        @Override
        public TimeInterval createFromParcel(Parcel in) {
            return new TimeInterval(in);
        }
    };
}
