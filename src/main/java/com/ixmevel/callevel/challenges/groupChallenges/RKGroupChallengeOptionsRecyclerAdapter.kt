/*
 * Supplies a fixed two-row options list for one group challenge. Row 0 is an invite cell, and row
 * 1 is a notifications toggle whose subtitle states the current setting with the status word
 * styled bold. Clicks and toggle changes are forwarded to the adapter's context, which must
 * implement OptionAdapterClickEvents or the casts throw. The bound toggle is kept in notifSwitch
 * so the host can reach it after binding.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GroupchallengeInviteItemBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeNotificationItemBinding
import com.ixmevel.callevel.ui.ActionCell

class RKGroupChallengeOptionsRecyclerAdapter(
        private val challenge: RKBaseChallenge,
        private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until row 1 has been bound, then points at the most recently bound toggle.
     */
    var notifSwitch: ActionCell? = null
        private set

    protected inner class InviteViewHolder(private val inviteItemBinding: GroupchallengeInviteItemBinding) : RecyclerView.ViewHolder(inviteItemBinding.root), View.OnClickListener {
        init {
            inviteItemBinding.challengeInviteSingleLineCell.setOnClickListener(this)
        }

        /**
         * The context cast requires the host to implement OptionAdapterClickEvents.
         */
        override fun onClick(v: View) {
            (context as OptionAdapterClickEvents).inviteCellClicked(v)
        }

    }

    protected inner class GroupChallengeNotificationViewHolder(val notificationItemBinding: GroupchallengeNotificationItemBinding) : RecyclerView.ViewHolder(notificationItemBinding.root)

    /**
     * The list always has two rows, and because the view type equals the position,
     * onCreateViewHolder maps type 0 to the invite row and type 1 to the notification row.
     */
    override fun getItemCount(): Int = 2

    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> {
                val inviteItemBinding = GroupchallengeInviteItemBinding.inflate(inflater, parent, false)
                return InviteViewHolder(inviteItemBinding)
            }
            1 -> {
                val notificationItemBinding = GroupchallengeNotificationItemBinding.inflate(inflater, parent, false)
                return GroupChallengeNotificationViewHolder(notificationItemBinding)
            }
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Builds the subtitle by inserting the enabled or disabled word into the format string, then
     * spans the first occurrence of that word; e.g. a 7-character word found at index 20 gets the
     * bold style over 20 to 27.
     */
    private fun setText(holder: GroupChallengeNotificationViewHolder, b: Boolean): SpannableString {
        val res = holder.itemView.resources
        val notifStatus =
                if (b)
                    res.getString(R.string.groupChallenge_notifications_enabled)
                else
                    res.getString(R.string.groupChallenge_notifications_disabled)
        val message = String.format(res.getString(R.string.groupChallenge_notifications_text), notifStatus)

        val spannableString = SpannableString(message)
        val indexOfNotifStatus = message.indexOf(notifStatus)
        val prominentSpan = TextAppearanceSpan(context, R.style.ActionCell_Subtitle_Bold)
        spannableString.setSpan(prominentSpan, indexOfNotifStatus, indexOfNotifStatus + notifStatus.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only row 1 needs per-bind work; the invite row's click listener is already attached in
        // its holder's init.
        if (position == 1) {
            val notificationViewHolder = holder as GroupChallengeNotificationViewHolder

            notifSwitch = notificationViewHolder.notificationItemBinding.challengeNotifToggle
            // The switch shows notifications as on when disableChallengeNotifs is false, so the
            // checked state is its inverse.
            val disabled = challenge.disableChallengeNotifs
            notifSwitch?.setChecked(!disabled)
            // On each change the host is told first, then the subtitle is rebuilt so its text
            // matches the new state.
            notifSwitch?.setOnCheckedChangedListener { _, b ->
                (context as OptionAdapterClickEvents).toggleChanged(b)
                notificationViewHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(notificationViewHolder, b))
            }

            // Sets the initial subtitle from the stored flag, since the listener only runs on
            // later changes.
            notificationViewHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(notificationViewHolder, !disabled))
        }

    }

    /**
     * Implemented by the context passed to the adapter; both the invite click and the toggle
     * change are delivered through it.
     */
    interface OptionAdapterClickEvents {
        fun inviteCellClicked(view: View)

        fun toggleChanged(isChecked: Boolean)
    }

    companion object
}
