/*
 * Builds the graphic tab of the share screen for a trip. It picks one of two layouts from the
 * overlay mode, binds that layout's views into lateinit fields and sends save and share clicks to
 * the presenter. The data path is: bindViewModel stores the trip source, and display() reads the
 * trip to fill the distance label, the bottom stats and, for virtual races, the race logo. Layout
 * listeners report the preview and controls containers to the presenter, which may resize the
 * preview through setPreviewHeight and setPreviewWidth. display() does nothing useful before
 * bindViewModel, because every setup step returns early when viewModel is null.
 */
package com.ixmevel.callevel.trips.share.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.Guideline
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixmevel.callevel.component.ResizeTextView
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R as ProR
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.extensions.getActivityIsDistanceBased
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.share.ShareContract
import com.ixmevel.callevel.trips.share.ShareOverlayMode
import com.ixmevel.callevel.trips.share.delgate.FontSizeDelegate
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ResourcesCompatWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * The locale is used only to format the distance value and unit. The overlay mode fixes the layout
 * for the life of the instance.
 */
class GraphicView(
    private val context: Context,
    layoutInflater: LayoutInflater,
    private val resourcesCompatWrapper: ResourcesCompatWrapper,
    private val fontSizeDelegate: FontSizeDelegate,
    private val graphicOverlayMode: ShareOverlayMode,
    private val locale: Locale
) : ShareContract.GraphicView {
    /**
     * Inflated with a null parent, so the host that calls getRootView decides where it is
     * attached.
     */
    private val rootView: View
    /**
     * Stays null until bindPresenter runs. Clicks and layout callbacks before that are dropped by
     * the safe calls.
     */
    private var presenter: ShareContract.GraphicPresenter? = null
    /**
     * Holds the race logo subscription so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Which lateinit fields get set depends on the mode. The regular layout never sets raceLogo or
     * finishTitle, and the virtual race layout never sets graphicLabel or graphicUnit, so code for
     * one mode must not touch the other mode's fields.
     */
    private lateinit var topGuideLine: Guideline
    private lateinit var graphicLabel: TextView
    private lateinit var graphicUnit: ResizeTextView
    private lateinit var graphicPreviewContainer: View
    private lateinit var graphicControlsContainer: View
    private lateinit var tripStatsView: TripStatsView
    private lateinit var saveButton: Button
    private lateinit var shareButton: Button
    private lateinit var raceLogo: ImageView
    private lateinit var finishTitle: TextView

    private var viewModel: ShareContract.ViewModel? = null

    private data class DistanceAndUnit(val value: String, val unit: String)

    /**
     * Chooses a formatter by activity type, builds stats from the trip, and formats the distance's
     * value and units separately with the given locale.
     */
    private fun getDistanceAndUnit(trip: Trip): DistanceAndUnit {
        val stats = StatsFormatterFactory.getFormatter(trip.activityType, context)
            .getFormattedStats(TripStatsBuilder.build(trip))

        return DistanceAndUnit(
            value = stats.distance.formattedValue(locale),
            unit = stats.distance.formattedUnits(context, locale)
        )
    }

    init {
        // Inflation must come before the click listeners below, because the setup functions assign
        // saveButton and shareButton.
        rootView = if (graphicOverlayMode == ShareOverlayMode.VIRTUAL_RACE) {
            layoutInflater.inflate(ProR.layout.vr_share_graphic_view, null).also {
                setupVirtualRacesGraphicView(it)
            }
        } else {
            layoutInflater.inflate(ProR.layout.share_graphic_view, null).also {
                setupRegularGraphicView(it)
            }
        }

        shareButton.setOnClickListener {
            // The preview container is passed rather than rootView, so the save and share buttons
            // are not part of what the presenter gets.
            presenter?.onShareClicked(graphicPreviewContainer)
        }
        saveButton.setOnClickListener {
            presenter?.onSaveClicked(graphicPreviewContainer)
        }
    }

    @VisibleForTesting
    fun setLabelsOnGlobalLayout() {
        viewModel?.trip?.let { trip ->
            val isDistanceBased =
                trip.activityType?.let { getActivityIsDistanceBased(it) } ?: false
            if (!isDistanceBased) {
                graphicLabel.visibility = View.GONE
                graphicUnit.visibility = View.GONE
                return
            }

            val distanceAndUnit = getDistanceAndUnit(trip)

            // lineCount only has meaning after a layout pass, which is why this runs from the
            // global layout listener.
            if (graphicLabel.lineCount == 1) {
                topGuideLine.setGuidelinePercent(TOP_GUIDELINE_SINGLE_LINE_PERCENTAGE)
                graphicLabel.text =
                    String.format("%s %s", distanceAndUnit.value, distanceAndUnit.unit)
                graphicUnit.visibility = View.GONE
            } else {
                topGuideLine.setGuidelinePercent(TOP_GUIDELINE_DOUBLE_LINE_PERCENTAGE)
                graphicLabel.text = distanceAndUnit.value
                graphicUnit.visibility = View.VISIBLE
                graphicUnit.text = distanceAndUnit.unit
            }
        }
    }

    /**
     * Used only in DEFAULT mode, where graphicLabel exists. It sets the full distance text first
     * so the layout pass can measure its line count.
     */
    private fun setUpGraphicDistanceView() {
        viewModel?.trip?.let { trip ->

            val distanceAndUnit = getDistanceAndUnit(trip)

            // getFont may return null, in which case typefaceSpan is null.
            val bold = resourcesCompatWrapper.getFont(context, R.font.rk_font_bold)
            val typefaceSpan = bold?.let { TypefaceSpan(it) }

            val spannableString =
                SpannableString("${distanceAndUnit.value} ${distanceAndUnit.unit}")
            // The first range covers the value and the second covers the rest, starting at the
            // space. For example, with "5.2 km" the ranges are 0..3 and 3..6.
            spannableString.setSpan(
                typefaceSpan,
                0,
                distanceAndUnit.value.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                typefaceSpan,
                distanceAndUnit.value.length,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            graphicLabel.text = spannableString

            // Line count is only known after layout, so the labels are arranged once it happens
            graphicLabel.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setLabelsOnGlobalLayout()
                    // Removing the listener inside its own callback stops it from running again on
                    // the layout pass caused by the text and guideline changes it just made.
                    graphicLabel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Binds the trip to the stats view and sizes its fonts from the preview container. The unit
     * font is VALUE_UNIT_SIZE_DIFFERENCE smaller than the value font, so a value size of 30 gives
     * units of 25.
     */
    private fun setupBottomStatsView() {
        viewModel?.trip?.let {
            tripStatsView.bindTrip(it)
            tripStatsView.setTopMargin(0)
            tripStatsView.setBottomMargin(0)

            val valueFontSize =
                fontSizeDelegate.getFontSize(graphicPreviewContainer, context, EDGE_SIZE_TO_RATIO)
            tripStatsView.setValueFontSize(valueFontSize.toFloat())

            tripStatsView.setUnitFontSize((valueFontSize - VALUE_UNIT_SIZE_DIFFERENCE).toFloat())

            // The VIRTUAL_RACE branch uses finishTitle, which is only bound by the virtual race
            // layout.
            when (graphicOverlayMode) {
                ShareOverlayMode.DEFAULT -> {
                    val lightTextColor = context.getColor(R.color.foundationLightest)
                    tripStatsView.setTextLabelFontColors(lightTextColor)
                    tripStatsView.setTextLabelTypeface()
                    tripStatsView.showShareStatsOnlyLayout()
                }
                ShareOverlayMode.VIRTUAL_RACE -> {
                    val accentColor =
                        context.getColor(com.ixmevel.callevel.api.R.color.asicsAccent)
                    tripStatsView.setTextLabelFontColors(accentColor)
                    // The finish title gets the same size as the stat values, in sp units.
                    finishTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueFontSize.toFloat())
                }
            }
        }
    }

    /**
     * Looks up the logo URL on the io scheduler and loads it on the main thread with rounded
     * corners. A failed image load falls back to the race flag through error(). A failed URL
     * lookup is logged and loads the same flag with the same corners.
     */
    private fun setupRaceLogo() {
        viewModel?.let { vm ->
            disposable = vm.virtualEventLogoUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { url ->
                        Glide.with(rootView)
                            .load(url)
                            .error(R.drawable.ic_race_flag)
                            .transform(
                                RoundedCorners(
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.DP_12
                                    )
                                )
                            )
                            .into(raceLogo)
                    },
                    { error -> logE("error in virtualEventLogoUrl() subscription", error);
                         Glide.with(rootView)
                            .load(R.drawable.ic_race_flag)
                            .transform(
                                RoundedCorners(
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.DP_12
                                    )
                                )
                            )
                            .into(raceLogo);})
        }
    }

    override fun bindPresenter(presenter: ShareContract.GraphicPresenter) {
        this.presenter = presenter
    }

    override fun bindViewModel(viewModel: ShareContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Must be called after bindViewModel. The stats view is set up in both modes, then only the
     * part that belongs to the current mode.
     */
    override fun display() {
        setupBottomStatsView()
        when (graphicOverlayMode) {
            ShareOverlayMode.VIRTUAL_RACE -> setupRaceLogo()
            ShareOverlayMode.DEFAULT -> setUpGraphicDistanceView()
        }
    }

    override fun getRootView() = rootView

    /**
     * Only the logo subscription is released. The layout listeners and presenter reference are
     * left as they are.
     */
    override fun onDestroy() {
        disposable?.dispose()
    }

    private fun setupRegularGraphicView(view: View) {
        topGuideLine = view.findViewById(ProR.id.share_topGuideLine)
        graphicLabel = view.findViewById(ProR.id.share_center_label)
        graphicUnit = view.findViewById(ProR.id.share_center_unit)
        tripStatsView = view.findViewById(ProR.id.share_bottom_stats)
        saveButton = view.findViewById(ProR.id.activity_save_button)
        shareButton = view.findViewById(ProR.id.activity_share_button)
        graphicPreviewContainer = view.findViewById(ProR.id.share_graphic_preview_container)
        graphicControlsContainer = view.findViewById(ProR.id.share_graphic_controls_container)
        // This listener is never removed, so the presenter hears about every layout pass. It can
        // answer with setPreviewHeight or setPreviewWidth, which is why those setters skip
        // unchanged values.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            presenter?.onTabViewUpdated(
                this,
                graphicPreviewContainer,
                graphicControlsContainer
            )
        }
    }

    private fun setupVirtualRacesGraphicView(view: View) {
        topGuideLine = view.findViewById(ProR.id.share_topGuideLine)
        tripStatsView = view.findViewById(ProR.id.share_bottom_stats)
        saveButton = view.findViewById(ProR.id.activity_save_button)
        shareButton = view.findViewById(ProR.id.activity_share_button)
        graphicPreviewContainer =
            view.findViewById(ProR.id.share_graphic_preview_container)
        graphicControlsContainer = view.findViewById(ProR.id.share_graphic_controls_container)
        raceLogo = view.findViewById(ProR.id.raceLogoImv)
        finishTitle = view.findViewById(ProR.id.finishTitle)

        // Same per-layout report as in the regular layout, so the presenter handles both modes the
        // same way.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            presenter?.onTabViewUpdated(
                this,
                graphicPreviewContainer,
                graphicControlsContainer
            )
        }
    }

    override fun setPreviewHeight(height: Int) {
        // Requesting layout only on a real change avoids an endless cycle of layout, listener,
        // presenter and requestLayout with an equal height.
        if (height != graphicPreviewContainer.layoutParams.height) {
            graphicPreviewContainer.layoutParams.height = height
            graphicPreviewContainer.requestLayout()
        }
    }

    override fun setPreviewWidth(width: Int) {
        // Same change check as setPreviewHeight, for width.
        if (width != graphicPreviewContainer.layoutParams.width) {
            graphicPreviewContainer.layoutParams.width = width
            graphicPreviewContainer.requestLayout()
        }
    }

    companion object {
        private val TAG = GraphicView::class.java.canonicalName

        /**
         * Passed to fontSizeDelegate together with the preview container to get the stat value
         * font size.
         */
        private const val EDGE_SIZE_TO_RATIO = 17
        /**
         * Subtracted from the value font size to get the unit font size, in the same units.
         */
        const val VALUE_UNIT_SIZE_DIFFERENCE = 5

        /**
         * Used when distance and unit are split over two lines, which moves the top guideline
         * higher than the single-line setting.
         */
        private const val TOP_GUIDELINE_DOUBLE_LINE_PERCENTAGE = 0.2f

        private const val TOP_GUIDELINE_SINGLE_LINE_PERCENTAGE = 0.3f
    }
}
