/*
 * Defines the fixed set of tracked UI clicks, each described by a flow, a page and a clickable
 * element. The constructor joins the three parts with underscores into one event name and keeps
 * the page separately. Callers read the ready-made identifier through getEventName and the page
 * through getPageName. Segments are used exactly as written, including mixed case such as
 * "bannerUpsell" or "actionBar_Facebook".
 */
package com.ixmevel.callevel.eventlogging;

public enum ClickEvent {

    //Onboarding
    CLICK_ONBOARDING_FACEBOOK("onboarding","onboarding", "facebook"),
    CLICK_ONBOARDING_GOOGLE("onboarding","onboarding", "google"),
    CLICK_ONBOARDING_EMAIL("onboarding","onboarding", "email"),
    CLICK_ONBOARDING_TRYUSOUT("onboarding","onboarding", "tryusout"),
    CLICK_ONBOARDING_LOGIN("onboarding","onboarding", "login"),

    //Sign up
    CLICK_SIGNUP_EMAIL("onboarding", "signup","emailconfirm"),
    CLICK_SIGNUP_PRIVACY("onboarding", "signup","privacypolicy"),

    //Login
    CLICK_LOGIN_EMAIL("onboarding", "login", "emailconfirm"),
    CLICK_LOGIN_FACEBOOK("onboarding", "login", "facebook"),
    CLICK_LOGIN_GOOGLE("onboarding", "login", "google"),
    CLICK_LOGIN_TOSIGNUP("onboarding", "login","backtosignup"),
    CLICK_LOGIN_FORGOTPASS("onboarding", "login", "forgotpassword"),

    //Profile Info
    CLICK_PROFILE_SAVE("onboarding", "profileinfo", "save"),
    CLICK_PROFILE_SKIP("onboarding", "profileinfo", "skip"),

    //Me Area
    CLICK_ME_HEADER("eliteconversion","me", "header"),
    CLICK_ME_INSIGHTS("eliteconversion","me","insights"),

    //Start Screen
    CLICK_START_BROADCASTLIVE("eliteconversion","start", "broadcastlive"),

    //Settings
    CLICK_SETTINGS_BANNER_UPSELL("eliteconversion","settings", "bannerUpsell"),
    CLICK_SETTINGS_UPGRADE("eliteconversion","settings", "upgradeaccount"),
    CLICK_SETTINGS_LIVE("eliteconversion","settings","runkeeperlive"),

    //ElITESIGNUP
    CLICK_ELITESIGNUP_MONTHLY("eliteconversion", "elitesignup", "monthly"),
    CLICK_ELITESIGNUP_YEARLY("eliteconversion", "elitesignup", "yearly"),
    CLICK_ELITESIGNUP_PURCHASED("eliteconversion", "elitesignup", "purchased" ),



    //Notification
    CLICK_NOTIFICATION_PAUSE("notification", "notification", "pause"),
    CLICK_NOTIFICATION_RESUME("notification","notification", "resume"),
    CLICK_NOTIFICATION_STOP("notification", "notification","stop"),

    //Widget
    CLICK_WIDGET_START("starttrip", "widget", "start"),

    //Start
    CLICK_START_STARTACTIVITY("starttrip","start","startactivity"),

    //Add Friends
    CLICK_ADD_FRIENDS_NO_FRIENDS("android", "addFriends", "noFriends"),
    CLICK_ADD_FRIENDS_NO_FRIENDS_ALL("android", "addFriends", "noFriends_addAll"),
    CLICK_ADD_FRIENDS_ADD_FACEBOOK("android", "addFriends", "actionBar_Facebook"),
    CLICK_ADD_FRIENDS_ADD_CONTACTS("android", "addFriends", "actionBar_Contacts"),
    CLICK_ADD_FRIENDS_INVITE_FACEBOOK("android", "inviteFriends", "actionBar_Facebook"),
    CLICK_ADD_FRIENDS_INVITE_CONTACTS("android", "inviteFriends", "actionBar_Contacts"),

    //Activity Summary
    CLICK_ACTIVITY_SUMMARY_ACTIVITY_COMPARISON("eliteconversion", "activitySummary", "activityComparison"),

    //Personal Goal List
    CLICK_PERSONAL_GOAL_LIST_GOAL_INSIGHTS("eliteconversion", "pesonalGoalList", "goalInsights");

    /**
     * Holds only the middle segment, which constants on the same screen share; CLICK_LOGIN_EMAIL
     * and CLICK_LOGIN_GOOGLE both report "login".
     */
    private final String pageName;
    private final String clickableName;
    private final String eventName;

    /**
     * flowName is not stored on its own and reaches callers only as the first segment of
     * eventName.
     */
    ClickEvent(String flowName, String pageName, String clickableName) {
        this.pageName = pageName;
        this.clickableName = clickableName;
        // Underscore-joined name; CLICK_ADD_FRIENDS_NO_FRIENDS_ALL gives
        // "android_addFriends_noFriends_addAll". Segments can themselves contain underscores, so
        // the name cannot be split back into its three parts reliably.
        this.eventName = flowName + "_" + pageName + "_" + clickableName;
    }

    /**
     * Returns just the page segment, e.g. "profileinfo" for CLICK_PROFILE_SAVE.
     */
    public String getPageName() { return pageName; }

    public String getEventName() { return eventName; }
}
