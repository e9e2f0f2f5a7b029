/*
 * Shows a group challenge's chat as a RecyclerView list with four row kinds: chat events, the
 * current user's own messages, other users' messages and date separators. Each item's viewType
 * picks both the layout inflated in onCreateViewHolder and the setup path in onBindViewHolder, so
 * the holder classes and view types must stay paired one to one. Message rows get their text, a
 * formatted time, a round avatar and a tinted bubble background. Tapping an avatar opens either
 * the current user's own profile or the poster's profile.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.me.ui.MeProfileActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChallengeChatEventLayoutBinding
import com.ixmevel.callevel.pro.databinding.ChallengeDateEventLayoutBinding
import com.ixmevel.callevel.pro.databinding.UserChatMeEntryBinding
import com.ixmevel.callevel.pro.databinding.UserChatYouEntryBinding
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.ui.extensions.loadRoundedImage
import java.text.SimpleDateFormat
import java.util.Date

/**
 * chatEntryList can be replaced, and item count, view type and binding all read whichever list is
 * current.
 */
open class GroupChallengeChatAdapter(var chatEntryList: List<GroupChallengeChatItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder, which RecyclerView calls before it binds any
     * holder it created; until then the resource lookups during binding yield null.
     */
    private var context: Context? = null

    /**
     * Routes by the holder's runtime class: the own-message holder goes to the typed overload
     * below, and any other holder is cast to the other-user holder, so other holder kinds would
     * throw ClassCastException.
     */
    private fun displayMeProfileImage(holder: RecyclerView.ViewHolder, profileImageUrl: String?) {
        if (holder is UserChatEventViewHolder) {
            displayMeProfileImage(holder, profileImageUrl)
        } else {
            displayYouProfileImage(holder as UserChatEventYouViewHolder, profileImageUrl)
        }
    }

    private fun displayMeProfileImage(holder: UserChatEventViewHolder, profileImageUrl: String?) {
        holder.chatMeEntryBinding.profilePicLayout.loadRoundedImage(profileImageUrl, R.drawable.ic_chat_avatar)
    }

    private fun displayYouProfileImage(holder: UserChatEventYouViewHolder?, profileImageUrl: String?) {
        holder?.chatYouEntryBinding?.profilePicLayout?.loadRoundedImage(profileImageUrl, R.drawable.ic_chat_avatar)
    }

    /**
     * Formats with the shared 12-hour pattern in the device's default time zone; for example, a
     * post at 14:05 local time shows as "2:05 PM" in an English locale.
     */
    private fun formatDate(postTimeInMillis: Long): String {
        val date = Date(postTimeInMillis)
        return timeToDisplay.format(date)
    }

    /**
     * A chat event row shows only the entry's text; with no entry the text is set to null.
     */
    private fun setupChatEntryViewHolder(holder: ChatEventViewHolder, item: GroupChallengeChatItem) {
        val eventEntry = item.entry
        holder.challengeChatEventLayoutBinding.chatEvent.text = eventEntry?.chatText
    }

    private fun setupDateEntryViewHolder(holder: DateEventViewHolder, item: GroupChallengeChatItem?) {
        holder.dateEventLayoutBinding.textView.text = item?.dateString
    }

    private fun setupUserChatEntryViewHolder(holder: RecyclerView.ViewHolder, item: GroupChallengeChatItem?) {
        if (holder is UserChatEventViewHolder) {
            setupUserChatMeEntryViewHolder(holder, item)
        } else {
            setupUserChatYouEntryViewHolder(holder as UserChatEventYouViewHolder, item)
        }
    }

    /**
     * Entries that are not UserChatEntry leave the row unbound and keep whatever a recycled holder
     * showed before.
     */
    private fun setupUserChatMeEntryViewHolder(holder: UserChatEventViewHolder, item: GroupChallengeChatItem?) {
        val userChatEntry = item?.entry
        if (userChatEntry is UserChatEntry) {
            holder.bindViewHolder(userChatEntry)
            // If context is still null, no drawable is loaded and the bubble background below
            // becomes null.
            var userEventResource = context?.resources?.getDrawable(R.drawable.chat_rectangle)
            holder.chatMeEntryBinding.userChatEntry.text = userChatEntry.chatText
            holder.chatMeEntryBinding.time.text = formatDate(userChatEntry.postTimeInMillis)
            displayMeProfileImage(holder, userChatEntry.profileImageUrl)
            // SRC_ATOP tints the bubble in the primary color for the user's own messages.
            context?.resources?.getColor(R.color.primaryColor)?.let { color ->
                userEventResource?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }

            // Assigning a background can replace the view's padding with the drawable's own, so
            // the medium spacing is applied after the background.
            holder.chatMeEntryBinding.userChatEntry.background = userEventResource
            holder.itemView.context.resources!!.getDimensionPixelSize(R.dimen.spacing_medium).let { padding ->
                holder.chatMeEntryBinding.userChatEntry.setPadding(padding, padding, padding, padding) }

        }
    }

    /**
     * Same steps as the own-message setup, plus the poster's display name, with a
     * background-colored bubble instead of the primary color.
     */
    private fun setupUserChatYouEntryViewHolder(holder: UserChatEventYouViewHolder, item: GroupChallengeChatItem?) {
        val userChatEntry = item?.entry
        if (userChatEntry is UserChatEntry) {
            holder.bindViewHolder(userChatEntry)
            var userEventResource = context?.resources?.getDrawable(R.drawable.chat_rectangle)
            holder.chatYouEntryBinding.userChatEntry.text = userChatEntry.chatText
            holder.chatYouEntryBinding.time.text = formatDate(userChatEntry.postTimeInMillis)
            // The holder's static type matches only the ViewHolder overload, which then dispatches
            // to the other-user avatar loader.
            displayMeProfileImage(holder, userChatEntry.profileImageUrl)
            holder.chatYouEntryBinding.name.text = userChatEntry.displayName
            context?.resources?.getColor(R.color.primaryBackgroundColor)?.let { color ->
                userEventResource?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            holder.chatYouEntryBinding.userChatEntry.background = userEventResource
            holder.itemView?.context?.resources?.getDimensionPixelSize(R.dimen.spacing_medium)?.let {
                holder.chatYouEntryBinding.userChatEntry.setPadding(it, it, it, it)
            }

        }
    }

    override fun getItemCount() = chatEntryList.size

    /**
     * Values other than 0 to 3 make onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return chatEntryList[position].viewType
    }

    /**
     * Types 1 and 2 share one setup call, which chooses the own-user or other-user binding by
     * holder class; the casts for 0 and 3 depend on onCreateViewHolder having built the matching
     * holder for the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = chatEntryList[position]
        when (getItemViewType(position)) {
            // chat event
            0 -> {
                setupChatEntryViewHolder(holder as ChatEventViewHolder, item)
            }
            // own chat entry
            1 -> {
                setupUserChatEntryViewHolder(holder, item)
            }
            // other user's chat entry
            2 -> {
                setupUserChatEntryViewHolder(holder, item)
            }
            // date event
            3 -> {
                setupDateEntryViewHolder(holder as DateEventViewHolder, item)
            }
        }
    }

    /**
     * Each type inflates its binding with attachToRoot false, so RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            // chat event
            0 -> {
                val binding = ChallengeChatEventLayoutBinding.inflate(layoutInflater, parent, false)
                ChatEventViewHolder(binding)
            }
            // own chat entry
            1 -> {
                val binding = UserChatMeEntryBinding.inflate(layoutInflater, parent, false)
                UserChatEventViewHolder(binding)
            }
            // other user's chat entry
            2 -> {
                val binding = UserChatYouEntryBinding.inflate(layoutInflater, parent, false)
                UserChatEventYouViewHolder(binding)
            }
            // date event
            3 -> {
                val binding = ChallengeDateEventLayoutBinding.inflate(layoutInflater, parent, false)
                DateEventViewHolder(binding)
            }
            else -> throw RuntimeException("Got an unrecognized viewType.")
        }
    }

    protected class ChatEventViewHolder(val challengeChatEventLayoutBinding: ChallengeChatEventLayoutBinding) :
        RecyclerView.ViewHolder(challengeChatEventLayoutBinding.root)

    /**
     * The avatar click listener is attached once in init, while bindViewHolder replaces the stored
     * entry, so a recycled holder opens the profile of the entry it currently shows.
     */
    protected class UserChatEventViewHolder(val chatMeEntryBinding: UserChatMeEntryBinding) :
        RecyclerView.ViewHolder(chatMeEntryBinding.root) {
        private var chatEntry: UserChatEntry? = null

        fun bindViewHolder(chatEntry: UserChatEntry?) {
            this.chatEntry = chatEntry
        }

        private fun launchUserProfile(view: View) {
            val context = view.context
            val preferenceManager = RKPreferenceManager.getInstance(context)
            // Without a bound entry the left side is null.
            val isMyProfile = chatEntry?.userId == preferenceManager.userId

            // The poster's id is passed as the "userId" extra only for someone else's profile; the
            // own profile needs no extra.
            val intent = if (isMyProfile) {
                Intent(context, MeProfileActivity::class.java)
            } else {
                Intent(context, FriendProfileActivity::class.java).apply {
                    putExtra("userId", chatEntry?.userId)
                }
            }
            context.startActivity(intent)
        }

        init {
            chatMeEntryBinding.profilePicLayout.setOnClickListener { launchUserProfile(it) }
        }
    }

    protected class UserChatEventYouViewHolder(val chatYouEntryBinding: UserChatYouEntryBinding) :
        RecyclerView.ViewHolder(chatYouEntryBinding.root) {
        private var chatEntry: UserChatEntry? = null

        fun bindViewHolder(chatEntry: UserChatEntry?) {
            this.chatEntry = chatEntry
        }

        private fun launchUserProfile(view: View) {
            val context = view.context
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val isMyProfile = chatEntry?.userId == preferenceManager.userId

            val intent = if (isMyProfile) {
                Intent(context, MeProfileActivity::class.java)
            } else {
                Intent(context, FriendProfileActivity::class.java).apply {
                    putExtra("userId", chatEntry?.userId)
                }
            }
            context.startActivity(intent)
        }

        init {
            chatYouEntryBinding.profilePicLayout.setOnClickListener { launchUserProfile(it) }
        }
    }

    protected class DateEventViewHolder(val dateEventLayoutBinding: ChallengeDateEventLayoutBinding) :
        RecyclerView.ViewHolder(dateEventLayoutBinding.root)

    companion object {
        /**
         * One formatter is shared by all adapter instances; "h" is the 1 to 12 hour and "aa" the
         * AM/PM marker.
         */
        private val timeToDisplay = SimpleDateFormat("h:mm aa")
    }
}
