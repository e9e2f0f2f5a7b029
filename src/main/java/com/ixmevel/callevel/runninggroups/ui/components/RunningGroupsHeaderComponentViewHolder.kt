/*
 * Renders the header of a running-group list: group name, description, banner and logo images,
 * member cell, privacy and joined indicators, and four section buttons. bind fills all of this
 * from a content view state, and every tap becomes a RunningGroupsGroupViewEvent pushed into the
 * shared eventSubject. Alongside that, view-model events observed from construction refresh the
 * member cell and the posts badge without a full rebind. Subscriptions go into the caller's
 * autoDisposable. bind ends by requesting an unviewed-announcement check, and the posts badge
 * changes only when an AnnouncementsCountRetrieved event arrives.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupsGroupDetailsLayoutBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsContentViewState
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewModel.RGSectionButtonTypes
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewModelEvent
import com.ixmevel.callevel.ui.SectionButton
import com.ixmevel.callevel.ui.cell.MembersCellData
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.CTAType
import com.ixmevel.callevel.ui.header.HeaderData
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RunningGroupsHeaderComponentViewHolder(
    private val binding: RunningGroupsGroupDetailsLayoutBinding,
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>,
    private val autoDisposable: AutoDisposable,
    viewModelEvents: Observable<RunningGroupsGroupViewModelEvent>
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context
    private var eventsCount = 0
    /**
     * Last unviewed announcement count received. It starts at 0, so a bind before any count
     * arrives shows a zero posts badge.
     */
    private var postsCount = 0

    init {
        // Subscribed once per holder, not per bind. Results are moved to the main thread because
        // both handlers touch views.
        autoDisposable.add(
            viewModelEvents.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it) {
                            is RunningGroupsGroupViewModelEvent.UpdateMembers -> {
                                updateMembers(it.info.numMembers, it.info.recentMembersImgUrls)
                            }
                            is RunningGroupsGroupViewModelEvent.AnnouncementsCountRetrieved -> {
                                // Stored before rebuilding the buttons, because
                                // updateSectionButtons reads this field when it builds the posts
                                // button.
                                postsCount = it.unviewed
                                updateSectionButtons()
                            }
                            // The other events are for the group screen itself.
                            else -> Unit
                        }
                    },
                    {
                        // Errors are only logged. Once onError runs, RxJava ends this
                        // subscription, so later view-model events are not received by this
                        // holder.
                        LogUtil.e(TAG, "Error in view model event subscription", it)
                    }
                )
        )
    }

    private fun openAboutPage() {
        eventSubject.onNext(RunningGroupsGroupViewEvent.SectionButtonClicked(RGSectionButtonTypes.ABOUT))
    }

    private fun openAnnouncementsPage() {
        eventSubject.onNext(RunningGroupsGroupViewEvent.SectionButtonClicked(RGSectionButtonTypes.POSTS))
    }

    private fun openEventsPage() {
        eventSubject.onNext(RunningGroupsGroupViewEvent.SectionButtonClicked(RGSectionButtonTypes.EVENTS))
    }

    private fun shareGroup() {
        eventSubject.onNext(RunningGroupsGroupViewEvent.SectionButtonClicked(RGSectionButtonTypes.INVITE))
    }

    /**
     * Uses one drawable as the placeholder while loading, the image on a load error, and the image
     * when the model is null.
     */
    private fun loadImage(url: String, imageView: ImageView, fallbackImage: Int) {
        Glide.with(context)
            .load(url)
            .placeholder(fallbackImage)
            .error(fallbackImage)
            .fallback(fallbackImage)
            .into(imageView)
    }

    private fun updateMembers(numMembers: Int, recentMembersImgUrls: List<String>) {
        // numMembers is passed twice: first to choose the plural form for the locale, then as the
        // format argument. For example, 1 selects the singular form and 5 the plural one.
        val subtitle = context.resources.getQuantityString(
            R.plurals.running_groups_members_number_text,
            numMembers, numMembers
        )
        val mmCellData = MembersCellData(
            members = recentMembersImgUrls, subtitle = subtitle
        )
        binding.membersCell.setData(mmCellData)
    }

    /**
     * Rebuilds all four buttons in the order About, Events, Posts, Invite. The counters are read
     * at call time, so calling this after a count changes refreshes the badges.
     */
    private fun updateSectionButtons() {
        val aboutButton = SectionButton(
            title = context.getString(R.string.running_groups_about_button),
            iconId = R.drawable.ic_information,
            onClick = { openAboutPage() }
        )

        val eventsButton = SectionButton(
            title = context.getString(R.string.running_groups_events_button),
            iconId = R.drawable.ic_calendar_asics_color,
            badgeCount = eventsCount,
            onClick = { openEventsPage() }
        )

        val postsButton = SectionButton(
            title = context.getString(R.string.running_groups_posts_button),
            iconId = R.drawable.ic_posts,
            badgeCount = postsCount,
            onClick = { openAnnouncementsPage() }
        )

        val inviteButton = SectionButton(
            title = context.getString(R.string.running_groups_invite_button),
            iconId = R.drawable.ic_share,
            onClick = { shareGroup() }
        )

        val buttons = listOf(aboutButton, eventsButton, postsButton, inviteButton)

        binding.sectionButtons.setData(buttons)
    }

    /**
     * Applies a full content state to the header. It can run again on rebind, and each run
     * overwrites texts, visibilities and images.
     */
    fun bind(state: RunningGroupsContentViewState) {
        // Update header
        val headerData = HeaderData(
            title = state.name,
            cta = CTAType.Text(
                text = context.getString(R.string.rg_more_cta_text),
                onClick = { eventSubject.onNext(RunningGroupsGroupViewEvent.AboutCellClicked) }
            )
        )

        binding.sectionHeader.setData(headerData)

        val description = state.description
        // The text is set only in the visible branch, so an empty description hides the view and
        // leaves any earlier text unshown.
        binding.rgGroupDescription.visibility = if (description.isEmpty()) {
            View.GONE
        } else {
            binding.rgGroupDescription.text = description
            View.VISIBLE
        }

        // The listener is attached even when the view is hidden. A GONE view receives no taps, so
        // this matters only when a description exists.
        binding.rgGroupDescription.setOnClickListener {
            eventSubject.onNext(RunningGroupsGroupViewEvent.AboutCellClicked)
        }

        // Uses whatever postsCount was last received, which may come from an earlier
        // AnnouncementsCountRetrieved event.
        updateSectionButtons()

        // Null URLs are replaced so the non-null String parameter is satisfied. The fallback
        // drawables then cover a missing image.
        loadImage(
            url = state.headerImage ?: "",
            imageView = binding.rgGroupHeaderPhoto,
            fallbackImage = R.drawable.ic_rg_default_group_banner
        )

        loadImage(
            url = state.logoImage ?: "",
            imageView = binding.rgGroupIconPhoto,
            fallbackImage = R.drawable.ic_globe_grey
        )

        updateMembers(state.numGroupMembers, state.recentMembersImgUrls)
        binding.membersCell.setAccessibilityId("Members Cell")
        binding.privacyLabel.text = context.getString(state.privacy.activityUiStringId)

        // The divider, icon and label share one visibility, so the joined marker appears or
        // disappears as a unit.
        if (state.joined) {
            binding.privacyDividerLabel.visibility = View.VISIBLE
            binding.joinedImage.visibility = View.VISIBLE
            binding.joinedLabel.visibility = View.VISIBLE
        } else {
            binding.privacyDividerLabel.visibility = View.GONE
            binding.joinedImage.visibility = View.GONE
            binding.joinedLabel.visibility = View.GONE
        }

        // The click subscription is owned by autoDisposable and lasts until that container
        // disposes it.
        autoDisposable.add(
            binding.membersCell.clicks().subscribe(
                {
                    eventSubject.onNext(RunningGroupsGroupViewEvent.MembersCellClicked)
                },
                {
                    LogUtil.e(TAG, "Error in join click event subscription", it)
                }
            )
        )

        // Emitted after all views are set. The resulting count reaches this holder only through
        // the AnnouncementsCountRetrieved branch in init.
        eventSubject.onNext(RunningGroupsGroupViewEvent.CheckUnviewedAnnouncement)
    }

    companion object {
        /**
         * Log tag used by both error handlers.
         */
        private val TAG = RunningGroupsHeaderComponentViewHolder::class.java.simpleName
    }
}
