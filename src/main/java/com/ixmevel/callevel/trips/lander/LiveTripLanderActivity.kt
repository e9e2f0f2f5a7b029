package com.ixmevel.callevel.trips.lander

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.trips.completetrip.CompleteTripController
import com.ixmevel.callevel.trips.completetrip.CompleteTripControllerFactory
import com.ixmevel.callevel.trips.completetrip.CompleteTripControllerHolder
import com.ixmevel.callevel.trips.model.Trip

/**
 * Where a completed trip lands: it runs the post-trip work of the [CompleteTripController] (sync
 * tasks and post-trip modals) and leaves once both are done, or goes to the nav item a modal asks
 * for. Started with "handle_manual_completion" and the trip under "completedTripObject".
 */
class LiveTripLanderActivity : AppCompatActivity(), CompleteTripControllerHolder {

    private lateinit var completeTripController: CompleteTripController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        completeTripController = CompleteTripControllerFactory.getInstance(this)
        completeTripController.bindHolder(this)

        if (savedInstanceState == null && intent.getBooleanExtra(HANDLE_MANUAL_COMPLETION, false)) {
            completeTripController.completedModalProcessing = false
            completeTripController.completedSyncTasks = false
            completeTripController.onTripCompleted(intent, intent.getParcelableExtra<Trip>(COMPLETED_TRIP_OBJECT)!!)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (completeTripController.canModalHandleActivityResult(requestCode)) {
            completeTripController.handleModalActivityResult(requestCode, resultCode, data)
        }
    }

    override fun navigateToNavMenu(activityId: String, data: Bundle?) {
        val intent = Intent(this, CalleVelActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(CalleVelActivity.EXTRA_SELECTED_NAV_ITEM, activityId)
        data?.let { intent.putExtra(CalleVelActivity.EXTRA_SELECTED_NAV_ITEM_BUNDLE, it) }
        startActivity(intent)
        finish()
    }

    @Suppress("DEPRECATION")
    override fun startPostTripActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onCompletedProcessingPostTripModals() {
        completeTripController.completedModalProcessing = true
        finishWhenDone()
    }

    override fun onCompletedProcessingPostTripSyncTasks() {
        completeTripController.completedSyncTasks = true
        finishWhenDone()
    }

    /**
     * Nothing is left to show: back to the main screen as it was.
     */
    override fun resetNavItem() {
        startActivity(Intent(this, CalleVelActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun finishWhenDone() {
        if (completeTripController.completedModalProcessing && completeTripController.completedSyncTasks) {
            finish()
        }
    }

    companion object {
        private const val HANDLE_MANUAL_COMPLETION = "handle_manual_completion"
        private const val COMPLETED_TRIP_OBJECT = "completedTripObject"

        /** Lands the trip that a save screen handed back (its result, with the trip under "completedTripObject"). */
        @JvmStatic
        fun land(context: Context, tripResult: Intent) = context.startActivity(
            Intent(context, LiveTripLanderActivity::class.java).putExtra(HANDLE_MANUAL_COMPLETION, true).putExtras(tripResult))
    }
}
