package com.ixmevel.callevel.runningGroups.ui;

/**
 * Object which represents the header for the near by groups section of the list of Running Groups.
 */
public final class NearByGroupsHeader extends RunningGroupsListItem {
    /**
     * Private constructor, so this is the only instance.
     */
    public static final NearByGroupsHeader INSTANCE = new NearByGroupsHeader();

    private NearByGroupsHeader() {
        // Shares HEADER with ActiveGroupsHeader, so compare instances, not types.
        super(RunningGroupsItemType.HEADER, null);
    }
}
