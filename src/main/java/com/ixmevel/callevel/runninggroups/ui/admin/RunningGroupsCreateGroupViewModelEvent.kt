package com.ixmevel.callevel.runningGroups.ui.admin

/**
 * A list of the events fired from the Running Groups: Create Group ViewModel.
 */
sealed class RunningGroupsCreateGroupViewModelEvent {
    /**
     * Inform the view that the state has been re-evaluated for correctness
     * @param result: The result of the evaluation.
     * @see [ViewStateValidation]
     */
    data class StateValidated(
        val result: ViewStateValidation
    ): RunningGroupsCreateGroupViewModelEvent()

    /** Inform the view that the selected location is valid */
    data class LocationValidated(val location: String) : RunningGroupsCreateGroupViewModelEvent()
}
