/*
 * Shows the emoji progress header: total activities, total time and total distance, plus a
 * half-circle progress bar driven by distance. In onCreate the fragment subscribes to the view
 * model, which turns View events from viewEventRelay into a stream of ViewModel events. Each
 * onCreateView inflates the binding and pushes FetchHeaderData into the relay. Results arrive on
 * the main thread and are routed by processViewModelEvent. Each handler fills its views and its
 * own content-description field, then rebuilds the root's combined accessibility text.
 */
package com.ixmevel.callevel.me.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.util.ProfileUtils
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.FragmentEmojiProgressHeaderBinding
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.progress.halfcircle.HalfCircleProgressData
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date
import java.util.Locale

class EmojiProgressHeaderFragment : BaseFragment() {

    /**
     * PublishRelay does not replay, so an event accepted while nobody is subscribed is lost.
     */
    private val viewEventRelay: PublishRelay<EmojiProgressEvent.View> = PublishRelay.create()

    private val viewModel: EmojiProgressHeaderViewModel by viewModelBuilder() {
        EmojiProgressHeaderViewModel(
                EmojiProgressRepositoryImpl.getInstance(requireContext()),
                RKPreferenceManager.getInstance(context),
                LocaleFactory.provider(requireContext()).getSystemLocale()
        )
    }

    private var _binding: FragmentEmojiProgressHeaderBinding? = null
    private val binding: FragmentEmojiProgressHeaderBinding
        get() {
            // Valid only between onCreateView and onDestroyView; reading it outside that window
            // throws NullPointerException.
            return _binding!!
        }

    /**
     * These start empty, so until all three stats arrive the combined description has blank
     * segments, e.g. "<header>, 12 Activities, , ".
     */
    private var totalActivitiesStatContentDescription : String = ""
    private var totalTimeStatContentDescription : String = ""
    private var totalDistanceStatContentDescription : String = ""

    /**
     * Used as an expression over a sealed type, this when must cover every ViewModel subclass, so
     * adding one forces a new branch here.
     */
    private fun processViewModelEvent(viewModelEvent: EmojiProgressEvent.ViewModel): Unit = when (viewModelEvent) {
        is EmojiProgressEvent.ViewModel.DidFetchTotalDistance -> updateTotalDistanceAndProgressBar(viewModelEvent.totalDistance, viewModelEvent.isMetric)
        is EmojiProgressEvent.ViewModel.DidFetchTotalActivities -> updateTotalActivities(viewModelEvent.totalActivities)
        is EmojiProgressEvent.ViewModel.DidFetchTotalTime -> updateTotalTime(viewModelEvent.totalTime, viewModelEvent.locale)
    }

    private fun subscribeToViewModel() {
        // An error is logged and, per Rx rules, ends this subscription, so no later events are
        // handled.
        autoDisposable.add(viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { viewModelEvent ->
                            processViewModelEvent(viewModelEvent)
                        },
                        { error ->
                            logE("Error in view model event subscription ", error)
                        }
                ))
    }

    private fun updateContentDescriptionForView() {
        // The order is fixed at header label, activities, time, then distance, whatever order the
        // events arrive in.
        binding.root.contentDescription = getString(R.string.me_screen_profile_header_section_emoji_progress_content_desc) + ", " +
                totalActivitiesStatContentDescription + ", " + totalTimeStatContentDescription + ", " + totalDistanceStatContentDescription
    }

    private fun updateTotalActivities(totalActivities: Int) {
        val formattedTotalActivity = totalActivities.formatForLocale(LocaleFactory.provider(requireContext()).getSystemLocale())
        val totalActivityDurationLabel = getString(R.string.global_activities)
        binding.totalActivitiesVal.text = formattedTotalActivity
        binding.totalActivitiesLabel.text = totalActivityDurationLabel

        totalActivitiesStatContentDescription = (formattedTotalActivity + " " + totalActivityDurationLabel)
        updateContentDescriptionForView()
    }

    private fun updateTotalDistanceAndProgressBar(totalDistance: Int, isMetric: Boolean) {
        val units = getString(
            if (isMetric)
                com.ixmevel.callevel.api.R.string.global_kilometersAbbrev
            else
                com.ixmevel.callevel.api.R.string.global_milesAbbrev
        )
        val formattedTotalDistanceValue = totalDistance.formatForLocale(LocaleFactory.provider(requireContext()).systemLocale)
        binding.totalDistanceVal.text = formattedTotalDistanceValue
        // The progress fraction and the emoji both come from the same raw totalDistance, not from
        // the formatted text.
        binding.progressBar.setData(
            HalfCircleProgressData(
                    ProfileUtils.progressForDistance(totalDistance),
                    emoji = ProfileUtils.emojiForDistance(totalDistance),
                    isCurrentUser = preferenceManager.isBirthdayToday(Date().time)
            )
        )
        binding.totalDistanceLabel.text = units

        totalDistanceStatContentDescription = (formattedTotalDistanceValue + " " + units)
        updateContentDescriptionForView()
    }

    private fun updateTotalTime(totalTime: EmojiProgressHeaderViewModel.TimeDisplay, locale: Locale) {
        val formattedTotalTime = totalTime.formattedValue.formatForLocale(locale)
        // The plural form is chosen from formattedValue.toInt(), not from the locale-formatted
        // string shown to the user.
        val totalTimeLabel = resources.getQuantityString(
            totalTime.unitsLabel,
            totalTime.formattedValue.toInt()
        )

        binding.totalTimeVal.text = formattedTotalTime
        binding.totalTimeLabel.text = totalTimeLabel

        totalTimeStatContentDescription = (formattedTotalTime + " " + totalTimeLabel)
        updateContentDescriptionForView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here, before any view exists, ensures the relay has a subscriber when
        // onCreateView sends FetchHeaderData.
        subscribeToViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEmojiProgressHeaderBinding.inflate(inflater, container, false)
        // Each time the view is created, e.g. when the fragment returns from the back stack, the
        // data is requested again.
        viewEventRelay.accept(EmojiProgressEvent.View.FetchHeaderData)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment and its subscription outlive the view, so the binding is dropped here and
        // rebuilt in the next onCreateView.
        _binding = null
    }
}
