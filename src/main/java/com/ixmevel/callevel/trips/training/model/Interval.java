/*
 * Models one workout interval that both describes itself for display and acts as its own audio
 * cue. Subclasses supply the length, the trigger and their own spoken clip IDs. Each start builds
 * a primary and an alternate list of clip IDs, stores them, creates and binds the trigger on the
 * first call only, and then starts it. getAudioCues and getAlternativeAudioCues turn the stored
 * IDs into URIs when asked. Target paces are held as seconds per meter and converted to
 * per-kilometre or per-mile time for speech and display. Instances travel through a Parcel whose
 * field order the Parcel constructor and writeToParcel share, and are built from display data by
 * the nested Builder.
 */
package com.ixmevel.callevel.trips.training.model;

import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.measurement.Time.TimeUnits;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider;
import com.ixmevel.callevel.trips.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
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
 * Base class for workout intervals, each of which also acts as its own audio cue.
 */
@SuppressLint("ParcelCreator")
public abstract class Interval extends AbstractAudioCue implements Parcelable, DisplayableInterval {
    /**
     * Unit defaults for a newly built instance; the nested Builder starts from MINUTES and
     * KILOMETERS instead.
     */
    static final Time.TimeUnits DEFAULT_PACE_UNITS_TIME = Time.TimeUnits.SECONDS;
    static final Distance.DistanceUnits DEFAULT_PACE_UNITS_DISTANCE = Distance.DistanceUnits.METERS;

    private static final int INTERVAL_ALERT_RES_ID = R.raw.alert;
    /**
     * Static, so it is shared by every interval: after any interval's start runs, later intervals
     * skip the activity_started clip until setWorkoutIntroduced(false) is called.
     */
    private static boolean workoutIntroduced = false;
    /**
     * Stays null until the first start call creates it, so pause and resume depend on start having
     * run.
     */
    protected AbstractTrigger trigger;

    /**
     * Empty until start runs; each start call replaces it with a freshly built immutable list.
     */
    private List<Integer> audioCueResources = Collections.emptyList();
    private List<Integer> alternateAudioCueResources = Collections.emptyList();
    /**
     * Makes start create and bind the trigger only once; shutdown clears it so the next start
     * builds a new trigger.
     */
    private boolean initialized = false;

    final IntervalPace pace;
    /**
     * Held in seconds per meter, as the conversions below show: multiplying by 1000 or 1609.344
     * gives seconds per kilometre or per mile.
     */
    Optional<Double> targetPace = Optional.absent();
    Optional<Double> slowerTargetPace = Optional.absent();
    Optional<String> targetPaceText = Optional.absent();
    Time.TimeUnits timeUnits = DEFAULT_PACE_UNITS_TIME;
    Distance.DistanceUnits distanceUnits = DEFAULT_PACE_UNITS_DISTANCE;
    Optional<StringResource> title = Optional.absent();

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be made to the other.
     */
    Interval(final Parcel in) {
        super(
                IntervalApplicationContextHolder.applicationContext,
                new AudioCueUriManager(IntervalApplicationContextHolder.applicationContext, false)
        );

        pace = IntervalPace.valueOf(in.readString());

        final double targetPaceDouble = in.readDouble();
        // -1 is the sentinel written for an absent pace, so any stored value at or below -1 reads
        // back as absent.
        targetPace = targetPaceDouble > -1 ? Optional.of(targetPaceDouble) : Optional.absent();

        final double slowerTargetPaceDouble = in.readDouble();
        slowerTargetPace = slowerTargetPaceDouble > -1 ? Optional.of(slowerTargetPaceDouble) : Optional.absent();

        timeUnits = (Time.TimeUnits) in.readSerializable();
        distanceUnits = (Distance.DistanceUnits) in.readSerializable();

        final int titleResId = in.readInt();

        if (titleResId > -1) {
            this.title = Optional.of(new StringResource(titleResId));
        }

        // The text title is read after the resource ID and replaces it when non-empty, so a title
        // given as text takes precedence.
        final String titleValue = in.readString();

        if (!TextUtils.isEmpty(titleValue)) {
            this.title = Optional.of(new StringResource(titleValue));
        }
    }

    /**
     * Unlike the Parcel constructor, this one passes an interrupt policy and a stash-and-resume
     * policy to the audio cue base.
     */
    Interval(final IntervalPace pace) {
        super(IntervalApplicationContextHolder.applicationContext,
                new AudioCueUriManager(IntervalApplicationContextHolder.applicationContext, false),
                AudioCueInterruptPolicy.INTERRUPT,
                AudioCueInterruptedPolicy.STASH_AND_RESUME);

        // A null pace is logged with the user ID and replaced by STEADY, so pace is never null
        // after construction.
        if (pace == null) {
            final Context context = IntervalApplicationContextHolder.applicationContext;
            final String userId = RKPreferenceManager.getInstance(context).getUserId();
            LogUtil.e("Interval", "Interval constructor pace was null for userId=" + userId + ". Defaulting to Pace.STEADY.");
            this.pace = IntervalPace.STEADY;
        } else {
            this.pace = pace;
        }
    }

    abstract List<Integer> getResIds(boolean shouldUsePaceInterstitial, boolean isLast, boolean useNewStyleCues, Header header);

    /**
     * By default the alternate clips match the primary clips from getResIds.
     */
    List<Integer> getAlternateResIds(boolean shouldUsePaceInterstitial, boolean isLast, boolean useNewStyleCues, Header header) {
        // Derived classes can override this to use different resource IDs
        return getResIds(shouldUsePaceInterstitial, isLast, useNewStyleCues, header);
    }

    /**
     * Returns an optional 'first interval' or 'last interval' lead-in, then the pace clips ending
     * in the "for" clip, which the subclass presumably follows with the length.
     */
    List<Integer> getPaceResIds(final boolean shouldUsePaceInterstitial, boolean isLast, boolean useMetricCues, Header header) {
        final ImmutableList.Builder<Integer> resIds = ImmutableList.builder();

        // Only play the 'first interval', 'last interval' clips if this Interval isn't a warmup/cooldown.
        if (header != Header.WARMUP && header != Header.COOLDOWN) {
            switch (getPace()) {
                case STEADY:
                case SLOW:
                case FAST:
                    // The interstitial check comes first, so an interval that is both
                    // first-with-interstitial and last gets only the first_interval clip.
                    if (shouldUsePaceInterstitial) {
                        resIds.add(R.raw.first_interval);
                    } else if (isLast) {
                        resIds.add(R.raw.last_interval);
                    }

                    break;
                default:
                    break;
            }
        }

        addPaceResIds(resIds, useMetricCues, false);

        return resIds.build();
    }

    // Pace resource IDs without the lead-in phrase and the "for" clip
    List<Integer> getOldStylePaceResIds(boolean useMetricCues) {
        final ImmutableList.Builder<Integer> resIds = ImmutableList.builder();

        addPaceResIds(resIds, useMetricCues, true);

        return resIds.build();
    }

    /**
     * With omitFor true, it leaves out the lead-in phrases, the "and" between range paces and the
     * trailing "for", and keeps only the pace words and numbers.
     */
    private void addPaceResIds(ImmutableList.Builder<Integer> resIds, boolean useMetricCues, boolean omitFor) {
        switch (getPace()) {
            case STEADY:
                resIds.add(R.raw.steady);

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }

                break;
            case SLOW:
                resIds.add(R.raw.slow);

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }

                break;
            case FAST:
                resIds.add(R.raw.fast);

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }

                break;
            case PACE:
                if (!omitFor) {
                    resIds.add(R.raw.keep_a_pace_of);
                }

                Optional<Double> pace = getTargetPace();

                if (pace.isPresent()) {
                    double paceMeters = pace.get();
                    // Example: 0.3 s/m gives 300 s per km in metric, or 0.3 × 1609.344 = 482.8,
                    // rounded to 483 s per mile.
                    long paceSeconds = Math.round((useMetricCues) ? paceMeters * 1000.0 : paceMeters * 1609.344);
                    PartitionedTime paceAsPartitionedTime = new Time(paceSeconds, TimeUnits.SECONDS).asPartitionedTime();
                    // Hours are folded into minutes, so 3700 s (1 h 1 min 40 s) is spoken as 61
                    // minutes 40 seconds.
                    long minutes = paceAsPartitionedTime.getHours() * 60 + paceAsPartitionedTime.getMinutes();
                    long seconds = paceAsPartitionedTime.getSeconds();

                    resIds.addAll(language.generateAbbreviatedPaceResIdList(
                            minutes,
                            seconds,
                            useMetricCues
                    ));
                }

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }

                break;
            case PACE_RANGE:
                if (!omitFor) {
                    resIds.add(R.raw.keep_your_pace_between);
                }

                final Optional<Double> pace1 = getTargetPace();
                final Optional<Double> pace2 = getSlowerTargetPace();

                // Numbers are spoken only when both range ends are present; otherwise only the
                // lead-in and "for" clips remain.
                if (pace1.isPresent() && pace2.isPresent()) {
                    final double pace1Meters = pace1.get();
                    final long pace1Seconds = Math.round((useMetricCues) ? pace1Meters * 1000.0 : pace1Meters * 1609.344);
                    final PartitionedTime pace1AsPartitionedTime = new Time(pace1Seconds, TimeUnits.SECONDS).asPartitionedTime();
                    final long min1 = pace1AsPartitionedTime.getHours() * 60 + pace1AsPartitionedTime.getMinutes();
                    final long sec1 = pace1AsPartitionedTime.getSeconds();

                    resIds.addAll(language.generateAbbreviatedPaceResIdList(
                            min1,
                            sec1,
                            useMetricCues
                    ));

                    if (!omitFor) {
                        resIds.add(R.raw.and);
                    }

                    final double pace2Meters = pace2.get();
                    final long pace2Seconds = Math.round((useMetricCues) ? pace2Meters * 1000.0 : pace2Meters * 1609.344);
                    final PartitionedTime pace2AsPartitionedTime = new Time(pace2Seconds, TimeUnits.SECONDS).asPartitionedTime();
                    final long min2 = pace2AsPartitionedTime.getHours() * 60 + pace2AsPartitionedTime.getMinutes();
                    final long sec2 = pace2AsPartitionedTime.getSeconds();

                    resIds.addAll(language.generateAbbreviatedPaceResIdList(
                            min2,
                            sec2,
                            useMetricCues
                    ));
                }

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }

                break;
            // Any other pace value is spoken as steady.
            default:
                resIds.add(R.raw.steady);

                if (!omitFor) {
                    resIds.add(R.raw._for);
                }
        }
    }

    public enum SplitUnits {
        TIME, DISTANCE
    }

    public abstract SplitUnits getSplitUnits();

    @Override
    public int describeContents() {
        return 0;
    }

	public abstract String getValueString();

    public abstract String getDescription();

    public abstract String getTimeOrDistanceDescription();

    public abstract double getLength();

    abstract String serializeUnits();

    public abstract AbstractTrigger getTrigger(Context context, boolean useMetricCues);

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Write order is the contract the Parcel constructor reads back: pace name, two paces, two
        // unit enums, title resource ID, title text.
        out.writeString(pace.name());
        out.writeDouble(targetPace.or(-1.0));
        out.writeDouble(slowerTargetPace.or(-1.0));
        out.writeSerializable(timeUnits);
        out.writeSerializable(distanceUnits);
        // Absent values become the sentinels -1 and "", which the Parcel constructor turns back
        // into absent.
        out.writeInt(title.isPresent() ? Optional.fromNullable(title.get().getResId()).or(-1) : -1);
        out.writeString(title.isPresent() ? Optional.fromNullable(title.get().getValue()).or("") : "");
    }

    @Override
    public List<Uri> getAudioCues() {
        // IDs are mapped to URIs on every call; before start has run, the list is empty.
        return audioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource)
                .collect(Collectors.toList());
    }

    @Override
    public List<Uri> getAlternativeAudioCues() {
        return alternateAudioCueResources.stream().map(audioCueUriManager::getUriForLocalAudioCueResource)
                .collect(Collectors.toList());
    }

    /**
     * Does nothing if start never ran or shutdown already ran, so calling it twice is harmless.
     */
    public void shutdown() {
        if (initialized) {
            trigger.shutdown();
            initialized = false;
        }
    }

    /**
     * Clip order is the optional one-time activity_started clip, then the alert, then the header
     * clip, then the subclass clips, then an optional silent gap and intro or outro cue. The
     * trigger is created only on the first call but started on every call.
     */
    public final void start(Context context, Header header, boolean useMetricCues,
                            final boolean shouldUsePaceInterstitial, boolean isLast,
                            boolean useNewStyleCues,
                            ActiveTripStatsProvider activeTripStatsProvider,
                            WorkoutCueResourceProvider cueResourceProvider
    ) {
        ImmutableList.Builder<Integer> audioCuesBuilder = ImmutableList.builder();
        ImmutableList.Builder<Integer> alternateAudioCuesBuilder = ImmutableList.builder();

        if (!isWorkoutIntroduced()) {
            audioCuesBuilder.add(R.raw.activity_started);
            alternateAudioCuesBuilder.add(R.raw.activity_started);
            setWorkoutIntroduced(true);
        }


        audioCuesBuilder.add(INTERVAL_ALERT_RES_ID);
        alternateAudioCuesBuilder.add(INTERVAL_ALERT_RES_ID);

        // NONE carries -1, so only WARMUP and COOLDOWN add a header clip.
        if (Header.hasAudioCue(header)) {
            int headerId = header.getAudioResId();
            audioCuesBuilder.add(headerId);
            alternateAudioCuesBuilder.add(headerId);
        }

        audioCuesBuilder.addAll(getResIds(shouldUsePaceInterstitial, isLast, useNewStyleCues, header));
        alternateAudioCuesBuilder.addAll(getAlternateResIds(shouldUsePaceInterstitial, isLast, useNewStyleCues, header));

        WorkoutCueResource intro = cueResourceProvider.getIntroCue();
        WorkoutCueResource outro = cueResourceProvider.getOutroCue();
        // The intro cue takes precedence: an interval that is both first-with-interstitial and
        // last gets only the intro cue.
        if (shouldUsePaceInterstitial && intro instanceof WorkoutCueResource.Present) {
            Integer cueId = ((WorkoutCueResource.Present) intro).getCue();
            audioCuesBuilder.add(R.raw.silent);
            audioCuesBuilder.add(cueId);
            // The alternate list gets the cue only when it resolves to a local URI; the primary
            // list always gets it.
            if (audioCueUriManager.getUriForLocalAudioCueResource(cueId) != null) {
                alternateAudioCuesBuilder.add(R.raw.silent);
                alternateAudioCuesBuilder.add(cueId);
            }

        } else if (isLast && outro instanceof WorkoutCueResource.Present) {
            Integer cueId = ((WorkoutCueResource.Present) outro).getCue();
            audioCuesBuilder.add(R.raw.silent);
            audioCuesBuilder.add(cueId);
            if (audioCueUriManager.getUriForLocalAudioCueResource(cueId) != null) {
                alternateAudioCuesBuilder.add(R.raw.silent);
                alternateAudioCuesBuilder.add(cueId);
            }
        }

        audioCueResources = audioCuesBuilder.build();
        alternateAudioCueResources = alternateAudioCuesBuilder.build();

        // The trigger gets this interval bound to it as its cue, so firing the trigger plays the
        // lists built above.
        if (!initialized) {
            trigger = getTrigger(context, useMetricCues);
            trigger.bindAudioCue(this);
            initialized = true;
        }

        trigger.start(activeTripStatsProvider);
    }

    public IntervalPace getPace() {
        return pace;
    }

    @Override
    public Optional<String> getTargetPaceText() {
        return targetPaceText;
    }

    /**
     * Joins the length, serializeUnits and pace.serialize with commas, so the length prints as a
     * Java double such as 5.0.
     */
    public String serialize() {
        return getLength() + "," + serializeUnits() + "," + pace.serialize();
    }

    /**
     * Needs a prior start call; before that, trigger is null.
     */
    public void pause() {
        trigger.pause();
    }

    public void resume() {
        trigger.resume();
    }

    private static boolean isWorkoutIntroduced() {
        return workoutIntroduced;
    }

    /**
     * Package-visible so the introduction flag can be reset before a new workout replays
     * activity_started.
     */
    static void setWorkoutIntroduced(boolean newValue) {
        workoutIntroduced = newValue;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Turns seconds per meter into per-kilometre or per-mile time: 0.3 s/m in metric gives 300 s,
     * shown through PartitionedTime's toString.
     */
    public String getPaceUiString(boolean useMetricCues, Context context) {
        switch (pace) {
            case STEADY:
            case SLOW:
            case FAST:
                return pace.getUiString(context);
            case PACE_RANGE: {
                if (targetPace.isPresent() && slowerTargetPace.isPresent()) {
                    // This display path passes the unrounded double to Time, while the spoken path
                    // rounds to whole seconds first.
                    String minimumPace = new PartitionedTime(new Time(targetPace.get() * (useMetricCues ? 1000 : 1609.344), TimeUnits.SECONDS)).toString();
                    String maximumPace = new PartitionedTime(new Time(slowerTargetPace.get() * (useMetricCues ? 1000 : 1609.344), TimeUnits.SECONDS)).toString();

                    return String.format("%s - %s", minimumPace, maximumPace);
                } else if (targetPace.isPresent() || slowerTargetPace.isPresent()) {
                    LogUtil.w("Interval", "targetPace or slowerTargetPace is absent for pace=PACE_RANGE. targetPace=" + targetPace.orNull() + ", slowerTargetPace=" + slowerTargetPace.orNull());
                }

                return "";
            }
            case PACE: {
                if (targetPace.isPresent()) {
                    return new PartitionedTime(new Time(targetPace.get() * (useMetricCues ? 1000 : 1609.344), TimeUnits.SECONDS)).toString();
                } else {
                    LogUtil.w("Interval", "No numerical pace for pace=PACE. targetPace is absent.");
                    return "";
                }
            }
            default:
                LogUtil.w("Interval", "Invalid pace for Interval. pace=" + pace);

                return "";
        }
    }

    /**
     * Puts the pace text, which may be "", into the localized description format string.
     */
    public String getPaceDescription(boolean useMetricCues, Context context) {
        String paceString = getPaceUiString(useMetricCues, context);

        String paceDescription = context.getString(
                R.string.workouts_intervalPaceDescription,
                paceString
        );

        return paceDescription;
    }

    @Override
    public Optional<StringResource> getTitle() {
        return title;
    }

    @Override
    public Optional<Double> getTargetPace() {
        return targetPace;
    }

    @Override
    public Optional<Double> getSlowerTargetPace() {
        return slowerTargetPace;
    }

    /**
     * The base class has no durations, so getDistance returns 0 km unless a subclass overrides
     * these.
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
    public Distance getDistance() {
        final Optional<Double> distanceDuration = getDistanceDuration();
        final Optional<Double> timeDuration = getTimeDuration();
        final Optional<Double> targetPace = getTargetPace();
        final Optional<Double> slowerTargetPace = getSlowerTargetPace();

        double totalDistance = 0.0;

        if (distanceDuration.isPresent()) {
            // Distance-based intervals just convert their length to kilometres.
            totalDistance = new Distance(distanceDuration.get(), getDistanceUnits()).getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
        } else if (timeDuration.isPresent() && targetPace.isPresent()) {
            double paceToUse;

            if (slowerTargetPace.isPresent()) {
                // A range uses the midpoint: 0.3 and 0.36 s/m give 0.33 s/m.
                paceToUse = (targetPace.get() + slowerTargetPace.get()) / 2.0;
            } else {
                paceToUse = targetPace.get();
            }

            double secondsPerKilometer = PaceUtils.fromSecondsPerMeter(paceToUse, Distance.DistanceUnits.KILOMETERS, getTimeUnits());
            // The duration is divided by the time per kilometre, so a duration of 33 against a
            // pace of 5.5 per kilometre in the same time units gives 6 km.
            totalDistance = timeDuration.get() / secondsPerKilometer;
        }

        return new Distance(totalDistance, Distance.DistanceUnits.KILOMETERS);
    }

    @Override
    public TimeUnits getTimeUnits() {
        return timeUnits;
    }

    @Override
    public DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Optional spoken prefix for an interval; WARMUP and COOLDOWN also stop getPaceResIds from
     * adding first or last interval clips.
     */
    public enum Header {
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

        public static boolean hasAudioCue(final Header header) {
            // Null and NONE both count as having no clip.
            return header != null && header.audioResId >= 0;
        }
    }

    /**
     * Collects display fields and turns them into a TimeInterval or DistanceInterval. Only from()
     * sets the slower pace and the time units, since there are no separate setters for them.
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
         * Copies every display field, including the Optionals, from an existing interval, so a
         * range can be carried over.
         */
        public Builder from(final DisplayableInterval src) {
            this.title = src.getTitle();
            this.targetPace = src.getTargetPace();
            this.slowerTargetPace = src.getSlowerTargetPace();
            this.targetPaceText = src.getTargetPaceText();
            this.timeDuration = src.getTimeDuration();
            this.distanceDuration = src.getDistanceDuration();
            this.timeUnits = src.getTimeUnits();
            this.distanceUnits = src.getDistanceUnits();

            return this;
        }

        @Override
        public Builder title(final StringResource title) {
            this.title = Optional.of(title);
            return this;
        }

        @Override
        public Builder distanceUnits(final Distance.DistanceUnits distanceUnits) {
            this.distanceUnits = distanceUnits;
            return this;
        }

        @Override
        public Builder targetPace(final double targetPace) {
            this.targetPace = Optional.of(targetPace);

            return this;
        }

        public Builder targetPaceText(final String targetPace) {
            this.targetPaceText = Optional.of(targetPace);

            return this;
        }

        @Override
        public Builder timeDuration(final double timeDuration) {
            this.timeDuration = Optional.of(timeDuration);

            return this;
        }

        @Override
        public Builder distanceDuration(final double distanceDuration) {
            this.distanceDuration = Optional.of(distanceDuration);

            return this;
        }

        /**
         * Returns null when there is no target pace or no duration, and a time duration wins over
         * a distance duration when both are set.
         */
        @Override
        public Interval build() {
            Interval interval = null;

            if (targetPace.isPresent()) {
                final double pace = targetPace.get();

                if (timeDuration.isPresent()) {
                    final double length = timeDuration.get();

                    if (slowerTargetPace.isPresent()) {
                        interval = new TimeInterval(new Time(length, timeUnits), timeUnits, pace, slowerTargetPace.get(), targetPaceText, distanceUnits, title);
                    } else {
                        interval = new TimeInterval(new Time(length, timeUnits), timeUnits, pace, targetPaceText, distanceUnits, title);
                    }
                } else if (distanceDuration.isPresent()) {
                    final double length = distanceDuration.get();

                    if (slowerTargetPace.isPresent()) {
                        // The DistanceInterval call passes the slower pace ahead of the target
                        // pace, the reverse of the TimeInterval call above.
                        interval = new DistanceInterval(new Distance(length, distanceUnits), distanceUnits, slowerTargetPace.get(), pace, targetPaceText, timeUnits, title);
                    } else {
                        interval = new DistanceInterval(new Distance(length, distanceUnits), distanceUnits, pace, targetPaceText, timeUnits, title);
                    }
                }
            }

            // The builder is cleared after every build, even one that returned null, so each
            // interval must be described again from scratch.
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
}
