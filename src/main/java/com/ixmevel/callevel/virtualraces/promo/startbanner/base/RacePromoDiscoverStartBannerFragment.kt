/*
 * Shows a race promo banner built from the RacePromo in its arguments, and reports taps as events.
 * The fragment must be built with createBanner so that onCreate can read the promo before the view
 * is set up. onViewCreated ties the disposables to the view lifecycle, then fills in the logo and
 * texts and subscribes to clicks. The close button emits Close and a tap on the banner root emits
 * Register; hosts listen on events.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.databinding.RacePromoDiscoverStartBannerBinding
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RacePromoDiscoverStartBannerFragment : BaseFragment() {
    companion object {
        fun createBanner(
            racePromo: RacePromo
        ): RacePromoDiscoverStartBannerFragment {
            val fragment = RacePromoDiscoverStartBannerFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("RACE_PROMO", racePromo)
            }
            return fragment
        }
    }

    private var _binding: RacePromoDiscoverStartBannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var racePromo: RacePromo
    /**
     * A PublishSubject does not replay, so a host that subscribes late misses taps made before it
     * subscribed.
     */
    private val publishSubject = PublishSubject.create<RacePromoDiscoverStartBannerFragmentEvent>()
    /**
     * Exposed only as an Observable, so code outside this fragment can listen but cannot emit.
     */
    val events: Observable<RacePromoDiscoverStartBannerFragmentEvent> = publishSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RacePromoDiscoverStartBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The arguments must hold the promo under this key, or the !! throws here.
            racePromo = it.getParcelable<RacePromo>("RACE_PROMO")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before prepareUI adds the click subscriptions, so they are tied to this view's
        // lifecycle.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        prepareUI()
    }

    private fun prepareUI() {
        // If the logo fails to load, Glide shows the promo's default drawable instead.
        Glide.with(this).load(racePromo.logo)
            .error(racePromo.defaultLogoResId)
            .into(binding.racePromoDiscoverIcon)

        binding.racePromoDiscoverTitle.text = racePromo.promoTitle
        binding.racePromoDiscoverDescription.text = racePromo.promoStartScreenBannerDescription

        viewAutoDisposable.add(binding.racePromoDiscoverCloseBtn.clicks().subscribe {
            close()
        })

        viewAutoDisposable.add(binding.root.clicks().subscribe {
            register()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private fun register() {
        publishSubject.onNext(RacePromoDiscoverStartBannerFragmentEvent.Register(racePromo))
    }

    private fun close() {
        publishSubject.onNext(RacePromoDiscoverStartBannerFragmentEvent.Close)
    }
}
