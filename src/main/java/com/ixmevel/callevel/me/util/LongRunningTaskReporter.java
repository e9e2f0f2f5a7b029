package com.ixmevel.callevel.me.util;

import com.ixmevel.callevel.core.io.LongRunningIOService;

/**
 * Puts the static LongRunningIOService registry behind an instance that dependents can take.
 */
public class LongRunningTaskReporter implements TaskReporter {
    /**
     * Checks if the task is scheduled according to {@link LongRunningIOService.RunningTasks#isTaskScheduled(Class)}
     * @return true if scheduled
     */
    @Override
    public boolean isTaskScheduled(Class<?> clazz) {
        return LongRunningIOService.RunningTasks.isTaskScheduled(clazz);
    }
}
