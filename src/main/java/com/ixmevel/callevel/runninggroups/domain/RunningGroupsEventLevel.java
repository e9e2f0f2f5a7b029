/*
 * Maps each event difficulty level to the integer exchanged with the server (0 to 4, in
 * declaration order) and to a string resource for display.
 */
package com.ixmevel.callevel.runningGroups.domain;

import com.ixmevel.callevel.pro.R;

/**
 * The difficulty levels associated with a event.
 */
public enum RunningGroupsEventLevel {
    NONE(0, null),
    ALL(1, R.string.running_groups_groups_all_levels),
    BEGINNER(2, R.string.running_groups_groups_beginner),
    INTERMEDIATE(3, R.string.running_groups_groups_intermediate),
    EXPERIENCED(4, R.string.running_groups_groups_experienced);

    private final int serverVal;
    /**
     * Boxed so that NONE can carry null; callers must check for null before resolving the string.
     */
    private final Integer levelUiStringId;

    RunningGroupsEventLevel(int serverVal, Integer levelUiStringId) {
        this.serverVal = serverVal;
        this.levelUiStringId = levelUiStringId;
    }

    /**
     * Gets the levelUiStringId.
     *
     */
    public final Integer getLevelUiStringId() {
        return levelUiStringId;
    }

    /**
     * Gets the serverVal.
     *
     */
    public final int getServerVal() {
        return serverVal;
    }
}
