/*
 * A banner fragment that prompts an upgrade. It shows the banner only when a presenter's stream
 * says to, and it hands upgrade and close taps to a parent callback interface. onCreateView builds
 * the presenter. onViewCreated picks the label layout, wires both buttons to log a click event,
 * dismiss through the presenter and notify the parent, then subscribes to the presenter's show
 * decision. onDestroyView ends that subscription. The parent, presenter and subscription are
 * shared across these lifecycle steps, and the parent can only be supplied through newInstance.
 */
package com.ixmevel.callevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional
import java.util.HashMap
import kotterknife.bindView
import rx.functions.Action1
import rx.Subscription

class UpgradeGoBannerFragment: BaseFragment() {

    val titleLabel: TextView by bindView(R.id.top_textview)
    val subtitleLabel: TextView by bindView(R.id.bottom_textview)
    val middleLabel: TextView by bindView(R.id.middle_textview)
    val upgradeButton: Button by bindView(R.id.upgrade_button)
    val closeButton: ImageButton by bindView(R.id.close_button)

    /**
     * Set only by newInstance; a fragment built with the no-argument constructor keeps it null, so
     * every parent call is skipped and the layout falls back to two lines.
     */
    private var parent: IGoBannerParentView? = null
    /**
     * Kept so onDestroyView can stop the presenter's stream from calling back into a destroyed
     * view.
     */
    private var bannerSubscription: Subscription? = null
    /**
     * When false, only the view event is skipped; showBanner is still called.
     */
    var shouldRecordAnalytics = true
    /**
     * Suffixes appended to the parent's page name, e.g. page "home" gives the event name
     * "home.upgrade-click".
     */
    val UPGRADE_CLICK_EVENT = ".upgrade-click"
    val CLOSE_CLICK_EVENT = ".close-click"
    val SEEN_CRITERIA = "seenCriteria"
    val UPGRADE_CLICKED_THING = "upgradeButton"
    val UPGRADE_CLICKED_INTENT = "upgrade to elite"
    val CLOSE_CLICKED_THING = "closeButton"
    val CLOSE_CLICKED_INTENT = "close elite banner"
    /**
     * Compared with >=, so a 7-character label such as "Upgrade" already gets the smaller text.
     */
    private val MAX_BUTTON_LENGTH = 7

    /**
     * Null until onCreateView runs; it is replaced with a fresh presenter each time the view is
     * recreated.
     */
    var presenter: UpgradeGoBannerPresenter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.elite_go_banner_view, container, false)
        // Requires the fragment to be attached, since a null context throws here.
        presenter = UpgradeGoBannerPresenter.newInstance(context!!)
        return view
    }

    override fun onDestroyView() {
        // Nulling after unsubscribing lets the next onViewCreated store a fresh subscription
        // without leaking the old one.
        bannerSubscription?.unsubscribe()
        bannerSubscription = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show either the title and subtitle or the single middle line
        val shouldTwoLinesForBanner = parent?.hasTwoLinesForBanner() ?: true
        // INVISIBLE rather than GONE keeps the hidden labels' space, so the layout does not shift
        // between the two modes.
        if (shouldTwoLinesForBanner) {
            middleLabel.visibility = View.INVISIBLE
            titleLabel.visibility = View.VISIBLE
            subtitleLabel.visibility = View.VISIBLE
        } else {
            titleLabel.visibility = View.INVISIBLE
            subtitleLabel.visibility = View.INVISIBLE
            middleLabel.visibility = View.VISIBLE
        }

        // If the length of the button string is more than 6 characters, we have to shrink it so the button doesn't
        // cause the text to wrap.
        if (upgradeButton.getText().length >= MAX_BUTTON_LENGTH) {
            // The float overload of setTextSize is in sp units.
            upgradeButton.setTextSize(11F)
        }

        // Set up listeners for clicking on the buttons
        upgradeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Properties record what was tapped and why; the page name is passed both inside
                // the event name and as its own argument.
                val eventProperties = java.util.HashMap<EventProperty, String>()
                eventProperties.put(EventProperty.CLICKED_THING, UPGRADE_CLICKED_THING)
                eventProperties.put(EventProperty.CLICK_INTENT, UPGRADE_CLICKED_INTENT)

                EventLogger.getInstance(context).logClickEvent(
                        parent?.getPageNameForGoBanner() + UPGRADE_CLICK_EVENT,
                        parent?.getPageNameForGoBanner(),
                        Optional.of(LoggableType.PURCHASE),
                        Optional.absent<Map<String, String>>(),
                        Optional.of<Map<EventProperty, String>>(eventProperties))

                // Order is log, then presenter dismissal, then the parent callback, so the parent
                // acts only after the dismissal is recorded.
                presenter?.bannerDismiss()
                parent?.upgradePressed()
            }
        })
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val eventProperties = HashMap<EventProperty, String>()
                eventProperties.put(EventProperty.CLICKED_THING, CLOSE_CLICKED_THING)
                eventProperties.put(EventProperty.CLICK_INTENT, CLOSE_CLICKED_INTENT)

                EventLogger.getInstance(context).logClickEvent(
                        parent?.getPageNameForGoBanner() + CLOSE_CLICK_EVENT,
                        parent?.getPageNameForGoBanner(),
                        Optional.of(LoggableType.PURCHASE),
                        Optional.absent<Map<String, String>>(),
                        Optional.of<Map<EventProperty, String>>(eventProperties))

                // Same flow as the upgrade tap, differing only in event suffix, properties and the
                // final closePressed call.
                presenter?.bannerDismiss()
                parent?.closePressed()
            }
        })

        // With no presenter there is no subscription and the banner is never shown. Each emission
        // pairs a show flag with the criteria string logged under seenCriteria.
        bannerSubscription = presenter?.showBannerIfNeeded()?.subscribe(object : Action1<Pair<Boolean, String>> {
            override fun call(pair: Pair<Boolean, String>) {
                val shouldShow = pair.first
                val seenCriteria = pair.second
                if (shouldShow) {

                    if (shouldRecordAnalytics) {
                        val eventProperties = HashMap<String, String>()
                        eventProperties.put(SEEN_CRITERIA, seenCriteria)
                        EventLogger.getInstance(context).logViewEvent(
                                parent?.getPageNameForGoBanner() ?: "",
                                Optional.of(LoggableType.PURCHASE),
                                Optional.of<Map<String, String>>(eventProperties),
                                Optional.absent<Map<EventProperty, String>>())
                    }

                    // A false emission does nothing, so a banner already shown is not hidden here.
                    parent?.showBanner()
                }
            }
        })



    }

    companion object {
        /**
         * The only path that sets the parent.
         */
        fun newInstance(parent: IGoBannerParentView): UpgradeGoBannerFragment {
            val fragment = UpgradeGoBannerFragment()
            fragment.parent = parent

            return fragment
        }
    }

}
