/*
 * Shows and edits the shoe tracker's notification settings and default shoes by trading events
 * with its view model. View events (created, started, cell taps, toggle changes) go into a relay.
 * The view model's events come back on the main thread to processViewModelEvent, which applies
 * them to the binding. The subscription is made in onCreate, before any view exists, and is not
 * tied to the view. The binding, however, lives only between onCreateView and onDestroyView, and
 * view-model events arriving outside that window are dropped.
 */
package com.ixmevel.callevel.shoetracker.presentation.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.findNavController
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeTrackerSettingsBinding
import com.ixmevel.callevel.settings.ConnectivityUtilsWrapper
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The shoe tracker's settings (opened from its home): shoe progress pushes and e-mails, and the
 * default running and walking shoes, each of which opens the shoe list for its activity type.
 */
class ShoeTrackerSettingsFragment : BaseFragment() {

    /**
     * Each dependency is given the application context rather than the fragment's or its
     * activity's.
     */
    private val viewModel: ShoeTrackerSettingsViewModel by viewModelBuilder {
        val context = requireContext().applicationContext
        ShoeTrackerSettingsViewModel(
            ShoeTrackerFactory.create(context).shoesRepository,
            MarketingModule.getPushNotificationManager(context),
            MarketingModule.getEmailManager(context),
            ConnectivityUtilsWrapper(context),
            EventLoggerFactory.getEventLogger()
        )
    }
    /**
     * A PublishRelay delivers only what is accepted after a subscriber attaches and never
     * terminates on its own. Because the view model subscribes in onCreate, the Created and
     * Started events sent later are not missed.
     */
    private val viewEventRelay: PublishRelay<ShoeTrackerSettingsEvent.View> = PublishRelay.create()

    private var _binding: FragmentShoeTrackerSettingsBinding? = null
    /**
     * Throws when read outside the view's lifetime, which is why processViewModelEvent reads
     * _binding directly instead.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors are only logged. Under RxJava rules an error also ends this subscription, so
        // later view-model events would no longer reach the screen.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG_LOG, "Error in view model event subscription", it) }
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoeTrackerSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cells only report the tap; navigation happens when the view model answers with a
        // ShoesList event.
        binding.runningShoesCell.setOnClickListener { viewEventRelay.accept(ShoeTrackerSettingsEvent.View.RunningShoe) }
        binding.walkingShoesCell.setOnClickListener { viewEventRelay.accept(ShoeTrackerSettingsEvent.View.WalkingShoe) }
        // Sent after both click listeners are attached, so the view model's reply finds a ready
        // view.
        viewEventRelay.accept(ShoeTrackerSettingsEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including each time the fragment becomes visible again after being
        // stopped.
        viewEventRelay.accept(ShoeTrackerSettingsEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held; processViewModelEvent's early
        // return relies on this null.
        _binding = null
    }

    /**
     * Uses the first part of the cell utils' title/subtitle pair; with no shoe set, the text is
     * the "none" string.
     */
    private fun shoeTitle(shoe: Shoe?): String = shoe?.let {
        ShoeTrackerModule.getShoeTrackerCellUtils(requireContext()).titleAndSubtitleForShoe(it).first
    } ?: getString(R.string.global_none)

    private fun processViewModelEvent(event: ShoeTrackerSettingsEvent.ViewModel) {
        // Shadows the throwing accessor. With no view, the event is ignored rather than queued, so
        // it is lost.
        val binding = _binding ?: return
        when (event) {
            ShoeTrackerSettingsEvent.ViewModel.ShowLoading -> {
                binding.loadingAnimation.visibility = View.VISIBLE
                binding.shoeTrackerSettingsView.visibility = View.GONE
            }
            ShoeTrackerSettingsEvent.ViewModel.HideLoading -> {
                binding.loadingAnimation.visibility = View.GONE
                binding.shoeTrackerSettingsView.visibility = View.VISIBLE
            }
            is ShoeTrackerSettingsEvent.ViewModel.ShowData -> {
                // The checked states are set before the listener is attached below, so the stored
                // values are not echoed back as a user change.
                binding.pushNotifsToggle.setChecked(event.shoePushNotification)
                binding.emailNotifsToggle.setChecked(event.shoeEmailNotification)
                // The shoe e-mails follow the account's e-mail opt-in.
                binding.emailNotifsToggle.isEnabled = event.globalEmailNotification
                // The disclaimer is visible exactly when the e-mail toggle is disabled.
                binding.masterEmailDisclaimer.visibility = if (event.globalEmailNotification) View.GONE else View.VISIBLE
                binding.runningShoesCell.setEndText(shoeTitle(event.runningShoe))
                binding.walkingShoesCell.setEndText(shoeTitle(event.walkingShoe))
                // Listening only once the stored settings are shown, so a change is the user's.
                val toggled = android.widget.CompoundButton.OnCheckedChangeListener { _, _ ->
                    viewEventRelay.accept(ShoeTrackerSettingsEvent.View.Toggles(binding.pushNotifsToggle.isChecked, binding.emailNotifsToggle.isChecked))
                }
                // Both toggles share one listener that always reports the pair together. For
                // example, turning push on while e-mail stays off sends Toggles(true, false).
                binding.pushNotifsToggle.setOnCheckedChangedListener(toggled)
                binding.emailNotifsToggle.setOnCheckedChangedListener(toggled)
            }
            // Both cases hide the spinner and show the same no-internet toast; the settings view's
            // visibility is left as it was.
            ShoeTrackerSettingsEvent.ViewModel.ShowErrorMessage,
            ShoeTrackerSettingsEvent.ViewModel.ShowNoInternetMessage -> {
                binding.loadingAnimation.visibility = View.GONE
                Toast.makeText(requireContext(), R.string.global_noInternetConnection, Toast.LENGTH_SHORT).show()
            }
            is ShoeTrackerSettingsEvent.ViewModel.Navigation.ShoesList -> view?.findNavController()?.navigate(
                ShoeTrackerSettingsFragmentDirections.actionShoeTrackerSettingsFragmentToSelectShoesFragment(event.activityType.name))
        }
    }

    companion object {
        private const val TAG_LOG = "ShoeTrackerSettingsFragment"
    }
}
