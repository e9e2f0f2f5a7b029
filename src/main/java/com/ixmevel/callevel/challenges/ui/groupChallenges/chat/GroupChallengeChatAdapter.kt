/*
 * Renders a group challenge chat as a RecyclerView list with four row kinds: plain event text,
 * messages from the current user, messages from other users, and date separators. Each item's
 * viewType picks the layout binding inflated in onCreateViewHolder and the setup method run in
 * onBindViewHolder. Message rows get the text, a time of day, a rounded avatar and a tinted bubble
 * whose color separates own messages from others'. The own-message holder keeps the entry it was
 * last bound to, so a later tap on its avatar opens the matching profile; until a bind has
 * happened, that tap does nothing.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.chat

import com.ixmevel.callevel.challenges.groupChallenges.chat.GroupChallengeChatItem
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry
import com.ixmevel.callevel.challenges.databinding.ChallengeChatEventLayoutBinding
import com.ixmevel.callevel.challenges.databinding.ChallengeDateEventLayoutBinding
import com.ixmevel.callevel.challenges.databinding.UserChatMeEntryBinding
import com.ixmevel.callevel.challenges.databinding.UserChatYouEntryBinding
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.extensions.loadRoundedImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The list is read directly on every count, type and bind call, and assigning a new list does not
 * notify the RecyclerView from inside this class.
 */
class GroupChallengeChatAdapter(var chatEntryList: List<GroupChallengeChatItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Dispatches on the runtime holder type: an own-message holder goes to the typed overload
     * below, and any other holder is cast to the other-user holder, so a chat event or date holder
     * here throws ClassCastException.
     */
    private fun displayMeProfileImage(viewHolder: RecyclerView.ViewHolder, profileImageUrl: String?) {
        if (viewHolder is UserChatEventViewHolder) {
            // The smart cast makes this call resolve to the UserChatEventViewHolder overload
            // rather than back into this one.
            displayMeProfileImage(viewHolder, profileImageUrl)
        } else {
            displayYouProfileImage(viewHolder as UserChatEventYouViewHolder, profileImageUrl)
        }
    }

    private fun displayMeProfileImage(viewHolder: UserChatEventViewHolder, profileImageUrl: String?) {
        val imgProfileView = viewHolder.chatMeEntryBinding.profilePicLayout
        imgProfileView.loadRoundedImage(profileImageUrl, R.drawable.ic_chat_avatar)
    }

    /**
     * Does nothing when the holder is null; otherwise the ?. chain only unwraps the avatar view
     * before loading into it.
     */
    private fun displayYouProfileImage(viewHolder: UserChatEventYouViewHolder?, profileImageUrl: String?) {
        viewHolder?.chatYouEntryBinding?.profilePicLayout?.let {
            val imgProfileView = it
            imgProfileView.loadRoundedImage(profileImageUrl, R.drawable.ic_chat_avatar)
        }
    }

    /**
     * Types come only from the item, so every item's viewType must be one of the four companion
     * constants or onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return chatEntryList[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Each matched branch returns, so only an unmatched viewType falls through the empty else
        // to the exception below.
        when (viewType) {
            CHAT_ENTRY_VIEW_TYPE -> {
                val view = ChallengeChatEventLayoutBinding.inflate(inflater, parent, false)
                return ChatEventViewHolder(view)
            }
            USER_CHAT_ENTRY_VIEW_TYPE_ME -> {
                val view = UserChatMeEntryBinding.inflate(inflater, parent, false)
                return UserChatEventViewHolder(view)
            }
            USER_CHAT_ENTRY_VIEW_TYPE_YOU -> {
                val view = UserChatYouEntryBinding.inflate(inflater, parent, false)
                return UserChatEventYouViewHolder(view)
            }
            DATE_VIEW_TYPE -> {
                val view = ChallengeDateEventLayoutBinding.inflate(inflater, parent, false)
                return DateEventViewHolder(view)
            }
            else -> {
            }
        }
        throw IllegalArgumentException("Got an unrecognized viewType.")
    }

    override fun getItemCount(): Int {
        return chatEntryList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val chatItem = chatEntryList[position]
        // RecyclerView binds a holder only to positions of the viewType it was created for, which
        // is what keeps the casts in this when valid; an unknown type binds nothing.
        when (getItemViewType(position)) {
            CHAT_ENTRY_VIEW_TYPE -> setupChatEntryViewHolder(viewHolder as ChatEventViewHolder, chatItem)
            USER_CHAT_ENTRY_VIEW_TYPE_ME -> setupUserChatEntryViewHolder(viewHolder, chatItem)
            USER_CHAT_ENTRY_VIEW_TYPE_YOU -> setupUserChatEntryViewHolder(viewHolder, chatItem)
            DATE_VIEW_TYPE -> setupDateEntryViewHolder(viewHolder as DateEventViewHolder, chatItem)
        }
    }

    private fun setupChatEntryViewHolder(viewHolder: ChatEventViewHolder, chatItem: GroupChallengeChatItem) {
        viewHolder.challengeChatEventLayoutBinding.chatEvent.text = chatItem.entry?.chatText
    }

    private fun setupDateEntryViewHolder(viewHolder: DateEventViewHolder, chatItem: GroupChallengeChatItem?) {
        viewHolder.dateEventLayoutBinding.textView.text = chatItem?.dateString
    }

    private fun setupUserChatEntryViewHolder(viewHolder: RecyclerView.ViewHolder, chatItem: GroupChallengeChatItem) {
        if (viewHolder is UserChatEventViewHolder) {
            setupUserChatMeEntryViewHolder(viewHolder, chatItem)
        } else {
            setupUserChatYouEntryViewHolder(viewHolder as UserChatEventYouViewHolder, chatItem)
        }
    }

    private fun setupUserChatMeEntryViewHolder(viewHolder: UserChatEventViewHolder, chatItem: GroupChallengeChatItem) {
        val context = viewHolder.itemView.context
        // Items whose entry is not a UserChatEntry, including a null entry, leave the row's views
        // unchanged.
        if (chatItem?.entry is UserChatEntry) {
            val userChatEntry = chatItem.entry as UserChatEntry
            // Storing the entry here is what the avatar click listener reads later.
            viewHolder.bindViewHolder(userChatEntry)
            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.chat_rectangle)
            viewHolder.chatMeEntryBinding.userChatEntry.setText(userChatEntry.chatText)
            viewHolder.chatMeEntryBinding.time.text = formatDate(userChatEntry.postTimeInMillis)
            displayMeProfileImage(viewHolder, userChatEntry.profileImageUrl)
            val resources = context.resources
            if (resources != null) {
                // SRC_ATOP paints the color only over the drawable's non-transparent pixels, so
                // the bubble keeps its shape and takes the accent color.
                backgroundDrawable?.let { backgroundDrawable.setColorFilter(resources.getColor(R.color.asicsAccent), PorterDuff.Mode.SRC_ATOP) }
            }
            viewHolder.chatMeEntryBinding.userChatEntry.background = backgroundDrawable
            // Padding is applied after the background because setting a background can replace the
            // view's padding with the drawable's own.
            val textMargin = context.resources.getDimensionPixelSize(R.dimen.DP_12)
            viewHolder.chatMeEntryBinding.userChatEntry.setPadding(textMargin, textMargin, textMargin, textMargin)
        }
    }

    /**
     * Mirrors the own-message setup but also shows the sender's name and tints the bubble with
     * foundationLighter instead of the accent color.
     */
    private fun setupUserChatYouEntryViewHolder(viewHolder: UserChatEventYouViewHolder, chatItem: GroupChallengeChatItem) {
        val context = viewHolder.itemView.context
        if (chatItem?.entry is UserChatEntry) {
            val userChatEntry = chatItem.entry as UserChatEntry
            viewHolder.bindViewHolder(userChatEntry)
            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.chat_rectangle)
            viewHolder.chatYouEntryBinding.userChatEntry.text = userChatEntry.chatText
            viewHolder.chatYouEntryBinding.time.text = formatDate(userChatEntry.postTimeInMillis)
            // With this static type only the RecyclerView.ViewHolder overload matches, and it
            // routes this holder on to displayYouProfileImage.
            displayMeProfileImage(viewHolder, userChatEntry.profileImageUrl)
            viewHolder.chatYouEntryBinding.name.text = userChatEntry.displayName
            val resources = context.resources
            if (resources != null) {
                backgroundDrawable?.let { backgroundDrawable.setColorFilter(resources.getColor(R.color.foundationLighter), PorterDuff.Mode.SRC_ATOP) }
            }
            viewHolder.chatYouEntryBinding.userChatEntry.background = backgroundDrawable
            // If resources is null the padding step is skipped.
            val textMargin = context.resources?.getDimensionPixelSize(R.dimen.DP_12)
            textMargin?.let {
                viewHolder.chatYouEntryBinding.userChatEntry.setPadding(textMargin, textMargin, textMargin, textMargin)
            }
        }
    }

    /**
     * Formats in the device's default locale and time zone and shows only the time of day; for
     * example 14:05 local time becomes "2:05 PM" in an English locale.
     */
    private fun formatDate(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        return dateFormat.format(date)
    }

    protected class ChatEventViewHolder internal constructor(var challengeChatEventLayoutBinding: ChallengeChatEventLayoutBinding) : RecyclerView.ViewHolder(challengeChatEventLayoutBinding.root)
    protected class DateEventViewHolder internal constructor(var dateEventLayoutBinding: ChallengeDateEventLayoutBinding) : RecyclerView.ViewHolder(dateEventLayoutBinding.root)
    protected class UserChatEventViewHolder internal constructor(var chatMeEntryBinding: UserChatMeEntryBinding) : RecyclerView.ViewHolder(chatMeEntryBinding.root) {
        var chatEntry: UserChatEntry? = null
        fun bindViewHolder(chatEntry: UserChatEntry) {
            this.chatEntry = chatEntry
        }

        /**
         * The listener is attached once per holder, not per bind, so it reads chatEntry at tap
         * time and always acts on the most recently bound entry.
         */
        init {
            chatMeEntryBinding.profilePicLayout.setOnClickListener { view -> launchUserProfile(view) }
        }

        // Opens the own profile when the entry belongs to the current user, otherwise the friend's profile
        private fun launchUserProfile(view: View) {
            val context = view.context
            val preferenceManager = RKPreferenceManager.getInstance(context)

            // Before any bind chatEntry is null and a tap does nothing.
            chatEntry?.let {
                // If both ids are null they compare equal and the own profile opens.
                if (it.userId == preferenceManager.userId) {
                    val launchIntentsProvider = ChallengesModule.launchIntentsProvider
                    launchIntentsProvider.launchMeProfileActivity(context)
                } else {
                    val userId = it.userId
                    // A null userId that differs from the stored id throws NullPointerException
                    // here.
                    FriendsModule.launchFriendProfileScreen(context, userId!!)
                }
            }
        }
    }

    /**
     * Stores the bound entry the same way as the own-message holder but attaches no click listener
     * to the avatar.
     */
    protected class UserChatEventYouViewHolder internal constructor(var chatYouEntryBinding: UserChatYouEntryBinding) : RecyclerView.ViewHolder(chatYouEntryBinding.root) {
        var chatEntry: UserChatEntry? = null
        fun bindViewHolder(chatEntry: UserChatEntry) {
            this.chatEntry = chatEntry
        }
    }

    companion object {
        /**
         * "h" is the 1 to 12 hour and "aa" the AM/PM marker, so midnight formats as "12:00 AM".
         */
        private const val DATE_FORMAT = "h:mm aa"
        /**
         * These are the viewType codes items carry; each selects one binding and holder pair in
         * onCreateViewHolder and one setup path in onBindViewHolder.
         */
        const val CHAT_ENTRY_VIEW_TYPE = 0
        const val USER_CHAT_ENTRY_VIEW_TYPE_ME = 1
        const val USER_CHAT_ENTRY_VIEW_TYPE_YOU = 2
        const val DATE_VIEW_TYPE = 3
    }
}
