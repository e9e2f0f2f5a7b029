/*
 * Maps each event terrain type to its server integer, from 0 for NONE up to 4 for MIXED, and to a
 * string resource shown in the UI.
 */
package com.ixmevel.callevel.runningGroups.domain;

import com.ixmevel.callevel.pro.R;

public enum RunningGroupsEventTerrain {
    /**
     * NONE points at an empty string resource rather than null, so getEventTerrainUiString returns
     * a resource ID for every value.
     */
    NONE(0, R.string.empty),
    ROAD(1, R.string.running_groups_event_terrain_road),
    TRAIL(2, R.string.running_groups_event_terrain_trail),
    TRACK(3, R.string.running_groups_event_terrain_track),
    MIXED(4, R.string.running_groups_event_terrain_mixed);

    private final int serverVal;
    private final int eventTerrainUiString;

    RunningGroupsEventTerrain(int serverVal, int eventTerrainUiString) {
        this.serverVal = serverVal;
        this.eventTerrainUiString = eventTerrainUiString;
    }

    /**
     * Gets the eventTerrainUiString.
     *
     */
    public final int getEventTerrainUiString() {
        return eventTerrainUiString;
    }

    /**
     * Gets the serverVal.
     *
     */
    public final int getServerVal() {
        return serverVal;
    }
}
