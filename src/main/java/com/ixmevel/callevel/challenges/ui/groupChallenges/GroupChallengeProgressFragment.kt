/*
 * Shows a group challenge's progress as a list of triggers, with pull-to-refresh. When the view is
 * created, it loads the cached challenge named by the key in its arguments and sorts the
 * challenge's triggers by start date. It then picks the trigger that contains today, shows cached
 * progress and requests fresh progress for up to four triggers ending at that index. Each progress
 * result replaces the recycler adapter, and the adapter can call back to request another index.
 * All subscriptions share one CompositeDisposable, which is disposed on pause and replaced on
 * resume, with a full reload.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeProgressPersister
import com.ixmevel.callevel.challenges.data.ChallengeProgressSyncer
import com.ixmevel.callevel.challenges.data.ChallengeProgressSyncerImpl
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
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
import java.util.Date

import kotlin.math.max
import kotlin.math.min

class GroupChallengeProgressFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: GroupChallengeProgressBinding? = null
    private lateinit var challenge: Challenge
    /**
     * Triggers sorted by start date. currentTriggerIndex and the adapter's indexes are positions
     * in this list, and the list is replaced each time a challenge loads.
     */
    private var orderedTriggers: ArrayList<ChallengeTrigger> = ArrayList<ChallengeTrigger>()
    /**
     * Position in orderedTriggers of the trigger containing the current date, or -1 when no
     * trigger does or nothing has loaded yet.
     */
    private var currentTriggerIndex: Int = -1
    private val challengeProgressSyncer: ChallengeProgressSyncer by lazy {
        ChallengeProgressSyncerImpl.newInstance(requireContext())
    }
    private val challengeProgressPersister: ChallengeProgressPersister by lazy {
        ChallengesFactory.challengeProgressPersister()
    }
    /**
     * Declared var because a disposed CompositeDisposable cannot hold new work, so onResume swaps
     * in a fresh one.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The key may be null, in which case fetchChallengeData loads nothing.
         */
        fun newInstance(challengeKey: String?): GroupChallengeProgressFragment {
            val fragment = GroupChallengeProgressFragment()
            val bundle = Bundle()
            bundle.putString("challenge_key", challengeKey)
            fragment.arguments = bundle

            return fragment;
        }

        internal val TAG = GroupChallengeProgressFragment::class.java.simpleName
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.progress")
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = GroupChallengeProgressBinding.inflate(inflater)

        //Recycler View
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
        // Cancels every pending load. onResume then sees isDisposed and restarts the whole fetch.
        compositeDisposable.dispose()
    }

    override fun onRefresh() {
        val adapter = binding.recyclerView.adapter as GroupChallengeProgressRecyclerAdapter?
        if(adapter != null) {
            // Re-requests the window of triggers ending at whatever index the adapter is currently
            // showing.
            requestProgressData(adapter.displayedTriggerIndex)
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first resume the disposable is still live, so this does not repeat the fetch
        // already started in onCreateView; it only runs after a pause.
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
            fetchChallengeData()
        }
    }

    private fun sortOrderedTriggers() {
       val triggerComparator = TriggerComparator()
       // Copies the triggers into a new list, so sorting does not reorder the challenge's own
       // collection.
       val triggerList = ArrayList<ChallengeTrigger>(challenge.triggers as Collection<ChallengeTrigger>)

       Collections.sort(triggerList, triggerComparator)

       orderedTriggers = triggerList
    }

    inner class TriggerComparator: Comparator<ChallengeTrigger> {
        /**
         * Collections.sort is stable, so triggers with equal or missing start dates keep their
         * original relative order.
         */
        override fun compare(a: ChallengeTrigger, b: ChallengeTrigger): Int {
            // Triggers without a start date come last.
            return nullsLast<Date>().compare(a.startDate, b.startDate)
        }
    }

    private fun fetchChallengeData() {
        val challengesProvider = ChallengesFactory.challengesProvider(requireContext())

        val challengeKey = arguments?.getString("challenge_key")
        challengeKey?.let { key ->
            compositeDisposable.add(
                    challengesProvider.fetchCachedChallenge(key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ challenge ->
                            setChallenge(challenge)

                            // The order matters: the index lookup needs the sorted list, and both
                            // progress loads need challenge to have been set.
                            sortOrderedTriggers()

                            determineCurrentTriggerIndex()

                            fetchCachedChallengeProgress()

                            requestProgressData(currentTriggerIndex)
                        },
                        {
                            e -> LogUtil.e(TAG, "Failed to fetch challenge from DB.")
                        })

            )
        }
    }

    private fun fetchCachedChallengeProgress() {
        compositeDisposable.add(
                challengeProgressPersister.getChallengeProgress(challenge.challengeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ challengeProgressResult ->
                        setAdapter(challengeProgressResult)
                    },
                    { e ->
                        LogUtil.e(TAG, "Get Group Challenge Progress from cache threw an exception", e)
                    })
                )
    }

    private fun setChallenge(challenge: Challenge) {
        this.challenge = challenge
        // The banner is only ever made visible here, never hidden.
        if(challenge.isCompleted()) {
            binding.completionBanner.visibility = View.VISIBLE
        }
    }

    private fun initializeSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor)
    }

    private fun determineCurrentTriggerIndex() {
        this.currentTriggerIndex = getTriggerIndexForDate(Date())
    }

    /**
     * Returns the first match in sorted order, so when triggers overlap, the earliest-starting one
     * wins.
     */
    private fun getTriggerIndexForDate(date: Date): Int {
        orderedTriggers.forEachIndexed { index, trigger ->
            if(trigger.containsDate(date)) {
                return index
            }
        }

        return -1
    }

    private fun requestProgressData(index: Int) {
        var startingTriggerIndex: Int
        // With no current trigger, the first four are fetched. For example, with 10 triggers,
        // currentTriggerIndex becomes 0 and start is min(3, 9) = 3, fetching triggers 3, 2, 1 and
        // 0. With 2 triggers, start is 1, fetching 1 and 0.
        if(index == -1) {
            if(orderedTriggers.size > 0) {
                currentTriggerIndex = 0
                startingTriggerIndex = min(3, orderedTriggers.size - 1)
            } else {
                // With no triggers, start is -1 and end is 0, so the downTo loop runs zero times
                // and an empty id list is sent.
                startingTriggerIndex = -1
            }
        } else {
            currentTriggerIndex = index
            startingTriggerIndex = index
        }

        // Caps the window at four triggers counting back from the start. For example, index 7
        // gives end 4, fetching 7, 6, 5 and 4; index 1 gives end 0, fetching 1 and 0.
        val endIndex = max(startingTriggerIndex - 3, 0)
        val triggerIds = ArrayList<String>()

        // Collect trigger ids from the starting index back to the end index
        for(i in startingTriggerIndex downTo endIndex) {
            // Triggers with a null id are skipped, so fewer than four ids may be sent.
            orderedTriggers[i].triggerId?.let { triggerId ->
                triggerIds.add(triggerId)
            }
        }

        compositeDisposable.add(
                challengeProgressSyncer.fetchChallengeProgress(challenge.challengeId, triggerIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        setAdapter(result)
                    },
                    { e ->
                        LogUtil.e(TAG, "Get Group Challenge Progress error", e)
                        // On failure setAdapter never runs, so the refresh spinner is stopped here
                        // instead.
                        binding.swipeRefreshLayout.isRefreshing = false
                    })
        )
    }

    private fun setAdapter(result: ChallengeProgressResult) {
        // Callback the adapter uses to request progress data
        val callback = object : GroupChallengeProgressRecyclerAdapter.ChallengeProgressCallback {
            override fun progressDataRequested(index: Int) { requestProgressData(index) }
        }

        // Each result builds a new adapter from the current index and this callback, so the
        // adapter can page to other triggers through requestProgressData.
        binding.recyclerView.adapter = GroupChallengeProgressRecyclerAdapter(challenge, orderedTriggers, currentTriggerIndex, result, callback)

        binding.swipeRefreshLayout.isRefreshing = false
    }
}
