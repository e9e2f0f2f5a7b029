/*
 * Immutable event carrying two flags: whether the "Add All" choice should be logged at all, and if
 * so whether it was selected.
 */
package com.ixmevel.callevel.eventbus;

public class FindFriendsExitEvent {
    private boolean logAddAllEvent;
    private boolean addAllSelected;

    public FindFriendsExitEvent(boolean logAddAllEvent, boolean addAllSelected) {
        this.logAddAllEvent = logAddAllEvent;
        this.addAllSelected = addAllSelected;
    }

    public boolean shouldLogAddAllEvent() {
        return logAddAllEvent;
    }

    public boolean isAddAllSelected() {
        return addAllSelected;
    }
}
