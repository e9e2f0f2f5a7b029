/*
 * Shows an insights section in one of three states, chosen by events from
 * InsightsFragmentViewModel: a distance card, an empty-state card, or a blurred teaser with an
 * upgrade button. Taps are pushed into viewEventRelay as InsightsEvent.View values, and the view
 * model answers with InsightsEvent.ViewModel events that processViewModelEvent handles on the main
 * thread to switch views, show a dialog or open NativeInsightsActivity or a paywall. The
 * subscription starts in onCreate, before any view exists, so view-changing events check _binding
 * and are ignored while there is no view. Instances from newButtonInstance show a single "more
 * insights" button instead and never send the Created event.
 */
package com.ixmevel.callevel.me.insights

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.core.extensions.toStringWithNoDecimalPlaces
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.NativeInsightsActivity
import com.ixmevel.callevel.me.util.LongRunningTaskReporter
import com.ixmevel.callevel.me.util.TaskReporter
import com.ixmevel.callevel.pro.databinding.FragmentInsightsBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.SmallButton
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.compose.button.SecondaryButton
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.empty.EmptyStateCardData
import com.ixmevel.callevel.ui.header.NavigationSectionEndIcon
import com.ixmevel.callevel.ui.header.NavigationSectionHeaderData
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class InsightsFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws with a
     * NullPointerException if used outside that window.
     */
    private var _binding: FragmentInsightsBinding? = null
    private val binding get() = _binding!!

    /**
     * A PublishRelay only delivers values to current subscribers, so anything accepted before the
     * view model's stream is subscribed is lost; onCreate therefore subscribes before accepting
     * Created.
     */
    private val viewEventRelay = PublishRelay.create<InsightsEvent.View>()
    private val taskReporter: TaskReporter by lazy { LongRunningTaskReporter() }

    /**
     * ViewModelProvider calls this factory only when no instance is already stored for this
     * fragment, so a recreated fragment gets the existing view model with the dependencies it was
     * first built with.
     */
    private val viewModel: InsightsFragmentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // requireContext throws if the fragment is detached; the lazy is first read from
                // subscribeToViewModel in onCreate, when the fragment is attached.
                val context = requireContext()
                @Suppress("UNCHECKED_CAST")
                return InsightsFragmentViewModel(
                    TripsModule.getTripsPersister(),
                    UserSettingsFactory.getInstance(context),
                    taskReporter
                ) as T
            }
        })[InsightsFragmentViewModel::class.java]
    }

    /**
     * Hides the distance card and teaser, then shows the empty-state card whose button both
     * requests navigation and logs the INSIGHTS button.
     */
    private fun displayEmptyStateView() = with(binding) {
        insightsContainerCard.visibility = View.GONE
        blurredInsights.visibility = View.GONE
        // The found views get fragment-specific ids. After the first rename the lookup by the old
        // id can return null, and the nullable type with ?. lets repeated calls skip the rename
        // instead of crashing.
        val navigationSectionHeaderCell = binding.root.findViewById<ConstraintLayout?>(
            R.id.navigation_section_header
        )
        navigationSectionHeaderCell?.id = com.ixmevel.callevel.pro.R.id.insights_header_cell
        insightsHeader.id = com.ixmevel.callevel.pro.R.id.insightsSectionHeader
        insightsHeader.data = NavigationSectionHeaderData(
            title = resources.getString(R.string.me_insights),
            showDivider = true,
        )
        val cta = binding.root.findViewById<SmallButton?>(com.ixmevel.callevel.pro.R.id.cta)
        cta?.id = com.ixmevel.callevel.pro.R.id.emptyStateInsightsCta

        emptyStateInsightsCard.visibility = View.VISIBLE
        emptyStateInsightsCard.data = EmptyStateCardData(
            title = resources.getString(R.string.me_insights_empty_state_card_title),
            caption = resources.getString(R.string.me_insights_empty_state_card_subtitle),
            cta = resources.getString(R.string.me_insights_empty_state_card_cta),
            ctaClickListener = {
                onInsightsClick()
                logCTA(MeEvents.MeCTA.INSIGHTS)
            }
        )
    }

    /**
     * isGoUser picks the branch. Go users get the tappable distance card; others get the blurred
     * teaser and a Compose upgrade button. The teaser is visible exactly when the user is not a Go
     * user.
     */
    private fun displayInsightsOrGoView(isGoUser: Boolean, distance: Double) = with(binding) {
        setupHeader()
        emptyStateInsightsCard.visibility = View.GONE
        blurredInsights.visibility = if (isGoUser) View.GONE else View.VISIBLE

        if (isGoUser) {
            insightsContainerCard.visibility = View.VISIBLE
            insightsContainerCard.setOnClickListener {
                onInsightsClick()
                logCTA(MeEvents.MeCTA.INSIGHTS)
            }

            // Only the unit label depends on the "units" setting. True shows the kilometers label
            // and false the miles label; the distance number itself is shown unchanged, with no
            // decimal places.
            insightsTitle.text = distance.toStringWithNoDecimalPlaces()
            distanceTextView.text = if (userSettings.getBoolean("units")) {
                resources.getString(R.string.global_kilometersUnAbbrev)
            } else {
                resources.getString(R.string.global_milesUnAbbrev)
            }
        } else {
            insightsContainerCard.visibility = View.GONE
            // The teaser and goButton taps only send InsightsPressed; unlike the Go card, they log
            // no CTA event.
            blurredInsights.setOnClickListener {
                onInsightsClick()
            }
            goButton.apply {
                // Disposes the composition when the view tree's lifecycle owner is destroyed, so
                // it lives as long as the fragment's view rather than ending on a detach.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // Each call replaces any content previously set on goButton, so repeated
                // DidFetchDistance events do not stack buttons.
                setContent {
                    RKTheme {
                        SecondaryButton(
                            onClick = {
                                onInsightsClick()
                            },
                        ) {
                            Row(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .background(DsColor.background),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                RKImage(
                                    modifier = Modifier.height(DsSize.DP_16),
                                    source = ImageSource.LocalFile(R.drawable.rkgobadge_fullcolor)
                                )
                                Spacer(modifier = Modifier.width(DsSize.DP_8))
                                Text(
                                    modifier = Modifier.wrapContentWidth(),
                                    text = getString(R.string.me_insights_go_deeper_with_go_cta_non_english),
                                    color = DsColor.ctaBackground,
                                    textAlign = TextAlign.Center,
                                    style = DsTypography.body.copy(fontWeight = FontWeight.Bold)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a MeTabButtonPressed event from the CTA's button type, with null as the second
     * argument, and sends its name and properties to the external event logger.
     */
    internal fun logCTA(cta: MeEvents.MeCTA) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(
            cta.buttonType,
            null
        )
        EventLoggerFactory.eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Only reports the tap. The view model's reply decides whether a dialog, the insights screen
     * or the paywall follows.
     */
    internal fun onInsightsClick() {
        viewEventRelay.accept(InsightsEvent.View.InsightsPressed)
    }

    /**
     * The two view-updating events are dropped when _binding is null. The dialog and navigation
     * branches do not need the binding, but they need an attached fragment, because requireContext
     * and startActivity throw otherwise.
     */
    private fun processViewModelEvent(event: InsightsEvent.ViewModel) {
        when (event) {
            InsightsEvent.ViewModel.ShowLoadingDialog -> showCompilingStatsDialog()
            is InsightsEvent.ViewModel.DisplayEmptyStateView -> if (_binding != null) displayEmptyStateView()
            is InsightsEvent.ViewModel.DidFetchDistance -> if (_binding != null) displayInsightsOrGoView(event.isGoUser, event.distance)
            InsightsEvent.ViewModel.Navigation.Insights -> goToInsightsActivity()
            InsightsEvent.ViewModel.Navigation.Paywall -> goToPaywall()
        }
    }

    private fun goToInsightsActivity() {
        // context is nullable here; if the fragment is not attached, startActivity throws rather
        // than this line.
        val intent = Intent(context, NativeInsightsActivity::class.java)
        startActivity(intent)
    }

    private fun goToPaywall() {
        // Builds the feature paywall intent with the ME_INSIGHTS purchase channel, the
        // "me_insights" feature id and the insights title, subtitle and image.
        val intent = PaywallLauncherFactory.newInstance().intentForFeaturePaywall(
            context = requireContext(),
            purchaseChannel = PurchaseChannel.ME_INSIGHTS,
            featureId = "me_insights",
            titleRes = com.ixmevel.callevel.ui.R.string.rkGoSignup_meInsights_title,
            subtitleRes = com.ixmevel.callevel.ui.R.string.rkGoSignup_meInsights_sub,
            featureDrawableRes = com.ixmevel.callevel.ui.R.drawable.go_me_insights
        )
        // Request code 1001 identifies this paywall's result when it comes back to the fragment.
        startActivityForResult(intent, PAYWALL_INSIGHTS_REQUEST_CODE)
    }


    /**
     * Unlike the empty-state header, this one has a navigate end icon, and its action logs
     * ALL_INSIGHTS instead of INSIGHTS.
     */
    private fun setupHeader() {
        val navigationSectionHeaderCell = binding.root.findViewById<ConstraintLayout?>(
            R.id.navigation_section_header
        )
        navigationSectionHeaderCell?.id = com.ixmevel.callevel.pro.R.id.insights_header_cell
        binding.insightsHeader.data = NavigationSectionHeaderData(
            title = resources.getString(R.string.me_insights),
            showDivider = true,
            endIcon = NavigationSectionEndIcon.NAVIGATE,
            action = {
                onInsightsClick()
                logCTA(MeEvents.MeCTA.ALL_INSIGHTS)
            }
        )
    }

    /**
     * A notice only: the OK button dismisses the dialog and sends no event back to the view model.
     */
    private fun showCompilingStatsDialog() {
        RKAlertDialogBuilder(requireContext())
            .setTitle(R.string.insights_syncingDialogTitle)
            .setMessage(R.string.insights_syncingDialogMessage)
            .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Button-layout mode hides the whole insights container and shows moreInsightsBtn. Its tap
     * sends InsightsPressed and logs MORE_INSIGHTS.
     */
    private fun showInsightsButton() = with(binding) {
        insightsContainer.isVisible = false
        moreInsightsBtn.isVisible = true

        moreInsightsBtn.apply {
            // The same lifecycle-bound disposal as goButton, so the composition ends with the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RKTheme {
                    SecondaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DsSize.DP_16),
                        onClick = {
                            onInsightsClick()
                            logCTA(MeEvents.MeCTA.MORE_INSIGHTS)
                        },
                    ) {
                        Row(
                            modifier = Modifier
                                .wrapContentWidth()
                                .background(DsColor.background),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RKImage(
                                modifier = Modifier.height(DsSize.DP_16),
                                source = ImageSource.LocalFile(R.drawable.rkgobadge_fullcolor)
                            )
                            Spacer(modifier = Modifier.width(DsSize.DP_8))
                            Text(
                                modifier = Modifier.wrapContentWidth(),
                                text = getString(R.string.more_insights_cta),
                                color = DsColor.ctaBackground,
                                textAlign = TextAlign.Center,
                                style = DsTypography.body.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each view model event is observed on the main thread because processViewModelEvent touches
     * views. Under Rx rules an error ends the stream, so after the logged error this fragment
     * receives no further events.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { e ->
                        LogUtil.e(
                            TAG,
                            "Error in view model event subscription", e
                        )
                    }
                )
        )
    }

    /**
     * subscribeToViewModel must run before Created is accepted, or the PublishRelay would drop it.
     * In button-layout mode Created is never sent, so the view model only hears about button taps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToViewModel()
        // newInstance sets no arguments, so arguments is null and the value defaults to false, the
        // card layout.
        val shouldUseButtonLayout = (arguments?.getBoolean(SHOULD_USE_BUTTON_LAYOUT) ?: false)
        if (!shouldUseButtonLayout) viewEventRelay.accept(InsightsEvent.View.Created)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentInsightsBinding.inflate(inflater, container, false)
        val shouldUseButtonLayout = (arguments?.getBoolean(SHOULD_USE_BUTTON_LAYOUT) ?: false)
        // Exactly one mode's widget is set up here. Button mode hides the insights container
        // inside showInsightsButton; card mode hides moreInsightsBtn and waits for view model
        // events to fill the card.
        if (shouldUseButtonLayout) showInsightsButton() else binding.moreInsightsBtn.isVisible =
            false
        return binding.root
    }

    /**
     * Clearing the binding releases the views and makes later view-updating events fall into the
     * _binding != null checks and be ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    companion object {
        /**
         * Passed to startActivityForResult so the paywall's result can be told apart from other
         * requests.
         */
        private const val PAYWALL_INSIGHTS_REQUEST_CODE = 1001

        /**
         * Argument key read in both onCreate and onCreateView; both must agree, or the view and
         * the Created event would follow different modes.
         */
        private const val SHOULD_USE_BUTTON_LAYOUT = "shouldUseButtonLayout"

        @JvmStatic
        fun newInstance(): InsightsFragment {
            return InsightsFragment()
        }

        /**
         * The only factory that sets SHOULD_USE_BUTTON_LAYOUT to true, which selects the
         * single-button layout.
         */
        fun newButtonInstance(): InsightsFragment {
            val fragment = InsightsFragment()
            val args = Bundle().apply {
                putBoolean(SHOULD_USE_BUTTON_LAYOUT, true)
            }
            fragment.arguments = args
            return fragment
        }

        private val TAG = InsightsFragment::class.java.simpleName
    }

}
