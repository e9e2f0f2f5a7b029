/*
 * Shows one past activity as a list row, with an optional date header above it. When the row is
 * tapped, it asks the user to confirm choosing that activity. On OK it hands the trip's id back to
 * the calling screen as the activity result and closes that screen. bind stores the model in a
 * field that onClick reads later, so what the dialog shows and returns depends on the last bind.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityModel
import com.ixmevel.callevel.pro.databinding.ActivityPreviewItemBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import java.text.DateFormat
import java.text.SimpleDateFormat

class ActivityHistoryViewHolder(private val binding: ActivityPreviewItemBinding, private val context: Context) :
    RecyclerView.ViewHolder(binding.root),
    View.OnClickListener {

    companion object {
        const val EXTRA_SELECTED_TRIP_ID = "_extra_trip_selected_id_"
        /**
         * Header end text: abbreviated month, day with no leading zero and a four-digit year, in
         * the default locale.
         */
        private val FULL_DATE_FORMAT: DateFormat = SimpleDateFormat("MMM d, yyyy")
        /**
         * Abbreviated weekday name, shown at the header start.
         */
        private val DAY_FORMAT: DateFormat = SimpleDateFormat("EEE")
    }

    /**
     * Stays null until the first bind. Holders are reused, so this always holds the row that was
     * bound most recently.
     */
    private var activityModel: ActivityModel? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(activityModel: ActivityModel, showHeader: Boolean) {
        this.activityModel = activityModel

        // Both branches set the header's visibility, so a reused holder never keeps a header left
        // over from an earlier bind.
        when {
            !showHeader -> {
                binding.header.visibility = View.GONE
            }

            else -> {
                val formattedDate = FULL_DATE_FORMAT.format(activityModel.startDate)
                binding.header.setTitleEnd(formattedDate)
                binding.header.setTitleStart(DAY_FORMAT.format(activityModel.startDate))
                binding.header.visibility = View.VISIBLE
            }
        }

        binding.activityCell.title = activityModel.activityDistanceString
        binding.activityCell.subtitle = activityModel.activityDurationString

        // The icon is set only when the trip has an activity type; otherwise the cell keeps
        // whatever icon it already showed.
        activityModel.trip.activityType?.let {
            binding.activityCell.setStartIcon(ContextCompat.getDrawable(context, it.iconResId))
        }
    }

    override fun onClick(v: View) {
        val builder = RKAlertDialogBuilder(context)
            .setMessage(activityModel?.activityConfirmationText)
            .setPositiveButton(R.string.global_ok) { dialog, _ ->
                val intent = Intent()
                // The caller reads this extra under EXTRA_SELECTED_TRIP_ID. It is null if no model
                // was bound.
                intent.putExtra(EXTRA_SELECTED_TRIP_ID, activityModel?.trip?.tripId)
                (context as Activity).setResult(Activity.RESULT_OK, intent)
                context.finish()
                dialog.dismiss()
            }.setNegativeButton(R.string.global_cancel) {
                    dialog, _ ->
                dialog.dismiss()
            }.create()
        builder.show()
    }
}
