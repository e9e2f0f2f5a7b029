/*
 * Shows a list of section headers, footers and user rows, and keeps a set of user ids alongside
 * the base adapter's items so that an incoming user can update an existing row instead of being
 * added twice. The add, remove and clear overrides call the base class first and then keep the set
 * in step with the list. addOrUpdateItem reads only that set to choose between updating and
 * adding. The view type of each item picks the holder and binding in onCreateViewHolder and the
 * cast in onBindViewHolder.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FollowListUserItemBinding
import com.ixmevel.callevel.pro.databinding.FriendHeaderItemBinding
import com.ixmevel.callevel.pro.databinding.FriendsLeaderboardFooterBinding
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter

class UserAdapter : GenericRecyclerAdapter() {
    /**
     * rkIds of the user items added so far, so membership checks need no scan of items; it must
     * change together with every add, remove and clear.
     */
    private val currentUserItemIds: MutableSet<Long> = mutableSetOf()

    /**
     * Copies only followStatus onto the first row with the same rkId and redraws just that
     * position; if no such row exists, nothing happens.
     */
    private fun updateUserInformation(userInformation: UserInformation) {
        val position = items.indexOfFirst { item ->
            (item as? UserRecyclerItem)?.userInformation?.user?.rkId == userInformation.user.rkId
        }
        if (position >= 0) {
            (items[position] as UserRecyclerItem).userInformation.followStatus = userInformation.followStatus
            notifyItemChanged(position)
        }
    }

    override fun addItem(item: BaseRecyclerItem?) {
        super.addItem(item)
        (item as? UserRecyclerItem)?.userInformation?.user?.rkId?.also {
            currentUserItemIds.add(it)
        }
    }

    override fun addItems(items: Collection<BaseRecyclerItem>?) {
        super.addItems(items)
        // A null collection leaves the set unchanged.
        items?.forEach { item ->
            (item as? UserRecyclerItem)?.also {
                currentUserItemIds.add(it.userInformation.user.rkId)
            }
        }
    }

    fun addOrUpdateItem(item: BaseRecyclerItem?, isBatchUpdate: Boolean) {
        // The key is rkId, with id used only when rkId is null.
        val userRkId = (item as? UserRecyclerItem)?.userInformation?.user?.rkId ?: (item as? UserRecyclerItem)?.userInformation?.user?.id
        when {
            // A user already in the set only gets its follow status refreshed, so no duplicate row
            // appears.
            userRkId != null && currentUserItemIds.contains(userRkId) -> updateUserInformation((item as UserRecyclerItem).userInformation)
            // During a batch update an unknown user is dropped rather than added; for example,
            // isBatchUpdate true with a new rkId changes nothing.
            !isBatchUpdate -> addItem(item)
        }
    }

    override fun clearItems() {
        super.clearItems()
        // Without this, users from before the clear would still count as present and later be
        // silently updated instead of re-added.
        currentUserItemIds.clear()
    }

    // Stable IDs; user items are identified by their rkId
    override fun getItemId(position: Int): Long = when (val item = items[position]) {
        is SectionRecyclerItem -> item.id.toLong()
        is SectionRecyclerItemWithTitle -> item.id.toLong()
        is FooterRecyclerItem -> item.id.toLong()
        is UserRecyclerItem -> item.userInformation.user.rkId
        else -> throw IllegalStateException()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            R.id.view_type_section -> {
                val sectionViewHolder = holder as SectionViewHolder
                // Titled sections bind only their title; any other item here must be a plain
                // SectionRecyclerItem.
                when (val item = items[position]) {
                    is SectionRecyclerItemWithTitle -> sectionViewHolder.bindData(item.title)
                    else -> sectionViewHolder.bindData(item as SectionRecyclerItem)
                }
            }
            R.id.view_type_footer -> {
                val item = items[position] as FooterRecyclerItem
                val footerViewHolder = holder as FooterViewHolder
                footerViewHolder.bindData(item)
            }
            R.id.view_type_friend -> {
                val viewHolder = holder as UserCellViewHolder
                viewHolder.bind(items[position] as UserRecyclerItem)
            }
            else -> throw IllegalArgumentException("Invalid viewType $viewType!")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.id.view_type_section -> {
                // Inflated with attachToParent false, since the RecyclerView attaches the row
                // itself.
                FriendHeaderItemBinding.inflate(inflater, parent, false).let {
                    SectionViewHolder(it)
                }
            }
            R.id.view_type_footer -> {
                FriendsLeaderboardFooterBinding.inflate(inflater, parent, false).let {
                    FooterViewHolder(it)
                }
            }
            R.id.view_type_friend -> {
                FollowListUserItemBinding.inflate(inflater, parent, false).let {
                    UserCellViewHolder(it)
                }
            }
            else -> throw IllegalArgumentException("Invalid viewType $viewType!")
        }
    }

    override fun removeItem(item: BaseRecyclerItem?) {
        super.removeItem(item)

        if (item !is UserRecyclerItem) {
            return
        }

        // Dropping the id lets the same user be added again later through addOrUpdateItem.
        currentUserItemIds.remove(item.userInformation.user.rkId)

        val position = items.indexOfFirst { other -> (other as? UserRecyclerItem)?.userInformation?.user?.rkId == item.userInformation.user.rkId }

        if (position >= 0) {
            notifyItemRemoved(position)
        }
    }

    companion object {
        /**
         * Holds the simple class name, "UserAdapter".
         */
        val TAG_LOG: String = UserAdapter::class.java.simpleName
    }
}
