/*
 * Runs the group challenge creation wizard and hands every navigation decision to a parcelable
 * stage controller. The activity gives the controller its dependencies. It then forwards next,
 * button-list, back and toolbar-up events to the controller, which calls back into showFragment,
 * popBackStack, progressToFriendInvites and quitFlow to drive the screen. The controller is
 * written to the instance state bundle and read back on recreation, so beginFlow runs only on a
 * fresh start. Friend invitation runs in a separate activity, and its result is passed back to the
 * controller.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AnimRes
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GenericNextClickedCallback
import com.ixmevel.callevel.component.RKWizardGenericButtonListFragment
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType
import com.google.common.base.Optional

class RKGroupChallengeWizardActivity : BaseActivity(), RKWizardGenericButtonListFragment.GenericButtonClickedCallback, GenericNextClickedCallback, RKGroupChallengeWizardStageController.StageControllerCallbacks {

    private lateinit var stageController: RKGroupChallengeWizardStageController
    /**
     * Created disabled and only enabled in onCreate after stageController is assigned, because
     * handleOnBackPressed reads the lateinit field.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            stageController.backPressed()
        }
    }
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * activity result API requires.
     */
    private val inviteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.data != null && result.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply is expected to carry both the "users" and "emails" arrays; the
            // non-null assertions throw if either is absent.
            stageController.handleInvitationCompletion(result.data!!.getLongArrayExtra("users")!!, result.data!!.getStringArrayExtra("emails")!!)
            // The reply to whoever launched this wizard carries the stub's challengeId along with
            // RESULT_OK.
            val i = Intent()
            i.putExtra("challengeId", stageController.stub.challengeId)
            setResult(Activity.RESULT_OK, i)
        } else {
            // Covers a cancelled result, any non-OK code and an OK result with no data intent.
            stageController.handleInvitationCancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_with_toolbar)
        // Must run before the back callback is enabled and before beginFlow, since both use
        // stageController.
        fetchStageController(savedInstanceState)
        onBackPressedCallback.isEnabled = true
        callbackActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // A restored controller already holds its stage, and the fragment manager restores the
        // shown fragments itself, so the flow is not restarted.
        if (savedInstanceState == null || !savedInstanceState.containsKey("stageControllerKey")) {
            stageController.beginFlow()
        }
    }

    private fun fetchStageController(savedInstanceState: Bundle?) {
        stageController = if (savedInstanceState != null && savedInstanceState.containsKey("stageControllerKey")) {
            savedInstanceState.getParcelable("stageControllerKey")!!
        } else {
            RKGroupChallengeWizardStageController()
        }
        // These setters run on both the new and the restored path, so a restored controller always
        // gets this activity's instances.
        stageController.setCallback(this)
        stageController.setResources(resources)
        stageController.setEventLogger(EventLoggerFactory.getEventLogger())
        stageController.setChallengeManager(ChallengesManager.getInstance(applicationContext))
        stageController.setPreferenceManager(RKPreferenceManager.getInstance(applicationContext))
        val actionBar = supportActionBar
        actionBar?.title = stageController.toolbarTitleString
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        // The toolbar up arrow follows the same path as the system back button.
        if (item.itemId == android.R.id.home) {
            stageController.backPressed()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onNextClicked(responseValue: String) {
        stageController.nextPressedWithValue(responseValue)
    }

    override fun onNextClicked(responseValue: Double) {
        stageController.nextPressedWithValue(responseValue)
    }

    // This wizard has no activity-type stage, so no fragment of it sends a list of activity types.
    override fun onNextClicked(activityList: List<String>) = Unit

    override fun buttonClicked(position: Int) {
        stageController.selectedButton(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate and fetchStageController check when deciding
        // whether to restore.
        outState.putParcelable("stageControllerKey", stageController)
        super.onSaveInstanceState(outState)
    }

    override fun showFragment(fragmentToShow: BaseFragment, title: String?) {
        val actionBar = supportActionBar
        actionBar?.title = title

        // The first fragment appears without an enter/exit animation
        @AnimRes val enterAnim = if (supportFragmentManager.fragments.size == 0) 0 else R.anim.wizard_slide_left_in

        @AnimRes val exitAnim = if (supportFragmentManager.fragments.size == 0) 0 else R.anim.wizard_slide_left_out
        // Every stage is added to the back stack, so popBackStack returns to the previous stage
        // and plays the right-slide pop animations.
        val transA = supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, R.anim.wizard_slide_right_in, R.anim.wizard_slide_right_out)
                .replace(R.id.fragmentContainer, fragmentToShow)
                .addToBackStack(null)
        transA.commit()
    }

    /**
     * The title is passed in because this activity keeps no record of each stage's title.
     */
    override fun popBackStack(title: String?) {
        supportFragmentManager.popBackStack()
        val actionBar = supportActionBar
        actionBar?.title = title
    }

    override fun progressToFriendInvites() {
        EventLoggerFactory.getEventLogger().logClickEvent("Add friends button", "Group Challenge Name Select Q4", Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent())
        val intent = FindUsersActivity.startActivityIntent(this,
                SearchType.GROUP_CHALLENGE, stageController.stub.challengeId, null)
        inviteLauncher.launch(intent)
    }

    override fun quitFlow() {
        finish()
    }

    companion object {
        fun getStartingIntent(context: Context?): Intent {
            return Intent(context, RKGroupChallengeWizardActivity::class.java)
        }
    }
}
