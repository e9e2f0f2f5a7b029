/*
 * Defines the events for the onboarding step that associates a date with a shoe: View events carry
 * user and lifecycle input inward, and ViewModel events carry rendering and navigation outward.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.associate.date

import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import java.util.Date

sealed class ShoeAssociateDateEvent {

    sealed class View : ShoeAssociateDateEvent() {

        object Started : View()

        object Created : View()

        object Back : View()

        object Continue : View()

        /**
         * Carries the date the user picked as the since value.
         */
        data class Associate(val since: Date) : View()
    }

    sealed class ViewModel : ShoeAssociateDateEvent() {

        data class Show(val shoe: CreateShoeModel) : ViewModel()

        data class EnableContinue(val isEnabled: Boolean) : ViewModel()

        /**
         * An exhaustive when over Navigation matches only DefaultConfirmation and ShoeProfile, so
         * Exit needs its own ViewModel branch.
         */
        sealed class Navigation : ViewModel() {

            object DefaultConfirmation : Navigation()

            // Declared under Navigation but extends ViewModel directly
            data class Exit(val shoeId: String) : ViewModel()

            object ShoeProfile : Navigation()
        }
    }
}
