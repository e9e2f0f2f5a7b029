package com.ixmevel.callevel.challenges

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.challenges.ui.GroupChallengeFirstTimeExperienceActivity
import com.ixmevel.callevel.challenges.ui.groupChallenges.GroupChallengeAcceptActivity
import com.ixmevel.callevel.challenges.ui.groupChallenges.GroupChallengeWizardActivity
import com.ixmevel.callevel.challenges.ui.list.ChallengeListFragment
import com.ixmevel.callevel.challenges.util.ChallengeSummaryGenerator
import com.ixmevel.callevel.challenges.util.ChallengeSummaryGeneratorImpl
import com.ixmevel.callevel.challenges.util.ChallengeViewUtilsImpl
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationCreator
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationCreatorImpl
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationInvitationHandler
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationInvitationHandlerImpl
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.modals.modal.challange.ChallengeInterstitialProvider
import com.ixmevel.callevel.modals.modal.challange.ChallengeInterstitialProviderImpl

/**
 * Entry point of the challenges part. ModuleFactory.initializeChallengesModule calls init at app
 * start, before any challenge screen or persister reads the providers below.
 */
object ChallengesModule {

    lateinit var dependenciesProvider: ChallengesModuleDependenciesProvider
        private set

    lateinit var externalWorkProvider: ChallengesModuleExternalWorkProvider
        private set

    lateinit var launchIntentsProvider: ChallengesModuleLaunchIntentsProvider
        private set

    private lateinit var application: Application

    @JvmStatic
    fun init(
        app: Application,
        dependenciesProvider: ChallengesModuleDependenciesProvider,
        externalWorkProvider: ChallengesModuleExternalWorkProvider,
        launchIntentsProvider: ChallengesModuleLaunchIntentsProvider
    ) {
        this.application = app
        this.dependenciesProvider = dependenciesProvider
        this.externalWorkProvider = externalWorkProvider
        this.launchIntentsProvider = launchIntentsProvider
    }

    @JvmStatic
    fun getChallengeSummaryGenerator(): ChallengeSummaryGenerator = ChallengeSummaryGeneratorImpl

    /**
     * The challenges list of the Explore tab.
     */
    /**
     * The debug settings' demo of the challenge completion screen that a trip which completes a
     * challenge opens (a sample challenge name, no reward link).
     */
    @JvmStatic
    fun demoPostTripCompletion(context: Context): Intent =
        RKChallengeCompletionActivity.getStartingIntent(context, "", "Demo Challenge")

    fun challengeListFragment(): Fragment = ChallengeListFragment.newInstance()

    /**
     * The past challenges of the given ids.
     */
    fun challengeHistoryActivityIntent(context: Context, challengeIds: List<String>): Intent =
        RKChallengeHistoryActivity.getStartingIntent(context, challengeIds)

    fun groupChallengeWizardActivityIntent(context: Context): Intent =
        GroupChallengeWizardActivity.getStartingIntent(context)

    fun groupChallengeFirstTimeExperienceActivityIntent(context: Context): Intent =
        GroupChallengeFirstTimeExperienceActivity.getStartingIntent(context)

    /**
     * The group challenge's own screen, for a user who has joined it.
     */
    fun startGroupChallengeActivity(context: Context, challenge: Challenge, referralSource: String?) {
        context.startActivity(RKGroupChallengeActivity.getStartingIntent(context, challenge.challengeId, referralSource))
    }

    /**
     * The invitation screen of a group challenge the user has not joined yet, described with the
     * time it has left.
     */
    fun startAcceptGroupChallengeFlow(activity: Activity, challenge: Challenge, referralSource: String) {
        activity.startActivity(
            GroupChallengeAcceptActivity.getStartingIntent(
                activity,
                ChallengeViewUtilsImpl.getGroupChallengeDescriptionWithTimeRemaining(activity, challenge),
                challenge.challengeId,
                referralSource
            )
        )
    }

    @JvmStatic
    fun challengesProvider(context: Context): ChallengesProvider = ChallengesFactory.challengesProvider(context)

    @JvmStatic
    fun challengeEnroller(context: Context): ChallengeEnroller = ChallengesFactory.challengeEnroller(context)

    /**
     * The start-screen interstitial challenges, on the application context that init was given.
     */
    @JvmStatic
    fun challengeInterstitialProvider(): ChallengeInterstitialProvider =
        ChallengeInterstitialProviderImpl.newInstance(application)

    @JvmStatic
    fun appLaunchTask(context: Context): AppLaunchTask = ChallengesAppLaunchTask.newInstance(context)

    /**
     * Posts the group challenge pushes under notificationId.
     */
    @JvmStatic
    fun groupChallengeNotificationCreator(context: Context, notificationId: Int): GroupChallengeNotificationCreator =
        GroupChallengeNotificationCreatorImpl(notificationId, ChallengesFactory.challengesProvider(context.applicationContext))

    @JvmStatic
    fun groupChallengeNotificationInvitationHandler(activity: Activity): GroupChallengeNotificationInvitationHandler =
        GroupChallengeNotificationInvitationHandlerImpl(activity, ChallengesFactory.challengesProvider(activity.applicationContext))
}
