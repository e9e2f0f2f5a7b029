/*
 * Shows one race promo as a feed banner and reports what happens to it as events. createBanner
 * stores the RaceDiscovery in the arguments, onCreate reads it back, and onViewCreated fills the
 * views and emits AnimateEntrance. Taps on the banner emit BannerClicked and taps on the close
 * button emit BannerClosed. All events go out through one PublishSubject that the host reads as
 * events.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.databinding.FragmentRacePromoFeedBannerBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RaceDiscoveryFeedBannerFragment : BaseFragment() {
    companion object {
        const val RACE_PROMO_KEY = "RACE_PROMO"
        fun createBanner(raceDiscovery: RaceDiscovery): RaceDiscoveryFeedBannerFragment {
            val args = Bundle()
            val fragment = RaceDiscoveryFeedBannerFragment()
            args.putSerializable(RACE_PROMO_KEY, raceDiscovery)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentRacePromoFeedBannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * A PublishSubject replays nothing, so a host that subscribes after onViewCreated misses
     * AnimateEntrance.
     */
    private val publishSubject = PublishSubject.create<RaceDiscoveryFeedBannerFragmentEvent>()
    /**
     * Set only when arguments exist; a fragment not built by createBanner throws when
     * setupRaceBannerViews reads it.
     */
    private lateinit var raceDiscovery: RaceDiscovery

    val events: Observable<RaceDiscoveryFeedBannerFragmentEvent> = publishSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            raceDiscovery = it.getSerializable(RACE_PROMO_KEY) as RaceDiscovery
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRacePromoFeedBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep views alive after they are gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        setupRaceBannerViews()
        // Emitted after the views are filled, so an entrance animation runs on a banner that
        // already shows its content.
        publishSubject.onNext(RaceDiscoveryFeedBannerFragmentEvent.AnimateEntrance)
    }

    private fun setupRaceBannerViews() {
        binding.racePromoFeedBanner.setOnClickListener {
            register()
        }
        binding.racePromoFeedBannerClose.setOnClickListener {
            close()
        }
        // Glide ties the request to this fragment's lifecycle and shows the default logo resource
        // if the logo fails to load.
        Glide.with(this).load(raceDiscovery.logo)
            .error(raceDiscovery.defaultLogoResId)
            .into(binding.racePromoFeedBannerIcon)
        binding.racePromoFeedBannerTitle.setText(raceDiscovery.promoTitle)
        binding.racePromoFeedBannerDescription.setText(raceDiscovery.promoDescription)
    }

    private fun register() {
        publishSubject.onNext(RaceDiscoveryFeedBannerFragmentEvent.BannerClicked(raceDiscovery))
    }

    private fun close() {
        publishSubject.onNext(RaceDiscoveryFeedBannerFragmentEvent.BannerClosed(raceDiscovery))
    }
}
