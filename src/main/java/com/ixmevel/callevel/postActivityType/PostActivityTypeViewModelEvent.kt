/*
 * Events sent from the view model to the view, carrying the built list.
 */
package com.ixmevel.callevel.postActivityType

sealed class PostActivityTypeViewModelEvent{
    data class FetchedActivityTypeList(val activityTypes:List<ActivityTypeElements>): PostActivityTypeViewModelEvent()
}
