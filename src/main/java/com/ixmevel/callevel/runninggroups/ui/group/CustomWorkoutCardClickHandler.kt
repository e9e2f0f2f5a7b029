package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.components.InfoCardState
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import java.util.UUID

/**
 * This class handles a click for a Custom Workout card on the Running Groups Group screen.
 * When invoked, it will verify membership, retrieve the Custom Workout object to be presented
 * to the user, and send the RunningGroupsGroupViewModelEvent. Non-members are asked to join
 * the group instead.
 */
class CustomWorkoutCardClickHandler(
    private val model: RunningGroupsGroupViewModel,
    private val card: InfoCardState.CustomWorkouts
) : (() -> Unit) {
    override fun invoke() {
        // The tap is logged before the membership check, so taps by non-members are counted too.
        model.logRunningGroupCardPressed("Custom Workout Card")
        if (model.isRunningGroupMember()) {
            val repository: CustomWorkoutsRepository = model.customWorkoutsRepository
            // card.id must be a UUID string. fromString throws here, before subscribe, so that
            // error never reaches the error callback below.
            val disposable = repository.getCustomWorkout(
                UUID.fromString(card.id)
            )
                .subscribe({ customWorkout: IntervalWorkout ->
                    val isAdmin = model.runningGroup.info.accessLevel == RunningGroupsAccessLevel.ADMIN ||
                        model.runningGroup.info.accessLevel == RunningGroupsAccessLevel.MANAGER

                    // Managers get the same admin flag as admins.
                    model.viewModelEventRelay.accept(
                        RunningGroupsGroupViewModelEvent.CustomWorkoutCardSelected(
                            customWorkout,
                            card.id,
                            isAdmin
                        )
                    )
                }, { error ->
                    model.logE("Error retrieving custom workout ${error.localizedMessage}")
                })
            // Registered with the model's disposables so the fetch does not outlive the model's
            // other subscriptions.
            model.disposables.add(disposable)
        } else {
            // Non-members only see the join dialog, and no workout is fetched.
            model.viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.ShowJoinGroupDialog)
        }
    }
}
