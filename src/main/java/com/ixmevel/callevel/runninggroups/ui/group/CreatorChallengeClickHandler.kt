/*
 * Turns a tap on a creator challenge card into a fetch of that challenge. On success it always
 * emits a challenge-selected event, with no membership check, unlike the regular challenge
 * handler.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.ui.components.InfoCardState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("UNCHECKED_CAST")
/**
 * Fetches the tapped creator challenge and opens it.
 */
internal class CreatorChallengeClickHandler(
    private val viewModel: RunningGroupsGroupViewModel,
    private val challenge: InfoCardState.CreatorChallenge
) : () -> Unit {
    override operator fun invoke() {
        // The fetch runs on the io scheduler, while the event, the logging and the callbacks run
        // on the main thread. The subscription is kept in the view model's disposables.
        viewModel.disposables.add(
            viewModel.challengeProvider.fetchChallenge(challenge.id, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { activeChallenge ->
                    viewModel.viewModelEventRelay
                        .accept(RunningGroupsGroupViewModelEvent.ChallengeCardSelected(activeChallenge))
                    // Logging comes after the event here, so if emitting throws, the press is not
                    // logged and the error callback runs instead.
                    viewModel.logRunningGroupCardPressed(
                        "Challenge Card",
                        activeChallenge.name
                    )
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
