package com.ixmevel.callevel.localytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the display name sent as the "Click Source" value and used as this enum's
 * parcel form. Names must stay unique: the lookup map keeps one constant per name, so a repeated
 * name would make the later constant win.
 */
public enum PurchaseChannel implements Parcelable {
    UPGRADE_BANNER("Upgrade Banner"),

    BROADCAST_LIVE("Broadcast Live"),

    // The Upsell Me Screen header cell
    ME_HEADER_CELL("Me Header"),

    // Hide promotions upsell in the RunRank page
    RUNRANK_UPSELL_HIDE_PROMO("RunRank Upsell - Hide Promotions"),

    // The "become elite" upsell in the RunRank page.
    RUNRANK_UPSELL("RunRank Upsell - Become Elite"),

    // Me Insights
    ME_INSIGHTS("Me Insights"),

    // The upgrade button in the Settings screen
    SETTINGS_UPGRADE("Settings Upgrade"),

    // The upsell banner in the settings screen
    SETTINGS_BANNER_UPSELL("Settings Banner Upsell"),

    // The cell in the run rank page.
    RUN_RANK("Run Rank"),

    // The upsell button in the Goal Insights page
    GOAL_INSIGHTS("Goal Insights"),

    UNTRACKED("Untracked"),

    TRAINING_PLAN_SIGNUP("Training Plan Signup"),

    //Deeplink purchase
    DEEPLINK("Deeplink"),

    //fitness alert reward
    FITNESS_ALERT_REWARD("Fitness Alert Rewards - Hide Promotions"),

    //from paywall in the RX Workouts get started flow
    RX_WORKOUTS_GET_STARTED_FLOW_PAYWALL("RX Workouts - Get Started Flow Paywall"),

    //from paywall during onboarding Flow
    RX_WORKOUTS_ONBOARDING_FLOW_PAYWALL("RX Workouts - Onboarding Flow End Paywall"),

    // from RX plans in the plan list
    RX_WORKOUTS_PLAN_LIST_UPSELL("RX Workouts - Plan List Upsell"),

    //from purchase button in RX Workouts Training Tab
    RX_WORKOUTS_TRAINING_TAB("RX Workouts - Training Tab"),

    // from purchase button in RX Workouts Workout View
    RX_WORKOUTS_WORKOUTS_VIEW("RX Workouts - Workouts View"),

    // from RX plans upsell for a goal
    RX_WORKOUTS_GOAL_UPSELL("RX Workouts - Goal Upsell"),

    //from the button in trip summary
    TRIP_SUMMARY_BANNER("Activity Summary Banner"),

    //From the elite introduction in onboarding
    ONBOARDING_ELITE_INTRODUCTION("Elite Onboarding Introduction"),

    //From the elite upsell feed item
    FEED_ITEM("Feed Item"),

    //From the push notification
    PUSH_NOTIFICATION("Push Notification"),

    //From the notification page
    NOTIFICATION_PAGE("Notification Page");

    private String channelName;

    public String getChannelName() {
        return this.channelName;
    }

    /**
     * Runs while the constants are built, before indexMap exists, so it must not touch the map.
     */
    private PurchaseChannel(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Declared after the constants, so it is filled only after every constant exists.
     */
    private static final Map<String, PurchaseChannel> indexMap = new HashMap<>();
    static {
        for (PurchaseChannel channel : PurchaseChannel.values()) {
            indexMap.put(channel.getChannelName(), channel);
        }
    }

    /**
     * Returns null for a name no constant carries, including null.
     */
    public static PurchaseChannel purchaseChannelForName(String channelName) {
        return indexMap.get(channelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The display name is written, not the ordinal, so editing a name string changes which
     * constant a parcel decodes to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelName);
    }

    public static final Creator<PurchaseChannel> CREATOR = new Creator<PurchaseChannel>() {
        public PurchaseChannel createFromParcel(Parcel source) {
            // A string that matches no name decodes to null rather than throwing.
            return PurchaseChannel.purchaseChannelForName(source.readString());
        }

        public PurchaseChannel[] newArray(int size) {
            return new PurchaseChannel[size];
        }
    };
}
