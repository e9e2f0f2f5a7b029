/*
 * Shows a group challenge's progress in a RecyclerView. On view creation it reads the challenge id
 * from the arguments and loads the challenge from the local store. It then sorts the triggers and
 * finds the one whose range holds today. Cached progress is shown next, followed by a request for
 * fresh progress on that trigger and a few before it. Each progress result, cached or fresh,
 * builds a new RKGroupChallengeProgressRecyclerAdapter, and pull-to-refresh re-requests the index
 * the adapter reports; all subscriptions share one CompositeDisposable that is disposed on pause
 * and replaced on resume.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.api.ChallengeProgressResult
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GroupChallengeProgressBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class RKGroupChallengeProgressFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: GroupChallengeProgressBinding? = null
    /**
     * Non-null view binding, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Challenge triggers in start-date order; sortOrderedTriggers replaces the list rather than
     * mutating it, and each new adapter receives it.
     */
    private var orderedTriggers: ArrayList<RKBaseChallengeTrigger> = ArrayList()
    private lateinit var challenge: RKBaseChallenge
    /**
     * This is a var because a disposed CompositeDisposable also disposes anything added later, so
     * onResume must swap in a new one before subscribing again.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Position in orderedTriggers of the trigger treated as current; -1 until determined or when
     * no trigger contains the current date.
     */
    private var currentTriggerIndex: Int = -1

    companion object {
        private val TAG = RKGroupChallengeProgressFragment::class.java.simpleName

        /**
         * The id is stored under "challenge_key", the same key fetchChallengeData reads back.
         */
        fun newInstance(challengeId: String): RKGroupChallengeProgressFragment {
            val args = Bundle()
            val fragment = RKGroupChallengeProgressFragment()
            val key = "challenge_key"
            args.putString(key, challengeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.progress")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GroupChallengeProgressBinding.inflate(inflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        initializeSwipeRefresh()
        // Loads data as soon as the view exists; the first onResume does not reload because the
        // disposable is not yet disposed.
        fetchChallengeData()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Cancels pending queries so their callbacks stop running while the fragment is paused.
        compositeDisposable.dispose()
    }

    override fun onRefresh() {
        // Reloads the trigger the adapter currently displays rather than currentTriggerIndex; with
        // no adapter set yet, nothing is requested.
        val adapter = binding.recyclerView.adapter as RKGroupChallengeProgressRecyclerAdapter?
        adapter?.run {
            requestProgressData(displayedTriggerIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only true after onPause, so the first resume does not repeat the load started in
        // onCreateView.
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
            fetchChallengeData()
        }
    }

    private fun determineCurrentTriggerIndex() {
        val currentDate = Date()
        currentTriggerIndex = getTriggerIndexForDate(currentDate)
    }

    /**
     * Scans in start-date order and returns the first trigger whose range contains the date, or -1
     * when none does or the list is empty.
     */
    private fun getTriggerIndexForDate(date: Date): Int {
        orderedTriggers.forEachIndexed { index: Int, trigger: RKBaseChallengeTrigger ->
            if (trigger.containsDate(date)) {
                return index
            }
        }
        return -1
    }

    private fun fetchChallengeData() {
        val challengesManager = ChallengesManager.getInstance(requireContext().applicationContext)
        val challengeId = arguments?.getString("challenge_key")
        compositeDisposable.add(challengesManager
            .getChallengeObservableForId(challengeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { challenge ->
                    setChallenge(challenge)
                    // Order matters: triggers must be sorted before the current index is looked
                    // up, and that index must be set before the cache load and the request use it.
                    sortOrderedTriggers()
                    determineCurrentTriggerIndex()
                    // Cached progress is shown first; the request result that follows replaces
                    // that adapter.
                    fetchCachedChallengeProgress()
                    requestProgressData(currentTriggerIndex)
                },
                {
                    LogUtil.e(TAG, "Failed to fetch challenge from DB.")
                }
            )
        )
    }

    private fun fetchCachedChallengeProgress() {
        compositeDisposable.add(ChallengesManager.getInstance(activity)
            .queryChallengeProgress(challenge.challengeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progressResults: ChallengeProgressResult ->
                    setAdapter(progressResults)
                },
                { throwable: Throwable ->
                    LogUtil.e(TAG, "Get Group Challenge Progress from cache threw an exception", throwable)
                }
            )
        )
    }

    private fun initializeSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor)
    }

    // Requests progress for the given trigger and up to three triggers before it
    private fun requestProgressData(triggerIndex: Int) {
        var currentIndex = triggerIndex
        // With no current trigger, the first trigger becomes current and the request covers the
        // first four triggers. With 3 triggers, currentIndex becomes 2 and ids 2, 1, 0 are
        // requested; with none, currentIndex stays -1, the loop below runs zero times and an empty
        // list is sent.
        if (currentIndex == -1) {
            if (orderedTriggers.size > 0) {
                currentIndex = 0
                currentTriggerIndex = currentIndex
                val indexOffset = 3
                currentIndex = min(indexOffset, orderedTriggers.size - 1)
            }
        } else {
            currentTriggerIndex = currentIndex
        }

        val indexOffset = 3
        // Example: index 5 gives start 2, so ids for triggers 5, 4, 3, 2 are collected, latest
        // first; index 1 gives start 0 and two ids. Triggers without an id are skipped.
        val startTriggerIndex = max(currentIndex - indexOffset, 0)
        val triggerIds: MutableList<String> = ArrayList()
        for (i in currentIndex downTo startTriggerIndex) {
            val triggerId = orderedTriggers[i].triggerId
            if (triggerId != null) {
                triggerIds.add(triggerId)
            }
        }
        compositeDisposable.add(ChallengesManager.getInstance(activity)
            .getGroupChallengeProgress(challenge.challengeId, triggerIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progressResults -> setAdapter(progressResults) }) { throwable ->
                LogUtil.e(
                    TAG,
                    "Get Group Challenge Progress error",
                    throwable
                )
                // On failure the current adapter is left in place; only the refresh spinner is
                // stopped.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        )
    }

    private fun setAdapter(progressResults: ChallengeProgressResult) {
        // The callback lets the adapter ask for another trigger's progress, which goes through
        // requestProgressData and ends by building a new adapter here.
        val callback: RKGroupChallengeProgressRecyclerAdapter.ChallengeProgressCallback =
            object : RKGroupChallengeProgressRecyclerAdapter.ChallengeProgressCallback {
                override fun progressDataRequested(triggerIndex: Int) {
                    requestProgressData(triggerIndex)
                }
            }
        // A new adapter is built for every result, so the previous one is discarded along with
        // anything it held.
        val adapter = RKGroupChallengeProgressRecyclerAdapter(
            challenge,
            orderedTriggers,
            currentTriggerIndex,
            progressResults,
            callback
        )
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun setChallenge(challenge: RKBaseChallenge) {
        this.challenge = challenge
        // The banner is only ever made visible here, never hidden.
        if (challenge.isCompleted()) {
            binding.completionBanner.visibility = View.VISIBLE
        }
    }

    private fun sortOrderedTriggers() {
        val unorderedTriggers: List<RKBaseChallengeTrigger> = challenge.triggers
        // Copies the triggers so sorting leaves the challenge's own list untouched; the cast below
        // holds because the copy is an ArrayList.
        val triggersList: MutableList<RKBaseChallengeTrigger> = ArrayList(unorderedTriggers)
        triggersList.sortWith(TriggerComparator())
        orderedTriggers = triggersList as ArrayList<RKBaseChallengeTrigger>
    }

    /**
     * Uses natural Date order with nulls last; sortWith is stable, so triggers with equal or
     * missing start dates keep their order from challenge.triggers.
     */
    inner class TriggerComparator : Comparator<RKBaseChallengeTrigger> {
        override fun compare(trigger1: RKBaseChallengeTrigger, trigger2: RKBaseChallengeTrigger): Int {
            // Sorts by ascending start date. Triggers without a start date come last.
            return nullsLast<Date>().compare(trigger1.startDate, trigger2.startDate)
        }
    }
}
