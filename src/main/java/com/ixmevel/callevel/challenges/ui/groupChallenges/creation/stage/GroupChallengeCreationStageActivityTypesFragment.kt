/*
 * Shows the activity types as chips, marks the host's allowed types as active, and passes the
 * selected types on to a parent callback. onCreateView inflates the binding, then builds the
 * chips: it can filter to distance-based types, puts a select-all chip first, and subscribes to
 * its clicks. Pressing next reads the selected chips and maps each label back to a type's internal
 * name. The binding exists only between onCreateView and onDestroyView, and every binding access
 * falls in that window.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.databinding.FragmentGroupChallengeCreationStageActivityTypesBinding
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.GroupChallengeCreationInProgressStubDataProvider
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.GroupChallengeCreationNextClickedCallback
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.extensions.activityIsDistanceBased
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.ChipItem
import com.ixmevel.callevel.ui.base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupChallengeCreationStageActivityTypesFragment : BaseFragment() {
    private var _binding: FragmentGroupChallengeCreationStageActivityTypesBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val showDistanceOnlyActivities: Boolean by lazy {
        // Falls back to true when there are no arguments or the key is absent.
        arguments?.getBoolean(SHOW_DISTANCE_ONLY_ACTIVITIES_KEY, true) ?: true
    }
    private val sortedActivityTypes = ActivityType.getSortedActivityTypes().toList()
    private val inProgressStubDataProvider: GroupChallengeCreationInProgressStubDataProvider? by lazy {
        // Null when the host context does not implement the provider, and then every activity chip
        // starts inactive.
        requireContext() as? GroupChallengeCreationInProgressStubDataProvider
    }

    private fun generateChips() {

        val chipCollection = sortedActivityTypes.filter {
            if (showDistanceOnlyActivities) {
                it.activityIsDistanceBased
            } else {
                true
            }
        }.map {
            // Stays null when the provider or its list is null; only a true result makes the chip
            // ACTIVE.
            val isAllowedActivityType = inProgressStubDataProvider?.inProgressAllowedActivityTypes?.any { inProgressActivityType ->
                inProgressActivityType == it.internalName
            }
            ChipItem(resources.getString(it.activeVerbResource), if (isAllowedActivityType == true) {
                ChipItem.Mode.ACTIVE
            } else ChipItem.Mode.INACTIVE)
        }.toMutableList()

        // all() is true on an empty list, so with no activity chips the select-all chip starts
        // active.
        val allActivitiesSelected = chipCollection.all { it.mode == ChipItem.Mode.ACTIVE }
        // Goes in at index 0 so it appears first; it is later recognised only by this label.
        chipCollection.add(0, ChipItem(resources.getString(R.string.challenge_creation_activity_select_all_chip_title),
            if (allActivitiesSelected) ChipItem.Mode.ACTIVE else ChipItem.Mode.INACTIVE))
        binding.chipCollection.addChips(chipCollection)
        handleSelectAllClick(chipCollection)
    }

    private fun handleSelectAllClick(chipList: List<ChipItem>) {
        // A click on the select-all chip rebuilds every chip, including select-all itself, with
        // that click event's mode. The rebuilt chips keep the labels captured in chipList.
        val disposable = binding.chipCollection.itemClickEvents.subscribe {
            if (it.label == resources.getString(R.string.challenge_creation_activity_select_all_chip_title)) {
                val chipCollection = chipList.map { chipItem ->
                    ChipItem(chipItem.label, it.mode)
                }
                binding.chipCollection.addChips(chipCollection)
            }
        }
        autoDisposable.add(disposable)
    }

    private fun onNextClicked() {
        // The callback is the apply receiver, so the inner onNextClicked(list) call goes to the
        // callback and not to this fragment's no-argument method.
        FragmentUtils.getParentOrThrow(this, GroupChallengeCreationNextClickedCallback::class.java).apply {
            val selectedActivityTypesList : MutableList<String> = mutableListOf()
            // The result is observed on the main thread before resources and the callback are
            // used.
            val disposable = binding.chipCollection.getSelectedChips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectedActivitiesList ->
                    if (selectedActivitiesList.isNotEmpty()) {
                        // Each label is matched against all types, not only the filtered ones. The
                        // select-all label matches no type and drops out. Two types that share a
                        // label would both be added.
                        selectedActivitiesList.forEach { selectedActivity ->
                            sortedActivityTypes.forEach { activityType ->
                                if (resources.getString(activityType.activeVerbResource) == selectedActivity.label) {
                                    selectedActivityTypesList.add(activityType.internalName)
                                }
                            }
                        }
                        onNextClicked(selectedActivityTypesList)
                    }
                }
            autoDisposable.add(disposable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGroupChallengeCreationStageActivityTypesBinding.inflate(inflater, container, false)
        // Must run after inflation, because generateChips reads the binding.
        generateChips()
        binding.titleText.text = arguments?.getString(TITLE_TEXT_KEY)
        binding.nextButton.setOnClickListener {
            onNextClicked()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets go of the destroyed view hierarchy; any later binding access throws.
        _binding = null
    }

    companion object {
        private const val TITLE_TEXT_KEY = "titleTextIdKey"
        private const val SHOW_DISTANCE_ONLY_ACTIVITIES_KEY = "showDistanceOnlyActivitiesKey"

        /**
         * Values are stored in the arguments bundle so that they can be read back through
         * arguments.
         */
        fun newInstance(showDistanceOnlyActivities: Boolean, titleText: String) : GroupChallengeCreationStageActivityTypesFragment {
            val fragment = GroupChallengeCreationStageActivityTypesFragment()
            val bundle = Bundle().apply {
                putString(TITLE_TEXT_KEY, titleText)
                putBoolean(SHOW_DISTANCE_ONLY_ACTIVITIES_KEY, showDistanceOnlyActivities)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
