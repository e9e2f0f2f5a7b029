package com.ixmevel.callevel.coaching;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerImpl;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.model.DisplayableInterval;
import com.ixmevel.callevel.preference.RKPreferenceManager;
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

    /** The unique ID that identifies this Workout. */
    private final long id;

    /** The unique ID that identifies this Workout on the server. */
    private final long serverWorkoutId;
    /**
     * If this workout was based on a server template, it is that template's id. If
     * it was not based on a server template, it is -1.
     */
    private final long parentTemplateId;

    /** The name of the workout. */
    private String name;

    /**
     * The string resource name of the workout if this is a beginner workout, null otherwise.
     */
    private String resId;

    /** The warmup interval if the workout has a custom warmup. */
    private Optional<Interval> warmupInterval;

    /** Flag indicating whether the warmup interval is enabled (and to use default) */
    private boolean warmupEnabled;

    /** The cooldown interval if the workout has a custom cooldown. */
    private Optional<Interval> coolDownInterval;

    /** Flag indicating whether the cooldown interval is enabled (and to use default) */
    private boolean cooldownEnabled;

    /**
     * The intervalList that make up the workout, kept in a synchronized list.
     */
    protected List<DisplayableInterval> intervalList;

    /** The number of times to repeat the intervalList in this workout. */
    private WorkoutRepetition repetition;

    /** Whether or not this workout contains a CalorieInterval. */
    private boolean calorieBased;

    /** A unique ID generated when the workout is synced up to the server */
    private String uniqueId;

    // Mutlithreaded global
    private final Lock lock = new ReentrantLock();
    private Interval currentInterval;
    private AtomicBoolean enabled;
    private Context context;
    private Trip currentTrip;
    private ExecutorService executor;

    private AudioCueScheduler audioCueScheduler;

    /**
     * Constructor that creates the workout without a custom warmup or cooldown.
     *
     * @param id The unique ID for the Workout
     * @param name The workout name
     * @param resId The resource ID for the workout. If this is not a beginner workout, set to null
     * @param serializedOptions A string representation of the optional values belonging to this workout
     * @param serializedIntervals The list of intervals stored in string form
     * @param repeat How many times to repeat the list of intervals
     * @param serverWorkoutId The server workout ID
     * @param parentTemplateId The id of the parent template on the server or -1
     */
    public Workout(final long id, final String name, final String resId, final String serializedOptions, final String serializedIntervals, final WorkoutRepetition repeat,
                   final long serverWorkoutId, final long parentTemplateId) {
        this(id, name, resId, serializedOptions, serializedIntervals, repeat, serverWorkoutId, parentTemplateId, null, null);
    }

    /**
     * Constructor that creates the workout. The default warmup and cooldown are enabled based on
     * the serialized options and not on whether the serialized warmup and cooldown intervals are null.
     *
     * @param id The unique ID for the Workout
     * @param name The workout name
     * @param resId The resource ID for the workout. If this is not a beginner workout, set to null
     * @param serializedOptions A string representation of the optional values belonging to this workout
     * @param serializedIntervals The list of intervals stored in string form
     * @param repetition How many times to repeat the list of intervals
     * @param serverWorkoutId The server workout ID
     * @param parentTemplateId The id of the parent template on the server or -1
     * @param serializedWarmup the serialized warmup, will be deserialized into the warmupInterval
     * @param serializedCooldown the serialized cooldown, will be deserialized into the coolDownInterval
     */
    public Workout(final long id, final String name, final String resId, final String serializedOptions, final String serializedIntervals, final WorkoutRepetition repetition,
                   final long serverWorkoutId, final long parentTemplateId, final String serializedWarmup, final String serializedCooldown) {
        this.id = id;
        this.name = name;
        this.resId = resId;
        // The default warmup and cooldown flags come only from the options string, never from
        // whether a custom interval was passed.
        deserializeOptions(serializedOptions);
        enabled = new AtomicBoolean(false);
        intervalList = Collections.<DisplayableInterval>synchronizedList(new ArrayList<DisplayableInterval>());
        addSerializedIntervals(serializedIntervals);
        this.repetition = repetition;
        this.serverWorkoutId = serverWorkoutId;
        this.parentTemplateId = parentTemplateId;
        if(TextUtils.isEmpty(serializedWarmup)){
            warmupInterval = Optional.absent();
        } else {
            // fromNullable below turns a null result from deserialize() into an absent value.
            Interval warmupInterval = Interval.deserialize(serializedWarmup);
            this.warmupInterval = Optional.fromNullable(warmupInterval);
        }

        if(TextUtils.isEmpty(serializedCooldown)){
            coolDownInterval = Optional.absent();
        } else {
            Interval cooldownInterval = Interval.deserialize(serializedCooldown);
            this.coolDownInterval = Optional.fromNullable(cooldownInterval);
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel() writes them. resId is not read, so
     * it stays null and isBeginnerWorkout() returns false.
     */
    public Workout(Parcel in) {
        id = in.readLong();
        serverWorkoutId = in.readLong();
        parentTemplateId = in.readLong();
        name = in.readString();
        warmupEnabled = in.readInt() == 1;
        cooldownEnabled = in.readInt() == 1;
        enabled = new AtomicBoolean(false);
        intervalList = Collections.<DisplayableInterval>synchronizedList(new ArrayList<DisplayableInterval>());
        in.readList(intervalList, Interval.class.getClassLoader());
        repetition = in.readParcelable(WorkoutRepetition.class.getClassLoader());
        calorieBased = in.readInt() == 1;
        uniqueId = in.readString();
        warmupInterval = Optional.<Interval>fromNullable(in.<Interval>readParcelable(Interval.class.getClassLoader()));
        coolDownInterval = Optional.<Interval>fromNullable(in.<Interval>readParcelable(Interval.class.getClassLoader()));

    }

    /**
     * Obtain the user-visible workout name based on the workout name and the translation resource ID. Create name for a
     * beginner (preset) workout by finding the associated resource string using the resId and translating it to a
     * localized string. If the string resource is missing, return the non-localized name.
     *
     * @param context Needed to look up the resource ID.
     * @param name The English name of the workout
     * @param resId The translations resource ID name, null if it's not a beginner workout
     */
    static String getLocalizedName(Context context, String name, String resId) {
        if (resId != null && !resId.isEmpty()) {
            // getIdentifier() returns 0 when no string resource of that name exists. In that case
            // the English name is used, or "" when that is null.
            int stringResourceId = context.getResources().getIdentifier(resId, "string",
                    context.getPackageName());
            if (stringResourceId != 0) {
                return context.getString(stringResourceId);
            }
        }

        if (name != null) {
            return name;
        } else {
            return "";
        }

    }

    /**
     * Checks the passed in string to see if it contains the passed in option
     * @param stringToParse the string to check for the option
     * @param option the option to check
     * @return true if the option exists in the string, false otherwise
     */
    private boolean parseStringForOption(String stringToParse, Option option){
        // This is a substring test, so "warmup:cooldown" enables both options in either order. A
        // null string or null option yields false.
        return stringToParse == null || option == null ? false : stringToParse.contains(option.getSerializationStringValue());
    }

    /**
     * Handles running the interval and registering the interval in a thread safe way if/when it is
     * necessary to pause the interval.
     *
     * @param interval the {@link Interval} that should be executed
     * @param prevHeadType the header type for the interval
     * @param isFirstInterval true if this is the first interval in the workout
     * @param isLastInterval true if this is the last interval in the workout
     * @param metric whether or not metric is being used or false if imperial is in use
     */
    private void processInterval(final Interval interval, final Interval.Header prevHeadType, final boolean isFirstInterval, final boolean isLastInterval, final boolean metric){
        // Only the assignment is guarded. start() runs without the lock, so pause(), resume() and
        // stop() can take it while the interval runs.
        try {
            lock.lock();
            currentInterval = interval;
        } finally {
            lock.unlock();
        }

        interval.start(context, currentTrip, prevHeadType, isFirstInterval, isLastInterval, metric);
    }

    /**
     * Schedule the workout completed cue.
     */
    private void scheduleWorkoutCompletedCue() {
        AudioCueScheduler.Request request = AudioCueSchedulerRequestMapper.newInstance()
                .mapItem(new WorkoutCompleteAudioCue(currentTrip.isAllowFunCues()), Unit.INSTANCE);
        audioCueScheduler.schedule(request);
    }

    public void addCoolDownInterval(Optional<Interval> coolDown) {
        this.coolDownInterval = coolDown;
    }

    public boolean addInterval(DisplayableInterval interval) {
        calorieBased |= interval instanceof CalorieInterval;
        return intervalList.add(interval);
    }

    public void addSerializedIntervals(String serializedIntervals) {
        if (serializedIntervals != null) {
            // Blank pieces between separators are skipped, so "a;;b;" yields two intervals. The
            // new intervals are appended to the existing list.
            String[] intervals = serializedIntervals.split(";");
            for (String serializedInterval : intervals) {
                if (serializedInterval != null && serializedInterval.trim().length() > 0) {
                    Interval interval = Interval.deserialize(serializedInterval);

                    // The calorieBased flag only ever turns on. deleteInterval(),
                    // replaceInterval() and clearIntervalList() never reset it.
                    calorieBased |= interval instanceof CalorieInterval;
                    intervalList.add(interval);
                }
            }
        }
    }

    public void addWarmupInterval(Optional<Interval> warmup) {
        this.warmupInterval = warmup;
    }

    /**
     * Removes all of the intervals in this workout.
     */
    public void clearIntervalList() {
        intervalList.clear();
    }

    /**
     * Copy another workout's values into this one.
     * @param copyFrom another workout to copy into this one
     */
    public void copyValues(Workout copyFrom) {
        // Intervals are appended, not replaced. The id, server ids, resId and uniqueId are not
        // copied. The warmup and cooldown Optionals are assigned, so both workouts share the same
        // Interval objects.
        if (copyFrom != null) {
            setName(copyFrom.name);
            deserializeOptions(copyFrom.serializeOptions());
            addSerializedIntervals(copyFrom.serializeIntervals());
            setRepetition(copyFrom.getRepetition());
            addWarmupInterval(copyFrom.warmupInterval);
            addCoolDownInterval(copyFrom.coolDownInterval);
        }
    }

    public void deleteInterval(Interval interval) {
        intervalList.remove(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void deserializeOptions(String options){
        this.cooldownEnabled = parseStringForOption(options, Option.COOLDOWN);
        this.warmupEnabled = parseStringForOption(options, Option.WARMUP);
    }

    /**
     * This method returns a {@link ContentValues} holding the values of
     * a Workout.
     * @return a {@link ContentValues} representing a workout.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("resid", resId);
        cv.put("options", serializeOptions());
        cv.put("intervals", serializeIntervals());
        // The repetition must be non-null here.
        cv.put("repetitions", repetition.getRepetitions());
        cv.put("uniqueuuid", uniqueId);

        // Only a positive server id is written. A parent template is written only when it is not
        // -1 or another negative value.
        if(serverWorkoutId > 0){
            cv.put("server_workout_id", serverWorkoutId);
        }

        if(parentTemplateId >= 0){
            cv.put("parent_template", parentTemplateId);
        }

        // An absent interval is stored as "", which the constructor reads back as absent through
        // the isEmpty check.
        String warmupString = warmupInterval.isPresent()? warmupInterval.get().serialize() : "";
        String cooldownString = coolDownInterval.isPresent()? coolDownInterval.get().serialize() : "";

        cv.put("warmupInterval", warmupString);
        cv.put("coolDownInterval", cooldownString);

        return cv;
    }

    @Override
    public Optional<Interval> getCoolDown() {
        // An enabled default always wins, and each call returns a new CooldownInterval. The custom
        // coolDownInterval is used only when the default is off.
        if(cooldownEnabled){
            return Optional.<Interval>of(new CooldownInterval());
        } else {
            return coolDownInterval;
        }
    }

    @Override
    public long getId() {
        return this.id;
    }

    public Interval getIntervalByNumber(int i) {
        return getIntervalList().get(i);
    }

    /**
     * Each call builds a new unmodifiable list cast to Interval. getIntervalByNumber() therefore
     * copies the whole list for every lookup.
     */
    public List<Interval> getIntervalList() {
        List<Interval> intervalList = new ArrayList<>();
        for(DisplayableInterval interval : this.intervalList){
            intervalList.add((Interval)interval);
        }
        return Collections.<Interval>unmodifiableList(intervalList);
    }

    /**
     * @return A copy of the collection of intervals that comprise this workout
     */
    @Override
    public List<DisplayableInterval> getIntervals(){
        return new ArrayList<>(intervalList);
    }

    /**
     * @return the name of the workout. If this is a beginner workout using the string resource, the localized name
     * will be returned; otherwise, it will return the English name of the workout.
     */
    public String getName() {
        return getLocalizedName(CalleVelApplication.getCallevelApplication(), name, resId);
    }

    /**
     * @return the name of the workout in English, regardless of whether or not it is a beginner workout
     */
    public String getNameInEnglish() {
        if (null != name) {
            return name;
        } else {
            return "";
        }
    }

    @Override
    public WorkoutRepetition getRepetition() {
        return repetition;
    }

    /**
     * @return the serverWorkoutId
     */
    public long getServerWorkoutId() {
        return serverWorkoutId;
    }

    /**
     * Get a string representation of the uniqueId
     *
     * @return A string representation of the uniqueId. If the uniqueId is not set, return null.
     */
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public Optional<Interval> getWarmup(){
        // An enabled default always wins, and each call returns a new WarmupInterval. The custom
        // warmupInterval is used only when the default is off.
        if(warmupEnabled){
            return Optional.<Interval>of(new WarmupInterval());
        } else {
            return warmupInterval;
        }
    }

    /**
     * Return true if this is a "beginner workout" (from /res/values).
     * @return true if this is a beginner workout, false otherwise.
     */
    public boolean isBeginnerWorkout() {
        return (resId != null);
    }

    /**
     * @return true if the workout is calorie based, false otherwise
     */
    public boolean isCalorieBased(){
        return calorieBased;
    }

    public boolean isDefaultCoolDownEnabled() {
        return cooldownEnabled;
    }

    public boolean isDefaultWarmupEnabled() {
        return warmupEnabled;
    }

    public void pause() {
        try {
            lock.lock();
            // The lock keeps currentInterval from changing during the call. Null means no interval
            // has started yet, and the request is dropped with a warning.
            if(currentInterval != null){
                currentInterval.pause();
            } else {
                LogUtil.w(TAG, "Request to pause when the current interval is not set. Quite possibly a race condition");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sets the interval for a given number to a new interval.
     * @param intervalNum the number interval to replace
     * @param newInterval the interval to use in some place of
     */
    public void replaceInterval(int intervalNum, Interval newInterval){
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        intervalList.set(intervalNum, newInterval);
    }

    public void resume() {
        try {
            lock.lock();
            // The lock keeps currentInterval from changing during the call. Null means no interval
            // has started yet, and the request is dropped with a warning.
            if(currentInterval != null){
                currentInterval.resume();
            } else {
                LogUtil.w(TAG, "Request to resume when the current interval is not set. Quite possibly a race condition");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        boolean metric = RKPreferenceManager.getInstance(context).getMetricUnits();

        // Get the warmup interval.
        Optional<Interval> warmupInterval = getWarmup();

        if (warmupInterval.isPresent()) {
            processInterval(warmupInterval.get(), Interval.Header.WARMUP, false, false, metric);
            warmupInterval.get().shutdown();
        }

        // Execute the main workout intervalList.
        boolean isLastInterval = false;
        // The body runs repetitions + 1 times when repetitions >= 0. For example, 2 gives passes
        // 2→1, 1→0, then a final pass at 0. A value of -1 matches neither branch, so
        // isLastInterval stays false and the loop runs until stop() clears enabled.
        int repetitionCount = repetition.getRepetitions();
        Interval.Header prevHeadType = Interval.Header.NONE;
        boolean isFirstInterval = true;
        do {
            if (enabled.get()) {
                // repeat count 0 means do once
                if (repetitionCount > 0) {
                    repetitionCount--;
                } else if (repetitionCount == 0) {
                    isLastInterval = true;
                }

                // The size is read on every iteration, and each entry is cast to Interval. Every
                // entry added through addInterval must therefore be an Interval.
                for (int i = 0; i < intervalList.size(); i++) {
                    Interval interval = (Interval) intervalList.get(i);

                    // Only the final interval of the final pass is flagged as last. Earlier passes
                    // get false even for the list's last entry.
                    boolean lastInterval = isLastInterval && i == intervalList.size() - 1;
                    processInterval(interval, prevHeadType, isFirstInterval, lastInterval, metric);

                    if (!enabled.get()) {
                        // This is also cleared on the early exit, so a later pass never reports
                        // the first interval twice.
                        isFirstInterval = false;
                        break;
                    }

                    // Intervals are shut down only on the final pass, because earlier passes run
                    // the same Interval objects again.
                    if (isLastInterval) {
                        interval.shutdown();
                    }

                    isFirstInterval = false;
                } // end for loop
            }
            // loop until the last repetition has run or the workout is stopped
        } while (!isLastInterval && enabled.get());

        // Execute the cool down if the workout was not stopped
        if (enabled.get()) {
            // As with the warmup, one instance is fetched so that the interval that ran is the one
            // shut down.
            Optional<Interval> coolDownInterval = getCoolDown();
            if (coolDownInterval.isPresent()) {
                processInterval(coolDownInterval.get(), Interval.Header.COOLDOWN, false, false, metric);
                coolDownInterval.get().shutdown();
            }

            // This is reached only when the workout was not stopped, and only after any cooldown.
            scheduleWorkoutCompletedCue();
        }
    }

    public String serializeIntervals() {
        StringBuilder sb = new StringBuilder();

        for (DisplayableInterval interval : intervalList) {
            sb.append(((Interval)interval).serialize());
            sb.append(";");
        }

        // This drops the trailing separator, so an empty list gives "". The result is the format
        // addSerializedIntervals() splits.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public String serializeOptions() {
        StringBuilder options = new StringBuilder();
        // This produces "warmup:cooldown", "warmup", "cooldown" or "" when neither is set.
        // deserializeOptions() reads each form back.
        if(warmupEnabled && cooldownEnabled){
            options.append(Option.WARMUP.getSerializationStringValue());
            options.append(":");
            options.append(Option.COOLDOWN.getSerializationStringValue());
        } else if(warmupEnabled){
            options.append(Option.WARMUP.getSerializationStringValue());
        } else if(cooldownEnabled){
            options.append(Option.COOLDOWN.getSerializationStringValue());
        }
        return options.toString();
    }

    public void setDefaultCoolDownEnabled(boolean cooldownEnabled) {
        this.cooldownEnabled = cooldownEnabled;
    }

    public void setDefaultWarmupEnabled(boolean warmupEnabled) {
        this.warmupEnabled = warmupEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepetition(WorkoutRepetition repeat) {
        this.repetition = repeat;
    }

    /**
     * Save a string representation of the uniqueId
     *
     * @param uniqueId unique Id from the server as a string
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * @param context should be the application context
     */
    public void start(Context context, Trip currentTrip) {
        this.context = context;
        this.currentTrip = currentTrip;
        enabled.set(true);
        // The scheduler is assigned before run() is submitted, because run() uses it for the
        // completed cue.
        audioCueScheduler = AudioCueSchedulerImpl.getInstance(context);
        // Each start() creates a new single-thread executor that runs this workout's run().
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
    }

    public void stop() {
        // This is cleared first so the run loop exits at its next enabled check. shutdownNow()
        // then interrupts the worker thread.
        enabled.set(false);
        if (executor != null) {
            executor.shutdownNow();
        }

        // Interrupt the current interval and shutdown every interval
        try {
            lock.lock();
            // The current interval is shut down under the lock, so it cannot be swapped by
            // processInterval() during the call.
            if(currentInterval != null){
                currentInterval.shutdown();
            } else {
                LogUtil.w(TAG, "Request to shut down with a null interval. Quite possibly a race condition");
            }

            for (DisplayableInterval interval : intervalList) {
                ((Interval) interval).shutdown();
            }
        } finally {
            lock.unlock();
        }

        // This is a static flag, so it is reset for every workout and not only this one.
        Interval.setWorkoutIntroduced(false);
    }

    /**
     * Swaps the position of the two intervals in the workout's interval list
     * @param pos1 first index of interval in the intervalList
     * @param pos2 second index interval in the intervalList
     */
    public void swapIntervalPosition(int pos1, int pos2) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        Collections.swap(intervalList, pos1, pos2);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is the read order of the Parcel constructor. resId, enabled and the
        // running state are not written.
        out.writeLong(id);
        out.writeLong(serverWorkoutId);
        out.writeLong(parentTemplateId);
        out.writeString(name);
        out.writeInt(warmupEnabled ? 1 : 0);
        out.writeInt(cooldownEnabled ? 1 : 0);
        out.writeList(intervalList);
        out.writeParcelable(repetition, flags);
        out.writeInt(calorieBased ? 1 : 0);
        out.writeString(uniqueId);
        // Absent Optionals are written as null, and the Parcel constructor turns them back into
        // absent values.
        out.writeParcelable(warmupInterval.orNull(), flags);
        out.writeParcelable(coolDownInterval.orNull(), flags);
    }

    /**
     * Represents the different kinds of interval options that are serializable, such as warmup
     */
    private enum Option{
        COOLDOWN("cooldown"),
        WARMUP("warmup");

        private String serializationStringValue;

        Option(String serialzationStringValue){
            this.serializationStringValue = serialzationStringValue;
        }
        public String getSerializationStringValue(){
            return serializationStringValue;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Parcelable.Creator<Workout> CREATOR = new Parcelable.Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel in) {
            return new Workout(in);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };

    /**
     * A workout as the server sends it with a plan's session (GetScheduledClasses), kept in its
     * serialized form until the plan is stored.
     */
    public static final class Serialized {
        private final long serverWorkoutId;
        private final String name;
        private final String serializedOptions;
        private final String serializedIntervals;
        private final WorkoutRepetition repetition;
        private final boolean isTemplate;

        public Serialized(final long serverWorkoutId, final String name, final String serializedOptions,
                          final String serializedIntervals, final WorkoutRepetition repetition, final boolean isTemplate) {
            this.serverWorkoutId = serverWorkoutId;
            this.name = name;
            this.serializedOptions = serializedOptions;
            this.serializedIntervals = serializedIntervals;
            this.repetition = repetition;
            this.isTemplate = isTemplate;
        }

        public long getServerWorkoutId() { return serverWorkoutId; }
        public String getName() { return name; }
        public String getSerializedOptions() { return serializedOptions; }
        public String getSerializedIntervals() { return serializedIntervals; }
        public WorkoutRepetition getRepetition() { return repetition; }
        public boolean isTemplate() { return isTemplate; }
    }
}
