/*
 * Launches the shoe tracker flow and picks its first screen. The companion builds the launch
 * intent, carrying the start origin as an enum name and the optional shoe and trip ids as string
 * extras. On a first start, onCreate copies these extras into the activity-scoped data holder. It
 * then sends Created to the view model and waits for a Navigation event. showFirstScreen turns
 * that event into the start destination of a freshly inflated navigation graph. The view model is
 * given the same holder instance that viewModels() returns here, so it sees the values onCreate
 * writes.
 */
package com.ixmevel.callevel.shoes.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityShoeTrackerBinding
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Hosts the shoe tracker screens. The caller says where it was started from and, from a trip,
 * which shoe and trip; these go into the shared ShoeTrackerDataHolderViewModel that the screens
 * read, and ShoeTrackerViewModel picks the first screen.
 */
class ShoeTrackerActivity : BaseActivity() {

    companion object {
        private const val TAG = "ShoeTrackerActivity"
        /**
         * The origin is stored as the enum constant's name and read back with valueOf in onCreate,
         * so the names must match on both sides.
         */
        private const val EXTRA_STARTED_FROM = "STARTED_FROM"
        private const val EXTRA_SHOE_ID = "SHOE_ID"
        private const val EXTRA_TRIP_ID = "TRIP_ID"

        /**
         * Null shoe or trip ids are put into the bundle as null values, and onCreate reads them
         * back as null.
         */
        @JvmStatic
        fun intentWrapper(
            startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom,
            shoeId: String?,
            tripId: String?
        ): IntentWrapper = NavIntentWrapper(
            ShoeTrackerActivity::class.java,
            bundleOf(EXTRA_STARTED_FROM to startedFrom.name, EXTRA_SHOE_ID to shoeId, EXTRA_TRIP_ID to tripId)
        )

        /**
         * Builds the same bundle through intentWrapper, so both entry points always carry
         * identical extras.
         */
        @JvmStatic
        fun callingIntent(
            context: Context,
            startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom,
            shoeId: String?,
            tripId: String?
        ): Intent = intentWrapper(startedFrom, shoeId, tripId).buildIntent(context)
    }

    private lateinit var binding: ActivityShoeTrackerBinding

    /**
     * Activity-scoped: fragments that request ShoeTrackerDataHolderViewModel through
     * activityViewModels get this same instance.
     */
    private val dataHolder: ShoeTrackerDataHolderViewModel by viewModels()

    /**
     * Receives this activity's holder instance, so the fields onCreate sets are the ones it sees.
     */
    private val viewModel by viewModelBuilder {
        ShoeTrackerViewModel(dataHolder, ShoeTrackerModule.getShoesRepository(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShoeTrackerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The up arrow is routed to back handling in onSupportNavigateUp.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On a re-creation the holder and the navigation state survive, so only a first start
        // reads the extras and picks the first screen.
        if (savedInstanceState == null) {
            // A missing extra leaves startedFrom unchanged, while an unknown name makes valueOf
            // throw IllegalArgumentException.
            intent.getStringExtra(EXTRA_STARTED_FROM)?.let {
                dataHolder.startedFrom = ShoeTrackerConstants.ShoeTrackerStartedFrom.valueOf(it)
            }
            // Absent extras assign null here, overwriting whatever the holder held.
            dataHolder.shoeId = intent.getStringExtra(EXTRA_SHOE_ID)
            dataHolder.tripId = intent.getStringExtra(EXTRA_TRIP_ID)

            // The view model's relay replays nothing: subscribe to it before reporting Created.
            val viewEvents = PublishRelay.create<ShoeTrackerEvent.View>()
            // Only Navigation events are acted on, and any other event kind is ignored. The
            // subscription is held in autoDisposable and observed on the main thread, because
            // showFirstScreen touches fragments.
            autoDisposable.add(
                viewModel.bindToViewEvents(viewEvents)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { event -> if (event is ShoeTrackerEvent.ViewModel.Navigation) showFirstScreen(event) },
                        { error -> LogUtil.e(TAG, "Error in view model event subscription", error) }
                    )
            )
            // Created is the only view event this activity sends, and only on a first start.
            viewEvents.accept(ShoeTrackerEvent.View.Created)
        }
    }

    /**
     * Maps each navigation case to a destination, for example SelectShoes to selectShoesFragment.
     * It then inflates a new graph with that start and sets it. setGraph replaces the nav host's
     * current graph, which is why this runs only on a first start.
     */
    private fun showFirstScreen(navigation: ShoeTrackerEvent.ViewModel.Navigation) {
        val startDestination = when (navigation) {
            ShoeTrackerEvent.ViewModel.Navigation.Home -> R.id.shoeTrackerHomeFragment
            ShoeTrackerEvent.ViewModel.Navigation.AddShoe -> R.id.shoeActivityTypeFragment
            ShoeTrackerEvent.ViewModel.Navigation.SelectShoes -> R.id.selectShoesFragment
            ShoeTrackerEvent.ViewModel.Navigation.ShoeProfile -> R.id.shoeProfileFragment
        }
        // The cast throws if the container is not a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.shoe_tracker_nav_host) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.shoe_tracker_nav_graph)
        graph.setStartDestination(startDestination)
        // No arguments are passed to the start destination.
        navController.setGraph(graph, null)
    }

    /**
     * Up behaves exactly like Back, so back callbacks registered by fragments (such as
     * ShoeAssociateAskFragment's) also run when the toolbar arrow is tapped.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
