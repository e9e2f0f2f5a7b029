/*
 * Defines a closed set of event types for the shoe profile, split into two sealed branches,
 * ViewModel and View, each holding further sealed subfamilies. Because every level is sealed, a
 * `when` over ShoeProfileEvent or over any branch can be exhaustive without an else clause, so
 * adding a subtype makes each such `when` fail to compile until it handles the new case. Cases
 * without data are singleton objects compared by identity, while cases with data are data classes
 * compared by their fields.
 */
package com.ixmevel.callevel.shoes.presentation.profile

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

sealed class ShoeProfileEvent {
    sealed class ViewModel : ShoeProfileEvent() {

        sealed class Show : ViewModel() {
            data class Stats(val shoe: Shoe, val shoeTripStats: ShoeTripStats) : Show()

            /**
             * Each flag is independent, and the class enforces no combination among them.
             */
            data class Actions(
                val switchShoes: Boolean,
                val learnMoreAboutShoes: Boolean,
                val shoeFinder: Boolean,
                val retireShoe: Boolean,
                val browseShoes: Boolean,
                val setPhoto: Boolean,
                val deleteShoe: Boolean,
                val editShoe: Boolean
            ) : Show()

            object EditBtnTooltip : Show()
        }

        sealed class Navigation : ViewModel() {
            object ShoeDetails : Navigation()
            object SwitchShoes : Navigation()
            data class ExternalBrowser(val url: String) : Navigation()
            object RetirementCelebration : Navigation()
            /**
             * The id is nullable, so an Exit can be built without a shoe id.
             */
            data class Exit(val shoeId: String?) : Navigation()
            object BackToRetiredShoesOrHome : Navigation()
        }

        /**
         * These share simple names with the View subfamilies below, so code handling both must
         * qualify them, as in ViewModel.RetireShoes versus View.RetireShoes.
         */
        object RetireShoes : ViewModel()
        object DeleteShoe : ViewModel()
    }

    sealed class View : ShoeProfileEvent() {
        /**
         * The UI element that triggered a shoe details event.
         */
        enum class EventCaller {
            TOOLBAR_EDIT_BTN, SHOE_IMAGE
        }

        object Created : View()
        object Started : View()
        data class ShoeDetails(val caller: EventCaller) : View()
        object SwitchShoes : View()
        object Back : View()
        object LearnMoreAboutShoes : View()
        object ShoeFinder : View()
        object BrowseShoes : View()

        object RemovePhoto : View()
        object CancelPhoto : View()
        object SelectPhotoFromGallery : View()
        object TakePhotoWithCamera : View()
        /**
         * The URI is held as a plain String and is not parsed or validated here.
         */
        data class SetPhoto(val imageUri: String) : View()

        sealed class RetireShoes : View() {
            object Select : RetireShoes()
            object Confirm : RetireShoes()
            object Cancel : RetireShoes()
        }

        sealed class DeleteShoe : View() {
            object Select : DeleteShoe()
            object Confirm : DeleteShoe()
            object Cancel : DeleteShoe()
        }

        sealed class EditBtnTooltip : View() {
            object Pressed : EditBtnTooltip()
        }
    }
}
