/*
 * Builds the fixed settings list for the audio coaching screen and shows it in a RecyclerView. The
 * constructor fills the items from the info object: a tracking header and a tracking mode row,
 * then, if asked for, a plan header and an exit plan button. Each item's type becomes a view type,
 * which chooses the binding and view holder to inflate. Binding connects row clicks to the shared
 * PublishSubject so the owner receives view events. updateTrackingMode replaces the row at index 1
 * and redraws only that row.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ButtonCellBinding
import com.ixmevel.callevel.pro.databinding.GenericListOneLineHeaderCellBinding
import com.ixmevel.callevel.pro.databinding.GenericListTwoLineDetailsCellBinding
import com.ixmevel.callevel.trips.TrackingMode

import io.reactivex.subjects.PublishSubject

class AudioCoachingSettingsListAdapter(
    settingsAdapterInfo: AudioCoachingSettingsListAdapterInfo,
    private val viewEventsPublishSubject: PublishSubject<AudioCoachingSettingsViewEvent>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val trackingModeListItemHeader = AudioCoachingSettingsListHeader(
        R.string.tracking_title)

    private val exitPlanListItemHeader = AudioCoachingSettingsListHeader(
        R.string.audio_coaching_plan)

    private val exitPlanListButton = AudioCoachingSettingsListButton(
        R.string.audio_coaching_exit_plan,
        AudioCoachingSettingsViewEvent.ExitPlanClicked)

    /**
     * The order is fixed by init: index 0 is the header, 1 is the tracking mode row, and 2 and 3
     * exist only when plan exit is included, so the list holds either 2 or 4 items.
     */
    private val items = arrayListOf<AudioCoachingSettingsListItem>()

    init {
        //The first item will always be the tracking header and the second item will always be the tracking mode setting option
        items.add(0, trackingModeListItemHeader)
        items.add(1, createTrackingModeSettingListItem(settingsAdapterInfo.initialTrackingMode))
        //The plan exit header and button are only added when includePlanExit is set
        if (settingsAdapterInfo.includePlanExit) {
            items.add(2, exitPlanListItemHeader)
            items.add(3, exitPlanListButton)
        }
    }

    /**
     * Any mode other than GPS_TRACKING_MODE shows the stopwatch label, and clicking the row always
     * emits TrackingModeSettingClicked.
     */
    private fun createTrackingModeSettingListItem(trackingMode: TrackingMode): AudioCoachingSettingsListItem {
        val settingValueResId = if (trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            R.string.gps_mode
        } else {
            R.string.stopwatch_mode
        }

        return AudioCoachingSettingsListSettingOption(
            R.string.tracking_mode,
            settingValueResId,
            AudioCoachingSettingsViewEvent.TrackingModeSettingClicked
        )
    }

    override fun getItemCount() = items.size

    /**
     * Returns the item type's intValue, for example 0 for a header, which onCreateViewHolder
     * compares to choose the cell layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.intValue
    }

    /**
     * Each branch runs only when the item and holder kinds match; a mismatch leaves the holder
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemAtIndex = items[position]

        if (itemAtIndex is AudioCoachingSettingsListHeader && holder is AudioCoachingSettingsListHeaderViewHolder) {
            holder.bind(itemAtIndex)
        } else if (itemAtIndex is AudioCoachingSettingsListSettingOption && holder is AudioCoachingSettingsListSettingOptionViewHolder) {
            holder.bind(itemAtIndex, viewEventsPublishSubject)
        } else if (itemAtIndex is AudioCoachingSettingsListButton && holder is AudioCoachingSettingsListButtonViewHolder) {
            holder.bind(itemAtIndex, viewEventsPublishSubject)
        }
    }

    /**
     * Any view type that is neither a header nor a setting option falls through to the button
     * cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == AudioCoachingSettingsListItemType.HEADER.intValue) {
            val cellBinding = GenericListOneLineHeaderCellBinding.inflate(layoutInflater, parent, false)

            AudioCoachingSettingsListHeaderViewHolder(cellBinding, context)
        } else if (viewType == AudioCoachingSettingsListItemType.SETTING_OPTION.intValue) {
            val cellBinding = GenericListTwoLineDetailsCellBinding.inflate(layoutInflater, parent, false)

            AudioCoachingSettingsListSettingOptionViewHolder(cellBinding, context)
        } else {
            val cellBinding = ButtonCellBinding.inflate(layoutInflater, parent, false)

            AudioCoachingSettingsListButtonViewHolder(cellBinding, context)
        }
    }

    /**
     * Relies on the tracking mode row always sitting at index 1, where init places it;
     * notifyItemChanged(1) rebinds only that row.
     */
    fun updateTrackingMode(newTrackingMode: TrackingMode) {
        val newTrackingModeSettingOption = createTrackingModeSettingListItem(newTrackingMode)

        items[1] = newTrackingModeSettingOption

        notifyItemChanged(1)
    }
}
