package com.ixmevel.callevel.virtualraces.postactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceIncompleteWarningBinding
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Bottom-up dialog warning that the race distance is incomplete. The outcome is reported through
 * continueRacingEvent.
 */
class VirtualRaceIncompleteWarningDialog: DialogFragment() {

    private var emitter: SingleEmitter<Boolean>? = null
    private var binding: VirtualRaceIncompleteWarningBinding? = null
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    /**
     * The create block runs on each subscription and keeps only the latest emitter. Until
     * something subscribes, emitter is null and taps are only logged. A Single emits once, so
     * later taps do not change the result.
     */
    private val eventSingle = Single.create<Boolean> {
        emitter = it
    }

    // Emits true to keep racing, false when the user is done; dismisses the dialog either way
    val continueRacingEvent = eventSingle.map {
        // Dismisses the dialog when the choice is emitted, on the thread that called onSuccess,
        // which is the click listener.
        dismiss()
        it
    }

    /**
     * Set only in onCreateView from the arguments. It is null before then, or when ARG_DIALOG_DTO
     * is absent.
     */
    var raceDto: VirtualRaceIncompleteDto? = null
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.Theme_Sucker_Transparent_TransparentStatus_AnimateUp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called in onCreate, before the dialog is built, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Sucker_Transparent_TransparentStatus_AnimateUp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VirtualRaceIncompleteWarningBinding.inflate(inflater)

        raceDto = arguments?.getParcelable(ARG_DIALOG_DTO)

        // When raceDto is null, the name argument is null and the formatted text shows "null".
        binding?.dialogDescription?.text = getString(R.string.virtualRace_incompleteRaceDescription, raceDto?.virtualRaceName)

        binding?.closeButton?.setOnClickListener {
            val action =
                ActionEventNameAndProperties.IncompleteDistanceWarningModalCtaPressed(
                    ctaType = "Close",
                    raceDistance = raceDto?.analyticsData?.raceDistance,
                    raceName = raceDto?.analyticsData?.raceName,
                    subEventName = raceDto?.analyticsData?.subEventName,
                    eventName = raceDto?.analyticsData?.eventName,
                    eventUuid = raceDto?.analyticsData?.eventUuid,
                    raceUuid = raceDto?.analyticsData?.raceUuid
                )
            eventLogger.logEventExternal(action.name, action.properties)

            // Close emits true, the same as Keep Running, so closing keeps the race going.
            emitter?.onSuccess(true)
        }
        binding?.continueRaceButton?.setOnClickListener {
            val action =
                ActionEventNameAndProperties.IncompleteDistanceWarningModalCtaPressed(
                    ctaType = "Keep Running",
                    raceDistance = raceDto?.analyticsData?.raceDistance,
                    raceName = raceDto?.analyticsData?.raceName,
                    subEventName = raceDto?.analyticsData?.subEventName,
                    eventName = raceDto?.analyticsData?.eventName,
                    eventUuid = raceDto?.analyticsData?.eventUuid,
                    raceUuid = raceDto?.analyticsData?.raceUuid
                )
            eventLogger.logEventExternal(action.name, action.properties)

            emitter?.onSuccess(true)
        }
        binding?.doneButton?.setOnClickListener {
            val action =
                ActionEventNameAndProperties.IncompleteDistanceWarningModalCtaPressed(
                    ctaType = "I'm Done",
                    raceDistance = raceDto?.analyticsData?.raceDistance,
                    raceName = raceDto?.analyticsData?.raceName,
                    subEventName = raceDto?.analyticsData?.subEventName,
                    eventName = raceDto?.analyticsData?.eventName,
                    eventUuid = raceDto?.analyticsData?.eventUuid,
                    raceUuid = raceDto?.analyticsData?.raceUuid
                )
            eventLogger.logEventExternal(action.name, action.properties)

            emitter?.onSuccess(false)
        }

        val action =
            ViewEventNameAndProperties.IncompleteDistanceWarningModalViewed()
        // Logged on every onCreateView, so recreating the view logs another view event.
        eventLogger.logEventExternal(action.name, action.properties)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not retained.
        binding = null
    }

    companion object {
        private const val ARG_DIALOG_DTO = "raceDto"
    }
}
