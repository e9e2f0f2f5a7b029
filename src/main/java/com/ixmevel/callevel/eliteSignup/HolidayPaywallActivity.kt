/*
 * Shows a time-limited subscription offer screen and acts as the passive view for
 * HolidayPaywallPresenter, which it builds in onCreate around an EliteSignupPresenter that shares
 * the same EventLogger. Views are bound and styled before the presenter exists; presenter
 * callbacks then fill in bold labels, price buttons and a countdown, most of them posted through
 * runOnUiThread. Taps are forwarded to the presenter's handle methods, and activity results go to
 * the presenter first. After a purchase, the navigation methods start the next screen and most of
 * them finish this one. The companion object decides whether the offer window is currently open.
 */
package com.ixmevel.callevel.eliteSignup

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.appevents.AppEventsLogger
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.billing.BillingHelper
import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingActivity
import com.ixmevel.callevel.dialog.ErrorDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.goConfirmation.GoConfirmationActivity
import com.ixmevel.callevel.live.BroadcastLiveOnboardingActivity
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runrank.ActivityComparisonActivity
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.ui.extensions.autoSizeLines
import com.google.common.base.Optional

import java.util.ArrayList
import java.util.Date

class HolidayPaywallActivity : BaseActivity(), HolidayPaywallActivityType {
    /**
     * Assigned in onCreate only after initializeView has run; the click listeners read it at tap
     * time, so they never see it uninitialized once onCreate has returned.
     */
    private lateinit var presenter: HolidayPaywallPresenterType
    private lateinit var scrollView: ScrollView
    private lateinit var closeButton: ImageButton
    private lateinit var skipButton: Button
    private lateinit var topSection: ConstraintLayout
    private lateinit var holidayImageView: ImageView
    private lateinit var countdownLabel: TextView
    private lateinit var middleSection: ConstraintLayout
    private lateinit var bulletPointIcon0: ImageView
    private lateinit var bulletPointText0: TextView
    private lateinit var bulletPointIcon1: ImageView
    private lateinit var bulletPointText1: TextView
    private lateinit var bulletPointIcon2: ImageView
    private lateinit var bulletPointText2: TextView
    private lateinit var bottomSection: ConstraintLayout
    private lateinit var yearlyButton: Button
    private lateinit var yearlySubtitle: TextView
    private lateinit var monthlyButton: Button
    private lateinit var monthlySubtitle: TextView
    private lateinit var saveLabel: TextView
    private lateinit var legalSection: ConstraintLayout
    private lateinit var subscriptionLabel: TextView
    private lateinit var subscriptionDetails: TextView
    private lateinit var termsButton: TextView
    private lateinit var privacyButton: TextView

    // region ------------------------------------- Lifecycle ------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the layout must be set before initializeView looks up views, and views
        // must be bound before the presenter's onCreate can push text into them.
        setContentView(R.layout.holiday_paywall)
        initializeView()
        presenter = getPresenter(savedInstanceState)
        presenter.onCreate()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    // endregion

    // region ----------------------------------- View Methods -----------------------------------------

    override fun updateCountdownLabel(
        stringResource: Int,
        days: Int,
        hours: Int,
        minutes: Int,
        seconds: Int
    ) {
        // Posts to the main thread so the presenter may call this from any thread; when already on
        // the UI thread, runOnUiThread runs the block immediately.
        runOnUiThread {
            // The string resource must hold four format placeholders taking days, hours, minutes
            // and seconds in that order, e.g. values 2, 5, 30, 9 are substituted in that sequence;
            // the whole result is bolded.
            countdownLabel.text = boldText(String.format(
                getString(stringResource),
                days,
                hours,
                minutes,
                seconds
            ))
            // The countdown text changes with every update, so the fit against the label's width
            // is recomputed each time.
            resizeCountdown()
        }
    }

    override fun hideCountdown(hide: Boolean) {
        runOnUiThread {
            countdownLabel.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    override fun unhideSkipButton(stringResource: Int) {
        // Touches views directly without runOnUiThread, so callers must already be on the main
        // thread; only one of the close and skip controls is left visible.
        closeButton.visibility = View.GONE
        skipButton.visibility = View.VISIBLE
        skipButton.text = getString(stringResource)
    }

    override fun updateSaveLabel(stringResource: Int, hide: Boolean) {
        runOnUiThread {
            // When hiding, the existing text is left untouched; it is replaced only on the path
            // that shows the label.
            if (hide) {
                saveLabel.visibility = View.GONE
            } else {
                saveLabel.text = boldText(getString(stringResource))
                saveLabel.visibility = View.VISIBLE
            }
        }
    }

    override fun updateTopBulletLabel(stringResource: Int) {
        runOnUiThread {
            bulletPointText0.text = boldText(getString(stringResource))
        }
    }

    override fun updateMiddleBulletLabel(stringResource: Int) {
        runOnUiThread {
            bulletPointText1.text = boldText(getString(stringResource))
        }
    }

    override fun updateBottomBulletLabel(stringResource: Int) {
        runOnUiThread {
            bulletPointText2.text = boldText(getString(stringResource))
        }
    }

    /**
     * Not part of the view interface; here it is only called from setYearlyText.
     */
    fun updateYearlyButtonSubtitleLabel(value: String) {
        runOnUiThread {
            yearlySubtitle.text = value
        }
    }

    fun updateMonthlyButtonSubtitleLabel(value: String) {
        runOnUiThread {
            monthlySubtitle.text = value
        }
    }

    override fun updateTermsOfServiceLabel(stringResource: Int) {
        runOnUiThread {
            termsButton.text = underlineText(getString(stringResource))
        }
    }

    override fun updatePrivacyPolicyLabel(stringResource: Int) {
        runOnUiThread {
            privacyButton.text = underlineText(getString(stringResource))
        }
    }

    override fun updateSubscriptionDetailsLabel(stringResource: Int) {
        runOnUiThread {
            subscriptionDetails.text = getString(stringResource)
        }
    }

    override fun push(action: Intent) {
        // Starts the new screen without finishing this one, so back returns here.
        startActivity(action)
    }

    override fun dismiss(callback: (() -> Unit)?) {
        // The callback runs after the back handling returns, not after the screen has actually
        // disappeared.
        goBack()
        callback?.invoke()
    }

    /**
     * Needs to be called every time the countdownLabel content changes or layout changes
     * */
    private fun resizeCountdown() {
        // Both values are read at call time; before the first layout pass the width is 0, which is
        // why the first call is deferred through registerListener.
        val originalSize = countdownLabel.textSize
        val originalWidth = countdownLabel.width
        autoSizeLines(
            countdownLabel,
            originalSize * 2 / 3,
            1,
            true,
            0.92F * originalWidth
        )
    }

    // endregion

    // region -------------------------------------- View Helper Methods ----------------------------------------

    private fun boldText(text: String): Spanned {
        // The span covers the whole string; an empty string yields a zero-length span and no
        // visible change.
        val boldTitle = SpannableString(text)
        boldTitle.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return boldTitle
    }

    private fun underlineText(text: String): Spanned {
        val underlinedText = SpannableString(text)
        underlinedText.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return underlinedText
    }

    private fun setHolidayButtonText(
        button: Button,
        label: String,
        labelColor: Int,
        price: String,
        priceColor: Int,
        regularPrice: String,
        regularPriceColor: Int
    ) {
        // The two-space gap is only inserted when a struck-through price is present, so a button
        // without a discount shows just the label and the regular price.
        val priceSeparator = if (price.isEmpty()) "" else "  "

        // Example: label "Yearly" (6), price "$60" (3), regularPrice "$30/yr" (6) gives
        // "Yearly\n$60  $30/yr", 18 characters.
        val priceText = SpannableString("$label\n$price$priceSeparator$regularPrice")
        // setSpan treats the end as exclusive, so 0..6 in the example styles characters 0 to 5,
        // the label without the newline.
        val smallLabelRange = 0..label.length

        val priceStrikethrough = StrikethroughSpan()
        // The +1 skips the newline; in the example the price starts at index 7.
        val priceStart = smallLabelRange.endInclusive + 1
        // endInclusive is used as an exclusive end below, so 7..10 covers exactly "$60".
        val priceRange = priceStart..(priceStart + price.length)

        // The end equals the full text length; in the example 11..18 starts on the second
        // separator space and runs to the end of "$30/yr".
        val regularPriceRange = IntRange(priceRange.endInclusive + 1, priceRange.endInclusive + regularPrice.length + priceSeparator.length)

        // Make the label small
        priceText.setSpan(
            RelativeSizeSpan(0.7.toFloat()),
            smallLabelRange.start,
            smallLabelRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        priceText.setSpan(
            ForegroundColorSpan(labelColor),
            smallLabelRange.start,
            smallLabelRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Strikethrough the price
        priceText.setSpan(
            priceStrikethrough,
            priceRange.start,
            priceRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        priceText.setSpan(
            ForegroundColorSpan(priceColor),
            priceRange.start,
            priceRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        priceText.setSpan(
            ForegroundColorSpan(regularPriceColor),
            regularPriceRange.first,
            regularPriceRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Bold spans from the start of the price through the end of the text, covering price,
        // separator and regular price but not the label.
        priceText.setSpan(
            StyleSpan(Typeface.BOLD),
             priceRange.first,
            regularPriceRange.endInclusive,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The span is built on the calling thread; only the assignment to the button is posted to
        // the UI thread.
        runOnUiThread { button.text = priceText }
    }

    private fun setViews() {
        scrollView = findViewById(R.id.holidayScrollView)
        closeButton = findViewById(R.id.closeButton)
        skipButton = findViewById(R.id.skipButton)
        topSection = findViewById(R.id.topSection)
        holidayImageView = findViewById(R.id.holidayImageView)
        countdownLabel = findViewById(R.id.countdownLabel)
        middleSection = findViewById(R.id.middleSection)
        bulletPointIcon0 = findViewById(R.id.bulletPointIcon0)
        bulletPointText0 = findViewById(R.id.bulletPointText0)
        bulletPointIcon1 = findViewById(R.id.bulletPointIcon1)
        bulletPointText1 = findViewById(R.id.bulletPointText1)
        bulletPointIcon2 = findViewById(R.id.bulletPointIcon2)
        bulletPointText2 = findViewById(R.id.bulletPointText2)
        bottomSection = findViewById(R.id.bottomSection)
        yearlyButton = findViewById(R.id.yearlyButton)
        yearlySubtitle = findViewById(R.id.yearlySubtitle)
        monthlyButton = findViewById(R.id.monthlyButton)
        monthlySubtitle = findViewById(R.id.monthlySubtitle)
        saveLabel = findViewById(R.id.saveLabel)
        legalSection = findViewById(R.id.legalSection)
        subscriptionLabel = findViewById(R.id.subscriptionLabel)
        subscriptionDetails = findViewById(R.id.subscriptionDetails)
        termsButton = findViewById(R.id.termsOfService)
        privacyButton = findViewById(R.id.privacyPolicy)
    }

    // endregion

    // region -------------------------------------- View Initialization Methods ---------------------------------

    private fun setViewHeight(view: View, height: Int) {
        // Needs layoutParams to be non-null; views inflated from the layout already have them from
        // their parent.
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }

    private fun roundCornersAndColor(
        view: View,
        backgroundColor: Int,
        borderColor: Int,
        cornerRadius: Float,
        rippleColor: Int? = null
    ) {
        // cornerRadius is taken as dp and scaled by the system display density, e.g. 30 at density
        // 2.75 gives 82.5 px.
        val realCornerRadius = cornerRadius * Resources.getSystem().displayMetrics.density

        // The stroke width is in raw pixels and is not scaled by density.
        val borderWidth = 4
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(getColor(backgroundColor))
        gradientDrawable.setStroke(borderWidth, getColor(borderColor))
        gradientDrawable.cornerRadius = realCornerRadius
        // With a ripple colour, the rounded rect shape acts as the ripple mask, with all eight
        // radii (x and y per corner) matching the background so the ripple stays inside the
        // rounded corners; without one, the plain GradientDrawable is used and there is no ripple.
        val drawable = rippleColor?.let {
            val shape = ShapeDrawable(RoundRectShape(floatArrayOf(realCornerRadius, realCornerRadius, realCornerRadius, realCornerRadius, realCornerRadius, realCornerRadius, realCornerRadius, realCornerRadius), null, null))
            shape.paint.color = getColor(it)
            RippleDrawable(ColorStateList.valueOf(getColor(it)), gradientDrawable, shape)
        } ?: gradientDrawable
        view.background = drawable
    }

    private fun registerListener(view: View, function: () -> Unit) {
        // Removing itself first makes this a one-shot callback that runs after the first layout
        // pass, when the view has its real width.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                function.invoke()
            }
        })
    }

    private fun initializeView() {
        setViews()
        scrollView.isFillViewport = false
        scrollView.isVerticalScrollBarEnabled = false

        // The platform status bar height is looked up by name; if the resource is missing it stays
        // 0, and otherwise only half of it is used.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId) / 2
        }

        // Example: 2000 px tall, 96 px status bar (48 after halving) gives sections of 700, 552,
        // 652 and 500 px; their sum exceeds the screen, so the content scrolls.
        val height = resources.displayMetrics.heightPixels
        val topSectionHeight = (height * 0.35).toInt()
        setViewHeight(topSection, topSectionHeight)
        setViewHeight(middleSection, (height * 0.30).toInt() - statusBarHeight)
        setViewHeight(bottomSection, (height * 0.35).toInt() - statusBarHeight)
        setViewHeight(legalSection, (height * 0.25).toInt())

        // Parallax: translationY = scrollY × topSectionHeight / height, about 0.35 × scrollY; with
        // the numbers above, scrollY 100 moves the image by 100 × 700 / 2000 = 35 px.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            // Moves the image by a fraction of the scroll distance
            val distanceFromTop : Float = (scrollY * topSectionHeight).toFloat()
            val maxDistance : Float = height.toFloat()
            holidayImageView.translationY = distanceFromTop / maxDistance
        }

        // Background and border share one colour here, so the 4 px stroke blends into the fill.
        roundCornersAndColor(countdownLabel, R.color.kaiju, R.color.kaiju, 20.toFloat())
        roundCornersAndColor(saveLabel, R.color.tequila_sunset, R.color.tequila_sunset, 3.toFloat())

        roundCornersAndColor(
            yearlyButton,
            R.color.holiday_blue,
            R.color.holiday_blue,
            30.toFloat(),
            R.color.holiday_dark_blue
        )

        roundCornersAndColor(
            monthlyButton,
            android.R.color.white,
            R.color.holiday_blue,
            30.toFloat(),
            R.color.light_gray
        )

        // The first countdown fit has to wait for layout, because resizeCountdown depends on the
        // label's measured width.
        registerListener(countdownLabel) { resizeCountdown() }

        // The subscription text is fitted once after its first layout, starting from two-thirds of
        // its current text size.
        registerListener(subscriptionDetails) {
            autoSizeLines(
                subscriptionDetails,
                subscriptionDetails.textSize * 2 / 3,
                9,
                false)
        }

        // Every listener only forwards to the presenter; this activity decides nothing about
        // purchases or navigation itself.
        closeButton.setOnClickListener {
            presenter.handleCloseButtonPressed()
        }

        skipButton.setOnClickListener {
            presenter.handleSkipButtonPressed()
        }

        yearlyButton.setOnClickListener {
            presenter.handleYearlyButtonPressed()
        }

        monthlyButton.setOnClickListener {
            presenter.handleMonthlyButtonPressed()
        }

        termsButton.setOnClickListener {
            presenter.handleTermsOfServiceButtonPressed()
        }

        privacyButton.setOnClickListener {
            presenter.handlePrivacyPolicyButtonPressed()
        }
    }

    // endregion

    // region -------------------------------------- Presenter Configuration --------------------------------

    private fun getPresenter(savedInstanceState: Bundle?): HolidayPaywallPresenterType {
        // A missing extra and a null parcel both fall back to UNTRACKED.
        val purchaseChannel = if (intent.hasExtra("extraPurchaseChannel")) {
            intent.getParcelableExtra<PurchaseChannel>("extraPurchaseChannel") ?: PurchaseChannel.UNTRACKED
        } else {
            PurchaseChannel.UNTRACKED
        }

        // endDate comes from the companion object; the third selling point reuses the
        // live-tracking string, and the yearly and monthly buttons are tied to the intro and
        // free-trial products.
        val upsellMetadata: HolidayUpsellMetadata = HolidayUpsellMetadata(
            endDate,
            R.string.holiday_sellingPoint0,
            R.string.holiday_sellingPoint1,
            R.string.broadcastLive_liveTracking,
            upsellChannel = purchaseChannel,
            yearlyProduct = ProductType.ELITE_YEARLY_PREMIUM_INTRO,
            monthlyProduct = ProductType.ELITE_MONTHLY_WITH_FREE_TRIAL
        )

        // A missing or null extra means NO_REDIRECT; the presenter uses this to pick a
        // post-purchase destination.
        val redirectAfterPurchase: PostEliteSignupPage = if (intent.hasExtra("redirectAfterPurchase")) {
            intent.getSerializableExtra("redirectAfterPurchase") as PostEliteSignupPage?
                ?: PostEliteSignupPage.NO_REDIRECT
        } else {
            PostEliteSignupPage.NO_REDIRECT
        }

        // A single logger instance is handed to both presenters.
        val logger = EventLogger.getInstance(applicationContext)

        // Receives this activity as its view as well as onCreate's savedInstanceState; the holiday
        // presenter wraps it for the purchase flow.
        val eliteSignupPresenter = EliteSignupPresenter(
            eliteSignupViewType = this,
            billingHelper = BillingHelper(applicationContext),
            eventLogger = logger,
            savedInstanceState = savedInstanceState,
            preferenceManager = RKPreferenceManager.getInstance(applicationContext),
            purchaseChannel = purchaseChannel,
            redirectAfterPurchase = redirectAfterPurchase,
            attributionTrackingService = CalleVelApplication.getCallevelApplication().attributionTrackingService
        )

        return HolidayPaywallPresenter(
            holidayPaywallActivityType = this,
            upsellMetadata = upsellMetadata,
            eventLogger = logger,
            eliteSignupPresenter = eliteSignupPresenter
        )
    }

    // endregion

    // region ------------------------------------ Upsell ---------------------------------------

    override fun setMonthlyText(priceText: String, strikeoutPrice: String?, currencySymbol: Int, currencyId: Int) {
        // With a strikeoutPrice, priceText is shown struck through and strikeoutPrice plus the
        // per-month suffix follows it; without one, the price part is empty and priceText plus the
        // suffix is the only amount shown.
        setHolidayButtonText(
            monthlyButton,
            getString(R.string.me_monthly),
            getColor(R.color.holiday_blue),
            strikeoutPrice?.let { priceText } ?: "",
            getColor(R.color.kaiju),
            (strikeoutPrice ?: priceText) + getString(R.string.holiday_perMonth),
            getColor(R.color.holiday_blue)
        )

        // The discounted case shows a renewal line built from priceText, so that resource needs
        // one string placeholder; otherwise a fixed billed-monthly line is shown.
        val bottomSubString = if (strikeoutPrice != null) {
            String.format(getString(R.string.holiday_renewsAtXPerMonth), priceText) ?: getString(R.string.rkGoSignup_monthlyButton_billedMonthly)
        } else {
            getString(R.string.rkGoSignup_monthlyButton_billedMonthly)
        }
        updateMonthlyButtonSubtitleLabel(bottomSubString)
    }

    override fun setYearlyText(priceText: String, strikeoutPrice: String?) {
        setHolidayButtonText(
            yearlyButton,
            getString(R.string.me_yearly),
            getColor(android.R.color.white),
            strikeoutPrice?.let { priceText } ?: "",
           getColor(R.color.kaiju),
            (strikeoutPrice ?: priceText) + getString(R.string.holiday_perYear),
            getColor(android.R.color.white)
        )

        val bottomSubString = if (strikeoutPrice != null) {
            String.format(getString(R.string.holiday_renewsAtXPerYear), priceText) ?: getString(R.string.rkGoSignup_yearlyButton_billedAnnually)
        } else {
            getString(R.string.rkGoSignup_yearlyButton_billedAnnually)
        }
        updateYearlyButtonSubtitleLabel(bottomSubString)

        // The save badge is shown only when a struck-through yearly price exists.
        updateSaveLabel(
            stringResource = R.string.holiday_save50Percent,
            hide = strikeoutPrice == null
        )
    }

    override fun showErrorMessage(messageResource: Int) {
        // Shown through the support fragment manager, so the dialog is tied to this activity's
        // fragment state.
        ErrorDialogFragment.newInstance(getString(messageResource)).show(supportFragmentManager)
    }

    override fun facebookLogPurchase(price: Double) {
        // Logs a "purchase.go" event with the price as its value.
        AppEventsLogger.newLogger(this).logEvent("purchase.go", price)
    }

    override fun showCallevelGoConfirmation() {
        startActivity(Intent(this, GoConfirmationActivity::class.java))
    }

    override fun goToStartScreen() {
        // CLEAR_TOP finishes any activities above an existing CalleVelActivity in the task. This
        // method does not call finish itself.
        val intent = Intent(this, CalleVelActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
    }

    override fun goToRxWorkouts() {
        // Finishing after the start removes the paywall from the back stack, so back from the next
        // screen skips it; most navigation methods below follow the same pattern.
        val intent = Intent(this, RXWorkoutsOnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun goToAdaptiveWorkouts() {
        // Gender and birthday may be unset; fromNullable turns a null into an absent Optional
        // instead of failing.
        val onboardingUserResponse = OnboardingUserResponse(
            Optional.fromNullable(preferenceManager.gender),
            Optional.fromNullable(preferenceManager.birthday)
        )
        val intent = AdaptiveOnboardingNavigator(onboardingUserResponse).getInitialOnboardingIntent(this)
        startActivity(intent)
        finish()
    }

    override fun goToRunRank() {
        val runRankIntent = Intent(this, ActivityComparisonActivity::class.java)

        val currentTrip: Trip?
        val similarTrips: ArrayList<Trip>?

        if (intent.hasExtra("currentTrip") && intent.hasExtra("similarTrips")) {
            currentTrip = intent.getParcelableExtra("currentTrip")
            similarTrips = intent.getParcelableArrayListExtra("similarTrips")
        } else {
            currentTrip = null
            similarTrips = null
        }

        // Without both trips, no comparison screen is started, but this screen still finishes.
        if (currentTrip != null && similarTrips != null) {
            runRankIntent.putExtra("currentTrip", currentTrip)
            runRankIntent.putParcelableArrayListExtra("similarTrips", similarTrips)
            startActivity(runRankIntent)
        }

        finish()
    }

    override fun goToLiveTrackPrefs() {
        val intent = Intent(this, BroadcastLiveOnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun goToMyFirst5k() {
        // The selected drawer item is passed by its enum name as a string, and CLEAR_TOP reuses an
        // existing CalleVelActivity in the task.
        val intent = Intent(this, CalleVelActivity::class.java).apply {
            putExtra(
                "callevel.intent.extra.selectedNavItem",
                NavDrawerItemProvider.NavDrawerItem.MF5K.name
            )
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    // endregion

    // region -------------------------------------- Helper Methods ---------------------------------------

    override fun endActivity() {
        finish()
    }

    override fun goBack() {
        // Goes through the superclass back handling, the same path the system back button takes,
        // since this class does not override onBackPressed.
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter gets the first look at every result and returns true when it consumed it;
        // otherwise the result falls through to the superclass.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getActivity(): Activity = this

    /**
     * Always false in this activity.
     */
    override val isDebug: Boolean
        get() = false

    // endregion

    companion object {
        /**
         * Both dates are computed once, when the companion object is first initialized.
         */
        val startDate: Date = DateTimeUtils.getMidnightFromYearMonthDay(2019, 10, 28)!!
        val endDate: Date = DateTimeUtils.getMidnightFromYearMonthDay(2019, 11, 3)!!

        /**
         * Half-open window: true from startDate inclusive up to but not including endDate,
         * compared against the device's current clock.
         */
        fun shouldShowPaywall(): Boolean = Date().let {
            startDate <= it && it < endDate
        }
    }
}
