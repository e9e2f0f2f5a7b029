/*
 * Lists the property keys used in event logging, each mapped to the fixed string that getProp
 * returns in place of the constant name. Comments group the entries by area: general,
 * notifications, search, recording, training, social, app, experiment, payment, user, locale, geo,
 * error and RX.
 */
package com.ixmevel.callevel.eventlogging;

public enum EventProperty {
    EVENT_ID("evid"),
    EVENT_TIME("t"),
    SERVER_TIME("st"),
    SERVICE("svc"),
    EVENT_TYPE("e"),
    USER_ID("u"),
    LOGGABLE_TYPE("lt"),
    LOGGABLE_ID("li"),

    // General
    PAGE("p"),
    UNSTRUCTURED_PROPERTIES("misc"),

    WIDGET("w"),
    CLICKED_THING("ct"),
    CLICK_INTENT("ci"),
    CLICK_SOURCE("cs"),
    SOCIAL_NETWORK("sn"),
    SETTINGS("sets"),
    URL("url"),

    LAUNCH_SOURCE("ls"),

    // Notifications
    NOTIFICATION_TYPE("nt"),
    NOTIFICATION_CONTENT_VERSION("ncv"),
    NOTIFICATION_PUSH_PLATFORM("npp"),
    NOTIFICATION_PUSH_ID("npid"),
    NOTIFICATION_CAMPAIGN_NAME("cn"),

    // Search
    RESULT("r"),
    NUM_RESULTS("nr"),

    // Recording
    LIVE("live"),
    /**
     * From here through SIGNUP_TYPE the keys are spaced, display-style names rather than short
     * codes. Code that builds or parses keys must accept both forms.
     */
    LIVE_TRACKED("Live Tracked"),
    INDOOR_ACTIVITY("Indoor Activity"),
    ASSOC_WORKOUT("Associated Workout"),

    // Training
    TRAINING_DAY_OFFSET("Day Offset"),
    TRAINING_CLASS_ID("Training Class ID"),
    SCHEDULED_CLASS_ID("Scheduled Class ID"),
    TRAINING_WEEK_FROM_START("Week From Start"),

    // Social
    SIGNUP_TYPE("Type"),

    // Google Analytics
    GA_CATEGORY("ga_category"),
    GA_ACTION("ga_action"),
    GA_LABEL("ga_label"),
    GA_VALUE("ga_value"),

    // App information
    VISITOR_ID("v"),
    INSTALL_ID("ii"),

    // Experimentation
    EXPERIMENT_ID("expid"),
    EXPERIMENT_NAME("expname"),
    EXPERIMENT_VAR("expvar"),
    EXPERIMENT_CHECKPOINT("expcp"),

    // Health Graph app
    HEALTHGRAPH_APP("ha"),

    METHOD("me"),

    // Mobile resent an event to the server
    MOBILE_RESENT_EVENT("mre"),

    // Payments
    PAYMENT_METHOD("pay_method"),
    RENEWAL_STATUS("renew_status"),

    // User Information
    OPERATING_SYSTEM("os"),
    USER_AGENT("ua"),
    MOBILE_APP("ma"),
    IP_ADDRESS("ip"),
    REFERER("referer"),

    // Locale Information
    EVENT_SOURCE("s"),
    SYSTEM_LANGUAGE("slan"),
    SYSTEM_LOCALE("sloc"),
    APP_LANGUAGE("alan"),
    PREV_APP_LANGUAGE("palan"),
    BACKGROUND("bg"),

    // Geo Information
    COUNTRY_CODE("cc"),
    REGION("region"),
    CITY("city"),
    LATITUDE("lat"),
    LONGITUDE("lng"),

    // Error Logging
    ERROR_CATEGORY("ecat"),
    ERROR_MSG("errMsg"),
    ERROR_CODE("errCode"),
    FILE("file"),
    LINE("line"),

    EVENT_NAME("event_name"),

    // RX
    RX_WORKOUT("rxw"),
    RX_INPUT_QUESTIONAIRE("rxiq"),
    /**
     * Every key string in this list is distinct, so a key identifies exactly one constant. New
     * entries need an unused key to keep that true.
     */
    RX_INPUT_ADHERANCE_DATA("rxiwd");

    /**
     * The key is set once by the constructor and is never changed afterwards.
     */
    private final String prop;

    private EventProperty(String prop) {
        this.prop = prop;
    }

    /**
     * Returns the key string for a constant; for example, EVENT_TIME gives "t" and ERROR_MSG gives
     * "errMsg".
     */
    public String getProp() {
        return this.prop;
    }


}
