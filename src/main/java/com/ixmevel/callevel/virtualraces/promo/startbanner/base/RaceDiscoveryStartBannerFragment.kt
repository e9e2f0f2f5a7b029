/*
 * Shows a race promo banner built from a RaceDiscovery passed in its arguments. createBanner puts
 * the object into the argument Bundle, and onCreate reads it back under the same key. Building the
 * fragment without those arguments leaves raceDiscovery uninitialized, and prepareUI then throws.
 * onViewCreated ties viewAutoDisposable to the view lifecycle, then fills in the logo, title and
 * description and subscribes to clicks. Taps on the close button and on the root view are turned
 * into BannerClosed and BannerClicked events, which go out through events.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.databinding.RacePromoDiscoverStartBannerBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RaceDiscoveryStartBannerFragment : BaseFragment() {

    /**
     * The binding exists only from onCreateView until onDestroyView. Reading binding outside that
     * span throws because of the !! check.
     */
    private var _binding: RacePromoDiscoverStartBannerBinding? = null
    private val binding get() = _binding!!

    private lateinit var raceDiscovery: RaceDiscovery

    /**
     * A PublishSubject does not replay, so a listener must subscribe to events before a tap to
     * receive it.
     */
    private val publishSubject = PublishSubject.create<RaceDiscoveryStartBannerFragmentEvent>()
    val events: Observable<RaceDiscoveryStartBannerFragmentEvent> = publishSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments are null this step is skipped, and raceDiscovery stays uninitialized.
            raceDiscovery = it.getSerializable(RACE_DISCOVERY) as RaceDiscovery
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RacePromoDiscoverStartBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before prepareUI, so the click subscriptions it adds belong to this view's
        // lifecycle.
        viewAutoDisposable.bindTo(this@RaceDiscoveryStartBannerFragment.viewLifecycleOwner.lifecycle)
        prepareUI()
    }

    private fun prepareUI() {
        val requestManager = Glide.with(this)

        // If the logo fails to load, Glide shows the race's default logo resource instead.
        requestManager.load(raceDiscovery.logo)
            .error(raceDiscovery.defaultLogoResId)
            .into(binding.racePromoDiscoverIcon)

        binding.racePromoDiscoverTitle.text = raceDiscovery.promoTitle
        binding.racePromoDiscoverDescription.text = raceDiscovery.promoDescription

        // Both subscriptions go into viewAutoDisposable instead of being held in fields.
        viewAutoDisposable.add(
            binding.racePromoDiscoverCloseBtn.clicks().subscribe { close() }
        )

        viewAutoDisposable.add(
            binding.root.clicks().subscribe { clicked() }
        )
    }

    private fun clicked() {
        // The event carries the same RaceDiscovery the banner was built from, so listeners can
        // tell which race was tapped.
        publishSubject.onNext(RaceDiscoveryStartBannerFragmentEvent.BannerClicked(raceDiscovery))
    }

    private fun close() {
        // Closing only emits an event; hiding or removing the banner is up to whoever listens to
        // events.
        publishSubject.onNext(RaceDiscoveryStartBannerFragmentEvent.BannerClosed(raceDiscovery))
    }

    companion object {

        /**
         * Create a Banner with a RaceDiscovery object
         */
        fun createBanner(raceDiscovery: RaceDiscovery): RaceDiscoveryStartBannerFragment {
            val fragment = RaceDiscoveryStartBannerFragment()
            val args = Bundle()
            // putSerializable requires RaceDiscovery to be Serializable, and onCreate casts it
            // back to that type.
            args.putSerializable(RACE_DISCOVERY, raceDiscovery)
            fragment.arguments = args
            return fragment
        }

        /**
         * The argument key that both createBanner and onCreate use.
         */
        private const val RACE_DISCOVERY = "RACE_DISCOVERY"
    }
}
