package com.ixmevel.callevel.training.creator.welcome

/**
 * Represents events related to joining a creator group, categorized into view events
 * and view model output events.
 */
sealed class JoinCreatorGroupEvent {

    /**
     * Represents events originating from the UI or user interactions.
     */
    sealed class View : JoinCreatorGroupEvent() {

        /**
         * Event emitted when the creator group welcome view has been created with a specific creator's information.
         *
         * @property creatorInternalName The internal name identifying the creator whose group the user is invited to join.
         * @property origin The origin of the user's interaction that led to this event.
         */
        data class CreatedWithCreatorName(
            val creatorInternalName: String,
            val origin: JoinCreatorGroupOrigin
        ) : View()

        /**
         * Event emitted when the user taps the "No Thanks" CTA button.
         *
         * @property internalName The internal name identifying the creator whose group join invitation is declined.
         * @property origin The origin of the user's interaction that led to this event.
         */
        data class NoThanksCtaTapped(
            val internalName: String,
            val origin: JoinCreatorGroupOrigin
        ) : View()

        /**
         * Event emitted when the user taps the primary CTA button ("Take me there").
         *
         * @property internalName The internal name identifying the creator whose group the user is joining.
         * @property origin The origin of the user's interaction that led to this event.
         * @property groupId The unique identifier for the creator group that the user intends to join.
         */
        data class PrimaryCtaTapped(
            val internalName: String,
            val origin: JoinCreatorGroupOrigin,
            val groupId: String
        ) : View()
    }

    /**
     * Represents events related to changes in the view model, often leading to UI updates.
     */
    sealed class ViewModel : JoinCreatorGroupEvent() {

        /**
         * Event emitted to indicate that content is currently loading.
         */
        object Loading : ViewModel()

        /**
         * Event emitted to signal that the UI should be updated with specific state information.
         *
         * @property uiState The state of the UI to display.
         */
        data class DisplayUI(val uiState: CreatorGroupWelcomeUIState) : ViewModel()

        /**
         * Event emitted when the creator's join group presentation could not be loaded.
         */
        object Error : ViewModel()

        /**
         * Event emitted to signal that the interface should be dismissed, e.g. after the
         * user declines the invitation.
         */
        object DismissView : ViewModel()

        /**
         * Event emitted to signal that the application should navigate to a specific group.
         *
         * @property id The unique identifier of the group to navigate to.
         */
        data class NavigateToGroup(val id: String) : ViewModel()
    }
}
