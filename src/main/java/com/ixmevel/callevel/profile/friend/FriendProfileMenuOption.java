/*
 * Enumerates the actions in a friend's profile menu. Each action pairs its menu text with three
 * strings kept for Amplitude events: choosing the option, confirming it and cancelling it. All
 * three constants share "Confirm" and "Cancel", so only the first two strings tell them apart.
 */
package com.ixmevel.callevel.profile.friend;

public enum FriendProfileMenuOption {
    REMOVE_FOLLOWER("REMOVE FOLLOWER", "Remove Follower", "Confirm", "Cancel"),
    BLOCK_PROFILE("BLOCK PROFILE", "Block Profile", "Confirm", "Cancel"),
    UNBLOCK_PROFILE("UNBLOCK PROFILE", "Unblock Profile", "Confirm", "Cancel");

    private final String menuOption;
    private final String amplitudeEventMenuOption;
    private final String amplitudeEventConfirm;
    private final String amplitudeEventCancel;

    /**
     * Enum constructors are implicitly private. The arguments follow the field order, so
     * BLOCK_PROFILE stores "BLOCK PROFILE" as its menu option and "Block Profile" as its event
     * menu option.
     */
    private FriendProfileMenuOption(final String menuOption,
                                    final String amplitudeEventMenuOption,
                                    final String amplitudeEventConfirm,
                                    final String amplitudeEventCancel) {
        this.menuOption = menuOption;
        this.amplitudeEventMenuOption = amplitudeEventMenuOption;
        this.amplitudeEventConfirm = amplitudeEventConfirm;
        this.amplitudeEventCancel = amplitudeEventCancel;
    }

    public final String getAmplitudeEventCancel() {
        return amplitudeEventCancel;
    }

    public final String getAmplitudeEventConfirm() {
        return amplitudeEventConfirm;
    }

    public final String getAmplitudeEventMenuOption() {
        return amplitudeEventMenuOption;
    }

    public final String getMenuOption() {
        return menuOption;
    }
}
