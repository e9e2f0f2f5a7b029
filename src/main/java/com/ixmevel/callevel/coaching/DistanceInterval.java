/*
 * Models a workout interval that ends after a set distance, with an optional single target pace or
 * a pace range. The constructors chain into the three-argument form, and the pace-carrying ones
 * also fill the inherited target pace, pace text, time units, title and distance units. The length
 * is shown in the user's preferred units, serialized in meters with paces in seconds per meter,
 * and spoken as kilometers or miles. A DistanceIntervalTrigger is built on the first request and
 * cached, and the length and units are written to a Parcel after the base Interval fields.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.audiocue.trigger.DistanceTrigger;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.util.PaceUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class DistanceInterval extends Interval {

    private final Distance length;
    private final Distance.DistanceUnits units;
    /**
     * Holds the lazily created DistanceIntervalTrigger once getTrigger has run.
     */
    private DistanceTrigger trigger;

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double timePace, Time.TimeUnits timeUnits) {
        this(length, units, timePace, Optional.absent(), timeUnits, Optional.absent(), Pace.PACE);
    }

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double timePace, Optional<String> targetPaceText,
                            Time.TimeUnits timeUnits, Optional<StringResource> title) {
        this(length, units, timePace, targetPaceText, timeUnits, title, Pace.PACE);
    }

    private DistanceInterval(Distance length, Distance.DistanceUnits units, double timePace, Optional<String> targetPaceText,
                            Time.TimeUnits timeUnits, Optional<StringResource> title, final Pace pace) {
        // The target pace fields are assigned only after the base chain has run, so they overwrite
        // whatever the Interval constructor left.
        this(length, units, pace);
        this.targetPace = Optional.of(timePace);
        this.targetPaceText = targetPaceText;
        this.timeUnits = timeUnits;
        this.title = title;
        // Only this constructor and the range constructor assign the inherited distanceUnits; the
        // three-argument constructor does not.
        distanceUnits = units;
    }
   
    public DistanceInterval(Distance length, Distance.DistanceUnits units, final Pace pace) {
        super(pace);
        this.length = length;
        this.units = units;
    }

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double slowerPaceBound, double fasterPaceBound,
                            Optional<String> paceText, Time.TimeUnits timeUnits, Optional<StringResource> title) {
        // fasterPaceBound is passed as timePace, so targetPace holds the faster bound and
        // slowerTargetPace holds the slower one.
        this(length, units, fasterPaceBound, paceText, timeUnits, title, Pace.PACE_RANGE);
        this.slowerTargetPace = Optional.of(slowerPaceBound);
        distanceUnits = units;
    }

    public DistanceInterval(Distance length, Distance.DistanceUnits units, double slowerPaceBound, double fasterPaceBound,
                            Time.TimeUnits timeUnits) {
        this(length, units, slowerPaceBound, fasterPaceBound, Optional.absent(), timeUnits, Optional.absent());
    }

    @Override
    public Optional<Double> getDistanceDuration() {
        // Uses the inherited distance units, not the units field, so the result can differ from
        // getLength().
        return Optional.fromNullable(length.getDistanceMagnitude(getDistanceUnits()));
    }

    @Override
    public double getLength() {
        return length.getDistanceMagnitude(units);
    }
    
    public double getLength(Distance.DistanceUnits units) {
        return length.getDistanceMagnitude(units);
    }

    @Override
    public Enum<Distance.DistanceUnits> getUnits() {
        return units;
    }

    @Override
    public String getValueString() {
        return getValueString(CalleVelApplication.getCallevelApplication(), true);
    }
    
    private String getValueString(Context context, boolean useUserPreferences) {
        String valueString;
        Distance.DistanceUnits userUnits = useUserPreferences ? 
                RKPreferenceManager.getInstance(context).getDistanceUnits() : units; 
        valueString = length.toString(userUnits, context);
        
        return valueString;
    }

    @Override
    public String getTimeOrDistanceDescription() {
    	return getTimeOrDistanceDescription(CalleVelApplication.getCallevelApplication(), true);
    }
    
    private String getTimeOrDistanceDescription(Context context, boolean useUserPreferences) {
        String valueString;
        Distance.DistanceUnits userUnits = useUserPreferences ? 
                RKPreferenceManager.getInstance(context).getDistanceUnits() : units; 
        valueString = length.toString(userUnits, context);
    	
    	return valueString;
    }
    
    @Override
    public String serialize() {
    	
    	// Without a target pace, the base Interval format is used instead of the comma-separated
    	// forms below.
    	if (targetPace.isPresent()) {
    		
    		Double targetPaceValue = targetPace.get();
    		
    		if (slowerTargetPace.isPresent()) {
    			
    			Double slowerTargetPaceValue = slowerTargetPace.get();
    			
    			// Range format: length in meters, the meters token, the pace token, then the
    			// slower and the faster bound, each converted from the default pace units to
    			// seconds per meter. A null pace falls back to PACE_RANGE.
    			return String.valueOf(length.getDistanceMagnitude(Distance.DistanceUnits.METERS)) + "," + 
			                           Distance.DistanceUnits.METERS.serialize() + "," +
			                           (pace != null ? pace : Pace.PACE_RANGE).serialize() + "," + 
			                           PaceUtils.toSecondsPerMeter(slowerTargetPaceValue, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME) + "," + 
			                           PaceUtils.toSecondsPerMeter(targetPaceValue, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);    			
    		}
    		
    		// Single-pace format uses four fields and writes the literal "pace" when pace is null.
    		return String.valueOf(length.getDistanceMagnitude(Distance.DistanceUnits.METERS)) + "," + 
    				Distance.DistanceUnits.METERS.serialize() + "," + 
                    (pace != null ? pace.serialize() : "pace") + "," + 
    				PaceUtils.toSecondsPerMeter(targetPaceValue, DEFAULT_PACE_UNITS_DISTANCE, DEFAULT_PACE_UNITS_TIME);    		
    	}
    	
        return super.serialize();
    }

    @Override
    public SplitUnits getSplitUnits() {
        return SplitUnits.DISTANCE;
    }

    @Override
    protected String serializeUnits() {
        return units.serialize();
    }
    
    @Override
    public AbstractTrigger getTrigger(Context context, Trip currentTrip) {
        if(trigger == null) {
            // Cached after the first call, so the trip's fun-cue flag is read only once per
            // interval.
            trigger = new DistanceIntervalTrigger(context, length, currentTrip.isAllowFunCues());
        }

        return trigger;
    }

    @Override
    protected List<Integer> getResIds(boolean isFirstSplit, boolean isLastSplit, boolean useMetric, Header header) {
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        // Standard cue order is the pace cues followed by the distance cues.
        builder.addAll(getPaceResIds(isFirstSplit, isLastSplit, useMetric, header));
        addDistanceCueResIds(builder, useMetric);

        return builder.build();
    }

    @Override
    protected List<Integer> getAlternateResIds(boolean isFirstSplit, boolean isLastSplit, boolean useMetric, Header header) {
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        addDistanceCueResIds(builder, useMetric);
        // Alternate order is reversed: the distance cues come first, then the old-style pace cues.
        builder.addAll(getOldStylePaceResIds(useMetric));
        return builder.build();
    }

    private void addDistanceCueResIds(final ImmutableList.Builder<Integer> cueResIdBuilder, final boolean useMetric) {
        AudioCueUnit unit;
        Distance.DistanceUnits units;
        if (useMetric) {
            unit = AudioCueUnit.KILOMETER;
            units = Distance.DistanceUnits.KILOMETERS;
        } else {
            unit = AudioCueUnit.MILE;
            units = Distance.DistanceUnits.MILES;
        }

        // The length is converted to the spoken unit first. For example, a 1609.344 m interval
        // with useMetric false gives a magnitude of 1.0 in MILE units.
        cueResIdBuilder.addAll(language.generateResIdList(length.getDistanceMagnitude(units), unit));
    }

    @Override
    public String getDescription() {
        return getDescription(CalleVelApplication.getCallevelApplication());
    }

    public String getDescription(Context context) {
        // The distance part is formatted through the application context and the user's units,
        // while the metric flag for the pace text comes from the passed context.
        return String.format("%s %s",
            getTimeOrDistanceDescription(),
            getPaceUiString(RKPreferenceManager.getInstance(context).getMetricUnits())
        );
    }

    /*
     * Parcelable implementation
     */
    public DistanceInterval(Parcel in) {
        super(in);
        length = in.readParcelable(Distance.class.getClassLoader());
        // valueOf throws IllegalArgumentException if the parcelled name does not match a
        // DistanceUnits constant; the name is written by writeToParcel.
        units = Distance.DistanceUnits.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(length, flags);
        // The enum name is written rather than its serialized form, so that valueOf can read it
        // back.
        out.writeString(units.name());
    }

    public static final Parcelable.Creator<DistanceInterval> CREATOR
            = new Parcelable.Creator<DistanceInterval>() {
        public DistanceInterval createFromParcel(Parcel in) {
            return new DistanceInterval(in);
        }

        public DistanceInterval[] newArray(int size) {
            return new DistanceInterval[size];
        }
    };

}
