/*
 * Shows a live countdown toward a timestamp given through newInstance by handing the four
 * countdown text views and the target Date to a ClockUpdater posted on the root view's Handler.
 * The clock restarts each time the inflated root attaches to a window, and callbacks queued under
 * CLOCK_CALLBACK_TOKEN are dropped when it detaches. For this to work, onCreateView must register
 * the listener before the view is attached.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.util.ClockUpdater
import com.ixmevel.callevel.pro.databinding.VirtualRaceCountdownBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import java.util.Date

/**
 * A fragment that displays the remaining time in the countdowns format: X days, X hours, X minutes
 * and X seconds. The underlying code subscribes the time to an internal clock and calculates the
 * difference between now and the target date.
 */
class VirtualRaceCountdownFragment : BaseFragment() {
    private var binding: VirtualRaceCountdownBinding? = null
    /**
     * Ties the clock to window attachment, because view.handler is only non-null while the view is
     * attached.
     */
    private val viewAttachChangeListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            setupClock()
        }

        override fun onViewDetachedFromWindow(v: View) {
            view?.handler?.removeCallbacksAndMessages(CLOCK_CALLBACK_TOKEN)
        }
    }

    private fun setupClock() {
        val handler = view?.handler
        if (handler == null) {
            return
        }
        // Drops any callbacks still queued under the token before a fresh ClockUpdater is posted
        // on each attach.
        handler.removeCallbacksAndMessages(CLOCK_CALLBACK_TOKEN)
        // The START_DATE argument is the countdown target. If the arguments or the key are
        // missing, Long.MAX_VALUE puts the target at the far end of the Date range.
        val endDate = Date().apply { time = arguments?.getLong(START_DATE, Long.MAX_VALUE) ?: Long.MAX_VALUE }
        ClockUpdater(
            handler,
            binding?.countdownContainer?.days,
            binding?.countdownContainer?.hours,
            binding?.countdownContainer?.minutes,
            binding?.countdownContainer?.seconds,
            endDate
        ).postToHandler(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceCountdownBinding.inflate(inflater, container, false)
        binding?.root?.addOnAttachStateChangeListener(viewAttachChangeListener)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener before the binding is cleared, so a later attach cannot restart
        // the clock for this destroyed view.
        view?.removeOnAttachStateChangeListener(viewAttachChangeListener)
        binding = null
    }

    companion object {
        private const val START_DATE = "start_date"
        private const val CLOCK_CALLBACK_TOKEN = "clock_callback_token"

        fun newInstance(startDate: Long): VirtualRaceCountdownFragment {
            val args = Bundle().apply { putLong(START_DATE, startDate) }
            val fragment = VirtualRaceCountdownFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
