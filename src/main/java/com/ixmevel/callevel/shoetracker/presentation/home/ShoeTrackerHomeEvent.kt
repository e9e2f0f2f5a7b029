/*
 * Defines a closed set of home-screen events in two branches. View cases carry inputs such as
 * lifecycle steps, button presses and a chosen shoe. ViewModel cases carry the shoe list state, a
 * tooltip signal and navigation targets. Every level is sealed, so a when over either branch can
 * cover each case without an else.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

sealed class ShoeTrackerHomeEvent {
    sealed class View : ShoeTrackerHomeEvent() {
        object Created : View()
        object Started : View()
        object Back : View()
        object Settings : View()
        object AddShoes : View()
        object RetiredShoes : View()
        data class SelectShoe(val shoe: Shoe) : View()

        sealed class SettingsBtnTooltip : View() {
            object Pressed : SettingsBtnTooltip()
        }
    }

    sealed class ViewModel : ShoeTrackerHomeEvent() {
        data class ShoesState(val shoes: List<ShoeMetaData>, val hasRetiredShoe: Boolean) : ViewModel()
        object ShowSettingsBtnTooltip : ViewModel()
        /**
         * This is not itself an event: it pairs a shoe with its trip stats as one element of
         * ShoesState.shoes.
         */
        data class ShoeMetaData(val shoe: Shoe, val shoeTripStats: ShoeTripStats)

        sealed class Navigation : ViewModel() {
            /**
             * startedFrom defaults to null, so Exit() can be built without an origin.
             */
            data class Exit(val startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom? = null) : Navigation()
            data class ExternalBrowser(val url: String) : Navigation()
            data class ProcessSsoUrl(val url: String) : Navigation()
            object Settings : Navigation()
            object AddShoes : Navigation()
            object RetiredShoes : Navigation()
            object ShoeProfile : Navigation()
        }
    }
}
