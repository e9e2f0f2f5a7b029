/*
 * Reports whether a task of the given class is currently scheduled.
 */
package com.ixmevel.callevel.me;

interface TaskReporter {
    boolean isTaskScheduled(Class<?> taskClass);
}
