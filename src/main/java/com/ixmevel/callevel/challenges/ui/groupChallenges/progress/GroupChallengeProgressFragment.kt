/*
 * Shows a group challenge's progress across its triggers in a swipe-to-refresh list. After the
 * view is created, the challenge id from the arguments loads the cached challenge. Its triggers
 * are then sorted by start date, the trigger covering today is found, cached progress is shown,
 * and fresh progress for a window of up to four triggers is requested. Cached and fetched results
 * both go through setAdapter, which replaces the whole adapter, so whichever result arrives last
 * is displayed. All subscriptions share compositeDisposable, which is disposed in onPause and
 * recreated, with a full reload, in onResume.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.GroupChallengeProgressPersister
import com.ixmevel.callevel.challenges.data.GroupChallengeProgressSyncer
import com.ixmevel.callevel.challenges.data.GroupChallengeProgressSyncerImpl
import com.ixmevel.callevel.challenges.data.api.response.GroupChallengeProgressResult
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.containsDate
import com.ixmevel.callevel.pro.databinding.GroupChallengeProgressBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Comparator
import java.util.Date

class GroupChallengeProgressFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val TAG = GroupChallengeProgressFragment::class.java.simpleName

        /**
         * A null id is stored as is, and then fetchChallengeData loads nothing.
         */
        fun newInstance(challengeId: String?): GroupChallengeProgressFragment {
            return GroupChallengeProgressFragment().apply {
                arguments = Bundle().apply {
                    putString(CHALLENGE_KEY, challengeId)
                }
            }
        }

        private const val CHALLENGE_KEY = "challenge_key"
    }

    private var _binding: GroupChallengeProgressBinding? = null
    private val binding: GroupChallengeProgressBinding get() = _binding!! //This property is only valid between onCreateView and onDestroyView
    private lateinit var challenge: Challenge
    private var orderedTriggers: ArrayList<ChallengeTrigger> = ArrayList()
    /**
     * Index into orderedTriggers of the trigger treated as current; -1 means none has been found
     * yet.
     */
    private var currentTriggerIndex = -1
    private val groupChallengeProgressSyncer: GroupChallengeProgressSyncer by lazy { GroupChallengeProgressSyncerImpl.newInstance(requireContext()) }
    private val groupChallengeProgressPersister: GroupChallengeProgressPersister by lazy { ChallengesFactory.groupChallengeProgressPersister() }
    /**
     * Replaced by a new instance in onResume once disposed, because a disposed CompositeDisposable
     * immediately disposes anything added to it afterwards.
     */
    private var compositeDisposable = CompositeDisposable()

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.progress")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = GroupChallengeProgressBinding.inflate(inflater)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        initializeSwipeRefresh()

        fetchChallengeData()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onPause() {
        super.onPause()

        compositeDisposable.dispose()
    }

    /**
     * Re-requests the window ending at the trigger the adapter currently shows; with no adapter
     * set yet, nothing is requested.
     */
    override fun onRefresh() {
        (binding.recyclerView.adapter as GroupChallengeProgressRecyclerAdapter?)?.displayedTriggerIndex?.let {
            requestProgressData(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first resume the disposable from onCreateView is still live, so data is reloaded
        // only after onPause has disposed it.
        if (!compositeDisposable.isDisposed) return

        compositeDisposable = CompositeDisposable()

        fetchChallengeData()

    }

    private fun determineCurrentTriggerIndex() {
        val today: Date = Date()

        currentTriggerIndex = getTriggerIndexForDate(today)
    }

    /**
     * Shows stored progress so the list can be filled while the network request from
     * requestProgressData is still pending.
     */
    private fun fetchCachedChallengeProgress() {
        val triggerDisposable = groupChallengeProgressPersister.getGroupChallengeProgress(challenge.challengeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progressResults -> setAdapter(progressResults) }
            ) { throwable -> LogUtil.e(TAG, "Get Group Challenge Progress from cache threw an exception", throwable) }

        compositeDisposable.add(triggerDisposable)
    }

    private fun fetchChallengeData() {
        val challengesProvider = ChallengesFactory.challengesProvider(requireContext())

        arguments?.getString(CHALLENGE_KEY)?.let { challengeId ->
            compositeDisposable.add(
                challengesProvider.fetchCachedChallenge(challengeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ challenge ->
                        setChallenge(challenge)
                        // These steps must run in this order: sorting needs the challenge, the
                        // current index needs the sorted list, and both progress loads read
                        // challenge and currentTriggerIndex.
                        sortOrderedTriggers()
                        determineCurrentTriggerIndex()
                        fetchCachedChallengeProgress()
                        requestProgressData(currentTriggerIndex)
                    }) { LogUtil.e(TAG, "Failed to fetch challenge from DB.") })
        }
    }

    /**
     * Returns the index of the first sorted trigger that contains the date, or -1 when none does.
     */
    private fun getTriggerIndexForDate(selectedDate: Date): Int = orderedTriggers.indexOfFirst { it.containsDate(selectedDate) }

    private fun initializeSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.asicsAccent)
    }

    /**
     * Requests progress for up to four triggers ending at the given index, newest first. For
     * example, index 5 gives triggers 5, 4, 3 and 2, and index -1 with ten triggers sets
     * currentTriggerIndex to 0 and requests 3, 2, 1 and 0. With index -1 and no triggers,
     * chosenIndex stays -1, the loop runs zero times, and an empty list is sent.
     */
    private fun requestProgressData(triggerIndex: Int) {
        var chosenIndex = triggerIndex

        if (triggerIndex == -1) {
            // No current trigger: start from the first one and request up to the fourth.
            if (orderedTriggers.size > 0) {
                currentTriggerIndex = 0
                chosenIndex = minOf(3, orderedTriggers.size - 1)
            }
        } else {
            currentTriggerIndex = triggerIndex
        }

        val leftRange = if (chosenIndex - 3 < 0) {
            0
        } else {
            chosenIndex - 3
        }

        val rightRange = chosenIndex

        val triggerIds = ArrayList<String>()

        //Add triggerIds in reverse order.
        for (i in rightRange downTo leftRange) {
            // Triggers with a null id are skipped, so fewer than four ids may be sent.
            orderedTriggers[i].triggerId?.let {
                triggerIds.add(it)
            }
        }

        val triggerDisposable = groupChallengeProgressSyncer.fetchGroupChallengeProgress(challenge.challengeId, triggerIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { groupChallengeProgressResult -> setAdapter(groupChallengeProgressResult) }
            ) { throwable ->
                LogUtil.e(TAG, "Get Group Challenge Progress error", throwable)
                // Stops the refresh spinner on failure, because setAdapter does that only on
                // success.
                binding.swipeRefreshLayout.isRefreshing = false
            }

        compositeDisposable.add(triggerDisposable)
    }

    /**
     * Builds a new adapter for each result; its callback lets the adapter ask for another window
     * by trigger index.
     */
    private fun setAdapter(progressResults: GroupChallengeProgressResult) {
        val adapter = GroupChallengeProgressRecyclerAdapter(challenge,
            orderedTriggers,
            currentTriggerIndex,
            progressResults,
            object : GroupChallengeProgressRecyclerAdapter.ChallengeProgressCallback {
                override fun progressDataRequested(triggerIndex: Int) {
                    requestProgressData(triggerIndex)
                }
            })

        binding.recyclerView.setAdapter(adapter)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun setChallenge(challenge: Challenge) {
        this.challenge = challenge

        // The banner is only ever shown here and is never hidden again.
        if (challenge.isCompleted()) {
            binding.completionBanner.visibility = View.VISIBLE
        }
    }

    private fun sortOrderedTriggers() {
        // Sorts a copy, leaving challenge.triggers in its original order.
        val list = ArrayList(challenge.triggers)

        Collections.sort(list, TriggerComparator())

        orderedTriggers = list
    }

    /**
     * Orders triggers by ascending start date; triggers without a start date come last.
     */
    inner class TriggerComparator : Comparator<ChallengeTrigger> {
        override fun compare(left: ChallengeTrigger, right: ChallengeTrigger): Int {
            return nullsLast<Date>().compare(left.startDate, right.startDate)
        }
    }
}
