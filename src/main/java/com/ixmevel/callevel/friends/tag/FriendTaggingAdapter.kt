/*
 * Shows the model's taggable friends in a RecyclerView, with one extra loading row at the end
 * while the model reports a load in progress. loadFriends subscribes on the main thread to the
 * model's data-set and item-update streams and turns them into adapter notifications, keeping both
 * subscriptions until the view event stream completes. The item count, view type and binding all
 * read from the model plus the isLoading flag, so each notification must match the count at the
 * moment it is sent. Friend rows bind through FriendTaggingViewHolder, which loads the avatar,
 * fills the text and checkbox, and forwards clicks to the model.
 */
package com.ixmevel.callevel.friends.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.api.cache.ImageCache
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.FriendDisplayAvatarURIProvider
import com.ixmevel.callevel.friends.tag.FriendTaggingModelEvent.DataSetUpdate
import com.ixmevel.callevel.pro.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FriendTaggingAdapter(private val model: FriendTaggingContract.Model) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * True from a Start update until the matching End; while true, one row past the last friend is
     * counted.
     */
    private var isLoading: Boolean = false
    /**
     * For example, 5 friends while loading gives 6 rows, and the sixth is the indicator.
     */
    override fun getItemCount() = model.numTaggableFriends + (if (isLoading) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        // The loading row is always the last position, so with 5 friends and loading, position 5
        // gets LOADING_VIEW_TYPE.
        return if (isLoading && position == itemCount - 1) LOADING_VIEW_TYPE
        else ITEM_VIEW_TYPE
    }

    /**
     * Subscribe to model updates until the view events complete
     */
    fun loadFriends(viewEvents: Observable<FriendTaggingViewEvent>) {
        // Holds both model subscriptions so that they are disposed together when the view events
        // complete.
        val disposable = CompositeDisposable()
        val friendsDisposable = model.dataSetUpdate.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                DataSetUpdate.Start -> {
                    // The flag is set before notifying so that itemCount already includes the new
                    // row, making itemCount - 1 its position.
                    isLoading = true
                    notifyItemInserted(itemCount - 1)
                }
                // Each item update refreshes the whole list rather than inserting a single row.
                DataSetUpdate.Item -> notifyDataSetChanged()
                DataSetUpdate.End -> {
                    // Clearing the flag first drops the row from itemCount, so itemCount equals
                    // the position the row held (5 friends: row 5 is removed).
                    isLoading = false
                    notifyItemRemoved(itemCount)
                }
            }
        }
        val itemUpdates = model.itemUpdate.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only the reported position is rebound, taking its current data from the model.
            notifyItemChanged(it.position)
        }

        disposable.addAll(friendsDisposable, itemUpdates)

        // The view events are observed only so that completion disposes the model subscriptions;
        // errors go to the logging observer.
        viewEvents
            .doOnComplete { disposable.dispose() }
            .subscribe(RxUtils.LogErrorObserver("FriendTaggingAdapter", "Error in view event subscription"))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind, and a null friend from the model leaves the holder
        // unchanged.
        if (holder is FriendTaggingViewHolder) {
            model.getTaggableFriendAt(position)?.let {
                // The listener captures the position at bind time and passes it to the model.
                holder.bindToTaggableFriend(it, View.OnClickListener { model.handleItemClick(position) })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.friend_tagging_list_item_layout, parent, false)
                FriendTaggingViewHolder(view)
            }
            LOADING_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_loading_indicator, parent, false)
                LoadingViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid ViewType: $viewType")
        }
    }

    /**
     * Child views are looked up once at creation, so each bind only sets values.
     */
    class FriendTaggingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val context = view.context
        private val profilePicture: ImageView = view.findViewById(R.id.profileImageView)
        private val overlayImageView: ImageView = view.findViewById(R.id.profileImageOverlay)
        private val contactName: TextView = view.findViewById(R.id.leftText)
        private val email: TextView = view.findViewById(R.id.email_text)
        private val checkbox: CheckBox = view.findViewById(R.id.toggleCheckbox)

        fun bindToTaggableFriend(taggableFriend: TaggableFriend, clickListener: View.OnClickListener) {
            val friend = taggableFriend.friend

            // Image
            val listener = ImageCache.ImageCacheListener { drawable ->
                Glide.with(context.applicationContext)
                        .load(drawable)
                        .centerCrop()
                        .placeholder(R.drawable.ic_chat_avatar)
                        .error(R.drawable.ic_chat_avatar)
                        .into(profilePicture)

                // The overlay is set only inside the cache callback, after the Glide request for
                // the drawable has been started.
                overlayImageView.setImageDrawable(friend.getOverlay(context))
            }

            ImageCache.getInstance(context.applicationContext).get(false, profilePicture,
                    FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(friend, context), listener)

            // name
            contactName.text = friend.name

            // email
            email.text = friend.emailAddress

            // checkbox
            checkbox.isChecked = taggableFriend.tagged

            // setup the click listener
            view.setOnClickListener(clickListener)
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * These are the only types that getItemViewType returns and onCreateViewHolder accepts.
     */
    companion object {
        private const val ITEM_VIEW_TYPE = 1
        private const val LOADING_VIEW_TYPE = 2
    }
}
