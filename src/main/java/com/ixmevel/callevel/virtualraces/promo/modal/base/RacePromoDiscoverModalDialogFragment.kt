/*
 * Shows a modal that cannot be cancelled by the user, filled from one RacePromo, and reports which
 * button was tapped as events. The promo goes into the arguments Bundle in showDialog, is read
 * back in onCreate, and is drawn in setUpUI once the view exists. Button clicks go through
 * subscriptions tied to the view lifecycle and become events on a PublishSubject, exposed as
 * events. The companion finds the shown instance through one fixed tag, so showDialog dismisses
 * any earlier one first.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RacePromoDiscoverModalBinding
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RacePromoDiscoverModalDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: RacePromoDiscoverModalBinding? = null

    private val binding
        get() = _binding!!

    private lateinit var racePromo: RacePromo

    /**
     * Holds no replay, so a click made before a caller subscribes to events is lost. It belongs to
     * the fragment, not the view, and is never completed here.
     */
    private val publishSubject = PublishSubject.create<RacePromoDiscoverModalDialogFragmentEvent>()

    val events: Observable<RacePromoDiscoverModalDialogFragmentEvent>
        get() = publishSubject

    /**
     * Holds the click subscriptions; it is bound to the view lifecycle in onViewCreated.
     */
    private val viewAutoDisposable = AutoDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are present but hold no promo, creation fails with an exception.
        arguments?.let {
            racePromo = it.getParcelable(ARG_RACE_PROMO)
                ?: throw Exception("A RacePromo object should be provided to this class")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs while the view is being built, before the dialog's content is set. It drops the
        // default title bar and frame so only the inflated layout shows.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and touches outside do nothing, so the dialog closes only through dismiss,
        // for example dismissDialog.
        isCancelable = false
        // Inflated without a parent container.
        _binding = RacePromoDiscoverModalBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the binding reference is released.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full width, height fitted to the content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before setUpUI adds any subscription to it.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)

        setUpUI()
    }

    private fun setUpUI() {
        // Falls back to the default banner resource if loading fails.
        Glide.with(this)
            .load(racePromo.bannerResId)
            .error(racePromo.defaultBannerResId)
            .into(binding.imvRaceBanner)

        // The logo is rounded with a radius taken from a dimension resource and falls back to its
        // default on error.
        Glide.with(this)
            .load(racePromo.logo)
            .error(racePromo.defaultLogoResId)
            .transform(RoundedCorners(resources.getDimensionPixelSize(R.dimen.race_promo_modal_logo_radius)))
            .into(binding.imvRaceLogo)

        binding.lblTitle.text = racePromo.promoTitle

        binding.lblMessage.text = racePromo.promoDescription

        // Each tap only emits an event; none of these handlers dismisses the dialog.
        viewAutoDisposable.add(binding.btnRegister.clicks().subscribe { register() })
        viewAutoDisposable.add(binding.btnLearnMore.clicks().subscribe { learnMore() })
        viewAutoDisposable.add(binding.btnClose.clicks().subscribe { close() })
    }

    private fun register() {
        publishSubject.onNext(RacePromoDiscoverModalDialogFragmentEvent.Register(racePromo))
    }

    private fun learnMore() {
        publishSubject.onNext(RacePromoDiscoverModalDialogFragmentEvent.LearnMore(racePromo))
    }

    private fun close() {
        publishSubject.onNext(RacePromoDiscoverModalDialogFragmentEvent.Close)
    }

    companion object {

        private const val ARG_RACE_PROMO = "RACE_PROMO"
        /**
         * Shared by showDialog, dismissDialog and isDialogVisible to find the instance.
         */
        private const val DIALOG_TAG = "RacePromoDiscoverModal"

        fun showDialog(racePromo: RacePromo, fragmentManager: FragmentManager) {
            // Removes a dialog already shown under the tag before the new one is shown.
            dismissDialog(fragmentManager)
            val fragment = RacePromoDiscoverModalDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_RACE_PROMO, racePromo)
            }
            fragment.show(fragmentManager, DIALOG_TAG)
        }

        /**
         * Does nothing when no fragment with the tag exists or it has another type.
         */
        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(DIALOG_TAG) as? RacePromoDiscoverModalDialogFragment)?.dismiss()
        }

        /**
         * Returns false when the fragment is missing, has another type, has no dialog, or its
         * dialog is not showing.
         */
        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {

            return ((fragmentManager.findFragmentByTag(DIALOG_TAG) as? RacePromoDiscoverModalDialogFragment)?.dialog?.isShowing
                ?: false)
        }
    }
}
