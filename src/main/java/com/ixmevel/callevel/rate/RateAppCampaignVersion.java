package com.ixmevel.callevel.rate;

/**
 * Which prompt the user answered when a rating is sent to deviceApi/rateApp (its "version"
 * field). They are numbered in the order the prompts came (the goal prompt, the settings page,
 * the NPS popup).
 */
public enum RateAppCampaignVersion {
    GOAL_v1(1),
    SETTINGS_PAGE(2),
    NPS_POPUP(3);

    private final int value;

    RateAppCampaignVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
