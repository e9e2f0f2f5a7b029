/*
 * Supplies a two-row options list for a group challenge: row 0 is an invite cell, and row 1 is a
 * notification toggle whose subtitle shows the on/off state word in bold. getItemViewType returns
 * the position unchanged, so each position maps straight onto one view type constant and
 * onCreateViewHolder builds the matching holder. Clicks and toggle changes reach the host by
 * casting the constructor's context to OptionAdapterClickEvents. Only the notification row is
 * bound with challenge data.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.options

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.pro.databinding.GroupchallengeInviteItemBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeNotificationItemBinding
import com.ixmevel.callevel.ui.ActionCell

class GroupChallengeOptionsRecyclerAdapter(
    private val challenge: Challenge,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These values double as positions, because getItemViewType returns the position
         * unchanged.
         */
        private const val INVITE_VIEW_HOLDER = 0
        private const val NOTIF_VIEW_HOLDER = 1
    }

    /**
     * Holds the toggle of the most recently bound notification row, and stays null until position
     * 1 has been bound.
     */
    var notifSwitch: ActionCell? = null

    /**
     * Inserts the enabled or disabled word into the format string and bolds the first occurrence
     * of that word. For example, if the word lands at index 14 and is 7 characters long, the bold
     * span covers 14 to 21.
     */
    private fun setText(notifHolder: GroupChallengeNotificationViewHolder, isEnabled: Boolean): SpannableString {
        val resources = notifHolder.itemView.resources
        val textState = if (isEnabled) resources.getString(R.string.groupChallenge_notifications_enabled)
        else resources.getString(R.string.groupChallenge_notifications_disabled)
        val text = String.format(resources.getString(R.string.groupChallenge_notifications_text), textState)
        val boldStartIndex = text.indexOf(textState)

        return SpannableString(text).apply {
            setSpan(
                TextAppearanceSpan(context, R.style.ActionCell_Subtitle_Bold),
                boldStartIndex,
                boldStartIndex + textState.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            1 -> {
                val notifHolder = holder as GroupChallengeNotificationViewHolder
                notifSwitch = notifHolder.notificationItemBinding.challengeNotifToggle

                val disableChallengeNotifs = challenge.disableChallengeNotifs

                // The checked state is set before the listener below is attached, so this
                // assignment does not reach that listener.
                notifSwitch?.isChecked = !disableChallengeNotifs
                // Each change notifies the host context and rebuilds the subtitle, so the bold
                // state word follows the switch.
                notifSwitch?.setOnCheckedChangedListener { _, isChecked ->
                    (context as OptionAdapterClickEvents).toggleChanged(isChecked)
                    notifHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(notifHolder, isChecked))
                }

                // Sets the initial subtitle from the stored setting, because the listener only
                // runs on later changes.
                notifHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(notifHolder, !disableChallengeNotifs))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the two constants throws, which could only happen if
        // getItemCount returned more than two.
        return when (viewType) {
            INVITE_VIEW_HOLDER -> {
                val itemBinding = GroupchallengeInviteItemBinding.inflate(inflater, parent, false)
                InviteViewHolder(itemBinding)
            }
            NOTIF_VIEW_HOLDER -> {
                val itemBinding = GroupchallengeNotificationItemBinding.inflate(inflater, parent, false)
                GroupChallengeNotificationViewHolder(itemBinding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    protected inner class InviteViewHolder internal constructor(itemBinding: GroupchallengeInviteItemBinding)
        : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener{

        var inviteItemBinding: GroupchallengeInviteItemBinding = itemBinding

        init {
            // Only the single-line cell forwards clicks to inviteCellClicked, not the whole row.
            inviteItemBinding.challengeInviteSingleLineCell.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            (context as OptionAdapterClickEvents).inviteCellClicked(v)
        }

    }

    protected inner class GroupChallengeNotificationViewHolder internal constructor(binding: GroupchallengeNotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {

        var notificationItemBinding: GroupchallengeNotificationItemBinding

        init {
            notificationItemBinding = binding
        }

    }

    /**
     * Must be implemented by the context passed to the adapter, because the invite holder and the
     * toggle listener both cast to it.
     */
    interface OptionAdapterClickEvents {
        fun inviteCellClicked(v: View)
        fun toggleChanged(isChecked: Boolean)
    }
}
