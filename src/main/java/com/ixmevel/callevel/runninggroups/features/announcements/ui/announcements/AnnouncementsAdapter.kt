/*
 * Shows a paged feed of a running group's announcements and turns taps on each row into events on
 * the shared relay. onBindViewHolder hands each item to the holder's bind, which fills the header,
 * logo, options menu, text with links pulled out, like/unlike buttons, comment counts and comment
 * clicks. After that it sets up the horizontal photo strip and the whole-row click. Rx
 * subscriptions live in two places: the holder's own CompositeDisposable and a second
 * CompositeDisposable kept in the photo RecyclerView's tag. onViewRecycled clears both. Rows are
 * diffed by uuid and then by equality.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcements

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
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgAnnouncementItemBinding
import com.ixmevel.callevel.runninggroups.features.announcements.domain.Announcement
import com.ixmevel.callevel.runningGroups.domain.AnnouncementAuthor
import com.ixmevel.callevel.runningGroups.ui.group.announcements.AnnouncementPostInfo
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostItemSpacingDecoration
import com.ixmevel.callevel.runninggroups.features.announcements.ui.photos.AnnouncementPostPhotosAdapter
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Constructor values are fixed for the adapter's lifetime. accessLevel is the viewer's level and
 * is passed to every row's options menu. currentUserId is compared with each author's id to decide
 * whether a member may delete that post.
 */
class AnnouncementsAdapter(
    private val context: Context,
    private val eventSubject: PublishRelay<AnnouncementsEvents.View>,
    private val groupName: String,
    private val groupLogo: String?,
    private val accessLevel: String,
    private val currentUserId: Long
) : PagingDataAdapter<Announcement, AnnouncementsAdapter.AnnouncementsViewHolder>(COMPARATOR) {

    /**
     * Copies the four author fields into the post-info author record. The same record goes into
     * both the comment-click payload and the row-click payload.
     */
    private fun getAuthorInfo(author: AnnouncementAuthor): AnnouncementPostInfo.AuthorInfo {
        return AnnouncementPostInfo.AuthorInfo(
            author.userId,
            author.name,
            author.profilePicture,
            author.accessLevel
        )
    }

    // Pulls the URLs out of the description and collapses the remaining whitespace
    fun extractLinksFromDescription(description: String): Pair<String, List<String>> {
        val urlPattern = Regex("(?i)\\b(?:https?://|www\\.)[a-zA-Z0-9.-]+\\.[a-zA-Z0-9]+(?:/[a-zA-Z0-9./?#=_%&-]*)?\\b")
        val links = urlPattern.findAll(description).map { it.value }.toList()
        // Trimming happens before the collapse, and \s+ also matches newlines, so line breaks in
        // the message become single spaces in the displayed text.
        val cleanedDescription = description.replace(urlPattern, "").trim()
        val singleSpacedDescription = cleanedDescription.replace(Regex("\\s+"), " ")
        return Pair(singleSpacedDescription, links)
    }

    /**
     * Inner class, so it reads the adapter's relay, groupName, groupLogo and currentUserId
     * directly. onRecycled is called from the adapter's onViewRecycled.
     */
    inner class AnnouncementsViewHolder(
        val binding: RgAnnouncementItemBinding,
        val context: Context
    ) :
        RecyclerView.ViewHolder(binding.root), RecycledAwareView {

        /**
         * Holds the click subscriptions created by bind. It is cleared rather than disposed on
         * recycle, so the same composite can accept new subscriptions on the next bind.
         */
        private val disposable = CompositeDisposable()

        private fun setupAnnouncementTitleAndMessage(title: String, mainText: String) {
            binding.announcementTitle.text = title
            binding.announcementMessage.text = mainText
        }

        /**
         * The comment button and the comment-count text both emit the same OnCommentClick with the
         * full post info. Stream errors are only logged and nothing else happens.
         */
        private fun setupCommentClickNavigation(postInfo: AnnouncementPostInfo) {
            disposable.add(
                binding.announcementCommentButton.clicks()
                    .subscribe(
                        {
                            eventSubject.accept(
                                AnnouncementsEvents.View.OnCommentClick(postInfo)
                            )
                        },
                        { ths: Throwable ->
                            logE(binding, "Error while processing click event: Comment Button Click", ths)
                        }
                    )
            )

            disposable.add(
                binding.announcementCommentQuantity.clicks()
                    .subscribe(
                        {
                            eventSubject.accept(
                                AnnouncementsEvents.View.OnCommentClick((postInfo))
                            )
                        },
                        { ths: Throwable ->
                            logE(binding, "Error while processing click event: Comment Button Click", ths)
                        }
                    )
            )
        }

        /**
         * Admin and manager posts show the group logo; member posts show the author's picture.
         * Glide shows the placeholder while loading, the error drawable on failure, and the
         * fallback drawable when the URL is null.
         */
        private fun setupGroupLogo(author: AnnouncementAuthor) {
            if (author.accessLevel == RGAccessLevel.ADMIN || author.accessLevel == RGAccessLevel.MANAGER) {
                Glide.with(binding.root.context)
                    .load(groupLogo)
                    .circleCrop()
                    .placeholder(R.drawable.ic_globe_grey)
                    .error(R.drawable.ic_globe_grey)
                    .fallback(R.drawable.ic_globe_grey)
                    .into(binding.logoIv)
            } else if (author.accessLevel == RGAccessLevel.MEMBER) {
                Glide.with(binding.root.context)
                    .load(author.profilePicture)
                    .circleCrop()
                    .placeholder(R.drawable.ic_chat_avatar)
                    .error(R.drawable.ic_chat_avatar)
                    .fallback(R.drawable.ic_chat_avatar)
                    .into(binding.logoIv)
            }
        }

        /**
         * Posts by admins and managers are credited to the group name. Member posts use the
         * author's name, or the default user name if it is null. Any other level also gets the
         * default name.
         */
        private fun setupHeaderText(author: AnnouncementAuthor, createdAt: Date) {
            binding.author.text =
                when (author.accessLevel) {
                    RGAccessLevel.ADMIN, RGAccessLevel.MANAGER -> groupName
                    RGAccessLevel.MEMBER -> author.name ?: context.getString(R.string.runningGroups_callevelUserDefaultName)
                    else -> context.getString(R.string.runningGroups_callevelUserDefaultName)
                }
            binding.time.text = RKDisplayUtils.prettyDate(createdAt, context)
        }

        /**
         * Both views get an explicit visibility because holders are reused, so exactly one of like
         * or unlike is shown. A tap only emits the event and does not toggle the buttons here. The
         * buttons change only when a rebind brings a new likedByUser value.
         */
        private fun setupLikeUnlikeButtonsBindings(announcementUuid: String, likedByUser: Boolean) {
            if (likedByUser) {
                binding.announcementLikeButton.visibility = View.GONE
                binding.announcementUnlikeButton.visibility = View.VISIBLE
            } else {
                binding.announcementUnlikeButton.visibility = View.GONE
                binding.announcementLikeButton.visibility = View.VISIBLE
            }

            disposable.add(
                binding.announcementLikeButton.clicks()
                    .subscribe({
                        eventSubject.accept(
                            AnnouncementsEvents.View.OnLikeAnnouncementClick(announcementUuid)
                        )
                    }, { ths ->
                        logE(this, "Error while processing click event: Like Announcement", ths)
                    })
            )

            disposable.add(
                binding.announcementUnlikeButton.clicks()
                    .subscribe({
                        eventSubject.accept(
                            AnnouncementsEvents.View.OnUnlikeAnnouncementClick(announcementUuid)
                        )
                    }, { ths ->
                        logE(this, "Error while processing click event: Unlike Announcement", ths)
                    })
            )
        }

        /**
         * Clears links left from the previous item this holder showed before adding new ones.
         */
        private fun setupLinks(links: List<String>) {
            binding.linksLayout.removeAllViews()
            if (links.isNotEmpty()) {
                binding.linksLayout.visibility = View.VISIBLE
                links.forEach {
                    val link = it
                    var domain = Uri.parse(link).host ?: link
                    if (!domain.startsWith("www.")) {
                        domain = "www.$domain"
                    }
                    val linkView = LayoutInflater.from(context).inflate(
                        R.layout.rg_announcement_link_view,
                        binding.linksLayout,
                        false
                    )
                    val linkTextView = linkView.findViewById<TextView>(R.id.link_text)
                    linkTextView.text = domain.lowercase(Locale.ROOT)
                    // The label is shortened, but the click sends the full original link text.
                    linkView.setOnClickListener {
                        eventSubject.accept(
                            AnnouncementsEvents.View.OnUrlClick(link)
                        )
                    }
                    binding.linksLayout.addView(linkView)
                }
            } else {
                binding.linksLayout.visibility = View.GONE
            }
        }

        /**
         * The accessLevel parameter (the viewer's level) is compared as plain strings. Staff get
         * the menu on every post. Members get it only on their own posts, found by widening the
         * Int author id to Long and comparing it with currentUserId. Other level strings leave the
         * icon's visibility unchanged.
         */
        private fun setupOptionsMenu(accessLevel: String, announcementUuid: String, announcementAuthorId: Int) {
            when (accessLevel) {
                "MANAGER", "ADMIN" -> {
                    binding.announcementMenuIco.visibility = View.VISIBLE
                    val popup = PopupMenu(context, binding.announcementMenuIco)
                    setupPopUpMenu(popup, announcementUuid)
                    binding.announcementMenuIco.setOnClickListener {
                        popup.show()
                    }
                }
                "MEMBER" -> {
                    if (announcementAuthorId.toLong() == currentUserId) {
                        binding.announcementMenuIco.visibility = View.VISIBLE
                        val popup = PopupMenu(context, binding.announcementMenuIco)
                        setupPopUpMenu(popup, announcementUuid)
                        binding.announcementMenuIco.setOnClickListener {
                            popup.show()
                        }
                    } else {
                        binding.announcementMenuIco.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Only the delete item is handled: it emits the delete event with the uuid and returns
         * true to consume the click. Any other item returns false.
         */
        private fun setupPopUpMenu(popup: PopupMenu, announcementUuid: String) {
            popup.inflate(R.menu.announcement_menu)
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.deleteAnnouncement -> {
                        eventSubject.accept(
                            AnnouncementsEvents.View.OnDeleteAnnouncementOptionMenuClick(announcementUuid)
                        )
                        popup.dismiss()
                        true
                    }
                    else -> false
                }
            }
        }

        /**
         * Counts of zero or below hide their label. getQuantityString uses the count both to
         * choose the plural form and as the format argument, so 1 gives the singular form and 3
         * the plural form.
         */
        private fun setupQuantityTextBindings(numLikes: Int, numComments: Int) {
            if (numLikes > 0) {
                binding.announcementLikeQuantity.visibility = View.VISIBLE
                binding.announcementLikeQuantity.text = binding.root.context.resources?.getQuantityString(
                    R.plurals.announcement_like_quantity,
                    numLikes,
                    numLikes
                )
            } else {
                binding.announcementLikeQuantity.visibility = View.GONE
            }

            if (numComments > 0) {
                binding.announcementCommentQuantity.visibility = View.VISIBLE
                binding.announcementCommentQuantity.text = binding.root.context.resources?.getQuantityString(
                    R.plurals.announcement_comment_quantity,
                    numComments,
                    numComments
                )
            } else {
                binding.announcementCommentQuantity.visibility = View.GONE
            }
        }

        /**
         * The text view gets the cleaned description, but the comment-click info carries the raw
         * message, links included. This payload passes no image list, while the row click passes
         * announcement.imageUrls.
         */
        fun bind(announcement: Announcement, accessLevel: String) {
            setupGroupLogo(announcement.author)
            setupHeaderText(announcement.author, announcement.createdAt)
            setupOptionsMenu(accessLevel, announcement.uuid.toString(), announcement.author.userId)
            val (description, links) = extractLinksFromDescription(announcement.message)
            setupAnnouncementTitleAndMessage(announcement.title, description)
            setupLinks(links)
            setupLikeUnlikeButtonsBindings(announcement.uuid.toString(), announcement.announcementInteractions.likedByUser)
            setupCommentClickNavigation(
                AnnouncementPostInfo(
                    Objects.requireNonNull(announcement.uuid.toString()),
                    groupLogo,
                    groupName,
                    announcement.createdAt.time,
                    announcement.title,
                    announcement.message,
                    announcement.announcementInteractions.numLikes,
                    announcement.announcementInteractions.numComments,
                    announcement.announcementInteractions.likedByUser,
                    authorInfo = getAuthorInfo(announcement.author)
                )
            )
            setupQuantityTextBindings(
                announcement.announcementInteractions.numLikes,
                announcement.announcementInteractions.numComments
            )
        }

        /**
         * Drops this row's click subscriptions so taps on a reused view don't emit events for the
         * announcement it showed before.
         */
        override fun onRecycled() {
            disposable.clear()
        }
    }

    companion object {
        /**
         * Items are matched by uuid and compared by Announcement's equals. A change in likes or
         * comments for the same uuid therefore rebinds the existing row instead of treating it as
         * a new item.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Announcement>() {
            override fun areItemsTheSame(oldItem: Announcement, newItem: Announcement): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: Announcement, newItem: Announcement): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * getItem can return null for a placeholder. In that case bind and the photo setup are
     * skipped, and the row click sends nothing.
     */
    override fun onBindViewHolder(holder: AnnouncementsViewHolder, position: Int) {
        val announcement = getItem(position)
        announcement?.let { holder.bind(it, accessLevel) }
        (holder.binding.photoRecyclerView.tag as? CompositeDisposable)?.dispose()
        val disposables = CompositeDisposable()
        holder.binding.photoRecyclerView.tag = disposables
        holder.itemView.setOnClickListener {
            if (announcement != null) {
                eventSubject.accept(
                    AnnouncementsEvents.View.AnnouncementClicked(
                        AnnouncementPostInfo(
                            Objects.requireNonNull(announcement.uuid.toString()),
                            groupLogo,
                            groupName,
                            announcement.createdAt.time,
                            announcement.title,
                            announcement.message,
                            announcement.announcementInteractions.numLikes,
                            announcement.announcementInteractions.numComments,
                            announcement.announcementInteractions.likedByUser,
                            announcement.imageUrls,
                            getAuthorInfo(announcement.author)
                        )
                    )
                )
            }
        }
        // photos list setup
        val recyclerView = holder.binding.photoRecyclerView
        // A new photos adapter is built on each bind from a copy of the image URLs. An empty list
        // hides the strip.
        announcement?.let { a ->
            if (a.imageUrls.isNotEmpty()) {
                val photosAdapter = AnnouncementPostPhotosAdapter(
                    Objects.requireNonNull(recyclerView.context),
                    a.imageUrls.toMutableList()
                )

                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager = LinearLayoutManager(
                    recyclerView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                recyclerView.removeItemDecoration(
                    AnnouncementPostItemSpacingDecoration()
                )
                // Spacing is added only when the view has no decoration yet, so repeated binds of
                // the same holder don't stack spacing.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        AnnouncementPostItemSpacingDecoration()
                    )
                }
                recyclerView.adapter = photosAdapter
                // Photo taps are delivered on the main thread and forwarded as PhotoClicked with
                // the full URL list and the tapped URL. The subscription goes into the tag
                // composite so recycle or the next bind ends it.
                val subscription = photosAdapter.eventsObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event: AnnouncementPostPhotosAdapter.AnnouncementPostPhotoAdapterEvents ->
                        when (event) {
                            is AnnouncementPostPhotosAdapter.AnnouncementPostPhotoAdapterEvents.ImageClicked -> {
                                this.eventSubject.accept(
                                    AnnouncementsEvents.View.PhotoClicked(
                                        event.urls,
                                        event.url
                                    )
                                )
                            }
                        }
                    }
                disposables.add(subscription)
            } else {
                recyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * The item is inflated without attaching it to the parent. The holder gets the adapter's
     * context for strings, menus and link views, while Glide uses the view's own context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementsViewHolder {
        val binding = RgAnnouncementItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AnnouncementsViewHolder(binding, context)
    }

    /**
     * Clears both subscription sets: the holder's click subscriptions and the photo subscription
     * kept in the strip's tag.
     */
    override fun onViewRecycled(holder: AnnouncementsViewHolder) {
        holder.onRecycled()
        (holder.binding.photoRecyclerView.tag as? CompositeDisposable)?.clear()
    }
}
