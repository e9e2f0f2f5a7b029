/*
 * Maps each find-users tab to its fixed position: FRIENDS is 0, CONTACTS is 1.
 */
package com.ixmevel.callevel.users;

public enum FindUsersTabType {
    FRIENDS(0), CONTACTS(1);

    private final int tabPosition;

    FindUsersTabType(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public final int getTabPosition() {
        return tabPosition;
    }
}
