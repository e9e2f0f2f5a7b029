/*
 * Shows announcement comments page by page in a RecyclerView, each row with an optional preview of
 * its first reply. The adapter holds the highlight state and the viewer's id and access level, and
 * the view holder reads them only when it binds a row. highlightComment and resetHighlight do not
 * refresh any rows, so a change only shows on rows bound after it. Each row turns taps and layout
 * events into AnnouncementPostPageEvents.View values on the shared eventSubject relay. The holder
 * keeps its event subscriptions until the next bind or until it is recycled.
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
import com.ixmevel.callevel.interactions.comment.domain.CommentStatus
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.databinding.RgAnnouncementCommentItemBinding
import com.ixmevel.callevel.runninggroups.features.announcements.ui.announcement.AnnouncementPostPageEvents
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.disposables.CompositeDisposable

/**
 * Adapter for displaying a paginated list of announcement comments.
 */
class AnnouncementCommentAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementPostPageEvents.View>,
    private val currentUserId: Long,
    private val accessLevel: RGAccessLevel
) : PagingDataAdapter<Comment, AnnouncementCommentAdapter.CommentViewHolder>(COMPARATOR) {

    /**
     * Kept as a string because bind compares it with commentUuid.toString() for both the comment
     * and its first reply, so a reply can be highlighted too; null means no row gets the primary
     * text style.
     */
    private var highlightedCommentUuid: String? = null

    companion object {
        /**
         * Rows match by commentUuid and then compare by full equality, so an edited comment with
         * the same uuid rebinds in place instead of being removed and inserted.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.commentUuid == newItem.commentUuid
        }
    }

    /**
     * getItem can return null for a placeholder, and then nothing is bound, so the holder keeps
     * whatever it showed before.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * attachToParent is false because RecyclerView adds the item view itself; the holder gets the
     * adapter's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RgAnnouncementCommentItemBinding.inflate(inflater, parent, false)
        return CommentViewHolder(binding, context)
    }

    /**
     * Only rows bound after this call lose the highlight; already visible rows keep their style
     * until they rebind.
     */
    fun resetHighlight() {
        highlightedCommentUuid = null
    }

    /**
     * As with resetHighlight, the new style shows only once the matching row is bound again.
     */
    fun highlightComment(comment: Comment) {
        highlightedCommentUuid = comment.commentUuid.toString()
    }

    /**
     * Declared inner so bind can read highlightedCommentUuid, currentUserId, accessLevel and
     * eventSubject from the adapter.
     */
    inner class CommentViewHolder(val binding: RgAnnouncementCommentItemBinding, val context: Context) : RecyclerView.ViewHolder(binding.root),
        RecycledAwareView {

        /**
         * Clear is used instead of dispose, so the same container takes new subscriptions on every
         * bind.
         */
        private val disposable = CompositeDisposable()

        /**
         * Binds comment to View. This will first bind the Comment to the container and then
         * take the parent comment's first reply, if available, and bind that to the container as
         * well.
         */
        fun bind(comment: Comment) {
            // Clearing first stops a reused holder from sending events tagged with the uuid of the
            // comment it showed before.
            disposable.clear()
            // shouldShowCtaText is true when the author is the viewer or the viewer is ADMIN or
            // MANAGER, and false when there is no author; for example, with currentUserId 7, a
            // MEMBER viewer sees it only on comments by author 7.
            binding.comment.setData(
                data = RGUserCommentLayout.Data(
                    authorPicture = comment.author?.avatar,
                    authorName = comment.author?.name,
                    commentTimestamp = comment.postedAt,
                    commentText = comment.commentText,
                    topDividerVisible = false,
                    primaryCommentTextStyle = comment.commentUuid.toString() == highlightedCommentUuid,
                    shouldShowCtaText = comment.author?.let {
                            (it.authorId == currentUserId) ||
                                (accessLevel == RGAccessLevel.ADMIN) ||
                                (accessLevel == RGAccessLevel.MANAGER)
                    } ?: false,
                    pinnedCommentVisible = comment.permissions?.level == CommentPermissionLevels.ADMIN,
                    removedCommentVisible = comment.status == CommentStatus.REMOVED
                )
            )

            // Each bind replaces the previous subscriptions; they stay active until the next bind or onRecycled clears them.
            disposable.add(
                binding.comment.events
                    .map {
                        // Only SeeMoreIconClicked is mapped; any other event throws inside map,
                        // which ends this subscription through the error callback that logs it.
                        return@map when (it) {
                            is CommentLayoutViewEvent.SeeMoreIconClicked -> {
                                AnnouncementPostPageEvents.View.CommentSeeMoreIconClicked(
                                    comment.commentUuid.toString(),
                                    false
                                )
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    .subscribe(
                        { eventSubject.accept(it) },
                        { binding.logE(it) }
                    )
            )

            // Both branches set visibility because a recycled row may still carry the state of a
            // removed comment.
            if (comment.status == CommentStatus.REMOVED) {
                binding.replyCta.visibility = View.GONE
            } else {
                binding.replyCta.visibility = View.VISIBLE
            }
            // The listener is set even when the button is hidden; it sends true, while
            // viewAllReplies sends false for the same event type.
            binding.replyCta.setOnClickListener {
                eventSubject.accept(
                    AnnouncementPostPageEvents.View.CommentRepliesClicked(
                        comment,
                        true
                    )
                )
            }

            // Only a WithReplies comment with at least one reply shows the preview, and it uses
            // the first element of replies.
            if (comment is Comment.WithReplies && comment.replies.isNotEmpty()) {
                binding.viewAllReplies.visibility = View.VISIBLE
                binding.viewAllReplies.setOnClickListener {
                    eventSubject.accept(
                        AnnouncementPostPageEvents.View.CommentRepliesClicked(
                            comment,
                            false
                        )
                    )
                }

                binding.firstReply.visibility = View.VISIBLE
                val reply = comment.replies.first()
                // removedCommentVisible is not passed here, so a reply shows whatever the layout's
                // Data uses for it by default.
                binding.firstReply.setData(
                    data = RGUserCommentLayout.Data(
                        authorPicture = reply.author?.avatar,
                        authorName = reply.author?.name,
                        commentTimestamp = reply.postedAt,
                        commentText = reply.commentText,
                        topDividerVisible = false,
                        primaryCommentTextStyle = reply.commentUuid.toString() == highlightedCommentUuid,
                        shouldShowCtaText = reply.author?.let {
                            (it.authorId == currentUserId) ||
                                (accessLevel == RGAccessLevel.ADMIN) ||
                                (accessLevel == RGAccessLevel.MANAGER)
                        } ?: false,
                        pinnedCommentVisible = reply.permissions?.level == CommentPermissionLevels.ADMIN
                    )
                )

                // Added to the same container as the parent comment's subscription, so the next
                // bind or onRecycled clears both together.
                disposable.add(
                    binding.firstReply.events
                        .map {
                            return@map when (it) {
                                is CommentLayoutViewEvent.SeeMoreIconClicked -> {
                                    AnnouncementPostPageEvents.View.CommentSeeMoreIconClicked(
                                        reply.commentUuid.toString(),
                                        false
                                    )
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        .subscribe(
                            { eventSubject.accept(it) },
                            { binding.logE(it) }
                        )
                )
            } else {
                // Both views are hidden on purpose so a recycled row does not keep the reply
                // preview from a comment it showed before.
                binding.firstReply.visibility = View.GONE
                binding.viewAllReplies.visibility = View.GONE
            }
        }

        /**
         * Clearing here stops a view in the recycle pool from sending events for the comment it
         * last showed.
         */
        override fun onRecycled() {
            disposable.clear()
        }
    }
}
