/*
 * Shows a paged list of running-group announcements and turns each tap into an
 * AnnouncementsViewEvent pushed onto the shared eventSubject relay. Paging diffs items by uuid and
 * by equality. onCreateViewHolder inflates an item binding. onBindViewHolder hands the item to the
 * holder's bind, then wires the whole-row click and a horizontal photo strip. bind fills the logo,
 * header, options menu, link chips cut out of the message, like/unlike buttons, comment navigation
 * and counts in that order. Holder click subscriptions live in its CompositeDisposable, which
 * onViewRecycled clears through onRecycled.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AnnouncementItemBinding
import com.ixmevel.callevel.runningGroups.domain.AnnouncementAuthor
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostItemSpacingDecoration
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostPhotosAdapter
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Locale

/**
 * accessLevel is the viewing user's level as a plain string and decides the options menu, while
 * each author's own level decides logo and header. currentUserId is matched against author ids so
 * members can manage their own posts.
 */
class AnnouncementsAdapter(private val context: Context,
                           private val eventSubject: PublishRelay<AnnouncementsViewEvent>,
                           private val groupName: String,
                           private val groupLogo: String?,
                           private val accessLevel: String,
                           private val currentUserId: Long) :
        PagingDataAdapter<RunningGroupAnnouncement, AnnouncementsAdapter.AnnouncementsViewHolder>(
                COMPARATOR
        ) {

    companion object {
        private val TAG = AnnouncementsAdapter::class.java.name

        /**
         * Items count as the same announcement when uuids match. A changed like or comment count
         * on the same uuid then fails areContentsTheSame and rebinds that row instead of inserting
         * a new one.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<RunningGroupAnnouncement>() {
            override fun areItemsTheSame(oldItem: RunningGroupAnnouncement, newItem: RunningGroupAnnouncement): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: RunningGroupAnnouncement, newItem: RunningGroupAnnouncement): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Copies the domain author into the AuthorInfo carried by AnnouncementPostInfo for both the
     * comment and the whole-item click events.
     */
    private fun getAuthorInfo(author: AnnouncementAuthor): AnnouncementPostInfo.AuthorInfo {
        return AnnouncementPostInfo.AuthorInfo(author.userId, author.name,
                author.profilePicture, author.accessLevel)
    }

    /**
     * Inner so the holder can read the adapter's groupName, groupLogo, currentUserId and
     * eventSubject directly.
     */
    inner class AnnouncementsViewHolder(
            val binding: AnnouncementItemBinding,
            private val context: Context) :
            RecyclerView.ViewHolder(binding.root),
            RecycledAwareView {

        /**
         * Collects the click subscriptions made during bind; onRecycled clears them before the
         * view is reused for another announcement.
         */
        private val disposable = CompositeDisposable()

        /**
         * Views are reused, so every bind must set each view's state for the new item rather than
         * rely on defaults.
         */
        fun bind(announcement: RunningGroupAnnouncement, accessLevel: String) {
            setupGroupLogo(announcement.author)
            setupHeaderText(announcement.author, announcement.createdAt)
            val uuid = announcement.uuid.toString()
            setupOptionsMenu(accessLevel, uuid, announcement.author.userId)
            val (modifiedMessage, hyperLinks) = extractLinksFromDescription(announcement.message)
            setupAnnouncementTitleAndMessage(announcement.title, modifiedMessage)
            setupLinks(hyperLinks)
            setupLikeUnlikeButtonsBindings(uuid, announcement.announcementInteractions.likedByUser)
            // Unlike the row click in onBindViewHolder, this info carries the unstripped message
            // and no photo list.
            setupCommentClickNavigation(AnnouncementPostInfo(
                    announcementId = uuid,
                    groupLogo = groupLogo,
                    groupName = groupName,
                    timestamp = announcement.createdAt.time,
                    title = announcement.title,
                    message = announcement.message,
                    likeCount = announcement.announcementInteractions.numLikes,
                    commentCount = announcement.announcementInteractions.numComments,
                    isLiked = announcement.announcementInteractions.likedByUser,
                    authorInfo = getAuthorInfo(announcement.author)
            ))
            setupQuantityTextBindings(announcement.announcementInteractions.numLikes, announcement.announcementInteractions.numComments)
        }

        private fun setupGroupLogo(author: AnnouncementAuthor) {
            // Keyed on the author's level, not the viewer's: admin and manager posts speak for the
            // group and show its logo, while member posts show the author's picture.
            when (author.accessLevel) {
                RunningGroupsAccessLevel.ADMIN, RunningGroupsAccessLevel.MANAGER -> {
                    // Glide's fallback drawable covers a null groupLogo, and error covers a failed
                    // load, so the globe icon shows in both cases.
                    Glide.with(binding.root.context)
                            .load(groupLogo)
                            .circleCrop()
                            .placeholder(R.drawable.ic_globe_grey)
                            .error(R.drawable.ic_globe_grey)
                            .fallback(R.drawable.ic_globe_grey)
                            .into(binding.logoIv)
                }
                RunningGroupsAccessLevel.MEMBER -> {
                    Glide.with(binding.root.context)
                            .load(author.profilePicture)
                            .circleCrop()
                            .placeholder(R.drawable.ic_chat_avatar)
                            .error(R.drawable.ic_chat_avatar)
                            .fallback(R.drawable.ic_chat_avatar)
                            .into(binding.logoIv)
                }
                else -> {}
            }
        }

        private fun setupHeaderText(author: AnnouncementAuthor, date: Date) {
            // Default name used when a member has no name or the author's level is not one of the
            // three known ones.
            val name = context.getString(R.string.runningGroups_callevelUserDefaultName)
            when (author.accessLevel) {
                RunningGroupsAccessLevel.ADMIN, RunningGroupsAccessLevel.MANAGER -> {
                    binding.author.text = groupName
                }
                RunningGroupsAccessLevel.MEMBER -> {
                    binding.author.text = author.name ?: name
                }
                else -> {
                    binding.author.text = name
                }
            }
            binding.time.text = RKDisplayUtils.prettyDate(date, context)
        }
        @SuppressLint("CheckResult")
        private fun setupLikeUnlikeButtonsBindings(announcementId: String, isLiked: Boolean) {
            // Exactly one of the two buttons is visible, matching likedByUser. Taps only emit
            // events; the flipped state arrives later as new paged data and a rebind.
            if (isLiked) {
                binding.announcementLikeButton.visibility = View.GONE
                binding.announcementUnlikeButton.visibility = View.VISIBLE
            } else {
                binding.announcementUnlikeButton.visibility = View.GONE
                binding.announcementLikeButton.visibility = View.VISIBLE
            }
            binding.announcementLikeButton.clicks().subscribe(
                    {
                        eventSubject.accept(AnnouncementsViewEvent.OnLikeAnnouncementClick(announcementId))
                    },
                    {
                        LogUtil.e(TAG, "Error while processing click event: Like Announcement", it)
                    }
            ).run(disposable::add)

            binding.announcementUnlikeButton.clicks().subscribe(
                    {
                        eventSubject.accept(AnnouncementsViewEvent.OnUnlikeAnnouncementClick(announcementId))
                    },
                    {
                        LogUtil.e(TAG, "Error while processing click event: Unlike Announcement", it)
                    }
            ).run(disposable::add)
        }

        private fun setupAnnouncementTitleAndMessage(title: String, message: String){
            binding.announcementTitle.text = title
            binding.announcementMessage.text = message
        }

        private fun setupQuantityTextBindings(likeQuantity: Int, commentQuantity: Int) {
            // Counts are hidden at zero. getQuantityString takes the count twice, once to pick the
            // plural form (1 gives the singular, 3 the plural) and once as the format argument.
            if(likeQuantity > 0) {
                binding.announcementLikeQuantity.visibility = View.VISIBLE
                binding.announcementLikeQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_like_quantity,
                        likeQuantity, likeQuantity)
            } else {
                binding.announcementLikeQuantity.visibility = View.GONE
            }

            if(commentQuantity > 0) {
                binding.announcementCommentQuantity.visibility = View.VISIBLE
                binding.announcementCommentQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_comment_quantity,
                        commentQuantity, commentQuantity)

            } else {
                binding.announcementCommentQuantity.visibility = View.GONE
            }
        }

        private fun setupOptionsMenu(accessLevel: String, uuid: String, netId: Int) {
            // Matches the viewer's level as literal strings. Members see the menu only on their
            // own posts; admins and managers see it on all posts; any other string leaves the
            // icon's visibility unchanged.
            when(accessLevel) {
                "MEMBER" -> {
                    // author userId is an Int, so it is widened to Long before the comparison with
                    // currentUserId.
                    if(netId.toLong() == currentUserId) {
                        binding.announcementMenuIco.visibility = View.VISIBLE
                        // A fresh PopupMenu is built on each bind, and setOnClickListener replaces
                        // the listener left from the previous item.
                        val popupMenu = PopupMenu(context, binding.announcementMenuIco)
                        setupPopUpMenu(popupMenu, uuid)
                        binding.announcementMenuIco.setOnClickListener {
                            popupMenu.show()
                        }
                    } else {
                        binding.announcementMenuIco.visibility = View.GONE
                    }
                }

                "ADMIN", "MANAGER" -> {
                    binding.announcementMenuIco.visibility = View.VISIBLE
                    val popupMenu = PopupMenu(context, binding.announcementMenuIco)
                    setupPopUpMenu(popupMenu, uuid)
                    binding.announcementMenuIco.setOnClickListener {
                        popupMenu.show()
                    }
                }

                else -> {}
            }
        }

        private fun setupPopUpMenu(popupMenu: PopupMenu, uuid: String) {
            popupMenu.inflate(R.menu.announcement_menu)
            // Only the delete item is handled. Returning true consumes the click, and other ids
            // return false so the menu handles them itself.
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.deleteAnnouncement -> {
                        eventSubject.accept(AnnouncementsViewEvent.OnDeleteAnnouncementOptionMenuClick(uuid))
                        popupMenu.dismiss()
                        true
                    }
                    else -> false
                }
            }
        }

        private fun setupCommentClickNavigation(announcement: AnnouncementPostInfo) {

            // The comment button and the comment-count label both open comments with the same post
            // info.
            binding.announcementCommentButton.clicks().subscribe(
                    {
                        eventSubject.accept(AnnouncementsViewEvent.OnCommentClick(announcement))
                    },
                    {
                        LogUtil.e(TAG, "Error while processing click event: Comment Button Click", it)
                    }
            ).run(disposable::add)

            binding.announcementCommentQuantity.clicks().subscribe(
                    {
                        eventSubject.accept(AnnouncementsViewEvent.OnCommentClick(announcement))
                    },
                    {
                        LogUtil.e(TAG, "Error while processing click event: Comment Button Click", it)
                    }
            ).run(disposable::add)
        }

        private fun setupLinks(links: List<String>) {
            // Cleared first because the layout is reused; otherwise chips from the previous
            // announcement would pile up.
            binding.linksLayout.removeAllViews()
            if (links.isNotEmpty()) {
                binding.linksLayout.visibility = View.VISIBLE
                for (link in links) {
                    val linkUri = Uri.parse(link)
                    var host = linkUri.host ?: link
                    if (!host.startsWith("www.")) {
                        host = "www.$host"
                    }
                    val linkView = LayoutInflater.from(context)
                        .inflate(R.layout.announcement_link_view, binding.linksLayout, false)

                    val linkText = linkView.findViewById<TextView>(R.id.link_text)
                    linkText.text = host.lowercase(Locale.ROOT)

                    linkView.setOnClickListener {
                        // The chip shows only the host, but the click sends the full original
                        // link.
                        eventSubject.accept(AnnouncementsViewEvent.OnUrlClick(link))
                    }

                    binding.linksLayout.addView(linkView)
                }
            } else {
                binding.linksLayout.visibility = View.GONE
            }
        }

        override fun onRecycled() {
            // Disposes this holder's click subscriptions so the recycled view stops emitting for
            // the previous announcement.
            disposable.clear()
        }
    }

    fun extractLinksFromDescription(description: String): Pair<String, List<String>> {
        val regex =
            Regex("""(?i)\b(?:https?://|www\.)[a-zA-Z0-9.-]+\.[a-zA-Z0-9]+(?:/[a-zA-Z0-9./?#=_%&-]*)?\b""")
        val links = regex.findAll(description).map { it.value }.toList()
        val modifiedDescription =
            description.replace(regex, "").trim().replace(Regex("""\s+"""), " ")
        return modifiedDescription to links
    }

    override fun onBindViewHolder(
            holder: AnnouncementsViewHolder,
            position: Int
    ) {
        // getItem can return null while a page is still loading. In that case bind is skipped, the
        // row click does nothing and the photo strip is not touched.
        val announcement = getItem(position)

        if (announcement != null) {
            holder.bind(announcement, accessLevel)
        }
        val disposable = CompositeDisposable()
        holder.itemView.setOnClickListener {
            if (announcement != null) {
                // The row click carries the photo URLs too, wrapped in AnnouncementClicked and
                // pushed onto the relay.
                AnnouncementPostInfo(
                        announcementId = announcement.uuid.toString(),
                        groupLogo = groupLogo,
                        groupName = groupName,
                        timestamp = announcement.createdAt.time,
                        title = announcement.title,
                        message = announcement.message,
                        likeCount = announcement.announcementInteractions.numLikes,
                        commentCount = announcement.announcementInteractions.numComments,
                        isLiked = announcement.announcementInteractions.likedByUser,
                        photos = announcement.imageUrls,
                        authorInfo = getAuthorInfo(announcement.author)
                ).run(AnnouncementsViewEvent::AnnouncementClicked)
                        .run(eventSubject::accept)
            }
        }
        // Inside this block, adapter, visibility and layout calls target the photo RecyclerView,
        // not this adapter.
        with(holder.binding.photoRecyclerView) {
            announcement?.let {
                if(it.imageUrls.isNotEmpty()) {
                    // A new photo adapter with a mutable copy of the URLs is built on every bind.
                    val announcementPostPhotosAdapter = AnnouncementPostPhotosAdapter(context, it.imageUrls.toMutableList())
                    this.visibility = View.VISIBLE
                    setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                    removeItemDecoration(AnnouncementPostItemSpacingDecoration())
                    // The count check keeps a rebound view from collecting one more spacing
                    // decoration each time it is bound.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(AnnouncementPostItemSpacingDecoration())
                    }
                    adapter = announcementPostPhotosAdapter

                    // Photo events are observed on the main thread. Only ImageClicked is
                    // forwarded, as PhotoClicked with the full URL list and the tapped URL.
                    announcementPostPhotosAdapter.eventsObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { event ->
                                if (event is AnnouncementPostPhotosAdapter.AnnouncementPostPhotoAdapterEvents.ImageClicked) {
                                    eventSubject.accept(
                                            AnnouncementsViewEvent.PhotoClicked(
                                                    event.urls,
                                                    event.url
                                            )
                                    )
                                }
                            }.also(disposable::add)
                } else {
                    // Hidden when the announcement has no images, so a reused view drops the
                    // previous item's photos.
                    this.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): AnnouncementsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val announcementsItemBinding = AnnouncementItemBinding.inflate(layoutInflater, parent, false)
        // The holder gets the adapter's context instead of the parent's. That context is used for
        // strings, PopupMenu and link-chip inflation.
        return AnnouncementsViewHolder(announcementsItemBinding, context)
    }

    override fun onViewRecycled(holder: AnnouncementsViewHolder) {
        // Hands the recycle callback to the holder so its click subscriptions are cleared.
        holder.onRecycled()
    }
}
