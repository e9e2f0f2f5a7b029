package com.ixmevel.callevel.core.io;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LongRunningIORateLimiter controls the submission frequency of long running tasks.
 *
 */
public class LongRunningIORateLimiter {
	/**
	 * The epoch stands for "never ran". Tasks with no recorded run, or whose limit was reset, are
	 * measured from it, so any realistic frequency has elapsed.
	 */
	private static final Date DISTANT_PAST = new Date(0L);

    private final Map<Class<?>, Long> syncFrequencies;
    private final Map<Class<?>, Date> lastExecutedDates;

    /**
     * returns the sync frequency in milliseconds for the given class
     * @param clazz class to get sync frequency for
     * @return returns the sync frequency in milliseconds for the given class
     */
    private long getFrequencyMillisecondsForTask(Class<?> clazz) {
        validateClass(clazz);
        // Classes with no configured frequency get 0, which isPermitted treats as unlimited.
        if (!syncFrequencies.containsKey(clazz)) {
            return 0L;
        }
        return syncFrequencies.get(clazz);
    }

    /**
     * get an instance of the class
     * @return an instance of the class
     */
    public static final LongRunningIORateLimiter getInstance() {
       return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class defers building the singleton until getInstance is first called, and the
     * JVM runs that initialisation only once.
     */
    private static final class InstanceHolder {
        private static final LongRunningIORateLimiter INSTANCE = new LongRunningIORateLimiter();
    }

    /**
     * returns the date the task of the given class last executed
     * @param clazz the class to get the last executed date for
     * @return the date from the lastExecutedDate map, or the distant past
     */
    private Date getLastExecutedDateForTask(Class<?> clazz) {
        Date date = DISTANT_PAST;
        validateClass(clazz);
        // A recorded date is used only when the class also has a frequency.
        if (syncFrequencies.containsKey(clazz) && lastExecutedDates.containsKey(clazz)) {
            date = lastExecutedDates.get(clazz);
        }
        return date;
    }

    /**
     * add an entry to a map of class to frequencies so we can keep track of how often the task runs
     * @param clazz the Class of the task
     * @param frequencyMilliseconds the frequency at which in which the task runs
     */
    private void setFrequencyMillisecondsForTask(Class<?> clazz, long frequencyMilliseconds) {
        validateClass(clazz);
        syncFrequencies.put(clazz, frequencyMilliseconds);
    }

    private static void validateClass(Class<?> clazz) {
        if (!BaseLongRunningIOTask.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(
                    String.format("class must extend %s", BaseLongRunningIOTask.class.getSimpleName()));
        }
    }

    private LongRunningIORateLimiter() {
    	syncFrequencies = new ConcurrentHashMap<>();
    	lastExecutedDates = new ConcurrentHashMap<>();
    	// Frequencies are read once, when the singleton is built. A configured class that does not
    	// extend BaseLongRunningIOTask makes validateClass throw here, so the singleton cannot be
    	// built.
    	CoreIODependencies.getLongRunningIORateLimiters()
                .forEach((c, frequency) -> setFrequencyMillisecondsForTask(c, frequency.getFrequency()));
    }

    /**
     * determines whether a class is permitted to be executed given its last execution date and how often it must be executed
     * @param clazz the class to determine if it can run
     * @return true if the task is valid, false otherwise
     */
    public boolean isPermitted(Class<?> clazz) {
        validateClass(clazz);
        long frequency = getFrequencyMillisecondsForTask(clazz);
        if (frequency <= 0) {
            return true;
        }
        // Example: frequency 60000 ms and last success 45000 ms ago gives 45000 < 60000, so the
        // task is not permitted. At 60000 ms or later it is.
        long timeInBetween = new Date().getTime() - getLastExecutedDateForTask(clazz).getTime();
        if (timeInBetween >= frequency) {
            return true;
        }
        return false;
    }

    /**
     * Reset rate limits for all classes so the next try will not be rate limited
     */
    public void resetAllRateLimits() {
        // With the dates gone, lookups fall back to the epoch.
        lastExecutedDates.clear();
    }

    /**
     * reset the rate limit for the task
     * @param task the task to reset the rate limit for
     */
    public void resetRateLimitForTask(BaseLongRunningIOTask task) {
        resetRateLimitForTask(task.getClass());
    }

    /**
     * reset the rate limit for the class of the task
     * @param clazz the class to reset the rate limit for
     */
    public void resetRateLimitForTask(Class<?> clazz) {
        validateClass(clazz);
        lastExecutedDates.put(clazz, DISTANT_PAST);
    }

    /**
     * sets the task's complete date to now
     * @param clazz the class of the task that has succeeded
     */
    public void taskSucceeded(Class<?> clazz) {
    	validateClass(clazz);
    	// Only successful runs stamp the date, so a failure never starts a waiting period.
    	lastExecutedDates.put(clazz, new Date());
    }
}
