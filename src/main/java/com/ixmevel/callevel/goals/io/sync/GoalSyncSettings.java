package com.ixmevel.callevel.goals.io.sync;

import java.util.Date;

/**
 * When goals were last pulled from the server; the next pull asks for the goals changed since.
 */
public interface GoalSyncSettings {
    Date getLastGoalSyncTime();

    void setLastGoalSyncTime(Date lastGoalSyncTime);
}
