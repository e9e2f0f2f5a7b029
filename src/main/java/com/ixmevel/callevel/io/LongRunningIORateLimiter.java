package com.ixmevel.callevel.io;

import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ChallengesPullSync;
import com.ixmevel.callevel.io.sync.GoalPullSync;
import com.ixmevel.callevel.io.sync.NotificationPullSync;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class allows to set rate limiters for different tasks extending <code>BaseLongRunningIOTask</code>.
 */
public class LongRunningIORateLimiter {
    /**
     * Epoch zero, so for any positive frequency a type with no recorded run is treated as long
     * overdue.
     */
    private static final Date DISTANT_PAST = new Date(0);

    private final Map<Class<?>, Long> syncFrequencies = new ConcurrentHashMap<>();
    private final Map<Class<?>, Date> lastExecutedDates = new ConcurrentHashMap<>();

    private LongRunningIORateLimiter() {
        // Frequencies are in milliseconds: 5 * 60 * 1000 = 300000, five minutes between runs;
        // notifications use 180000, three minutes.
        setFrequencyMillisecondsForTask(ActivityPullSync.class, 5 * 60 * 1000);
        setFrequencyMillisecondsForTask(GoalPullSync.class, 5 * 60 * 1000);
        setFrequencyMillisecondsForTask(NotificationPullSync.class, 3 * 60 * 1000);
        setFrequencyMillisecondsForTask(ChallengesPullSync.class, 5 * 60 * 1000);
    }

    /**
     * The holder class creates the instance on the first call, so the frequencies above are set
     * once per process.
     */
    public static final LongRunningIORateLimiter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the rate limit (in milliseconds) for tasks of the specified class (type)
     * @param clazz The type of task for which to return the rate limit
     * @return the rate limit in milliseconds.
     */
    private long getFrequencyMillisecondsForTask(final Class<?> clazz) {
        validateClass(clazz);

        // A type with no frequency gets 0, which isPermitted treats as having no limit at all.
        if (!syncFrequencies.containsKey(clazz)) {
            return 0;
        }

        return syncFrequencies.get(clazz);
    }

    /**
     * Returns the last date and time when a task of type <code>clazz</code> was executed
     * @param clazz The type of task for which to return the last execution date
     * @return the <code>Date</code> when a task of type <code>clazz</code> was last executed. If no execution
     *         was recorded then January 1, 1970
     */
    private Date getLastExecutedDateForTask(final Class<?> clazz) {
        validateClass(clazz);

        Date date = DISTANT_PAST;

        // A recorded time only counts for types that have a frequency; any other type reads as the
        // epoch.
        if (syncFrequencies.containsKey(clazz)) {
            if (lastExecutedDates.containsKey(clazz)) {
                date = lastExecutedDates.get(clazz);
            }
        }

        return date;
    }

    /**
     * Sets the rate limit (in milliseconds) for tasks of the specified class (type)
     * @param clazz The type of task for which to set the wait period
     * @param milliseconds The rate limit for the class/type in milliseconds
     */
    private void setFrequencyMillisecondsForTask(final Class<?> clazz, final long milliseconds) {
        validateClass(clazz);
        syncFrequencies.put(clazz, milliseconds);
    }

    private static void validateClass(final Class<?> clazz) {
        // Rejects any class that is not a task type; a null class throws NullPointerException from
        // isAssignableFrom.
        if (!BaseLongRunningIOTask.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(String.format("class must extend %s", BaseLongRunningIOTask.class.getSimpleName()));
        }
    }

    /**
     * Determines if a task of type <code>clazz</code> may be executed.
     * The task must not be executed within the rate limit period set with
     * <code>setFrequencyMillisecondsForTask</code>
     * @param clazz The type of task for which to check the rate limit.
     * @return True if the task can be executed and false if it cannot because the rate limit period has not elapsed.
     */
    public boolean isPermitted(final Class<?> clazz) {
        validateClass(clazz);

        long frequencyMs = getFrequencyMillisecondsForTask(clazz);

        // With frequency 300000 and a last success at time T, the task is permitted again once now
        // - T >= 300000. A frequency of zero or less always permits.
        return frequencyMs <= 0 || new Date().getTime() - getLastExecutedDateForTask(clazz).getTime() >= frequencyMs;
    }

    /**
     * Resets the rate limits for all tasks.
     */
    public void resetAllRateLimits() {
        // Every type then reads as the epoch, so the next request for any type is permitted.
        lastExecutedDates.clear();
    }

    /**
     * Resets the rate limit for a task.
     * @param task the task for which to reset the rate limit
     */
    public void resetRateLimitForTask(final BaseLongRunningIOTask task) {
        resetRateLimitForTask(task.getClass());
    }

    /**
     * Resets the rate limit for a task by class.
     * @param clazz the task class for which to reset the rate limit
     */
    public void resetRateLimitForTask(final Class<?> clazz) {
        validateClass(clazz);
        // Stores the epoch rather than removing the entry; either way the next check for this type
        // is permitted.
        lastExecutedDates.put(clazz, DISTANT_PAST);
    }

    /**
     * Tells this instance that the task of type <code>clazz</code> successfully completed its execution.
     * This will cause it to make note of the current time in <code>lastExecutedDates</code> so that
     * rate limiting can be enforced for new tasks of type <code>clazz</code>.
     * @param clazz The type of task that was executed.
     */
    public void taskSucceeded(final Class<?> clazz) {
        validateClass(clazz);
        // Only successes start the wait, so a failed task can be retried at once.
        lastExecutedDates.put(clazz, new Date());
    }

    /**
     * Provides for the singleton pattern used here.
     */
    private static final class InstanceHolder {
        private static final LongRunningIORateLimiter INSTANCE = new LongRunningIORateLimiter();
    }
}
