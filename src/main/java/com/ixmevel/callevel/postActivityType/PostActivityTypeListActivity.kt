/*
 * The screen reads the current activity type and tracking mode from the extras written by
 * newIntent. It subscribes to the view model's events, then hands the view model the viewEvents
 * relay and sends a FetchActivityTypes request through it. When the list arrives, an adapter is
 * built with the current type. A selection from the adapter sends a logging event through the same
 * relay, sets the result and finishes. Both subscriptions go into autoDisposable.
 */
package com.ixmevel.callevel.postActivityType

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityTypeListBinding
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Lets the user change the activity type of a trip on the save or edit screen: the user's own
 * types first, then the rest. The chosen type goes back under [ACTIVITY_TYPE].
 */
class PostActivityTypeListActivity : BaseActivity() {

    private lateinit var binding: ActivityTypeListBinding
    /**
     * A PublishRelay keeps no events: only subscribers present at accept receive them, so init is
     * given the relay before the first event is sent.
     */
    private val viewEvents = PublishRelay.create<PostActivityTypeViewEvent>()
    /**
     * Built on first use, in onCreate, once applicationContext is available.
     */
    private val viewModel by lazy {
        PostActivityTypeViewModel(
            DatabaseManager.openDatabase(applicationContext),
            ActivityTypeUiStringImpl(),
            LocaleFactory.provider(applicationContext),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTypeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recentActivityTypeList.layoutManager = LinearLayoutManager(this)

        val currentActivityType = ActivityType.activityTypeFromName(intent.getStringExtra(EXTRA_ACTIVITY_TYPE))
        // A missing extra falls back to the GPS mode's value, and a value fromValue cannot map
        // gives null, which also falls back to GPS.
        val trackingMode = TrackingMode.fromValue(intent.getIntExtra(EXTRA_TRACKING_MODE, TrackingMode.GPS_TRACKING_MODE.value))
            ?: TrackingMode.GPS_TRACKING_MODE

        // The subscription is made before the fetch request below is sent.
        autoDisposable.add(viewModel.events.subscribe({ event ->
            when (event) {
                is PostActivityTypeViewModelEvent.FetchedActivityTypeList -> showActivityTypes(event.activityTypes, currentActivityType)
            }
        }, { logE(this, "Error in post activity type events", it) }))
        viewModel.init(viewEvents)
        viewEvents.accept(
            PostActivityTypeViewEvent.FetchActivityTypes(
                getString(R.string.postActivityType_recentActivities),
                getString(R.string.startScreen_otherActivities),
                this,
                trackingMode
            )
        )
    }

    private fun showActivityTypes(activityTypes: List<ActivityTypeElements>, currentActivityType: ActivityType) {
        // Each arriving list builds a new adapter with its own subscription, which is added
        // alongside any earlier one.
        val adapter = PostActivityTypeRecyclerViewAdapter(this, activityTypes, currentActivityType)
        autoDisposable.add(adapter.events.subscribe({ event ->
            when (event) {
                is PostActivityTypeAdapterEvent.ActivityTypeSelected -> onActivityTypeSelected(event.activityType)
            }
        }, { logE(this, "Error in activity type selection", it) }))
        binding.recentActivityTypeList.adapter = adapter
    }

    private fun onActivityTypeSelected(activityType: ActivityType) {
        // The selection is logged before the screen finishes.
        viewEvents.accept(PostActivityTypeViewEvent.LogActivityTypeSelected(activityType.name))
        // The enum name is returned, so the caller can turn it back into an ActivityType.
        setResult(Activity.RESULT_OK, Intent().putExtra(ACTIVITY_TYPE, activityType.name))
        finish()
    }

    companion object {
        /** The result extra: the name of the chosen activity type. */
        const val ACTIVITY_TYPE = "ACTIVITY_TYPE"
        /**
         * These two keys are written only by newIntent and read only in onCreate.
         */
        private const val EXTRA_ACTIVITY_TYPE = "currentActivityType"
        private const val EXTRA_TRACKING_MODE = "trackingMode"

        /** isManual is part of the callers' signature; the list is the same for manual trips. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newIntent(context: Context, activityType: String, trackingMode: TrackingMode, isManual: Boolean): Intent =
            Intent(context, PostActivityTypeListActivity::class.java)
                .putExtra(EXTRA_ACTIVITY_TYPE, activityType)
                .putExtra(EXTRA_TRACKING_MODE, trackingMode.value)
    }
}
