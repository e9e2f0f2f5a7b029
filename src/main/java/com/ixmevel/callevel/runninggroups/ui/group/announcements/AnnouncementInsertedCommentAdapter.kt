/*
 * Shows a caller-owned mutable list of comments in a RecyclerView and keeps it in step with the
 * list changes it makes. The adapter changes that list in place: sendComment puts a comment at the
 * top, deleteComment removes one by its id text, and clear empties it. Each change is followed by
 * the matching notify call so rows animate correctly. Each holder fills the comment layout and
 * hides the reply previews. It also forwards reply clicks and see-more taps into the shared event
 * relay.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AnnouncementCommentItemBinding
import com.ixmevel.callevel.runningGroups.ui.components.CommentLayoutViewEvent
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

class AnnouncementInsertedCommentAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementPostViewEvent>,
    private val comments: MutableList<Comment>
) : RecyclerView.Adapter<AnnouncementInsertedCommentAdapter.CommentViewHolder>() {

    /**
     * Empties the list and tells the view every row is gone.
     */
    fun clear() {
        // The size must be read before clearing, since it is zero afterwards; with 5 comments this
        // reports rows 0 to 4 removed.
        val count = comments.size
        comments.clear()
        notifyItemRangeRemoved(0, count)
    }

    fun deleteComment(commentUuid: String) {
        // Matches on the string form of commentUuid, so the argument must be in that form; only
        // the first match is removed.
        val commentIndex = comments.indexOfFirst { it.commentUuid.toString() == commentUuid }
        // An unknown id gives -1 and leaves the list and view unchanged.
        if (commentIndex != -1) {
            comments.removeAt(commentIndex)
            notifyItemRemoved(commentIndex)
        }
    }

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(comments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = AnnouncementCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder(binding, context)
    }

    fun sendComment(comment: Comment) {
        // New comments go to position 0, so the newest shows first.
        comments.add(0, comment)
        notifyItemInserted(0)
    }

    inner class CommentViewHolder(
        private val binding: AnnouncementCommentItemBinding,
        private val context: Context,
    ) : RecyclerView.ViewHolder(binding.root), RecycledAwareView {
        /**
         * Holds the subscription made in bind so it can be dropped when the row is recycled.
         */
        private val disposable = CompositeDisposable()

        /**
         * Both canDelete and isAdmin are true only for the ADMIN level; a null author or
         * permissions gives null fields or false.
         */
        fun bind(comment: Comment) {
            binding.comment.setData(
                RunningGroupUserCommentLayout.Data(
                    avatar = comment.author?.avatar,
                    name = comment.author?.name,
                    postedAt = comment.postedAt,
                    commentText = comment.commentText,
                    isHighlighted = false,
                    shouldHide = false,
                    canDelete = comment.permissions?.level == CommentPermissionLevels.ADMIN,
                    isAdmin = comment.permissions?.level == CommentPermissionLevels.ADMIN
                ))
            // Inserted comments never show reply previews or the view-all link.
            binding.firstReply.setVisibility(View.GONE)
            binding.viewAllReplies.setVisibility(View.GONE)
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryBackgroundColor))

            binding.replyCta.setOnClickListener {
                eventSubject.accept(AnnouncementPostViewEvent.CommentRepliesClicked(comment, true))
            }

            binding.comment.events
                .map {
                    when (it) {
                        is CommentLayoutViewEvent.SeeMoreIconClicked -> AnnouncementPostViewEvent.CommentSeeMoreIconClicked(comment.commentUuid.toString(), true)
                    }
                }.subscribe(eventSubject::accept) { error -> logE(binding, error) }
                .let(disposable::add)
        }

        /**
         * Stops this holder from forwarding events for a comment it no longer shows.
         */
        override fun onRecycled() {
            disposable.clear()
        }
    }
}
