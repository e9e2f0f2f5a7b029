/*
 * Lists the places in the app where a purchase can start, each with the display name used as its
 * analytics value. A static index maps each display name back to its constant. Parceling writes
 * only that name and restores the constant through the index, so a name that matches no constant
 * comes back as null.
 */
package com.ixmevel.callevel.eventlogging.localytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum PurchaseChannel implements Parcelable {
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
    NEW_USER_ONBOARDING("New User Onboarding");

    /**
     * Filled by the static block below, which runs after every constant has been constructed, so
     * lookups after class initialization see all of them. Keyed by display name, so two constants
     * sharing a name would leave only the later one in the map.
     */
    private static final Map<String, PurchaseChannel> indexMap = new HashMap<>();
    private String channelName;
    PurchaseChannel(final String channelName) { this.channelName = channelName; }

    public static PurchaseChannel purchaseChannelForName(final String channelName) {
        // Returns null for an unknown name, and also for null, since HashMap accepts a null key
        // and finds no entry for it.
        return indexMap.get(channelName);
    }

    static {
        for (final PurchaseChannel channel : PurchaseChannel.values()) {
            indexMap.put(channel.getChannelName(), channel);
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so there are no content flags to report.
        return 0;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel carries the display name rather than the ordinal, so reading it back depends
        // on the names staying unique and unchanged.
        parcel.writeString(channelName);
    }

    public static final Parcelable.Creator<PurchaseChannel> CREATOR = new Parcelable.Creator<PurchaseChannel>() {
        @Override
        public PurchaseChannel createFromParcel(Parcel parcel) {
            final String name = parcel.readString();
            return PurchaseChannel.purchaseChannelForName(name);
        }

        @Override
        public PurchaseChannel[] newArray(int size) {
            return new PurchaseChannel[size];
        }
    };
}
