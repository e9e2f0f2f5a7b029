/*
 * Presenter for the start screen that acts as the banner's parent and forwards its upgrade, close
 * and show callbacks to the view. onResume creates a fresh disposable container and shows the
 * live-tracking button from preferences. sendTrackingLinkMessage turns the live-tracking result
 * into an SMS intent and adds its subscription to that container, which onDestroy clears.
 * handleGoTrialRedemption requests a trial and reports the emitted Boolean to the view.
 */
package com.ixmevel.callevel.startScreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.ixmevel.callevel.IGoBannerParentView
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter
import com.ixmevel.callevel.live.ILiveTrackingManager
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.util.GoCompUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.ixmevel.callevel.api.retrofit.WebServiceFactory

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StartScreenPresenter(
        private val context: Context,
        private val view: IStartScreenView,
        private val prefManager: RKPreferenceManager,
        private val liveTrackingManager: ILiveTrackingManager,
        private val webClient: RKWebClient
) : BaseFragmentPresenter<IStartScreenView>(view), IGoBannerParentView {
    /**
     * Null until the first onResume; sendTrackingLinkMessage adds to it only through a safe call.
     */
    private var compositeSubscription: CompositeDisposable? = null

    override fun upgradePressed() {
        view.hideGoUpgradeBanner(true)
    }

    override fun closePressed() {
        view.hideGoUpgradeBanner(false)
    }

    override fun getPageNameForGoBanner(): String {
        // Page name string this parent supplies to the banner.
        return "app.start.elite-banner"
    }

    override fun hasTwoLinesForBanner(): Boolean {
        return true
    }

    /**
     * Attempt to comp your account with a go trial through the web client
     */
    fun handleGoTrialRedemption() {
        // The emitted Boolean goes straight to the view; a failure is only logged and the view is
        // left unchanged.
        GoCompUtils(WebServiceFactory.getRKWebService(context))
            .giveGoTrial(prefManager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wasComped ->
                view.showGoTrialConfirmation(wasComped)
            }, {
                LogUtil.e("Could not comp user with Callevel Go trial", it.localizedMessage)
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes tracked work, such as a pending live-tracking request, so no callback reaches
        // the view after destruction.
        compositeSubscription?.clear()
    }

    override fun onResume() {
        super.onResume()
        // A new container on every resume; later subscriptions are tracked here.
        compositeSubscription = CompositeDisposable()

        view.showLiveTrackingButton(prefManager.rkLiveTracking)

    }

    fun sendTrackingLinkMessage() {
        // Runs on io and delivers on the main thread. With no emission within 10 seconds, the
        // error branch shows a connection error.
        val liveTrackingSub = liveTrackingManager.sendLiveTrackingText()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS)
                .subscribe({ (first, second) ->
                    val recipients = second as ArrayList<String>
                    // The seed SMS text varies with the stored activity type; fixSMS combines it
                    // with the pair's first value.
                    val activityType = ActivityType.activityTypeFromName(prefManager.activityType)
                    val seedCopyDefault = activityType.getLiveTrackingStringVariant(
                            context,
                            "liveTracking_shareText"
                    )
                    val msgBody = liveTrackingManager.fixSMS(seedCopyDefault, first)
                    // For example, ["555", "666"] becomes "555,666" and then the URI
                    // "smsto:555,666".
                    val recipientList = TextUtils.join(",", recipients)
                    val shareIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("smsto:$recipientList")
                        // An SMS app reads sms_body as the prefilled message text.
                        putExtra("sms_body", msgBody)
                    }

                    view.openTextDialog(shareIntent)
                }, {
                    LogUtil.e("StartScreenPresenter", it.localizedMessage)
                    view.showConnectionError()
                })

        compositeSubscription?.add(liveTrackingSub)
    }

    override fun showBanner() {
        view.showGoUpgradeBanner()
    }

    companion object
}
