/*
 * Holds one workout: its ids, its name, its serialized interval strings, and a
 * WorkoutIntervalHandler that owns the main intervals plus an optional warmup and cooldown. One
 * constructor parses serialized strings and the other reads a Parcel; contentValues and
 * writeToParcel write the data back out. start() stores the execution info, raises the enabled
 * flag and runs run() on a new single-thread executor. run() plays the warmup, then repetitions +
 * 1 passes over the main intervals, then the cooldown and a completion cue. pause, resume and stop
 * reach the playing interval through currentInterval under lock, and stop clears enabled so the
 * loop ends.
 */
package com.ixmevel.callevel.trips.training.model
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder

import android.content.ContentValues
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.trips.audiocue.tts.interval.TtsIntervalAudioCueBuilder
import com.ixmevel.callevel.trips.training.WorkoutCompleteAudioCue
import com.ixmevel.callevel.trips.training.WorkoutCueResourceProvider
import com.ixmevel.callevel.trips.training.PaceUtils
import com.google.common.base.Optional
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Class to represent a specific workout instance.
 */
open class Workout : IWorkout, Parcelable, Runnable {

    /**
     * Set only when a constructor gets a non-null repetition; until then, reading it from
     * totalDistance, totalTime, contentValues or run throws UninitializedPropertyAccessException.
     */
    override lateinit var repetition: WorkoutRepetition

    final override val id: Long
    private var name: String?
    private val resId: String?

    /**
     * Given a workout object, return the server id
     *
     * @return the workout server id
     */
    final override val serverWorkoutId: Long

    /**
     * No constructor fills this and it is not parcelled; only setServerWorkoutUUID sets it, and
     * contentValues writes it even when null.
     */
    private var serverWorkoutUUID: String? = null

    /**
     * The getter synchronizes on this instance's monitor, which is separate from lock.
     */
    @get:Synchronized
    final override val parentTemplateId: Long

    /**
     * Set by start; run throws IllegalStateException when it is still null.
     */
    private var workoutExecutionInfo: WorkoutExecutionInfo? = null

    /**
     * Guards currentInterval between the runner thread, which sets it, and callers of pause,
     * resume and stop.
     */
    private val lock: Lock = ReentrantLock()
    /**
     * The first constructor stores "" for a null id, while the Parcel constructor stores the text
     * "null" when the parcel holds none.
     */
    final override var uniqueId: String = ""

    /**
     * A new executor is made on each start, and the previous one is shut down first.
     */
    private var executor: ExecutorService? = null

    /**
     * Set true by start and false by stop; run checks it between intervals and between passes.
     */
    private val enabled: AtomicBoolean = AtomicBoolean(false)

    private val workoutInterval: WorkoutIntervalHandler
    /**
     * The interval most recently handed to processInterval; it is not cleared once that interval
     * ends.
     */
    private var currentInterval: Interval_Old? = null
    /**
     * When true, warmup returns a fresh WarmupInterval instead of the stored one; both flags
     * travel in the options string.
     */
    final override var isDefaultWarmupEnabled: Boolean = false
    final override var isDefaultCoolDownEnabled: Boolean = false

    /**
     * Kept as given to the constructor; addWarmupInterval does not update it, and contentValues
     * overwrites its key with the handler's current warmup.
     */
    final override var serializedWarmup: String?

    final override var serializedCooldown: String?

    final override var serializedAlternativeCooldown: String?

    final override var serializedAlternativeIntervals: String?

    final override var serializedAlternativeWarmup: String?

    val alternativeWorkout: Workout?
        get() = if (serializedAlternativeIntervals != null) {
            // A new Workout on each read. It shares id, names, options, repetition and ids with
            // this one, and the alternative strings fill its intervals, warmup and cooldown slots.
            // Its own alternative fields stay null, so its alternativeWorkout is null.
            Workout(
                id,
                name,
                resId,
                serializeOptions(),
                serializedAlternativeIntervals,
                repetition,
                serverWorkoutId,
                parentTemplateId,
                serializedAlternativeWarmup,
                serializedAlternativeCooldown,
                uniqueId
            )
        } else {
            null
        }

    /**
     * Generates Java overloads for the trailing default parameters.
     */
    @JvmOverloads
    constructor(id: Long, name: String?, resId: String?,
                serializedOptions: String?, serializedIntervals: String?
                ,repetition: WorkoutRepetition?
                , serverWorkoutId: Long, parentTemplateId: Long,
                serializedWarmup: String? = null, serializedCoolDown: String? = null
                , uniqueId: String? = null, serializedAlternativeIntervals: String? = null
                , serializedAlternativeWarmup: String? = null, serializedAlternativeCooldown: String? = null) {
        // A warmup is parsed only from a non-empty string; fromNullable makes a null parse result
        // absent.
        var warmup: Optional<Interval_Old> = Optional.absent()
        if (!TextUtils.isEmpty(serializedWarmup))
        {
            warmup = Optional.fromNullable(IntervalFactory.deserialize(serializedWarmup ?: ""))
        }
        var cooldown: Optional<Interval_Old> = Optional.absent()
        if (! TextUtils.isEmpty(serializedCoolDown))
        {
            cooldown = Optional.fromNullable(IntervalFactory.deserialize(serializedCoolDown ?: ""))
        }

        // The handler must exist before addSerializedIntervals runs below, since that call fills
        // this handler's list.
        workoutInterval = WorkoutIntervalHandler(
            Collections.synchronizedList(arrayListOf()),
            //It is safe to assume we require a not null values.
            Objects.requireNonNull(warmup),
            Objects.requireNonNull(cooldown)
        )
        this.id = id
        this.name = name
        this.resId = resId
        this.serverWorkoutId = serverWorkoutId
        this.parentTemplateId = parentTemplateId
        this.uniqueId = uniqueId ?: ""
        this.serializedAlternativeIntervals = serializedAlternativeIntervals
        this.serializedAlternativeWarmup = serializedAlternativeWarmup
        this.serializedAlternativeCooldown = serializedAlternativeCooldown
        this.serializedWarmup = serializedWarmup
        this.serializedCooldown = serializedCoolDown

        // A null options string is read as "", so both default flags are decided by WorkoutOption
        // from the empty string.
        deserializeOptions(serializedOptions ?: "")
        addSerializedIntervals(serializedIntervals)

        // A null repetition leaves the lateinit property unset.
        if (repetition != null) {
            this.repetition = repetition
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change there must be
     * mirrored here.
     */
    constructor(`in`: Parcel) {
        this.id = `in`.readLong()
        this.serverWorkoutId = `in`.readLong()
        this.parentTemplateId = `in`.readLong()
        this.name = `in`.readString()
        this.resId = `in`.readString()
        this.isDefaultWarmupEnabled = `in`.readInt() == 1
        this.isDefaultCoolDownEnabled = `in`.readInt() == 1
        // The main intervals come back as a plain Interval_Old list and are handed straight to the
        // handler.
        val loadedIntervals = Collections.synchronizedList(ArrayList<Interval_Old>())
        `in`.readList(loadedIntervals, Interval_Old::class.java.classLoader)
        val repetition = `in`.readParcelable<WorkoutRepetition>(WorkoutRepetition::class.java.classLoader)
        if (repetition != null) {
            this.repetition = repetition
        }
        uniqueId = `in`.readString() ?: "null"
        // An absent warmup or cooldown was written as a null parcelable and comes back absent.
        val warmup = Optional.fromNullable(`in`.readParcelable<Interval_Old>(Interval_Old::class.java.classLoader))
        val cooldown = Optional.fromNullable(`in`.readParcelable<Interval_Old>(Interval_Old::class.java.classLoader))

        serializedAlternativeIntervals = `in`.readString()
        serializedAlternativeWarmup = `in`.readString()
        serializedAlternativeCooldown = `in`.readString()
        serializedWarmup = `in`.readString()
        serializedCooldown = `in`.readString()

        // The handler is built last, once all its parts have been read.
        workoutInterval = WorkoutIntervalHandler(loadedIntervals, warmup, cooldown)
    }

    fun getServerWorkoutUUID(): String? {
        return serverWorkoutUUID
    }

    fun setServerWorkoutUUID(uuid: String) {
        serverWorkoutUUID = uuid
    }

    /**
     * Sums kilometres, but only when the main list is non-empty. Warmup and cooldown count only
     * when they are stored rather than defaults. Each main interval counts once per pass. Example:
     * a 1 km warmup and two 0.4 km intervals with repetitions 2 give 1 + 2 × 0.4 × 3 = 3.4 km.
     */
    override val totalDistance: Distance
        get() {
            var totalDistance = 0.0

            if (displayableIntervalList.isNotEmpty()) {
                if (warmup.isPresent && !isDefaultWarmupEnabled) {
                    totalDistance += warmup.get().getDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS)
                }

                for (displayableInterval in displayableIntervalList) {
                    totalDistance += displayableInterval.getDistance()
                        .getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS) * (repetition.repetitions + 1)
                }

                if (coolDown.isPresent && !isDefaultCoolDownEnabled) {
                    totalDistance += coolDown.get().getDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS)
                }
            }

            return Distance(totalDistance, Distance.DistanceUnits.KILOMETERS)
        }

    /**
     * Sums minutes. A main interval with both a distance and a target pace costs its pace,
     * converted by PaceUtils to minutes per its distance unit, times its distance. Otherwise it
     * costs its time duration, and otherwise zero. Example: a 5 minute interval with repetitions 1
     * adds 10 minutes.
     */
    override val totalTime: Time
        get() {
            var totalTime = 0.toDouble()
            if (displayableIntervalList.isNotEmpty()) {
                for (displayableInterval in displayableIntervalList) {
                    var intervalTime = 0.0
                    if (displayableInterval.distanceDuration.isPresent && displayableInterval.targetPace.isPresent) {
                        intervalTime = PaceUtils.fromSecondsPerMeter(displayableInterval.targetPace.get(),
                            displayableInterval.distanceUnits,
                            Time.TimeUnits.MINUTES) * displayableInterval.distanceDuration.get()
                    } else if (displayableInterval.timeDuration.isPresent) {
                        intervalTime = Time(displayableInterval.timeDuration.get(),
                            displayableInterval.timeUnits).getTimeMagnitude(Time.TimeUnits.MINUTES)
                    }

                    totalTime += intervalTime * (repetition.repetitions + 1)
                }
            }

            // Warmup and cooldown add time only when they are time intervals, and they count even
            // when the main list is empty; their units are cast to Time.TimeUnits.
            if (warmup.isPresent && warmup.get().isTimeInterval) {
                totalTime += Time(warmup.get().getLength(), warmup.get().getUnits() as Time.TimeUnits)
                    .getTimeMagnitude(Time.TimeUnits.MINUTES)
            }
            if (coolDown.isPresent && coolDown.get().isTimeInterval) {
                totalTime += Time(coolDown.get().getLength(), coolDown.get().getUnits() as Time.TimeUnits)
                    .getTimeMagnitude(Time.TimeUnits.MINUTES)
            }

            return Time(totalTime, Time.TimeUnits.MINUTES)
        }

    /**
     * Builds the database row. serverWorkoutId is written only when above zero, and
     * parent_template only when zero or more.
     */
    override val contentValues: ContentValues
        get() {
            val cv = ContentValues()
            cv.put("name", name)
            cv.put("resid", resId)
            cv.put("options", serializeOptions())
            cv.put("intervals", serializeIntervals())
            cv.put("warmupInterval", serializedWarmup)
            cv.put("coolDownInterval", serializedCooldown)
            cv.put("repetitions", repetition.repetitions)
            cv.put("uniqueuuid", uniqueId)

            cv.put("server_workout_uuid", serverWorkoutUUID)

            if (serverWorkoutId > 0) {
                cv.put("server_workout_id", serverWorkoutId)
            }

            if (parentTemplateId >= 0) {
                cv.put("parent_template", parentTemplateId)
            }

            if (serializedAlternativeIntervals != null) {
                cv.put("alternative_intervals",
                    serializedAlternativeIntervals)
            }

            if (serializedAlternativeWarmup != null) {
                cv.put("alternative_warmupInterval",
                    serializedAlternativeWarmup)
            }

            if (serializedWarmup != null) {
                cv.put("warmupInterval", serializedWarmup)
            }

            if (serializedCooldown != null) {
                cv.put("coolDownInterval", serializedCooldown)
            }

            if (serializedAlternativeCooldown != null) {
                cv.put("alternative_coolDownInterval",
                    serializedAlternativeCooldown)

            }

            // The last puts of warmupInterval and coolDownInterval replace the earlier ones, so
            // the row holds the handler's current warmup and cooldown serialized, or "" when
            // absent.
            val warmupInterval = workoutInterval.warmUpInterval
            val cooldownInterval = workoutInterval.coolDownInterval

            val serializedWarmup = if (warmupInterval.isPresent) warmupInterval.get().serialize() else ""
            val serializedCooldown = if (cooldownInterval.isPresent) cooldownInterval.get().serialize() else ""

            cv.put("warmupInterval", serializedWarmup)
            cv.put("coolDownInterval", serializedCooldown )

            return cv
        }

    override val displayableIntervalList: List<DisplayableInterval>
        get() = workoutInterval.getDisplayableIntervalList()

    override val intervalList: List<Interval_Old>
        get() = workoutInterval.mapDisplayableIntervalsToIntervals()

    /**
     * When the default warmup flag is set, a new WarmupInterval is built on every read.
     */
    override val warmup: Optional<Interval_Old>
        get() {
            return if (isDefaultWarmupEnabled) {
                Optional.of(WarmupInterval())
            } else {
                workoutInterval.warmUpInterval
            }
        }

    override val coolDown: Optional<Interval_Old>
        get() {
            return if (isDefaultCoolDownEnabled) {
                Optional.of(CooldownInterval())
            } else {
                workoutInterval.coolDownInterval
            }
        }

    /**
     * Null name or resId is passed to WorkoutNameLocalizer as "".
     */
    override fun getName(context: Context): String {
        return WorkoutNameLocalizer.getLocalizedName(context, name ?: "", resId ?: "")
    }

    /**
     * The localized name, read with the application context.
     */
    fun getName(): String = getName(IntervalApplicationContextHolder.applicationContext)

    /**
     * The raw stored name, without localization.
     */
    val nameInEnglish: String
        get() = name ?: ""

    /**
     * True exactly when resId is non-null and non-empty.
     */
    override val isBeginnerWorkout: Boolean
        get() = !(resId == null || resId.isEmpty())

    /** True when a main interval is a calorie interval; such workouts get no workout splits. */
    val isCalorieBased: Boolean
        get() = intervalList.any { it is CalorieInterval }

    /**
     * Copies name, options, main intervals, repetition, warmup and cooldown from the other
     * workout; a null argument does nothing. The ids, uniqueId and the serialized warmup, cooldown
     * and alternative strings are not copied.
     */
    fun copyValues(workout: Workout?) {
        if (workout != null) {
            setName(workout.name ?: "")
            deserializeOptions(workout.serializeOptions())
            addSerializedIntervals(workout.serializeIntervals())
            repetition = workout.repetition

            addWarmupInterval(workout.workoutInterval.warmUpInterval)
            addCoolDownInterval(workout.workoutInterval.coolDownInterval)
        }
    }

    /**
     * Runs on the executor thread created by start.
     */
    override fun run() {
        val executionInfo = workoutExecutionInfo
            ?: throw IllegalStateException("Cannot start workout without execution info")
        val metricUnits = executionInfo.metricUnits
        val excludeNewCues = executionInfo.excludeNewCues

        // The warmup plays without checking enabled, then is shut down.
        val warmupProp = warmup
        if (warmupProp.isPresent) {
            workoutExecutionInfo?.let {
                processInterval(warmupProp.get(), Interval_Old.Header.WARMUP
                    , false, false, metricUnits, excludeNewCues
                    , it.context, it.audioCueTriggersActiveTripStats, it.workoutCueResourceProvider
                )
            }
            warmupProp.get().shutdown()
        }

        var lastRepetition = false
        var firstInterval = true
        // With repetitions r of zero or more, the counter drops once per pass until zero, and the
        // next pass is marked last. Example: r = 2 gives passes with 1, 0, then last, so three
        // passes.
        var intervalRepetitions = repetition.repetitions
        do {
            if (enabled.get()) {
                if (intervalRepetitions > 0) {
                    intervalRepetitions--
                } else if (intervalRepetitions == 0) {
                    lastRepetition = true
                }

                // The interval list is derived again on each pass.
                val intervals = workoutInterval.mapDisplayableIntervalsToIntervals()

                for (i in intervals.indices) {

                    val interval = intervals[i]
                    // True only for the final index of the final pass.
                    val lastInterval = lastRepetition && i == intervals.size - 1

                    workoutExecutionInfo?.let {
                        processInterval(interval , Interval_Old.Header.NONE
                            , firstInterval , lastInterval , metricUnits
                            , excludeNewCues , it.context,
                            it.audioCueTriggersActiveTripStats, it.workoutCueResourceProvider
                        )
                    }

                    // firstInterval is true only for the first main interval of the first pass.
                    firstInterval = false

                    // After stop clears enabled, the loop breaks once the current interval's start
                    // returns.
                    if (!enabled.get()) {
                        break
                    }

                    // Main intervals are shut down only during the final pass.
                    if (lastRepetition) {
                        interval.shutdown()
                    }
                }
            }
        } while (!lastRepetition && enabled.get())

        // The cooldown and the completion cue run only when the workout was not stopped.
        if (enabled.get()) {
            val coolDownProp = coolDown
            workoutExecutionInfo?.let {
                if (coolDownProp.isPresent) {
                    processInterval(coolDownProp.get(), Interval_Old.Header.COOLDOWN
                        , false , false , metricUnits, excludeNewCues
                        , it.context, it.audioCueTriggersActiveTripStats, it.workoutCueResourceProvider
                    )
                    coolDownProp.get().shutdown()
                }
                scheduleWorkoutCompletedCue(it.audioCueSchedulerRequestMapper
                    , it.audioCueScheduler , it.context
                )
            }
        }
    }

    /**
     * Publishes the interval as currentInterval under lock, then calls start with the lock
     * released, so pause, resume and stop are not locked out while start runs. Each interval gets
     * its own TtsIntervalAudioCueBuilder.
     */
    private fun processInterval(interval: Interval_Old?, header: Interval_Old.Header,
                                firstInterval: Boolean,
                                lastInterval: Boolean,
                                metricUnits: Boolean,
                                excludeNewCues: Boolean,
                                context: Context,
                                audioCueTriggersActiveTripStats: AudioCueTriggersActiveTripStats,
                                workoutCueResourceProvider: WorkoutCueResourceProvider
    ) {
        try {
            lock.lock()
            currentInterval = interval
        } finally {
            lock.unlock()
        }

        interval?.start(
            context, header, firstInterval, lastInterval, metricUnits, excludeNewCues,
            audioCueTriggersActiveTripStats, workoutCueResourceProvider, TtsIntervalAudioCueBuilder.newInstance(context)
        )
    }

    private fun scheduleWorkoutCompletedCue(audioCueSchedulerRequestMapper:
    Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit>
                                            , audioCueScheduler: AudioCueScheduler , context: Context) {
        // Wraps a WorkoutCompleteAudioCue into a scheduler request through the mapper and hands it
        // to the scheduler.
        val request = audioCueSchedulerRequestMapper.mapItem(WorkoutCompleteAudioCue(context), Unit)
        logD("Scheduling workout completed cue")
        audioCueScheduler.schedule(request)
    }

    /**
     * The execution info and enabled are set before the task is submitted, so run sees both.
     * shutdownNow interrupts an earlier run, and shutdown after execute lets the new task finish
     * while accepting no more tasks.
     */
    override fun start(workoutExecutionInfo: WorkoutExecutionInfo) {
        this.workoutExecutionInfo = workoutExecutionInfo
        enabled.set(true)
        executor?.shutdownNow()
        val service = Executors.newSingleThreadExecutor()
        executor = service
        service.execute(this)
        service.shutdown()
    }

    /**
     * Does nothing but log a warning when no interval has been published yet.
     */
    override fun pause() {
        try {
            lock.lock()
            if (currentInterval != null) {
                currentInterval?.pause()
            } else {
                LogUtil.w(TAG, "Request to pause when the current interval is not set. Quite possibly a race condition")
            }
        } finally {
            lock.unlock()
        }
    }

    override fun resume() {
        try {
            lock.lock()
            if (currentInterval != null) {
                currentInterval?.resume()
            } else {
                LogUtil.w(TAG, "Request to resume when the current interval is not set. Quite possibly a race condition")
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Clears enabled first so run's loops exit, and interrupts the runner. Under lock it then
     * shuts down the current interval and every main interval, and finally resets the introduction
     * flag shared through Interval_Old.
     */
    override fun stop() {
        enabled.set(false)

        if (executor != null) {
            executor?.shutdownNow()
        }
        try {
            lock.lock()
            if (currentInterval != null) {
                currentInterval?.shutdown()
            } else {
                LogUtil.w(TAG, "Request to shut down with a null interval. Quite possibly a race condition")
            }

            for (interval in workoutInterval.mapDisplayableIntervalsToIntervals()) {
                interval.shutdown()
            }

        } finally {
            lock.unlock()
        }

        //reset the workout introduction state
        Interval_Old.setWorkoutIntroduced(false)
    }

    /**
     * The editing methods from here on only delegate to the handler.
     */
    override fun addInterval(interval: DisplayableInterval): Boolean {
        return workoutInterval.addInterval(interval)
    }

    override fun replaceInterval(position: Int, interval: Interval_Old) {
        workoutInterval.replaceInterval(position, interval)
    }

    override fun addWarmupInterval(warmupInterval: Optional<Interval_Old>) {
        workoutInterval.addWarmupInterval(warmupInterval)
    }

    override fun addCoolDownInterval(coolDownInterval: Optional<Interval_Old>) {
        workoutInterval.addCoolDownInterval(coolDownInterval)
    }

    override fun swapIntervalPosition(startPosition: Int, endPosition: Int) {
        workoutInterval.swapIntervals(startPosition, endPosition)
    }

    override fun getIntervalByNumber(number: Int): Interval_Old? {
        return workoutInterval.getIntervalByNumber(number)
    }

    override fun deleteInterval(interval: Interval_Old) {
        workoutInterval.deleteInterval(interval)
    }

    final override fun addSerializedIntervals(serializedIntervals: String?) {
        workoutInterval.addSerializedIntervals(serializedIntervals)
    }

    override fun serializeIntervals(): String {
        return workoutInterval.serializeIntervals()
    }

    /**
     * Only the two default flags are encoded in the options string.
     */
    override fun serializeOptions(): String {
        return WorkoutOption.serializeOptions(isDefaultWarmupEnabled, isDefaultCoolDownEnabled)
    }

    /**
     * Reads both default flags back from an options string produced by serializeOptions.
     */
    final override fun deserializeOptions(serializedOptions: String) {
        this.isDefaultCoolDownEnabled = WorkoutOption.isDefaultWorkoutOption(serializedOptions, WorkoutOption.COOLDOWN)
        this.isDefaultWarmupEnabled = WorkoutOption.isDefaultWorkoutOption(serializedOptions, WorkoutOption.WARMUP)
    }

    override fun clearIntervalList() {
        workoutInterval.clearIntervalList()
    }

    /**
     * Sets a flag held by Interval_Old itself rather than by this workout, so it applies across
     * workouts.
     */
    override fun setIsWorkoutIntroduced(isIntroduced: Boolean) {
        Interval_Old.setWorkoutIntroduced(isIntroduced)
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor. serverWorkoutUUID, the execution info and the
     * runtime state are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(serverWorkoutId)
        dest.writeLong(parentTemplateId)
        dest.writeString(name)
        dest.writeString(resId)
        dest.writeInt((if (isDefaultWarmupEnabled) 1 else 0))
        dest.writeInt((if (isDefaultCoolDownEnabled) 1 else 0))
        dest.writeList(workoutInterval.mapDisplayableIntervalsToIntervals())
        dest.writeParcelable(repetition, flags)
        dest.writeString(uniqueId)
        // An absent warmup or cooldown is written as a null parcelable.
        dest.writeParcelable(workoutInterval.warmUpInterval.orNull(), flags)
        dest.writeParcelable(workoutInterval.coolDownInterval.orNull(), flags)
        dest.writeString(serializedAlternativeIntervals)
        dest.writeString(serializedAlternativeWarmup)
        dest.writeString(serializedAlternativeCooldown)
        dest.writeString(serializedWarmup)
        dest.writeString(serializedCooldown)
    }

    companion object {
        private val TAG = Workout::class.java.name

        const val INVALID_INTERVAL_NUMBER: Int = -1

        /**
         * Builds a new instance on each read, with no main intervals and repetitions 12.
         */
        val testInstance: Workout
            get() = Workout(1,
                                    "test_workout",
                                    "res",
                                    "options",
                                    null, WorkoutRepetition(12), 2, 3)

        /**
         * Exposed as a static field so Android's Parcelable machinery can find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Workout> {
            override fun createFromParcel(source: Parcel): Workout {
                return Workout(source)
            }

            override fun newArray(size: Int): Array<Workout?> {
                return arrayOfNulls(size)
            }
        }
    }
}
