/*
 * Lists the places a subscription purchase can come from, each with a display label. The enum is
 * Parcelable, so a channel can be written to and read from an Android Parcel. A static map built
 * once from values() looks labels back up. The parcel round trip relies on that map: writeToParcel
 * writes only the label, and CREATOR reads it and resolves it through purchaseChannelForName.
 * getMarketingBackendName instead reports the constant's name.
 */
package com.ixmevel.callevel.logging.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * enum to represent various channels of purchase when subscriptions are logged.
 */
public enum PurchaseChannel implements Parcelable {
    /**
     * Labels must stay unique, because the index map keys on them and a repeated label would make
     * the later constant win every lookup. Changing a label changes both what writeToParcel writes
     * and what purchaseChannelForName accepts.
     */
    UPGRADE_BANNER("Upgrade Banner"),
    BROADCAST_LIVE("Broadcast Live"),
    RUNRANK_UPSELL("RunRank Upsell - Become Elite"),
    ME_HEADER("Me Header"),
    ME_INSIGHTS("Me Insights"),
    SETTINGS_UPGRADE("Settings Upgrade"),
    RUN_RANK("Run Rank"),
    GOAL_INSIGHTS("Goal Insights"),
    UNTRACKED("Untracked"),
    TRAINING_PLAN_SIGNUP("Training Plan Signup"),
    DEEPLINK("Deeplink"),
    RX_WORKOUTS_GET_STARTED_FLOW_PAYWALL("RX Workouts - Get Started Flow Paywall"),
    RX_WORKOUTS_TRAINING_TAB("RX Workouts - Training Tab"),
    RX_WORKOUTS_WORKOUTS_VIEW("RX Workouts - Workouts View"),
    RX_WORKOUTS_MANUAL_ENTRY("RX Workouts - Manual Log"),
    TRIP_SUMMARY_BANNER("Activity Summary Banner"),
    FEED_ITEM("Feed Item"),
    PUSH_NOTIFICATION("Push Notification"),
    NOTIFICATION_PAGE("Notification Page"),
    TRIP_WEATHER("View Activity Weather"),
    NAVIGATION_DRAWER("Navigation Drawer"),
    PERSONAL_RECORDS("Personal Records"),
    ADAPTIVE_WORKOUTS_TRAINING_TAB("Adaptive Workouts - Training Tab"),
    ADAPTIVE_WORKOUTS_WORKOUTS_VIEW("Adaptive Workouts - Workouts View"),
    ADAPTIVE_WORKOUTS_GOAL_UPSELL("Adaptive Workouts - Goal Upsell"),
    ADAPTIVE_WORKOUTS_GET_STARTED_FLOW_PAYWALL("Adaptive Workouts - Get Started Flow Paywall"),
    ADAPTIVE_WORKOUTS_MANUAL_ENTRY("Adaptive Workouts - Manual Log"),
    NEW_USER_ONBOARDING("New User Onboarding"),
    RUNNING_PACKS("Running Packs"),
    ABANDON_CART_30_OFF("Abandon Cart 30 Off"),
    DEEPLINK_30_OFF("Deeplink 30 Off"),
    DEEPLINK_50_OFF("Deeplink 50 Off"),
    GUIDED_WORKOUTS_PLAN("Guided Workouts - Plan"),
    GUIDED_WORKOUTS_STANDALONE_WORKOUT("Guided Workouts - Standalone Workout"),
    FITNESS_ALERT_REWARD("Fitness Alert Rewards - Hide Promotions"),
    RX_WORKOUTS_PLAN_LIST_UPSELL("RX Workouts - Plan List Upsell"),
    ONBOARDING_ELITE_INTRODUCTION("Elite Onboarding Introduction"),
    ACCOUNT_SETTINGS_OA_REDEEM_CELL("Account Settings OA Redeem Cell"),
    ACTIVITY_SUMMARY_WEATHER("Activity Summary Weather"),
    AUDIO_COACHING_PLAN("Audio Coaching - Plan"),
    AUDIO_COACHING_STANDALONE_WORKOUT("Audio Coaching - Standalone Workout"),
    CUSTOM_APP_ICON("Custom App Icon"),
    DEEPLINK_50_OFF_GW_GENERIC("Deeplink 50 Off GW Generic"),
    DEEPLINK_50_OFF_GW_UNIQUE("Deeplink 50 Off GW Unique"),
    FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF("14 to 28 Day User Discount 30 Off"),
    HEART_RATE_ZONE_SETTINGS("Heart Rate Zone Settings"),
    LAPSED_USER_WINBACK_UPSELL("Lapsed User Winback Upsell"),
    ONEASICS_MEMBERSHIP_SCREEN("OneASICS Membership Screen"),
    STREAKS("Streaks"),
    UPGRADE("Upgrade"),
    WEEKLY_RECAP("Weekly Recap");

    /**
     * Not final, but only the constructor assigns it.
     */
    private String channelName;
    public String getChannelName() {
        return channelName;
    }

    /**
     * The channel as the marketing backend knows it (e.g. when a discount upsell is reported):
     * the constant's name.
     */
    public String getMarketingBackendName() {
        // Returns the identifier, for example "TRIP_WEATHER" rather than the label "View Activity
        // Weather", so renaming a constant changes the reported value.
        return name();
    }

    PurchaseChannel(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Enum constants are created before the other static fields, so values() is complete when the
     * static block below fills this map.
     */
    private static final Map<String, PurchaseChannel> indexMap = new HashMap<>();
    static {
        for (PurchaseChannel channel : values()) {
            indexMap.put(channel.getChannelName(), channel);
        }
    }

    /**
     * Matches the label exactly and case-sensitively. For example, "Run Rank" gives RUN_RANK,
     * while "RUN_RANK", an unknown label or null give null.
     */
    public static PurchaseChannel purchaseChannelForName(String channelName) {
        return indexMap.get(channelName);
    }

    public static final Creator<PurchaseChannel> CREATOR = new Creator<PurchaseChannel>() {
        @Override
        public PurchaseChannel createFromParcel(Parcel source) {
            // An unrecognized label yields null rather than an exception.
            return purchaseChannelForName(source.readString());
        }

        @Override
        public PurchaseChannel[] newArray(int size) {
            return new PurchaseChannel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the label goes into the parcel and createFromParcel maps it back, so these two must
        // stay in step.
        dest.writeString(channelName);
    }
}
