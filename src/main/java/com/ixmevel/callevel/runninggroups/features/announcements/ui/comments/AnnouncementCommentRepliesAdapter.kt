/*
 * Shows paged replies to an announcement comment in a RecyclerView. Each row's layout data is
 * built from its Comment, the viewer's id and access level, and the single highlighted uuid held
 * by the adapter. Taps on a row's see-more icon become CommentSeeMoreIconClicked view events that
 * are pushed into eventSubject. Each view holder owns a CompositeDisposable for that click
 * subscription, which is renewed on every bind and cleared on recycle.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.comments

import android.content.Context

import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.CommentPermissionLevels
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgAnnouncementCommentItemBinding
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

class AnnouncementCommentRepliesAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementCommentEvents.View>,
    private val currentUserId: Long,
    private val accessLevel: RGAccessLevel
) : PagingDataAdapter<Comment, AnnouncementCommentRepliesAdapter.CommentViewHolder>(
    COMPARATOR
) {

    companion object {
        /**
         * DiffUtil treats two comments as the same row when their uuids match, and it redraws that
         * row only when equals reports a difference. For example, changed text under the same uuid
         * is updated in place.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.commentUuid == newItem.commentUuid
        }
    }

    /**
     * Only one reply can be highlighted at a time. Setting it does not notify the adapter, so the
     * change shows only on rows bound afterwards.
     */
    private var highlightedCommentUuid: String? = null

    fun highlightComment(comment: Comment) {
        highlightedCommentUuid = comment.commentUuid.toString()
    }

    fun highlightCommentUuid(commentUuid: String) {
        highlightedCommentUuid = commentUuid
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // getItem returns null for a not-yet-loaded placeholder, and such a row is left showing
        // whatever it held before.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommentViewHolder =
        CommentViewHolder(
            RgAnnouncementCommentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            context
        )

    /**
     * View holder for the comment adapter
     */
    inner class CommentViewHolder(
        val binding: RgAnnouncementCommentItemBinding,
        val context: Context
    ) : RecyclerView.ViewHolder(binding.root), RecycledAwareView {
        private val disposable: CompositeDisposable = CompositeDisposable()

        init {
            // Padding is set once per holder because it never changes between binds. The 56dp left
            // inset pushes each reply row in from the left edge.
            val leftPadding: Int = context.resources.getDimensionPixelSize(R.dimen.DP_56)
            val rightPadding: Int = context.resources.getDimensionPixelSize(R.dimen.DP_8)
            val topPadding: Int = context.resources.getDimensionPixelSize(R.dimen.DP_8)
            val bottomPadding: Int = context.resources.getDimensionPixelSize(R.dimen.DP_8)

            binding.root.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }

        fun bind(comment: Comment) {
            // The overflow menu requires an author. The viewer then qualifies by being that author
            // or by having an ADMIN or MANAGER level. A manager viewing someone else's reply gets
            // true, while anyone viewing a reply with a null author gets false.
            val hasPermission = comment.author != null && (
                comment.author?.authorId == currentUserId ||
                    accessLevel == RGAccessLevel.ADMIN ||
                    accessLevel == RGAccessLevel.MANAGER
                )

            // isAuthorAdmin comes from the comment's own permission level. The view model sets
            // that level to ADMIN for replies posted by admins or managers.
            binding.comment.data = RGUserCommentLayout.Data(
                userProfilePictureUrl = comment.author?.avatar,
                userName = comment.author?.name,
                timeAgo = comment.postedAt,
                commentText = comment.commentText,
                isHighlighted = comment.commentUuid.toString() == highlightedCommentUuid,
                isOverflowIconVisible = false,
                isOverFlowMenuVisible = hasPermission,
                isAuthorAdmin = comment.permissions?.level == CommentPermissionLevels.ADMIN
            )

            // Each bind replaces the previous bind's subscription, and onRecycled also clears it.
            disposable.clear()
            // The map lambda captures this bind's comment. Without replacing the subscription, a
            // click could report the uuid of a comment this holder showed earlier.
            // processViewEvent in the view model answers CommentSeeMoreIconClicked with
            // OpenCommentBottomSheet.
            disposable.add(
                binding.comment.events
                    .map {
                        when (it) {
                            is CommentLayoutViewEvent.SeeMoreIconClicked -> {
                                AnnouncementCommentEvents.View.CommentSeeMoreIconClicked(
                                    comment.commentUuid.toString()
                                )
                            }
                        }
                    }
                    .subscribe(
                        {
                            eventSubject.accept(it)
                        },
                        {
                            logE(binding, it)
                        }
                    )
            )

            // Replies have no reply controls of their own
            binding.replyCta.visibility = View.GONE
            binding.viewAllReplies.visibility = View.GONE
            binding.firstReply.visibility = View.GONE

            // Both branches set a colour because holders are reused. Without the else branch, a
            // recycled row could keep the highlight of the comment it showed before.
            if (comment.commentUuid.toString() == highlightedCommentUuid) {
                binding.root.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.foundationLighter
                    )
                )
            } else {
                binding.root.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            }
        }

        /**
         * Prepare the view holder for recycling
         */
        override fun onRecycled() {
            // Stops click forwarding while the holder waits in the recycled pool, so a detached
            // row emits no events.
            disposable.clear()
        }
    }
}
