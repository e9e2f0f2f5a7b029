/*
 * Runs a multi-step group challenge creation wizard inside one activity, with a stage controller
 * deciding which step comes next. Input from the wizard fragments (next clicks carrying text,
 * numbers or lists, button clicks) and both back paths are forwarded to the controller. The
 * controller calls back here to show a fragment, pop a step, quit or open friend invites. Only the
 * controller goes into saved state, and its dependencies are set again on every creation, new or
 * restored. The friend-invite result goes back to the controller, and the challenge id becomes
 * this activity's result.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GenericNextClickedCallback
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationGroupType
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.RKWizardGenericButtonListFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional

class GroupChallengeWizardActivity : BaseActivity(), RKWizardGenericButtonListFragment.GenericButtonClickedCallback,
                                     GenericNextClickedCallback, GroupChallengeWizardStageController.StageControllerCallbacks {
    /**
     * Assigned in fetchStageController during onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stageController: GroupChallengeWizardStageController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_with_toolbar)

        // Must run before beginFlow and before the back callback is registered, because it creates
        // or restores the controller and sets this activity as its callback.
        fetchStageController(savedInstanceState)
        // The callback is constructed disabled, so enabling it here is what routes system back
        // presses to the controller instead of the default back handling.
        this.onBackPressedCallback.isEnabled = true
        this.callbackActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // The flow starts only on a fresh launch. On recreation the restored controller keeps its
        // stage and the fragment manager restores the shown fragments, so starting again would add
        // a duplicate first step.
        if (savedInstanceState == null || !savedInstanceState.containsKey("stageControllerKey")) {
            this.stageController.beginFlow()
        }
    }

    // callback from GenericNextClickedCallback
    override fun onNextClicked(responseValue: String) {
        stageController.nextPressedWithValue(responseValue)
    }

    // callback from GenericNextClickedCallback
    override fun onNextClicked(responseValue: Double) {
        stageController.nextPressedWithValue(responseValue)
    }

    // callback from GenericNextClickedCallback
    override fun onNextClicked(responseValue: List<String>) {
        stageController.nextPressedWithValues(responseValue)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key has to match the one checked in onCreate and fetchStageController, or a restored
        // activity would start a new flow.
        outState.putParcelable("stageControllerKey", this.stageController)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow uses the same controller back path as the system back button.
            android.R.id.home -> {
                this.stageController.backPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // callback from StageControllerCallbacks
    override fun quitFlow() {
        this.finish()
    }

    // callback from StageControllerCallbacks
    override fun showFragment(fragment: BaseFragment?, actionBarTitle: String?) {
        supportActionBar?.title = actionBarTitle

        // The first fragment appears without a slide-in animation
        val animationIn: Int
        val animationOut: Int
        // Enter and exit animations are 0 (none) for the very first step. Later steps slide in
        // from the right, and the pop animations always slide the other way so going back reverses
        // the motion.
        if (supportFragmentManager.fragments.isEmpty()) {
            animationIn = 0
            animationOut = 0
        } else {
            animationIn = R.anim.wizard_slide_left_in
            animationOut = R.anim.wizard_slide_left_out
        }

        // Each step is added to the back stack so that popBackStack can return exactly one step.
        // The !! throws if the controller passes a null fragment.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(animationIn, animationOut, R.anim.wizard_slide_right_in, R.anim.wizard_slide_right_out)
                .replace(R.id.fragmentContainer, fragment!!)
                .addToBackStack(null)
                .commit()
    }

    // callback from StageControllerCallbacks
    override fun popBackStack(actionBarTitle: String?) {
        // popBackStack is asynchronous, so the title is updated before the previous fragment is
        // actually back on screen.
        supportFragmentManager.popBackStack()
        supportActionBar?.title = actionBarTitle
    }

    // callback from RKWizardGenericButtonListFragment
    override fun buttonClicked(buttonClickedId: Int) {
        this.stageController.selectedButton(buttonClickedId)
    }

    // callback from StageControllerCallbacks
    override fun progressToFriendInvites(groupType: GroupChallengeCreationGroupType?) {
        logAddFriendsBtnClicked()
        // Launching through inviteLauncher is what delivers the picker's result to the callback
        // below.
        ChallengesModule.launchIntentsProvider.launchFindUsersActivity(this, inviteLauncher, this.stageController.stub.challengeId, null)
        // The invite-screen event is logged only when a group type is given, while the button
        // click event is always logged.
        if(groupType != null) {
            logInviteScreenViewed(groupType)
        }
    }

    private fun fetchStageController(savedInstanceState: Bundle?) {
        // When the key is present, the !! throws if the stored parcelable reads back as null.
        this.stageController = if (savedInstanceState == null || !savedInstanceState.containsKey("stageControllerKey")) {
            GroupChallengeWizardStageController()
        } else {
            savedInstanceState.getParcelable("stageControllerKey")!!
        }

        this.stageController.callback = this
        this.stageController.setResources(this.resources)
        this.stageController.setEventLogger(EventLoggerFactory.eventLogger)
        this.stageController.setChallengeCreationStubPersister(ChallengesFactory.challengeCreationStubPersister())
        this.stageController.setPreferenceManager(RKPreferenceManager.getInstance(applicationContext))
        this.stageController.setExternalWorkProvider(ChallengesModule.externalWorkProvider)

        // Taking the title from the controller makes a restored flow show the title of its current
        // step.
        supportActionBar?.title = this.stageController.getToolbarTitleString()
    }


    /**
     * Created when the activity is constructed, before onCreate, and left disabled until onCreate
     * enables it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            stageController.backPressed()
        }
    }

    /**
     * registerForActivityResult must be called before the activity is started, and initializing
     * this property during construction meets that.
     */
    private val inviteLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                    ActivityResultCallback<ActivityResult> { result: ActivityResult? ->

                        if (result == null || result.data == null || result.resultCode != Activity.RESULT_OK) {
                            stageController.handleInvitationCancel()
                            return@ActivityResultCallback
                        }
                        val selectedIds = result.data?.getLongArrayExtra(ChallengesModule.dependenciesProvider.getFindUsersActivityResultUsers())
                        // checkNotNull throws IllegalStateException if the picker returned no
                        // user-id array, and the same applies to the email array below.
                        checkNotNull(selectedIds)

                        val selectedEmails = result.data?.getStringArrayExtra(ChallengesModule.dependenciesProvider.getFindUsersActivityResultEmails())
                        checkNotNull(selectedEmails)
                        this.stageController.handleInvitationCompletion(this, selectedIds, selectedEmails)

                        // This only sets the result that the caller will receive. The activity is
                        // not finished here, and the controller decides when to quit.
                        val resultIntent = Intent()
                        resultIntent.putExtra("challengeId", this.stageController.stub.challengeId)
                        setResult(RESULT_OK, resultIntent)
                    })

    private fun logAddFriendsBtnClicked() {
        // Empty here, so the click event is logged without any extra properties.
        val utils = Optional.absent<Map<EventProperty, String>>()
        EventLoggerFactory.eventLogger
                .logClickEvent("Add friends button",
                        "Group Challenge Name Select Q4",
                        Optional.of(LoggableType.CHALLENGE),
                        Optional.absent(),
                        utils
                )
    }

    private fun logInviteScreenViewed(groupType: GroupChallengeCreationGroupType) {
        val events = ViewEventNameAndProperties.UserRunningGroupInviteScreenViewed(groupType.groupTypeName)
        EventLoggerFactory.eventLogger.logEventExternal(events.name, events.properties)
    }

    companion object {
        /**
         * The intent has no extras, so every launch starts the controller from its initial state.
         */
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, GroupChallengeWizardActivity::class.java)
        }
    }
}
