/*
 * Holds a workout made of intervals, a repetition count and optional warmup and cooldown, and can
 * play them on a background thread. Intervals are stored as a semicolon-joined string of interval
 * serializations, and warmup/cooldown defaults as an option string; getContentValues and the
 * Parcel pair write this state out, and the constructors read it back. start stores the execution
 * info, sets the enabled flag and runs run() on a fresh single-thread executor. run plays the
 * warmup, then the interval list once per pass, then the cooldown and a completion cue, checking
 * the enabled flag between intervals. pause, resume and stop reach the interval being played
 * through currentInterval, which processInterval publishes under the shared lock.
 */
package com.ixmevel.callevel.trips.training;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.util.Mapper;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class Workout implements IWorkout, Parcelable {
    private static final String TAG = Workout.class.getName();

    /**
     * Tokens written by serializeOptions; parsing tests each token by substring containment, so
     * "warmup:cooldown" turns on both flags.
     */
    private enum Option {
        COOLDOWN("cooldown"),
        WARMUP("warmup");

        private final String serializationStringValue;

        Option(final String v) {
            serializationStringValue = v;
        }

        public String getSerializationStringValue() {
            return serializationStringValue;
        }
    }

    private final long id;
    private final long serverWorkoutId;
    private final long parentTemplateId;
    /**
     * Stays null until setUniqueId or a parcel supplies it; the string constructors never set it.
     */
    private String uniqueId = null;
    private String name;
    private String resId;
    /**
     * Run flag written by start/stop on the caller's thread and polled by run on the executor
     * thread, hence atomic.
     */
    private AtomicBoolean enabled;
    /**
     * Interval currently being played, or null before the first one starts; read and written only
     * while holding lock.
     */
    private Interval currentInterval;
    /**
     * Typed as DisplayableInterval, but run, serializeIntervals, getIntervalList and stop cast
     * each element to Interval, so every element added must be an Interval or those methods throw
     * ClassCastException.
     */
    protected List<DisplayableInterval> intervalList = Collections.synchronizedList(new ArrayList<DisplayableInterval>());
    private WorkoutRepetition repetition;
    private WorkoutExecutionInfo workoutExecutionInfo;
    /**
     * Custom warmup, kept apart from warmupEnabled; getWarmup returns it only when the
     * default-warmup flag is off.
     */
    private Optional<Interval> warmupInterval;
    private Optional<Interval> coolDownInterval;
    // The following 2 variables are set when deserializeOptions is called.
    private boolean warmupEnabled;
    private boolean cooldownEnabled;
    /**
     * Sticky: set once any CalorieInterval is added and never cleared by clearIntervalList or
     * deleteInterval.
     */
    private boolean calorieBased;
    /**
     * One executor per start call; a later start or stop shuts down the previous one.
     */
    private ExecutorService executor;
    /**
     * Guards currentInterval, so pause/resume/stop on another thread see the interval the worker
     * last published.
     */
    private final Lock lock = new ReentrantLock();

    public Workout(long id, String name, String resId, String options, String data,
                   WorkoutRepetition repetition, long serverWorkoutId, long templateId) {
        this(id, name, resId, options, data, repetition, serverWorkoutId, templateId,null, null);
    }

    /**
     * Options are parsed before intervals so the default flags are set regardless of the interval
     * data. Null or empty warmup/cooldown data yields absent, as does a deserialize result of null
     * via fromNullable.
     */
    public Workout(long id, String name, String resId, String options, String data,
                   WorkoutRepetition repetition, long serverWorkoutId, long templateId,
                   String warmupData, String coolDownData ) {
        this.id = id;
        this.name = name;
        this.resId = resId;
        deserializeOptions(options);
        this.enabled = new AtomicBoolean(false);
        addSerializedIntervals(data);
        this.repetition = repetition;
        this.serverWorkoutId = serverWorkoutId;
        this.parentTemplateId = templateId;
        if (TextUtils.isEmpty(warmupData)) {
            warmupInterval = Optional.absent();
        } else {
            warmupInterval = Optional.fromNullable(IntervalFactory.deserialize(warmupData));
        }
        if (TextUtils.isEmpty(coolDownData)) {
            coolDownInterval = Optional.absent();
        } else {
            coolDownInterval = Optional.fromNullable(IntervalFactory.deserialize(coolDownData));
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; resId is not part of the
     * parcel, so it stays null here and isBeginnerWorkout returns false.
     */
    public Workout(Parcel in) {
        this.id = in.readLong();
        this.serverWorkoutId = in.readLong();
        this.parentTemplateId = in.readLong();
        this.name = in.readString();
        this.warmupEnabled = in.readInt() == 1;
        this.cooldownEnabled = in.readInt() == 1;
        this.enabled = new AtomicBoolean(false);
        //Interval list
        in.readList(this.intervalList, Interval.class.getClassLoader());
        this.repetition = in.readParcelable(WorkoutRepetition.class.getClassLoader());
        calorieBased = in.readInt() == 1;
        this.uniqueId = in.readString();
        // A null written for an absent warmup or cooldown comes back as Optional.absent().
        this.warmupInterval = Optional.fromNullable((Interval)in.readParcelable(Interval.class.getClassLoader()));
        this.coolDownInterval = Optional.fromNullable((Interval)in.readParcelable(Interval.class.getClassLoader()));
    }

    public static final Parcelable.Creator<Workout> CREATOR
            = new Parcelable.Creator<Workout>() {
        public Workout createFromParcel(Parcel in) {
            return new Workout(in);
        }

        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };

    /**
     * Looks the resId up as a string resource name in the app package; getIdentifier returns 0
     * when no such resource exists, and then the stored name is used, or "" if the name is null.
     * Example: resId "missing" with name "Run" returns "Run".
     */
    public static String getLocalizedName(Context context, String name, String resId) {
        if (resId != null && !resId.isEmpty()) {
            Resources res = context.getResources();
            int id = res.getIdentifier(resId, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return name != null ? name : "";
    }

    /**
     * Null options or option give false; otherwise any string containing the token matches.
     */
    private boolean parseStringForOption(final String options, final Option option) {
        return options != null
                && option != null
                && options.contains(option.getSerializationStringValue());
    }

    /**
     * Publishes the interval under the lock before starting it, so a pause or stop arriving during
     * the interval acts on it; start is called outside the lock so those calls are not held up by
     * it.
     */
    private void processInterval(Interval interval,
                                   Interval.Header intervalHeader,
                                   boolean firstInterval,
                                   boolean lastInterval,
                                   boolean isMetric,
                                   Context context,
                                   boolean allowFunCues,
                                   ActiveTripStatsProvider activeTripStatsProvider,
                                   WorkoutCueResourceProvider workoutCueResourceProvider) {
        try {
            lock.lock();
            currentInterval = interval;
        } finally {
            lock.unlock();
        }
        interval.start(context, intervalHeader, allowFunCues, firstInterval, lastInterval, isMetric, activeTripStatsProvider, workoutCueResourceProvider);
    }

    private void scheduleWorkoutCompletedCue(Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> audioCueSchedulerRequestMapper, AudioCueScheduler audioCueScheduler, boolean allowFunCues, Context context) {
        // Builds the completion cue, maps it to a scheduler request with Unit as the extra
        // argument, and hands it to the scheduler.
        audioCueScheduler.schedule(audioCueSchedulerRequestMapper.mapItem( new WorkoutCompleteAudioCue(allowFunCues, context), Unit.INSTANCE ) );
    }

    public void addCoolDownInterval(Optional<Interval> interval) {
        coolDownInterval = interval;
    }

    public boolean addInterval(DisplayableInterval interval) {
        // Marks the workout calorie-based if this interval is a CalorieInterval; the flag is never
        // turned back off.
        calorieBased = calorieBased || (interval instanceof CalorieInterval);
        return intervalList.add(interval);
    }

    /**
     * Appends rather than replaces; splits on ';' and skips blank pieces, so "a;;b" adds two
     * intervals and null adds none.
     */
    public void addSerializedIntervals(String serializedIntervalList) {
        if(serializedIntervalList != null) {
            for(String serializedInterval : serializedIntervalList.split(";")) {
                if (serializedInterval != null && serializedInterval.trim().length() > 0) {
                    Interval newInterval = IntervalFactory.deserialize(serializedInterval);
                    calorieBased = calorieBased || (newInterval instanceof CalorieInterval);
                    intervalList.add(newInterval);
                }
            }
        }
    }

    public void addWarmupInterval(Optional<Interval> interval) {
        warmupInterval = interval;
    }

    public void clearIntervalList() {
        this.intervalList.clear();
    }

    /**
     * Copies by round-tripping through the serialized forms, so intervals become newly
     * deserialized objects and are appended after any existing ones; the warmup/cooldown Optionals
     * are shared by reference, and id, resId and uniqueId are not copied.
     */
    public void copyValues(Workout workout) {
        if(workout != null) {
            setName(workout.name);
            deserializeOptions(workout.serializeOptions());
            addSerializedIntervals(workout.serializeIntervals());
            setRepetition(workout.getRepetition());
            addWarmupInterval(workout.warmupInterval);
            addCoolDownInterval(workout.coolDownInterval);
        }
    }

    public void deleteInterval(Interval interval) {
        this.intervalList.remove(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recomputes both default flags; null options turn both off.
     */
    public void deserializeOptions(String options) {
        cooldownEnabled = parseStringForOption(options, Option.COOLDOWN);
        warmupEnabled = parseStringForOption(options, Option.WARMUP);
    }

    /**
     * Column values for persisting the workout; repetition must be non-null. server_workout_id is
     * written only when positive and parent_template only when non-negative, so a negative
     * template id means none. An absent warmup or cooldown is stored as "", which the constructor
     * reads back as absent.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("resid", resId);
        values.put("options", serializeOptions());
        values.put("intervals", serializeIntervals());
        values.put("repetitions", repetition.getRepetitions());
        values.put("uniqueuuid", uniqueId);
        if(serverWorkoutId > 0) {
            values.put("server_workout_id", getServerWorkoutId());
        }

        if(parentTemplateId >= 0) {
            values.put("parent_template", parentTemplateId);
        }

        final String warmupData = (warmupInterval.isPresent()) ? warmupInterval.get().serialize() : "";
        final String coolDownData = (coolDownInterval.isPresent()) ? coolDownInterval.get().serialize() : "";

        values.put("warmupInterval", warmupData);
        values.put("coolDownInterval", coolDownData);

        return values;
    }

    @Override
    public Optional<Interval> getCoolDown() {
        // The default-cooldown flag takes precedence over a custom cooldown, and each call returns
        // a new CooldownInterval.
        if(cooldownEnabled) {
            return Optional.of((Interval) new CooldownInterval());
        }
        return coolDownInterval;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Builds a full copied list on every call; an out-of-range number throws
     * IndexOutOfBoundsException.
     */
    public Interval getIntervalByNumber(int intervalNumber) {
        return getIntervalList().get(intervalNumber);
    }

    /**
     * Returns an unmodifiable snapshot; later changes to intervalList are not reflected in it.
     */
    public List<Interval> getIntervalList() {
        List<Interval> intervals = new ArrayList<>();
        for(DisplayableInterval interval : intervalList) {
            intervals.add((Interval)interval);
        }
        return Collections.unmodifiableList(intervals);
    }

    /**
     * Return a copy of the Intervals contained in this Workout.
     *
     * @return List of the Intervals
     */
    @Override
    public List<DisplayableInterval> getIntervals() { return new ArrayList<>(intervalList); }

    public String getName(Context context) {
        return getLocalizedName(context, name, resId);
    }

    public String getNameInEnglish() {
        return name != null ? name : "";
    }

    @Override
    public WorkoutRepetition getRepetition() {
        return repetition;
    }

    public long getServerWorkoutId() {
        return serverWorkoutId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public Optional<Interval> getWarmup() {
        if(warmupEnabled) {
            return Optional.of((Interval) new WarmupInterval());
        }
        return warmupInterval;
    }

    /**
     * Any non-null resId counts, including an empty string.
     */
    public boolean isBeginnerWorkout() {
        return resId != null;
    }

    public boolean isCalorieBased() {
        return calorieBased;
    }

    public boolean isDefaultCoolDownEnabled() {
        return cooldownEnabled;
    }

    public boolean isDefaultWarmupEnabled() {
        return warmupEnabled;
    }

    /**
     * Calls before the worker has published its first interval only log a warning.
     */
    public void pause() {
        try {
            lock.lock();
            if(currentInterval != null) {
                currentInterval.pause();
            }
            else {
                LogUtil.w(TAG, "Request to pause when the current interval is not set. Quite possibly a race condition");
            }
        }
        finally {
            lock.unlock();
        }
    }

    public void replaceInterval(int intervalNumber, Interval intervalToReplace) {
        intervalList.set(intervalNumber, intervalToReplace);
    }

    public void resume() {
        try {
            lock.lock();
            if(currentInterval != null) {
                currentInterval.resume();
            }
            else {
                LogUtil.w(TAG, "Request to resume when the current interval is not set. Quite possibly a race condition");
            }
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Runs on the executor thread started by start, which also supplies the execution info this
     * method requires.
     */
    @Override
    public void run() {
        if (workoutExecutionInfo == null) {
            throw new IllegalStateException("Cannot start workout without execution info");
        }

        boolean firstInterval = true;
        boolean isMetric = workoutExecutionInfo.getMetricUnits();
        // Warmup is played with firstInterval false, so the first main interval still gets
        // firstInterval true.
        Optional<Interval> warmup = getWarmup();
        Optional<Interval> cooldown;
        if (warmup.isPresent()) {
            final Interval warmupInterval = warmup.get();
            processInterval(warmupInterval, Interval.Header.WARMUP, false, false, isMetric, workoutExecutionInfo.getContext(), workoutExecutionInfo.getAllowFunCues(), workoutExecutionInfo.getActiveTripStatsProvider(), workoutExecutionInfo.getWorkoutCueResourceProvider());
            warmupInterval.shutdown();
        }
        // Each pass first decrements a positive count, and a pass that begins at 0 is the last.
        // For reps = 2: 2→1, 1→0, then 0 sets lastRep, so the list plays 3 times; reps = 0 plays
        // once; reps = -1 matches neither branch and repeats until stopped.
        int reps = repetition.getRepetitions();
        boolean lastRep = false;
        Interval.Header intervalHeader = Interval.Header.NONE;
        do {
            // If stop ran before this pass began, nothing is played and the while condition ends
            // the loop.
            if (enabled.get()) {
                if (reps > 0) {
                    --reps;
                } else if (reps == 0) {
                    lastRep = true;
                }
                for (int k = 0; k < intervalList.size(); k++) {
                    Interval interval = (Interval) intervalList.get(k);
                    // True only for the final element of the final pass; never true with a
                    // repeat-until-stopped count.
                    boolean lastInterval = lastRep && k == (intervalList.size() - 1);
                    processInterval(interval, intervalHeader, firstInterval, lastInterval, isMetric, workoutExecutionInfo.getContext(), workoutExecutionInfo.getAllowFunCues(), workoutExecutionInfo.getActiveTripStatsProvider(), workoutExecutionInfo.getWorkoutCueResourceProvider());
                    // Stop during an interval ends the pass early; the while condition then exits
                    // the loop.
                    if (!enabled.get()) {
                        firstInterval = false;
                        break;
                    }
                    // Intervals are reused on earlier passes, so they are shut down only after the
                    // last pass plays them.
                    if(lastRep) {
                        interval.shutdown();
                    }
                    firstInterval = false;
                }
            }
        } while (!lastRep && enabled.get());
        // Cooldown and the completion cue are skipped when the workout was stopped.
        if(enabled.get()) {
            cooldown  = getCoolDown();
            if (cooldown.isPresent()) {
                final Interval cooldownInterval = cooldown.get();
                processInterval(cooldownInterval, Interval.Header.COOLDOWN, false, false, isMetric, workoutExecutionInfo.getContext(), workoutExecutionInfo.getAllowFunCues(), workoutExecutionInfo.getActiveTripStatsProvider(), workoutExecutionInfo.getWorkoutCueResourceProvider());
                cooldownInterval.shutdown();
            }

            scheduleWorkoutCompletedCue(workoutExecutionInfo.getAudioCueSchedulerRequestMapper(), workoutExecutionInfo.getAudioCueScheduler(), workoutExecutionInfo.getAllowFunCues(), workoutExecutionInfo.getContext());
        }
    }

    /**
     * Joins each serialization with ';' and drops the trailing separator, matching
     * addSerializedIntervals. Example: intervals serializing to "a" and "b" give "a;b"; an empty
     * list gives "".
     */
    public String serializeIntervals() {
        StringBuilder workoutIntervals = new StringBuilder();
        for (DisplayableInterval interval : intervalList) {
            workoutIntervals.append(((Interval)interval).serialize());
            workoutIntervals.append(";");
        }
        if (workoutIntervals.length() > 0) {
            workoutIntervals.deleteCharAt(workoutIntervals.length() - 1);
        }
        return workoutIntervals.toString();
    }

    /**
     * Produces "warmup:cooldown", "warmup", "cooldown" or "", which deserializeOptions parses back
     * by containment.
     */
    public String serializeOptions() {
        StringBuilder workoutOptions = new StringBuilder();
        if (warmupEnabled && cooldownEnabled) {
            workoutOptions.append(Option.WARMUP.getSerializationStringValue());
            workoutOptions.append(":");
            workoutOptions.append(Option.COOLDOWN.getSerializationStringValue());
        } else if(warmupEnabled) {
            workoutOptions.append(Option.WARMUP.getSerializationStringValue());
        } else if(cooldownEnabled) {
            workoutOptions.append(Option.COOLDOWN.getSerializationStringValue());
        }
        return workoutOptions.toString();
    }

    public void setDefaultCoolDownEnabled(boolean coolDownEnabled) {
        this.cooldownEnabled = coolDownEnabled;
    }

    public void setDefaultWarmupEnabled(boolean warmupEnabled) {
        this.warmupEnabled = warmupEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepetition(WorkoutRepetition repetition) {
        this.repetition = repetition;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Info and the enabled flag are set before the task is submitted so run sees them. A previous
     * executor is interrupted with shutdownNow; shutdown on the new one lets this task finish
     * while accepting no more.
     */
    public void start(WorkoutExecutionInfo workoutExecutionInfo) {
        this.workoutExecutionInfo = workoutExecutionInfo;
        enabled.set(true);
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        executor.shutdown();
    }

    /**
     * Clearing enabled first makes run's loop exit; shutdownNow interrupts the worker thread.
     * Under the lock, the current interval and every listed interval are shut down, then
     * Interval's static workout-introduced flag is reset.
     */
    public void stop() {
        enabled.set(false);
        if (executor != null) {
            executor.shutdownNow();
        }
        try {
            lock.lock();
            if(currentInterval != null) {
                currentInterval.shutdown();
            }
            else {
                LogUtil.w(TAG, "Request to shut down with a null interval. Quite possibly a race condition");
            }
            for (DisplayableInterval interval : intervalList) {
                ((Interval)interval).shutdown();
            }
        } finally {
            lock.unlock();
        }
        Interval.setWorkoutIntroduced(false);
    }

    /**
     * Throws IndexOutOfBoundsException if either position is outside the list.
     */
    public void swapIntervalPosition(int firstPosition, int secondPosition) {
        Collections.swap(intervalList, firstPosition, secondPosition);
    }

    /**
     * Write order must match the Parcel constructor's read order field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.serverWorkoutId);
        dest.writeLong(this.parentTemplateId);
        dest.writeString(this.name);
        dest.writeInt(warmupEnabled ? 1 : 0);
        dest.writeInt(cooldownEnabled ? 1 : 0);
        //Write interval list
        dest.writeList(this.intervalList);
        dest.writeParcelable(this.repetition, flags);
        dest.writeInt(calorieBased ? 1 : 0);
        dest.writeString(uniqueId);
        // orNull writes null for an absent Optional, which the Parcel constructor turns back into
        // absent.
        dest.writeParcelable(warmupInterval.orNull(), flags);
        dest.writeParcelable(coolDownInterval.orNull(), flags);
    }
}
