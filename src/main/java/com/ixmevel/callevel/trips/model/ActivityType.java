/*
 * Defines the fixed set of workout kinds a trip can have, each with a numeric id, a display name,
 * icon and view ids, localized string ids, a Google Fit type, live-tracking and distance flags,
 * and a display order. Static lookups turn a number or a name back into a constant, falling back
 * to OTHER or to an absent Optional. The instance string helpers give RUN, WALK, SWIMMING and BIKE
 * (HIKE instead of SWIMMING for live tracking) their own resource, found by appending the constant
 * name to a key stub, while every other type uses the stub's shared resource and receives its name
 * as a format argument. Each variant helper catches Resources.NotFoundException, logs it and
 * returns an empty string. The sorted-array methods order constants by displayOrder and split them
 * into live-trackable and indoor sets.
 */
package com.ixmevel.callevel.trips.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.extensions.ActivityType_StringActiveVerbKt;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each constant's value equals its declaration position, 0 through 40, and its displayOrder is a
 * distinct number from 1 to 41, so the display sort never meets a tie; activityTypeFromValue
 * matches on value rather than position, so the value column must stay stable if constants are
 * reordered.
 */
public enum ActivityType
{
    //                  value, name,                  icon,                             widget icon,                             activity string id,                               ui string id,                                 past tense string id,                       isLiveTrackable, isDistanceBased, displayOrder, googleFitActivityType, view id
    RUN                 (0,  "Running",               R.drawable.ic_running,            R.drawable.ic_running_widget,            R.string.global_activityType_running,             R.string.global_activityType_run,             R.string.global_activityType_ran,           true, true, 1,      "running",                     R.id.activity_type_run),
    /**
     * BIKE has displayOrder 3, so it sorts after RUN (1) and WALK (2) in every sorted array.
     */
    BIKE                (1,  "Cycling",               R.drawable.ic_cycling,            R.drawable.ic_cycling_widget,            R.string.global_activityType_biking,              R.string.global_activityType_bike,            R.string.global_activityType_biked,         true, true, 3,      "biking",                      R.id.activity_type_bike),
    MOUNTAINBIKE        (2,  "Mountain Biking",       R.drawable.ic_mountainbiking,     R.drawable.ic_mountainbiking_widget,     R.string.global_activityType_mountain_biking,    R.string.global_activityType_mountain_bike,   R.string.global_activityType_mountain_biked, true, true, 13,     "biking.mountain",             R.id.activity_type_mountain_bike),
    WALK                (3,  "Walking",               R.drawable.ic_walking,            R.drawable.ic_walking_widget,            R.string.global_activityType_walking,             R.string.global_activityType_walk,            R.string.global_activityType_walked,        true, true, 2,      "walking",                     R.id.activity_type_walk),
    HIKE                (4,  "Hiking",                R.drawable.ic_hiking,             R.drawable.ic_hiking_widget,             R.string.global_activityType_hiking,              R.string.global_activityType_hike,            R.string.global_activityType_hiked,         true, true, 9,      "hiking",                      R.id.activity_type_hike),
    DH_SKI              (5,  "Downhill Skiing",       R.drawable.ic_downhillskiing,     R.drawable.ic_downhillskiing_widget,     R.string.global_activityType_downhill_skiing,    R.string.global_activityType_ski,             R.string.global_activityType_skied,         true, true, 24,     "skiing.downhill",             R.id.activity_type_dh_ski),
    /**
     * XC_SKI shares the short and past-tense string ids with DH_SKI, so getUiString and
     * getUiStringPastTense give the same words for both; only the activity string and icon differ.
     */
    XC_SKI              (6,  "Cross-Country Skiing",  R.drawable.ic_crosscountryskiing, R.drawable.ic_crosscountryskiing_widget, R.string.global_activityType_cross_country_skiing, R.string.global_activityType_ski,             R.string.global_activityType_skied,         true, true, 25,     "skiing.cross_country",        R.id.activity_type_xc_ski),
    SNOWBOARD           (7,  "Snowboarding",          R.drawable.ic_snowboarding,       R.drawable.ic_snowboarding_widget,       R.string.global_activityType_snowboarding,        R.string.global_activityType_snowboard,       R.string.global_activityType_snowboarded,   true, true, 26,     "snowboarding",                R.id.activity_type_snowboard),
    SKATE               (8,  "Skating",               R.drawable.ic_skating,            R.drawable.ic_skating_widget,            R.string.global_activityType_skating,             R.string.global_activityType_skate,           R.string.global_activityType_skated,        true, true, 27,     "ice_skating",                 R.id.activity_type_skate),
    SWIMMING            (9,  "Swimming",              R.drawable.ic_swimming,           R.drawable.ic_swimming_widget,           R.string.global_activityType_swimming,            R.string.global_activityType_swim,            R.string.global_activityType_swam,          true, true, 10,     "swimming",                    R.id.activity_type_swim),
    /**
     * WHEELCHAIR reuses the generic activity short string that OTHER also uses.
     */
    WHEELCHAIR          (10, "Wheelchair",            R.drawable.ic_wheelchair,         R.drawable.ic_wheelchair_widget          ,R.string.global_activityType_wheelchair          ,R.string.global_activityType_activity         ,R.string.global_activityType_wheeled       ,true, true, 30,     "wheelchair",                  R.id.activity_type_wheelchair),
    ROWING              (11, "Rowing",                R.drawable.ic_rowing,             R.drawable.ic_rowing_widget,             R.string.global_activityType_rowing,              R.string.global_activityType_row,             R.string.global_activityType_rowed,         true, true, 23,     "rowing",                      R.id.activity_type_rowing),
    /**
     * ELLIPTICAL is distance based but not live trackable, so it is left out of the outdoor list
     * and included in the indoor list.
     */
    ELLIPTICAL          (12, "Elliptical",            R.drawable.ic_elliptical,         R.drawable.ic_elliptical_widget,         R.string.global_activityType_elliptical,          R.string.global_activityType_ellipticalShort, R.string.global_activityType_ellipticalled, false, true, 5,     "elliptical",                  R.id.activity_type_elliptical),
    /**
     * OTHER is the fallback returned by activityTypeFromName and activityTypeFromValue; it is live
     * trackable yet is also added to the indoor list explicitly.
     */
    OTHER               (13, "Other",                 R.drawable.ic_other,              R.drawable.ic_other_widget,              R.string.global_activityType_other,               R.string.global_activityType_activity,        R.string.global_activityType_completed,      true, true, 32,     "unknown",                     R.id.activity_type_other),
    /**
     * From YOGA on, most rows set both flags false; no constant is live trackable without also
     * being distance based.
     */
    YOGA                (14, "Yoga",                  R.drawable.ic_yoga,               R.drawable.ic_yoga_widget,               R.string.global_activityType_yoga,                R.string.global_activityType_yoga,            R.string.global_activityType_yogaed,        false, false, 6,     "yoga",                       R.id.activity_type_yoga),
    PILATES             (15, "Pilates",               R.drawable.ic_pilates,            R.drawable.ic_pilates_widget,            R.string.global_activityType_pilates,             R.string.global_activityType_pilates,         R.string.global_activityType_pilatesed,     false, false, 11,     "pilates",                     R.id.activity_type_pilates),
    CROSSFIT            (16, "CrossFit",              R.drawable.ic_crossfit,           R.drawable.ic_crossfit_widget,           R.string.global_activityType_crossfit,            R.string.global_activityType_crossfit,        R.string.global_activityType_crossfitted,   false, false, 16,     "unknown",                     R.id.activity_type_crossfit),
    SPINNING            (17, "Spinning",              R.drawable.ic_spinning,           R.drawable.ic_spinning_widget,           R.string.global_activityType_spinning,            R.string.global_activityType_spinning,        R.string.global_activityType_spun,          false, false, 8,     "biking.spinning",             R.id.activity_type_swim),
    ZUMBA               (18, "Zumba",                 R.drawable.ic_zumba,              R.drawable.ic_zumba_widget,              R.string.global_activityType_zumba,               R.string.global_activityType_zumba,           R.string.global_activityType_zumbaed,       false, false, 17,     "zumba",                       R.id.activity_type_zumba),
    BARRE               (19, "Barre",                 R.drawable.ic_barre,              R.drawable.ic_barre_widget,              R.string.global_activityType_barre,               R.string.global_activityType_barre,           R.string.global_activityType_barred,        false, false, 18,     "unknown",                     R.id.activity_type_barre),
    GROUP_WORKOUT       (20, "Group Workout",         R.drawable.ic_groupworkout,       R.drawable.ic_groupworkout_widget,       R.string.global_activityType_groupworkout,        R.string.global_activityType_groupworkout,    R.string.global_activityType_groupworkedout,false, false, 7,     "unknown",                     R.id.activity_type_group_workout),
    DANCE               (21, "Dance",                 R.drawable.ic_dance,              R.drawable.ic_dance_widget,              R.string.global_activityType_dance,               R.string.global_activityType_dance,           R.string.global_activityType_danced,        false, false, 19,     "dancing",                     R.id.activity_type_dance),
    BOOTCAMP            (22, "Bootcamp",              R.drawable.ic_bootcamp,           R.drawable.ic_bootcamp_widget,           R.string.global_activityType_bootcamp,            R.string.global_activityType_bootcamp,        R.string.global_activityType_bootcamped,    false, false, 20,     "unknown",                     R.id.activity_type_bootcamp),
    BOXING_MMA          (23, "Boxing / MMA",          R.drawable.ic_boxingmma,          R.drawable.ic_boxingmma_widget,          R.string.global_activityType_boxingmma,           R.string.global_activityType_boxingmma,       R.string.global_activityType_mmaboxed,      false, false, 22,     "boxing",                      R.id.activity_type_boxing),
    MEDITATION          (24, "Meditation",            R.drawable.ic_meditation,         R.drawable.ic_meditation_widget,         R.string.global_activityType_meditation,          R.string.global_activityType_meditation,      R.string.global_activityType_meditated,     false, false, 29,     "meditation",                  R.id.activity_type_meditation),
    STRENGTH_TRAINING   (25, "Strength Training",     R.drawable.ic_strengthtraining,   R.drawable.ic_strengthtraining_widget,   R.string.global_activityType_strength_training,  R.string.global_activityType_strength_training,   R.string.global_activityType_strength_trained, false, false, 4,      "strength_training",   R.id.activity_type_strength),
    CIRCUIT_TRAINING    (26, "Circuit Training",      R.drawable.ic_circuittraining,    R.drawable.ic_circuittraining_widget,    R.string.global_activityType_circuit_training,    R.string.global_activityType_circuit_training, R.string.global_activityType_circuit_trained, false, false, 15,     "circuit_training",    R.id.activity_type_circuit),
    CORE_STRENGTHENING  (27, "Core Strengthening",    R.drawable.ic_corestrengthtraining, R.drawable.ic_corestrengthtraining_widget,  R.string.global_activityType_core_strengthening,   R.string.global_activityType_core_strengthening,   R.string.global_activityType_core_strengthened,               false, false, 12,     "unknown",               R.id.activity_type_core),
    ARC_TRAINER         (28, "Arc Trainer",           R.drawable.ic_arctrainer,         R.drawable.ic_arctrainer_widget,         R.string.global_activityType_arc_trainer,         R.string.global_activityType_arc_trainer,     R.string.global_activityType_arc_trained,   false, false, 28,     "unknown",                     R.id.activity_type_arc_trainer),
    STAIRMASTER_STEPWELL(29, "Stairmaster / Stepwell",R.drawable.ic_stairmasterstepwell,R.drawable.ic_stairmasterstepwell_widget,R.string.global_activityType_stairmaster,         R.string.global_activityType_stairmaster,     R.string.global_activityType_stairmastered, false, false, 14,     "stair_climbing.machine",R.id.activity_type_stairmaster),
    SPORTS              (30, "Sports",                R.drawable.ic_sports,             R.drawable.ic_sports_widget,             R.string.global_activityType_sports,              R.string.global_activityType_sports,          R.string.global_activityType_competed,      false, false, 21,     "team_sports",                 R.id.activity_type_sportsball),
    NORDIC_WALKING      (31, "Nordic Walking",        R.drawable.ic_nordicwalking,      R.drawable.ic_nordicwalking_widget,      R.string.global_activityType_nordic_walking,      R.string.global_activityType_nordic_walking,  R.string.global_activityType_nordic_walked, true, true, 31, "walking.nordic",            R.id.activity_type_nordic_walk),
    /**
     * RUNNING_WITH_FAMILY, TRAIL_RUNNING and PLOG_JOGGING give the same Google Fit type as RUN, so
     * that string alone does not identify one constant.
     */
    RUNNING_WITH_FAMILY (32, "Running with Family",   R.drawable.ic_runningwithfamily,  R.drawable.ic_runningwithfamily_widget,  R.string.global_activityType_run_with_family,     R.string.global_activityType_run_with_family_short, R.string.global_activityType_ran_with_family, true, true, 33, "running",         R.id.activity_type_running_with_family),
    TRAIL_RUNNING       (33, "Trail Running",         R.drawable.ic_trailrunning,       R.drawable.ic_trailrunning_widget,       R.string.global_activityType_trail_running,       R.string.global_activityType_trail_running_short, R.string.global_activityType_trail_ran, true, true, 34,  "running",                     R.id.activity_type_trail_running),
    PLOG_JOGGING        (34, "Plogging",              R.drawable.ic_plogjogging,        R.drawable.ic_plogjogging_widget,        R.string.global_activityType_plogging,            R.string.global_activityType_plog,            R.string.global_activityType_plogged,       true, true, 35,     "running",                     R.id.activity_type_plog_jogging),
    /**
     * RUCKING, KAYAKING and PADDLEBOARDING are distance based but not live trackable, so they
     * appear only in the indoor list.
     */
    RUCKING             (35, "Rucking",               R.drawable.ic_rucking,            R.drawable.ic_rucking_widget,            R.string.global_rucking,                          R.string.global_rucking,                      R.string.global_past_tense_rucking,         false, true, 36,    "other",                       R.id.activity_type_rucking),
    KAYAKING            (36, "Kayaking",              R.drawable.ic_kayaking,           R.drawable.ic_kayaking_widget,           R.string.global_kayaking,                         R.string.global_kayaking,                     R.string.global_past_tense_kayaking,        false, true, 37,    "kayaking",                    R.id.activity_type_kayaking),
    PADDLEBOARDING      (37, "Paddleboarding",        R.drawable.ic_paddleboarding,     R.drawable.ic_paddleboarding_widget,     R.string.global_paddleboarding,                   R.string.global_paddleboarding,               R.string.global_past_tense_paddleboarding,  false, true, 38,    "other",                       R.id.activity_type_paddleboarding),
    TENNIS              (38, "Tennis",                R.drawable.ic_tennis,             R.drawable.ic_tennis_widget,             R.string.global_tennis,                           R.string.global_tennis,                       R.string.global_past_tense_tennis,          false, false, 39,   "tennis",                      R.id.activity_type_tennis),
    PICKLEBALL          (39, "Pickleball",            R.drawable.ic_pickleball,         R.drawable.ic_pickleball_widget,         R.string.global_pickleball,                       R.string.global_pickleball,                   R.string.global_past_tense_pickleball,      false, false, 40,   "other",                       R.id.activity_type_pickleball),
    GOLF                (40, "Golf",                  R.drawable.ic_golf,               R.drawable.ic_golf_widget,               R.string.global_golf,                             R.string.global_golf,                         R.string.global_past_tense_golf,            false, false, 41,   "golf",                        R.id.activity_type_golf);


    /**
     * Numeric id matched by activityTypeFromValue and returned by getValue; equal to the
     * constant's position in the table.
     */
    private final int value;
    /**
     * Display-style name such as "Mountain Biking"; it differs from Enum.name() ("MOUNTAINBIKE")
     * and both forms are accepted by activityTypeFromName.
     */
    private final String name;
    private final int iconResId;
    private final int widgetIconResId;
    /**
     * String id for the full activity label used by getActivityUiString(Context).
     */
    private final int activityUiStringId;
    /**
     * String id for the short label read by getUiString.
     */
    private final int uiStringId;
    /**
     * String id for the past-tense label read by getUiStringPastTense.
     */
    private final int uiStringPastTenseId;
    private final String fitnessActivityType; // what google fit calls this activity type
    /**
     * Decides membership in getSortedLiveTrackableActivityTypes and, negated, in
     * getSortedIndoorActivityTypes.
     */
    private final boolean isLiveTrackable;
    private final boolean isDistanceBased; // is this activity distance based or based on some other unit of measure
    /**
     * Boxed so displayComparator can call Integer.compareTo; it is filled from an int, so it is
     * never null.
     */
    private final Integer displayOrder;
    /**
     * View id returned by getResourceId.
     */
    private final int resourceId;
    
    /**
     * Log tag passed to LogUtil.w when a resource lookup fails.
     */
    private static final String TAG = ActivityType.class.getName();

    /**
     * Arguments arrive in the column order of the table header, and displayOrder is autoboxed into
     * the Integer field.
     */
    private ActivityType(int value, String name,
                         int iconResourceId, int widgetIconResourceId,
                         int activityStgId,
                         int uiStringId, int uiStringPastTenseId, final boolean isLiveTrackable, final boolean isDistanceBased, final int displayOrder, final String fitnessActivityType, int resId) {
        this.value = value;
        this.name = name;
        this.iconResId = iconResourceId;
        this.widgetIconResId = widgetIconResourceId;
        this.activityUiStringId = activityStgId;
        this.uiStringId = uiStringId;
        this.uiStringPastTenseId = uiStringPastTenseId;
        this.isLiveTrackable = isLiveTrackable;
        this.isDistanceBased = isDistanceBased;
        this.displayOrder = displayOrder;
        this.fitnessActivityType = fitnessActivityType;
        this.resourceId = resId;
    }

    /**
     * Returns the enum that maps to the provided name.  Returns OTHER if the name is not found.
     *
     * @param name  The name to map to.
     * @return the enum value corresponding to the provided name
     */
    public static ActivityType activityTypeFromName(final String name) {
        // OTHER is passed as the default, so the Optional is always present and orNull never
        // yields null here; a null or unknown name gives OTHER.
        return activityTypeFromName(name, OTHER).orNull();
    }

    public static Optional<ActivityType> activityTypeFromName(final String name, final ActivityType defaultValue) {
    	// Scans constants in declaration order and returns the first whose display name or
    	// constant name matches ignoring case; for example "cycling" and "bike" both give BIKE.
    	for(ActivityType item : ActivityType.values()) {
            // the trips table stores the constant name (internalName), the web the display name
            if(item.getName().equalsIgnoreCase(name) || item.name().equalsIgnoreCase(name)) {
                return Optional.of(item);
            }
        }
        
    	// fromNullable lets a null default produce an absent Optional instead of throwing.
    	return Optional.fromNullable(defaultValue);
    }

    public static Optional<ActivityType> activityTypeFromNameNoDefault(final String name) {
        // Passing null as the default makes an unmatched name return Optional.absent() rather than
        // OTHER.
        return activityTypeFromName(name, null);
    }


    /**
     * Linear scan on value; any number outside 0 to 40, for example 41 or -1, returns OTHER
     * instead of failing.
     */
    public static ActivityType activityTypeFromValue(int value) {
        for(ActivityType item : ActivityType.values()) {
            if(item.getValue() == value) {
                return item;
            }
        }
        return OTHER;
    }

    /**
     * Returns a fixed key that is not the name of any constant, so activityTypeFromName would map
     * it to its default.
     */
    public static String getActivityTypeOverviewKey()
    {
        return "Overview";
    }

    /**
     * Html.fromHtml parses the resource text and toString keeps only the plain characters,
     * dropping tags.
     */
    public static String getActivityTypeOverviewUiString(final Context context)
    {
        // strip any html markup from the resource string
        return Html.fromHtml(context.getResources().getString(R.string.global_activityType_overview)).toString();
    }


    /**
     * Converts a name lookup into an id, turning the platform's 0-for-missing result into an
     * exception so callers handle both failures in one catch.
     */
    private int getIdentifier(Resources resources, String name, String defType,
                              String defPackage) throws Resources.NotFoundException {
        int resId = resources.getIdentifier(name, defType, defPackage);

        // Resources.getIdentifier returns 0 when no resource of that name and type exists, which
        // is caught here.
        if (resId <= 0) {
            throw new Resources.NotFoundException("Could not find string resource: " + name);
        }

        return resId;
    }
    
    /**
     * Returns the same text as getName for RUN, WALK, SWIMMING and BIKE; any other constant throws
     * IllegalArgumentException, so callers must limit it to those four.
     */
    public String generateAttributeValue() throws IllegalArgumentException {                
        switch (this) {
            case RUN:
                return "Running";
            case WALK:
                return "Walking";
            case SWIMMING:
                return "Swimming";
            case BIKE:
                return "Cycling";
            default:
                throw new IllegalArgumentException("Could not resolve activityType: " + this);
        }
    }

    public String getActivityUiString(Context context)
    {
        // strip any html markup from the resource string
        return Html.fromHtml(context.getResources().getString(this.activityUiStringId)).toString();
    }

    /**
     * The activity's name for a trip of the given tracking mode: the indoor form ("Indoor Running")
     * where the mode is an indoor one and the type has one.
     */
    public String getActivityUiString(Context context, TrackingMode trackingMode)
    {
        // Resolves the string id through the Kotlin extension for this type and mode, then strips
        // markup in the same way as the one-argument overload.
        return Html.fromHtml(context.getResources().getString(ActivityType_StringActiveVerbKt.getActiveVerbResource(this, trackingMode))).toString();
    }
    
    public int getActivityUiStringId() {
        return activityUiStringId;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }
    
    /**
     * True only for BIKE, MOUNTAINBIKE, SNOWBOARD and DH_SKI; XC_SKI and every other type return
     * false.
     */
    public boolean getDisplaySpeed() {
        return (this == BIKE || this == MOUNTAINBIKE || this == SNOWBOARD || this == DH_SKI);
    }
    
    /**
     * For the four specific types the key is stub plus constant name, for example stub "k" and
     * BIKE give "k.BIKE", formatted with param alone; others use the stub resource formatted with
     * param first and activityTypeString second.
     */
    public String getGlobalDistanceVariant(Context context, String keyStub, String activityTypeString, String param) {
        switch (this) {
            case RUN:
            case WALK:
            case SWIMMING:
            case BIKE:
                try {
                    String key = keyStub + "." + this.name();
                    int resId = getIdentifier(context.getResources(), key, "string", context.getPackageName());

                    // Formats the looked-up string with param as its only argument.
                    return context.getString(resId, param);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    // A missing resource is logged and an empty string is returned, so callers
                    // must tolerate "".
                    return "";
                }
            default:
                try {
                    int resId = getIdentifier(context.getResources(), keyStub, "string", context.getPackageName());
                    // The shared resource needs two format slots, the param and the activity name,
                    // in that order.
                    return context.getString(resId, param, activityTypeString);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
        }
    }
    
    /**
     * Returns the Google Fit name from the table; several constants give "unknown", "other" or
     * "running".
     */
    public String getGoogleFitActivityType() {
        return fitnessActivityType;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Returns iconResId, the same value as getIconResId.
     */
    public int getSmallIconResId() {
        return iconResId;
    }
    
    /**
     * True for every live-trackable type and also for ELLIPTICAL, RUCKING, KAYAKING and
     * PADDLEBOARDING.
     */
    public boolean getIsDistanceBased() {
        return isDistanceBased;
    }
    
    public boolean getIsLiveTrackable() {
        return isLiveTrackable;
    }
    
    /**
     * Like getGlobalDistanceVariant but with no format arguments, and the specific set is RUN,
     * WALK, BIKE and HIKE; SWIMMING uses the shared stub here.
     */
    public String getLiveTrackingStringVariant(Context context, String keyStub) {
        switch (this) {
            case RUN:
            case WALK:
            case BIKE:
            case HIKE:
                try {
                    // For example stub "t" and HIKE give the key "t.HIKE".
                    String key = keyStub + "." + this.name();

                    int resId = getIdentifier(context.getResources(), key, "string", context.getPackageName());

                    return context.getString(resId);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
            default:
                try {
                    // Every other type, SWIMMING included, reads the stub's resource unchanged.
                    int resId = getIdentifier(context.getResources(), keyStub, "string", context.getPackageName());

                    return context.getString(resId);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
        }
    }

    /**
     * Returns the display name from the table, not Enum.name(); activityTypeFromName accepts
     * either.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Picks a quantity string by count; the four specific types pass params unchanged, while
     * others get the constant name inserted as the second argument.
     */
    public String getPluralsVariant(Context context, String keyStub, int count, Object... params) {
        Resources resources = context.getResources();

        switch (this) {
            case RUN:
            case WALK:
            case SWIMMING:
            case BIKE:
                try {
                    String key = keyStub + "." + this.name();
                    int resId = getIdentifier(resources, key, "plurals", context.getPackageName());

                    // getQuantityString chooses the plural form for count and formats it with
                    // params.
                    return resources.getQuantityString(resId, count, params);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
            default:
                try {
                    int resId = getIdentifier(resources, keyStub, "plurals", context.getPackageName());

                    // params must hold at least one element because params[0] is read directly;
                    // with params ("5", "km") and ROWING the arguments become ("5", "ROWING",
                    // "km").
                    List<Object> data = new ArrayList<Object>();
                    data.add(params[0]);// the first param stays first
                    data.add(this.name());// the activity type is the second param
                    data.addAll(Arrays.asList(params).subList(1, params.length));// the rest of the params follow

                    return resources.getQuantityString(resId, count, data.toArray());
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
        }
    }

    /**
     * Returns the view id from the table's last column.
     */
    public int getResourceId() {
        return resourceId;
    }
    
    /**
     * Specific types format their own key with params; other types use the stub resource with
     * activityTypeString placed before params.
     */
    public String getStringVariant(Context context, String keyStub, String activityTypeString, Object... params) {
        switch (this) {
            case RUN:
            case WALK:
            case SWIMMING:
            case BIKE:
                try {
                    String key = keyStub + "." + this.name();
                    int resId = getIdentifier(context.getResources(), key, "string", context.getPackageName());

                    return context.getString(resId, params);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
            default:
                try {
                    int resId = getIdentifier(context.getResources(), keyStub, "string", context.getPackageName());

                    List<Object> data = new ArrayList<Object>();
                    // With activityTypeString "Rowing" and params (3, "km") the arguments become
                    // ("Rowing", 3, "km").
                    data.add(activityTypeString);
                    Collections.addAll(data, params);

                    return context.getString(resId, data.toArray());
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
        }
    }

    /**
     * The name parameter hides the name field, so the value placed first is the caller's user
     * name, not the display name.
     */
    public String getStringVariantWithUserNameLead(Context context, String keyStub, String name, String activityTypeString, Object... params) {
        switch (this) {
            case RUN:
            case WALK:
            case SWIMMING:
            case BIKE:
                try {
                    String key = keyStub + "." + this.name();
                    // Looks up the id through Resources.getIdentifier directly instead of the
                    // private getIdentifier helper.
                    int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());

                    Object [] args = new Object[params.length + 1];
                    args[0]= name;
                    // Shifts params one place right behind the user name; params (a, b) become
                    // (name, a, b).
                    System.arraycopy(params, 0, args, 1, args.length - 1);

                    return context.getString(resId, args);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
            default:
                try {
                    int resId = context.getResources().getIdentifier(keyStub, "string", context.getPackageName());

                    // Two leading slots are reserved: the user name then activityTypeString,
                    // followed by params; params (a) become (name, activityTypeString, a).
                    Object [] args = new Object[params.length + 2];
                    args[0]= name;
                    args[1]= activityTypeString;
                    System.arraycopy(params, 0, args, 2, args.length - 2);

                    return context.getString(resId, args);
                } catch (Resources.NotFoundException e) {
                    LogUtil.w(TAG, e);
                    return "";
                }
        }
    }

    public String getUiString(Context context)
    {
        // Delegates with uppercase false, returning the short label as stored after markup
        // removal.
        return getUiString(context, false);
    }

    /**
     * With uppercase true only the first character is raised, so "run" becomes "Run"; the resource
     * text must be non-empty because charAt(0) is read.
     */
    @Deprecated
    public String getUiString(Context context, boolean uppercase)
    {
        Resources resources = context.getResources();

        if (uppercase)
        {
            // upper-case the first letter
            String result = Html.fromHtml(resources.getString(this.uiStringId)).toString();
            return Character.toUpperCase(result.charAt(0)) + result.substring(1);
        }
        else
        {
            return Html.fromHtml(resources.getString(this.uiStringId)).toString();
        }
    }

    public String getUiStringPastTense(Context context)
    {
        // Delegates with uppercase false, returning the past-tense label after markup removal.
        return getUiStringPastTense(context, false);
    }

    /**
     * Same capitalization rule as getUiString, applied to the past-tense string; an empty resource
     * string would fail at charAt(0).
     */
    @Deprecated
    public String getUiStringPastTense(Context context, boolean uppercase)
    {
        Resources resources = context.getResources();

        if (uppercase)
        {
            // upper-case the first letter
            String result = Html.fromHtml(resources.getString(this.uiStringPastTenseId)).toString();
            return Character.toUpperCase(result.charAt(0)) + result.substring(1);
        }
        else
        {
            return Html.fromHtml(resources.getString(this.uiStringPastTenseId)).toString();
        }
    }

    /**
     * Returns the numeric id that activityTypeFromValue maps back to this constant.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the widget-specific icon, distinct from iconResId for every constant.
     */
    public int getWidgetIconResId() {
        return widgetIconResId;
    }
    
    /**
     * True for RUN, WALK, HIKE and NORDIC_WALKING only; RUNNING_WITH_FAMILY, TRAIL_RUNNING and
     * PLOG_JOGGING return false.
     */
    public boolean hasStrides() {
        return (this == RUN || this == WALK || this == HIKE || this == NORDIC_WALKING);
    }
    
    /**
     * Orders constants by ascending displayOrder; because the orders are distinct, two different
     * constants never compare equal.
     */
    public static final class displayComparator implements Comparator<ActivityType>
    {
        @Override
        public int compare(final ActivityType object1, final ActivityType object2) {
            // For example RUN (1) against BIKE (3) gives a negative result, so RUN sorts first.
            return object1.getDisplayOrder().compareTo(object2.getDisplayOrder());
        }
    }
    
    public static ActivityType[] getSortedActivityTypes() {
        // values() hands back a new array on each call, so sorting it leaves the enum's own order
        // untouched.
        ActivityType[] activityTypes = ActivityType.values();
        // The result starts RUN, WALK, BIKE, STRENGTH_TRAINING, ELLIPTICAL and ends with GOLF at
        // 41.
        Arrays.sort(activityTypes,  new displayComparator());
        return activityTypes;
    }
    
    /**
     * Returns the same 17 constants as getSortedLiveTrackableActivityTypes, from RUN through
     * PLOG_JOGGING.
     */
    public static ActivityType[] getSortedOutdoorActivityTypes() {
        // outdoor mode offers the types tracked live with GPS
        return getSortedLiveTrackableActivityTypes();
    }

    /**
     * Filtering an already sorted array keeps display order, so the result starts RUN, WALK,
     * STRENGTH_TRAINING, ELLIPTICAL, YOGA, GROUP_WORKOUT, SPINNING.
     */
    public static ActivityType[] getSortedIndoorActivityTypes() {
        // indoor mode offers run and walk (indoor labels), other, and every type not tracked with GPS
        List<ActivityType> activityTypes = new ArrayList<>();
        for (ActivityType activityType : getSortedActivityTypes()) {
            // RUN, WALK and OTHER are live trackable, so they are named explicitly; they end up in
            // both the outdoor and indoor lists.
            if (activityType == RUN || activityType == WALK || activityType == OTHER || !activityType.getIsLiveTrackable()) {
                activityTypes.add(activityType);
            }
        }
        // Passing a zero-length array lets toArray allocate one of the right size and type.
        return activityTypes.toArray(new ActivityType[0]);
    }

    /**
     * Filters first and sorts afterwards, so only the 17 matching constants are sorted.
     */
    public static ActivityType[] getSortedLiveTrackableActivityTypes() {
        // return only activity types that are live trackable and return in display order
        List<ActivityType> activityTypes = new ArrayList<>();
        for(ActivityType activityType : ActivityType.values()) {
            if(activityType.getIsLiveTrackable()) {
                activityTypes.add(activityType);
            }
        }
        ActivityType[] activityTypeArray = activityTypes.toArray(new ActivityType[activityTypes.size()]);
        // Ordered result: RUN, WALK, BIKE, HIKE, SWIMMING, MOUNTAINBIKE, ROWING, DH_SKI, XC_SKI,
        // SNOWBOARD, SKATE, WHEELCHAIR, NORDIC_WALKING, OTHER, RUNNING_WITH_FAMILY, TRAIL_RUNNING,
        // PLOG_JOGGING.
        Arrays.sort(activityTypeArray,  new displayComparator());
        return activityTypeArray;
    }
}
