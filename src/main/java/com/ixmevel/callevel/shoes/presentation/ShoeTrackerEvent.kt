/*
 * Events between the shoe tracker view and ShoeTrackerViewModel: View events flow in, and
 * Navigation events flow out naming the first destination.
 */
package com.ixmevel.callevel.shoes.presentation

sealed class ShoeTrackerEvent {
    sealed class View : ShoeTrackerEvent() {
        object Created : View()
    }
    sealed class ViewModel : ShoeTrackerEvent() {
        sealed class Navigation : ViewModel() {
            object Home : Navigation()
            object AddShoe : Navigation()
            object SelectShoes : Navigation()
            object ShoeProfile : Navigation()
        }
    }
}
