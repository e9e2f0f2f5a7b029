/*
 * Models one workout interval as a playable audio cue, Parcelable and DisplayableInterval, with
 * concrete subclasses supplying the length, units, trigger and cue ids. The constructors take a
 * context, URI manager and settings from installed test doubles, or otherwise from the application
 * context. start picks spoken TTS URIs or recorded resource ids, depending on the selected voice.
 * It then creates and binds a trigger once and starts it; getAudioCues later turns the stored ids
 * into URIs, and shutdown releases the trigger. A static flag shared by every instance makes the
 * workout introduction play only before the first interval started. The nested Builder picks a
 * TimeInterval or DistanceInterval from whichever duration was set.
 */
package com.ixmevel.callevel.trips.training.model;

import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.tts.interval.TtsIntervalAudioCueBuilder;
import com.ixmevel.callevel.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.trips.training.WorkoutCueResource;
import com.ixmevel.callevel.trips.training.WorkoutCueResourceProvider;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An abstract representation of a training workout interval with an associated intensity level for
 * use in audio announcements of interval transitions.
 */
public abstract class Interval_Old extends AbstractAudioCue implements Parcelable, DisplayableInterval {

    private static final String TAG = "Interval";
    /**
     * Sentinel written to a Parcel in place of a title resource id when the title has none; the
     * Parcel constructor treats any value above it as a real id.
     */
    private static final int TITLE_UNSET = -1;
    /**
     * Pace values are stored in seconds per meter, so multiplying by this gives seconds per
     * kilometer, e.g. 0.3 * 1000 = 300 s, a 5:00 pace.
     */
    private static final double METERS_PER_KM = 1000.0;
    /**
     * Multiplier that turns a seconds-per-meter pace into seconds per mile, e.g. 0.3 * 1609.344 =
     * 482.8 s.
     */
    private static final double METERS_PER_MILE = 1609.344;
    /* package */ static final String FIELD_SEPARATOR = ",";
    public static final Time.TimeUnits DEFAULT_PACE_UNITS_TIME = Time.TimeUnits.SECONDS;
    public static final Distance.DistanceUnits DEFAULT_PACE_UNITS_DISTANCE = Distance.DistanceUnits.METERS;
    private static final @RawRes int INTERVAL_ALERT_RES_ID = R.raw.alert;
    /**
     * Shared by all instances rather than kept per interval. It makes the introduction cue play
     * only for the first interval started after it was last cleared through
     * setWorkoutIntroduced(false).
     */
    private static boolean workoutIntroduced = false;

    final IntervalPace pace;
    /**
     * Faster end of the target pace in seconds per meter; in a range, slowerTargetPace holds the
     * other end.
     */
    Optional<Double> targetPace = Optional.absent();
    Optional<Double> slowerTargetPace = Optional.absent();
    Optional<String> targetPaceText = Optional.absent();
    Time.TimeUnits timeUnits = DEFAULT_PACE_UNITS_TIME;
    Distance.DistanceUnits distanceUnits = DEFAULT_PACE_UNITS_DISTANCE;
    Optional<StringResource> title = Optional.absent();
    /**
     * Recorded cue resource ids, rebuilt on each start when the TTS voice is not selected;
     * getAudioCues maps them to URIs.
     */
    private List<Integer> audioCueResources = Collections.emptyList();
    /**
     * Same as audioCueResources, except an intro or outro cue is kept only when the URI manager
     * can resolve it.
     */
    private List<Integer> alternateAudioCueResources = Collections.emptyList();
    /**
     * Filled instead of the resource lists when the TTS voice is selected; both getAudioCues and
     * getAlternativeAudioCues return it then.
     */
    private List<Uri> ttsAudioCueUris = Collections.emptyList();
    private boolean useTtsUris = false;
    /**
     * Set once start has created and bound a trigger; it keeps later starts reusing that trigger
     * until shutdown clears it.
     */
    private boolean initialized = false;
    /**
     * Assigned only inside start, so pause, resume and shutdown depend on start having run first.
     */
    protected AbstractTrigger trigger;
    private final AudioCueSettings audioCueSettings;
    /**
     * Test doubles that, when set, replace the real dependencies in both constructors; they stay
     * set until cleared.
     */
    @Nullable private static Context testContext;
    @Nullable private static AudioCueUriManager testAudioCueUriManager;
    @Nullable private static AudioCueSettings testAudioCueSettings;

    public enum SplitUnits {
        TIME,
        DISTANCE
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: pace name, faster and slower
     * pace, time units, distance units, title resource id, title text. Changing either side alone
     * misaligns every field after it.
     */
    Interval_Old(Parcel in) {
        // contextForConstruction is called again for each dependency; each call returns the same
        // installed test context or application context.
        super(contextForConstruction(), audioCueUriManagerForConstruction(contextForConstruction()));
        audioCueSettings = audioCueSettingsForConstruction(contextForConstruction());

        pace = IntervalPace.valueOf(in.readString());
        // A value of -1 marks an absent pace
        double fasterPace = in.readDouble();
        // Only -1 is ever written for an absent pace. A stored 0.3 is restored as present, and -1
        // as absent.
        targetPace = fasterPace > -1 ? Optional.of(fasterPace) : Optional.<Double>absent();
        double slowerPace = in.readDouble();
        slowerTargetPace = slowerPace > -1 ? Optional.of(slowerPace) : Optional.<Double>absent();
        timeUnits = (Time.TimeUnits) in.readSerializable();
        distanceUnits = (Distance.DistanceUnits) in.readSerializable();
        int titleResId = in.readInt();
        if (titleResId > TITLE_UNSET) {
            title = Optional.of(new StringResource(titleResId));
        }
        // Read after the resource id, so a non-empty text title replaces a title built from a
        // resource id.
        String titleValue = in.readString();
        if (!TextUtils.isEmpty(titleValue)) {
            title = Optional.of(new StringResource(titleValue));
        }
    }

    /**
     * Used by subclasses. It gives the cue the interrupt policy and stash-and-resume on
     * interruption, while the Parcel path keeps the base class defaults.
     */
    Interval_Old(IntervalPace pace) {
        super(contextForConstruction(), audioCueUriManagerForConstruction(contextForConstruction()),
                AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.STASH_AND_RESUME);
        audioCueSettings = audioCueSettingsForConstruction(contextForConstruction());

        // A null pace is logged with the user id and replaced by STEADY, so the pace field is
        // never null afterwards.
        if (pace == null) {
            LogUtil.e(TAG, "Interval constructor pace was null for userId="
                    + RKPreferenceManager.getInstance(context).getUserId() + ". Defaulting to Pace.STEADY.");
            pace = IntervalPace.STEADY;
        }
        this.pace = pace;
    }

    /**
     * Resets the static test dependencies back to their default state.
     * Visible only for testing. Do not use this method in non-test code.
     */
    @VisibleForTesting
    public static void clearAudioCueDependenciesForTesting() {
        testContext = null;
        testAudioCueSettings = null;
        testAudioCueUriManager = null;
    }

    /**
     * Used for testing only. Installs test doubles of the dependencies
     * used for audio cue construction.
     * Visible only for testing. Do not use this method in non-test code.
     */
    @VisibleForTesting
    public static void installAudioCueDependenciesForTesting(Context context, AudioCueSettings audioCueSettings, AudioCueUriManager audioCueUriManager) {
        testContext = context;
        testAudioCueSettings = audioCueSettings;
        testAudioCueUriManager = audioCueUriManager;
    }

    /**
     * Called in the constructor to help support testing by installing
     * test doubles for dependencies for construction.
     */
    @NonNull
    private static AudioCueSettings audioCueSettingsForConstruction(final Context context) {
        return testAudioCueSettings != null ? testAudioCueSettings : AudioCueSettings.newInstance(context);
    }

    /**
     * Called in the constructor to help support testing by installing
     * test doubles for dependencies for construction.
     */
    @NonNull
    private static AudioCueUriManager audioCueUriManagerForConstruction(final Context context) {
        return testAudioCueUriManager != null ? testAudioCueUriManager : new AudioCueUriManager(context, false);
    }

    /**
     * Called in the constructor to help support testing. Returns the installed
     * test context if there is one, otherwise the application context.
     */
    @NonNull
    private static Context contextForConstruction() {
        // First see if a test double is installed.
        if(testContext != null) {
            return testContext;
        }

        return IntervalApplicationContextHolder.applicationContext;
    }

    /* package */ static void setWorkoutIntroduced(final boolean introduced) {
        // Package-visible so a new workout can clear the flag and have its first interval
        // introduced again.
        workoutIntroduced = introduced;
    }

    private static boolean isWorkoutIntroduced() {
        return workoutIntroduced;
    }

    public IntervalPace getPace() {
        return pace;
    }

    public abstract SplitUnits getSplitUnits();

    @NonNull
    @Override
    public Optional<StringResource> getTitle() {
        return title;
    }

    /**
     * Base intervals have no duration; subclasses that carry one override this or
     * getDistanceDuration, and getDistance and the Builder's from depend on that.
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
    public Time.TimeUnits getTimeUnits() {
        return timeUnits;
    }

    @Override
    public Distance.DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    @Override
    public Optional<Double> getTargetPace() {
        return targetPace;
    }

    @Override
    public Optional<Double> getSlowerTargetPace() {
        return slowerTargetPace;
    }

    @Override
    public Optional<String> getTargetPaceText() {
        return targetPaceText;
    }

    // Return distance in kilometers for total workout summary breakdowns
    @Override
    public Distance getDistance() {
        //Treat distance and time intervals as distance:
        Optional<Double> distanceDuration = this.getDistanceDuration();
        Optional<Double> timeDuration = this.getTimeDuration();
        Optional<Double> targetPace = this.getTargetPace();
        Optional<Double> slowerTargetPace = this.getSlowerTargetPace();
        double estimatedDistance = 0;

        if (distanceDuration.isPresent()) {
            // Distance interval, so the distance duration is given by the user
            estimatedDistance = new Distance(distanceDuration.get(), this.getDistanceUnits()).getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
        } else if (timeDuration.isPresent() && targetPace.isPresent()) {
            // This is a time interval. Estimate that distance, given the time and the target pace.
            // For the slower pace, use the average of fast and slow
            double fasterPace = targetPace.get();
            // For a range, the midpoint is used: faster 0.3 and slower 0.4 s/m give 0.35. The
            // variable holds that midpoint, or the faster pace alone when there is no range.
            double slowerPace = slowerTargetPace.isPresent() ? (fasterPace + slowerTargetPace.get()) / 2 : fasterPace;
            // Converts the seconds-per-meter pace through PaceUtils into kilometers and the
            // interval's time units, so dividing the duration by it gives kilometers.
            double averagePace = PaceUtils.fromSecondsPerMeter(slowerPace, Distance.DistanceUnits.KILOMETERS, this.getTimeUnits());
            estimatedDistance = timeDuration.get() / averagePace;
        }
        return new Distance(estimatedDistance, Distance.DistanceUnits.KILOMETERS);
    }

    public String serialize() {
        // Produces length, units and pace joined by FIELD_SEPARATOR, with the last two taken from
        // the subclass's serializeUnits and the pace's own serialize.
        return getLength() + FIELD_SEPARATOR + serializeUnits() + FIELD_SEPARATOR + pace.serialize();
    }

    public abstract Enum<?> getUnits();
    public abstract String getValue();
    public abstract String getDescription();
    public abstract String getValueString();
    public abstract String getTimeOrDistanceDescription();

    public abstract double getLength();
    public abstract AbstractTrigger getTrigger(Context context);
    abstract String serializeUnits();

    @Override
    public Interval_Old.Builder getBuilder() {
        // Each call returns a new, empty Builder; nothing from this interval is copied into it.
        return new Interval_Old.Builder();
    }

    public static Interval_Old.Builder builder() {
        return new Interval_Old.Builder();
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public AudioCueType getType() {
        return AudioCueType.INTERVAL;
    }

    /**
     * The pace description, as a pace rather than a speed.
     */
    public String getPaceDescription(boolean useMetric, Context context) {
        return getPaceDescription(useMetric, false, context);
    }

    /**
     * FAST, SLOW and STEADY return fixed text. PACE and PACE_RANGE put the numeric string from
     * getPaceUiString into a per-km or per-mile pace template, or a km/h or mph template when
     * displaySpeed is set. Any other pace yields an empty string.
     */
    public String getPaceDescription(boolean useMetric, boolean displaySpeed, Context context) {
        switch (pace) {
            case FAST:
                return context.getString(R.string.workouts_intervalPaceDescriptio_fast);
            case SLOW:
                return context.getString(R.string.workouts_intervalPaceDescriptio_slow);
            case STEADY:
                return context.getString(R.string.workouts_intervalPaceDescriptio_steady);
            case PACE:
            case PACE_RANGE:
                String paceUiString = getPaceUiString(useMetric, displaySpeed, context);
                if (displaySpeed) {
                    if (useMetric) {
                        return context.getString(R.string.global_speedKmPerHr, paceUiString);
                    } else {
                        return context.getString(R.string.global_speedMiPerHr, paceUiString);
                    }
                } else {
                    if (useMetric) {
                        return context.getString(R.string.workouts_intervalPaceDescription_km, paceUiString);
                    } else {
                        return context.getString(R.string.workouts_intervalPaceDescription_mi, paceUiString);
                    }
                }
            default:
                return "";
        }
    }

    /**
     * Returns the numeric part of a pace description: a formatted per-km or per-mile time, or a
     * speed with two decimals. When a needed pace value is absent it returns an empty string.
     */
    public String getPaceUiString(boolean useMetric, boolean displaySpeed, Context context) {
        switch (pace) {
            case FAST:
            case SLOW:
            case STEADY:
                return pace.getUiString(context);
            case PACE:
                if (targetPace.isPresent()) {
                    double pace = targetPace.get();
                    double distanceValue = useMetric ? METERS_PER_KM : METERS_PER_MILE;
                    if (displaySpeed) {
                        double formattedSpeed = 0;
                        if (pace > 0) {
                            // A zero or negative pace leaves the speed at 0, so the result is 0.00
                            // and no division by zero happens.
                            formattedSpeed = 1 / pace;
                        }
                        // Converts meters per second to distance units per hour, e.g. 0.3 s/m
                        // gives 3.333 m/s, then 0.003333 km/s, then 12.00 km/h.
                        formattedSpeed /= distanceValue;
                        formattedSpeed *= 3600;
                        return String.format("%.2f", formattedSpeed);
                    } else {
                        // Seconds per unit distance, e.g. 0.3 s/m metric gives a 300 second time.
                        return new PartitionedTime(new Time(pace * distanceValue, Time.TimeUnits.SECONDS)).toString();
                    }
                } else {
                    LogUtil.w(TAG, "No numerical pace for pace=PACE. targetPace is absent.");
                    return "";
                }
            case PACE_RANGE:
                // Both ends are needed; if either is absent the range renders as an empty string.
                if (targetPace.isPresent() && slowerTargetPace.isPresent()) {
                    double pace = targetPace.get();
                    double slowerPace = slowerTargetPace.get();

                    double distanceValue = useMetric ? METERS_PER_KM : METERS_PER_MILE;
                    if (displaySpeed) {
                        // Convert to speed per hour
                        double slowerFormattedSpeed = 0;
                        if (slowerPace > 0) {
                            slowerFormattedSpeed = 1 / slowerPace;
                        }
                        slowerFormattedSpeed /= distanceValue;
                        slowerFormattedSpeed *= 3600;
                        double fasterFormattedSpeed = 0;
                        if (pace > 0) {
                            fasterFormattedSpeed = 1 / pace;
                        }
                        fasterFormattedSpeed /= distanceValue;
                        fasterFormattedSpeed *= 3600;
                        // Speed puts the slower end first, so paces of 0.3 and 0.4 s/m show as
                        // 9.00 - 12.00 km/h, lowest speed first.
                        return String.format("%.2f - %.2f", slowerFormattedSpeed, fasterFormattedSpeed);

                    } else {
                        // Time form puts the faster end first, e.g. 300 s then 400 s per km for
                        // the same paces.
                        return String.format("%s - %s",
                                new PartitionedTime(new Time(pace * distanceValue, Time.TimeUnits.SECONDS)),
                                new PartitionedTime(new Time(slowerPace * distanceValue, Time.TimeUnits.SECONDS))
                        );
                    }
                } else {
                    return "";
                }
            default:
                LogUtil.w(TAG, "Invalid pace for Interval. pace=" + pace);
                return "";
        }
    }

    /**
     * Subclasses return the interval-specific spoken cue ids; buildRecordedIntervalStartCues
     * places them after the alert and header cues.
     */
    abstract List<Integer> getResIds(final boolean isFirst, final boolean isLast, final boolean useMetric, final boolean isWorkoutMode, Header header);

    /**
     * Option to supply an alternative to getResIds(). By default the same thing as getResIds(),
     * but can be overridden to provide a set of audio cue resource ids for voices that don't have
     * certain Paces recorded.
     * @return a list of audio cue resource ids
     */
    List<Integer> getAlternateResIds(final boolean isFirst, final boolean isLast, final boolean useMetric, final boolean isWorkoutMode, Header header) {
        return getResIds(isFirst, isLast, useMetric, isWorkoutMode, header);
    }

    /**
     * A first or last interval label is added only for FAST, SLOW and STEADY intervals outside
     * warmup and cooldown. When both isFirst and isLast hold, only the first-interval cue is
     * added. The pace words from addPaceResIds follow.
     */
    List<Integer> getPaceResIds(final boolean isFirst, final boolean isLast, final boolean useMetric, final boolean isWorkoutMode, final Header header) {
        final ImmutableList.Builder<Integer> audioCueResourceIds = ImmutableList.builder();

        if (header != Header.WARMUP && header != Header.COOLDOWN) {
            switch (getPace()) {
                case FAST:
                case SLOW:
                case STEADY:
                    if (isFirst) {
                        audioCueResourceIds.add(R.raw.first_interval);
                    } else if (isLast) {
                        audioCueResourceIds.add(R.raw.last_interval);
                    }
                    break;
            }
        }

        addPaceResIds(audioCueResourceIds, useMetric, isWorkoutMode);

        return audioCueResourceIds.build();
    }

    /**
     * Returns the meters in one kilometer or one mile, matching the factor the pace strings use.
     */
    public double getTargetValue(final boolean useMetric) {
        return useMetric ? METERS_PER_KM : METERS_PER_MILE;
    }

    /**
     * Delegates to the trigger, which exists only after start.
     */
    public void pause() {
        this.trigger.pause();
    }

    public void resume() {
        this.trigger.resume();
    }

    public boolean isTimeInterval() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pace.name());
        // Absent paces are written as -1, the sentinel the Parcel constructor checks.
        dest.writeDouble(targetPace.or(-1d));
        dest.writeDouble(slowerTargetPace.or(-1d));
        dest.writeSerializable(timeUnits);
        dest.writeSerializable(distanceUnits);
        // Writes the title's resource id, or TITLE_UNSET when there is no title or the title has
        // no resource id.
        dest.writeInt(title.isPresent()? Optional.fromNullable(title.get().getResId()).or(TITLE_UNSET) : TITLE_UNSET);
        // A text title goes out as its value and anything else as an empty string, which the
        // Parcel constructor ignores.
        dest.writeString(title.isPresent() ? Optional.fromNullable(title.get().getValue()).or("") : "");
    }

    /**
     * Builds the start cues for this interval, either as TTS uris or as recorded
     * audio resources, and starts the interval's trigger.
     *
     * @param header Label to be used as a reference of the type of Interval is being described, i.e. warmup, cooldown
     * @param first  Is the first interval of the workout
     * @param last   Is the last interval of the workout
     * @param metric User prefers metric (as opposed to imperial)
     */
    public final void start(@NonNull final Context context,
                      @NonNull Header header,
                      final boolean first,
                      final boolean last,
                      final boolean metric,
                      final boolean forBreadcrumbs,
                      @NonNull final AudioCueTriggersActiveTripStats audioCueTriggersActiveTripStats,
                      @NonNull WorkoutCueResourceProvider workoutCueResourceProvider,
                      final TtsIntervalAudioCueBuilder ttsIntervalAudioCueBuilder) {

        // The voice setting is checked on every start, so each start rebuilds the cue list in
        // whichever form matches the current setting.
        if(audioCueSettings.isTtsSystemAudioCueVoiceSelected()) {
            useTtsUris = true;
            // The builder is told whether to include the introduction; the shared flag is then set
            // so later intervals skip it.
            boolean playWorkoutIntroduction = !isWorkoutIntroduced();
            ttsAudioCueUris = ttsIntervalAudioCueBuilder.buildIntervalStartUris(this, header, first, last,metric, playWorkoutIntroduction);

            if(playWorkoutIntroduction) {
                setWorkoutIntroduced(true);
            }
        } else {
            useTtsUris = false;
            // forBreadcrumbs fills the isWorkoutMode argument of the resource id methods, so it
            // decides whether framing words such as "for" are left out.
            buildRecordedIntervalStartCues(header, first, last, metric, forBreadcrumbs, workoutCueResourceProvider);
        }

        // The trigger is created and bound only on the first start after construction or shutdown;
        // later starts restart the same trigger.
        if (!initialized) {
            trigger = getTrigger(context);
            trigger.bindAudioCue(this);
            initialized = true;
        }
        trigger.start(audioCueTriggersActiveTripStats);
    }

    @NonNull
    @Override
    public List<Uri> getAudioCues() {
        // Resource ids are mapped to URIs on each call, so this returns a new list each time in
        // recorded mode.
        return useTtsUris ? ttsAudioCueUris : audioCueResources.stream()
                .map(audioCueUriManager::getUriForLocalAudioCueResource).collect(Collectors.toList());
    }

    @NonNull
    @Override
    public List<Uri> getAlternativeAudioCues() {
        // In TTS mode there is no separate alternate list, so the primary URIs are returned.
        return useTtsUris ? ttsAudioCueUris : alternateAudioCueResources.stream()
                .map(audioCueUriManager::getUriForLocalAudioCueResource)
                .collect(Collectors.toList());
    }

    /**
     * Builds the recorded cue sequence. For the first interval with a warmup header and an
     * unplayed introduction, it is: activity started, alert, warmup, getResIds output, silent,
     * intro. The alternate list follows the same order but uses getAlternateResIds.
     */
    private void buildRecordedIntervalStartCues(@NonNull Header header,
                                          final boolean first,
                                          final boolean last,
                                          final boolean metric,
                                          final boolean forBreadcrumbs,
                                          @NonNull WorkoutCueResourceProvider workoutCueResourceProvider) {

        final ImmutableList.Builder<Integer> audioCueResourceIdsBuilder = ImmutableList.builder();
        final ImmutableList.Builder<Integer> alternateAudioCueResourceIdsBuilder = ImmutableList.builder();


        // Uses the same shared flag as the TTS path, so the introduction plays once per workout in
        // either mode.
        if (isWorkoutIntroduced() == false) {
            audioCueResourceIdsBuilder.add(R.raw.activity_started);
            alternateAudioCueResourceIdsBuilder.add(R.raw.activity_started);
            setWorkoutIntroduced(true);
        }
        // The interval alert sound is applied to all interval types.
        audioCueResourceIdsBuilder.add(INTERVAL_ALERT_RES_ID);
        alternateAudioCueResourceIdsBuilder.add(INTERVAL_ALERT_RES_ID);

        // NONE and null headers have no audio and are skipped here.
        if (Interval_Old.Header.hasAudioCue(header)) {
            audioCueResourceIdsBuilder.add(header.getAudioResId());
            alternateAudioCueResourceIdsBuilder.add(header.getAudioResId());
        }

        audioCueResourceIdsBuilder.addAll(getResIds(first, last, metric, forBreadcrumbs, header));

        alternateAudioCueResourceIdsBuilder.addAll(getAlternateResIds(first, last, metric, forBreadcrumbs, header));

        final WorkoutCueResource introCue = workoutCueResourceProvider.getIntroCue();
        final WorkoutCueResource outroCue = workoutCueResourceProvider.getOutroCue();

        // An intro goes only on the first interval and an outro only on the last. If an interval
        // is both, only the intro is queued.
        if (first && introCue instanceof WorkoutCueResource.Present) {
            final int introCueResId = ((WorkoutCueResource.Present) introCue).getCue();

            // Queue a silent cue before the intro cue.
            audioCueResourceIdsBuilder.add(R.raw.silent);
            audioCueResourceIdsBuilder.add(introCueResId);

            // The alternate list gets the intro only when the URI manager can resolve it; the
            // primary list always gets it.
            if (audioCueUriManager.getUriForLocalAudioCueResource(introCueResId) != null) {
                alternateAudioCueResourceIdsBuilder.add(R.raw.silent);
                alternateAudioCueResourceIdsBuilder.add(introCueResId);
            }

        } else if (last && outroCue instanceof WorkoutCueResource.Present) {
            final int outroCueResId = ((WorkoutCueResource.Present) outroCue).getCue();

            // Queue a silent cue before the outro cue.
            audioCueResourceIdsBuilder.add(R.raw.silent);
            audioCueResourceIdsBuilder.add(outroCueResId);

            if (audioCueUriManager.getUriForLocalAudioCueResource(outroCueResId) != null) {
                alternateAudioCueResourceIdsBuilder.add(R.raw.silent);
                alternateAudioCueResourceIdsBuilder.add(outroCueResId);
            }
        }

        this.audioCueResources = audioCueResourceIdsBuilder.build();
        this.alternateAudioCueResources = alternateAudioCueResourceIdsBuilder.build();
    }

    /**
     * Safe to call repeatedly; after it, the next start builds a new trigger.
     */
    public void shutdown() {
        if (initialized) {
            trigger.shutdown();
            initialized = false;
        }
    }

    /**
     * Optional spoken label played before the interval's own cues.
     */
    public enum Header {
        /**
         * -1 marks no audio; hasAudioCue depends on that being negative.
         */
        NONE(-1),
        WARMUP(R.raw.warmup),
        COOLDOWN(R.raw.cooldown);

        private final int audioResId;

        Header(final int audioResId) {
            this.audioResId = audioResId;
        }

        public int getAudioResId() {
            return audioResId;
        }

        /**
         * Null-safe, so callers may pass a missing header.
         */
        public static boolean hasAudioCue(@Nullable final Header header) {
            return header != null && header.audioResId >= 0;
        }
    }

    /**
     * Adds the audio resource ids describing this interval's pace. Outside of workout mode
     * the pace is framed with the "keep a pace of"/"keep your pace between" and "for" elements.
     */
    private void addPaceResIds(final ImmutableList.Builder<Integer> audioCueResourceIdsBuilder,
                               final boolean useMetric,
                               final boolean isWorkoutMode) {

        // FAST, SLOW and STEADY add a single word. PACE and PACE_RANGE speak the numeric pace in
        // minutes and seconds. The default branch covers STEADY and any other value with the
        // steady cue.
        switch (getPace()) {
            case FAST:
                audioCueResourceIdsBuilder.add(R.raw.fast);
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw._for);
                }
                break;
            case SLOW:
                audioCueResourceIdsBuilder.add(R.raw.slow);
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw._for);
                }
                break;
            case PACE:
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw.keep_a_pace_of);
                }
                Optional<Double> pace = getTargetPace();
                if (pace.isPresent()) {
                    final double distanceValue = useMetric ? METERS_PER_KM : METERS_PER_MILE;
                    // The pace is rounded to whole seconds per unit, e.g. 0.3 s/m imperial gives
                    // 482.8, rounded to 483, spoken as 8 minutes 3 seconds.
                    final long durationInSeconds = Math.round(pace.get() * distanceValue);
                    final PartitionedTime partitionedTime = new Time(durationInSeconds, Time.TimeUnits.SECONDS).asPartitionedTime();
                    // Hours are folded into minutes, so a 3900 second pace is spoken as 65 minutes
                    // 0 seconds, not as an hour.
                    final long minutes = partitionedTime.getHours() * 60L + partitionedTime.getMinutes();
                    final long seconds = partitionedTime.getSeconds();
                    audioCueResourceIdsBuilder.addAll(language.generateAbbreviatedPaceResIdList(minutes, seconds, useMetric));
                }
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw._for);
                }
                break;
            case PACE_RANGE:
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw.keep_your_pace_between);
                }
                // Only when both ends are present are the paces spoken, faster first and then
                // slower. Otherwise only the framing words, if any, are added.
                Optional<Double> faster = getTargetPace();
                Optional<Double> slower = getSlowerTargetPace();
                if (faster.isPresent() && slower.isPresent()) {
                    final double distanceValue = useMetric ? METERS_PER_KM : METERS_PER_MILE;
                    final long fasterDurationInSeconds = Math.round(faster.get() * distanceValue);
                    final PartitionedTime fasterPartitionedTime = new Time(fasterDurationInSeconds, Time.TimeUnits.SECONDS).asPartitionedTime();
                    final long fasterMinutes = fasterPartitionedTime.getHours() * 60L + fasterPartitionedTime.getMinutes();
                    final long fasterSeconds = fasterPartitionedTime.getSeconds();
                    audioCueResourceIdsBuilder.addAll(language.generateAbbreviatedPaceResIdList(fasterMinutes, fasterSeconds, useMetric));

                    if (!isWorkoutMode) {
                        // The joining word is dropped in workout mode along with the other framing
                        // words.
                        audioCueResourceIdsBuilder.add(R.raw.and);
                    }

                    final long slowerDurationInSeconds = Math.round(slower.get() * distanceValue);
                    final PartitionedTime slowerPartitionedTime = new Time(slowerDurationInSeconds, Time.TimeUnits.SECONDS).asPartitionedTime();
                    final long slowerMinutes = slowerPartitionedTime.getHours() * 60L + slowerPartitionedTime.getMinutes();
                    final long slowerSeconds = slowerPartitionedTime.getSeconds();
                    audioCueResourceIdsBuilder.addAll(language.generateAbbreviatedPaceResIdList(slowerMinutes, slowerSeconds, useMetric));
                }
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw._for);
                }
                break;
            default:
                audioCueResourceIdsBuilder.add(R.raw.steady);
                if (!isWorkoutMode) {
                    audioCueResourceIdsBuilder.add(R.raw._for);
                }
        }
    }

    /**
     * Passes workout mode as true, so the list holds only the pace words with no framing words.
     */
    List<Integer> getOldStylePaceResIds(final boolean useMetric) {
        ImmutableList.Builder<Integer> audioCueResourceIdsBuilder = ImmutableList.builder();
        addPaceResIds(audioCueResourceIdsBuilder, useMetric, true);
        return audioCueResourceIdsBuilder.build();
    }

    /**
     * Collects optional interval fields and creates a TimeInterval or DistanceInterval from them.
     * Its defaults are minutes and kilometers, unlike the interval's seconds and meters defaults.
     */
    public static class Builder implements DisplayableInterval.Builder {
        private Optional<StringResource> title = Optional.absent();
        private Optional<Double> targetPace = Optional.absent();
        private Optional<Double> slowerTargetPace = Optional.absent();
        private Optional<String> targetPaceText = Optional.absent();
        private Optional<Double> timeDuration = Optional.absent();
        private Optional<Double> distanceDuration = Optional.absent();

        private Time.TimeUnits timeUnits = Time.TimeUnits.MINUTES;
        private Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.KILOMETERS;

        /**
         * Restores every field to its default so the same builder can create another interval.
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
        public Interval_Old build() {
            Interval_Old interval = null;
            if(targetPace.isPresent()) {
                double targetPaceValue = targetPace.get();
                if(timeDuration.isPresent()) {
                    double timeDurationValue = timeDuration.get();
                    if(slowerTargetPace.isPresent()) {
                        // The range constructors take the slower pace before the faster one.
                        interval = new TimeInterval(
                                new Time(timeDurationValue, timeUnits),
                                timeUnits,
                                slowerTargetPace.get(),
                                targetPaceValue,
                                targetPaceText,
                                distanceUnits,
                                title
                        );
                    }
                    else {
                        interval = new TimeInterval(
                                new Time(timeDurationValue, timeUnits),
                                timeUnits,
                                targetPaceValue,
                                targetPaceText,
                                distanceUnits,
                                title
                        );
                    }
                }
                else if(distanceDuration.isPresent()) {
                    double distanceDurationValue = distanceDuration.get();
                    if(slowerTargetPace.isPresent()) {
                        interval = new DistanceInterval(
                                new Distance(distanceDurationValue, distanceUnits),
                                distanceUnits,
                                slowerTargetPace.get(),
                                targetPaceValue,
                                targetPaceText,
                                timeUnits,
                                title
                        );
                    }
                    else{
                        interval = new DistanceInterval(
                                new Distance(distanceDurationValue, distanceUnits),
                                distanceUnits,
                                targetPaceValue,
                                targetPaceText,
                                timeUnits,
                                title
                        );
                    }
                }
            }

            // Runs even when build returns null, so the fields set for a failed build are lost
            // too.
            reset();
            return interval;
        }

        @Override
        public Builder from(DisplayableInterval displayableInterval) {
            Builder builder = this;
            builder.title = displayableInterval.getTitle();
            builder.targetPace = displayableInterval.getTargetPace();
            builder.slowerTargetPace = displayableInterval.getSlowerTargetPace();
            builder.targetPaceText = displayableInterval.getTargetPaceText();
            builder.timeDuration = displayableInterval.getTimeDuration();
            builder.distanceDuration = displayableInterval.getDistanceDuration();
            builder.timeUnits = displayableInterval.getTimeUnits();
            builder.distanceUnits = displayableInterval.getDistanceUnits();
            return builder;
        }

        @Override
        public Builder title(StringResource title) {
            this.title = Optional.of(title);
            return this;
        }

        @Override
        public Builder targetPace(double targetPace) {
            this.targetPace = Optional.of(targetPace);
            return this;
        }

        @Override
        public Builder slowerTargetPace(double slowerTargetPace) {
            this.slowerTargetPace = Optional.of(slowerTargetPace);
            return this;
        }

        @Override
        public Builder targetPaceText(final String targetPaceText) {
            this.targetPaceText = Optional.of(targetPaceText);
            return this;
        }

        @Override
        public Builder timeDuration(double timeDuration) {
            this.timeDuration = Optional.of(timeDuration);
            return this;
        }

        @Override
        public Builder distanceDuration(double distanceDuration) {
            this.distanceDuration = Optional.of(distanceDuration);
            return this;
        }

        @Override
        public Builder timeUnits(Time.TimeUnits timeUnits) {
            this.timeUnits = timeUnits;
            return this;
        }

        @Override
        public Builder distanceUnits(Distance.DistanceUnits distanceUnits) {
            this.distanceUnits = distanceUnits;
            return this;
        }

    }
}
