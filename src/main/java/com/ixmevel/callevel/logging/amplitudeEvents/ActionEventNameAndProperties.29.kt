package com.ixmevel.callevel.logging.amplitudeEvents

// Action events. Each nested class passes its event name and any properties to the
// EventNameAndProperties superclass constructor.
open class ActionEventNameAndProperties(name: String, vararg props: Pair<String, Any?>) : EventNameAndProperties(name, *props) {
    /**
     * Equality comes from buttonType alone, so two presses with the same button type compare
     * equal. A null buttonType is still passed on as the "Button Type" value.
     */
    data class ShoeTrackerHomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Home Page Button Pressed", "Button Type" to buttonType)

    /**
     * A data class needs at least one constructor parameter. The default lets this event be built
     * with no arguments, and this value is not sent as a property, so the event carries only its
     * name.
     */
    data class ShoeTrackerHomePageTooltipPressed(private val data: String = "Shoe Tracker Home Page Tooltip Pressed") :
        ActionEventNameAndProperties("Shoe Tracker Home Page Tooltip Pressed")

    data class ShoeTrackerEditShoeDetailsButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Edit Shoe Details Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerSettingsPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Settings Page Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerProfilePictureButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Profile Picture Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerProfileCtaPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Profile CTA Pressed", "Button Type" to buttonType)

    data class ShoeTrackerAssociatePastActivitiesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Screen Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Date Range Screen Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerPostActivityModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Post-Activity Modal Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerOnboardingDefaultConfirmationScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Onboarding Default Confirmation Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Sends two properties, "Notification Type" and then "Location", in that order.
     */
    data class ShoeTrackerNotificationsToggled(private val notificationType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Notifications Toggled", "Notification Type" to notificationType, "Location" to location)
}
