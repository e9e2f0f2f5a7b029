package com.ixmevel.callevel.me.util;

/**
 * An interface that abstracts reporting whether tasks are scheduled.
 */
public interface TaskReporter {
    /**
     * True when a task of the given class is scheduled.
     */
    public boolean isTaskScheduled(Class<?> clazz);
}
