package com.ixmevel.callevel.eventlogging.amplitudeEvents

/**
 * Base for action events. Each nested class fixes one event name and its property keys, and passes
 * them with EventCategory.Action to EventNameAndProperties. Values are typed Any?, so a null is
 * still sent as a pair with a null value rather than dropped here.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String, Any?>
) : EventNameAndProperties(
    name,
    EventCategory.Action,
    pairs
) {

    /**
     * The quoted strings, not the Kotlin parameter names, are the property keys. Renaming a
     * parameter leaves the event unchanged, but editing a string changes the key.
     */
    class AppOpened(private val notificationType: Any?, private val coldStart: Any?) : ActionEventNameAndProperties(
        "App Opened",
        "Notification Type" to notificationType,
        "Cold Start" to coldStart
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The nested classes are final, so this `is` check accepts only the same event class.
            // That stands in for comparing the name and category, which this class does not
            // compare.
            if (other !is AppOpened) return false

            // Values are compared with their own equals. With Any? this is strict about type: Int
            // 5 and Long 5L are not equal, so callers must pass one type consistently.
            if (notificationType != other.notificationType) return false
            if (coldStart != other.coldStart) return false

            return true
        }

        override fun hashCode(): Int {
            // Null counts as 0, which keeps hashCode consistent with equals when both sides hold
            // null. For AppOpened(null, true): 0, then 31 * 0 + true.hashCode() = 1231. Int
            // overflow wraps silently, which is harmless for a hash.
            var result = notificationType?.hashCode() ?: 0
            result = 31 * result + (coldStart?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints only the constructor values, not the event name or the property keys.
         */
        override fun toString(): String {
            return "AppOpened(notificationType=$notificationType, coldStart=$coldStart)"
        }

    }

    /**
     * Six properties, in the order their pairs are passed to the base constructor. Any field added
     * here must also be added to equals, hashCode and toString, or equal-looking events may
     * compare unequal.
     */
    class ActivityStarted(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val liveTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val trackingMode: Any?,
        private val audioCueEnabled: Any?
    ) : ActionEventNameAndProperties(
        "Activity Started",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Live Tracking Enabled" to liveTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Tracking Mode" to trackingMode,
        "Audio Cue Enabled" to audioCueEnabled
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivityStarted) return false

            if (activityType != other.activityType) return false
            if (activityUuid != other.activityUuid) return false
            if (liveTrackingEnabled != other.liveTrackingEnabled) return false
            if (workoutCategory != other.workoutCategory) return false
            if (trackingMode != other.trackingMode) return false
            if (audioCueEnabled != other.audioCueEnabled) return false

            return true
        }

        override fun hashCode(): Int {
            // Fields are folded in the order they are declared. Reordering them changes the hash
            // numbers but not equality, so hashes must not be stored and compared across such a
            // change.
            var result = activityType?.hashCode() ?: 0
            result = 31 * result + (activityUuid?.hashCode() ?: 0)
            result = 31 * result + (liveTrackingEnabled?.hashCode() ?: 0)
            result = 31 * result + (workoutCategory?.hashCode() ?: 0)
            result = 31 * result + (trackingMode?.hashCode() ?: 0)
            result = 31 * result + (audioCueEnabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActivityStarted(activityType=$activityType, activityUuid=$activityUuid" +
                ", liveTrackingEnabled=$liveTrackingEnabled, workoutCategory=$workoutCategory" +
                ", trackingMode=$trackingMode, audioCueEnabled=$audioCueEnabled)"
        }

    }

    /**
     * The widest event here, with twelve properties. Distance, elapsed time and steps are passed
     * through with no unit or range check in this class, so the caller decides their form.
     */
    class ActivitySaved(
        private val activityType: Any?,
        private val activityUuid: Any?,
        private val distance: Any?,
        private val elapsedTime: Any?,
        private val totalSteps: Any?,
        private val trackingDevice: Any?,
        private val activityEntryType: Any?,
        private val shoeBrand: Any?,
        private val shoeModel: Any?,
        private val heartrateTrackingEnabled: Any?,
        private val workoutCategory: Any?,
        private val workoutCompletionPercent: Any?
    ) : ActionEventNameAndProperties(
        "Activity Saved",
        "Activity Type" to activityType,
        "Activity UUID" to activityUuid,
        "Distance" to distance,
        "Elapsed Time" to elapsedTime,
        "Total Steps" to totalSteps,
        "Tracking Device" to trackingDevice,
        "Activity Entry Type" to activityEntryType,
        "Shoe Brand" to shoeBrand,
        "Shoe Model" to shoeModel,
        "Heartrate Tracking Enabled" to heartrateTrackingEnabled,
        "Workout Category" to workoutCategory,
        "Workout Completion Percent" to workoutCompletionPercent
    ) {
        /**
         * Compares all twelve fields; a difference in any one, including a single null, makes the
         * events unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivitySaved) return false

            if (activityType != other.activityType) return false
            if (activityUuid != other.activityUuid) return false
            if (distance != other.distance) return false
            if (elapsedTime != other.elapsedTime) return false
            if (totalSteps != other.totalSteps) return false
            if (trackingDevice != other.trackingDevice) return false
            if (activityEntryType != other.activityEntryType) return false
            if (shoeBrand != other.shoeBrand) return false
            if (shoeModel != other.shoeModel) return false
            if (heartrateTrackingEnabled != other.heartrateTrackingEnabled) return false
            if (workoutCategory != other.workoutCategory) return false
            if (workoutCompletionPercent != other.workoutCompletionPercent) return false

            return true
        }

        override fun hashCode(): Int {
            var result = activityType?.hashCode() ?: 0
            result = 31 * result + (activityUuid?.hashCode() ?: 0)
            result = 31 * result + (distance?.hashCode() ?: 0)
            result = 31 * result + (elapsedTime?.hashCode() ?: 0)
            result = 31 * result + (totalSteps?.hashCode() ?: 0)
            result = 31 * result + (trackingDevice?.hashCode() ?: 0)
            result = 31 * result + (activityEntryType?.hashCode() ?: 0)
            result = 31 * result + (shoeBrand?.hashCode() ?: 0)
            result = 31 * result + (shoeModel?.hashCode() ?: 0)
            result = 31 * result + (heartrateTrackingEnabled?.hashCode() ?: 0)
            result = 31 * result + (workoutCategory?.hashCode() ?: 0)
            result = 31 * result + (workoutCompletionPercent?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActivitySaved(activityType=$activityType, activityUuid=$activityUuid, " +
                "distance=$distance, elapsedTime=$elapsedTime, totalSteps=$totalSteps, " +
                "trackingDevice=$trackingDevice, activityEntryType=$activityEntryType, " +
                "shoeBrand=$shoeBrand, shoeModel=$shoeModel, " +
                "heartrateTrackingEnabled=$heartrateTrackingEnabled, " +
                "workoutCategory=$workoutCategory, " +
                "workoutCompletionPercent=$workoutCompletionPercent)"
        }

    }

    /**
     * Two fields; equality and hash follow the same null-as-0, order-sensitive rule as AppOpened.
     */
    class GoSubPurchaseFlowStarted(private val purchaseChannel: Any?, private val productId: Any?) : ActionEventNameAndProperties(
        "Go Sub Purchase Flow Started",
        "Purchase Channel" to purchaseChannel,
        "Product ID" to productId
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoSubPurchaseFlowStarted) return false

            if (purchaseChannel != other.purchaseChannel) return false
            if (productId != other.productId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = purchaseChannel?.hashCode() ?: 0
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GoSubPurchaseFlowStarted(purchaseChannel=$purchaseChannel, productId=$productId)"
        }

    }

    /**
     * Purchase Successful is Any?, so a Boolean true and the string "true" are different values
     * and give unequal events.
     */
    class GoSubPurchaseFlowCompleted(
        private val purchaseChannel: Any?,
        private val purchaseSuccessful: Any?,
        private val productId: Any?
    ) : ActionEventNameAndProperties(
        "Go Sub Purchase Flow Completed",
        "Purchase Channel" to purchaseChannel,
        "Purchase Successful" to purchaseSuccessful,
        "Product ID" to productId
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoSubPurchaseFlowCompleted) return false

            if (purchaseChannel != other.purchaseChannel) return false
            if (purchaseSuccessful != other.purchaseSuccessful) return false
            if (productId != other.productId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = purchaseChannel?.hashCode() ?: 0
            result = 31 * result + (purchaseSuccessful?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GoSubPurchaseFlowCompleted(purchaseChannel=$purchaseChannel, " +
                "purchaseSuccessful=$purchaseSuccessful, productId=$productId)"
        }

    }

    /**
     * The three fields match the three pairs one for one. Keep them aligned when adding a
     * property.
     */
    class PaywallButtonPressed(
        private val buttonClicked: Any?,
        private val purchaseChannel: Any?,
        private val paywallStyle: Any?
    ) : ActionEventNameAndProperties(
        "Paywall Button Pressed",
        "Button Clicked" to buttonClicked,
        "Purchase Channel" to purchaseChannel,
        "Paywall Style" to paywallStyle
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaywallButtonPressed) return false

            if (buttonClicked != other.buttonClicked) return false
            if (purchaseChannel != other.purchaseChannel) return false
            if (paywallStyle != other.paywallStyle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = buttonClicked?.hashCode() ?: 0
            result = 31 * result + (purchaseChannel?.hashCode() ?: 0)
            result = 31 * result + (paywallStyle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PaywallButtonPressed(buttonClicked=$buttonClicked, " +
                "purchaseChannel=$purchaseChannel, paywallStyle=$paywallStyle)"
        }
    }

    /**
     * The "RK ID" key is shared with FriendRequestAttempted and FriendRequestResponded. Those
     * classes still never compare equal to this one, because of the class check in equals.
     */
    class FriendAdded(private val rkId: Any?, private val source: Any?) : ActionEventNameAndProperties(
        "Friend Added",
        "RK ID" to rkId,
        "Source" to source
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendAdded) return false

            if (rkId != other.rkId) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FriendAdded(rkId=$rkId, source=$source)"
        }

    }

    /**
     * Four properties. "Suggested on RK" is spelled differently from its parameter name, so search
     * for the string, not the field, to find the key.
     */
    class FriendRequestAttempted(
        private val rkId: Any?,
        private val type: Any?,
        private val suggestedOnRk: Any?,
        private val source: Any?
    ) : ActionEventNameAndProperties(
        "Friend Request Attempted",
        "RK ID" to rkId,
        "Type" to type,
        "Suggested on RK" to suggestedOnRk,
        "Source" to source
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendRequestAttempted) return false

            if (rkId != other.rkId) return false
            if (type != other.type) return false
            if (suggestedOnRk != other.suggestedOnRk) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (suggestedOnRk?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FriendRequestAttempted(rkId=$rkId, type=$type, " +
                "suggestedOnRk=$suggestedOnRk, source=$source)"
        }

    }

    /**
     * Same shape as FriendAdded plus Response Type. Equality needs all three values to match.
     */
    class FriendRequestResponded(
        private val rkId: Any?,
        private val responseType: Any?,
        private val source: Any?
    ) : ActionEventNameAndProperties(
        "Friend Request Responded",
        "RK ID" to rkId,
        "Response Type" to responseType,
        "Source" to source
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendRequestResponded) return false

            if (rkId != other.rkId) return false
            if (responseType != other.responseType) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rkId?.hashCode() ?: 0
            result = 31 * result + (responseType?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FriendRequestResponded(rkId=$rkId, responseType=$responseType, source=$source)"
        }

    }
}
