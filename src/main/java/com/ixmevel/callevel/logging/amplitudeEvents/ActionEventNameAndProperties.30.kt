package com.ixmevel.callevel.logging.amplitudeEvents

// Nested event types for signup, start screen, streak, switch and system actions. Each one passes
// its event name and a single "Button Type" or similar property up to the base event class.
open class ActionEventNameAndProperties(
    name: String,
    property: Pair<String, Any?>
) : EventNameAndProperties(name, property) {

    /**
     * This event will be sent when a button is pressed on the signup/login page.
     */
    data class SignupLoginPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Signup / Login Page Button Pressed", "Button Type" to buttonType)

    /**
     * Unlike the button events, this one reports under "Carousel Viewed", so its value describes
     * the carousel seen rather than a button.
     */
    data class SignupLoginPageCarouselSwiped(private val carouselViewed: Any?) :
        ActionEventNameAndProperties("Signup / Login Page Carousel Swiped", "Carousel Viewed" to carouselViewed)

    /**
     * As data classes, two instances with equal button types compare equal, since that private
     * value is the only constructor property.
     */
    data class SkipPlanConfirmationPopupButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Skip Plan Confirmation Popup Button Pressed", "Button Type" to buttonType)

    data class SlowTripIndoorConfirmationBannerButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Slow Trip Indoor Confirmation Banner Button Pressed", "Button Type" to buttonType)

    /**
     * The "(Android)" suffix is part of the event name, so these are counted apart from "Start
     * Screen Button Pressed".
     */
    data class StartScreenActivityTypeScreenButtonPressedAndroid(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Activity Type Screen Button Pressed (Android)", "Button Type" to buttonType)

    /**
     * This event will be sent when a button is pressed on the Start Screen
     */
    data class StartScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Button Pressed", "Button Type" to buttonType)

    data class StartScreenWorkoutSelectionScreenButtonPressedAndroid(private val buttonType: Any?) :
        ActionEventNameAndProperties("Start Screen Workout Selection Screen Button Pressed (Android)", "Button Type" to buttonType)

    data class StreakDetailPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Streak Detail Page Button Pressed", "Button Type" to buttonType)

    /**
     * This event is sent when any button is pressed on the Switch Profile Privacy modal.
     */
    data class SwitchProfilePrivacyModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Profile Privacy Modal Button pressed", "Button Type" to buttonType)

    data class SwitchShoesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Shoes Screen Button Pressed", "Button Type" to buttonType)

    data class SwitchWorkoutToOutdoorModeModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Switch Workout to Outdoor Mode Modal Button Pressed", "Button Type" to buttonType)

    /**
     * Reports under "Notification Type" rather than "Button Type"; a null type is kept as is in
     * the pair given to the base class.
     */
    data class SystemNotificationPressed(private val notificationType: Any?) :
        ActionEventNameAndProperties("System Notification Pressed", "Notification Type" to notificationType)
}
