/*
 * Turns a deep-link string into an RKMainWorkflow that tells the caller which navigation drawer
 * item to select, which Intent to start and which extras Bundle to pass. handleDeeplink
 * URL-decodes the link and splits its query into a key/value map. It then reads the target view
 * and its options and walks one if/else chain on the view name to fill the workflow. Some branches
 * also write to the database or preferences, or enqueue a network call. A link without a target
 * view, or any Exception raised while handling it, yields Optional.absent(); otherwise the
 * workflow is returned, even when no branch set anything on it.
 */
package com.ixmevel.callevel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.trips.training.model.CalorieInterval
import com.ixmevel.callevel.coaching.CoachingActivity
import com.ixmevel.callevel.training.EditWorkoutActivity
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.core.measurement.Calorie
import com.ixmevel.callevel.web.retrofit.AutoFriendUserResponse
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkViewType
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView
import com.ixmevel.callevel.events.TrainingEvents
import com.ixmevel.callevel.friends.add.FindFriendsActivity
import com.ixmevel.callevel.friends.tab.FriendsListActivity
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem
import com.ixmevel.callevel.notification.NotificationActivity
import com.ixmevel.callevel.onboarding.SignupActivity
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.settings.connections.ManageConnectionsActivity
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.util.HashMap
import java.util.UUID
import java.util.zip.GZIPInputStream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the selected navigation item, result intent and extras, if any,
 * produced by handling a deep link
 */
class RKMainWorkflow {
    /**
     * Holds the name() of a NavDrawerItem as a String, not the enum itself; null means the drawer
     * is left as it is. Some branches set this and resultIntent together, e.g. LEADERBOARD_VIEW
     * selects COMMUNITY_NAV_ITEM and also supplies a FriendsListActivity intent.
     */
    var selectedNavItem: String? = null
    /**
     * Activity to start for the link. It stays null when a branch only switches the drawer item or
     * only stores data, and for elite users on the UPGRADE_50_OFF_GW and UPGRADE_50_OFF_MONTHLY
     * views.
     */
    var resultIntent: Intent? = null
    /**
     * Starts absent and can only be replaced through setExtrasBundle from outside; in this file
     * only the GROUP_CHALLENGE_CREATION branch fills it.
     */
    var extrasBundle: Optional<Bundle> = Optional.absent()
        private set

    /**
     * Wraps the nullable Bundle, so passing null resets the extras to absent instead of storing a
     * null inside the Optional.
     */
    fun setExtrasBundle(extrasBundle: Bundle?) {
        this.extrasBundle = Optional.fromNullable(extrasBundle)
    }

    companion object {
        /**
         * Tag used when logging the exception caught in handleDeeplink.
         */
        private val TAG = RKMainWorkflow::class.java.simpleName
        /**
         * The form that ads and rewards call: the same workflow as handleDeeplink, with no purchase
         * channel counted as UNTRACKED.
         */
        @JvmStatic
        fun handleDeeplinkAutoIncludeRKActivity(context: Context, link: String, purchaseSource: PurchaseChannel?): Optional<RKMainWorkflow> =
            handleDeeplink(context, link, purchaseSource ?: PurchaseChannel.UNTRACKED)

        /**
         * Callers must pass a non-null channel. It is forwarded only to EliteSignupActivity.create
         * in the ELITE_VIEW branch; the discounted upgrade branches pass fixed channels of their
         * own instead.
         */
        @JvmStatic
        fun handleDeeplink(context: Context, link: String, purchaseSource: PurchaseChannel): Optional<RKMainWorkflow> {
            // Created before parsing so the virtual race branch can return it early with nothing
            // set.
            val workflow = RKMainWorkflow()
            val preferenceManager = RKPreferenceManager.getInstance(context)
            try {
                // The whole link is percent-decoded before the query is split, so a %26 inside a
                // value turns into & and splits that value into two parameters.
                val url = URLDecoder.decode(link, "UTF-8")
                val paramsSplit = Uri.parse(url).query!!.split("&").toTypedArray()
                val params: MutableMap<String, String> = HashMap()
                for (param in paramsSplit) {
                    // limit = 2 keeps any further '=' inside the value: "u=a=b" gives key "u" and
                    // value "a=b". A part without '=' such as "b" gives one element and is
                    // skipped.
                    val split = param.split("=", limit = 2).toTypedArray()
                    if (split.size > 1) {
                        // Duplicate keys overwrite earlier ones, so the last occurrence in the
                        // query wins.
                        params[split[0]] = split[1]
                    }
                }
                // All options are read once up front; each is null when the link lacks it, and
                // most branches use only one or two of them.
                val deeplinkView = params[DeepLinkOption.TARGET_VIEW.toString()]
                val tripUuid = params[DeepLinkOption.TARGET_TRIPUUID.toString()]
                val userId = params[DeepLinkOption.TARGET_USERID.toString()]
                val calorieBurnStr = params[DeepLinkOption.TARGET_CALORIE_COUNT.toString()]
                val timeStr = params[DeepLinkOption.TARGET_TIME.toString()]
                val distanceStr = params[DeepLinkOption.TARGET_DISTANCE.toString()]
                val challengeId = params[DeepLinkOption.CHALLENGE_ID.toString()]
                val webViewUrl = params[DeepLinkOption.URL.toString()]
                val ref = params[DeepLinkOption.REF.toString()]
                // Without a target view there is nothing to route to, so the link is reported as
                // not handled.
                if (deeplinkView == null) {
                    return Optional.absent()
                }
                // Virtual race registration runs before the main chain and before the login check,
                // so the registration parameters are parsed even for logged-out users. A failed
                // parse only shows a toast and does not stop the workflow.
                if (deeplinkView == DeepLinkViewType.VIRTUAL_RACE.toString()) {
                    val isSuccess = VirtualRaceFactory.registrationProcessor(context).parseRegistration(params)
                    if (!isSuccess) {
                        val errMsg = context.getString(R.string.virtualRace_generic_error)
                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show()
                    }
                    // Logged-out users get an empty workflow here rather than the signup intent
                    // the chain below would otherwise produce.
                    if (RKPreferenceManager.getInstance(context).isLoggedOut) {
                        return Optional.of(workflow)
                    }
                    // For logged-in users this falls through into the chain, where a later branch
                    // can overwrite the drawer item.
                    workflow.selectedNavItem = NavDrawerItem.START_NAV_ITEM.name
                }
                // If the user is logged out, return the signup activity
                if (RKPreferenceManager.getInstance(context).isLoggedOut) {
                    // The login check comes first in the chain, so every view resolves to signup
                    // for a logged-out user.
                    workflow.resultIntent = SignupActivity.newIntent(context)
                } else if (deeplinkView == DeepLinkViewType.NOTIFICATIONS_VIEW.toString()) {
                    workflow.resultIntent = Intent(context, NotificationActivity::class.java)
                } else if (deeplinkView == DeepLinkViewType.DISPLAY_ACTIVITY_VIEW.toString() && TextUtils.isEmpty(tripUuid)) {
                    workflow.resultIntent = Intent(context, MeHistoryListActivity::class.java)
                } else if ((deeplinkView == DeepLinkViewType.FITNESS_ALERT_VIEW.toString() || deeplinkView == DeepLinkViewType.DISPLAY_ACTIVITY_VIEW.toString()) && !TextUtils.isEmpty(
                                tripUuid)) {
                    val activityIntent: Intent
                    // UUID.fromString throws IllegalArgumentException on a malformed uuid, which
                    // the outer catch turns into absent. A trip found in the local database opens
                    // the personal summary; any other uuid opens the friend summary.
                    activityIntent = if (DatabaseManager.openDatabase(context).getTripByUuid(UUID.fromString(tripUuid)) != null) {
                        Intent(context, PersonalTripSummaryActivity::class.java)
                    } else {
                        Intent(context, FriendTripSummaryActivity::class.java)
                    }
                    // Both summary activities receive the uuid as a String extra, and the comment
                    // keyboard is not opened on launch.
                    activityIntent.putExtra("tripUUID", tripUuid)
                    activityIntent.putExtra("launchCommentKeyboard", false)
                    workflow.resultIntent = activityIntent
                } else if (deeplinkView == DeepLinkViewType.BECOME_BEST_FRIENDS.toString() && userId != null && userId.isNotEmpty()) {
                    val rkWebService = WebServiceFactory.getRKWebService(context)
                    // toInt throws on a non-numeric id or one outside Int range (e.g.
                    // "3000000000"), ending in absent. The request is only enqueued, and both
                    // callbacks ignore the outcome. The profile intent below is returned at once,
                    // without waiting for the friend request to finish.
                    rkWebService.autoFriendUser(userId.toInt()).enqueue(object : Callback<AutoFriendUserResponse> {
                        override fun onResponse(call: Call<AutoFriendUserResponse>, response: Response<AutoFriendUserResponse>) {}
                        override fun onFailure(call: Call<AutoFriendUserResponse>,
                                               t: Throwable) {
                        }
                    })
                    val intent = Intent(context, FriendProfileActivity::class.java)
                    // Widened to Long so FriendProfileActivity gets the same extra type as in the
                    // PROFILE_VIEW branch.
                    intent.putExtra("userId", userId.toInt().toLong())
                    workflow.resultIntent = intent
                } else if (deeplinkView == DeepLinkViewType.START_ACTIVITY_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.START_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.FEED_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.COMMUNITY_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.TRAINING_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.TRAINING_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.ME_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.GOALS_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.GOALS_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.SETTINGS_VIEW.toString()) {
                    workflow.resultIntent = Intent(context, SettingsActivity::class.java)
                } else if (deeplinkView == DeepLinkViewType.LOG_VIEW.toString()) {
                    workflow.resultIntent = Intent(context, ManualActivity::class.java)
                } else if (deeplinkView == DeepLinkViewType.LEADERBOARD_VIEW.toString()) {
                    // go to friends tab leaderboard
                    workflow.selectedNavItem = NavDrawerItem.COMMUNITY_NAV_ITEM.name
                    workflow.resultIntent = Intent(context, FriendsListActivity::class.java)
                } else if (deeplinkView == DeepLinkViewType.ADDFRIENDS_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.COMMUNITY_NAV_ITEM.name
                    workflow.resultIntent = FindFriendsActivity.newIntent(context, "Deeplink")
                } else if (deeplinkView == DeepLinkViewType.PROFILE_VIEW.toString() && !TextUtils.isEmpty(userId)) {
                    // The !! holds because the isEmpty check above already rejected null. Example:
                    // link userId "42" while the stored user id is 42 selects ME_NAV_ITEM; any
                    // other id opens that friend's profile.
                    val userIdLong = userId!!.toLong()
                    val currentUserId = preferenceManager.userId
                    if (currentUserId == userIdLong) {
                        workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                    } else {
                        val profileIntent = Intent(context, FriendProfileActivity::class.java)
                        profileIntent.putExtra("userId", userIdLong)
                        workflow.resultIntent = profileIntent
                    }
                } else if (deeplinkView == DeepLinkViewType.TRAINING_VIEW.toString()) {
                    // go to the coaching tab with first screen
                    val coachingIntent = Intent(context, CoachingActivity::class.java)
                    coachingIntent.putExtra("selectedCoachingTab", 0)
                    coachingIntent.putExtra(TrainingEvents.AttributeKeys.SOURCE.value,
                            TrainingEvents.AttributeValues.DEEPLINK)
                    workflow.resultIntent = coachingIntent
                } else if (deeplinkView == DeepLinkViewType.ELITE_VIEW.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                    // The only branch that forwards the caller's purchaseSource to the signup
                    // screen.
                    workflow.resultIntent = EliteSignupActivity.create(context, purchaseSource)
                } else if (deeplinkView == DeepLinkViewType.CALORIE_WORKOUT.toString()) {
                    // Logs a click with no loggable type and no attribute or property maps.
                    EventLoggerFactory.eventLogger.logEvent("Deeplink to calorie workout", EventType.CLICK,
                            Optional.absent<LoggableType>(),
                            Optional.absent<Map<String, String>>(),
                            Optional.absent<Map<EventProperty, String>>())

                    // create calorie burning workout that deep link burns calorieBurnStr many calories
                    val workout = DatabaseManager.openDatabase(context).calorieBurnWorkout
                    // When the count is missing or empty, the stored calorie workout is saved with
                    // its intervals unchanged.
                    if (calorieBurnStr != null && !TextUtils.isEmpty(calorieBurnStr)) {
                        val interval = try {
                            // Example: "350" becomes a 350.0 calorie interval. "12.5" or "abc"
                            // fail toInt and fall back to 200.0 calories.
                            CalorieInterval(Calorie(calorieBurnStr.toInt().toDouble(),
                                    Calorie.CalorieUnits.CALORIE))
                        } catch (nfe: NumberFormatException) {
                            // error parsing the int from the deep link, use the default calorie count
                            CalorieInterval(Calorie(200.0, Calorie.CalorieUnits.CALORIE))
                        }
                        // Replaces the workout's first interval with the target calorie burn.
                        workout.replaceInterval(0, interval)
                    }
                    // The workout is saved first, then its id is stored as the selected workout
                    // and any target pace is cleared. This branch sets no intent and no drawer
                    // item, so the caller gets a workflow with both unset.
                    DatabaseManager.openDatabase(context).saveWorkout(workout)
                    preferenceManager.workoutId = workout.id
                    preferenceManager.targetPace = null
                } else if (deeplinkView == DeepLinkViewType.TIME_WORKOUT.toString()) {
                    val editIntent = Intent(context, EditWorkoutActivity::class.java)
                    // Both the time and distance branches open the editor in create mode through
                    // this action string.
                    editIntent.action = "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
                    if (timeStr != null && !TextUtils.isEmpty(timeStr)) {
                        try {
                            // A non-numeric time leaves the extra out, and the editor still opens
                            // without a preset target.
                            editIntent.putExtra("targetTime", timeStr.toInt())
                        } catch (nfe: NumberFormatException) {
                            // error parsing the int, move onwards
                        }
                    }
                    workflow.resultIntent = editIntent
                } else if (deeplinkView == DeepLinkViewType.DISTANCE_WORKOUT.toString()) {
                    val editIntent = Intent(context, EditWorkoutActivity::class.java)
                    editIntent.action = "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
                    if (distanceStr != null && !TextUtils.isEmpty(distanceStr)) {
                        try {
                            // Example: "5000" is put as Int 5000 under "targetDistance"; "5km"
                            // fails toInt and is left out.
                            editIntent.putExtra("targetDistance", distanceStr.toInt())
                        } catch (nfe: NumberFormatException) {
                            // error parsing the int, move onwards
                        }
                    }
                    workflow.resultIntent = editIntent
                } else if (deeplinkView == DeepLinkViewType.WORKOUT.toString()) {
                    val workoutIntent = Intent(context, ViewWorkoutActivity::class.java)
                    // open the workout view
                    //parse the workout
                    val encodedWorkout = params[DeepLinkOption.ENCODED_WORKOUT.toString()]
                    // Without an encoded workout, the ViewWorkoutActivity intent is built but
                    // never assigned, so resultIntent stays null.
                    if (encodedWorkout != null) {
                        try {
                            // decode the string to a streamed gzip, then decompress,
                            // then parse that JSON into a workout
                            val stringBytes = Base64.decode(encodedWorkout, android.util.Base64.DEFAULT)
                            val `is` = ByteArrayInputStream(stringBytes)
                            val gz = GZIPInputStream(`is`)
                            val br = BufferedReader(
                                    InputStreamReader(gz, "UTF-8"))
                            val sb = StringBuilder()
                            var line: String?
                            while (br.readLine().also { line = it } != null) {
                                sb.append(line)
                            }
                            // A non-object JSON makes this cast throw ClassCastException, and a
                            // missing key yields null and then a NullPointerException. Those, like
                            // Base64 or gzip errors, reach the outer catch and give absent; only
                            // NumberFormatException is swallowed locally, leaving resultIntent
                            // null.
                            val jsonObj = JsonParser().parse(sb.toString()) as JsonObject
                            // The single-letter keys "n", "o", "r", "i" and "u" are read, as they
                            // stand, into the name, description, repetition count, type and uuid
                            // used below.
                            val workoutName = jsonObj["n"].asString
                            val workoutDescription = jsonObj["o"].asString
                            val workoutRepetitions = jsonObj["r"].asInt
                            val workoutType = jsonObj["i"].asString
                            val workoutUuid = jsonObj["u"].asString
                            // The readers are closed after the fields are read, in reverse order
                            // of wrapping.
                            br.close()
                            gz.close()
                            `is`.close()

                            // get the workout by uuid
                            var workout = DatabaseManager.openDatabase(context)
                                    .getWorkoutByUniqueUuid(workoutUuid)

                            // if workout by uuid doesn't exist (user doesn't have workout saved on device),
                            // create a workout one
                            if (workout == null) {
                                // Looking up by uuid first means opening the same link again
                                // reuses the saved workout. A new one is created with the
                                // payload's uuid so later lookups find it.
                                workout = DatabaseManager.openDatabase(context)
                                        .createNewWorkout(workoutName, workoutDescription,
                                                workoutType, WorkoutRepetition(workoutRepetitions), null, workoutUuid, false)
                                DatabaseManager.openDatabase(context).saveWorkout(workout)
                            }
                            // workout is non-null here: either it was found or it was just created
                            // and saved.
                            workoutIntent.putExtra("workoutId", workout!!.id)
                            workflow.resultIntent = workoutIntent
                        } catch (e: NumberFormatException) {
                        }
                    }
                } else if (deeplinkView == DeepLinkViewType.PACE_ACADEMY.toString()) {
                    // For this view the ENCODED_WORKOUT parameter carries a workout name, which
                    // PaceAcademyWorkoutType.getType maps to a workout type.
                    val workoutName = params[DeepLinkOption.ENCODED_WORKOUT.toString()]
                    var pref = "deeplink"
                    // Example: ref "spring" gives "deeplink=spring"; an absent or empty ref leaves
                    // "deeplink".
                    if (ref != null && ref.isNotEmpty()) {
                        pref = String.format("deeplink=%s", ref)
                    }
                    workflow.resultIntent = if (workoutName != null) {
                        // The decoded full link is passed along with the source string.
                        PaceAcademyManager.getInstance(context).navigateToWorkoutDetailsScreen(PaceAcademyWorkoutType.getType(workoutName), pref, url, true)
                    } else {
                        PaceAcademyManager.getInstance(context).navigateToFirstScreen(pref, url)
                    }

                    // The challenge drawer item is selected whichever Pace Academy screen is
                    // returned.
                    workflow.selectedNavItem = NavDrawerItem.CHALLENGE_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.CHALLENGES.toString()) {
                    // challengeId may be null. If no challenge is found, only the drawer item is
                    // set and no intent is produced.
                    val challenge = ChallengesManager.getInstance(context).getChallengeForId(challengeId)
                    workflow.selectedNavItem = NavDrawerItem.CHALLENGE_NAV_ITEM.name
                    if (challenge != null) {
                        workflow.resultIntent = ChallengesManager.getInstance(context).getChallengeActivityIntent(context,
                                challenge)
                    }
                } else if (deeplinkView == DeepLinkViewType.WEBPAGE.toString() && !TextUtils.isEmpty(webViewUrl)) {
                    // A WEBPAGE link with an empty url does not match this condition and falls
                    // through the rest of the chain.
                    val webViewIntent = Intent(context, WebViewActivity::class.java)
                    webViewIntent.putExtra("webViewUrlIntentKey", webViewUrl)
                    workflow.resultIntent = webViewIntent
                } else if (deeplinkView == DeepLinkViewType.GROUP_CHALLENGE_CREATION.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.CHALLENGE_NAV_ITEM.name
                    val extras = Bundle()
                    // Asks the challenge screen to start challenge creation through the extras
                    // Bundle rather than an intent.
                    extras.putBoolean("startChallengeCreationExtraKey", true)
                    workflow.setExtrasBundle(extras)
                } else if (deeplinkView == DeepLinkViewType.CONNECTIONS.toString()) {
                    workflow.resultIntent = Intent(context, ManageConnectionsActivity::class.java)
                } else if(deeplinkView.contains(DeepLinkViewType.RUNNING_PACK.toString())){
                    workflow.selectedNavItem = NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.VIRTUAL_RACE.toString() || deeplinkView == DeepLinkViewType.RACES.toString()) {
                    workflow.selectedNavItem = NavDrawerItem.RACES_NAV_ITEM.name
                } else if(deeplinkView == DeepLinkViewType.UPGRADE_30_OFF.toString()){
                    workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                    // Channel, display and product are fixed for this offer, and the caller's
                    // purchaseSource is ignored.
                    workflow.resultIntent = EliteSignupActivity.create(context,
                            PurchaseChannel.DEEPLINK_30_OFF,
                            EliteSignupDisplayView.DISCOUNTED_OFFER_30_OFF,
                            ProductType.ELITE_YEARLY_30_OFF,
                            null)
                } else if(deeplinkView == DeepLinkViewType.UPGRADE_50_OFF.toString()){
                    workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                    workflow.resultIntent = EliteSignupActivity.create(context,
                            PurchaseChannel.DEEPLINK_50_OFF,
                            EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF,
                            ProductType.ELITE_YEARLY_50_OFF,
                            null)
                } else if(deeplinkView == DeepLinkViewType.SHOE_TRACKER.toString()){
                    workflow.selectedNavItem = NavDrawerItem.ME_NAV_ITEM.name
                    workflow.resultIntent = ShoeTrackerActivity.callingIntent(context, ShoeTrackerConstants.ShoeTrackerStartedFrom.ME, null, null)
                } else if(deeplinkView == DeepLinkViewType.GUIDED_WORKOUTS.toString()){
                    workflow.selectedNavItem = NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM.name
                } else if (deeplinkView == DeepLinkViewType.UPGRADE_50_OFF_GW.toString()) {
                    // Users who already have elite get a null intent, and this branch sets no
                    // drawer item, so nothing opens.
                    workflow.resultIntent = if (!preferenceManager.hasElite()) {
                        EliteSignupActivity.create(context,
                                PurchaseChannel.DEEPLINK_50_OFF_GW_UNIQUE,
                                EliteSignupDisplayView.GUIDED_WORKOUTS_50_OFF,
                                ProductType.ELITE_YEARLY,
                                ProductType.ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL)
                    } else null
                } else if (deeplinkView == DeepLinkViewType.UPGRADE_50_OFF_MONTHLY.toString()) {
                    workflow.resultIntent = if (!preferenceManager.hasElite()) {
                        EliteSignupActivity.create(context,
                                PurchaseChannel.DEEPLINK_50_OFF_GW_GENERIC,
                                EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF_MONTHLY,
                                ProductType.ELITE_YEARLY,
                                ProductType.ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL)
                    } else null
                }
            } catch (e: Exception) {
                // Every Exception thrown while parsing or routing is logged and reported as an
                // unhandled link.
                LogUtil.e(TAG, e.toString(), e)
                return Optional.absent()
            }

            // Reached whether or not a branch matched; an unknown view name returns a workflow
            // with nothing set.
            return Optional.of(workflow)
        }
    }
}
