/*
 * Shows a welcome screen for joining a creator's group and talks to a view model in both
 * directions. The activity reads a creator internal name and an origin from its intent and pushes
 * them into a PublishSubject as a view event. The view model turns that stream into events that
 * show loading, error or content, close the screen, or open a group. Button taps go into the same
 * subject, so it is the only path from the views to the view model. Glide's listener ends the
 * loading state once the background image load succeeds or fails.
 */
package com.ixmevel.callevel.training.creator.welcome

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
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.pro.databinding.ActivityJoinCreatorGroupBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class JoinCreatorGroupActivity : BaseActivity() {
    private var _binding: ActivityJoinCreatorGroupBinding? = null
    /**
     * This throws if read before onCreate inflates the layout, so every view access must come
     * after that point.
     */
    private val binding get() = _binding!!

    /**
     * A PublishSubject does not replay to late subscribers, so the view model must be subscribed
     * before any event is pushed.
     */
    private val viewEventSubject: PublishSubject<JoinCreatorGroupEvent.View> = PublishSubject.create()

    /**
     * Built on first access, which happens in subscribeToViewModel, after the activity has a
     * context.
     */
    private val viewModel: JoinCreatorGroupActivityViewModel by lazy {
        JoinCreatorGroupActivityViewModel(
            EventLoggerFactory.getEventLogger(),
            CreatorsModule.provider(context = this)
        )
    }

    /**
     * Both callbacks return false, so Glide still applies the loaded, fallback or error drawable
     * to the target. The listener only ends the loading state and adjusts the text styles.
     */
    private val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()

            with(binding) {
                // When the load fails, the title and subtitle switch to their dark text styles.
                title.setTextAppearance(R.style.Creator_Group_Welcome_Title_Dark)
                subtitle.setTextAppearance(R.style.Creator_Group_Welcome_Subtitle_Dark)
            }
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
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityJoinCreatorGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays hidden until a DisplayUI event decides whether the no-thanks button applies.
        binding.secondaryBtn.visibility = View.GONE

        // This must run before sendViewCreatedEvent. The subject does not replay, so a created
        // event pushed first would be lost and the screen would never load.
        subscribeToViewModel()
        sendViewCreatedEvent()
        goFullScreen()
    }

    private fun goFullScreen() {
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Lay content out behind the status bar
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun customOnBackPressed() {
        // After the base handling, back opens the start screen and finishes this activity.
        super.customOnBackPressed()
        navigateToStart()
    }

    private fun sendViewCreatedEvent() {
        val creatorInternalName: String? = intent.getStringExtra(INTERNAL_NAME)
        // A missing origin extra defaults to ORGANIC. A name that matches no
        // JoinCreatorGroupOrigin constant makes valueOf throw.
        val origin: JoinCreatorGroupOrigin = JoinCreatorGroupOrigin.valueOf(intent.getStringExtra(ORIGIN) ?: "ORGANIC")

        // Without a creator name nothing reaches the view model, so the error state stays, and its
        // button only leads back to the start screen.
        if (creatorInternalName == null) {
            LogUtil.e(TAG, "Internal name not passed in intent")
            showErrorState()
            return
        }

        viewEventSubject.onNext(JoinCreatorGroupEvent.View.CreatedWithCreatorName(creatorInternalName, origin))
    }

    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { e -> LogUtil.e(TAG, "Error in view model event subscription", e) }
                )
        )
    }

    private fun processViewModelEvent(event: JoinCreatorGroupEvent.ViewModel) {
        // This `when` is used as an expression with no else branch, so the compiler requires every
        // ViewModel event type to be handled here.
        return when (event) {
            is JoinCreatorGroupEvent.ViewModel.DisplayUI -> setupUI(event.uiState)
            JoinCreatorGroupEvent.ViewModel.Error -> showErrorState()
            JoinCreatorGroupEvent.ViewModel.Loading -> showLoadingState()
            JoinCreatorGroupEvent.ViewModel.DismissView -> navigateToStart()
            is JoinCreatorGroupEvent.ViewModel.NavigateToGroup -> navigateToGroup(event.id)
        }
    }

    private fun setupUI(uiState: CreatorGroupWelcomeUIState) {
        with(binding) {
            title.text = uiState.title
            subtitle.text = uiState.subtitle

            // The primary button stays hidden until this request finishes, because only
            // glideListener calls hideLoading.
            Glide.with(this@JoinCreatorGroupActivity)
                .load(uiState.backgroundImage)
                .listener(glideListener)
                .fallback(R.drawable.ic_info_page_error_landscape)
                .error(R.drawable.ic_info_page_error_landscape)
                .into(imageBackground)

            autoDisposable.add(primaryBtn.clicks().subscribe(
                { viewEventSubject.onNext(JoinCreatorGroupEvent.View.PrimaryCtaTapped(uiState.creatorInternalName, uiState.origin, uiState.groupId)) },
                { e -> LogUtil.e(TAG, "Error in primary button clicks", e) }
            ))

            if (uiState.showNoThanksCTA) {
                binding.secondaryBtn.visibility = View.VISIBLE

                autoDisposable.add(binding.secondaryBtn.clicks().subscribe(
                    { viewEventSubject.onNext(JoinCreatorGroupEvent.View.NoThanksCtaTapped(uiState.creatorInternalName, uiState.origin)) },
                    { e -> LogUtil.e(TAG, "Error in secondary button clicks", e) }
                ))
            } else {
                binding.secondaryBtn.visibility = View.GONE
            }

            binding.joinCreatorContent.visibility = View.VISIBLE
            binding.creatorErrorLayout.visibility = View.GONE
        }
    }

    /**
     * Both buttons are hidden here. The primary button comes back through hideLoading, and the
     * secondary one only through setupUI.
     */
    private fun showLoadingState() {
        with(binding) {
            loadingSpinner.visibility = View.VISIBLE
            creatorErrorLayout.visibility = View.GONE
            joinCreatorContent.visibility = View.GONE
            primaryBtn.visibility = View.GONE
            secondaryBtn.visibility = View.GONE
        }
    }

    private fun hideLoading() {
        // The secondary button is left as setupUI set it.
        binding.loadingSpinner.visibility = View.GONE
        binding.primaryBtn.visibility = View.VISIBLE
    }

    private fun showErrorState() {
        binding.creatorErrorLayout.visibility = View.VISIBLE
        binding.joinCreatorContent.visibility = View.GONE
        binding.loadingSpinner.visibility = View.GONE

        // Whatever caused the error, this button always returns to the start screen.
        binding.errorViewCta
            .clicks()
            .subscribe(
                { navigateToStart() },
                { e -> LogUtil.e(TAG, "Error in error cta clicks", e) }
            ).let { autoDisposable.add(it) }
    }

    companion object {
        private val TAG = JoinCreatorGroupEvent::class.java.simpleName
        private const val INTERNAL_NAME = "internalName"
        private const val ORIGIN = "origin"

        /**
         * The origin is stored by name so that sendViewCreatedEvent can restore it with valueOf.
         */
        fun callingIntent(context: Context, internalName: String, origin: JoinCreatorGroupOrigin): Intent {
            return Intent(context, JoinCreatorGroupActivity::class.java).apply {
                putExtra(INTERNAL_NAME, internalName)
                putExtra(ORIGIN, origin.name)
            }
        }

        fun deepLinkIntentWrapper(internalName: String): IntentWrapper {
            val extras = Bundle().apply {
                putString(INTERNAL_NAME, internalName)
                // DEEP_LINK must name a JoinCreatorGroupOrigin constant, or valueOf throws when
                // the screen starts.
                putString(ORIGIN, "DEEP_LINK")
            }
            return NavIntentWrapper(JoinCreatorGroupActivity::class.java, extras)
        }
    }

    private fun navigateToGroup(groupId: String) {
        startActivity(TrainingModule.launchIntentsProvider.navigateToRunningGroup(this, groupId))
        // Finishing removes this screen, so pressing back from the group does not return here.
        finish()
    }

    private fun navigateToStart() {
        val startIntent = TrainingModule.launchIntentsProvider.navigateToStartScreen(this)
        // CLEAR_TOP with NEW_TASK brings the start screen forward and clears activities above any
        // existing instance. This screen then finishes.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(startIntent)
        finish()
    }
}
