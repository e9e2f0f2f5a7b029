/*
 * Shows the options screen for one group challenge, loaded by the "rk_challenge_key" intent extra,
 * as a list of option cells plus a leave button. onCreate seeds both the initial and the final
 * notification state from the stored challenge, and the adapter reports clicks back through
 * inviteCellClicked and toggleChanged. A toggle change is only remembered; customOnBackPressed
 * sends it to the server if it differs from the starting value. Inviting goes through
 * inviteLauncher to a find-users screen, whose result sends the invites and finishes. The event
 * bus is registered only between onResume and onPause.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.GroupChallengeNotifSettingUpdater
import com.ixmevel.callevel.challenges.data.GroupChallengeNotifSettingUpdaterImpl
import com.ixmevel.callevel.challenges.data.api.ChallengesApiFactory
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.pro.databinding.GroupchallengeOptionsActivityBinding
import com.ixmevel.callevel.challenges.groupChallenges.ChallengeCommunicationSettingEvent
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Options for the RKChallenge
 *
 */
class GroupChallengeOptionsActivity: BaseActivity(), GroupChallengeOptionsRecyclerAdapter.OptionAdapterClickEvents {
    /**
     * Stays null until onCreate, so the onPause and onResume calls use safe calls.
     */
    private var eventBus: EventBus? = null
    /**
     * Every logging call checks this for null before using it.
     */
    private var eventLogger: EventLogger? = null

    companion object {
        private val TAG = GroupChallengeOptionsActivity::class.java.simpleName
    }

    private var binding: GroupchallengeOptionsActivityBinding? = null
    private var rkchallenge: Challenge? = null

    private var adapter: GroupChallengeOptionsRecyclerAdapter? = null
    /**
     * Holds the notifications-enabled state when the screen opened, the inverse of
     * disableChallengeNotifs.
     */
    private var initialIsChecked = false

    /**
     * Starts equal to initialIsChecked and is changed only by toggleChanged. For example, opening
     * with disableChallengeNotifs = true makes both values false; switching the toggle on makes
     * this true, so a server update with true is sent on back.
     */
    private var finalIsChecked = false

    /**
     * Built on first use, so the enroller is only created if the user actually leaves the
     * challenge.
     */
    private val challengeEnroller: ChallengeEnroller by lazy { ChallengesFactory.challengeEnroller(this) }
    private val groupChallengeNotifSettingUpdater: GroupChallengeNotifSettingUpdater by lazy {
        GroupChallengeNotifSettingUpdaterImpl.newInstance(
            this
        )
    }
    /**
     * Registered in a field initializer because a result launcher has to be registered before the
     * activity reaches the started state. A result with no data is ignored entirely. OK reads the
     * user IDs and emails, and any other code counts as a cancel.
     */
    private val inviteLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val data = result.data
        if (data != null) {
            if (result.resultCode == RESULT_OK) {
                val users =
                    data.getLongArrayExtra(ChallengesModule.dependenciesProvider.findUsersActivityResultUsers)!!

                val emails = data.getStringArrayExtra(ChallengesModule.dependenciesProvider.findUsersActivityResultEmails)!!

                handleInvitationCompletion(users, emails)
            } else {
                handleInvitationCancel()
            }
        }
    }

    /**
     * Only logs the back click, and the screen stays open.
     */
    private fun handleInvitationCancel() {
        if (eventLogger != null){
            eventLogger!!.logClickEvent("Back", viewEventName.get(), Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent())
        }
    }

    /**
     * Serializes the IDs and emails into JSON strings with Gson for the request. The send is
     * fire-and-forget, with errors only logged by the observer. finish runs right away without
     * waiting, and it still runs when there is no challenge ID.
     */
    private fun handleInvitationCompletion(userIds: LongArray, emails: Array<String>) {
        val gson = WebServiceUtil.gsonBuilder().create()
        val users = gson.toJson(userIds)
        val emailList = gson.toJson(emails)

        this.rkchallenge?.challengeId?.let { challengeId ->
            ChallengesApiFactory.getChallengesWebService(this).sendGroupChallengeInvites(
                challengeId,
                users,
                emailList
            )
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe(RxUtils.LogErrorObserver(TAG, "Error inviting users to group challenge"))
        }

        finish()
    }

    override fun inviteCellClicked(view: View) {
        putAnalyticsAttribute("Button Clicked", "Invite More Users")

        if (eventLogger != null){
            eventLogger!!.logClickEvent("Invite More Users Clicked", viewEventName.get(), Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent())
        }

        // A missing challenge counts as zero sent invitations. For example, 30 sent gives 70 new
        // invites allowed, while 120 sent gives -20, which Math.max clamps to 0.
        val numberOfInvitations = rkchallenge?.invitationCount ?: 0

        // keep the total number of invitations at 100 at most
        val maxNumberNewInvites = 100 - numberOfInvitations

        // If challengeId is null, we can't do anything
        this.rkchallenge?.challengeId?.let { challengeId ->
            ChallengesModule.launchIntentsProvider.launchFindUsersActivity(
                this,
                inviteLauncher,
                challengeId,
                Math.max(0, maxNumberNewInvites)
            )
        }
    }


    /**
     * Reached from the quit button's click listener. It logs both a click event and a view event
     * with the "Leave Challenge" attribute, then asks for confirmation before doing anything.
     */
    fun quitChallengeClicked() {
        if (eventLogger != null){
            eventLogger!!.logClickEvent("Leave Challenge Clicked", viewEventName.get(), Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent())
        }

        if (eventLogger != null) {
            eventLogger!!.logEvent(
                "${viewEventName.get()} - View",
                EventType.CLICK,
                Optional.of(LoggableType.CHALLENGE),
                Optional.of(ImmutableMap.of("Button Clicked", "Leave Challenge")),
                Optional.absent()
            )
        }
        val builder = RKAlertDialogBuilder(this)
            .setTitle(R.string.groupChallenge_quit_dialog_title)
            .setMessage(R.string.groupChallenge_quit_dialog_text)
            .setPositiveButton(R.string.global_leave) { dialog, _ ->
                rkchallenge?.let{
                    // Quits using the challenge's own selected team, tagging the request source
                    // with this class name.
                    challengeEnroller.quitChallenge(it, it.selectedTeam, "Android:" + TAG)
                }
                dialog.cancel()
                // Result code 6 is handed back to the launching screen, so the caller can tell
                // that the user left.
                setResult(6)
                finish()
            }
            .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                dialog.cancel()
            }
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Runs the update on the io scheduler and delivers the outcome on the main thread. The
     * subscription is held in autoDisposable. Result 7 is set only when a challenge is loaded, but
     * finish is always called without waiting for the request.
     */
    private fun updateNotifSetting(isEnabled: Boolean) {
        rkchallenge?.let {
            autoDisposable.add(
                groupChallengeNotifSettingUpdater.updateSetting(it, isEnabled)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { e ->
                            LogUtil.e(TAG, "Error updating Notif settings", e)
                            // On failure the user sees a toast, and the posted event makes the
                            // adapter redraw the toggle.
                            Toast.makeText(
                                this,
                                R.string.groupChallenge_notifications_error,
                                Toast.LENGTH_LONG
                            )
                                .show()
                            // this will trigger the adapter to update the toggle button
                            EventBus.getInstance().post(ChallengeCommunicationSettingEvent())
                        })
            )
            setResult(7)
        }

        finish()
    }

    /**
     * Only logs and records the new state; the server is updated later, in customOnBackPressed.
     */
    override fun toggleChanged(finalIsChecked: Boolean) {

        if (eventLogger != null){
            eventLogger!!.logClickEvent("Notifications Clicked", viewEventName.get(), Optional.of(LoggableType.CHALLENGE), Optional.absent(), Optional.absent())
        }

        if (eventLogger != null) {
            eventLogger!!.logEvent(
                "${viewEventName.get()} - View",
                EventType.CLICK,
                Optional.of(LoggableType.CHALLENGE),
                Optional.of(ImmutableMap.of("Button Clicked", "Notifications Clicked")),
                Optional.absent()
            )
        }

        this.finalIsChecked = finalIsChecked
    }

    /**
     * The challenge must be loaded before the toggle values and the adapter are set up, because
     * both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = EventBus.getInstance()
        eventLogger = EventLoggerFactory.getEventLogger()
        binding = GroupchallengeOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val groupChallengeKey =
            intent.getStringExtra("rk_challenge_key")
        rkchallenge = ChallengesFactory.challengesPersister().getChallenge(groupChallengeKey)
        // A missing challenge is treated as having notifications disabled, so the toggle starts
        // off.
        val disableNotificationFlag = rkchallenge?.disableChallengeNotifs ?: true
        initialIsChecked = !disableNotificationFlag
        finalIsChecked = !disableNotificationFlag
        // With no challenge found the adapter stays null, and the list shows no cells.
        rkchallenge?.let{
            adapter = GroupChallengeOptionsRecyclerAdapter(it, this)
        }
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        binding!!.quitChallenge.setOnClickListener(View.OnClickListener { quitChallengeClicked() })
        // Sets the analytics default to "None"; inviteCellClicked and customOnBackPressed
        // overwrite it with the button that was actually used.
        setDefaultAttributesWithMap(ImmutableMap.of("Button Clicked", "None"))
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sends the toolbar up arrow through the same path as back, so a pending toggle change
            // is saved there too.
            android.R.id.home -> customOnBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun customOnBackPressed() {
        putAnalyticsAttribute("Button Clicked", "Close")
        // Calls the server only when the toggle ended in a different state, so flipping it twice
        // sends nothing.
        if (initialIsChecked != finalIsChecked) {
            updateNotifSetting(finalIsChecked)
        }
        super.customOnBackPressed()
    }

    /**
     * This name is the view name passed to every click and view event logged on this screen.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.options")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so the activity only receives bus events while
        // it is in the foreground.
        eventBus?.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus?.register(this)
    }
}
