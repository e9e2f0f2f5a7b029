/*
 * Messages between the join-creator-group screen and its view model: ViewModel events set what the
 * screen shows or where it goes, and View events report creation and taps.
 */
package com.ixmevel.callevel.creator.welcome

sealed class JoinCreatorGroupEvent {
    sealed class ViewModel : JoinCreatorGroupEvent() {
        object Loading : ViewModel()

        data class DisplayUI(val uiState: CreatorGroupWelcomeUIState) : ViewModel()

        object DismissView : ViewModel()

        object Error : ViewModel()

        data class NavigateToGroup(val id: String) : ViewModel()
    }

    sealed class View : JoinCreatorGroupEvent() {
        data class CreatedWithCreatorName(
            val creatorInternalName: String,
            val origin: JoinCreatorGroupOrigin
        ) : View()

        /**
         * Of the tap events, only the primary CTA carries the group id, since it leads to a group.
         */
        data class PrimaryCtaTapped(
            val internalName: String,
            val origin: JoinCreatorGroupOrigin,
            val groupId: String
        ) : View()

        data class NoThanksCtaTapped(val internalName: String, val origin: JoinCreatorGroupOrigin) : View()
    }
}
