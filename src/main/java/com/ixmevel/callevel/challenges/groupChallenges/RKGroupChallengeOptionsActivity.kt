/*
 * Shows the options for one group challenge: a list of option rows and a button to leave the
 * challenge. onCreate looks up the challenge by the id in the launching intent and hands it to the
 * recycler adapter, which calls back into toggleChanged and inviteCellClicked. The notification
 * toggle is only recorded while the screen is open, and the change is saved when the user closes
 * it, with result code 7. Invites go out to FindUsersActivity and come back through
 * inviteLauncher, which sends them to the web service. Leaving asks for confirmation first and
 * then finishes with result code 6.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GroupchallengeOptionsActivityBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.squareup.otto.Subscribe

class RKGroupChallengeOptionsActivity : BaseActivity(), RKGroupChallengeOptionsRecyclerAdapter.OptionAdapterClickEvents {
    // Views
    private lateinit var binding: GroupchallengeOptionsActivityBinding

    // Event bus for otto events
    private var eventBus: EventBus? = null

    // Event Logger Interface
    private var eventLogger: EventLogger? = null

    // Object to store selected challenge
    private var rkchallenge: RKBaseChallenge? = null

    // Adapter to show options
    private var adapter: RKGroupChallengeOptionsRecyclerAdapter? = null

    // Variables to store notifications setting on creation / completion
    private var initialIsChecked = false
    /**
     * Both flags start from the stored setting, and only finalIsChecked follows the toggle, so a
     * difference between them at close means the user changed the setting.
     */
    private var finalIsChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = EventBus.getInstance()
        eventLogger = EventLoggerFactory.getEventLogger()
        binding = GroupchallengeOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If no challenge is found, rkchallenge stays null, no adapter is built, and the recycler
        // view is given a null adapter.
        val challengeId = intent.getStringExtra("rk_challenge_key")
        rkchallenge = ChallengesManager.getInstance(this).getChallengeForId(challengeId)
        // The `rkchallenge != null` check short-circuits before the `!!`. Notifications count as
        // on when disableChallengeNotifs is false; for example, a challenge with
        // disableChallengeNotifs = true starts with both flags false.
        initialIsChecked = rkchallenge != null && !rkchallenge?.disableChallengeNotifs!!
        finalIsChecked = rkchallenge != null && !rkchallenge?.disableChallengeNotifs!!
        rkchallenge?.let { adapter = RKGroupChallengeOptionsRecyclerAdapter(it, this) }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.quitChallenge.setOnClickListener { quitChallengeClicked() }
        // Analytics report "None" until a click handler overwrites the attribute with
        // putAnalyticsAttribute.
        setDefaultAttributesWithMap(ImmutableMap.of<String, String>("Button Clicked", "None"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home (up) button runs the same close path as back, then still falls through to the
        // superclass handler.
        if (id == android.R.id.home) {
            customOnBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun customOnBackPressed() {
        putAnalyticsAttribute("Button Clicked", "Close")
        // Toggling off and then on again leaves final equal to initial, so nothing is written.
        if (initialIsChecked != finalIsChecked) {
            updateNotifSetting(finalIsChecked)
        }
        super.customOnBackPressed()
    }

    private fun updateNotifSetting(isChecked: Boolean) {
        ChallengesManager.getInstance(this).updateNotifSetting(rkchallenge, isChecked)
        // Code 7 tells the caller the notification setting changed. After this returns,
        // customOnBackPressed still calls its superclass.
        setResult(7)
        finish()
    }

    public override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.options")
    }

    override fun onResume() {
        super.onResume()
        // Otto delivers ChallengeCommunicationSettingEvent to this activity only between onResume
        // and onPause.
        eventBus?.register(this)
    }

    override fun onPause() {
        super.onPause()
        eventBus?.unregister(this)
    }

    override fun inviteCellClicked(view: View) {
        putAnalyticsAttribute("Button Clicked", "Invite More Users")
        if (eventLogger != null) {
            eventLogger?.logClickEvent(
                "Invite More Users Clicked", getViewEventName().get(), Optional.of(LoggableType.CHALLENGE),
                Optional.absent(), Optional.absent()
            )
        }
        val numUsers = rkchallenge?.let { it.invitationCount } ?: 0
        // Caps the total at 100 invitations; for example, 30 already sent leaves 70, and 120 gives
        // 0 rather than a negative number.
        val maxInvites = (100 - numUsers).coerceAtLeast(0)
        val searchType = SearchType.GROUP_CHALLENGE
        val context: Context = this
        val intent = FindUsersActivity.startActivityIntent(
            context,
            searchType,
            rkchallenge?.challengeId,
            maxInvites
        )
        inviteLauncher.launch(intent)
    }

    private fun handleInvitationCancel() {
        eventLogger?.logClickEvent(
            "Back", getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent()
        )
    }

    private fun handleInvitationCompletion(userIds: LongArray, emails: Array<String>) {
        // The ids and emails are sent as JSON strings built with the web service's own Gson setup.
        val gson = WebServiceUtil.gsonBuilder().create()
        val jsonUserIds = gson.toJson(userIds)
        val jsonEmails = gson.toJson(emails)
        val webService = WebServiceFactory.getRKWebService(this)
        // The request runs without being awaited. Errors are only logged, and the activity
        // finishes at once without waiting for the server's answer.
        webService.sendGroupChallengeInvites(rkchallenge?.challengeId, jsonUserIds, jsonEmails)
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error inviting users to group challenge"))
        finish()
    }

    @Subscribe
    fun notifSettingUpdateFailed(event: ChallengeCommunicationSettingEvent) {
        // Flips the switch back to undo the user's toggle after the setting update fails.
        adapter?.notifSwitch?.let { it.isChecked = !it.isChecked }
    }

    /**
     * Created as a property initializer, so the launcher is registered before the activity starts,
     * as registerForActivityResult requires.
     */
    private val inviteLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.data != null) {
            val data = result.data
            // An OK result must carry both the "users" and "emails" extras, because the `!!`
            // throws if either is missing.
            if (result.resultCode == Activity.RESULT_OK) {
                val userIds = data?.getLongArrayExtra("users")
                val emails = data?.getStringArrayExtra("emails")
                handleInvitationCompletion(userIds!!, emails!!)
            } else {
                handleInvitationCancel()
            }
        } else if (result?.resultCode != Activity.RESULT_OK) {
            handleInvitationCancel()
        }
    }

    fun quitChallengeClicked() {
        if (eventLogger != null) {
            eventLogger?.logClickEvent(
                "Leave Challenge Clicked", getViewEventName().get()!!, Optional.of(LoggableType.CHALLENGE),
                Optional.absent(), Optional.absent()
            )
        }
        if (eventLogger != null) {
            // Logs a click event on the view itself, alongside the named click event above it.
            eventLogger?.logEvent(getViewEventName().get() + " - View", EventType.CLICK, Optional.of(LoggableType.CHALLENGE),
                                  Optional.of(ImmutableMap.of("Button Clicked", "Leave Challenge")), Optional.absent()
            )
        }
        RKAlertDialogBuilder(this).setTitle(R.string.groupChallenge_quit_dialog_title)
            .setMessage(R.string.groupChallenge_quit_dialog_text).setPositiveButton(
                R.string.global_leave
            ) { dialog: DialogInterface, _: Int ->
                rkchallenge?.let {
                    // Leaves with the team the user has selected, and tags the source as
                    // "Android:" plus the class name.
                    ChallengesManager.getInstance(applicationContext).quitChallenge(
                        it, it.getSelectedTeam(),
                        "Android:$TAG"
                    )
                }
                dialog.cancel()
                // Code 6 tells the caller the user left the challenge. It is only set when the
                // user confirms; Cancel just closes the dialog.
                setResult(6)
                finish()
            }.setNegativeButton(R.string.global_cancel) { dialog: DialogInterface, _: Int -> dialog.cancel() }
            .create().show()
    }

    override fun toggleChanged(isChecked: Boolean) {
        eventLogger?.logClickEvent(
            "Notifications Clicked", getViewEventName().get(), Optional.of(LoggableType.CHALLENGE),
            Optional.absent(), Optional.absent()
        )

        eventLogger?.logEvent(
            getViewEventName().get().toString() + " - View", EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", "Notifications Clicked")), Optional.absent()
        )

        // Only recorded here; the setting is saved in customOnBackPressed.
        finalIsChecked = isChecked
    }

    companion object {
        /**
         * Used as the tag for error logging and as the quit source string.
         */
        private val TAG = RKGroupChallengeOptionsActivity::class.java.simpleName
    }
}
