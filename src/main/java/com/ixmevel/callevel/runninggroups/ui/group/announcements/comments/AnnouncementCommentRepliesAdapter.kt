/*
 * Shows a paged list of comment replies in a RecyclerView, binding each comment to a
 * RunningGroupUserCommentLayout and forwarding its see-more clicks to the shared eventSubject
 * relay as AnnouncementCommentViewEvent values. The adapter holds one highlighted comment UUID,
 * and every bind compares against it to set the layout's highlight flag and the row background.
 * Each view holder keeps its event subscriptions in a CompositeDisposable that is cleared when
 * onRecycled is called. DiffUtil matches items by commentUuid and compares their contents with
 * equals.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AnnouncementCommentItemBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.components.CommentLayoutViewEvent
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

class AnnouncementCommentRepliesAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementCommentViewEvent>,
    private val currentUserId: Long,
    private val accessLevel: RunningGroupsAccessLevel,
) : PagingDataAdapter<Comment, AnnouncementCommentRepliesAdapter.CommentViewHolder>(COMPARATOR) {
    /**
     * Held as a string so that bind can compare it against comment.commentUuid.toString(). A null
     * value means no row is highlighted.
     */
    private var highlightedCommentUuid: String? = null

    /**
     * Only records the UUID and does not notify the adapter, so rows already on screen keep their
     * old look until they are bound again.
     */
    fun highlightComment(comment: Comment) {
        highlightedCommentUuid = comment.commentUuid.toString()
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // PagingDataAdapter returns null for placeholders that are not loaded yet, and those rows
        // are left unbound.
        val comment = getItem(position)
        comment?.let { item ->
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // The holder gets the adapter's context rather than parent.context, and its dimensions and
        // colours are read from that context.
        return CommentViewHolder(
            AnnouncementCommentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ), context
        )
    }

    inner class CommentViewHolder(
        private val binding: AnnouncementCommentItemBinding,
        private val context: Context,
    ) :
        RecyclerView.ViewHolder(binding.root), RecycledAwareView {
        private val disposable = CompositeDisposable()

        /**
         * The row's background as inflated, restored on rows that are not highlighted.
         */
        private val defaultBackground = itemView.background?.constantState

        /**
         * Pads the row once, at creation: seven_x on the left and one_x on the other three sides.
         * The value named leftExtraSpacing is passed as the bottom argument.
         */
        init {
            val spacing = context.resources.getDimensionPixelSize(R.dimen.seven_x)
            val toplessCardViewVerticalPadding =
                context.resources.getDimensionPixelSize(R.dimen.one_x)
            val leftExtraSpacing = context.resources.getDimensionPixelSize(R.dimen.one_x)
            val rightExtraSpacing = context.resources.getDimensionPixelSize(R.dimen.one_x)

            itemView.setPadding(
                spacing,
                toplessCardViewVerticalPadding,
                rightExtraSpacing,
                leftExtraSpacing,
            )
        }

        @SuppressLint("CheckResult")
        fun bind(comment: Comment) {
            // Editing is allowed when the current user wrote the comment or the access level is
            // ADMIN or MANAGER. A comment with a null author always gets false, even for an admin.
            val showEditComment =
                comment.author?.let { author ->
                    author.authorId.toLong() == currentUserId ||
                            accessLevel == RunningGroupsAccessLevel.ADMIN ||
                            accessLevel == RunningGroupsAccessLevel.MANAGER
                } ?: false

            // isAdmin comes from the comment's own permission level, not from the viewer's
            // accessLevel.
            fun buildData(): RunningGroupUserCommentLayout.Data =
                RunningGroupUserCommentLayout.Data(
                    avatar = comment.author?.avatar,
                    name = comment.author?.name,
                    postedAt = comment.postedAt,
                    commentText = comment.commentText,
                    isHighlighted = comment.commentUuid.toString() == highlightedCommentUuid,
                    shouldHide = false,
                    canDelete = showEditComment,
                    isAdmin = comment.permissions?.level == CommentPermissionLevels.ADMIN,
                )

            binding.comment.setData(buildData())

            // Turns each layout event into an announcement event that carries this comment's UUID
            // as a string. An error is logged and ends this subscription.
            disposable.add(binding.comment.events.map { viewEvent ->
                when (viewEvent) {
                    is CommentLayoutViewEvent.SeeMoreIconClicked ->
                        AnnouncementCommentViewEvent.CommentSeeMoreIconClicked(
                            commentUuid = comment.commentUuid.toString(),
                        )

                }
            }.subscribe(
                { eventSubject.accept(it) },
                { logE(binding, it) },
            ))

            // These three views are always hidden in this adapter, so a recycled row never shows
            // them.
            binding.replyCta.visibility = View.GONE
            binding.viewAllReplies.visibility = View.GONE
            binding.firstReply.visibility = View.GONE

            // Uses the same comparison as isHighlighted, so the background and the layout flag
            // stay in step.
            if (comment.commentUuid.toString() == highlightedCommentUuid) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primaryBackgroundColor,
                    ),
                )
            } else {
                // A recycled row may still carry the highlight colour, so its background has to be
                // reset. newDrawable gives each row its own instance, and a row inflated without a
                // background ends up with none.
                itemView.background = defaultBackground?.newDrawable()
            }
        }

        override fun onRecycled() {
            disposable.clear()
        }
    }

    companion object {
        /**
         * Matching on UUID lets edited text show up as a content change rather than as a removal
         * and an insertion.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(
                oldItem: Comment,
                newItem: Comment,
            ): Boolean {
                return oldItem.commentUuid == newItem.commentUuid
            }

            override fun areContentsTheSame(
                oldItem: Comment,
                newItem: Comment,
            ): Boolean = oldItem == newItem
        }
    }
}
