/*
 * Shows one switch per push notification type, loads the user's saved choices from the server and
 * sends the switches' states back when the fragment stops. The presenter is built in onAttach with
 * this fragment as its view, so the presenter's calls back into the fragment arrive through
 * setSwitchesFromUserNotifPrefs, handleNoInternet and showErrorMessage. onCreate must run after
 * the preference XML is inflated, because it looks up every switch by key and then removes the
 * unsupported categories and toggles from the screen. The removed switches stay in the fields and
 * in prefList, so their checked state is still loaded, disabled and sent like the visible ones.
 */
package com.ixmevel.callevel.settings.notifications

import com.ixmevel.callevel.settings.ManageNotificationsPresenter
import com.ixmevel.callevel.settings.ManageNotificationsView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.dialog.PushNotificationsDialogFragment
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.api.responses.PushNotifsDTO
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.database.managers.PushNotificationManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BasePreferenceFragment
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *  UI for getting/setting the user's push notification prefs.
 */

class ManageNotificationsFragment() :
    BasePreferenceFragment(),
    ManageNotificationsView {

    /**
     * Screen-view event name handed to the base preference fragment; it is a fixed string, so
     * every visit logs under the same name.
     */
    override fun getViewEventName(): Optional<String> = Optional.of("app.settings.push-notifications")
    /**
     * No loggable type is attached to this screen.
     */
    override fun getLoggableType(): Optional<LoggableType> = Optional.absent()

    /**
     * Assigned in onAttach, which the framework calls before onCreate, so it is set by the time
     * onCreate calls getPushNotifSettings.
     */
    private lateinit var presenter: ManageNotificationsPresenter

    /**
     *  Switch preferences for each push notification type.
     */
    private lateinit var showLikeNotifications: SwitchPreferenceCompat
    private lateinit var showCommentNotifications: SwitchPreferenceCompat
    private lateinit var showWorkoutReminderNotifications: SwitchPreferenceCompat
    private lateinit var showGroupChallengesNotifications: SwitchPreferenceCompat
    private lateinit var showFriendInviteNotifications: SwitchPreferenceCompat
    private lateinit var showFriendAcceptNotifications: SwitchPreferenceCompat
    private lateinit var showFriendActivityNotifications: SwitchPreferenceCompat
    private lateinit var showFriendFirstActivityNotifications: SwitchPreferenceCompat
    private lateinit var showGoalProgressNotifications: SwitchPreferenceCompat
    private lateinit var showTrainingTipsNotifications: SwitchPreferenceCompat
    private lateinit var showNewChallengeNotifications: SwitchPreferenceCompat
    private lateinit var showShoeProgressNotifications: SwitchPreferenceCompat
    private lateinit var showMotivationNotifications: SwitchPreferenceCompat
    private lateinit var showAsicsUpdateNotifications: SwitchPreferenceCompat
    /**
     * All fifteen switches are looked up in onCreate with a non-null assertion, so a key missing
     * from the preference XML makes onCreate throw.
     */
    private lateinit var showRaceNotifications: SwitchPreferenceCompat

    /**
     * Holds the same fifteen switches as the fields above, hidden ones included; handleNoInternet
     * uses it to disable them all at once.
     */
    private lateinit var prefList: List<SwitchPreferenceCompat>

    companion object {
        // Creates the fragment with no arguments bundle, because nothing in it reads arguments.
        fun newInstance(): ManageNotificationsFragment {
            return ManageNotificationsFragment()
        }
    }

    /**
     * Hides/Removes toggles from view that govern notification toggles which we are not supporting.
     */
    private fun hideToggles() {
        // checking and removing the goals and training categories
        val preferenceScreenKey = getString(R.string.manageNotificationsScreenKey)
        // The cast fails with an exception if the key finds nothing or finds something that is not
        // a PreferenceScreen.
        val preferenceScreen = findPreference<Preference>(preferenceScreenKey) as PreferenceScreen
        val toggleKeys = listOf(R.string.goalsCategory, R.string.trainingCategory)
        // Removing a whole category takes its child switches off the screen, but the fields still
        // point to those switch objects, so onStop keeps reading their checked state.
        toggleKeys.forEach {
            val preference = findPreference<Preference>(getString(it))
            // A category that is already absent is skipped instead of failing.
            if (preference != null) {
                preferenceScreen.removePreference(preference)
            }
        }
    }
    /**
     * Hides/Removes toggles from view that govern activity notification toggles which we are not supporting.
     */
    private fun hideUnusedActivitiesToggles() {
        val preferenceScreenKey = getString(R.string.activitiesCategory)
        val preferenceScreen = findPreference<Preference>(preferenceScreenKey) as PreferenceCategory
        // Only the workout reminder switch is removed from the activities category; the safe call
        // skips it when the key is not found.
        var toggleKey = getString(R.string.workoutRemindersNotificationKey)
        findPreference<Preference>(toggleKey)?.let { preferenceScreen.removePreference(it) }
    }
    /**
     * Hides/Removes toggles from view that govern friend notification toggles which we are not supporting.
     */
    private fun hideUnusedFriendsToggles() {
        val preferenceScreenKey = getString(R.string.followersCategory)
        // Unlike the screen lookup in hideToggles, this casts to PreferenceCategory, so the key
        // must name a category in the XML.
        val preferenceScreen = findPreference<Preference>(preferenceScreenKey) as PreferenceCategory
        // checking and removing friend invite and friend acceptance toggles
        val toggleKeys = listOf(R.string.followersInviteNotificationKey, R.string.followersAcceptNotificationKey)
        // Removes the friend invite and friend accept switches, and skips any key that is already
        // gone.
        toggleKeys.forEach {
            val preference = findPreference<Preference>(getString(it))
            if (preference != null) {
                preferenceScreen.removePreference(preference)
            }
        }
    }
    /**
     * Hides/Removes toggles from view that govern general notification toggles which we are not supporting.
     */
    private fun hideUnusedGeneralToggles() {
        val preferenceScreenKey = getString(R.string.generalCategory)
        val preferenceScreen = findPreference<Preference>(preferenceScreenKey) as PreferenceCategory
        // checking and removing the asics information notification toggle
        var toggleKey = getString(R.string.asicsUpdatesNotificationKey)
        // Only the update-information switch is removed from the general category; the other
        // general switches stay visible.
        findPreference<Preference>(toggleKey)?.let { preferenceScreen.removePreference(it) }
    }
    /**
     * Show pop up to enable notifications
     */
    private fun showNotificationPopup() {
        // With no host activity, no dialog is built and the null-safe calls below do nothing.
        val notificationsPopup = activity?.let { PushNotificationsDialogFragment.newInstance(it.applicationContext) }
        // Not cancelable, so the dialog cannot be dismissed by tapping outside it or pressing
        // back.
        notificationsPopup?.isCancelable = false
        notificationsPopup?.show(fragmentManager)
    }
    /**
     * Check if all notification channels have been disabled by the user.
     * @return Boolean indicating whether the user has blocked all channels.
     */
    private fun userBlockedAllNotifChannels(): Boolean {
        // Returns false when the fragment has no context, so no popup is shown in that case.
        return context?.let { NotificationChannelManager.newInstance(it) }?.hasUserBlockedAllChannels() ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The web service is built from the application context instead of the activity context.
        val pushManager = PushNotificationManager(WebServiceFactory.getRKWebService(context.applicationContext))

        val checker = ConnectivityCheckerFactory.getConnectivityChecker(context)
        val backgroundThread = Schedulers.io()
        val mainThread = AndroidSchedulers.mainThread()
        val eventLogger = EventLoggerFactory.eventLogger

        // The presenter receives the io and main-thread schedulers along with its collaborators,
        // and this fragment as the view it reports to.
        presenter = ManageNotificationsPresenter(pushManager, this, checker, backgroundThread, mainThread, eventLogger)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // PreferenceFragmentCompat calls this from its own onCreate, so the preference keys can be
        // found once super.onCreate returns.
        setPreferencesFromResource(R.xml.manage_notifications_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These lookups only work after super.onCreate above, because that call inflates the
        // preference XML.
        showLikeNotifications = findPreference(getString(R.string.likeNotificationKey))!!
        showCommentNotifications = findPreference(getString(R.string.commentNotificationKey))!!
        showWorkoutReminderNotifications = findPreference(getString(R.string.workoutRemindersNotificationKey))!!
        showGroupChallengesNotifications = findPreference(getString(R.string.settingsGroupChallengeNotifKey))!!
        showFriendInviteNotifications = findPreference(getString(R.string.followersInviteNotificationKey))!!
        showFriendAcceptNotifications = findPreference(getString(R.string.followersAcceptNotificationKey))!!
        showFriendActivityNotifications = findPreference(getString(R.string.followerActivityNotificationKey))!!
        showFriendFirstActivityNotifications = findPreference(getString(R.string.followerFirstActivityNotificationKey))!!
        showGoalProgressNotifications = findPreference(getString(R.string.goalProgressNotificationKey))!!
        showTrainingTipsNotifications = findPreference(getString(R.string.trainingTipsNotificationKey))!!
        showNewChallengeNotifications = findPreference(getString(R.string.newChallengeNotificationKey))!!
        showShoeProgressNotifications = findPreference(getString(R.string.shoeProgressNotificationKey))!!
        showMotivationNotifications = findPreference(getString(R.string.motivationNotificationKey))!!
        showAsicsUpdateNotifications = findPreference(getString(R.string.asicsUpdatesNotificationKey))!!
        showRaceNotifications = findPreference(getString(R.string.raceNotificationKey))!!

        // prefList lists the switches in field order; handleNoInternet is its only reader.
        prefList = listOf(showLikeNotifications, showCommentNotifications, showWorkoutReminderNotifications,
            showGroupChallengesNotifications, showFriendInviteNotifications, showFriendAcceptNotifications,
            showFriendActivityNotifications, showFriendFirstActivityNotifications, showGoalProgressNotifications,
            showTrainingTipsNotifications, showNewChallengeNotifications,
            showShoeProgressNotifications, showMotivationNotifications, showAsicsUpdateNotifications, showRaceNotifications)

        // The settings request goes out before the toggles are hidden; the results come back
        // through setSwitchesFromUserNotifPrefs, which also sets the removed switches.
        presenter.getPushNotifSettings()
        hideToggles()
        hideUnusedActivitiesToggles()
        hideUnusedFriendsToggles()
        hideUnusedGeneralToggles()

        // Only the shoe progress switch has a change listener; returning true lets the preference
        // store the new value.
        showShoeProgressNotifications.setOnPreferenceChangeListener { _, _ ->
             presenter.onShoeTrackerNotificationToggled()
             true
        }
    }

    /**
     * Sets the action bar title each time the view is created, when the host is an
     * AppCompatActivity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.settings_notificationSettings)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the popup comes back each time the screen resumes while all
        // channels are still blocked.
        if (userBlockedAllNotifChannels()) showNotificationPopup()
    }

    override fun onStop() {
        super.onStop()

        // The argument order here differs from field order: motivation, updates and race come
        // before shoe progress, which is last, so the order must match the presenter's parameter
        // list. The call sends all fifteen checked states, hidden or disabled switches included.
        // Both subscribe and observe use the io scheduler, the returned subscription is not kept,
        // and errors are only logged.
        presenter.setPushNotifSettings(
            showLikeNotifications.isChecked,
            showCommentNotifications.isChecked,
            showWorkoutReminderNotifications.isChecked,
            showGroupChallengesNotifications.isChecked,
            showFriendInviteNotifications.isChecked,
            showFriendAcceptNotifications.isChecked,
            showFriendActivityNotifications.isChecked,
            showFriendFirstActivityNotifications.isChecked,
            showGoalProgressNotifications.isChecked,
            showTrainingTipsNotifications.isChecked,
            showNewChallengeNotifications.isChecked,
            showMotivationNotifications.isChecked,
            showAsicsUpdateNotifications.isChecked,
            showRaceNotifications.isChecked,
            showShoeProgressNotifications.isChecked
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>("ManageNotificationsFragment",
                "Error setting push notif settings"))
    }

    /**
     * Disables every switch, the hidden ones included, so no switch can be changed without a
     * connection, and then shows the error toast.
     */
    override fun handleNoInternet() {
        prefList.forEach { preferenceInList ->
            preferenceInList.isEnabled = false
        }
        showErrorMessage()
    }
    /**
     * Copies each server flag onto its switch; a few names differ, such as the group challenges
     * switch reading runningGroupEnabled.
     */
    override fun setSwitchesFromUserNotifPrefs(pushNotifResp: PushNotifsDTO) {
        showLikeNotifications.isChecked = pushNotifResp.likeEnabled
        showCommentNotifications.isChecked = pushNotifResp.commentEnabled
        showWorkoutReminderNotifications.isChecked = pushNotifResp.workoutRemindersEnabled
        showGroupChallengesNotifications.isChecked = pushNotifResp.runningGroupEnabled
        showFriendInviteNotifications.isChecked = pushNotifResp.friendRequestInviteEnabled
        showFriendAcceptNotifications.isChecked = pushNotifResp.friendRequestAcceptedEnabled
        showFriendActivityNotifications.isChecked = pushNotifResp.friendActivitiesEnabled
        showFriendFirstActivityNotifications.isChecked = pushNotifResp.friendFirstActivityEnabled
        showGoalProgressNotifications.isChecked = pushNotifResp.goalProgressEnabled
        showTrainingTipsNotifications.isChecked = pushNotifResp.trainingTipsEnabled
        showNewChallengeNotifications.isChecked = pushNotifResp.newChallengeEnabled
        showShoeProgressNotifications.isChecked = pushNotifResp.shoeProgressPushEnabled
        showMotivationNotifications.isChecked = pushNotifResp.motivationEnabled
        showAsicsUpdateNotifications.isChecked = pushNotifResp.updateFromASICSEnabled
        showRaceNotifications.isChecked = pushNotifResp.racePushEnabled
    }

    override fun showErrorMessage() {
        // Shows the no-internet text from the string resources as a long toast.
        Toast.makeText(context, getString(R.string.emailNoInternetErrorMessage), Toast.LENGTH_LONG).show()
    }
}
