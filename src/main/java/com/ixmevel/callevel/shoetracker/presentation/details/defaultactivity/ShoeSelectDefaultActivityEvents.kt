/*
 * Defines the messages for this screen as two groups. View events report creation, start and a
 * back press that carries the current activity types. ViewModel events ask the screen to show a
 * list of types or to go back to shoe details.
 */
package com.ixmevel.callevel.shoetracker.presentation.details.defaultactivity

sealed class ShoeSelectDefaultActivityEvents {
    sealed class View : ShoeSelectDefaultActivityEvents() {
        object Created : View()
        object Started : View()

        data class Back(
            val activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>
        ) : View()
    }

    sealed class ViewModel : ShoeSelectDefaultActivityEvents() {
        sealed class Show : ViewModel() {
            data class ShowActivityTypes(
                val activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>
            ) : ViewModel()
        }

        sealed class Navigation : ViewModel() {
            object BackToShoeDetails : Navigation()
        }
    }
}
