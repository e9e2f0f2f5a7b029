/*
 * Populates the running-group detail header row of a RecyclerView. It fills the header title with
 * a more link, the description, the cover and logo images, the members cell, the privacy and
 * joined labels, and a row of four section buttons. The view model's event stream is subscribed
 * once in init and can refresh the members cell or the posts badge at any time, while bind fills
 * everything from an RGContentViewState. Taps become RunningGroupActions.View events pushed onto
 * the shared eventSubject, and Rx subscriptions are handed to autoDisposable, which decides when
 * they are disposed.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgGroupDetailsLayoutBinding
import com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails.RunningGroupActions
import com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails.RunningGroupViewModel
import com.ixmevel.callevel.ui.SectionButton
import com.ixmevel.callevel.ui.cell.MembersCellData
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.CTAType
import com.ixmevel.callevel.ui.header.HeaderData
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RGHeaderComponentViewHolder(
    private val binding: RgGroupDetailsLayoutBinding,
    private val eventSubject: PublishSubject<RunningGroupActions.View>,
    private val autoDisposable: AutoDisposable,
    viewModelEvents: Observable<RunningGroupActions.ViewModel>
) : RecyclerView.ViewHolder(binding.root){

    private val context: Context = binding.root.context
    /**
     * Badge counts passed to the Events and Posts section buttons; updateSectionButtons reads both
     * whenever it rebuilds the row, and postsCount is replaced by the unviewed count from
     * AnnouncementsCountRetrieved.
     */
    private var eventsCount = 0
    private var postsCount = 0

    init {
        // Subscribed once per holder, not per bind, and observed on the main thread because the
        // handlers touch views; event types other than the two matched here are ignored.
        viewModelEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    is RunningGroupActions.ViewModel.UpdateMembers ->
                        updateMembers(event.info.numMembers, event.info.recentMembersImgUrls)
                    is RunningGroupActions.ViewModel.AnnouncementsCountRetrieved -> {
                        // The count is stored before rebuilding so that a later bind, which also
                        // calls updateSectionButtons, keeps showing it instead of losing the
                        // badge.
                        postsCount =  event.unviewed
                        updateSectionButtons()
                    }
                }
            }, {
                logE(this, "Error in view model event subscription", it)
            }).let { autoDisposable.add(it) }
    }

    /**
     * Can run many times for one holder as the list rebinds, so each visibility is set on both
     * branches of its condition to overwrite what a previous state left behind.
     */
    fun bind(state: RGContentViewState) {
        // Set Header Texts
        val header = HeaderData(
            headerStringId = state.name,
            CTA = CTAType.Text(
                ctaTextStringId = context.getString(R.string.rg_more_cta_text),
                onCtaSelected = {
                    eventSubject.onNext(RunningGroupActions.View.AboutCellClicked)
                },
            ),

        )
        binding.sectionHeader.setData(header)

        val description = state.description
        // An empty description hides the view; the text is assigned only when it will be shown, so
        // a hidden view may still hold an older description.
        binding.rgGroupDescription.visibility = if (description.isEmpty()) View.GONE else {
            binding.rgGroupDescription.text = description
            View.VISIBLE
        }
        // Tapping the description sends the same AboutCellClicked event as the header's more link.
        binding.rgGroupDescription.setOnClickListener {
            eventSubject.onNext(RunningGroupActions.View.AboutCellClicked)
        }
        // Built here with the current counters so the buttons exist before any count event
        // arrives.
        updateSectionButtons()

        // Set Group Cover image
        val coverImageUrl = state.headerImage ?: ""
        // A missing URL is turned into an empty string rather than passed as null to loadImage.
        loadImage(
            imgUrl = coverImageUrl,
            binding.rgGroupHeaderPhoto,
            R.drawable.ic_rg_default_group_banner
        )

        // Set Group Logo Image
        val logoImageUrl = state.logoImage ?: ""
        loadImage(
            imgUrl = logoImageUrl,
            binding.rgGroupIconPhoto,
            R.drawable.ic_globe_grey
        )

        // Initial member count and avatars come from the state; UpdateMembers events from the view
        // model can replace them later through the same helper.
        updateMembers(
            numberOfMembers = state.numGroupMembers,
            recentMembersImages = state.recentMembersImgUrls
        )
        binding.membersCell.setAccessibilityId("Members Cell")

        // Set Privacy label
        binding.privacyLabel.text = context.getString(state.privacy.activityUiStringId)

        // Set Joined label
        val joined = state.joined
        // The divider, joined icon and joined label always change visibility together, driven only
        // by state.joined.
        if (joined) {
            binding.privacyDividerLabel.visibility = View.VISIBLE
            binding.joinedImage.visibility = View.VISIBLE
            binding.joinedLabel.visibility = View.VISIBLE
        } else {
            binding.privacyDividerLabel.visibility = View.GONE
            binding.joinedImage.visibility = View.GONE
            binding.joinedLabel.visibility = View.GONE
        }

        // Member Cell Clicked
        binding.membersCell.clicks()
            .subscribe({
                // Each bind call adds another clicks subscription to autoDisposable, and each one
                // forwards MembersCellClicked until autoDisposable disposes it.
                eventSubject.onNext(RunningGroupActions.View.MembersCellClicked)
            }, {
                logE(this,"Error in join click event subscription", it)
            }).let { autoDisposable.add(it) }

        // Sent last, after the buttons are built, to ask for the unviewed announcement check; an
        // AnnouncementsCountRetrieved event arriving on viewModelEvents is handled by the init
        // subscription.
        eventSubject.onNext(RunningGroupActions.View.CheckUnviewedAnnouncement)
    }

    /**
     * The same drawable serves as placeholder while loading, as error image when the load fails
     * and as fallback for a null model.
     */
    private fun loadImage(imgUrl: String, imageView: ImageView, placeHolderImg: Int){
        Glide.with(context)
            .load(imgUrl)
            .placeholder(placeHolderImg)
            .error(placeHolderImg)
            .fallback(placeHolderImg)
            .into(imageView)
    }

    /**
     * Each section button callback emits SectionButtonClicked with its matching
     * RGSectionButtonTypes value; the Invite button maps to INVITE through shareGroup.
     */
    private fun openAboutPage() {
        eventSubject.onNext(RunningGroupActions.View.SectionButtonClicked(RunningGroupViewModel.RGSectionButtonTypes.ABOUT))
    }

    private fun openAnnouncementsPage() {
        eventSubject.onNext(RunningGroupActions.View.SectionButtonClicked(RunningGroupViewModel.RGSectionButtonTypes.POSTS))
    }

    private fun openEventsPage() {
        eventSubject.onNext(RunningGroupActions.View.SectionButtonClicked(RunningGroupViewModel.RGSectionButtonTypes.EVENTS))
    }

    private fun shareGroup() {
        eventSubject.onNext(RunningGroupActions.View.SectionButtonClicked(RunningGroupViewModel.RGSectionButtonTypes.INVITE))
    }

    private fun updateMembers(numberOfMembers: Int, recentMembersImages: List<String>) {
        // The count is both the plural selector and the format argument, so in English 1 picks the
        // resource's one form and 12 its other form, each with the number inserted.
        val membersText = context.resources.getQuantityString(R.plurals.running_groups_members_number_text, numberOfMembers, numberOfMembers)
        binding.membersCell.setData(MembersCellData(recentMembersImages, membersText))
    }
    /**
     * Builds the whole button list on every call, in the fixed order About, Events, Posts, Invite;
     * only Events and Posts carry invalidationCount values.
     */
    private fun updateSectionButtons() {
        val sections = listOf(
            SectionButton(
                context.getString(R.string.running_groups_about_button),
                iconRes = R.drawable.ic_information,
                callback = { openAboutPage() }),
            SectionButton(
                context.getString(R.string.running_groups_events_button),
                iconRes = R.drawable.ic_calendar_asics_color,
                invalidationCount = eventsCount,
                callback = { openEventsPage() }),
            SectionButton(
                context.getString(R.string.running_groups_posts_button),
                iconRes = R.drawable.ic_posts,
                invalidationCount = postsCount,
                callback = { openAnnouncementsPage() }),
            SectionButton(
                context.getString(R.string.running_groups_invite_button),
                iconRes = R.drawable.ic_share,
                callback = { shareGroup() })
        )
        // Replacing the data wholesale is how the posts badge refreshes after an
        // AnnouncementsCountRetrieved event.
        binding.sectionButtons.setData(sections)
    }

}
