package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.audiocue.AudioCueUnit;
import com.ixmevel.callevel.trips.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.DistanceTrigger;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * An interval that ends after a fixed distance. It optionally carries a single target pace or a
 * slower/faster pace range.
 */
public class DistanceInterval extends Interval {

    /**
     * Represents this Interval's length.
     */
    private final Distance length;

    /**
     * The unit to display this lap's data in
     */
    private final Distance.DistanceUnits units;

    /**
     * Stores the trigger used to alert the user of this interval's information over
     * audible cues or UI presentation.
     */
    private DistanceTrigger trigger;

    /**
     * Creates the Parcelable.Creator instance for this class
     */
    public static final Parcelable.Creator<DistanceInterval> CREATOR = new Parcelable.Creator<DistanceInterval>() {
        /**
         * Creates the interval during parceling.
         * @param in the parcel holding the interval
         * @return the constructed interval
         */
        @Override
        public DistanceInterval createFromParcel(Parcel in) {
            return new DistanceInterval(in);
        }

        @Override
        public DistanceInterval[] newArray(int size) {
            return new DistanceInterval[size];
        }
    };

    /**
     * @param in the parcel containing this object's serialized data
     */
    public DistanceInterval(final Parcel in) {
        // The read order must match writeToParcel: Interval's fields, then the Distance, then the
        // units by enum name. valueOf throws if the name is unknown.
        super(in);

        ClassLoader classLoader = Distance.class.getClassLoader();
        this.length = in.readParcelable(classLoader);

        String unitName = in.readString();
        this.units = Distance.DistanceUnits.valueOf(unitName);
    }

    public DistanceInterval(Distance length,
                            Distance.DistanceUnits paceUnits,
                            double slowerPace,
                            double targetPace,
                            Time.TimeUnits timeUnits) {
        // Builds a pace-range interval with no voice cue text and no title.
        this(length, paceUnits, slowerPace, targetPace, Optional.absent(), timeUnits, Optional.absent());
    }

    /**
     * Creates an interval with a given distance and a target pace range.
     *
     * @param length            The distance property that represents this workout section's length
     * @param paceUnits         The distance units for the given paces and length.
     * @param slowerPace        The slower end of the target pace range
     * @param targetPace        The targetPace for this workout section
     * @param voiceAudioCueText The text for the voice cue at the beginning of the split
     * @param timeUnits         The unit to display simple time values in
     * @param name              a user readable name for the interval
     */
    public DistanceInterval(Distance length,
                            Distance.DistanceUnits paceUnits,
                            double slowerPace,
                            double targetPace,
                            Optional<String> voiceAudioCueText,
                            Time.TimeUnits timeUnits,
                            Optional<StringResource> name) {
        // Runs the shared constructor with PACE_RANGE first, then adds the slower end of the
        // range.
        this(length,
                paceUnits,
                targetPace,
                voiceAudioCueText,
                timeUnits,
                name,
                IntervalPace.PACE_RANGE);

        this.slowerTargetPace = Optional.of(slowerPace);
        this.distanceUnits = paceUnits;
    }

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double targetPace, Time.TimeUnits timeUnit) {
        // A single target pace uses IntervalPace.PACE, and this constructor sets no slower pace.
        this(length, units, targetPace, Optional.absent(), timeUnit, Optional.absent(), IntervalPace.PACE);
    }

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double targetPace, Optional<String> voiceAudioCueText, Time.TimeUnits timeUnit, Optional<StringResource> name) {
        this(length, units, targetPace, voiceAudioCueText, timeUnit, name, IntervalPace.PACE);
    }

    private DistanceInterval(Distance length,
                             Distance.DistanceUnits paceUnits,
                             double targetPace,
                             Optional<String> voiceAudioCueText,
                             Time.TimeUnits timeUnit,
                             Optional<StringResource> name,
                             IntervalPace intervalPace) {
        super(intervalPace);

        this.length = length;

        this.targetPace = Optional.of(targetPace);
        this.targetPaceText = voiceAudioCueText;
        this.timeUnits = timeUnit;
        this.title = name;
        this.distanceUnits = paceUnits;
        // The length's display units and the pace units are always the same value here.
        this.units = paceUnits;
    }

    /**
     * This constructor sets no target pace, voice text, time units or title.
     */
    public DistanceInterval(Distance length, Distance.DistanceUnits units, IntervalPace intervalPace) {
        super(intervalPace);

        this.length = length;
        this.units = units;
    }

    @Override
    public String getDescription() {
        return getDescription(context);
    }

    public String getDescription(Context context) {
        // The result is the distance text followed by the pace text. The units come from the
        // user's metric preference, not from this interval.
        return String.format("%s %s", getTimeOrDistanceDescription(), getPaceUiString(RKPreferenceManager.getInstance(context).getMetricUnits(), context));
    }

    @Override
    public Optional<Double> getDistanceDuration() {
        return Optional.fromNullable(length.getDistanceMagnitude(getDistanceUnits()));
    }

    @Override
    protected List<Integer> getResIds(final boolean completedWorkout, final boolean includeNoise, final boolean useMetricUnits, final Header header) {
        ImmutableList.Builder<Integer> resIds = ImmutableList.builder();

        // In the main cue the pace comes first and the distance second. The alternate cue reverses
        // this and uses the old-style pace cue.
        resIds.addAll(getPaceResIds(completedWorkout, includeNoise, useMetricUnits, header));
        addDistanceCueResIds(resIds, useMetricUnits);

        return resIds.build();
    }

    @Override
    protected List<Integer> getAlternateResIds(final boolean completedWorkout, final boolean includeNoise, final boolean useMetricUnits, final Header header) {
        ImmutableList.Builder<Integer> idList = ImmutableList.builder();
        addDistanceCueResIds(idList, useMetricUnits);
        idList.addAll(getOldStylePaceResIds(useMetricUnits));

        return idList.build();
    }

    private void addDistanceCueResIds(ImmutableList.Builder<Integer> idList, boolean useMetricUnits) {
        AudioCueUnit audioCueDistanceUnits;
        Distance.DistanceUnits distanceUnits;
        // The spoken distance follows the user's unit system, not this interval's units. For
        // example, a 5 km interval is spoken as about 3.11 miles when imperial units are chosen.
        if (useMetricUnits) {
            audioCueDistanceUnits = AudioCueUnit.KILOMETER;
            distanceUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            audioCueDistanceUnits = AudioCueUnit.MILE;
            distanceUnits = Distance.DistanceUnits.MILES;
        }

        double distanceMagnitude = length.getDistanceMagnitude(distanceUnits);
        idList.addAll(language.generateResIdList(distanceMagnitude, audioCueDistanceUnits));
    }

    @Override
    public double getLength() {
        // Returns the length in this interval's own units. The overload below takes any units.
        return length.getDistanceMagnitude(units);
    }

    public double getLength(Distance.DistanceUnits desiredUnit) {
        return length.getDistanceMagnitude((desiredUnit));
    }


    @Override
    public SplitUnits getSplitUnits() {
        return SplitUnits.DISTANCE;
    }

    @Override
    public AbstractTrigger getTrigger(final Context context, final boolean isMetric) {
        // Cached in this class's own trigger field and built only once, so later context and
        // isMetric values are ignored.
        if (trigger == null) {
            trigger = new DistanceIntervalTrigger(context, this.length, isMetric);
        }
        return trigger;
    }

    @Override
    public Enum<Distance.DistanceUnits> getUnits() {
        return units;
    }

    @Override
    protected String serializeUnits() {
        return units.serialize();
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return getTimeOrDistanceDescription(context, true);
    }

    private String getTimeOrDistanceDescription(Context context,
                                                       boolean useCurrentSystemUnits) {
        // When true, the length is shown in the user's preferred distance units. Otherwise it uses
        // this interval's units.
        return length.toString(useCurrentSystemUnits ? RKPreferenceManager.getInstance(context).getDistanceUnits() : units, context);
    }

    @Override
    public String getValueString() {
        return getValueString(context, true);
    }

    @Override
    public String serialize() {
        // The format is: length in meters, the meters unit token, the pace kind, then pace values
        // in seconds per meter. A range writes the slower pace before the target pace. Paces are
        // converted as if they were in DEFAULT_PACE_UNITS_DISTANCE and DEFAULT_PACE_UNITS_TIME.
        if (targetPace.isPresent()) {
            double pace = targetPace.get();
            if (slowerTargetPace.isPresent()) {
                double slowerPace = slowerTargetPace.get();

                return length.getDistanceMagnitude(Distance.DistanceUnits.METERS) + "," + Distance.DistanceUnits.METERS.serialize()
                        + "," + ((this.pace == null) ? IntervalPace.PACE_RANGE : this.pace).serialize()
                        + "," + PaceUtils.toSecondsPerMeter(slowerPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME)
                        + "," + PaceUtils.toSecondsPerMeter(pace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);
            } else {
                return length.getDistanceMagnitude(Distance.DistanceUnits.METERS) + "," + Distance.DistanceUnits.METERS.serialize()
                        + "," + ((this.pace == null) ? "pace" : this.pace.serialize())
                        + "," + PaceUtils.toSecondsPerMeter(pace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);

            }
        } else {
            // Without a target pace, Interval's serialization is used.
            return super.serialize();
        }
    }

    private String getValueString(Context context,
                                         boolean useCurrentSystemUnits) {
        return length.toString(useCurrentSystemUnits ? RKPreferenceManager.getInstance(context).getDistanceUnits() : units, context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // This writes in the same order the parcel constructor reads. The units are stored by enum
        // name.
        dest.writeParcelable(this.length, flags);
        dest.writeString(this.units.name());
    }
}
