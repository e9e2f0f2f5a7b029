/*
 * Shows a bottom sheet after a challenge is completed, with the completion details, an optional
 * link to the challenge, a custom call-to-action or third-party opt-in, a share button and a
 * fireworks overlay. newInstance flattens a Challenge into a parcelable data class stored in the
 * fragment arguments. A lazy property reads that data back, and onCreateView maps it into
 * ChallengeCompletionViewData and wires each button to its handler. A hidden share composable is
 * drawn behind the sheet and recorded into a Picture; shareClicked turns that Picture into an
 * image Uri, caches it and opens the system chooser, falling back to a text-only share. Rx
 * subscriptions from sharing and opt-in are collected in one CompositeDisposable that is cleared
 * when the view is destroyed, and each user action logs an analytics event first.
 */
package com.ixmevel.callevel.challenges.completetrip

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Picture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.zIndex
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.extensions.openChallengeDetailsScreenIntentWrapper
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.fireworks.FireworkShow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Date
import com.ixmevel.callevel.achievements.R as AchievementsR

class ChallengeCompletionBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Holds the share-generation and opt-in subscriptions. It is cleared rather than disposed in
     * onDestroyView, so it stays usable if the view is created again.
     */
    private val disposable = CompositeDisposable()
    private val eventLogger = EventLoggerFactory.getEventLogger()
    /**
     * Read on first access, which happens in onCreateView through logViewEvent. The !! throws if
     * the arguments lack this key, so the fragment must be built through newInstance.
     */
    private val challengeCompletionData: ChallengeCompletionBottomSheetFragmentData by lazy {
        // From API 33 the class-typed getParcelable overload is used; older releases only have the
        // generic one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(
                KEY_BUNDLE_CHALLENGE_COMPLETION_BOTTOM_SHEET_DATA,
                ChallengeCompletionBottomSheetFragmentData::class.java
            )!!
        } else {
            requireArguments().getParcelable<ChallengeCompletionBottomSheetFragmentData>(
                KEY_BUNDLE_CHALLENGE_COMPLETION_BOTTOM_SHEET_DATA
            )!!
        }
    }
    /**
     * Caches the generated share image so repeated taps reuse it without regenerating. It is reset
     * to null on failure so the next tap tries again.
     */
    private var shareUri: Uri? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded instead of at its peek height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs each time the view is created, so a recreated view logs another view event.
        logViewEvent()
        val sheetView = ComposeView(requireContext())
        sheetView.setContent {
            // remember keeps one Picture across recompositions, so the recording made while
            // drawing and the one captured by shareAction are the same object.
            val picture = remember { Picture() }
            val challengeCompletionViewData = ChallengeCompletionViewData(
                backgroundImagePortrait = challengeCompletionData.phoneBannerViewUrl,
                backgroundImageLandscape = challengeCompletionData.phoneListViewUrl,
                completedDate = challengeCompletionData.completionDate,
                title = challengeCompletionData.localizedName ?: challengeCompletionData.name,
                subtitle = challengeCompletionData.postActivityCompletionSubtitle,
                viewChallengeText = if (challengeCompletionData.shouldShowChallengeLink && challengeCompletionData.thirdPartyOptInData == null) {
                    getString(AchievementsR.string.view_challenge)
                } else {
                    null
                },
                viewChallengeAction = {
                    openChallengeDetailsScreen()
                    dismiss()
                },
                ctaText = challengeCompletionData.postActivityCompletionCtaText,
                ctaAction = {
                    logCustomCta(challengeCompletionData.postActivityCompletionCtaUrl)
                    challengeCompletionData.thirdPartyOptInData?.let {
                        val challengeId = challengeCompletionData.id
                        optIntoThirdParty(challengeId)
                    } ?: run {
                        challengeCompletionData.postActivityCompletionCtaUrl?.let { ctaUrl ->
                            val ssoUrlProvider = SsoFactory.getSsoAuthUrlProvider(requireContext())
                            val ssoAuthUrl = ssoUrlProvider.getSsoAuthUrlRx(ctaUrl)
                            UIModule.inAppBrowser(requireActivity() as BaseActivity).launch(ssoAuthUrl)
                        }
                        dismiss()
                    }
                },
                shareText = getString(AchievementsR.string.global_share),
                shareAction = { shareClicked(picture) },
                thirdPartyOptInData = challengeCompletionData.thirdPartyOptInData
            )
            // The sheet sits at zIndex 2 above the share composable at zIndex 1. The share layout
            // is measured and drawn, and so recorded, but stays hidden behind the sheet.
            Box(modifier = Modifier.background(Color.Transparent)) {
                ChallengeCompletionBottomSheet(challengeCompletionViewData, Modifier.zIndex(2f),
                    closeAction = {
                        dismiss()
                    })
                Box(
                    modifier = Modifier.matchParentSize().zIndex(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .drawWithContent {
                                // Float sizes are truncated for the recording bounds, e.g. 359.7
                                // px becomes 359.
                                val width = size.width.toInt()
                                val height = size.height.toInt()
                                // At zero width or height nothing is recorded and the content is
                                // drawn directly, so the Picture keeps whatever it last held, or
                                // nothing.
                                if (width > 0 && height > 0) {
                                    // Record the content into the picture, then draw the picture on screen
                                    val pictureCanvas = Canvas(picture.beginRecording(width, height))
                                    // Redirects drawContent into the picture canvas. The picture
                                    // is then replayed on screen, so the visible output matches an
                                    // ordinary draw.
                                    draw(Density(density), layoutDirection, pictureCanvas, size) {
                                        this@drawWithContent.drawContent()
                                    }
                                    picture.endRecording()
                                    drawContext.canvas.nativeCanvas.drawPicture(picture)
                                } else {
                                    drawContent()
                                }
                            },
                        contentAlignment = Alignment.TopStart,
                        content = {
                            ChallengeCompletionShare(
                                challengeName = challengeCompletionData.name,
                                bannerUrl = challengeCompletionData.phoneListViewUrl,
                                shareText = challengeCompletionData.postActivityCompletionShareImageText ?: getString(AchievementsR.string.share_challenge_default_image_caption)
                            )
                        }
                    )
                }
            }

        }
        return sheetView
    }

    /**
     * Called for back presses and outside taps; dismiss() calls from the buttons do not pass
     * through here, so they do not log the dismiss event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        logDismiss()
    }

    private fun shareClicked(picture: Picture) {
        logShareEvent()

        // A non-blank custom caption wins. A null or all-space caption yields the default caption,
        // a newline, a space and the share URL.
        val caption = challengeCompletionData.postActivityCompletionCaptionText
            ?.takeIf { it.isNotBlank() } ?: buildString {
            append(getString(AchievementsR.string.share_challenge_default_social_caption))
            append("\n ${challengeCompletionData.shareUrl}")
        }

        // A cached Uri opens the chooser at once. Otherwise the image is generated on the io
        // scheduler and handled on the main thread. On failure the error is logged and a text-only
        // share is shown.
        fun share() {
            shareUri?.also {
                displayNativeShareSheet(it, caption)
            } ?: ChallengesModule.externalWorkProvider
                .generateChallengeCompletionPhotoFromBitmap(requireContext(), picture)
                .doOnSuccess {
                    shareUri = it
                }
                .doOnError {
                    shareUri = null
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { displayNativeShareSheet(it, caption) },
                    {
                        logE(this@ChallengeCompletionBottomSheetFragment, it)
                        displayNativeShareSheetTextOnly(caption)
                    }
                ).also {
                    disposable.add(it)
                }
        }

        // Without a view, fall back to calling share immediately
        view?.post(::share) ?: share()
    }

    /**
     * Logs the button press before starting the details activity built from the challenge id.
     */
    private fun openChallengeDetailsScreen() {
        logViewChallenge()
        openChallengeDetailsScreenIntentWrapper(challengeCompletionData.id)
            .let { startActivity(it.buildIntent(requireContext())) }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.ChallengeCompletionBottomSheetViewed(
            challengeName = challengeCompletionData.name
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * All four button loggers send the same event and differ only in ctaType. Only the custom CTA
     * carries a URL.
     */
    private fun logCustomCta(url: String?) {
        ActionEventNameAndProperties.ChallengeCompletionBottomSheetButtonPressed(
            challengeName = challengeCompletionData.name,
            ctaType = AnalyticsCta.CUSTOM_CTA.buttonType,
            url = url
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logShareEvent() {
        ActionEventNameAndProperties.ChallengeCompletionBottomSheetButtonPressed(
            challengeName = challengeCompletionData.name,
            ctaType = AnalyticsCta.SHARE.buttonType,
            url = null
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logViewChallenge() {
        ActionEventNameAndProperties.ChallengeCompletionBottomSheetButtonPressed(
            challengeName = challengeCompletionData.name,
            ctaType = AnalyticsCta.VIEW_CHALLENGE.buttonType,
            url = null
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logDismiss() {
        ActionEventNameAndProperties.ChallengeCompletionBottomSheetButtonPressed(
            challengeName = challengeCompletionData.name,
            ctaType = AnalyticsCta.DISMISS.buttonType,
            url = null
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * The enroller is given the challenge id and a fixed source label. Results come back on the
     * main thread, and failures are only logged, so the user sees no error.
     */
    private fun optIntoThirdParty(challengeId: String) {
        ChallengesFactory.challengeEnroller(requireContext()).optIntoThirdParty(
            challengeId,
            "Challenge Completion Bottom Sheet"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logD(this, "Opt-in event created and pushed to server") },
                { logE(this, it) }
            )
            .let { disposable.add(it) }
    }

    /**
     * The read-permission flag lets the chosen app open the content Uri. Assigning flags replaces
     * any flags already set on the intent, and a null caption sends the image alone.
     */
    private fun displayNativeShareSheet(fileUri: Uri, text: String?) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            if (text != null) {
                putExtra(Intent.EXTRA_TEXT, text)
            }
            putExtra(Intent.EXTRA_STREAM, fileUri)
            type = "image/*"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(intent, getString(R.string.workouts_historicalTripShareTitle)))
    }

    /**
     * Text-only fallback used when the share image could not be produced.
     */
    private fun displayNativeShareSheetTextOnly(text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, getString(R.string.workouts_historicalTripShareTitle)))
    }

    /**
     * Clearing cancels a pending image generation, so its callbacks cannot start the chooser after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
    }

    /**
     * view.parent is the sheet container and is made transparent. The cast throws if the view has
     * no parent. Its grandparent, the view's great-grandparent, receives a full-size fireworks
     * view only when it is a FrameLayout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).apply {
            setBackgroundColor(requireContext().getColor(AchievementsR.color.transparent))
            (parent.parent as? FrameLayout)?.also {
                FireworkShow(requireActivity()).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }.also { confettiView ->
                    it.addView(confettiView)

                    // A new fireworks view is added each time onViewCreated runs.
                    confettiView.startAnimationOnce()
                }
            }
        }
    }

    /**
     * A flat copy of the Challenge fields the sheet needs. The completion date is already
     * formatted as display text, and only the name and share URL are guaranteed non-null.
     */
    @Parcelize
    private data class ChallengeCompletionBottomSheetFragmentData(
        val completionDate: String,
        val id: String,
        val name: String,
        val localizedName: String?,
        val postActivityCompletionSubtitle: String?,
        val postActivityCompletionShareImageText: String?,
        val postActivityCompletionCaptionText: String?,
        val postActivityCompletionCtaText: String?,
        val postActivityCompletionCtaUrl: String?,
        val shareUrl: String,
        val phoneBannerViewUrl: String?,
        val phoneListViewUrl: String?,
        val shouldShowChallengeLink: Boolean,
        val thirdPartyOptInData: ChallengeCompletionOptInViewData?
    ): Parcelable

    /**
     * buttonType is the string sent as the ctaType analytics property.
     */
    private enum class AnalyticsCta(val buttonType: String) {
        SHARE("Share"),
        DISMISS("Dismiss"),
        CUSTOM_CTA("Custom CTA"),
        VIEW_CHALLENGE("View Challenge")
    }

    companion object {
        private const val KEY_BUNDLE_CHALLENGE_COMPLETION_BOTTOM_SHEET_DATA = "KEY_BUNDLE_CHALLENGE_COMPLETION_BOTTOM_SHEET_DATA"
        const val TAG = "ChallengeCompletionBottomSheetFragment"

        /**
         * A missing completion date is replaced by the current time. Opt-in view data is built
         * only when the challenge has a third party, which also hides the challenge link and
         * routes the CTA to opt-in.
         */
        @JvmStatic
        fun newInstance(
            challenge: Challenge,
            showChallengeLink: Boolean
        ): ChallengeCompletionBottomSheetFragment {
            return ChallengeCompletionBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        KEY_BUNDLE_CHALLENGE_COMPLETION_BOTTOM_SHEET_DATA,
                        ChallengeCompletionBottomSheetFragmentData(
                            completionDate = SimpleDateFormat("MMM dd, yyyy").format(challenge.getCompletedDate() ?: Date()),
                            id = challenge.challengeId,
                            name = challenge.name,
                            localizedName = challenge.localizedData?.name,
                            postActivityCompletionSubtitle = challenge.localizedData?.postActivityCompletionSubtitle,
                            postActivityCompletionShareImageText = challenge.localizedData?.postActivityCompletionShareImageText,
                            postActivityCompletionCaptionText = challenge.localizedData?.postActivityCompletionCaptionText,
                            postActivityCompletionCtaText = challenge.localizedData?.postActivityCompletionCTAText,
                            postActivityCompletionCtaUrl = challenge.postActivityCompletionCTAUrl,
                            shareUrl = challenge.shareUrl,
                            phoneBannerViewUrl = challenge.phoneBannerViewUrl,
                            phoneListViewUrl = challenge.phoneListViewUrl,
                            shouldShowChallengeLink = showChallengeLink,
                            thirdPartyOptInData = if (challenge.thirdParty != null) ChallengeCompletionOptInViewData(
                                optInCompleted = challenge.optedInThirdParty,
                                optInCheckboxText = challenge.localizedData?.thirdPartyOptInCheckbox,
                                optInCompletedText = challenge.localizedData?.thirdPartyOptInCompleted
                            ) else null
                        )
                    )
                }
            }
        }
    }
}
