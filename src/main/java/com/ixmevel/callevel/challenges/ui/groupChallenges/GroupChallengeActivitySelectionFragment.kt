/*
 * Shows one chip per activity type, optionally only distance-based ones, headed by a select-all
 * chip, and hands the chosen activities' internal names to the parent. onCreateView inflates the
 * binding, builds the chips and wires the next button. Chip clicks and the next button both run
 * through Rx subscriptions held in autoDisposable. Chips carry only their localized label, so
 * every step that links a chip back to an ActivityType matches on resources.getString of
 * activeVerbResource. The binding is valid only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.databinding.GroupChallengeActivitySelectionFragmentBinding
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GenericNextClickedCallback
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.extensions.activityIsDistanceBased
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.ChipItem
import com.ixmevel.callevel.ui.base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Requires the parent to implement the GenericNextClickedCallback interface.
 */
class GroupChallengeActivitySelectionFragment : BaseFragment() {
    private var _binding: GroupChallengeActivitySelectionFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Defaults to true when the arguments or the key are missing, so the list then shows
     * distance-based activities only.
     */
    private val showDistanceOnlyActivities: Boolean by lazy {
        arguments?.getBoolean(SHOW_DISTANCE_ONLY_ACTIVITIES, true) ?: true
    }

    /**
     * Shared by chip building and onNextClicked, so both work from the same order and set of
     * activities.
     */
    private val sortedActivityTypes: List<ActivityType> = ActivityType.getSortedActivityTypes().toList()

    /**
     * Generates chips and adds them to the view.
     */
    private fun generateChips() {
        val activityChipItems = sortedActivityTypes
            .filter { if (showDistanceOnlyActivities) it.activityIsDistanceBased else true }
            .map { ChipItem(resources.getString(it.activeVerbResource), ChipItem.Mode.INACTIVE) }
            .toMutableList()

        // Index 0 keeps the select-all chip ahead of all activity chips.
        activityChipItems.add(
            0,
            ChipItem(resources.getString(R.string.challenge_creation_activity_select_all_chip_title), ChipItem.Mode.INACTIVE)
        )
        binding.chipCollection.addChips(activityChipItems)
        // Subscribes once per view creation, after the chips exist, and passes the full list
        // including the select-all chip.
        handleSelectAllClick(activityChipItems)
    }

    /**
     * Handle the functionality of the "Select All" chip on click.
     * If user clicked on "Select All" chip, update all the chips in the list to the mode of the "Select All" chip.
     *
     * @param activityChipList list of chips being displayed to user.
     */
    private fun handleSelectAllClick(activityChipList: List<ChipItem>) {
        autoDisposable.add(
            binding.chipCollection.itemClickEvents
                .subscribe {
                    // The select-all chip is recognized by its label text, not by identity, so
                    // this needs that title to differ from every activity verb.
                    if (it.label == resources.getString(R.string.challenge_creation_activity_select_all_chip_title)) {
                        val ddItem: MutableList<ChipItem> = mutableListOf()

                        // Every chip, select-all included, is rebuilt with the clicked chip's mode
                        // as reported by the event; for example, a select-all click reporting an
                        // active mode marks every chip active.
                        activityChipList.forEach { chip ->
                            ddItem.add(ChipItem(chip.label, it.mode))
                        }

                        binding.chipCollection.addChips(ddItem)
                    }
                }
        )
    }

    /**
     * Invoke the listener callback passing along the selected activity names.
     */
    private fun onNextClicked() {
        // Looked up on each click, before subscribing, so the parent must implement
        // GenericNextClickedCallback.
        val onNextClickedListener = FragmentUtils.getParentOrThrow(this, GenericNextClickedCallback::class.java)
        // A fresh list is made per click; if two activities share one verb string, both of their
        // internal names are added.
        val apiVerbs: MutableList<String> = ArrayList()
        autoDisposable.add(
            binding.chipCollection.getSelectedChips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectedChips: List<ChipItem> ->
                    if (selectedChips.isNotEmpty()) {
                        // Each selected label is compared with every activity's verb; for two
                        // selected activity chips this yields their two internal names in
                        // selection order.
                        selectedChips.forEach { chip ->
                            sortedActivityTypes.forEach { activity ->
                                if (resources.getString(activity.activeVerbResource) == chip.label) {
                                    apiVerbs.add(activity.internalName)
                                }
                            }
                        }

                        // Runs on the main thread because of observeOn; with no chips selected,
                        // the callback is not invoked.
                        onNextClickedListener.onNextClicked(apiVerbs)
                    }
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = GroupChallengeActivitySelectionFragmentBinding.inflate(inflater, container, false)
        // Must follow inflation, since generateChips reads binding.
        generateChips()
        binding.titleText.setText(arguments?.getString(TITLE_TEXT_ID_KEY))
        binding.nextButton.setOnClickListener { onNextClicked() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until the next onCreateView.
        _binding = null
    }

    companion object {
        private const val TITLE_TEXT_ID_KEY = "titleTextIdKey"
        private const val SHOW_DISTANCE_ONLY_ACTIVITIES = "showDistanceOnlyActivities"

        /**
         * titleTextId may be null, in which case onCreateView calls setText with null.
         */
        fun newInstance(showDistanceOnlyActivities: Boolean, titleTextId: String?): GroupChallengeActivitySelectionFragment {
            return GroupChallengeActivitySelectionFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_TEXT_ID_KEY, titleTextId)
                    putBoolean(SHOW_DISTANCE_ONLY_ACTIVITIES, showDistanceOnlyActivities)
                }
            }
        }
    }
}
