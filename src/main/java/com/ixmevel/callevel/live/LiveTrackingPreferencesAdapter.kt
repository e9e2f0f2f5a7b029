/*
 * Drives a list that always has five contact cells. A cell whose position has a saved contact
 * shows that contact's name or phone number with its type. The other cells show a select-contact
 * prompt. Tapping any cell logs an analytics click event and then opens
 * LiveTrackingContactsActivity.
 */
package com.ixmevel.callevel.live

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CellDisplayContactBinding
import com.google.common.base.Optional

class LiveTrackingPreferencesAdapter(
    val context: Context,
    private val contacts: List<RKLiveTrackingContact>
) : RecyclerView.Adapter<LiveTrackingPreferencesAdapter.LiveTrackingPreferencesViewHolder>() {

    /**
     * Logs the edit-contacts click for the broadcast-live-enable screen, tagged as a cardio
     * activity, with the second optional argument left absent.
     */
    private fun editContactsAnalytics() {
        val properties = hashMapOf(
            EventProperty.CLICKED_THING to "addContactsCell",
            EventProperty.CLICK_INTENT to "edit contacts",
            EventProperty.CLICK_SOURCE to "add contacts cell",
        )
        EventLoggerFactory.eventLogger.logClickEvent(
            "app.start.broadcast-live-enable.edit-contacts-click",
            "app.start.broadcast-live-enable",
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(properties)
        )
    }

    /**
     * The count is the fixed constant rather than contacts.size: with two saved contacts,
     * positions 0 and 1 show contacts and positions 2 to 4 show the default prompt.
     */
    override fun getItemCount(): Int = MAX_NUMBER_CONTACTS

    override fun onBindViewHolder(holder: LiveTrackingPreferencesViewHolder, position: Int) {
        // Positions at or past the end of the contacts list get the prompt, which keeps
        // contacts[position] in range.
        if (position >= contacts.size) {
            holder.setupDefault()
        } else {
            holder.setupContact(contacts[position])
        }

        // click listener
        holder.itemView.setOnClickListener {
            // The listener is reassigned on every bind, so a recycled holder never keeps a stale
            // one, and filled and empty cells act the same.
            editContactsAnalytics()
            val intent = Intent(context, LiveTrackingContactsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LiveTrackingPreferencesViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding = CellDisplayContactBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LiveTrackingPreferencesViewHolder(binding)
    }

    class LiveTrackingPreferencesViewHolder(
        private val viewBinding: CellDisplayContactBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Adjusts the view to display the passed in Contact rather than the default empty cell
         *
         * @param contact the contact to display
         */
        fun setupContact(contact: RKLiveTrackingContact) {
            // An empty name, the data class default, falls back to the phone number.
            val displayName = if(contact.name.isNotEmpty()) {
                contact.name
            } else {
                contact.phoneNumber
            }

            // For example, name "Ann" and type "Home" give the title "Ann (Home)".
            viewBinding.cellContact.setTitle(String.format("%s (%s)", displayName, contact.type))
        }

        /**
         * Sets up the default empty cell
         */
        fun setupDefault() {
            // This also overwrites any contact title left on a recycled holder.
            viewBinding.cellContact.setTitle(
                viewBinding.cellContact.context.getString(R.string.liveTracking_selectContact)
            )
        }
    }

    companion object {
        // Static variables
        const val MAX_NUMBER_CONTACTS = 5
    }
}
