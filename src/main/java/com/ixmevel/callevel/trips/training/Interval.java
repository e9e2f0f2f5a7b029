/*
 * Models one step of an interval workout as an audio cue. It holds the pace kind, optional numeric
 * target paces in seconds per meter, units and title, and turns them into lists of raw audio
 * resource ids to announce. Subclasses supply the length, the description, the resource ids and
 * the trigger that fires the cue. A caller runs start() for each step, which builds the main and
 * alternate cue lists, creates and binds the trigger once, and starts it; pause(), resume() and
 * shutdown() then act on that trigger. A static flag shared by all instances makes the workout
 * introduction play only once, and the nested Builder chooses a time or distance subclass
 * depending on which duration was set.
 */
package com.ixmevel.callevel.trips.training;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@SuppressLint("ParcelCreator")
public abstract class Interval extends AbstractAudioCue implements Parcelable, DisplayableInterval {
    /**
     * Default pace units for a new instance, seconds and meters, while the Builder starts from
     * MINUTES and KILOMETERS, so the two sets of defaults differ.
     */
    static final Time.TimeUnits DEFAULT_PACE_UNITS_TIME = Time.TimeUnits.SECONDS;
    static final Distance.DistanceUnits DEFAULT_PACE_UNITS_DISTANCE = Distance.DistanceUnits.METERS;
    /**
     * Warmup or cooldown section of the workout.
     */
    @SuppressWarnings("WeakerAccess")
    public enum Header {
        /**
         * NONE carries -1, so hasAudioCue() reports no cue for it and start() adds no header
         * sound.
         */
        NONE(-1),
        WARMUP(R.raw.warmup),
        COOLDOWN(R.raw.cooldown);

        private final int audioResId;

        Header(@SuppressWarnings("SameParameterValue") int audioResId) {
            this.audioResId = audioResId;
        }

        public int getAudioResId() {
            return this.audioResId;
        }

        /**
         * Both a null header and NONE give false; WARMUP and COOLDOWN give true as long as their
         * raw ids are non-negative.
         */
        public static boolean hasAudioCue(Header header) {
            return header != null && header.getAudioResId() >= 0;
        }
    }

    public enum SplitUnits {
        TIME,
        DISTANCE
    }

    /**
     * Created by start() on its first call after construction or after shutdown(). pause() and
     * resume() call it directly, so they need start() to have run first.
     */
    protected AbstractTrigger trigger;

    private static final int INTERVAL_ALERT_RES_ID = R.raw.alert;

    /**
     * Shared by every instance in the process. The first start() that sees false puts the
     * activity-started sound at the front and sets the flag, so later intervals skip the
     * introduction until setWorkoutIntroduced(false) is called.
     */
    private static boolean workoutIntroduced = false;

    /**
     * Replaced as a whole by each start(); it stays empty until then, so getAudioCues() returns an
     * empty list before the first start.
     */
    private List<Integer> audioCueResources = Collections.emptyList();

    private List<Integer> alternateAudioCueResources = Collections.emptyList();

    /**
     * True once a trigger has been created and bound. start() builds a trigger only while this is
     * false, and shutdown() acts only while it is true and then clears it.
     */
    private boolean initialized = false;

    final IntervalPace pace;

    /**
     * Absent means the pace kind carries no number. addPaceResIds() treats this as the faster end
     * of a PACE_RANGE and slowerTargetPace as the slower end.
     */
    Optional<Double> targetPace = Optional.absent();

    Optional<Double> slowerTargetPace = Optional.absent();

    Optional<String> targetPaceText = Optional.absent();

    Time.TimeUnits timeUnits = DEFAULT_PACE_UNITS_TIME;

    Distance.DistanceUnits distanceUnits = DEFAULT_PACE_UNITS_DISTANCE;

    Optional<StringResource> title = Optional.absent();

    Interval(IntervalPace pace) {
        // Passes the INTERRUPT and STASH_AND_RESUME policies to the audio cue base class.
        super(IntervalApplicationContextHolder.applicationContext,
                new AudioCueUriManager(IntervalApplicationContextHolder.applicationContext, false),
                AudioCueInterruptPolicy.INTERRUPT,
                AudioCueInterruptedPolicy.STASH_AND_RESUME);
        // A null pace is logged together with the user id and replaced by STEADY, so pace is never
        // null after this constructor.
        if (pace == null) {
            LogUtil.e("Interval", "Interval constructor pace was null for userId="
                    + RKPreferenceManager.getInstance(IntervalApplicationContextHolder.applicationContext).getUserId() + ". Defaulting to Pace.STEADY.");
            pace = IntervalPace.STEADY;
        }
        this.pace = pace;
    }

    Interval(Parcel in) {
        // Reads fields in exactly the order writeToParcel() writes them. Unlike the other
        // constructor, it passes no interrupt policies to the base class.
        super(IntervalApplicationContextHolder.applicationContext, new AudioCueUriManager(IntervalApplicationContextHolder.applicationContext, false));
        // valueOf throws if the stored name matches no constant.
        this.pace = IntervalPace.valueOf(in.readString());
        double targetPaceVal = in.readDouble();
        // -1 is the absent sentinel written by writeToParcel(), so any stored value of -1 or lower
        // reads back as absent. A stored 0.3 comes back as Optional.of(0.3).
        this.targetPace = targetPaceVal > -1 ? Optional.of(targetPaceVal) : Optional.absent();
        double slowerTargetPaceVal = in.readDouble();
        this.slowerTargetPace = slowerTargetPaceVal > -1 ? Optional.of(slowerTargetPaceVal) : Optional.absent();
        this.timeUnits = (Time.TimeUnits) in.readSerializable();
        this.distanceUnits = (Distance.DistanceUnits) in.readSerializable();
        int titleResId = in.readInt();
        if (titleResId > -1) {
            this.title = Optional.of(new StringResource(titleResId));
        }
        // Both title forms are read in turn. A non-empty text value overrides a resource id read
        // just before it, so a title that has both ends up in its text form.
        String titleValue = in.readString();
        if (!TextUtils.isEmpty(titleValue)) {
            this.title = Optional.of(new StringResource(titleValue));
        }
    }

    public static Interval.Builder builder() {
        return new Interval.Builder();
    }

    private static boolean isWorkoutIntroduced() {
        return workoutIntroduced;
    }

    @SuppressWarnings("SameParameterValue")
    static void setWorkoutIntroduced(boolean introduced) {
        Interval.workoutIntroduced = introduced;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the list of audio files necessary to describe the interval.
     *
     * @param isFirst True if this interval is the first in the workout.
     * @param isLast  True if this interval is the last in the workout.
     * @return The list of audio files necessary to describe the interval.
     */
    List<Integer> getAlternateResIds(boolean isFirst, boolean isLast, boolean metricPreferred, Header header) {
        // Defaults to the normal ids, so the alternate list that start() builds matches the main
        // one unless a subclass overrides this.
        return getResIds(isFirst, isLast, metricPreferred, header);
    }

    /**
     * Returns a list of URIs for alternate audio cues
     *
     * @return List<Uri></Uri>
     */
    @Override
    public List<Uri> getAlternativeAudioCues() {
        // Maps each raw resource id to a URI through the URI manager, keeping list order. The
        // result reflects the last start() call and is empty before it.
        return alternateAudioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource).collect(Collectors.toList());
    }

    /**
     * Returns a list of URIs for audio cues
     *
     * @return List<Uri></Uri>
     */
    @Override
    public List<Uri> getAudioCues() {
        return audioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource).collect(Collectors.toList());
    }

    public abstract String getDescription();

    @Override
    public Distance getDistance() {
        // Estimates the distance in kilometers. A set distance duration is converted directly.
        // Failing that, a time duration together with a target pace gives time divided by pace.
        // Otherwise the estimate is 0.
        Optional<Double> targetDistanceDuration = getDistanceDuration();
        Optional<Double> targetTimeDuration = getTimeDuration();
        Optional<Double> targetPace = getTargetPace();
        Optional<Double> slowerTargetPace = getSlowerTargetPace();
        double estimatedDistanceKilometers;
        if (targetDistanceDuration.isPresent()) {
            Distance targetDistance = new Distance(targetDistanceDuration.get(), getDistanceUnits());
            estimatedDistanceKilometers = targetDistance.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
        } else if (targetTimeDuration.isPresent() && targetPace.isPresent()) {
            double paceSecondsPerMeter;
            if (slowerTargetPace.isPresent()) {
                // A pace range uses the midpoint of its two ends; for example, 0.25 and 0.35 give
                // 0.30.
                paceSecondsPerMeter = (targetPace.get() + slowerTargetPace.get()) / 2;
            } else {
                paceSecondsPerMeter = targetPace.get();
            }
            // Converts seconds per meter into the interval's own time units per kilometer. The
            // division below treats the time duration as being in those same units, so the
            // quotient is kilometers.
            double paceSecondsPerKilometer = PaceUtils.fromSecondsPerMeter(paceSecondsPerMeter, Distance.DistanceUnits.KILOMETERS, getTimeUnits());
            estimatedDistanceKilometers = targetTimeDuration.get() / paceSecondsPerKilometer;
        } else {
            estimatedDistanceKilometers = 0.0;
        }
        return new Distance(estimatedDistanceKilometers, Distance.DistanceUnits.KILOMETERS);
    }

    @Override
    public Optional<Double> getDistanceDuration() {
        // The base class reports no distance duration, which makes getDistance() fall back to the
        // time-and-pace estimate unless a subclass overrides this.
        return Optional.absent();
    }

    @Override
    public Distance.DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    public abstract double getLength();

    List<Integer> getOldStylePaceResIds(boolean isMetric) {
        // Old style adds only the pace words. It drops connecting cues such as _for,
        // keep_a_pace_of and and, and it adds no first or last prefix.
        ImmutableList.Builder<Integer> audioResourceIds = ImmutableList.builder();
        addPaceResIds(audioResourceIds, isMetric, true);

        return audioResourceIds.build();
    }

    public IntervalPace getPace() {
        return pace;
    }

    public String getPaceDescription(boolean isMetricPreferred, Context context) {
        // Fills the description format with getPaceUiString(). That string is empty for PACE or
        // PACE_RANGE intervals that have no numbers.
        return context.getString(R.string.workouts_intervalPaceDescription, getPaceUiString(isMetricPreferred, context));
    }

    /**
     * Builds the list of audio files necessary to describe the interval.
     *
     * @param isFirst True if this interval is the first in the workout.
     * @param isLast  True if this interval is the last in the workout.
     * @return The list of audio files necessary to describe the interval.
     */
    List<Integer> getPaceResIds(boolean isFirst, boolean isLast, boolean isMetricPreferred, Header header) {
        ImmutableList.Builder<Integer> audioResourceIds = ImmutableList.builder();

        // Announce the pace ("First interval will be...", "and for the last interval..."
        // depending on what pace defines this kind of interval. The first or last prefix
        // is not needed if we're in the warmup or cooldown.
        if (header != Header.WARMUP && header != Header.COOLDOWN) {
            // Only STEADY, SLOW and FAST get a prefix. When an interval is both first and last,
            // the first-interval cue wins. PACE and PACE_RANGE never get a prefix.
            switch (getPace()) {
                case STEADY:
                case SLOW:
                case FAST:
                    if (isFirst) {
                        audioResourceIds.add(R.raw.first_interval);
                    } else if (isLast) {
                        audioResourceIds.add(R.raw.last_interval);
                    }
                    break;
            }
        }

        // New-style pace words follow the prefix, ending with the _for connector.
        addPaceResIds(audioResourceIds, isMetricPreferred, false);

        return audioResourceIds.build();
    }

    public String getPaceUiString(boolean isMetricPreferred, Context context) {

        switch (pace) {
            case SLOW:
            case FAST:
            case STEADY:
                return pace.getUiString(context);
            case PACE:
                // targetPace is in seconds per meter, so multiplying by 1000, or by 1609.344
                // meters per mile, gives seconds per unit. For example, 0.3 becomes 300 seconds
                // metric or about 482.8 seconds imperial before PartitionedTime formats it.
                if (targetPace.isPresent()) {
                    double secondsPerKilometer = targetPace.get() * (isMetricPreferred ? 1000.0 : 1609.344);
                    Time pace = new Time(secondsPerKilometer, Time.TimeUnits.SECONDS);
                    PartitionedTime partitionedTime = new PartitionedTime(pace);
                    return partitionedTime.toString();
                } else {
                    Log.w("Interval", "No numerical pace for pace=PACE. targetPace is absent.");
                    return "";
                }
            case PACE_RANGE:
                // Both ends must be present, and the faster one is printed first as "a - b". If
                // only one end is present, a warning is logged. The result is an empty string
                // whenever either end is missing.
                if (targetPace.isPresent() && slowerTargetPace.isPresent()) {
                    double targetPaceSecondsPerKilometer = targetPace.get() * (isMetricPreferred ? 1000.0 : 1609.344);
                    Time targetPaceTime = new Time(targetPaceSecondsPerKilometer, Time.TimeUnits.SECONDS);
                    String targetPaceString = new PartitionedTime(targetPaceTime).toString();
                    double slowerTargetPaceSecondsPerKilometer = slowerTargetPace.get() * (isMetricPreferred ? 1000.0 : 1609.344);
                    Time slowerTargetPaceTime = new Time(slowerTargetPaceSecondsPerKilometer, Time.TimeUnits.SECONDS);
                    String slowerTargetPaceString = new PartitionedTime(slowerTargetPaceTime).toString();
                    return String.format("%s - %s", targetPaceString, slowerTargetPaceString);
                } else if (targetPace.isPresent() || slowerTargetPace.isPresent()){
                    Log.w("Interval", "targetPace or slowerTargetPace is absent for pace=PACE_RANGE. targetPace=" + targetPace.orNull() + ", slowerTargetPace=" + slowerTargetPace.orNull());
                }
                return "";
            // All five current constants are handled above, so only a constant added later reaches
            // this branch.
            default:
                Log.w("Interval", "Invalid pace for Interval. pace=" + pace);
                return "";
        }
    }

    /**
     * Appends spoken pace ids to the builder the caller passes in. With oldStyle true, every
     * connecting cue is left out. STEADY, SLOW and FAST each add their own word and, in new style,
     * _for.
     */
    private void addPaceResIds(ImmutableList.Builder<Integer> audioResourceIds,
                               boolean isMetricPreferred, boolean oldStyle) {
        switch (getPace()) {
            case STEADY:
                audioResourceIds.add(R.raw.steady);

                if (!oldStyle) {
                    audioResourceIds.add(R.raw._for);
                }
                break;
            case SLOW:
                audioResourceIds.add(R.raw.slow);

                if (!oldStyle) {
                    audioResourceIds.add(R.raw._for);
                }
                break;
            case FAST:
                audioResourceIds.add(R.raw.fast);

                if (!oldStyle) {
                    audioResourceIds.add(R.raw._for);
                }
                break;
            case PACE:
                if (!oldStyle) {
                    audioResourceIds.add(R.raw.keep_a_pace_of);
                }

                // When the target pace is absent, the new style still adds keep_a_pace_of and _for
                // but speaks no number.
                Optional<Double> optionalTargetPace = getTargetPace();
                if (optionalTargetPace.isPresent()) {
                    double distanceUnits = isMetricPreferred ? 1000.0 : 1609.344;
                    // Rounds to whole seconds per kilometer or mile; for example, 0.2995 seconds
                    // per meter in metric gives round(299.5) = 300.
                    long paceSecondsPerUnit = Math.round(optionalTargetPace.get() * distanceUnits);
                    Time paceTime = new Time(paceSecondsPerUnit, Time.TimeUnits.SECONDS);
                    PartitionedTime partitionedTime = paceTime.asPartitionedTime();
                    // Hours are folded into the minute count, so the pace is always passed as
                    // minutes and seconds.
                    long totalMinutes = partitionedTime.getHours() * 60L + partitionedTime.getMinutes();

                    audioResourceIds.addAll(language.generateAbbreviatedPaceResIdList(
                            totalMinutes, partitionedTime.getSeconds(), isMetricPreferred));
                }

                if (!oldStyle) {
                    audioResourceIds.add(R.raw._for);
                }
                break;
            case PACE_RANGE:
                if (!oldStyle) {
                    audioResourceIds.add(R.raw.keep_your_pace_between);
                }

                Optional<Double> optionalFasterTargetPace = getTargetPace();
                Optional<Double> optionalSlowerTargetPace = getSlowerTargetPace();
                // If either end of the range is missing, no numbers are spoken, although the
                // new-style opening and _for still are.
                if (optionalFasterTargetPace.isPresent() && optionalSlowerTargetPace.isPresent()) {
                    double fasterTargetPace = optionalFasterTargetPace.get();
                    double slowerTargetPace = optionalSlowerTargetPace.get();
                    double distanceUnits = isMetricPreferred ? 1000.0 : 1609.344;
                    // The faster end is rounded and spoken first, then the and connector in new
                    // style, then the separately rounded slower end.
                    long fasterTargetPaceSecondsPerUnit = Math.round(fasterTargetPace * distanceUnits);
                    Time fastTargetPaceTime = new Time(fasterTargetPaceSecondsPerUnit, Time.TimeUnits.SECONDS);
                    PartitionedTime partitionedTime = fastTargetPaceTime.asPartitionedTime();
                    long totalMinutes = partitionedTime.getHours() * 60L + partitionedTime.getMinutes();

                    audioResourceIds.addAll(language.generateAbbreviatedPaceResIdList(
                            totalMinutes, partitionedTime.getSeconds(), isMetricPreferred));

                    if (!oldStyle) {
                        audioResourceIds.add(R.raw.and);
                    }
                    long slowerTargetPaceSecondsPerUnit = Math.round(slowerTargetPace * distanceUnits);
                    Time slowTargetPaceTime = new Time(slowerTargetPaceSecondsPerUnit, Time.TimeUnits.SECONDS);
                    PartitionedTime slowPartitionedTime = slowTargetPaceTime.asPartitionedTime();
                    long slowTotalMinutes = slowPartitionedTime.getHours() * 60L + slowPartitionedTime.getMinutes();

                    audioResourceIds.addAll(language.generateAbbreviatedPaceResIdList(
                            slowTotalMinutes, slowPartitionedTime.getSeconds(), isMetricPreferred));
                }

                if (!oldStyle) {
                    audioResourceIds.add(R.raw._for);
                }

                break;
        }
    }

    /**
     * Builds the list of audio files necessary to describe the interval.
     *
     * @param isFirst True if this interval is the first in the workout.
     * @param isLast  True if this interval is the last in the workout.
     * @return The list of audio files necessary to describe the interval.
     */
    abstract List<Integer> getResIds(boolean isFirst, boolean isLast, boolean metricPreferred, Header header);

    @Override
    public Optional<Double> getSlowerTargetPace() {
        return slowerTargetPace;
    }

    public abstract SplitUnits getSplitUnits();

    @Override
    public Optional<Double> getTargetPace() {
        return targetPace;
    }

    @Override
    public Optional<String> getTargetPaceText() {
        return targetPaceText;
    }

    @Override
    public Optional<Double> getTimeDuration() {
        // Absent by default, which makes getDistance() fall back to a zero estimate unless a
        // subclass overrides this.
        return Optional.absent();
    }

    public abstract String getTimeOrDistanceDescription();

    @Override
    public Time.TimeUnits getTimeUnits() {
        return timeUnits;
    }

    @Override
    public Optional<StringResource> getTitle() {
        return title;
    }

    /**
     * Get the AudioCueTrigger that will be triggered by this Interval.
     *
     * @param context  A Context used to access resources, etc.
     * @param isActive whether or not the trip is actively in progress (not paused or stopped)
     * @return The AudioCueTrigger that will be triggered by this Interval.
     */
    public abstract AbstractTrigger getTrigger(Context context, boolean isActive);

    public abstract Enum<?> getUnits();

    public abstract String getValueString();

    /**
     * Pauses the underlying trigger.
     */
    public void pause() {
        // Requires a prior start(); the trigger is null before that.
        trigger.pause();
    }

    /**
     * Resumes the underlying trigger.
     */
    public void resume() {
        trigger.resume();
    }

    /**
     * Converts the interval to a 'string' representation.
     *
     * @return A string representing this interval.
     */
    public String serialize() {
        // Joins length, units and pace with commas. For example, length 5.0 with pace STEADY gives
        // "5.0," + serializeUnits() + ",steady".
        return getLength() + "," + serializeUnits() + "," + this.pace.serialize();
    }

    abstract String serializeUnits();

    /**
     * Shut down the underlying trigger.
     */
    public void shutdown() {
        // A second call does nothing. After this, the next start() gets and binds a fresh trigger
        // from getTrigger().
        if (initialized) {
            trigger.shutdown();
            initialized = false;
        }
    }

    /**
     * Start the interval by enabling the trigger.
     *
     * @param context           A Context used to access resources, etc.
     * @param header            The header for the current workout section (warmup, interval, cooldown)
     * @param isActive          whether or not the trip is actively in progress (not paused or stopped)
     * @param isFirstInterval   True if this is the first interval in the workout.
     * @param isLastInterval    True if this is the last interval in the workout.
     * @param isMetricPreferred True if paces should be announced in metric units
     * @param tripStatsProvider the trip stats provider
     */
    public final void start(Context context, Header header, boolean isActive, boolean isFirstInterval, boolean isLastInterval, boolean isMetricPreferred, ActiveTripStatsProvider tripStatsProvider, WorkoutCueResourceProvider workoutCueResourceProvider) {
        // Generate the complete list of audio cues for this interval.
        ImmutableList.Builder<Integer> audioResourceList = ImmutableList.builder();
        // Two parallel lists are built: the main one for getAudioCues() and the alternate one for
        // getAlternativeAudioCues(). They differ only in what getAlternateResIds() returns and in
        // how the intro and outro cues are handled.
        ImmutableList.Builder<Integer> alternateAudioResourceList = ImmutableList.builder();

        // Introduce the activity before the first interval.
        if (!isWorkoutIntroduced()) {
            // Added before any other sound, so the introduction sits at the very front of the
            // first interval's lists.
            audioResourceList.add(R.raw.activity_started);
            alternateAudioResourceList.add(R.raw.activity_started);
            setWorkoutIntroduced(true);
        }

        // Add the interval alert sound; this will signal warmup or cooldown as well
        // as a normal interval
        audioResourceList.add(INTERVAL_ALERT_RES_ID);
        // The alert plays for every interval, including warmup and cooldown, and always comes
        // before the header and the description.
        alternateAudioResourceList.add(INTERVAL_ALERT_RES_ID);

        // Announced warmup or cooldown as necessary.
        if (Header.hasAudioCue(header)) {
            audioResourceList.add(header.getAudioResId());
            alternateAudioResourceList.add(header.getAudioResId());
        }
        // Add the description for this interval (first/last interval, warmup, etc..., based on pace etc...)
        audioResourceList.addAll(getResIds(isFirstInterval, isLastInterval, isMetricPreferred, header));
        // The order in both lists is introduction (once), alert, header sound, interval
        // description, then an optional intro or outro cue.
        alternateAudioResourceList.addAll(getAlternateResIds(isFirstInterval, isLastInterval, isMetricPreferred, header));

        // Intro / outro cues are only added when the current workout defines them
        WorkoutCueResource introCueResource = workoutCueResourceProvider.getIntroCue();
        WorkoutCueResource outroCueResource = workoutCueResourceProvider.getOutroCue();

        // The intro cue goes with the first interval, the outro cue with the last one
        if (isFirstInterval && introCueResource instanceof WorkoutCueResource.Present) {
            Integer introCueResId = ((WorkoutCueResource.Present) introCueResource).getCue();
            audioResourceList.add(R.raw.silent);
            audioResourceList.add(introCueResId);
            if (audioCueUriManager.getUriForLocalAudioCueResource(introCueResId) != null) {
                alternateAudioResourceList.add(R.raw.silent);
                alternateAudioResourceList.add(introCueResId);
            }
        } else if (isLastInterval && outroCueResource instanceof WorkoutCueResource.Present) {
            Integer outroCueResId = ((WorkoutCueResource.Present) outroCueResource).getCue();
            audioResourceList.add(R.raw.silent);
            audioResourceList.add(outroCueResId);
            if (audioCueUriManager.getUriForLocalAudioCueResource(outroCueResId) != null) {
                alternateAudioResourceList.add(R.raw.silent);
                alternateAudioResourceList.add(outroCueResId);
            }
        }

        // Both lists are replaced on every start(), so an interval that is restarted is announced
        // again with the new first, last and header values.
        audioCueResources = audioResourceList.build();
        alternateAudioCueResources = alternateAudioResourceList.build();

        // and announce it
        if (!initialized) {
            // The trigger is created and bound to this cue only once per initialization, but
            // trigger.start() runs on every call.
            trigger = getTrigger(context, isActive);
            trigger.bindAudioCue(this);
            initialized = true;
        }
        trigger.start(tripStatsProvider);
    }

    /**
     * The string representation of this interval is its description.
     *
     * @return The description of this interval.
     */
    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. Absent paces are written as -1, an
        // absent title id as -1 and an absent title text as "".
        dest.writeString(pace.name());
        dest.writeDouble(targetPace.or(-1.0D));
        dest.writeDouble(slowerTargetPace.or(-1.0D));
        dest.writeSerializable(timeUnits);
        dest.writeSerializable(distanceUnits);
        // Optional.fromNullable means a title with a null resId is written as -1, and a null value
        // is written as "".
        dest.writeInt(title.isPresent() ? (Optional.fromNullable(title.get().getResId()).or(-1)) : -1);
        dest.writeString(title.isPresent() ? (Optional.fromNullable(title.get().getValue()).or("")) : "");
    }

    /**
     * Collects optional fields through chained setters; build() then picks the concrete subclass
     * and resets the builder for reuse.
     */
    public static class Builder implements DisplayableInterval.Builder {
        private Optional<Double> distanceDuration = Optional.absent();
        private Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.KILOMETERS;
        private Optional<StringResource> title = Optional.absent();
        private Optional<Double> targetPace = Optional.absent();
        private Optional<Double> slowerTargetPace = Optional.absent();
        private Optional<String> targetPaceText = Optional.absent();
        private Time.TimeUnits timeUnits = Time.TimeUnits.MINUTES;
        private Optional<Double> timeDuration = Optional.absent();

        @Override
        public Interval build() {
            // A target pace is required. A time duration takes precedence over a distance
            // duration, and a present slower pace selects the range constructor. Without a target
            // pace, or with neither duration, build() returns null.
            Interval interval = null;
            if (targetPace.isPresent()) {
                Double targetPaceVal = targetPace.get();
                if (timeDuration.isPresent()) {
                    Double timeDurationVal = timeDuration.get();
                    if (slowerTargetPace.isPresent()) {
                        Double slowerTargetPaceVal = slowerTargetPace.get();
                        interval = new TimeInterval(new Time(timeDurationVal, timeUnits), timeUnits, targetPaceVal, slowerTargetPaceVal, targetPaceText, distanceUnits, title);
                    } else {
                        interval = new TimeInterval(new Time(timeDurationVal, timeUnits), timeUnits, targetPaceVal, targetPaceText, distanceUnits, title);
                    }
                } else if (distanceDuration.isPresent()) {
                    Double curEntryDistanceVal = distanceDuration.get();
                    if (slowerTargetPace.isPresent()) {
                        Double slowerTargetPaceVal = slowerTargetPace.get();
                        interval = new DistanceInterval(new Distance(curEntryDistanceVal, distanceUnits), distanceUnits, slowerTargetPaceVal, targetPaceVal, targetPaceText, timeUnits, title);
                    } else {
                        interval = new DistanceInterval(new Distance(curEntryDistanceVal, distanceUnits), distanceUnits, targetPaceVal, targetPaceText, timeUnits, title);
                    }
                }
            }

            // before returning, reset the optional fields
            reset();
            return interval;
        }

        /**
         * Restores the builder's defaults. slowerTargetPace and timeUnits have no setter in this
         * class, so only from() can change them.
         */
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

        @Override
        public Interval.Builder distanceDuration(double length) {
            this.distanceDuration = Optional.of(length);
            return this;
        }

        @Override
        public Interval.Builder distanceUnits(Distance.DistanceUnits units) {
            this.distanceUnits = units;
            return this;
        }

        /**
         * Overwrites all eight fields from any DisplayableInterval, including absent ones, so
         * build() afterwards recreates an interval of the same shape.
         */
        public Interval.Builder from(DisplayableInterval interval) {
            title = interval.getTitle();
            targetPace = interval.getTargetPace();
            slowerTargetPace = interval.getSlowerTargetPace();
            targetPaceText = interval.getTargetPaceText();
            timeDuration = interval.getTimeDuration();
            distanceDuration = interval.getDistanceDuration();
            timeUnits = interval.getTimeUnits();
            distanceUnits = interval.getDistanceUnits();
            return this;
        }

        @Override
        public Interval.Builder targetPace(double targetPace) {
            this.targetPace = Optional.of(targetPace);
            return this;
        }

        public Interval.Builder targetPaceText(String targetPaceText) {
            this.targetPaceText = Optional.of(targetPaceText);
            return this;
        }

        @Override
        public Interval.Builder timeDuration(double length) {
            this.timeDuration = Optional.of(length);
            return this;
        }

        @Override
        public Interval.Builder title(StringResource title) {
            this.title = Optional.of(title);
            return this;
        }

    }
}
