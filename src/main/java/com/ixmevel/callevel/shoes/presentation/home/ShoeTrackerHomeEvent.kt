/*
 * Defines the shoe tracker home screen's events in two sealed branches. View events flow out of
 * the screen, covering lifecycle steps and taps. ViewModel events flow back carrying data to
 * render or a navigation target. Because both branches are sealed, a when over them can be
 * exhaustive without an else.
 */
package com.ixmevel.callevel.shoes.presentation.home

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

sealed class ShoeTrackerHomeEvent {
    sealed class View: ShoeTrackerHomeEvent() {
        object Created: ShoeTrackerHomeEvent.View()
        object Started: ShoeTrackerHomeEvent.View()

        // UI actions
        object Back: ShoeTrackerHomeEvent.View()
        object Settings: ShoeTrackerHomeEvent.View()
        data class SelectShoe(val shoe: Shoe): ShoeTrackerHomeEvent.View()
        object AddShoes: ShoeTrackerHomeEvent.View()
        object RetiredShoes: ShoeTrackerHomeEvent.View()
        object ShoeFinder: ShoeTrackerHomeEvent.View()

        sealed class SettingsBtnTooltip: ShoeTrackerHomeEvent.View() {
            object Pressed: SettingsBtnTooltip()
        }
    }

    sealed class ViewModel: ShoeTrackerHomeEvent() {

        /**
         * Each shoe arrives paired with its trip stats, the same pair type the home shoes adapter
         * binds its cells from.
         */
        data class Shoes(val shoes: List<Pair<Shoe, ShoeTripStats>>): ShoeTrackerHomeEvent.ViewModel()
        data class RetiredShoes(val numRetiredShoes: Int): ShoeTrackerHomeEvent.ViewModel()
        data class EnableShoeFinder(val isEnabled: Boolean): ShoeTrackerHomeEvent.ViewModel()
        object ShowSettingsBtnTooltip: ViewModel()

        sealed class Navigation: ShoeTrackerHomeEvent.ViewModel() {
            object ShoeProfile: Navigation()
            object AddShoes: Navigation()
            object RetiredShoes: Navigation()
            object Settings: Navigation()
            /**
             * The only navigation target that carries data: the URL to open outside the app.
             */
            data class ExternalBrowser(val url: String): Navigation()
            object Exit: Navigation()
        }
    }
}
