/*
 * Shows a full-screen modal that invites the user to join a challenge and reports the outcome to
 * observers through getEvents. showDialog builds the fragment with newInstance, which copies the
 * Challenge's non-null fields into the arguments Bundle and logs a view event. onCreate unpacks
 * those arguments into fields, and onCreateDialog reads them to fill the layout and set analytics
 * attributes. Tapping the primary button starts an asynchronous enrollment and emits Accept; on
 * success the dialog shows fireworks and closes itself. The close button or a cancel emits Close,
 * and all Rx subscriptions live in one CompositeDisposable that onDestroyView clears.
 */
package com.ixmevel.callevel.challenges.ui.modal

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.databinding.FragmentChallengeStartScreenDialogBinding
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logI
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.ui.modals.BaseDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialog
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.modals.modal.challange.ChallengeStartScreenDialogFragmentEvent
import com.google.common.base.Optional
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ChallengeStartScreenDialogFragment : BaseDialogFragment(), View.OnClickListener, ModalDialog {
    /**
     * A PublishSubject only delivers events emitted after a subscriber attaches, so an observer
     * must subscribe before the user acts or it will miss Accept and Close.
     */
    override fun getEvents(): Observable<ModalEvent> = publishSubject
    private val publishSubject = PublishSubject.create<ModalEvent>()
    override fun getType(): ModalType = ModalType.CHALLENGE_START_SCREEN
    /**
     * Holds the enrollment and "interstitial shown" subscriptions; clear() in onDestroyView
     * disposes them so late results cannot reach a destroyed view, and it leaves the container
     * usable.
     */
    private val disposables = CompositeDisposable()

    override fun getViewEventName(): Optional<String> = Optional.of(PAGE_NAME)

    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.CHALLENGE)

    /**
     * Set in onCreateDialog and nulled in onDestroyView, so every UI access goes through ?. and
     * does nothing once the view is gone.
     */
    private var binding: FragmentChallengeStartScreenDialogBinding? = null

    /**
     * These Optionals stay absent when their argument key is missing; onCreateDialog applies only
     * present, non-empty values and otherwise keeps the layout's default text.
     */
    private var bannerUrl = Optional.absent<String>()
    private var titleText = Optional.absent<String>()
    private var descriptionText = Optional.absent<String>()
    private var acceptText = Optional.absent<String>()
    private var challengeId: String? = null
    private var challengeName: String? = null
    private var workoutId = Optional.absent<Long>()

    /**
     * Resolved lazily, so the provider is first fetched in onResume when the interstitial is
     * marked shown.
     */
    private val challengeInterstitialProvider by lazy { ChallengesModule.challengeInterstitialProvider() }

    companion object {

        /**
         * The same tag is used to show the dialog and to find it again in dismissDialog and
         * isDialogVisible.
         */
        val DIALOG_TAG = ChallengeStartScreenDialogFragment::class.java.simpleName

        private val eventLogger = EventLoggerFactory.getEventLogger()

        private const val ARG_BANNER_URL = "banner_url"
        private const val ARG_TITLE_TEXT = "title_text"
        private const val ARG_DESCRIPTION_TEXT = "description_text"
        private const val ARG_ACCEPT_TEXT = "accept_text"
        private const val ARG_CHALLENGE_ID = "challenge_id"
        private const val ARG_CHALLENGE_NAME = "challenge_name"
        private const val ARG_WORKOUT_ID = "workout_id"
        private const val ARG_CHALLENGE_NAME_LOCALIZED = "challenge_name_localized"

        /**
         * Serves as the view event name, as the enrollment source passed to fetchAndJoinChallenge,
         * and as the prefix of click function types, e.g.
         * "app.start.interstitial.challenge.join-click".
         */
        private const val PAGE_NAME = "app.start.interstitial.challenge"
        private const val BUTTON_PRESSED = "button-clicked"
        private const val BUTTON_CTA = "CTA"
        private const val BUTTON_CLOSE = "Close"
        private const val CHALLENGE_ID = "challenge-id"
        private const val CHALLENGE_NAME = "challenge-name"

        /**
         * Writes only non-null values, so the containsKey checks in extractArguments can tell
         * missing data apart from present data; the view event is logged here, when the fragment
         * is built.
         */
        private fun newInstance(challenge: Challenge): ChallengeStartScreenDialogFragment {
            val fragment = ChallengeStartScreenDialogFragment()
            val args = Bundle()
            args.putString(ARG_CHALLENGE_ID, challenge.challengeId)
            args.putString(ARG_CHALLENGE_NAME, challenge.name)
            if (challenge.phoneBannerViewUrl != null) {
                args.putString(ARG_BANNER_URL, challenge.phoneBannerViewUrl)
            }
            // localizedData and each of its fields are optional, and any null field simply leaves
            // its key out of the Bundle.
            challenge.localizedData?.let {
                it.name?.let { name -> args.putString(ARG_CHALLENGE_NAME_LOCALIZED, name) }
                it.ssTitle?.let { title -> args.putString(ARG_TITLE_TEXT, title) }
                it.ssDescription?.let { description -> args.putString(ARG_DESCRIPTION_TEXT, description) }
                it.ssJoinText?.let { join -> args.putString(ARG_ACCEPT_TEXT, join) }
            }
            challenge.trainingWorkout?.let {
                args.putLong(ARG_WORKOUT_ID, it.id)
            }
            logChallengeStartScreenInterstitialViewed(challenge.name)
            fragment.arguments = args
            return fragment
        }

        /**
         * Showing after the host's state has been saved would make the fragment transaction throw,
         * so the call is skipped and no view event is logged in that case.
         */
        fun showDialog(challenge: Challenge, fragmentManager: FragmentManager) {
            if (!fragmentManager.isStateSaved) {
                newInstance(challenge).show(fragmentManager, DIALOG_TAG)
            }
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag(
                DIALOG_TAG
            )
            if (fragment is ChallengeStartScreenDialogFragment) {
                fragment.dismiss()
            }
        }

        /**
         * Returns true only when a fragment of this type is under the tag, its Dialog has been
         * created, and that Dialog is currently showing.
         */
        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {
            val fragment = fragmentManager.findFragmentByTag(DIALOG_TAG)
            return if (fragment is ChallengeStartScreenDialogFragment) {
                fragment.dialog != null && fragment.dialog?.isShowing ?: false
            } else false
        }

        private fun logChallengeStartScreenInterstitialViewed(challengeName: String) {
            val nameAndProperties: EventNameAndProperties =
                ViewEventNameAndProperties.ChallengeStartScreenInterstitialViewed(challengeName)
            eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
        }

    }

    /**
     * Keeps the primary button disabled after a successful join so the user cannot trigger
     * enrollment again.
     */
    private fun changeDialogToChallengeAccepted() {
        val message = requireContext().getString(R.string.challenge_challengeAccepted_description)
        binding?.lblMessage?.text = message
        binding?.btnPrimary?.text = requireContext().getString(R.string.challenge_challengeAccepted)
        binding?.btnPrimary?.isEnabled = false
    }

    /**
     * Arguments are parsed here because onCreateDialog runs later in the lifecycle and reads these
     * fields; after recreation the Bundle is restored, so the fields are rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments?.let {
                extractArguments(it)
            }
        }
    }

    private fun extractArguments(bundle: Bundle) {
        if (bundle.containsKey(ARG_CHALLENGE_ID)) {
            challengeId = bundle.getString(ARG_CHALLENGE_ID)
        }
        if (bundle.containsKey(ARG_CHALLENGE_NAME)) {
            challengeName = bundle.getString(ARG_CHALLENGE_NAME)
        }
        if (bundle.containsKey(ARG_BANNER_URL)) {
            bannerUrl = Optional.fromNullable(bundle.getString(ARG_BANNER_URL))
        }
        if (bundle.containsKey(ARG_TITLE_TEXT)) {
            titleText = Optional.fromNullable(bundle.getString(ARG_TITLE_TEXT))
        }
        if (bundle.containsKey(ARG_DESCRIPTION_TEXT)) {
            descriptionText = Optional.fromNullable(bundle.getString(ARG_DESCRIPTION_TEXT))
        }

        // Fallback description: if ssDescription is missing or empty and a localized name "X"
        // exists, descriptionText becomes the featured_workout_join_the_challenge string formatted
        // with "X".
        if (!descriptionText.isPresent || descriptionText.get().isEmpty()) {
            if (bundle.containsKey(ARG_CHALLENGE_NAME_LOCALIZED)) {
                descriptionText = Optional.fromNullable(
                    String.format(
                        requireContext().getString(R.string.featured_workout_join_the_challenge),
                        bundle.getString(ARG_CHALLENGE_NAME_LOCALIZED)
                    )
                )
            }
        }

        if (bundle.containsKey(ARG_ACCEPT_TEXT)) {
            acceptText = Optional.fromNullable(bundle.getString(ARG_ACCEPT_TEXT))
        }
        // getLong returns a primitive, so workoutId is always present whenever the key exists.
        if (bundle.containsKey(ARG_WORKOUT_ID)) {
            workoutId = Optional.fromNullable(bundle.getLong(ARG_WORKOUT_ID))
        }
    }

    /**
     * The binding is inflated here, not in onCreateView; the window gets a transparent background
     * and full-screen size so the layout draws the whole screen itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        binding = FragmentChallengeStartScreenDialogBinding.inflate(layoutInflater)
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding!!.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        binding?.btnPrimary?.setOnClickListener(this)
        binding?.btnClose?.setOnClickListener(this)
        // Glide loads the banner into the header at high priority and shows the loading drawable
        // until it arrives; an empty URL skips loading entirely.
        if (bannerUrl.isPresent && bannerUrl.get().isNotEmpty()) {
            if (binding?.imageBackgroundHeader != null) {
                Glide
                    .with(requireActivity())
                    .load(bannerUrl.get())
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.image_loading)
                    .into(binding?.imageBackgroundHeader!!)
            }
        }
        if (titleText.isPresent && titleText.get().isNotEmpty()) {
            binding?.lblTitle?.text = titleText.get()
        }
        if (descriptionText.isPresent && descriptionText.get().isNotEmpty()) {
            binding?.lblMessage?.text = descriptionText.get()
        }
        if (acceptText.isPresent && acceptText.get().isNotEmpty()) {
            binding?.btnPrimary?.text = acceptText.get()
        }

        // Local copies let the nullable fields smart-cast to String for the attribute calls.
        val challengeId = challengeId
        if (challengeId != null) {
            // Add required analytics attributes
            putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, challengeId)
            putAnalyticsAttribute("challenge-id", challengeId)
            putAnalyticsAttribute("interstitial-id", challengeId)
        }

        val challengeName = challengeName
        if (challengeName != null) {
            // Add optional analytics attributes
            putAnalyticsAttribute("challenge-name", challengeName)
        }

        // Add default analytics attributes
        putAnalyticsAttribute(BUTTON_PRESSED, "none")
        // At this point the button-pressed attribute is "none"; logAnalytics later replaces it
        // with accept-button or close-button once the user acts.
        return dialog
    }

    /**
     * Fireworks are stopped before the binding is dropped, and clearing disposables cancels any
     * enrollment still running so its callbacks cannot run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.fireworkShow?.stop()
        binding = null
        disposables.clear()
    }

    /**
     * Runs on every resume, not only the first one, so the interstitial is marked shown again and
     * the default attributes are reapplied each time.
     */
    override fun onResume() {
        super.onResume()
        challengeId?.let {
            markChallengeInterstitialShown(it)
            putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, it)
        }
        setDefaultAttributesWithMap(getDefaultUnstructuredAnalytics())
    }

    /**
     * Handles cancellation, such as a back press, the same way as the close button: it logs an
     * ignore click and emits Close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        binding?.fireworkShow?.stop()
        ignoreChallenge()
        publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Close)
    }

    /**
     * Builds a fresh map on each call with challenge-id and challenge-name when they are known; it
     * is empty when both are null.
     */
    private fun getDefaultUnstructuredAnalytics(): Map<String, String> {
        val defaultUnstructuredAnalytics: MutableMap<String, String> = HashMap()
        if (challengeId != null) {
            defaultUnstructuredAnalytics[CHALLENGE_ID] = challengeId!!
        }
        if (challengeName != null) {
            defaultUnstructuredAnalytics[CHALLENGE_NAME] = challengeName!!
        }
        return defaultUnstructuredAnalytics
    }

    private fun ignoreChallenge() {
        logAnalytics(false)
    }

    /**
     * Runs three independent steps: an asynchronous enrollment, a synchronous workout selection,
     * and an accept click log that fires immediately whatever the enrollment's outcome.
     */
    private fun joinChallenge() {
        challengeId?.let { challengeId ->
            disposables.add(ChallengesModule.challengeEnroller(requireContext())
                .fetchAndJoinChallenge(challengeId, PAGE_NAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // AlreadyEnrolled and JoinedAndSyncingToServer both count as success, which
                    // switches the UI to the accepted state and schedules the automatic dismiss.
                    when (it) {
                        is ChallengeEnroller.Result.AlreadyEnrolled,
                        is ChallengeEnroller.Result.JoinedAndSyncingToServer -> {
                            logI("Successfully joined challenge.")
                            changeDialogToChallengeAccepted()
                            showFireworksAndStartDismiss()
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }, {
                    // onClick disabled the primary button before the join started, so re-enabling
                    // it here lets the user retry after a failure.
                    logE("Error in fetchAndJoinChallenge() subscription")
                    binding?.btnPrimary?.isEnabled = true
                }))
        }

        // With a workout present: under outdoor tracking the id is stored as the promotion and
        // current workout and a featured-workout event is posted on the UI thread; otherwise the
        // switch-tracking-mode dialog is launched with that id.
        workoutId.takeIf { it.isPresent }?.run {
            val trackingSettings = PreferencesModule.currentTrackingSettings(requireContext())
            if (trackingSettings.isOutdoorTracking) {
                preferenceManager.promotionWorkoutId = get()
                trackingSettings.currentWorkoutId = get()
                requireActivity().runOnUiThread {
                    ChallengesModule.externalWorkProvider.eventBusPostFeaturedWorkoutEvent()
                }
            } else {
                ChallengesModule.launchIntentsProvider.launchSwitchTrackingModeDialogFragment(
                    requireActivity(), get()
                )
            }
        }

        logAnalytics(true)
    }

    /**
     * Buttons are matched by identity against the current binding, so once the binding is null
     * neither branch runs. Accept is emitted right after enrollment starts, before its result
     * arrives, and the dialog stays open until the success path dismisses it.
     */
    override fun onClick(viewClicked: View) {
        if (viewClicked === binding?.btnPrimary) {
            logChallengeStartScreenInterstitialButtonPressed(BUTTON_CTA)
            // Disabling the button first blocks a second tap from starting a duplicate enrollment.
            binding?.btnPrimary?.isEnabled = false
            joinChallenge()
            publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Accept)
        } else if (viewClicked === binding?.btnClose) {
            logChallengeStartScreenInterstitialButtonPressed(BUTTON_CLOSE)
            ignoreChallenge()
            publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Close)
            dialog?.dismiss()
        }
    }

    /**
     * Turns one flag into three labels: true gives function type
     * "app.start.interstitial.challenge.join-click", clicked thing "join-button" and intent
     * "join-challenge", while false gives close-click, close-button and close-interstitial.
     */
    private fun logAnalytics(didAccept: Boolean) {
        val buttonType = if (didAccept) "accept-button" else "close-button"
        putAnalyticsAttribute(BUTTON_PRESSED, buttonType)

        val functionType = if (didAccept) "join-click" else "close-click"
        val clickedThing = if (didAccept) "join-button" else "close-button"
        val clickIntent = if (didAccept) "join-challenge" else "close-interstitial"
        val pressedButtonsMap: MutableMap<EventProperty, String> = HashMap()

        // The loggable id is added only when a challenge id is known.
        challengeId?.let { pressedButtonsMap[EventProperty.LOGGABLE_ID] = it }

        pressedButtonsMap[EventProperty.CLICKED_THING] = clickedThing
        pressedButtonsMap[EventProperty.CLICK_INTENT] = clickIntent

        val combinedFunctionType = String.format("%s.%s", PAGE_NAME, functionType)
        eventLogger.logClickEvent(
            combinedFunctionType,
            PAGE_NAME,
            loggableType,
            Optional.fromNullable(getDefaultUnstructuredAnalytics()),
            Optional.fromNullable(pressedButtonsMap)
        )
    }

    /**
     * No observeOn is needed because both callbacks only write log lines and never touch the UI.
     */
    private fun markChallengeInterstitialShown(challengeId: String) {
        disposables.add(challengeInterstitialProvider.markChallengeInterstitialShown(challengeId)
            .subscribeOn(Schedulers.io())
            .subscribe({ logD("Marked challenge interstitial shown") }, { logE("Error marking interstitial shown", it) })
        )
    }

    /**
     * Handler() binds to the calling thread's Looper, which is the main thread here because the
     * success callback observes on it. After 4000 ms it emits Close and dismisses the dialog if
     * one still exists.
     */
    private fun showFireworksAndStartDismiss() {
        binding?.fireworkShow?.visibility = View.VISIBLE
        binding?.fireworkShow?.start(200)

        Handler().postDelayed({
            publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Close)
            dialog?.dismiss()
        }, 4000)
    }

    /**
     * challengeName may be null when the argument was missing, and it is passed along as is.
     */
    private fun logChallengeStartScreenInterstitialButtonPressed(buttonType: String) {
        val nameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengeStartScreenInterstitialButtonPressed(buttonType, challengeName)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

}
