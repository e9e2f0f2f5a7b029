/*
 * Shows one race promotion as a dismissible banner and reports user actions as events instead of
 * acting on them. createBanner stores the promo in the arguments, onCreate reads it back, and
 * onViewCreated binds the views, wires the two click listeners and emits an entrance event. The
 * host subscribes to events and decides what register, close and entrance mean.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.databinding.FragmentRacePromoFeedBannerBinding
import com.ixmevel.callevel.virtualraces.promo.RacePromo

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class RacePromoFeedBannerFragment : BaseFragment() {
    private var _binding: FragmentRacePromoFeedBannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val publishSubject = PublishSubject.create<RacePromoFeedBannerFragmentEvent>()
    /**
     * Exposed as a plain Observable so subscribers cannot emit; a PublishSubject replays nothing,
     * so a listener that subscribes after onViewCreated misses AnimateEntrance.
     */
    val events = publishSubject as Observable<RacePromoFeedBannerFragmentEvent>

    private lateinit var racePromo: RacePromo

    companion object {
        private const val RACE_PROMO = "RACE_PROMO"

        fun createBanner(racePromo: RacePromo): RacePromoFeedBannerFragment {
            return RacePromoFeedBannerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RACE_PROMO, racePromo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Throws if the bundle lacks the promo; with null arguments the lateinit stays unset
            // and the first read in setupRaceBannerViews fails, so build instances through
            // createBanner.
            racePromo = it.getParcelable(RACE_PROMO)!!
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
        // Releases the view hierarchy so the fragment keeps no destroyed views alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)

        setupRaceBannerViews()

        publishSubject.onNext(RacePromoFeedBannerFragmentEvent.AnimateEntrance)
    }

    private fun setupRaceBannerViews() {
        binding.racePromoFeedBanner.setOnClickListener {
            register(racePromo)
        }

        binding.racePromoFeedBannerClose.setOnClickListener {
            close()
        }

        // If the logo fails to load, the promo's default resource is shown instead.
        Glide.with(this)
            .load(racePromo.logo)
            .error(racePromo.defaultLogoResId)
            .into(binding.racePromoFeedBannerIcon)

        binding.racePromoFeedBannerTitle.text = racePromo.promoTitle

        binding.racePromoFeedBannerDescription.text = racePromo.promoFeedScreenBannerDescription
    }

    private fun close() {
        publishSubject.onNext(RacePromoFeedBannerFragmentEvent.Close(racePromo))
    }

    private fun register(racePromo: RacePromo) {
        publishSubject.onNext(RacePromoFeedBannerFragmentEvent.Register(racePromo))
    }
}
