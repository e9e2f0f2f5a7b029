/*
 * Declares the messages between the default-activity screen and its view model: View events come
 * in (created, started, back with the edited entries) and ViewModel events go out (show entries,
 * navigate back).
 */
package com.ixmevel.callevel.shoes.presentation.details.defaultactivity

sealed class ShoeSelectDefaultActivityEvents {
    sealed class View : ShoeSelectDefaultActivityEvents() {
        object Created : View()
        object Started : View()
        data class Back(val activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>) :
            View()
    }

    sealed class ViewModel : ShoeSelectDefaultActivityEvents() {
        sealed class Navigation : ViewModel() {
            object BackToShoeDetails : Navigation()
        }

        /**
         * Show is a plain object used only to group names, so ShowActivityTypes extends ViewModel
         * directly.
         */
        object Show {
            data class ShowActivityTypes(val activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>) :
                ViewModel()
        }
    }
}
