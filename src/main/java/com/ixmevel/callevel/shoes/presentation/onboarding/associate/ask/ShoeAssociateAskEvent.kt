/*
 * Defines the events for this screen: View events go from the screen into the view model, and
 * ViewModel events come back as a shoe to show or a place to navigate to.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.ask

import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel

sealed class ShoeAssociateAskEvent {
    sealed class View : ShoeAssociateAskEvent() {
        object Created : View()
        object Started : View()
        object Back : View()

        sealed class Associate : View() {
            object Yes : Associate()
            object No : Associate()
        }
    }

    sealed class ViewModel : ShoeAssociateAskEvent() {
        /**
         * Sent each time the screen starts, carrying the shoe model currently held in the data
         * holder.
         */
        data class Show(val shoe: CreateShoeModel) : ViewModel()

        sealed class Navigation : ViewModel() {
            data class Exit(val shoeId: String) : ViewModel()
            object Associate : Navigation()
            object DefaultConfirmation : Navigation()
            object ShoeProfile : Navigation()
        }
    }
}
