/*
 * Shows the detail screen of a "my first steps" achievement: a header with a title, a badge and
 * either progress or completion text, a two-column grid of milestone cards, and an optional
 * fireworks display. View events (creation, a fetch request, back presses and milestone taps) are
 * pushed into a relay that the view model consumes. The view model's events are observed on the
 * main thread, and a fetched result is bound into the layout. The subscription is added to an
 * auto-disposable holder that is bound to the fragment lifecycle in onAttach. Tapping an
 * unfinished milestone opens a deep link for its destination and finishes the host activity.
 */
package com.ixmevel.callevel.me.profile.myfirststeps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.models.enums.MilestoneDestination
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.models.ui.Milestones
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.FragmentMyFirstStepsBinding
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.cards.CardData
import com.ixmevel.callevel.ui.cards.ThreeLineCardRecyclerViewAdapter
import com.ixmevel.callevel.ui.icons.TintedIcon
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

class MyFirstStepsFragment : Fragment() {
    companion object {
        private const val CELEBRATE = "celebration"
        
        /**
         * @param celebration If true, the fireworks visual will be displayed
         */
        @JvmStatic
        fun showFireworks(celebration: Boolean): MyFirstStepsFragment {
            // The flag is stored in the fragment arguments rather than in a field, so it is still
            // available when the system recreates the fragment; onViewCreated reads it back with a
            // default of false.
            return MyFirstStepsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(CELEBRATE, celebration)
                }
            }
        }
    }
    
    /** Whether or not the fireworks are currently playing */
    private var fireworksActive = false
    
    /**
     * Collects the view model subscription made in subscribeToViewModelEvents, and is bound to the
     * fragment lifecycle in onAttach.
     */
    private var autoDisposable: AutoDisposable = AutoDisposable()
    /**
     * A PublishRelay delivers only to subscribers present when a value is accepted, so events sent
     * before subscribeToViewModelEvents runs are dropped. This is why onViewCreated subscribes
     * before it sends Created and FetchMyFirstSteps.
     */
    private val viewEventRelay: PublishRelay<MyFirstStepsEvent.View> = PublishRelay.create()
    /**
     * Starts disabled, is enabled in onCreate and is disabled again in onDestroyView.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // The callback disables itself before reporting Back and re-dispatching, so the
            // dispatcher skips it and falls through to the next handler instead of calling it
            // again.
            isEnabled = false
            viewEventRelay.accept(MyFirstStepsEvent.View.Back)
            (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    }
    
    /**
     * Built lazily on first access, which happens in subscribeToViewModelEvents. By then the
     * fragment is attached, so requireContext succeeds.
     */
    private val viewModel: MyFirstStepsViewModel by viewModelBuilder {
        MyFirstStepsViewModel(
                AchievementsModule.achievementsProvider(requireContext()),
                EventLoggerFactory.getEventLogger()
        )
    }
    
    private var _binding: FragmentMyFirstStepsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding: FragmentMyFirstStepsBinding
        get() = _binding!!
    
    /**
     * The title and subtitles must be TextSource.ResourceId and the icon must be a RemoteFile,
     * otherwise the casts throw.
     */
    private fun bindMyFirstSteps(myFirstSteps: Achievements.MyFirstStepsDetails) = with(binding) {
        mfsTitle.text = getString((myFirstSteps.title as TextSource.ResourceId).resId)
        msfAbout.text = getString((myFirstSteps.subtitleInProgress as TextSource.ResourceId).resId)
        setBadge(mfsIcon, myFirstSteps.icon)
    
        // For 2 of 5 milestones, the plural is chosen by quantity 2 and formatted with 2 and 5.
        // With max set to 100, progressPercent is read directly as a percentage.
        if (!myFirstSteps.isCompleted) {
            fireworkShow.isVisible = false
            mfsSubtitle.text = resources.getQuantityString(R.plurals.progress_subtitle_steps,
                    myFirstSteps.completedMilestoneCount, myFirstSteps.completedMilestoneCount,
                    myFirstSteps.milestoneCount)
            mfsProgress.isVisible = true
            mfsProgress.setMax(100)
            mfsProgress.setData(ProgressBarData(myFirstSteps.progressPercent, null, LinearInterpolator()))
        } else {
            mfsSubtitle.text = getString((myFirstSteps.subtitleCompleted as TextSource.ResourceId).resId)
            mfsProgress.isVisible = false
        }
    
        // A new adapter is created on every fetch, with one card per milestone in list order.
        msfMilestones.adapter = ThreeLineCardRecyclerViewAdapter(myFirstSteps.milestones.map {
            it.getAsBadge()
        })
        msfMilestones.layoutManager = GridLayoutManager(requireContext(), 2)
    }
    
    /**
     * The status icon depends on completionDate being set, while the click handler navigates based
     * on the separate completed flag.
     */
    private fun Milestones.MyFirstStepsMilestone.getAsBadge(): CardData {
        val status = if (completionDate == null) {
            R.drawable.ic_workout_progress
        } else {
            R.drawable.ic_checkmark_green
        }
        // Only CREATE_PROFILE gets a format argument. Every other type, including whatever
        // getTypeFromKey returns for an unknown key, takes the else branch.
        val milestoneType = MyFirstStepsMilestoneType.getTypeFromKey(key)
        val subTitle = when(milestoneType){
            MyFirstStepsMilestoneType.CREATE_PROFILE -> {
                // The CREATE_PROFILE subtitle takes the first name as a format argument, which is
                // empty when it is unset.
                getString((subtitle as TextSource.ResourceId).resId, getCurrentUserName() ?: "")
            }
            else -> {
                getString((subtitle as TextSource.ResourceId).resId)
            }
        }
        // The milestone icon must be ImageSource.LocalFile for the cast to succeed.
        return CardData.FullVector(
                title = getString((title as TextSource.ResourceId).resId),
                image = (icon as ImageSource.LocalFile).resId,
                icon = TintedIcon(
                        icon = status,
                        color = null
                ),
                copy = subTitle,
                isTallCard = true,
                onClick = {
                    viewEventRelay.accept(MyFirstStepsEvent.View.MilestonePressed(this))
                    if (!completed) {
                        // Pressing a completed milestone only reports the press; it does not
                        // navigate.
                        navigateTo(getDeeplink(destination))
                    }
                }
        )
    }
    
    /**
     * Returns null when no "firstName" entry is stored.
     */
    private fun getCurrentUserName(): String? {
        val settingsProvider = UserSettingsFactory.getInstance(requireContext())
        return settingsProvider.getString("firstName")
    }
    
    /**
     * The when is an expression, so each MilestoneDestination must map to a URI here or the code
     * does not compile.
     */
    private fun getDeeplink(destination: MilestoneDestination) = when (destination) {
        MilestoneDestination.PROFILE -> "callevel://?view=me"
        MilestoneDestination.SHOE_TRACKER -> "callevel://deeplink?view=shoetracker&STARTED_FROM=MY_FIRST_STEPS_DETAILS"
        MilestoneDestination.CHALLENGE -> "callevel://?view=challenges"
        MilestoneDestination.ACTIVITY -> "callevel://?view=start"
    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity forward and
     * clears what sits above it. Finishing the host activity keeps this screen off the back stack.
     */
    private fun navigateTo(deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        requireActivity().finish()
    }
    
    /**
     * Only MyFirstStepsFetched is handled; it rebinds the whole screen.
     */
    private fun processViewModelEvents(event: MyFirstStepsEvent.ViewModel) {
        when(event) {
            is MyFirstStepsEvent.ViewModel.MyFirstStepsFetched -> bindMyFirstSteps(event.myFirstSteps)
        }
    }
    
    /**
     * The icon must be ImageSource.RemoteFile. A null url leaves the view untouched, and a failed
     * load shows ic_activity_running.
     */
    private fun setBadge(view: ImageView, icon: ImageSource) {
        val iconUrl = (icon as ImageSource.RemoteFile).url
        iconUrl?.let {
            Glide.with(view.context)
                    .load(it)
                    .error(R.drawable.ic_activity_running)
                    .into(view)
        }
    }
    
    /**
     * Passing false only records the flag and does not hide or stop the view. It is hidden in
     * bindMyFirstSteps for unfinished data and stopped in onDestroyView.
     */
    private fun setFireworksActive(active: Boolean) {
        fireworksActive = active
        if (active) {
            binding.fireworkShow.isVisible = true
            binding.fireworkShow.start(200)
        }
    }
    /**
     * Results are moved to the main thread because binding touches views. An error is logged, and
     * per Rx rules it ends this subscription, so later events are not received.
     */
    private fun subscribeToViewModelEvents() {
        viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {viewModelEvent -> processViewModelEvents(viewModelEvent) },
                        {e -> logE("Error in view model event subscription", e)}
                ).addTo(autoDisposable)
    }
    
    /**
     * The callback is registered with this fragment as its lifecycle owner, so the dispatcher
     * removes it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.actionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        autoDisposable.bindTo(lifecycle)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedCallback.isEnabled = true
    }
    
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) : ConstraintLayout {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMyFirstStepsBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        binding.fireworkShow.stop()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }
    
    /**
     * Order matters: the fireworks flag is applied first, then the subscription is made, and only
     * then are Created and FetchMyFirstSteps sent, so the relay has a subscriber when they arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFireworksActive(requireArguments().getBoolean(CELEBRATE, false))
        subscribeToViewModelEvents()
        viewEventRelay.accept(MyFirstStepsEvent.View.Created)
        viewEventRelay.accept(MyFirstStepsEvent.View.FetchMyFirstSteps)
    }
}
