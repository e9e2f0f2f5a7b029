/*
 * Shows a preview of a running-group event before it is created, filled from view state that the
 * view model pushes, and sends user actions back to it. onCreate inflates the binding and then
 * calls initViewModel, which hands the eventSubject relay to the view model and subscribes to its
 * viewModelEvents on the main thread. onResume and the two buttons push view events into that same
 * relay. Incoming FetchedViewState fills the screen, CreatedEvent opens the completion screen, and
 * ChangesNeeded returns to CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsCreateEventPreviewBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.header.HeaderData
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

class RunningGroupsEventPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityRunningGroupsCreateEventPreviewBinding

    /**
     * The factory ignores modelClass and always builds RunningGroupsEventPreviewViewModel with an
     * event creator from the application context and the shared event logger. The unchecked cast
     * therefore only holds for this class, and the instance is kept in this activity's
     * viewModelStore.
     */
    private val viewModel: RunningGroupsEventPreviewViewModel by ViewModelLazy(
        RunningGroupsEventPreviewViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RunningGroupsEventPreviewViewModel(
                        RunningGroupsFactory.getEventCreator(applicationContext),
                        EventLoggerFactory.getEventLogger()
                    ) as T
                }
            }
        }
    )
    /**
     * A PublishRelay only delivers to subscribers present when accept is called, so the view model
     * must subscribe in init before onResume emits.
     */
    private val eventSubject : PublishRelay<RunningGroupsEventPreviewViewEvent> = PublishRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsCreateEventPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.create_event_title)

        // This runs after binding is assigned because the events it subscribes to write straight
        // into the binding's views.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, including coming back from another screen, not only the
        // first start.
        eventSubject.accept(RunningGroupsEventPreviewViewEvent.OnResume)
    }

    // Helper function to parse the level and terrain enum string into formatted text
    private fun getLevelTerrainStr(levelTxt: String?, terrainTxt: String?): String? {
        // Check if either are null or empty
        val hasLevel = !levelTxt.isNullOrEmpty()
        val hasTerrain = !terrainTxt.isNullOrEmpty()

        // Example: level "Beginner" with terrain "Trail" gives the formatted two-argument
        // resource. A null level with terrain "Trail" gives "Trail", and a null level with a null
        // terrain gives an empty string. Level "Beginner" with a null terrain gives "Beginner".
        return when {
            hasLevel && hasTerrain -> {
                getString(R.string.running_groups_event_level_terrain, levelTxt, terrainTxt)
            }
            levelTxt == null -> "" + terrainTxt.orEmpty()
            else -> levelTxt
        }
    }

    private fun goBackToEventCreation(groupUuid: String, groupName: String, groupLogo: String?) {
        val intent = CreateEventActivity.newIntent(this, groupUuid, groupName, groupLogo)
        // CLEAR_TOP makes an existing CreateEventActivity in the back stack come to the front,
        // finishing the activities above it, this preview included, instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(intent)
    }

    private fun goToCompletionScreen(groupUuid: String) {
        startActivity(EventCreatedCompletionActivity.newIntent(this, groupUuid))
    }

    private fun initViewModel() {
        viewModel.init(eventSubject)
        // The subscription is held by autoDisposable from BaseActivity. Events are observed on the
        // main thread because every handler touches views. The empty error consumer means a stream
        // error ends updates silently.
        autoDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewModelEvent ->
                        processViewModelEvent(viewModelEvent)
                    },
                    { }
                )
        )
    }

    private fun processViewModelEvent(viewModelEvent: RunningGroupsEventPreviewViewModelEvent) {
        // Each view model event maps to exactly one screen action: redraw, go forward to
        // completion, or go back to editing with the group's uuid, name and logo.
        when (viewModelEvent) {
            is RunningGroupsEventPreviewViewModelEvent.FetchedViewState -> {
                setUpEventViewState(viewModelEvent.state)
            }
            is RunningGroupsEventPreviewViewModelEvent.CreatedEvent -> {
                goToCompletionScreen(viewModelEvent.groupUuid)
            }
            is RunningGroupsEventPreviewViewModelEvent.ChangesNeeded -> {
                goBackToEventCreation(
                    viewModelEvent.groupUuid,
                    viewModelEvent.groupName,
                    viewModelEvent.groupLogo
                )
            }
        }
    }

    private fun setActivityTypeTerrainLevelViewBindings(
        activityTypeString: String,
        terrain: String?,
        level: String?
    )
    {
        // Example: with terrain "Road" and no level, the type label is shown with the activity
        // name, and the second line reads "Road". With neither terrain nor level, the type label
        // is hidden and the activity name moves into the level/terrain line instead.
        val terrainIsEmpty: Boolean = terrain.isNullOrEmpty()
        val levelIsEmpty: Boolean = level.isNullOrEmpty()
        if (terrainIsEmpty && levelIsEmpty){
            binding.rgEventPreviewActivityTypeTxt.visibility = View.GONE
            binding.rgEventPreviewActivityLevelAndTerrainTxt.text = activityTypeString
        } else {
            binding.rgEventPreviewActivityTypeTxt.visibility = View.VISIBLE
            binding.rgEventPreviewActivityLevelAndTerrainTxt.text = getLevelTerrainStr(level, terrain)
            binding.rgEventPreviewActivityTypeTxt.text = activityTypeString
        }
    }

    private fun setUpEventViewState(state: RunningGroupsEventPreviewViewState) {
        // Manage the image first
        when (val image = state.headerImg) {
            is RunningGroupsEventPreviewViewState.Image.Uri -> {
                binding.rgEventPreviewHeaderPhoto.setImageURI(image.uri)
            }
            else -> {
                binding.rgEventPreviewHeaderPhoto.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_rg_default_event_banner
                    )
                )
            }
        }

        // Set visibility of Be The First To Join txt
        binding.rgEventPreviewBeTheFirstToJoin.apply {
            visibility = View.VISIBLE
            text = getString(R.string.running_groups_event_be_the_first_to_join)
        }

        with(binding) {
            binding.sectionHeader.setData(HeaderData(state.name))
            rgEventPreviewTimeFormatTxt.text = state.eventTime.getEventTimeString(this@RunningGroupsEventPreviewActivity)
            // A null display name from the location becomes empty text rather than null.
            rgEventPreviewLocationFormatTxt.text = state.location.fullDisplayName() ?: ""
            // The pair yields the drawable id for the icon below and the localised activity name
            // used in the label.
            val (activityIconId, activityTypeName) = state.activityType.run { iconResId to getActivityUiString(this@RunningGroupsEventPreviewActivity) }
            // Terrain and level are resolved to strings only when present, so a missing one stays
            // null and counts as empty in setActivityTypeTerrainLevelViewBindings.
            val activityTerrain = state.terrain?.let { getString(it.eventTerrainUiString) }
            val activityLevel = state.level?.levelUiStringId?.let{ getString(it) }

            setActivityTypeTerrainLevelViewBindings(activityTypeName, activityTerrain, activityLevel)

            rgEventPreviewActivityTypeIcon.setImageDrawable(ContextCompat.getDrawable(
                this@RunningGroupsEventPreviewActivity,
                activityIconId
            ))
            // The email cell and its divider are always shown or hidden together, so no divider is
            // left orphaned.
            if (!state.email.isNullOrEmpty()){
                rgEventPreviewEmailCell.visibility = View.VISIBLE
                eventPreviewEmailDivider.visibility = View.VISIBLE
                rgEventPreviewEmailCell.setTitle(state.email)
            } else {
                rgEventPreviewEmailCell.visibility = View.GONE
                eventPreviewEmailDivider.visibility = View.GONE
            }
            rgEventPreviewRunningGroupCell.setTitle(state.hostName)
            rgEventPreviewRunningGroupCell.loadRoundedStartIcon(state.hostLogo, R.drawable.ic_rg_group_default_icon)


            // The description header, its text and hostDivider switch visibility as one group.
            if (!state.description.isNullOrEmpty()) {
                rgEventPreviewDescription.visibility = View.VISIBLE
                rgEventPreviewDescriptionText.visibility = View.VISIBLE
                hostDivider.visibility = View.VISIBLE
                rgEventPreviewDescriptionText.text = state.description
            } else {
                rgEventPreviewDescription.visibility = View.GONE
                rgEventPreviewDescriptionText.visibility = View.GONE
                hostDivider.visibility = View.GONE
            }

            // Confirm clicks become ConfirmButtonClicked in the relay, and the view model decides
            // what follows, answered later by CreatedEvent or another event.
            autoDisposable.add(rgEventPreviewConfirmBtn.clicks()
                .subscribe({
                    eventSubject.accept(RunningGroupsEventPreviewViewEvent.ConfirmButtonClicked)
                }, {
                    // Error handling if we need it
                }))

            // Clicks are mapped to ChangeButtonClicked before being pushed, and the view model
            // answers with ChangesNeeded carrying the data to reopen the editor.
            autoDisposable.add(rgEventPreviewMakeChangesBtn.clicks()
                .map {RunningGroupsEventPreviewViewEvent.ChangeButtonClicked}
                .subscribe({
                    eventSubject.accept(it)
                }, {
                    // Error handling for button press
                }))
        }
    }

    companion object {
        /**
         * TAG is the simple class name, exposed as a static field for Java callers.
         */
        @JvmField val TAG = RunningGroupsEventPreviewActivity::class.java.simpleName

        /**
         * The intent carries no extras, so the view model gets its event data through its own
         * event creator rather than through this intent.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RunningGroupsEventPreviewActivity::class.java)
        }
    }
}
