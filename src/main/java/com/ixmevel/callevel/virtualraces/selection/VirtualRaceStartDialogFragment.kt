/*
 * Builds a full-screen dialog for one race: it tints the header with the race colour, loads the
 * race art, sets the title, and logs a view event on every resume. onCreateDialog reads the race
 * from the arguments before setUpView fills the views. The logging in the click callbacks also
 * depends on that read. Each action button dismisses the dialog, calls the parent starter and then
 * logs which button was pressed.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.ixmevel.callevel.dialog.BaseDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceStartDialogBinding
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import com.squareup.picasso.Picasso

/**
 * Shows one race and hands the user's choice to raceStarter. The race travels in the arguments
 * bundle, and the starter is the parent fragment that shows the dialog in its child fragment manager.
 */
class VirtualRaceStartDialogFragment : BaseDialogFragment(), StartVirtualRaceClickListener {
    /**
     * The getter casts on every access. It throws if the dialog was shown without a parent
     * fragment that implements VirtualRaceStarter.
     */
    private val raceStarter: VirtualRaceStarter
        get() = parentFragment as VirtualRaceStarter
    private var binding: VirtualRaceStartDialogBinding? = null
    /**
     * The logger is created on first use, so context is read at the first log call rather than at
     * construction.
     */
    private val eventLogger: EventLogger by lazy {
        EventLogger.getInstance(context)
    }

    /**
     * Stays null until onCreateDialog reads the arguments. While it is null, setUpView and
     * logCTAClick do nothing.
     */
    private var virtualRace: ActiveVirtualRace? = null

    companion object {
        fun newInstance(race: ActiveVirtualRace): VirtualRaceStartDialogFragment {
            val fragment = VirtualRaceStartDialogFragment()
            val bundle = Bundle()
            // This key must match the one read in onCreateDialog, or the dialog shows no race.
            bundle.putParcelable("virtual_race_extra", race)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to a visible dialog logs the view again.
        logStartDialogViewed()
    }

    /**
     * Throws NullPointerException when the fragment has no context. The binding is only inflated
     * when an activity is present; without one the dialog gets no content view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(context ?: throw NullPointerException()).apply {

        activity?.let {
            binding = VirtualRaceStartDialogBinding.inflate(it.layoutInflater)
        }

        binding?.buttonClickListener = this@VirtualRaceStartDialogFragment
        // This must run before setUpView, which reads virtualRace.
        virtualRace = arguments?.getParcelable("virtual_race_extra")
        setUpView()

        binding?.let { setContentView(it.root) }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The transparent background plus MATCH_PARENT in both directions make the dialog cover
        // the whole window, so only the layout's own drawing shows.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun setUpView() {
        // primaryColor is stored without the hash, so for example FF6600 becomes #FF6600.
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
        virtualRace?.let { race ->
            binding?.startVirtualRaceTopView?.setBackgroundColor(Color.parseColor("#${race.primaryColor}"))

            Picasso.with(context)
                    .load(race.eventArt)
                    .apply {
                        // The same flag icon is shown while the art loads and when it fails to
                        // load.
                        placeholder(R.drawable.ic_raceflag_blue)
                        error(R.drawable.ic_raceflag_blue)
                    }
                    .into(binding?.startVirtualRaceLogo)

            binding?.startVirtualRaceTitle?.let {
                val titleString = getString(R.string.virtualRace_startNowTitle)
                // String.format puts race.name into the format specifiers of the localized title.
                it.text = String.format(titleString, race.name)
            }
        }
    }

    private fun logStartDialogViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.StartNowPageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logCTAClick(startRace: Boolean) {
        virtualRace?.let { race ->
            val ctaText = if (startRace) "Start Race" else "Link Recent Activity"
            val startNowPageCtaPressed = ActionEventNameAndProperties.StartNowPageCtaPressed(ctaText, race.distanceMeters,
                                                                                             race.name,
                                                                                             race.subEventName,
                                                                                             race.eventName,
                                                                                             race.eventUUID,
                                                                                             race.uuid)
            eventLogger.logEventExternal(startNowPageCtaPressed.name, startNowPageCtaPressed.properties)
        }
    }

    override fun onCloseClicked() {
        // Closing only dismisses; the starter is not called and nothing is logged.
        dialog?.dismiss()
    }

    override fun onStartRaceClicked() {
        // The order is dismiss, then notify the starter, then log. If startRace throws, the click
        // is not logged.
        dialog?.dismiss()
        raceStarter.startRace()
        logCTAClick(true)
    }

    override fun onLinkRecentActivityClicked() {
        dialog?.dismiss()
        raceStarter.linkRecentActivityToRace()
        logCTAClick(false)
    }

}
