/*
 * Turns a tap on a challenge card into a fetch of that challenge. It then logs the press and emits
 * a challenge-selected event for group members, or a join-group dialog event for anyone else. It
 * is a () -> Unit so it can serve as the click callback.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.ui.components.InfoCardState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Fetches the tapped challenge and either opens it or, for non-members, asks the user to join the group.
 */
@Suppress("UNCHECKED_CAST")
internal class ChallengeClickHandler(
    private val viewModel: RunningGroupsGroupViewModel,
    private val challenge: InfoCardState.Challenge
) : () -> Unit {
    override operator fun invoke() {
        // The fetch runs on the io scheduler, while doOnSuccess and both subscribe callbacks run
        // on the main thread. The subscription is held in the view model's disposables so it can
        // be disposed along with them.
        viewModel.disposables.add(
            viewModel.challengeProvider.fetchChallenge(challenge.id, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { activeChallenge ->
                    viewModel.logRunningGroupCardPressed(
                        "Challenge Card",
                        activeChallenge.name
                    )
                    // Membership is checked when the fetch succeeds, not at tap time; if the fetch
                    // fails, neither event is emitted and only the error is logged.
                    if (viewModel.isRunningGroupMember()) {
                        viewModel.viewModelEventRelay
                            .accept(
                                RunningGroupsGroupViewModelEvent.ChallengeCardSelected(activeChallenge)
                            )
                    } else {
                        viewModel.viewModelEventRelay
                            .accept(RunningGroupsGroupViewModelEvent.ShowJoinGroupDialog)
                    }
                }
                .subscribe(
                    {
                        LogUtil.d(RunningGroupsGroupViewModel.TAG, "User navigated to challenges screen")
                    },
                    { throwable ->
                        LogUtil.e(RunningGroupsGroupViewModel.TAG, "Error retrieving challenge", throwable)
                    }
                )
        )
    }
}
