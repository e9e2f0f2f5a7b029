/*
 * Shows a welcome screen for joining a creator's running group and passes the user's actions to a
 * view model that decides what to show or where to go. The activity pushes view events into a
 * PublishSubject. The view model turns them into view-model events, which are observed on the main
 * thread and dispatched by processViewModelEvent to UI setup, loading, error or navigation. The
 * subscription must exist before the creation event is sent, because a PublishSubject drops items
 * emitted before anyone subscribes. The background image loads through Glide, and its listener
 * ends the loading state whether the image loads or fails.
 */
package com.ixmevel.callevel.creator.welcome

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityJoinCreatorGroupBinding
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * An activity to display when joining a creator's running group.
 */
class JoinCreatorGroupActivity : BaseActivity() {

    private var _binding: ActivityJoinCreatorGroupBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreate assigns it, so every UI method
     * must run after onCreate.
     */
    private val binding: ActivityJoinCreatorGroupBinding
        get() = _binding!!

    /**
     * Carries every user action to the view model. It replays nothing, so events emitted before
     * subscribeToViewModel runs are lost.
     */
    private val viewEventSubject: PublishSubject<JoinCreatorGroupEvent.View> =
        PublishSubject.create<JoinCreatorGroupEvent.View>()

    /**
     * Both callbacks call hideLoading. The primary button hidden by showLoadingState reappears
     * only after the background image succeeds or fails.
     */
    private val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            // On failure the error placeholder is shown behind the text, and the title and
            // subtitle switch to their Dark styles.
            binding.title.setTextAppearance(R.style.Creator_Group_Welcome_Title_Dark)
            binding.subtitle.setTextAppearance(R.style.Creator_Group_Welcome_Subtitle_Dark)
            // Returning false lets Glide go on to set the error drawable on the target itself.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            // Returning false lets Glide place the loaded drawable into imageBackground as usual.
            return false
        }
    }

    private fun goFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private val viewModel by lazy {
        // Built lazily on first use in subscribeToViewModel, so the provider receives the activity
        // only once onCreate is running.
        JoinCreatorGroupActivityViewModel(EventLoggerFactory.eventLogger, CreatorsModule.provider(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityJoinCreatorGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The secondary button stays hidden until a DisplayUI state asks for the no-thanks option.
        binding.secondaryBtn.visibility = View.GONE

        // Must come before sendViewCreatedEvent so the view model is listening when the creation
        // event is emitted.
        subscribeToViewModel()
        sendViewCreatedEvent()
        goFullScreen()
    }

    private fun hideLoading() {
        binding.loadingSpinner.visibility = View.GONE
        binding.primaryBtn.visibility = View.VISIBLE
    }

    private fun navigateToGroup(id: String) {
        val intent = RunningGroupsGroupActivity.newIntent(this, id)
        startActivity(intent)
        finish()
    }

    private fun navigateToStart() {
        val intent = Intent(this, CalleVelActivity::class.java)
        // CLEAR_TOP with NEW_TASK brings an existing CalleVelActivity forward and drops the
        // activities above it. The extra selects the start tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
        startActivity(intent)
        finish()
    }

    private fun processViewModelEvent(model: JoinCreatorGroupEvent.ViewModel) {
        // Maps each view-model event to one screen action. NavigateToGroup and DismissView both
        // finish this activity after starting the next one.
        when (model) {
            is JoinCreatorGroupEvent.ViewModel.DisplayUI -> setupUI(model.uiState)
            is JoinCreatorGroupEvent.ViewModel.NavigateToGroup -> navigateToGroup(model.id)
            JoinCreatorGroupEvent.ViewModel.Loading -> showLoadingState()
            JoinCreatorGroupEvent.ViewModel.Error -> showErrorState()
            JoinCreatorGroupEvent.ViewModel.DismissView -> navigateToStart()
        }
    }

    private fun sendViewCreatedEvent() {
        val internalName = intent.getStringExtra(INTERNAL_NAME)
        val originName = intent.getStringExtra(ORIGIN)
        // A missing origin extra defaults to ORGANIC. A present name that matches no constant
        // makes valueOf throw. For example, extras with internalName "abc" and no origin produce
        // CreatedWithCreatorName("abc", ORGANIC).
        val origin = JoinCreatorGroupOrigin.valueOf(originName ?: JoinCreatorGroupOrigin.ORGANIC.name)
        if (internalName != null) {
            viewEventSubject.onNext(
                JoinCreatorGroupEvent.View.CreatedWithCreatorName(internalName, origin)
            )
        } else {
            // Without a creator name no event reaches the view model, so the screen goes straight
            // to the error state.
            LogUtil.e(tag, "Internal name not passed in intent")
            showErrorState()
        }
    }

    private fun setupUI(state: CreatorGroupWelcomeUIState) {
        with(binding) {
            title.text = state.title
            subtitle.text = state.subtitle

            // Load image into the background using Glide
            Glide.with(this@JoinCreatorGroupActivity)
                .load(state.backgroundImage)
                .listener(glideListener)
                .fallback(R.drawable.ic_info_page_error_landscape)
                .error(R.drawable.ic_info_page_error_landscape)
                .into(imageBackground)

            // Each tap sends the creator name, origin and group id from the state that built the
            // screen. The view model decides whether this leads to NavigateToGroup.
            primaryBtn.clicks()
                .subscribe(
                    {
                        viewEventSubject.onNext(
                            JoinCreatorGroupEvent.View.PrimaryCtaTapped(
                                state.creatorInternalName,
                                state.origin,
                                state.groupId
                            )
                        )
                    },
                    { error ->
                        LogUtil.e(tag, "Error in primary button clicks", error)
                    }
                ).let { autoDisposable.add(it) }

            // The no-thanks button is shown and wired only when the state allows it. Otherwise it
            // is hidden again.
            if (state.showNoThanksCTA) {
                secondaryBtn.visibility = View.VISIBLE
                secondaryBtn
                    .clicks()
                    .subscribe(
                        {
                            viewEventSubject.onNext(
                                JoinCreatorGroupEvent.View.NoThanksCtaTapped(
                                    state.creatorInternalName,
                                    state.origin
                                )
                            )
                        },
                        { error ->
                            LogUtil.e(tag, "Error in secondary button clicks", error)
                        }
                    ).let { autoDisposable.add(it) }
            } else {
                secondaryBtn.visibility = View.GONE
            }

            // Swaps the error layout for the content, so a later DisplayUI replaces an earlier
            // error screen.
            joinCreatorContent.visibility = View.VISIBLE
            creatorErrorLayout.visibility = View.GONE
        }
    }

    private fun showErrorState() {
        with(binding) {
            // Hides the spinner as well, so the error view is the only thing left on screen.
            creatorErrorLayout.visibility = View.VISIBLE
            joinCreatorContent.visibility = View.GONE
            loadingSpinner.visibility = View.GONE

            errorViewCta
                .clicks()
                .subscribe(
                    {
                        // The error action leaves the same way as back navigation, returning to
                        // the start tab.
                        navigateToStart()
                    },
                    { error ->
                        LogUtil.e(tag, "Error in error cta clicks", error)
                    }
                ).let { autoDisposable.add(it) }
        }
    }

    private fun showLoadingState() {
        with(binding) {
            loadingSpinner.visibility = View.VISIBLE
            creatorErrorLayout.visibility = View.GONE
            joinCreatorContent.visibility = View.GONE
            // Both buttons stay hidden while loading. The primary button returns through the Glide
            // listener, and the secondary one through setupUI.
            primaryBtn.visibility = View.GONE
            secondaryBtn.visibility = View.GONE
        }
    }

    private fun subscribeToViewModel() {
        // The view model's output is moved to the main thread because every handler changes views
        // or starts activities.
        viewModel
            .bindToViewEvents(viewEventSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    processViewModelEvent(model)
                },
                { error ->
                    LogUtil.e(tag, "Error in view model event subscription", error)
                }
            )
            .let { autoDisposable.add(it) }
    }

    override fun customOnBackPressed() {
        // After the base handling, back always returns to the start screen instead of the previous
        // activity.
        super.customOnBackPressed()
        navigateToStart()
    }

    companion object {
        val tag = JoinCreatorGroupEvent::class.java.simpleName
        /**
         * Extra keys shared by callingIntent, deepLinkIntentWrapper and sendViewCreatedEvent, so
         * both launch paths are read the same way.
         */
        private const val INTERNAL_NAME = "internalName"
        private const val ORIGIN = "origin"
        /**
         * Returns the intent to start the [JoinCreatorGroupActivity].
         *
         * @param context a [Context] used to create the intent
         * @param internalName the internalName of the creator whose group the user is joining
         * @param origin the origin of the event that prompted the user to join the creator's group.
         *
         * @return an [Intent] that will start the [JoinCreatorGroupActivity]
         */
        fun callingIntent(context: Context, internalName: String, origin: JoinCreatorGroupOrigin): Intent {
            val intent = Intent(context, JoinCreatorGroupActivity::class.java)
            intent.putExtra(INTERNAL_NAME, internalName)
            // The origin is stored by enum name so that sendViewCreatedEvent can turn it back with
            // valueOf.
            intent.putExtra(ORIGIN, origin.name)
            return intent
        }

        fun deepLinkIntentWrapper(internalName: String): IntentWrapper {
            val bundle = Bundle()
            bundle.putString(INTERNAL_NAME, internalName)
            // This string is later passed to JoinCreatorGroupOrigin.valueOf, so it must match a
            // constant's name exactly.
            bundle.putString(ORIGIN, "DEEP_LINK")

            return NavIntentWrapper(JoinCreatorGroupActivity::class.java, bundle)
        }
    }
}
