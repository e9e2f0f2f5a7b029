/*
 * Maps each deep link parameter option to the query key string it stands for; toString returns
 * that key, so an option can be used directly wherever its string form is needed.
 */
package com.ixmevel.callevel.deepLink;

/**
 * Enum for traditional parameter options in a deep link URL
 */
public enum DeepLinkOption {
    TARGET_VIEW("view"),
    TARGET_TRIPUUID("tripuuid"),
    TARGET_USERID("userid"),
    TARGET_CALORIE_COUNT("calorieCount"),
    TARGET_TIME("targetTime"),
    TARGET_DISTANCE("targetDistance"),
    CHALLENGE_ID("challengeid"),
    ENCODED_WORKOUT("w"),
    PLAN("plan"),
    URL("url"),
    REF("ref"),
    RUNNING_GROUPUUID("groupuuid");

    private String optionName;

    DeepLinkOption(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public String toString() {
        return optionName;
    }
}
