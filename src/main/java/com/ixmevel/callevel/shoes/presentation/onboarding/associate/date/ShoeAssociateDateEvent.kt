/*
 * Events exchanged in both directions for a screen that picks a shoe's association date: View
 * events report lifecycle and user actions, and ViewModel events report state and navigation back
 * to the screen.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.date

import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import java.util.Date

sealed class ShoeAssociateDateEvent {

    sealed class View : ShoeAssociateDateEvent() {
        object Created : View()
        object Started : View()

        object Back : View()

        /**
         * Carries the picked date as `since`.
         */
        data class Associate(val since: Date) : View()
        object Continue : View()
    }

    sealed class ViewModel : ShoeAssociateDateEvent() {

        data class Show(
            val shoe: CreateShoeModel
        ) : ViewModel()

        data class EnableContinue(
            val isEnabled: Boolean
        ) : ViewModel()


        /**
         * A `when` over Navigation matches only ShoeProfile and DefaultConfirmation, so Exit has
         * to be matched as a ViewModel.
         */
        sealed class Navigation : ViewModel() {
            // Nested here but extends ViewModel directly, not Navigation
            data class Exit(val shoeId: String) : ViewModel()
            object ShoeProfile : Navigation()
            object DefaultConfirmation : Navigation()
        }
    }

}
