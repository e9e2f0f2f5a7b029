/*
 * Shows one row per ActivityType and checks the row whose name matches the activity type stored in
 * RKPreferenceManager. Rows come from ActivityTypeRowBinding and are filled by
 * ActivityTypeViewHolder.
 */
package com.ixmevel.callevel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.ActivityTypeRowBinding
import com.ixmevel.callevel.trips.model.ActivityType

class ActivityTypeRecyclerViewAdapter(
        private val context: Context,
        private val activityTypes: Array<ActivityType>,
        private val preferenceManager: RKPreferenceManager,
) : RecyclerView.Adapter<ActivityTypeViewHolder>() {

    private var selectedActivityType: String? = null

    override fun getItemCount() = activityTypes.size

    override fun onBindViewHolder(holder: ActivityTypeViewHolder, position: Int) {
        // The stored choice is read again on every bind, so a changed preference only shows on a
        // row after that row is rebound.
        selectedActivityType = preferenceManager.activityType
        val activityType = activityTypes[position]
        // A row is checked only when its name equals the stored string, so a null preference
        // leaves every row unchecked.
        holder.bindView(ContextCompat.getDrawable(context, activityType.iconResId), activityType, activityType.name == selectedActivityType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityTypeViewHolder {
        val itemView = ActivityTypeRowBinding.inflate(
                LayoutInflater.from(context),
                parent, false)
        return ActivityTypeViewHolder(itemView)
    }
}
