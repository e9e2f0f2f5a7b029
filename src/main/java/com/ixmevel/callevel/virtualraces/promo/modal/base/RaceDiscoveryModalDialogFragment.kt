package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixmevel.callevel.ui.modals.ModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RacePromo
import com.jakewharton.rxbinding2.view.clicks
import androidx.fragment.app.FragmentManager

/**
 * The race promoting modal fragment, it provides a decorated modal with images, texts and cta buttons
 *
 * It uses the modal dialog fragment as the base.
 */
class RaceDiscoveryModalDialogFragment : ModalDialogFragment() {

    /**
     * Assigned only in onCreate, and only when arguments are present. If there are no arguments it
     * stays unset, and setupUI throws on first access.
     */
    private lateinit var raceDiscovery: RaceDiscovery

    /**
     * Sets up the modal UI for the discovery promo.
     */
    override fun setupUI() {
        setMode(ModalDialogUIMode.HEADER_BANNER_BADGE)

        //load image banner
        (raceDiscovery as? RacePromo)?.let {
            // Only a RacePromo has a banner. Other discoveries leave the header image as the
            // HEADER_BANNER_BADGE mode provides it.
            Glide.with(this)
                    .load(it.bannerResId)
                    .error(it.defaultBannerResId)
                    .into(binding.imageBackgroundHeader)
        }

        // load the event logo avatar with rounded corners
        val logoCornerRadius = resources.getDimensionPixelSize(R.dimen.race_promo_modal_logo_radius)
        // If the logo fails to load, defaultLogoResId is shown. The rounded-corner transform
        // applies to the loaded logo.
        Glide.with(this)
                .load(raceDiscovery.logo)
                .error(raceDiscovery.defaultLogoResId)
                .transform(RoundedCorners(logoCornerRadius))
                .into(binding.iconHeader)

        //title
        binding.lblTitle.text = raceDiscovery.promoTitle

        //main message
        binding.lblMessage.text = raceDiscovery.promoDescription

        binding.btnPrimary.text = getString(R.string.race_promo_cta_register)
        binding.btnSecondary.text = getString(R.string.race_promo_cta_learn_more)

        // Click subscriptions go into viewAutoDisposable, so they are released with it rather than
        // held by the buttons.
        viewAutoDisposable.add(binding.btnPrimary.clicks().subscribe { register() })

        viewAutoDisposable.add(binding.btnSecondary.clicks().subscribe { learnMore() })
        viewAutoDisposable.add(binding.btnClose.clicks().subscribe { close() })
    }

    /**
     * Gets the modal type
     */
    override fun getType(): ModalType {
        return ModalType.RACE_DISCOVERY
    }

    /**
     * Sets the properties on init, if the arguments hold no race discovery it will crash.
     *
     * @param savedInstanceState the saved state of the fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key throws the explicit exception. A stored value of another type fails
            // the cast with a ClassCastException.
            raceDiscovery = (it.getSerializable(ARG_RACE_DISCOVERY)
                    ?: throw Exception("A RaceDiscovery object should be provided to this class")) as RaceDiscovery
        }
    }

    /**
     * Enqueues the register event.
     */
    private fun register() {
        publishSubject.onNext(RaceDiscoveryModalEvent.RegisterCtaClicked(raceDiscovery))
    }

    /**
     * Enqueues the learn more event.
     */
    private fun learnMore() {
        publishSubject.onNext(RaceDiscoveryModalEvent.LearnMoreCtaClicked(raceDiscovery))
    }

    /**
     * Enqueues the close event.
     */
    private fun close() {
        publishSubject.onNext(RaceDiscoveryModalEvent.Close(raceDiscovery))
    }

    companion object {

        private const val ARG_RACE_DISCOVERY = "RACE_DISCOVERY"
        /**
         * isDialogVisible and dismissDialog find the fragment only if it was added under this tag.
         */
        const val TAG_DIALOG = "RacePromoDiscoverModal"

        /**
         * Builds the fragment arguments with the passed properties
         */
        fun args(raceDiscovery: RaceDiscovery): Bundle {
            return Bundle().apply {
                // onCreate and extractRaceDiscovery read the race under this same key.
                putSerializable(ARG_RACE_DISCOVERY, raceDiscovery)
            }
        }

        /**
         * Creates a fragment instance with the passed bundle for the properties
         */
        fun newInstance(bundle: Bundle): RaceDiscoveryModalDialogFragment {
            return RaceDiscoveryModalDialogFragment().apply {
                arguments = bundle
            }
        }

        /**
         * Checks if the dialog is visible
         */
        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {
            val dialogFragment = fragmentManager.findFragmentByTag(TAG_DIALOG) as? RaceDiscoveryModalDialogFragment
            // Returns true only when the fragment exists, has a dialog, and that dialog is
            // showing.
            dialogFragment?.dialog?.let { return it.isShowing }
            return false
        }

        /**
         * Dismisses the dialog if it is present
         */
        fun dismissDialog(fragmentManager: FragmentManager) {
            val dialogFragment = fragmentManager.findFragmentByTag(TAG_DIALOG) as? RaceDiscoveryModalDialogFragment
            dialogFragment?.dismiss()
        }

        /**
         * Extracts the properties from the bundle
         */
        fun extractRaceDiscovery(bundle: Bundle): RaceDiscovery {
            // This is an unchecked cast. A bundle without this key makes the cast throw instead of
            // returning null.
            return bundle.getSerializable(ARG_RACE_DISCOVERY) as RaceDiscovery
        }
    }
}
