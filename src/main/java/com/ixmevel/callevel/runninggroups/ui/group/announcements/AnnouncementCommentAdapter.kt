/*
 * Shows a paged list of comments on an announcement post, each row with the comment, a reply
 * button and, when replies exist, a preview of the first reply plus a view-all link. PagingData
 * items reach CommentViewHolder.bind through getItem. bind fills
 * RunningGroupUserCommentLayout.Data for the comment and the reply, and forwards clicks and layout
 * events to the shared eventSubject relay. The highlighted uuid is adapter-wide state that is read
 * only while binding. Each holder keeps its layout-event subscriptions in a CompositeDisposable,
 * which is cleared at every bind and in onRecycled.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentStatus
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.databinding.AnnouncementCommentItemBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.components.CommentLayoutViewEvent
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

/**
 * currentUserId is compared with each author's id. An accessLevel of ADMIN or MANAGER grants
 * canDelete on every comment that has an author.
 */
class AnnouncementCommentAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementPostViewEvent>,
    private val currentUserId: Long,
    private val accessLevel: RunningGroupsAccessLevel
) : PagingDataAdapter<Comment, AnnouncementCommentAdapter.CommentViewHolder>(COMPARATOR) {

    companion object {
        /**
         * Rows match by commentUuid and compare contents by equals, so a changed comment with the
         * same uuid is rebound in place instead of being removed and reinserted.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.commentUuid == newItem.commentUuid
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Holds the uuid's string form and is matched against both comments and first replies. Null
     * matches nothing, because toString never returns null.
     */
    private var highlightedCommentUuid: String? = null

    fun highlightComment(comment: Comment) {
        // Nothing is notified here, so rows already on screen keep their old highlight until they
        // are bound again.
        highlightedCommentUuid = comment.commentUuid.toString()
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // When getItem returns null, as it does for paging placeholders, the holder is not bound.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = AnnouncementCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder receives the adapter's context, not parent.context.
        return CommentViewHolder(binding, context)
    }

    fun resetHighlight() {
        highlightedCommentUuid = null
    }

    inner class CommentViewHolder(private val binding: AnnouncementCommentItemBinding, private val context: Context) : RecyclerView.ViewHolder(binding.root), RecycledAwareView {
        private val disposable = CompositeDisposable()

        fun bind(comment: Comment) {
            // Clearing first drops the subscriptions from the comment this recycled holder showed
            // before, so its layout no longer emits events for a stale comment.
            disposable.clear()
            // If author id is 7 and currentUserId is 7, the result is true. If author id is 3 and
            // accessLevel is MANAGER, it is also true. If author is null, it is false at any
            // access level.
            val isOwnComment = comment.author != null && (comment.author?.authorId?.toLong() == currentUserId ||
                accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER)

            binding.comment.setData(
                RunningGroupUserCommentLayout.Data(
                    avatar = comment.author?.avatar,
                    name = comment.author?.name,
                    postedAt = comment.postedAt,
                    commentText = comment.commentText,
                    shouldHide = false,
                    isHighlighted = comment.commentUuid.toString() == highlightedCommentUuid,
                    canDelete = isOwnComment,
                    isAdmin = comment.permissions?.level == CommentPermissionLevels.ADMIN,
                    isRemoved = comment.status == CommentStatus.REMOVED
                )
            )

            // These subscriptions stay alive until onRecycled or the next bind clears them. Any event other than
            // SeeMoreIconClicked errors the stream, which is logged and ends that subscription.
            binding.comment.events
                .map { event ->
                    when (event) {
                        is CommentLayoutViewEvent.SeeMoreIconClicked -> {
                            // The comment's uuid string tells the receiver which comment's menu
                            // was opened.
                            AnnouncementPostViewEvent.CommentSeeMoreIconClicked(comment.commentUuid.toString(), false)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }.subscribe(
                    { eventSubject.accept(it) },
                    { logE(binding, it) }
                ).let { disposable.add(it) }

            // Reply CTA button
            binding.replyCta.visibility = if (comment.status == CommentStatus.REMOVED) GONE else VISIBLE
            // The listener is replaced on every bind so it captures the current comment. The reply
            // button sends true, while the view-all link sends false.
            binding.replyCta.setOnClickListener {
                eventSubject.accept(AnnouncementPostViewEvent.CommentRepliesClicked(comment, true))
            }

            // Only Comment.WithReplies with a non-empty list shows the preview, and only its first
            // reply is rendered.
            if (comment is Comment.WithReplies && comment.replies.isNotEmpty()) {
                // view all replies
                binding.viewAllReplies.visibility = VISIBLE
                binding.viewAllReplies.setOnClickListener {
                    eventSubject.accept(AnnouncementPostViewEvent.CommentRepliesClicked(comment, false))
                }

                // first reply
                binding.firstReply.visibility = VISIBLE
                val reply = comment.replies.first()
                // Applies the same delete rule as the top-level comment, but checks the reply's
                // own author.
                val isOwnReply = reply.author != null && (reply.author?.authorId?.toLong() == currentUserId ||
                    accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER)

                binding.firstReply.setData(
                    RunningGroupUserCommentLayout.Data(
                        avatar = reply.author?.avatar,
                        name = reply.author?.name,
                        postedAt = reply.postedAt,
                        commentText = reply.commentText,
                        shouldHide = false,
                        isHighlighted = reply.commentUuid.toString() == highlightedCommentUuid,
                        canDelete = isOwnReply,
                        isAdmin = reply.permissions?.level == CommentPermissionLevels.ADMIN,
                        isRemoved = reply.status == CommentStatus.REMOVED
                    )
                )
                binding.firstReply.events
                    .map { event ->
                        when (event) {
                            is CommentLayoutViewEvent.SeeMoreIconClicked -> {
                                // Events from the reply layout carry the reply's uuid, not the
                                // parent's, so see-more acts on the reply.
                                AnnouncementPostViewEvent.CommentSeeMoreIconClicked(reply.commentUuid.toString(), false)
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }.subscribe(
                        { eventSubject.accept(it) },
                        { logE(binding, it) }
                    ).let { disposable.add(it) }
            } else {
                // Both views are hidden explicitly because a reused holder may still show them
                // from a previous comment that had replies.
                binding.firstReply.visibility = GONE
                binding.viewAllReplies.visibility = GONE
            }
        }

        override fun onRecycled() {
            // clear, unlike dispose, leaves the CompositeDisposable usable, so the next bind can
            // add to it again.
            disposable.clear()
        }
    }
}
