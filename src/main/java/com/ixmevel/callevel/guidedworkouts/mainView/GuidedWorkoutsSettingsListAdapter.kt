/*
 * Builds a fixed list of settings rows and shows them in a RecyclerView. The tracking-mode header
 * and option rows are always present, and the exit-plan header and button rows are added only when
 * the adapter info asks for them. Each row's type value selects the layout and view holder. Option
 * and button holders receive the shared publish subject when bound, so their rows can emit
 * settings view events. The row order set up in init is relied on later by updateTrackingMode.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsViewEvent
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ButtonCellBinding
import com.ixmevel.callevel.pro.databinding.GenericListOneLineHeaderCellBinding
import com.ixmevel.callevel.pro.databinding.GenericListTwoLineDetailsCellBinding

import io.reactivex.subjects.PublishSubject

/**
 * RecyclerView adapter for the guided workout settings list items.
 *
 * @param settingsAdapterInfo adapter info object that contains info for initializing the adapter
 */
class GuidedWorkoutsSettingsListAdapter(
    settingsAdapterInfo: GuidedWorkoutsSettingsListAdapterInfo,
    private val viewEventsPublishSubject: PublishSubject<GuidedWorkoutsSettingsViewEvent>,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val trackingModeListItemHeader =
        GuidedWorkoutsSettingsListHeader(headerTextResId = R.string.tracking_title)

    private val exitPlanListItemHeader =
        GuidedWorkoutsSettingsListHeader(headerTextResId = R.string.guided_workouts_plan)

    /**
     * Carries ExitPlanClicked as the event handed to the button holder along with the publish
     * subject.
     */
    private val exitPlanListButton =
        GuidedWorkoutsSettingsListButton(
            buttonTitleResId = R.string.guided_workouts_exit_plan,
            onButtonClickEvent = GuidedWorkoutsSettingsViewEvent.ExitPlanClicked
        )

    /**
     * The list holds either 2 or 4 rows: index 0 is the tracking header, index 1 is the tracking
     * option, and indexes 2 and 3 are the exit-plan header and button, present only when included.
     */
    private val items: ArrayList<GuidedWorkoutsSettingsListItem> = ArrayList()

    init {
        items.add(0, trackingModeListItemHeader)
        items.add(1, createTrackingModeSettingListItem(settingsAdapterInfo.initialTrackingMode))

        // The explicit indexes 2 and 3 are valid only because exactly two rows were added just
        // before.
        if (settingsAdapterInfo.includePlanExit) {
            items.add(2, exitPlanListItemHeader)
            items.add(3, exitPlanListButton)
        }
    }

    private fun createTrackingModeSettingListItem(mode: TrackingMode): GuidedWorkoutsSettingsListItem {
        // Any mode other than GPS_TRACKING_MODE is labelled as stopwatch mode.
        val modeNameRes =
            if (mode == TrackingMode.GPS_TRACKING_MODE) R.string.gps_mode else R.string.stopwatch_mode

        return GuidedWorkoutsSettingsListSettingOption(
            settingNameResId = R.string.tracking_mode,
            settingValueResId = modeNameRes,
            onOptionClickEvent = GuidedWorkoutsSettingsViewEvent.TrackingModeSettingClicked
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // This int is the viewType that onCreateViewHolder compares against.
        return items[position].type.intValue
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A row is bound only when the holder's class matches the item's class; on a mismatch the
        // holder is left unbound.
        when (item) {
            is GuidedWorkoutsSettingsListHeader -> {
                if (holder is GuidedWorkoutsSettingsListHeaderViewHolder) {
                    holder.bind(item)
                }
            }

            is GuidedWorkoutsSettingsListSettingOption -> {
                if (holder is GuidedWorkoutsSettingsListSettingOptionViewHolder) {
                    holder.bind(item, viewEventsPublishSubject)
                }
            }

            is GuidedWorkoutsSettingsListButton -> {
                if (holder is GuidedWorkoutsSettingsListButtonViewHolder) {
                    holder.bind(item, viewEventsPublishSubject)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than header or setting option falls through to the button layout.
        return if (viewType == GuidedWorkoutsSettingsListItemType.HEADER.intValue) {
            val binding = GenericListOneLineHeaderCellBinding.inflate(inflater, parent, false)
            GuidedWorkoutsSettingsListHeaderViewHolder(binding, context)
        } else if (viewType == GuidedWorkoutsSettingsListItemType.SETTING_OPTION.intValue) {
            val binding = GenericListTwoLineDetailsCellBinding.inflate(inflater, parent, false)
            GuidedWorkoutsSettingsListSettingOptionViewHolder(binding, context)
        } else {
            val binding = ButtonCellBinding.inflate(inflater, parent, false)
            GuidedWorkoutsSettingsListButtonViewHolder(binding, context)
        }
    }

    fun updateTrackingMode(newTrackingMode: TrackingMode) {
        val item = createTrackingModeSettingListItem(newTrackingMode)
        // Index 1 is where init placed the tracking option, so replacing it and notifying only
        // that position redraws the one row without rebuilding the list.
        items.set(1, item)
        notifyItemChanged(1)
    }

    companion object
}
