/*
 * Shows a read-only about page for a running group, built from a RunningGroupAboutInfo passed in
 * the launching Intent. onCreate stores that parcel in the companion's aboutInfoPage and inflates
 * the layout. It then gives the view model one stream that merges user clicks from eventSubject
 * with an OnResume event for each lifecycle resume. The view model's replies are handled on the
 * main thread: they either launch a map app for a geo URI or copy an email address to the
 * clipboard. onResume fills the toolbar, header photo and info cells, hiding each cell whose data
 * is absent, and it relies on onCreate having set aboutInfoPage first.
 */
package com.ixmevel.callevel.runningGroups.ui.group.about

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsNonCreatorAboutPageBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAboutInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.extensions.iconResourceId
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.HeaderData
import com.ixmevel.callevel.util.CopyStringToClipboard
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * Activity responsible for presenting information about the group
 */
class RunningGroupsGroupNonCreatorAboutActivity : BaseActivity() {

    companion object {
        /**
         * Shared static holder, assigned in onCreate from the intent extra and read by onResume
         * and the click listeners, so it must be set before any of those run.
         */
        lateinit var aboutInfoPage: RunningGroupAboutInfo
        /**
         * Log tag used only when the view model event subscription reports an error.
         */
        private val TAG = "javaClass"

        /**
         * Creates a new instance of this activity with the about info
         */
        fun newInstance(
            aboutInfo: RunningGroupAboutInfo,
            context: Context
        ): Intent {
            // The extra key must match the one onCreate reads, or onCreate fails on its non-null
            // assertion.
            return Intent(
                context,
                RunningGroupsGroupNonCreatorAboutActivity::class.java
            ).apply {
                putExtra("RunningGroupAboutInfo", aboutInfo)
            }
        }
    }

    /**
     * Assigned in onCreate before setContentView; onResume and the image-load callbacks assume it
     * is already initialized.
     */
    private lateinit var binding: ActivityRunningGroupsNonCreatorAboutPageBinding
    /**
     * Carries click events from the listeners set in onResume into the stream bound to the view
     * model; a PublishSubject does not replay, so only events emitted after bindToViewEvents reach
     * the view model.
     */
    private val eventSubject = PublishSubject.create<RunningGroupsGroupNonCreatorAboutPageViewEvent>()
    private val viewModel by viewModelBuilder {
        RunningGroupsGroupNonCreatorAboutViewModel(eventLogger = EventLoggerFactory.getEventLogger())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null assertion throws if the activity was started without the extra, so callers
        // are expected to launch it through newInstance.
        aboutInfoPage = intent.getParcelableExtra<RunningGroupAboutInfo>(
            "RunningGroupAboutInfo"
        )!!

        binding = ActivityRunningGroupsNonCreatorAboutPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The lifecycle branch turns each ON_RESUME into an OnResume event, so the view model sees
        // one per resume, not only the first.
        val multiInputEvents: Observable<RunningGroupsGroupNonCreatorAboutPageViewEvent> =
            eventSubject
                .mergeWith(
                    lifecycle()
                        .filter { it == Lifecycle.Event.ON_RESUME }
                        .map {
                            // Built from aboutInfoPage at emission time, so the group name and
                            // UUID string reflect the value stored in onCreate.
                            RunningGroupsGroupNonCreatorAboutPageViewEvent.OnResume(
                                aboutInfoPage.groupName,
                                aboutInfoPage.groupUuid.toString()
                            )
                        }
                )

        // Bound in onCreate so the subscription exists before onResume wires the click listeners
        // that push into eventSubject.
        viewModel.bindToViewEvents(multiInputEvents)

        // observeOn the main thread is needed because the handlers start activities and show
        // toasts; the error callback logs so that a stream error is not left unhandled.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { throwable: Throwable ->
                        LogUtil.e(TAG, "Error in view model event subscription", throwable)
                    }
                ))
    }

    /**
     * All views are refilled on every resume from aboutInfoPage rather than once in onCreate.
     */
    override fun onResume() {
        super.onResume()

        // toolbar[0] is the toolbar's first child view, reached through the androidx.core.view get
        // extension.
        binding.runningGroupAboutToolbar.toolbar[0].setAccessibilityId("Page Title: About")
        binding.runningGroupAboutToolbar.toolbar.apply {
            title =
                this@RunningGroupsGroupNonCreatorAboutActivity.resources.getString(R.string.running_groups_group_about_title)
            // The navigation icon simply closes this activity.
            setNavigationOnClickListener {
                finish()
            }
        }

        // loadImage hides the header photo when the URL is null or the load fails.
        loadImage(aboutInfoPage.infoBlockImage, binding.rgAboutHeaderPhoto)

        binding.rgAboutSectionHeader.setAccessibilityId("Section Header Title: About")
        binding.rgAboutSectionHeader.setData(
            HeaderData(
                title =
                (resources.getString(R.string.running_groups_group_about_title))
            )
        )
        binding.rgGroupDescription.setAccessibilityId("About Page Description Body Text")
        binding.rgGroupDescription.text = aboutInfoPage.descriptionBodyText

        // An empty location hides the whole cell, so no click listener is attached in that case.
        if (aboutInfoPage.location.isNotEmpty()) {
            binding.rgAboutCellLocation.setAccessibilityId("About Page: Location Cell")
            binding.rgAboutCellLocation.setTitle(
                aboutInfoPage.location
            )
            binding.rgAboutCellLocation.forceTitleSingle()
            autoDisposable.add(
                RxView.clicks(binding.rgAboutCellLocation)
                    .map(AnyToUnit)
                    .subscribe {
                        // The URI is built from navigationAppSearchAddress, not the location text
                        // shown in the cell.
                        eventSubject.onNext(
                            RunningGroupsGroupNonCreatorAboutPageViewEvent.LocationCellClicked(
                                getLocationAddressUri(aboutInfoPage.navigationAppSearchAddress)
                            )
                        )
                    }
            )
        } else {
            binding.rgAboutCellLocation.visibility = View.GONE
        }

        binding.rgAboutCellDifficultyLevel.setAccessibilityId("About Page: Difficulty Level Cell")
        // A null level and NONE are treated alike: both hide the difficulty cell.
        aboutInfoPage.difficultyLevel?.let {
            if (it == RunningGroupsDifficultyLevel.NONE) {
                binding.rgAboutCellDifficultyLevel.visibility = View.GONE
            } else {
                binding.rgAboutCellDifficultyLevel.setTitle(
                    getString(it.difficultyLevelUiStringId)
                )
            }
        } ?: run {
            binding.rgAboutCellDifficultyLevel.visibility = View.GONE
        }

        binding.rgAboutCellActivityType.setAccessibilityId("About Page: Activity Type Cell")
        binding.rgAboutCellActivityType.apply {
            // The activity type cell is always shown; its icon and verb come from activityType's
            // extension properties.
            setStartIcon(
                ContextCompat.getDrawable(
                    baseContext,
                    aboutInfoPage.activityType.iconResourceId
                )
            )
        }
        binding.rgAboutCellActivityType.setTitle(
            getString(aboutInfoPage.activityType.activeVerbResource)
        )

        binding.rgAboutCellContactEmail.setAccessibilityId("About Page: Contact Cell")
        // Null, empty or whitespace-only emails hide the cell; the non-null assertion in the
        // listener relies on this check.
        if (!aboutInfoPage.email.isNullOrBlank()) {
            binding.rgAboutCellContactEmail.setTitle(
                aboutInfoPage.email
            )
            binding.rgAboutCellContactEmail.setOnClickListener {
                eventSubject.onNext(
                    RunningGroupsGroupNonCreatorAboutPageViewEvent.ContactCellClicked(
                        aboutInfoPage.email!!
                    )
                )
            }
        } else {
            binding.rgAboutCellContactEmail.visibility = View.GONE
        }
    }

    /**
     * "geo:0,0?q=" asks the map app to search the query text instead of opening coordinates. For
     * example, "Central Park" gives "geo:0,0?q=Central%20Park".
     */
    private fun getLocationAddressUri(address: String): Uri {
        return Uri.parse("geo:0,0".plus("?q=" + Uri.encode(address)))
    }

    /**
     * Load the header image with glide library.
     */
    private fun loadImage(
        url: String?,
        target: ImageView
    ) {
        // A null URL skips Glide entirely and hides the photo.
        url?.let {
            Glide
                .with(this)
                .load(it)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on to set the drawable into the target as
                        // usual.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Hides the binding's header view rather than the target parameter;
                        // loadImage is only called with that same view, so they match.
                        binding.rgAboutHeaderPhoto.visibility = View.GONE
                        return false
                    }
                })
                .into(target)
        } ?: run {
            binding.rgAboutHeaderPhoto.visibility = View.GONE
        }
    }

    private fun openNavigationApp(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }
        // When no installed app handles the geo intent, nothing happens, rather than startActivity
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun processViewModelEvent(
        event: RunningGroupsGroupNonCreatorAboutPageViewModelEvent
    ) {
        // Exhaustive over the two view model events: a navigation prompt or a copy-email request.
        when (event) {
            is RunningGroupsGroupNonCreatorAboutPageViewModelEvent.PromptForNavigationApp -> {
                openNavigationApp(event.address)
            }
            is RunningGroupsGroupNonCreatorAboutPageViewModelEvent.CopyEmailAddressToClipboard -> {
                // Copies the email using baseContext, then shows the confirmation toast.
                CopyStringToClipboard(baseContext, event.email).showToast()
            }
        }
    }
}
