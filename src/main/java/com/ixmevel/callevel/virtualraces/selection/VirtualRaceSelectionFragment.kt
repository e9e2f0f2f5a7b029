/*
 * Runs the virtual race selection screen. User taps, lifecycle changes and starter callbacks
 * become view events on a buffered stream that is handed to the view model. The view model's
 * events come back on the main thread and drive what is shown. The event list is added to the
 * container first, and the race list then replaces it on the back stack. Other events toggle the
 * progress and error views, show dialogs or open the link-recent-trip activity. The view model
 * subscription lives from onAttach to onDestroy, longer than the view binding, so every view
 * update uses a null-safe binding.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceSelectionBinding
import com.ixmevel.callevel.trips.starttrip.StartTripAnalyticsLoggerType
import com.ixmevel.callevel.trips.starttrip.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.selection.events.VirtualRaceEventListFragment
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.UpcomingVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.VirtualRaceListFragment
import com.ixmevel.callevel.virtualraces.selection.recenttrip.VirtualRaceLinkRecentTripActivity
import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class VirtualRaceSelectionFragment : BaseFragment(), StartTripAnalyticsLoggerType, VirtualRaceStarter {
    private val viewModel: VirtualRaceSelectionViewModel by viewModels()
    private var binding: VirtualRaceSelectionBinding? = null
    /**
     * Observable.create runs this lambda once per subscription and stores that subscriber's
     * emitter. Until something subscribes, the emitter is null and every ?.onNext call is silently
     * dropped. After a second subscription, only the latest subscriber receives events. BUFFER
     * queues events the subscriber has not yet requested.
     */
    private val viewEvents: Observable<VirtualRaceSelectionViewEvent> = Observable.create(
            { emitter -> viewEventEmitter = emitter },
            Emitter.BackpressureMode.BUFFER
    )
    private var viewEventEmitter: Emitter<VirtualRaceSelectionViewEvent>? = null

    private var viewModelEventSubscription: Subscription? = null

    /**
     * displayEventRaces is the only place that adds a back stack entry, so this is true exactly
     * while the race list is showing. In that case the host should call handleBackNavigation
     * instead of its default back handling.
     */
    val shouldOverrideBackBehavior: Boolean
        get() = childFragmentManager.backStackEntryCount > 0

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val startTripLocationProviderType = StartTripLocationProvider.newInstance(false, context)
        val startTripController = StartTripController.newInstance(this.requireActivity(), this, startTripLocationProviderType, this)

        // viewModels() keeps the same view model across configuration changes, so initialize is
        // called again with fresh objects on every attach.
        viewModel.initialize(
                VirtualRaceFactory.provider(context),
                startTripLocationProviderType,
                startTripController,
                RKPreferenceManager.getInstance(context.applicationContext),
                viewEvents)

        // This subscription outlives the view, because it runs from attach to destroy. An event
        // can therefore arrive while binding is null, which is why every handler reaches views
        // through binding?.
        viewModelEventSubscription = viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted {
                    // When the view model completes its event stream, the whole hosting activity
                    // closes.
                    activity?.finish()
                }
                .subscribe { processViewModelEvent(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = VirtualRaceSelectionBinding.inflate(inflater)
        setupActionBar()

        // After recreation, the child fragment manager restores the child it already held. Adding
        // again would stack a second list on top, so the list is added only when the container is
        // empty.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            displayEvents()
        }

        binding?.btnSelectRace?.setOnClickListener {
            viewEventEmitter?.onNext(OnSelectRaceCtaTapped)
        }

        binding?.reloadButton?.setOnClickListener {
            // The error path has already removed the child, so this adds a fresh event list and
            // starts a new fetch view.
            displayEvents()
        }

        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // The subscription is cancelled before the view event stream completes. Any completion the
        // view model sends in reply therefore never reaches doOnCompleted.
        viewModelEventSubscription?.let {
            if(!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }

        // Tells the view model that no further view events will come.
        viewEventEmitter?.onCompleted()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, but the fragment may live on, so the binding is dropped.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        viewEventEmitter?.onNext(OnViewInBackground)
    }

    override fun onResume() {
        super.onResume()
        viewEventEmitter?.onNext(OnViewInForeground)
    }

    /**
     * Both starter callbacks only report a view event; the view model decides what happens next.
     */
    override fun linkRecentActivityToRace() {
        viewEventEmitter?.onNext(OnLinkRecentActivityCtaTapped)
    }

    override fun startRace() {
        viewEventEmitter?.onNext(OnStartRaceCtaTapped)
    }

    override fun logStartActivityClicked(isAutoActivity: Boolean, activityType: String?) {
        // no op
    }


    /**
     * Driven by ToggleSelectedRaceAvailable, so the button is enabled only while the view model
     * reports a selectable race.
     */
    private fun toggleSelectButton(shouldEnable: Boolean) {
        binding?.btnSelectRace?.isEnabled = shouldEnable
    }

    /**
     * Uses add rather than replace. This is safe on first load, and on reload because the error
     * path has already emptied the container. onCreateView calls it only when the container is empty.
     */
    private fun displayEvents() {
        toggleErrorView(false)
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, VirtualRaceEventListFragment())
        transaction.commit()

        onEventsDisplayed()
    }

    private fun displayEventRaces(activeRaces: List<ActiveVirtualRace>, upcomingRaces: List<UpcomingVirtualRace>) {
        val transaction = childFragmentManager.beginTransaction()
        // The four animations cover enter, exit, pop enter and pop exit, in that order.
        transaction.setCustomAnimations(R.anim.slide_in_left_fade,
                R.anim.activity_stay,
                R.anim.slide_in_right_fade,
                R.anim.activity_stay)
        // Replace, together with addToBackStack, lets a back pop bring back the event list this
        // removes.
        transaction.replace(R.id.fragment_container, VirtualRaceListFragment.newInstance(activeRaces, upcomingRaces))
        transaction.addToBackStack("showing_races")
        transaction.commit()

        onRacesDisplayed()
    }

    private fun displayIneligibleActivityType() {
        val dialog = RKAlertDialogBuilder(context).apply {
            setTitle(R.string.global_defaultErrorDialogTitle)
            setMessage(R.string.virtualRace_activityTypeError)
            setPositiveButton(R.string.global_ok) { dialogInterface, _ -> dialogInterface.dismiss() }
        }.create()
        dialog.show()
    }

    private fun displayLinkRecentActivity(race: ActiveVirtualRace) {
        startActivity(VirtualRaceLinkRecentTripActivity.newInstance(race, requireContext()))
    }

    private fun displayStartRaceConfirmation(race: ActiveVirtualRace) {
        val dialog = VirtualRaceStartDialogFragment.newInstance(race)
        dialog.show(childFragmentManager)
    }

    private fun onErrorFetchingVirtualRaceEvents() {
        (childFragmentManager.findFragmentById(R.id.fragment_container))?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }

        toggleProgressBar(false)
        toggleErrorView(true)
    }

    private fun onEventsDisplayed() {
        // The select button and description switch between event mode and race mode;
        // onRacesDisplayed sets the race mode.
        binding?.btnSelectRace?.visibility = View.GONE
        binding?.selectionDescription?.text = getString(R.string.pick_event_description)
    }

    private fun onRacesDisplayed() {
        binding?.btnSelectRace?.visibility = View.VISIBLE
        binding?.selectionDescription?.text = getString(R.string.pick_race_description)
    }

    private fun processViewModelEvent(event: VirtualRaceSelectionViewModelEvent) {
        // Each view model event maps to exactly one UI action here; this fragment holds no
        // selection state of its own.
        when (event) {
            is ToggleSelectedRaceAvailable -> toggleSelectButton(event.available)
            is DisplayVirtualRaces -> displayEventRaces(event.activeVirtualRaces, event.upcomingVirtualRaces)
            is OnRequireSelectedRaceConfirmation -> displayStartRaceConfirmation(event.race)
            is LinkRecentActivityWithVirtualRace -> displayLinkRecentActivity(event.race)
            is StartedFetchingVirtualRaceEvents -> toggleProgressBar(true)
            is DoneFetchingVirtualRaceEvents -> toggleProgressBar(false)
            is ErrorFetchingVirtualRaceEvents -> onErrorFetchingVirtualRaceEvents()
            is IneligibleActivityType -> displayIneligibleActivityType()
        }
    }

    private fun setupActionBar() {
        // With a host that is not an AppCompatActivity, the toolbar and title setup is skipped.
        val activity = activity as? AppCompatActivity

        if (activity != null) {
            val toolbar = binding?.toolbar?.toolbar
            activity.setSupportActionBar(toolbar)

            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.title = getString(R.string.virtual_races_screen_title)
        }
    }

    private fun toggleErrorView(showErrorView: Boolean) {
        binding?.errorLoadingMessage?.visibility = if (showErrorView) View.VISIBLE else View.GONE
        binding?.reloadButton?.visibility = if (showErrorView) View.VISIBLE else View.GONE
    }

    private fun toggleProgressBar(showProgressBar: Boolean) {
        binding?.progressBar?.visibility = if (showProgressBar) View.VISIBLE else View.GONE
        binding?.loadingProgressMessage?.visibility = if (showProgressBar) View.VISIBLE else View.GONE
    }

    fun handleBackNavigation() {
        // popBackStack is asynchronous, so the header resets to event mode before the race list
        // has actually left.
        childFragmentManager.popBackStack()
        onEventsDisplayed()
    }
}
