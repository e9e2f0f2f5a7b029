/*
 * Identifies the kind of a modal; ModalDialog.getType returns one of these fourteen values.
 */
package com.ixmevel.callevel.ui.modals;

public enum ModalType {
    DEMO,
    NPS,
    ITERABLE_IN_APP_MESSAGE,
    RACE_DISCOVERY,
    DISCOVER_SHOE_TRACKER,
    CONFIRM_PRIVACY_SWITCH,
    UNFOLLOW_USER_CONFIRMATION,
    ACCOUNT_DATA_DELETE,
    ACCOUNT_DATA_DOWNLOAD,
    LEAVE_RUNNING_GROUP,
    LOCATION,
    OPTIMIZE_SETTINGS,
    CHALLENGE_START_SCREEN,
    END_PLAN
}
