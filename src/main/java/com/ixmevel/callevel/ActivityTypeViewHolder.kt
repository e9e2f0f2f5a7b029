/*
 * Fills one activity-type row with an icon, a localized title and a checked state. A tap posts the
 * type's name on the shared EventBus and then logs a button-press analytics event.
 */
package com.ixmevel.callevel

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.databinding.ActivityTypeRowBinding
import com.ixmevel.callevel.trips.model.ActivityType

class ActivityTypeViewHolder(private val itemBinding: ActivityTypeRowBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    private fun logAnalyticsEvent() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.StartScreenActivityTypeScreenButtonPressedAndroid(ANALYTICS_BUTTON_NAME)
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }

    /**
     * A null drawable is passed straight through as the start icon.
     */
    fun bindView(drawable: Drawable?, activityType: ActivityType, isChecked: Boolean) {
        val item = itemBinding.item
        item.startIcon = drawable
        item.title = activityType.getActivityUiString(item.context)
        item.isChecked = isChecked
        // The listener is set again on each bind, so a recycled row always posts the type it
        // currently shows.
        item.setOnClickListener {
            // Subscribers receive the name as a String, not the ActivityType itself.
            EventBus.getInstance().post(activityType.name)
            logAnalyticsEvent()
        }
    }

    companion object {
        /**
         * Button name sent as the analytics event's property.
         */
        private const val ANALYTICS_BUTTON_NAME = "Activity type"
    }
}
