/*
 * Shows the options screen for one group challenge, which is loaded from cache using a string key
 * passed in the intent: a notification switch, an invite cell and a leave button. onCreate fetches
 * the challenge off the main thread, stores it in rkchallenge, and builds the recycler adapter,
 * which calls back into inviteCellClicked and toggleChanged. The switch state is only recorded
 * locally and is sent to the server on back or home, and only if it differs from the loaded value.
 * Invites pass through the invitation sourcer's result stream into a web call, and leaving
 * requires a confirmation dialog.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.options

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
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
import com.ixmevel.callevel.challenges.util.GroupChallengeUserInvitationSourcer
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.max

class GroupChallengeOptionsActivity : BaseActivity(), GroupChallengeOptionsRecyclerAdapter.OptionAdapterClickEvents {

    /**
     * Created with the activity itself; its inviteResult stream is subscribed in onCreate, so
     * picked contacts come back to handleInvitationCompletion.
     */
    private val groupChallengeUserInvitationFinder =
        ChallengesModule.dependenciesProvider.groupChallengeUserInvitationSourcer(this)

    private lateinit var binding: GroupchallengeOptionsActivityBinding
    private val challengeEnroller: ChallengeEnroller by lazy {
        ChallengesFactory.challengeEnroller(this)
    }

    private val groupChallengeNotifSettingUpdater: GroupChallengeNotifSettingUpdater by lazy {
        GroupChallengeNotifSettingUpdaterImpl.newInstance(this)
    }

    /**
     * Stays null until the cached fetch returns, and is set back to null if the fetch fails; every
     * action that needs the challenge is skipped while it is null.
     */
    private var rkchallenge: Challenge? = null
    private var adapter: GroupChallengeOptionsRecyclerAdapter? = null
    /**
     * initialIsChecked and finalIsChecked start equal; customOnBackPressed sends an update only if
     * they differ. For example, turning the switch off and then on again leaves both true, so no
     * request is made.
     */
    private var initialIsChecked = false
    private var finalIsChecked = false
    private var eventBus: EventBus? = null
    private var eventLogger: EventLogger? = null

    companion object {
        private val TAG = GroupChallengeOptionsActivity::class.java.simpleName
        private const val RK_CHALLENGE_INTENT_KEY: String = "rk_challenge_key"
        private const val QUIT_CLICKED = "Leave Challenge Clicked"
        private const val NOTIFS_CLICKED = "Notifications Clicked"
        private const val ANALYTIC_BACK_NAME = "Back"
        private const val ANALYTIC_INVITE_MORE_BUTTON = "Invite More Users"
        private const val BUTTON_CLICKED = "Button Clicked"
        private const val INVITE_CLICKED = "Invite More Users Clicked"
        /**
         * Result codes reported to the calling screen: RESULT_QUIT after leaving,
         * RESULT_NOTIF_UPDATED after a changed switch is sent.
         */
        const val RESULT_QUIT = 6
        const val RESULT_NOTIF_UPDATED = 7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = EventBus.getInstance()
        eventLogger = EventLoggerFactory.getEventLogger()

        binding = GroupchallengeOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing key ends onCreate with an IllegalStateException (see the else branch) rather
        // than opening an empty screen.
        val key = intent.getStringExtra(RK_CHALLENGE_INTENT_KEY)

        if (key != null) {
            // doOnEvent assigns rkchallenge before the success callback runs, so the adapter's
            // callbacks can already use it.
            autoDisposable.add(
                ChallengesFactory.challengesProvider(applicationContext).fetchCachedChallenge(key)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { challenge, _ ->
                        rkchallenge = challenge
                    }
                    .subscribe({
                        // The switch means notifications on, so it is the inverse of the stored
                        // flag; disableChallengeNotifs false gives true for both fields.
                        initialIsChecked = !it.disableChallengeNotifs
                        finalIsChecked = !it.disableChallengeNotifs
                        adapter = GroupChallengeOptionsRecyclerAdapter(it, this)

                        binding.recyclerView.layoutManager = LinearLayoutManager(this)
                        binding.recyclerView.adapter = adapter

                        binding.recyclerView.addItemDecoration(
                            DividerItemDecoration(
                                this,
                                DividerItemDecoration.VERTICAL
                            )
                        )
                    }, { e ->
                        logE(this, e)
                    })
            )

            binding.quitChallenge.setOnClickListener {
                quitChallengeClicked()
            }

            // Sets "None" as the default button attribute for analytics; putAnalyticsAttribute
            // later replaces it with "Close" or the invite name.
            setDefaultAttributesWithMap(
                ImmutableMap.of(
                    BUTTON_CLICKED,
                    "None"
                )
            )

            subscribeToInviteUsersResult()
        } else {
            throw IllegalStateException("ChallengeId cannot be null")
        }
    }

    private fun subscribeToInviteUsersResult() {
        autoDisposable.add(
            groupChallengeUserInvitationFinder.inviteResult
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Picked contacts trigger the invite request and close the screen; a
                        // cancel only logs a Back click.
                        when (it) {
                            is GroupChallengeUserInvitationSourcer.Result.Contacts -> {
                                handleInvitationCompletion(
                                    it.userIds.toLongArray(),
                                    it.emails.toTypedArray()
                                )
                            }
                            is GroupChallengeUserInvitationSourcer.Result.Canceled -> handleInvitationCancel()
                        }
                    },
                    { error -> logE(this, "error in inviteResult subscription", error) }
                )
        )
    }

    /**
     * The toolbar home arrow takes the same path as back, so a pending switch change is still
     * sent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                customOnBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The activity is registered on the event bus only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        eventBus?.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus?.register(this)
    }

    /**
     * If the switch changed, updateNotifSetting runs and calls finish() itself before
     * super.customOnBackPressed runs.
     */
    override fun customOnBackPressed() {
        putAnalyticsAttribute(BUTTON_CLICKED, "Close")
        if (initialIsChecked != finalIsChecked) {
            updateNotifSetting(finalIsChecked)
        }

        super.customOnBackPressed()
    }

    /**
     * The parameter shadows the field of the same name. RESULT_NOTIF_UPDATED is set before the
     * request completes, whatever its outcome, and finish() runs even when no challenge is loaded.
     */
    private fun updateNotifSetting(finalIsChecked: Boolean) {
        rkchallenge?.let {
            autoDisposable.add(
                groupChallengeNotifSettingUpdater.updateSetting(it, finalIsChecked)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { e ->
                        // revert switch to previous selection
                        LogUtil.e(TAG, "Error updating Notif settings", e)
                        // Shows a toast on failure even though the screen is already finishing.
                        Toast.makeText(
                            this,
                            R.string.groupChallenge_notifications_error,
                            Toast.LENGTH_LONG
                        ).show()
                        // Posts the event type that notifSettingUpdateFailed accepts, which flips
                        // the switch back.
                        EventBus.getInstance().post(ChallengeCommunicationSettingEvent())
                    })
            )

            setResult(RESULT_NOTIF_UPDATED)
        }

        finish()
    }

    /**
     * This screen name is passed to every click event logged here, and with " - View" appended it
     * becomes the name of the plain event logs.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.group.challenge.options")
    }

    override fun inviteCellClicked(v: View) {
        putAnalyticsAttribute(BUTTON_CLICKED, ANALYTIC_INVITE_MORE_BUTTON)
        eventLogger?.logClickEvent(
            INVITE_CLICKED,
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.absent(),
            Optional.absent()
        )

        // prevent invitation count exceeds 100
        val remains = max(0, 100 - (rkchallenge?.invitationCount ?: 0))
        // Caps the total number of invites at 100: invitationCount 30 gives 70 slots, and 120
        // gives max(0, -20) = 0. Without a loaded challenge nothing is started.
        rkchallenge?.challengeId?.let { groupChallengeUserInvitationFinder.findUsers(it, remains) }
    }

    override fun toggleChanged(isChecked: Boolean) {
        eventLogger?.logClickEvent(
            NOTIFS_CLICKED,
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.absent(),
            Optional.absent()
        )

        // Logs the same click a second time as a generic CLICK event under the "<screen> - View"
        // name.
        eventLogger?.logEvent(
            "${getViewEventName().get()} - View",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of(BUTTON_CLICKED, "Notifications Clicked")),
            Optional.absent()
        )

        // Only records the new state; the network update waits for back or home.
        finalIsChecked = isChecked
    }

    /**
     * Each array is serialized to a single JSON array string with the shared web Gson settings,
     * matching the string parameters of the invite endpoint.
     */
    private fun handleInvitationCompletion(userIds: LongArray, emails: Array<String>) {
        val gson: Gson = WebServiceUtil.gsonBuilder().create()
        val userIdsJson = gson.toJson(userIds)
        val emailsJson = gson.toJson(emails)

        rkchallenge?.challengeId?.let {
            // The request is not added to autoDisposable and is not awaited: errors are only
            // logged by LogErrorObserver, and finish() runs right away.
            ChallengesApiFactory.getChallengesWebService(this).sendGroupChallengeInvites(
                it,
                userIdsJson,
                emailsJson
            )
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe(
                    RxUtils.LogErrorObserver(
                        TAG,
                        "Error inviting users to group challenge"
                    )
                )
        }

        // Closes the screen even when no challenge was loaded and nothing was sent.
        finish()
    }

    /**
     * A canceled invitation only records a Back click; the screen stays open.
     */
    private fun handleInvitationCancel() {
        eventLogger?.logClickEvent(
            ANALYTIC_BACK_NAME,
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.absent(),
            Optional.absent()
        )
    }

    /**
     * Called from the leave button's listener set in onCreate; logs the click twice, like
     * toggleChanged, and then asks for confirmation.
     */
    fun quitChallengeClicked() {
        eventLogger?.logClickEvent(
            QUIT_CLICKED,
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.absent(),
            Optional.absent()
        )

        eventLogger?.logEvent(
            "${getViewEventName().get()} - View",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of(BUTTON_CLICKED, "Leave Challenge")),
            Optional.absent()
        )

        // Confirming quits with the challenge's selected team, tagged with an "Android:" prefix
        // plus the class name. It then sets RESULT_QUIT and finishes, even if no challenge was
        // loaded. Cancel only dismisses the dialog.
        RKAlertDialogBuilder(this)
            .setTitle(R.string.groupChallenge_quit_dialog_title)
            .setMessage(R.string.groupChallenge_quit_dialog_text)
            .setPositiveButton(R.string.global_leave) { dialog, _ ->
                rkchallenge?.let { challengeEnroller.quitChallenge(it, it.selectedTeam, "Android:$TAG") }
                dialog.cancel()
                setResult(RESULT_QUIT)
                finish()
            }
            .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                dialog.cancel()
            }
            .create()
            .show()
    }

    @SuppressWarnings("Unused")
    fun notifSettingUpdateFailed(event: ChallengeCommunicationSettingEvent) {
        // Inverts the switch to undo the change the server rejected; nothing happens if the
        // adapter has not been built yet.
        adapter?.notifSwitch?.let {
            it.isChecked = !it.isChecked
        }
    }
}
