/*
 * Reports whether a task class is scheduled by asking LongRunningIOService's running-task
 * registry.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.core.io.LongRunningIOService;

class LongRunningTaskReporter implements TaskReporter {

    @Override
    public boolean isTaskScheduled(Class<?> tclass) {
        return LongRunningIOService.RunningTasks.isTaskScheduled(tclass);
    }
}
