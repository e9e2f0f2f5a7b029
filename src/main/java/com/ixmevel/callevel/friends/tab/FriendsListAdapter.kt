/*
 * Binds the friends list plus an optional trailing invite banner to a RecyclerView. The item count
 * is the number of friends, plus one when showFooter is set. Every position at or past
 * friendsList.size is the footer type. Both properties are var so the activity can replace them
 * and then call notifyDataSetChanged. Row and banner taps are passed to IFriendsListParent rather
 * than handled here.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.component.CTACell
import com.ixmevel.callevel.friends.FriendDisplayAvatarURIProvider
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.ui.extensions.loadRoundedImage
import com.ixmevel.callevel.util.RKDisplayUtils

class FriendsListAdapter(
    var friendsList: List<CalleVelFriend>,
    val context: Context,
    private val listParent: IFriendsListParent,
    var showFooter: Boolean
) : RecyclerView.Adapter<FriendsListAdapter.FriendsListViewHolder>() {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val FRIEND: Int = 0
    private val FOOTER: Int = 1

    /**
     * Example: three friends with showFooter true give four items, and position 3 maps to FOOTER.
     */
    override fun getItemCount(): Int = friendsList.size + (if (showFooter) 1 else 0)
    override fun getItemViewType(position: Int): Int {
        return if (position < friendsList.size) FRIEND else FOOTER
    }

    override fun onBindViewHolder(holder: FriendsListViewHolder, position: Int) {
        // Friend rows must have a FriendViewHolder, since only that type exposes the text and
        // image views.
        if (position < friendsList.size && holder is FriendsListViewHolder.FriendViewHolder) {
            val friend = friendsList[position]
            holder.apply {
                nameTextView.text = friend.name
                lastActiveTextView.text = RKDisplayUtils.getLastActiveText(context, friend.lastActive)
                goBadge.visibility = if (friend.isElite) View.VISIBLE else View.GONE
            }

            // A new listener is set on every bind so that a recycled row opens the profile of the
            // friend it now shows; the friend's rkId is passed under the "userId" extra.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, FriendProfileActivity::class.java)
                intent.putExtra("userId", friend.rkId)
                listParent.openFriendsProfile(intent)
            }

            holder.profileImageView.loadRoundedImage(
                FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(friend, context),
                R.drawable.ic_chat_avatar
            )
        } else {
            // The banner body opens friend search flagged as coming from the banner, while its
            // close button asks the parent to hide the banner.
            val footerHolder = holder as FriendsListViewHolder.FriendsListFooterViewHolder
            footerHolder.ctaCell.setOnClickListener {  listParent.openFindFriends(true) }
            footerHolder.ctaCell.setCloseButtonOnClickListener {  listParent.closeFindFriends() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsListViewHolder {
        if (viewType == FRIEND) {
            // Inflated with attachToRoot false because RecyclerView adds the item view to the
            // parent itself.
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_likes_list_cell, parent, false)

            return FriendsListViewHolder.FriendViewHolder(v)
        } else {
            // The invite banner layout's root is a CTACell (friends_leaderboard_footer is the
            // follow list's ConstraintLayout footer).
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_invite_friends, parent, false) as CTACell

            return FriendsListViewHolder.FriendsListFooterViewHolder(v)
        }
    }

    /**
     * Sealed so the holder is either a friend row or the banner, which lets onBindViewHolder tell
     * them apart by type.
     */
    sealed class FriendsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class FriendViewHolder(view: View) : FriendsListViewHolder(view) {
            val nameTextView: TextView = view.findViewById(R.id.name_text_view)
            val lastActiveTextView: TextView = view.findViewById(R.id.num_activities_text_view)
            val profileImageView: AppCompatImageView = view.findViewById(R.id.profile_pic_image_view)
            val goBadge: AppCompatImageView = view.findViewById(R.id.imvBadge)
        }

        class FriendsListFooterViewHolder(val ctaCell: CTACell) : FriendsListViewHolder(ctaCell)
    }
}
