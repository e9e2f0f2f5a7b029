/*
 * Defines a closed set of events for a shoe profile screen in two sealed branches, View and
 * ViewModel, so a when expression over either branch must handle every subtype. The object events
 * carry no data and are singletons, while the data class events carry a payload and compare by
 * value.
 */
package com.ixmevel.callevel.shoetracker.presentation.profile

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

sealed class ShoeProfileEvent {
    sealed class View : ShoeProfileEvent() {
        object Started : View()
        object Created : View()
        object BrowseShoes : View()
        object CancelPhoto : View()
        object SwitchShoes : View()
        object LearnMoreAboutShoes : View()
        object Back : View()
        object SelectPhotoFromGallery : View()
        object TakePhotoWithCamera : View()
        object RemovePhoto : View()
        data class SetPhoto(val imageUri: String) : View()

        /**
         * The caller records which control raised the request, one of the two EventCaller values.
         */
        data class ShoeDetails(val caller: EventCaller) : View()

        // select/confirm/cancel the shoe deletion process:
        sealed class DeleteShoe : View() {
            object Select : DeleteShoe()
            object Confirm : DeleteShoe()
            object Cancel : DeleteShoe()
        }

        /**
         * Like DeleteShoe, retirement is split into select, confirm and cancel events, while
         * UnretireShoe below is a single event with no such sub-steps.
         */
        sealed class RetireShoes : View() {
            object Select : RetireShoes()
            object Confirm : RetireShoes()
            object Cancel : RetireShoes()
        }
        object UnretireShoe : View()
        sealed class EditBtnTooltip : View() {
            object Pressed : EditBtnTooltip()
        }

        enum class EventCaller {
            TOOLBAR_EDIT_BTN,
            SHOE_IMAGE
        }
    }

    sealed class ViewModel : ShoeProfileEvent() {
        sealed class Navigation : ViewModel() {
            /**
             * shoeId is nullable, so an exit may carry no shoe.
             */
            data class Exit(val shoeId: String?) : Navigation()
            object ShoeDetails : Navigation()
            data class ProcessSsoUrl(val url: String): Navigation()

            data class ExternalBrowser(val url: String): Navigation()

            object SwitchShoes : Navigation()

            object RetirementCelebration: Navigation()

            object BackToRetiredShoesOrHome: Navigation()
        }

        sealed class Show : ViewModel() {
            /**
             * Pairs a shoe with its trip statistics so both arrive in one event.
             */
            data class Stats(
                val shoe: Shoe,
                val shoeTripStats: ShoeTripStats
                ) : Show()

            /**
             * Each flag is set on its own, so any combination of actions can be sent in one event.
             */
            data class Actions(// which of the actions should be displayed
                val switchShoes: Boolean,
                val learnMoreAboutShoes: Boolean,
                val retireShoe: Boolean,
                val unretireShoe: Boolean,
                val browseShoes: Boolean,
                val setPhoto: Boolean,
                val deleteShoe: Boolean,
                val editShoe: Boolean
            ) : Show()

            object EditBtnTooltip : Show()
        }

        /**
         * These objects share names with View events, so code must qualify them, as
         * ViewModel.RetireShoes versus View.RetireShoes.
         */
        object RetireShoes : ViewModel()
        object DeleteShoe : ViewModel()
        object UnretiredShoe: ViewModel()
    }
}
