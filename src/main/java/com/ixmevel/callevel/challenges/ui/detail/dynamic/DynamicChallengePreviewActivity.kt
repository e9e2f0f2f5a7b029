/*
 * Shows a preview of a dynamic challenge template and lets the user join it, while a ViewModel
 * loads the template and enrolls the user. The activity pushes view events into a BehaviorSubject
 * that is handed to the ViewModel's bindToViewEvents. Those events are the template or UUID from
 * the intent, view created, join and back. The ViewModel's events come back on the main thread,
 * where handle either renders the template or opens the joined challenge. The subscription lives
 * in a CompositeDisposable and is cleared in onDestroy.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.ChallengeFrequencyType
import com.ixmevel.callevel.challenges.data.model.DurationType
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.challenges.databinding.ActivityDynamicChallengeTemplateBinding
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.header.HeaderData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

class DynamicChallengePreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityDynamicChallengeTemplateBinding

    /**
     * A BehaviorSubject hands a new subscriber only its latest event, so onCreate binds the
     * ViewModel before emitting anything; otherwise earlier events would be lost.
     */
    private val behaviorSubject = BehaviorSubject.create<DynamicChallengeTemplateEvent.View>()
    private val compositeDisposable = CompositeDisposable()

    private lateinit var viewModel: DynamicChallengePreviewViewModel

    companion object {
        // Keys for extras
        private const val DYNAMIC_TEMPLATE_EXTRA = "rk_dynamic_challenge_template_key"
        private const val DYNAMIC_TEMPLATE_UUID_EXTRA = "rk_dynamic_challenge_template_uuid_key"

        /**
         * One of two entry points: this one carries the whole template as a Parcelable, which
         * onCreate checks first.
         */
        fun intentWrapper(template: DynamicChallengeTemplate): IntentWrapper {
            val extras = Bundle().apply { putParcelable(DYNAMIC_TEMPLATE_EXTRA, template) }
            return NavIntentWrapper(DynamicChallengePreviewActivity::class.java, extras)
        }

        /**
         * The UUID travels as a string and is used only when no template extra is present; an
         * intent with neither makes onCreate throw IllegalStateException.
         */
        fun intentWrapper(templateUuid: UUID): IntentWrapper {
            val extras = Bundle().apply { putString(DYNAMIC_TEMPLATE_UUID_EXTRA, templateUuid.toString()) }
            return NavIntentWrapper(DynamicChallengePreviewActivity::class.java, extras)
        }
    }

    /**
     * The function that the ViewModel will use to send events to the view
     */
    private fun handle(viewModelEvent: DynamicChallengeTemplateEvent.ViewModel) {
        // TemplateLoaded fills every section of the screen. OpenChallengeDetails hides the spinner
        // shown by the join button, opens the new challenge's screen and finishes this activity,
        // so back does not return to the preview.
        when (viewModelEvent) {
            is DynamicChallengeTemplateEvent.ViewModel.TemplateLoaded -> {
                setChallengeTitle(viewModelEvent.name)
                setDescription(viewModelEvent.description)
                setBanner(viewModelEvent.bannerUrl)
                setDetails(
                    viewModelEvent.duration,
                    viewModelEvent.durationType,
                    viewModelEvent.lowNumActivities,
                    viewModelEvent.highNumActivities,
                    viewModelEvent.numTriggers,
                    viewModelEvent.triggerFrequencyType,
                    viewModelEvent.qualifyingActivityResIds
                )
            }
            is DynamicChallengeTemplateEvent.ViewModel.OpenChallengeDetails -> {
                binding.joinProgressBar.visibility = View.GONE
                val intentWrapper = viewModelEvent.challenge.intentWrapperForChallenge()
                startActivity(intentWrapper.buildIntent(this))
                finish()
            }
        }
    }

    private fun setBanner(bannerBaseUrl: String?) {
        binding.bannerSection.apply {
            // A null or empty URL starts no load, leaving the banner views as the layout defines
            // them.
            bannerBaseUrl?.let {
                if (it.isNotEmpty()) {
                    Glide.with(this@DynamicChallengePreviewActivity)
                        .load(it)
                        .placeholder(R.drawable.challenge_image_background)
                        .listener(object : RequestListener<Drawable> {
                            // On failure the progress layout is hidden and the fallback image is
                            // shown; returning false lets Glide go on with its default failure
                            // handling.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.bannerSection.imageProgressLayout.visibility =  View.GONE
                                binding.bannerSection.walkingRunningMenIv.visibility =  View.VISIBLE
                                return false
                            }

                            // On success both the progress layout and the fallback image are
                            // hidden so only the loaded banner shows; false lets Glide set the
                            // drawable on the target.
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.bannerSection.imageProgressLayout.visibility =  View.GONE
                                binding.bannerSection.walkingRunningMenIv.visibility =  View.GONE
                                return false
                            }
                        })
                        .into(bannerImageView)
                }
            }
        }
    }

    private fun setChallengeTitle(challengeName: String) {
        title = challengeName
        binding.headerSection.challengeTitleSectionHeader.setData(HeaderData(challengeName))
    }

    private fun setDescription(description: String) {
        binding.challengeDescription.text = description
    }

    private fun setDetails(
        duration: Int,
        durationType: DurationType,
        lowNumTriggers: Int,
        highNumTriggers: Int,
        numTriggers: Int,
        triggerFrequencyType: ChallengeFrequencyType,
        qualifyingActivityResIds: List<Int>
    ) {
        // What cell
        val whatCell = binding.challengeTypeCell
        // Equal bounds pick the single-count string and differing bounds pick the spread string.
        // Both strings receive both numbers, so low 3 and high 3 use the first, while 2 and 4 use
        // the second.
        val triggerCount = when (lowNumTriggers == highNumTriggers) {
            true -> getString(R.string.challenge_det_sub_header_weekly_activity_count, lowNumTriggers, highNumTriggers)
            false -> getString(R.string.challenge_det_sub_header_weekly_activity_count_spread, lowNumTriggers, highNumTriggers)
        }
        whatCell.title = triggerCount

        // Number of triggers
        val triggerFrequency = when (triggerFrequencyType) {
            ChallengeFrequencyType.WEEKLY -> getString(R.string.challenge_det_sub_header_number_of_weeks, numTriggers)
            ChallengeFrequencyType.DAILY -> getString(R.string.challenge_det_sub_header_number_of_days, numTriggers)
            else -> null
        }
        // Only WEEKLY or DAILY yields text, which is appended to the count title after a " | "
        // separator; other frequency types leave the title as the count alone.
        triggerFrequency?.let {
            val titleText = whatCell.title + " | $triggerFrequency"
            whatCell.title = titleText
        }

        // Activity types
        whatCell.subtitle = qualifyingActivityResIds.joinToString(", ") { getString(it) }

        // When cell

        // Num days
        val whenCell = binding.calendar
        // Only DAYS is handled; any other DurationType throws while rendering TemplateLoaded.
        when(durationType) {
            DurationType.DAYS -> whenCell.title = getString(R.string.runs_for_x_days, duration)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun setupJoinButton() {
        // The spinner stays visible until the ViewModel answers with OpenChallengeDetails.
        binding.joinButton.setOnClickListener {
            binding.joinProgressBar.visibility = View.VISIBLE
            behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.JoinChallenge)
        }
    }

    override fun customOnBackPressed() {
        // BackClicked is emitted before the base back handling so the ViewModel sees it while the
        // activity is still alive.
        behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.BackClicked)
        super.customOnBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicChallengeTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Create ViewModel
        val templateProvider = ChallengesFactory.dynamicChallengeTemplateProvider(applicationContext)
        val enroller = ChallengesFactory.dynamicChallengeEnroller(applicationContext)
        val challengesProvider = ChallengesFactory.challengesProvider(applicationContext)
        val eventLogger = EventLoggerFactory.getEventLogger()
        val dataSyncScheduler = ChallengesFactory.challengesDataSyncScheduler(applicationContext)
        // analyticsTrackerDelegate comes from BaseActivity; the other dependencies are built from
        // the application context.
        viewModel = DynamicChallengePreviewViewModel(templateProvider, enroller, challengesProvider, eventLogger, analyticsTrackerDelegate, dataSyncScheduler)

        // handle touches views, hence observeOn the main thread. An error is logged and ends the
        // subscription, so later ViewModel events are not handled.
        compositeDisposable.add(
            viewModel.bindToViewEvents(behaviorSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handle(it) }, { logE(it) })
        )

        // The nullable cast lets a missing template fall through to the UUID branch.
        val dynamicTemplate = intent.getParcelableExtra(DYNAMIC_TEMPLATE_EXTRA) as DynamicChallengeTemplate?
        dynamicTemplate?.let {
            behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.OnCreateTemplate(dynamicTemplate))
        } ?: run {
            val uuid = intent.getStringExtra(DYNAMIC_TEMPLATE_UUID_EXTRA)
            uuid?.let { behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.OnCreateUuid(uuid)) } ?: error("Dynamic Template UUID cannot be null")
        }

        // The join spinner starts hidden and is shown only by a tap on the join button.
        binding.joinProgressBar.visibility = View.GONE
        setupJoinButton()

        // ViewCreated is emitted last, after the template or UUID event it depends on.
        behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.ViewCreated)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the subscription, so ViewModel events arriving after destruction never
        // reach handle or the binding.
        compositeDisposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up button reports BackClicked like the back button; every item, this one
            // included, still returns the base class's result.
            android.R.id.home -> { behaviorSubject.onNext(DynamicChallengeTemplateEvent.View.BackClicked) }
            else -> { }
        }

        return super.onOptionsItemSelected(item)
    }
}
