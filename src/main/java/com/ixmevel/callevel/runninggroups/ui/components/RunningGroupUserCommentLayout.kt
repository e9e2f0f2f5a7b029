/*
 * Binds a comment row from a Data value and reports clicks on its see-more icon through events.
 * Each setData call picks between the normal comment view and the removed-comment view. It then
 * collapses or restores the whole row, and toggles the icon, admin label and highlight background.
 * The same instance can be bound many times, so shownLayoutParams is the only state carried from
 * one bind to the next.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgUserCommentBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.Date

class RunningGroupUserCommentLayout(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflating with attachToRoot true makes the binding's views children of this layout during
     * construction, so they exist before any setData call.
     */
    private val binding: RgUserCommentBinding =
        RgUserCommentBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

    /**
     * A PublishRelay delivers only to current subscribers and never terminates, so a click made
     * before anyone subscribes is dropped.
     */
    private val eventSubject: PublishRelay<CommentLayoutViewEvent> = PublishRelay.create()
    /**
     * Exposed as a plain Observable so outside code can subscribe but cannot push events.
     */
    val events: Observable<CommentLayoutViewEvent> = eventSubject

    /** The layout params that a hidden comment's zero size replaced, put back for a shown one. */
    private var shownLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * The same avatar drawable covers all three cases: while loading, on a failed load, and when
     * image is null.
     */
    private fun setAvatar(imageView: ImageView, image: String?) {
        Glide.with(imageView.context)
            .load(image)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(imageView)
    }

    fun setData(data: Data) {
        if (data.isRemoved) {
            binding.commentView.visibility = View.GONE
            binding.commentRemovedView.visibility = View.VISIBLE
            // A removed comment shows only its posting time, not its author or text.
            binding.timeRemoved.text = RKDisplayUtils.prettyDate(data.postedAt, context)
        } else {
            binding.commentView.visibility = View.VISIBLE
            binding.commentRemovedView.visibility = View.GONE
            setAvatar(binding.profilePicture, data.avatar)
            // A null name falls back to the default user name string.
            data.name?.let {
                binding.name.text = it
            } ?: run {
                binding.name.text = context.getString(R.string.runningGroups_callevelUserDefaultName)
            }

            binding.time.text = RKDisplayUtils.prettyDate(data.postedAt, context)
            binding.comment.text = data.commentText
        }

        // Zero-size RecyclerView.LayoutParams are set along with GONE so the hidden row takes no
        // space in the list. This assumes the view sits directly in a RecyclerView. A row reused
        // for a shown comment gets its visibility and layout params back.
        if (data.shouldHide) {
            visibility = GONE
            // Only the first saved params are kept, so hiding an already hidden row does not
            // overwrite the real params with the 0×0 ones.
            shownLayoutParams = shownLayoutParams ?: layoutParams
            layoutParams = RecyclerView.LayoutParams(0, 0)
        } else shownLayoutParams?.let {
            visibility = VISIBLE
            layoutParams = it
            shownLayoutParams = null
        }

        // Each flag's else branch undoes what a comment bound before to the same view set.
        if (data.canDelete) {
            binding.seeMoreIcon.visibility = View.VISIBLE
            // Setting a listener replaces the one from an earlier bind, so a reused row emits only
            // one event per click.
            binding.seeMoreIcon.setOnClickListener {
                eventSubject.accept(CommentLayoutViewEvent.SeeMoreIconClicked)
            }
        } else {
            binding.seeMoreIcon.visibility = View.GONE
        }

        if (data.isAdmin) {
            binding.adminLabel.visibility = View.VISIBLE
        } else {
            binding.adminLabel.visibility = View.GONE
        }

        if (data.isHighlighted) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.primaryBackgroundColor))
        } else {
            // Clearing the background removes the highlight color set by an earlier highlighted
            // bind.
            background = null
        }

        // These fixed accessibility ids are reapplied on every bind, whatever the data.
        binding.profilePicture.setAccessibilityId("Author's profile picture")
        binding.name.setAccessibilityId("Author name")
        binding.time.setAccessibilityId("Time")
        binding.comment.setAccessibilityId("Comment text")
        binding.seeMoreIcon.setAccessibilityId("See more icon")
    }

    /**
     * isRemoved defaults to false, so callers building a normal comment can leave it out.
     */
    data class Data(
        val avatar: String?,
        val name: String?,
        val postedAt: Date,
        val commentText: String,
        val isHighlighted: Boolean,
        val shouldHide: Boolean,
        val canDelete: Boolean,
        val isAdmin: Boolean,
        val isRemoved: Boolean = false
    )
}
