package com.ixmevel.callevel.logging.amplitudeEvents

// Action events. Each nested type passes its event name and properties to the base class.
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {

    /**
     * Android Run Rank/Compare Post-Activity Module Button Pressed
     *
     * @param buttonType - sent as the "Button Type" property.
     */
    data class AndroidRunRankComparePostActivityModuleButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Android Run Rank/Compare Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Android Set a Goal Post-Activity Module Button Pressed
     *
     * @param buttonType - sent as the "Button Type" property.
     */
    data class AndroidSetAGoalPostActivityModuleButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Android Set a Goal Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * The event is sent with no properties; data only takes part in this class's equals, hashCode
     * and toString.
     */
    data class AppBackgrounded(private val data: String = "App Backgrounded") : ActionEventNameAndProperties(
        "App Backgrounded"
    )

    /**
     * App Icon Changed
     *
     * @param iconName - identifier of the selected icon, sent as the "Icon Name" property.
     */
    data class AppIconChanged(private val iconName: Any?) : ActionEventNameAndProperties(
        "App Icon Changed",
        "Icon Name" to iconName
    )

    /**
     * Sends the language before and after the change, in that order, as "Previous Language" and
     * "New Language".
     */
    data class AppLanguageChanged(private val previousLanguage: Any?, private val newLanguage: Any?) : ActionEventNameAndProperties(
        "App Language Changed",
        "Previous Language" to previousLanguage,
        "New Language" to newLanguage,
    )

    /**
     * Sends "Notification Type" and "Cold Start"; either value may be null.
     */
    data class AppOpened(private val notificationType: Any?, private val coldStart: Any?) : ActionEventNameAndProperties(
        "App Opened",
        "Notification Type" to notificationType,
        "Cold Start" to coldStart
    )

    data class AppsAndDevicesSettingPressed(private val type: Any?) : ActionEventNameAndProperties(
        "Apps and Devices Setting Pressed",
        "Type" to type
    )

    /**
     * The voice is sent under the "Cell" key, not under a key named after the voice, and must be
     * non-null.
     */
    data class AudioVoiceCellPressed(private val audioVoice: String) : ActionEventNameAndProperties(
        "Audio Voice Cell Pressed",
        "Cell" to audioVoice
    )

    /**
     * Sends buttonType as the "Button Type" property.
     */
    data class BadGpsWarningDialogButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Bad GPS Warning Dialog Button Pressed",
        "Button Type" to buttonType
    )

}
