package com.ixmevel.callevel.logging.amplitudeEvents

// Action events: a set of nested event types, each passing its event name and properties up to the shared base class.
open class ActionEventNameAndProperties(
        name: String,
        vararg val properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {

    /**
     * Each value is passed unchanged under a fixed key. As a data class, two instances with equal
     * arguments compare equal, since equality uses only the constructor values.
     */
    data class BirthdayCardButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Birthday Card Button Pressed", "Button Type" to buttonType)

    /**
     * Editing a key string changes the property name handed to the base class.
     */
    data class BlockProfileButtonPressed(private val rkId: Any?, private val buttonType: Any?)
        : ActionEventNameAndProperties("Block Profile Button Pressed", "RK ID" to rkId, "Button Type" to buttonType)

    /**
     * Completed and Initiated use the same two keys, so both events carry matching properties.
     */
    data class BluetoothDevicePairingCompleted(private val deviceName: Any?, private val context: Any?)
        : ActionEventNameAndProperties("Bluetooth Device Pairing Completed", "Device Name" to deviceName, "Context" to context)

    data class BluetoothDevicePairingInitiated(private val deviceName: Any?, private val context: Any?)
        : ActionEventNameAndProperties("Bluetooth Device Pairing Initiated", "Device Name" to deviceName, "Context" to context)

    data class BottomNavigationBarButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Bottom Navigation Bar Button Pressed", "Button Type" to buttonType)

    data class CalendarPermissionsDialogButtonPressed(private val buttonType: Any?)
        : ActionEventNameAndProperties("Calendar Permissions Dialog Button Pressed", "Button Type" to buttonType)

    data class ChallengeBadgePressed(private val entryPoint: Any?, private val badgeName: Any?)
        : ActionEventNameAndProperties("Challenge Badge Pressed", "Entry Point" to entryPoint, "Badge Name" to badgeName)

    /**
     * Challenge Name is the only argument here that cannot be null, and its pairs are listed with
     * Button Type first rather than in constructor order.
     */
    data class ChallengeCompletionBottomSheetButtonPressed(private val challengeName: Any, private val buttonType: Any?, private val hyperlinkUrl: Any?)
        : ActionEventNameAndProperties("Challenge Completion Bottom Sheet Button Pressed", "Button Type" to buttonType, "Challenge Name" to challengeName, "Hyperlink URL" to hyperlinkUrl)

    data class ChallengeCompletionPostActivityInterstitialButtonPressed(private val buttonType: Any?, private val challengeName: Any?)
        : ActionEventNameAndProperties("Challenge Completion Post-Activity Interstitial Button Pressed", "Button Type" to buttonType, "Challenge Name" to challengeName)

}
