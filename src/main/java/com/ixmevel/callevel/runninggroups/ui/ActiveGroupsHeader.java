package com.ixmevel.callevel.runningGroups.ui;

/**
 * Object which represents the header for the active groups section of the list of Running Groups.
 */
public final class ActiveGroupsHeader extends RunningGroupsListItem {
    /**
     * Private constructor, so this is the only instance.
     */
    public static final ActiveGroupsHeader INSTANCE = new ActiveGroupsHeader();

    private ActiveGroupsHeader() {
        // Shares HEADER with NearByGroupsHeader, so compare instances, not types.
        super(RunningGroupsItemType.HEADER, null);
    }
}
