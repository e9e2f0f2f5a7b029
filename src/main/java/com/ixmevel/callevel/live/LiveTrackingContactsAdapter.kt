package com.ixmevel.callevel.live

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CellContactInfoBinding
import com.google.common.base.Optional

/**
 * Adapter for bridging the data set to the RecyclerView where the contacts are displayed in LiveTrackingContactsActivity
 */
class LiveTrackingContactsAdapter(val context: Context, val contacts: List<RKLiveTrackingContact>) : RecyclerView.Adapter<LiveTrackingContactsAdapter.ContactsViewHolder>() {

    /**
     * Logged on every cell tap, including taps that are refused by the five-contact limit.
     */
    private fun analyticsCellClicked() {
        val clickedEventProperties = mutableMapOf<EventProperty, String>()
        clickedEventProperties[EventProperty.CLICKED_THING] = "addButton"
        clickedEventProperties[EventProperty.CLICK_INTENT] = "add a contact"

        EventLoggerFactory.eventLogger.logClickEvent(
            "app.start.broadcast-live-add-contacts.add-click",
            "app.start.broadcast-live-add-contacts",
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(clickedEventProperties)
        )
    }

    /**
     * The ViewHolder is passed into the adapter and is filled out by binding it with info from the contact at the same index
     */
    class ContactsViewHolder(viewBinding: CellContactInfoBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val cellContact = viewBinding.cellContact
    }

    /**
     * This method is called to create the viewholder that will represent a cell in the RecyclerView
     * @param parent The ViewGroup that this viewholder will be attached to. This is the RecyclerView.
     * @param viewType Not used in our implementation since there is one kind of cell
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        val viewBinding = CellContactInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactsViewHolder(viewBinding)
    }

    /**
     * Returns the number of elements in [contacts]
     */
    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * This method is called to bind each contact cell with the info from the contact in the same position
     * @param holder The ViewHolder to be bound with info about the contact
     * @param position The index of the contact being shown in this particular cell
     */
    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        val contact = contacts[position]
        holder.cellContact.setTitle(contact.name)
        // For example, number 555 0100 with type mobile shows as "555 0100  (mobile)", with two
        // spaces before the parenthesis.
        holder.cellContact.setSubtitle(String.format("%s  (%s)", contact.phoneNumber, contact.type))
        holder.cellContact.setChecked(contact.isSelected)

        // Rebound on each bind, so the listener always acts on the contact at this position.
        holder.cellContact.rootView.setOnClickListener {
            analyticsCellClicked()
            val numSelected = contacts.count { it.isSelected }
            // At most five contacts can be selected, counted over this adapter's list. With five
            // selected, tapping an unselected one shows a toast and changes nothing. Tapping a
            // selected one always deselects it, dropping the count to four.
            if (numSelected >= 5 && !contact.isSelected) {
                Toast.makeText(context, context.getString(R.string.liveTracking_pleaseSelectFive), Toast.LENGTH_SHORT).show()
            } else {
                contact.isSelected = !contact.isSelected
                holder.cellContact.setChecked(contact.isSelected)
            }
        }
    }
}
