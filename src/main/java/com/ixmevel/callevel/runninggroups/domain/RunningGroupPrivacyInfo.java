package com.ixmevel.callevel.runningGroups.domain;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.pro.R;

// The list of privacy levels of a Running Group.
public enum RunningGroupPrivacyInfo {

    /**
     * The first argument is what toString returns, such as "Public". That text differs from name()
     * ("PUBLIC"), so valueOf(toString()) throws.
     */
    PUBLIC("Public", R.string.running_groups_group_privacy_level_public),
    PRIVATE("Private", R.string.running_groups_group_privacy_level_private);

    private final String privacy;
    private final int activityUiStringId;

    RunningGroupPrivacyInfo(String privacy, int activityUiStringId) {
        this.privacy = privacy;
        this.activityUiStringId = activityUiStringId;
    }


    /**
     * Gets the activityUiStringId.
     *
     */
    public final int getActivityUiStringId() {
        return activityUiStringId;
    }

    /**
     * Convert RunningGroupPrivacyInfo to Strings
     *
     * {@inheritDoc} from the parent class
     */
    @NonNull
    @Override
    public String toString() {
        // This returns the display text rather than the constant name. Use name() for anything
        // parsed back with valueOf.
        return privacy;
    }
}
