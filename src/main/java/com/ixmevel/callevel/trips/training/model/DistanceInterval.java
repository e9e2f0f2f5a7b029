/*
 * Represents a workout interval measured by distance, with an optional target pace or pace range.
 * The constructors all end in the basic one, which sets the distance and its units, and then fill
 * in pace fields inherited from the parent class. The same distance feeds the display text, the
 * audio cue resource ids, the serialized form and a trigger that fires once the distance is
 * covered. Parcel writing and reading must list the fields in the same order.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.RecurringDistanceTrigger;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

public class DistanceInterval extends Interval_Old implements Parcelable {
    /**
     * The interval's distance; all conversions to other units start from this value.
     */
    private final Distance length;
    private final Distance.DistanceUnits units;
    /**
     * Created on first use in `getTrigger` and reused after that.
     */
    private RecurringDistanceTrigger trigger;

    public DistanceInterval(Distance length,
                            Distance.DistanceUnits units,
                            IntervalPace pace) {
        super(pace);

        this.length = length;
        this.units = units;
    }

    /**
     * A single target pace sets the pace kind to `PACE`.
     */
    public DistanceInterval(Distance length,
                            Distance.DistanceUnits distanceUnits,
                            double targetPace,
                            Time.TimeUnits timeUnits) {
        this(length,
                distanceUnits,
                targetPace,
                Optional.<String>absent(),
                timeUnits,
                Optional.<StringResource>absent(),
                IntervalPace.PACE);
    }

    /**
     * Both a slower and a faster pace set the pace kind to `PACE_RANGE`.
     */
    public DistanceInterval(Distance length,
                            Distance.DistanceUnits distanceUnits,
                            double slowerTargetPace,
                            double targetPace,
                            Time.TimeUnits timeUnits) {
        this(length,
                distanceUnits,
                slowerTargetPace,
                targetPace,
                Optional.<String>absent(),
                timeUnits,
                Optional.<StringResource>absent());
    }

    public DistanceInterval(Distance length,
                            Distance.DistanceUnits distanceUnits,
                            double targetPace,
                            Optional<String> targetPaceText,
                            Time.TimeUnits timeUnits,
                            Optional<StringResource> title) {
        this(length,
                distanceUnits,
                targetPace,
                targetPaceText,
                timeUnits,
                title,
                IntervalPace.PACE);
    }

    public DistanceInterval(Distance length,
                            Distance.DistanceUnits distanceUnits,
                            double slowerTargetPace,
                            double targetPace,
                            Optional<String> targetPaceText,
                            Time.TimeUnits timeUnits,
                            Optional<StringResource> title) {
        // Delegates with the faster pace as the target and then stores the slower bound.
        this(length,
                distanceUnits,
                targetPace,
                targetPaceText,
                timeUnits,
                title,
                IntervalPace.PACE_RANGE);
        this.slowerTargetPace = Optional.of(slowerTargetPace);
        this.distanceUnits = distanceUnits;
    }

    /**
     * The common end of the pace constructors; `targetPace`, `targetPaceText`, `timeUnits`,
     * `title` and `distanceUnits` are fields of the parent class.
     */
    private DistanceInterval(Distance length,
                            Distance.DistanceUnits distanceUnits,
                            double targetPace,
                            Optional<String> targetPaceText,
                            Time.TimeUnits timeUnits,
                            Optional<StringResource> title,
                            IntervalPace pace) {
        this(length, distanceUnits, pace);
        this.targetPace = Optional.of(targetPace);
        this.targetPaceText = targetPaceText;
        this.timeUnits = timeUnits;
        this.title = title;
        this.distanceUnits = distanceUnits;
    }

    /**
     * Reads the parent's state first, then the distance, then the units name, in the order
     * `writeToParcel` writes them.
     */
    public DistanceInterval(Parcel in) {
        super(in);
        length = in.readParcelable(Distance.class.getClassLoader());
        units = Distance.DistanceUnits.valueOf(in.readString());
    }

    public static final Parcelable.Creator<DistanceInterval> CREATOR = new Parcelable.Creator<DistanceInterval>() {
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
     * Converts the distance to kilometres or miles and asks the inherited `language` helper for
     * the spoken words. For example, 5000 m with kilometres gives a magnitude of 5 and the ids for
     * that amount in kilometres.
     */
    private void addDistanceCueResIds(ImmutableList.Builder<Integer> audioCueIdsBuilder, boolean isKilometers) {
        AudioCueUnit audioCueDistanceUnit;
        Distance.DistanceUnits distanceDistanceUnit;

        if (isKilometers) {
            audioCueDistanceUnit = AudioCueUnit.KILOMETER;
            distanceDistanceUnit = Distance.DistanceUnits.KILOMETERS;
        } else {
            audioCueDistanceUnit = AudioCueUnit.MILE;
            distanceDistanceUnit = Distance.DistanceUnits.MILES;
        }

        double distanceMagnitude = length.getDistanceMagnitude(distanceDistanceUnit);
        List<Integer> distanceResIds = language.generateResIdList(distanceMagnitude, audioCueDistanceUnit);

        audioCueIdsBuilder.addAll(distanceResIds);
    }

    /**
     * The alternate order speaks the distance first and then the old-style pace cues.
     */
    @Override
    protected List<Integer> getAlternateResIds(boolean prevIsPauseInterval,
                                               boolean spelledDistance,
                                               boolean isKilometers,
                                               boolean isPreferredMetric,
                                               Interval_Old.Header header) {
        final ImmutableList.Builder<Integer> audioCueIdsBuilder = ImmutableList.builder();

        addDistanceCueResIds(audioCueIdsBuilder, isKilometers);
        List<Integer> paceResIds = getOldStylePaceResIds(isKilometers);
        audioCueIdsBuilder.addAll(paceResIds);

        return audioCueIdsBuilder.build();
    }

    @Override
    public String getDescription() {
        return getDescription(context);
    }

    /**
     * Combines the distance text and the pace text with one space, using the stored metric and
     * speed-display preferences.
     */
    public String getDescription(Context context) {
        final boolean useMetric = PreferencesModule.statsSettings(context).isMetric();
        final boolean prefersSpeedDisplay = PreferencesModule.currentTrackingSettings(context).getPrefersSpeedDisplay();

        return String.format("%s %s", getTimeOrDistanceDescription(), getPaceUiString(useMetric, prefersSpeedDisplay, context));
    }

    @Override
    public Optional<Double> getDistanceDuration() {
        // The primitive `double` is boxed and so is never null, which means this value is always
        // present. It uses the parent's `getDistanceUnits()`, not this class's `units` field.
        return Optional.fromNullable(length.getDistanceMagnitude(getDistanceUnits()));
    }

    /**
     * The length in the units this interval was created with.
     */
    @Override
    public double getLength() {
        return length.getDistanceMagnitude(units);
    }

    public double getLength(Distance.DistanceUnits units) {
        return length.getDistanceMagnitude(units);
    }

    @Override
    protected List<Integer> getResIds(boolean prevIsPauseInterval,
                                      boolean spelledDistance,
                                      boolean isKilometers,
                                      boolean alwaysReadAdditionalCues,
                                      Interval_Old.Header header) {
        final ImmutableList.Builder<Integer> audioCueIdsBuilder = ImmutableList.builder();

        List<Integer> paceResIds = getPaceResIds(prevIsPauseInterval, spelledDistance, isKilometers, alwaysReadAdditionalCues, header);
        audioCueIdsBuilder.addAll(paceResIds);

        addDistanceCueResIds(audioCueIdsBuilder, isKilometers);

        return audioCueIdsBuilder.build();
    }

    @Override
    public Interval_Old.SplitUnits getSplitUnits() {
        return Interval_Old.SplitUnits.DISTANCE;
    }

    /**
     * Ignores `isMetric` and always returns metres, for example 400.0 for a 400 m interval.
     */
    @Override
    public double getTargetValue(boolean isMetric) {
        return getLength(Distance.DistanceUnits.METERS);
    }

    @Override
    public String getTimeOrDistanceDescription() {
        return getTimeOrDistanceDescription(context, true);
    }

    /**
     * Picks kilometres or miles from the user's `units` setting, where a missing setting means
     * miles. The `#` format rounds to a whole number, so 3.2 miles shows as "3". On an adaptive
     * race day the `0.#` format shows "3.2" instead.
     */
    private String getTimeOrDistanceDescription(Context context, boolean includeUnits) {
        UserSettings settings = UserSettingsFactory.getInstance(context);
        AdaptiveWorkoutPlanSettings planSettings = PreferencesModule.adaptiveWorkoutPlanSettings(context);
        boolean metric = settings.getBoolean("units", false);
        boolean isAdaptiveWorkout = planSettings.isAdaptiveWorkoutRaceDay();
        Distance.DistanceUnits units = metric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        Format distanceFormat = new DecimalFormat("#");

        if (isAdaptiveWorkout) {
            distanceFormat = new DecimalFormat("0.#");
        }

        return context.getString(R.string.rxWorkouts_distance,
                distanceFormat.format(length.getDistanceMagnitude(units)),
                units.getUiString(context));
    }

    /**
     * The first call's context is kept inside the trigger; later calls return the same trigger
     * whatever context they pass.
     */
    @Override
    public AbstractTrigger getTrigger(Context context) {
        if (trigger == null) {
            trigger = new DistanceIntervalTrigger(context, length);
        }

        return trigger;
    }

    @Override
    public Enum<Distance.DistanceUnits> getUnits() {
        return units;
    }

    @Override
    public String getValue() {
        return getValue(context);
    }

    /**
     * Formats the distance in the interval's own units, unlike `getValueString`, which uses the
     * preferred units.
     */
    public String getValue(Context context) {
        return length.toString(units, context);
    }

    @Override
    public String getValueString() {
        return getValueString(context, true);
    }

    private String getValueString(Context context, boolean displayInPreferredUnits) {
        // With `displayInPreferredUnits` true, the units come from the preference manager, not
        // from this interval.
        Distance.DistanceUnits distUnits = displayInPreferredUnits ? RKPreferenceManager.getInstance(context).getDistanceUnits() : units;
        return length.toString(distUnits, 2, 2, context);
    }

    /**
     * Without a target pace, the parent's format is used. With a pace, the fields are joined by
     * commas: length in metres, the metres units code, the pace kind, then one or two paces in
     * seconds per metre (slower first for a range). For example, 400 m gives "400.0,...".
     */
    @Override
    public String serialize() {
        String value;
        if (targetPace.isPresent()) {
            double rawTargetPace = targetPace.get();
            if (slowerTargetPace.isPresent()) {
                double slowerTargetPaceVal = slowerTargetPace.get();
                value = new StringBuilder()
                        .append(length.getDistanceMagnitude(Distance.DistanceUnits.METERS)).append(",")
                        .append(Distance.DistanceUnits.METERS.serialize()).append(",")
                        .append((pace != null ? pace : IntervalPace.PACE_RANGE).serialize()).append(",")
                        .append(PaceUtils.toSecondsPerMeter(slowerTargetPaceVal, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME)).append(",")
                        .append(PaceUtils.toSecondsPerMeter(rawTargetPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME))
                        .toString();
            } else {
                // When `pace` is null, the literal text "pace" is written as the pace kind.
                value = new StringBuilder()
                        .append(length.getDistanceMagnitude(Distance.DistanceUnits.METERS)).append(",")
                        .append(Distance.DistanceUnits.METERS.serialize()).append(",")
                        .append(pace != null ? pace.serialize() : "pace").append(",")
                        .append(PaceUtils.toSecondsPerMeter(rawTargetPace, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME))
                        .toString();
            }
        } else {
            value = super.serialize();
        }

        return value;
    }

    @Override
    protected String serializeUnits() {
        return units.serialize();
    }

    /**
     * Must stay in the same order as the `Parcel` constructor reads the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(length, flags);
        dest.writeString(units.name());
    }
}
