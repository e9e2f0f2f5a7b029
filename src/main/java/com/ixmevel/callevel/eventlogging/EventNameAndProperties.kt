/*
 * Models analytics events as a sealed hierarchy. Each nested data class passes a fixed event name
 * and a list of key-value pairs to the private base constructor, which turns the pairs into the
 * properties map. Every event shown includes an "Event Category" pair whose value is one of the
 * EventCategory type strings. Nullable arguments are kept as entries with null values rather than
 * being left out, so each event of a given class has the same set of keys.
 */
package com.ixmevel.callevel.eventlogging

import java.util.UUID

/**
 * A sealed class that acts as a single type to represent various log events.
 * In order to create a new event, a new nested class must be created within the sealed class
 * with mapped member properties and nested within the sealed class as a data class.
 */
sealed class EventNameAndProperties private constructor(
    val eventName: String,
    vararg nameData: Pair<String, Any?>
) {
    /**
     * Built while the base constructor runs, from the constructor arguments, so it is already
     * filled in when a subclass instance exists. A HashMap is used, which accepts null values but
     * does not keep the order in which the pairs were given.
     */
    val properties: Map<String, Any?> = hashMapOf<String, Any?>().apply {
        // Pairs are inserted in order, so a repeated key keeps only its last value. For example,
        // "A" to 1 followed by "A" to 2 leaves {A=2}.
        nameData.forEach { put(it.first, it.second) }
    }

    // Start of Events
    data class TrainingTabViewed(val nameData: String = "Training Tab Viewed"): EventNameAndProperties(
        "Training Tab Viewed",
        "Event Category" to EventCategory.VIEW.type
    )

    /**
     * nameData only affects the generated equals, hashCode and toString. The event name is the
     * literal passed up, so giving a different nameData changes neither eventName nor properties.
     */
    data class StartScreenViewed(val nameData: String = "Start Screen Viewed"): EventNameAndProperties(
        "Start Screen Viewed",
        "Event Category" to EventCategory.VIEW.type
    )

    /**
     * Every field is nullable and goes into the map as given. workoutDays stays a List value
     * rather than being joined into a string, and a null targetFinishTime becomes a null entry.
     */
    data class AdaptiveWorkoutsJoined(
        val raceType: String?,
        val planId: String?,
        val targetFinishTime: Int?,
        val workoutsPerWeek: Int?,
        val workoutDays: List<String>?
    ): EventNameAndProperties(
        "Adaptive Workouts Joined",
        "Event Category" to EventCategory.ACTION.type,
        "Race Type" to raceType,
        "Plan ID" to planId,
        "Target Finish Time" to targetFinishTime,
        "Workouts Per Week" to workoutsPerWeek,
        "Workout Days" to workoutDays
    )

    /**
     * A null runningPackId still produces a "Running Pack ID" key with a null value.
     */
    data class RunningPackJoined(val runningPackId: String?): EventNameAndProperties(
        "Running Pack Joined",
        "Event Category" to EventCategory.ACTION.type,
        "Running Pack ID" to runningPackId
    )

    data class RXWorkoutsJoined(val nameData: String = "RX Workouts Joined"): EventNameAndProperties(
        "RX Workouts Joined",
        "Event Category" to EventCategory.ACTION.type
    )

    // User based events
    data class UserLoggedIn(val authenticationMethod: List<String>?): EventNameAndProperties(
        "User Logged In",
        "Event Category" to EventCategory.ACTION.type,
        "Authentication Method" to authenticationMethod,
    )

    /**
     * newRKSignup is non-null, so "New Callevel Signup" always holds true or false.
     */
    data class UserRegistered(val authenticationMethod: List<String>?, val newRKSignup: Boolean): EventNameAndProperties(
        "User Registered",
        "Event Category" to EventCategory.ACTION.type,
        "Authentication Method" to authenticationMethod,
        "New Callevel Signup" to newRKSignup
    )

    // General

    data class ActivitySaved(
        val activityType: String?,
        val activityUUID: UUID?,
        val distance: Double?,
        val elapsedTime: Int?,
        val totalSteps: Int?,
        val trackingDevice: String?,
        val activityEntryType: String?,
        val shoeBrand: String?,
        val shoeModel: String?,
        val heartrateTrackingEnabled: Boolean?,
        val workoutCategory: String?,
        val workoutName: String?
    ): EventNameAndProperties(
        "Activity Saved",
        "Event Category" to EventCategory.ACTION.type,
        "Activity Type" to activityType,
        "Activity UUID" to activityUUID,
        "Distance" to distance,
        "Elapsed Time" to elapsedTime,
        "Total Steps" to totalSteps,
        "Tracking Device" to trackingDevice,
        "Activity Entry Type" to activityEntryType,
        "Shoe Brand" to shoeBrand,
        "Shoe Model" to shoeModel,
        "Heartrate Tracking Enabled" to heartrateTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Workout Name" to workoutName
    )

    /**
     * audioCueSettings is stored as one nested Map value under a single key, not spread into
     * separate top-level properties.
     */
    data class ActivityStarted(
        val activityType: String?,
        val activityUUID: UUID?,
        val liveTrackingEnabled: Boolean?,
        val workoutCategory: String?,
        val workoutName: String?,
        val trackingMode: String?,
        val audioCueSettings: Map<String, String>?
    ): EventNameAndProperties(
        "Activity Started",
        "Event Category" to EventCategory.ACTION.type,
        "Activity Type" to activityType,
        "Activity UUID" to activityUUID,
        "Live Tracking Enabled" to liveTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Workout Name" to workoutName,
        "Tracking Mode" to trackingMode,
        "Audio Cue Settings" to audioCueSettings
    )

    /**
     * Unlike UserRegistered, coldStart is nullable, so "Cold Start" can be true, false or null.
     */
    data class AppOpened(val notificationType: String?, val coldStart: Boolean?): EventNameAndProperties(
        "App Opened",
        "Event Category" to EventCategory.ACTION.type,
        "Notification Type" to notificationType,
        "Cold Start" to coldStart
    )
}
