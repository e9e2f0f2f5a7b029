/*
 * Supplies two fixed option rows for a group challenge screen: position 0 is an invite cell and
 * position 1 is a notifications toggle. getItemViewType returns the position, so
 * onCreateViewHolder picks the binding by position, and onBindViewHolder only does work for row 1.
 * Both rows forward user actions to the context, which must implement OptionAdapterClickEvents or
 * the cast throws ClassCastException. The toggle's subtitle is rebuilt by setText on bind and on
 * each toggle change.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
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

/**
 * Adapter used to provide the group challenge details screen options cells.
 */
class GroupChallengeOptionsRecyclerAdapter(private val challenge: Challenge, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the toggle of the most recently bound notification row; it stays null until row 1 is
     * bound.
     */
    private var notifSwitch: ActionCell? = null

    /**
     * Short interface to handle click events
     */
    interface OptionAdapterClickEvents {
        /**
         * Called when the notifications toggle button is toggled.
         */
        fun toggleChanged(toggleState: Boolean)

        /**
         * Called when the Invite Friend(s) action cell is clicked.
         */
        fun inviteCellClicked(view: View)
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The view type equals the position, so 0 builds the invite row and 1 the notification
        // row; the else branch cannot be reached while getItemCount returns 2.
        return when (viewType) {
            0 -> {
                val binding = GroupchallengeInviteItemBinding.inflate(inflater, parent, false)
                InviteViewHolder(binding)
            }
            1 -> {
                val binding = GroupchallengeNotificationItemBinding.inflate(inflater, parent, false)
                GroupChallengeNotificationViewHolder(binding)
            }
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getItemCount() = 2

    /**
     * Each position uses its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        // With two rows this yields only types 0 and 1, which are the cases onCreateViewHolder
        // handles.
        return position
    }

    /**
     * {@inheritDoc}
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 needs no binding because the invite holder wires its click listener once, in
        // init.
        when (position) {
            1 -> {
                val viewHolder = holder as GroupChallengeNotificationViewHolder
                notifSwitch = viewHolder.notificationItemBinding.challengeNotifToggle

                // The model stores a mute flag, so the toggle shows its inverse, where checked
                // means notifications are on; for example, disableChallengeNotifs true gives an
                // unchecked toggle and the disabled subtitle.
                val isMuteEnabled = challenge.disableChallengeNotifs
                notifSwitch?.setChecked(!isMuteEnabled)
                // Each change is reported to the context and refreshes the subtitle, but challenge
                // is not updated, so a later rebind shows the model's value again.
                notifSwitch?.setOnCheckedChangedListener { _, isChecked ->
                    (context as OptionAdapterClickEvents).toggleChanged(isChecked)
                    viewHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(viewHolder, isChecked))

                }
                viewHolder.notificationItemBinding.challengeNotifToggle.setSubtitle(setText(viewHolder, !isMuteEnabled))
            }
        }
    }

    /**
     * A true argument selects the enabled wording, matching the checked state that callers pass.
     * The template is formatted with the status word, and the first occurrence of that word is
     * styled bold; for example, a word starting at index 15 with length 7 gets a span over 15 to
     * 22.
     */
    private fun setText(holder: GroupChallengeNotificationViewHolder, isMuteEnabled: Boolean): SpannableString? {
        val res = holder.itemView.resources
        val notifStatus: String =
            if (isMuteEnabled) {
                res.getString(R.string.groupChallenge_notifications_enabled)
            } else {
                res.getString(R.string.groupChallenge_notifications_disabled)
            }
        val fullText = String.format(res.getString(R.string.groupChallenge_notifications_text), notifStatus)
        val startIndex = fullText.indexOf(notifStatus)
        val stringBuilder = SpannableString(fullText)
        stringBuilder.setSpan(
                TextAppearanceSpan(context, R.style.ActionCell_Subtitle_Bold),
                startIndex,
                startIndex + notifStatus.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return stringBuilder
    }

    /**
     * GroupChallenge view holder that displays a 'Invite Friend' action cell.
     */
    protected inner class InviteViewHolder
    /**
     * Default constructor.
     *
     * @param inviteItemBinding groupchallenge_invite_item view binding.
     */
    (private val inviteItemBinding: GroupchallengeInviteItemBinding) : RecyclerView.ViewHolder(inviteItemBinding.root), View.OnClickListener {

        // The listener is attached once, when the holder is created, because this row carries no
        // per-position data.
        init {
            inviteItemBinding.challengeInviteSingleLineCell.setOnClickListener(this)
        }

        // The cast requires the adapter's context to implement OptionAdapterClickEvents.
        override fun onClick(view: View) {
            (context as OptionAdapterClickEvents).inviteCellClicked(view)
        }
    }

    /**
     * GroupChallenge view holder that displays a cell with a toggle to mute/unmute notifications.
     */
    protected inner class GroupChallengeNotificationViewHolder
    /**
     * Default constructor.
     *
     * @param notificationItemBinding groupchallenge_notification_item view binding
     */
    (val notificationItemBinding: GroupchallengeNotificationItemBinding) : RecyclerView.ViewHolder(notificationItemBinding.root)

    companion object

}
