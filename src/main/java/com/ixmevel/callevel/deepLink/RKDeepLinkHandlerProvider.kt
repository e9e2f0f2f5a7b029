/*
 * Registers the deep link handler creators the app knows and the creator for authenticated web
 * views. It serves them to the deep link manager through the DeepLinkHandlerProvider contract. The
 * manager looks up a handler by target view, and the list order decides which creator answers.
 * Creators that need a Context get the application context, which RKDeepLinkManager passes in. So
 * no Activity is kept alive by the singleton.
 */
package com.ixmevel.callevel.deepLink

import android.content.Context
import com.ixmevel.callevel.DeepLinkWebpageHandlerCreator
import com.ixmevel.callevel.billing.DeepLinkEliteHandlerCreator
import com.ixmevel.callevel.challenges.DeepLinkChallengesHandlerCreator
import com.ixmevel.callevel.challenges.groupChallenges.DeepLinkGroupChallengeCreationHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkCalorieWorkoutHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkDistanceWorkoutHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkTimeWorkoutHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkTrainingHandlerCreator
import com.ixmevel.callevel.coaching.DeepLinkWorkoutHandlerCreator
import com.ixmevel.callevel.eliteSignup.DeepLinkGiveGoAccessHandlerCreator
import com.ixmevel.callevel.friends.add.DeepLinkAddFriendsHandlerCreator
import com.ixmevel.callevel.friends.add.DeepLinkBecomeBestFriendHandlerCreator
import com.ixmevel.callevel.goals.deeplinks.DeepLinkGoalsHandlerCreator
import com.ixmevel.callevel.guidedworkouts.navigation.deepLink.GuidedWorkoutsDeepLinkHandlerCreator
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerProvider
import com.ixmevel.callevel.notification.DeepLinkNotificationsHandlerCreator
import com.ixmevel.callevel.paceAcademy.DeepLinkPaceAcademyHandlerCreator
import com.ixmevel.callevel.profile.followlist.DeepLinkLeaderBoardHandlerCreator
import com.ixmevel.callevel.profile.friend.DeepLinkProfileHandlerCreator
import com.ixmevel.callevel.runningGroups.ui.navigation.deepLink.DeepLinkDisplayRunningGroupHandlerCreator
import com.ixmevel.callevel.settings.DeepLinkConnectionsHandlerCreator
import com.ixmevel.callevel.settings.DeepLinkSettingsHandlerCreator
import com.ixmevel.callevel.shoes.DeepLinkShoeTrackerHandlerCreator
import com.ixmevel.callevel.startscreen.DeepLinkStartActivityHandlerCreator
import com.ixmevel.callevel.training.creator.training.deeplink.CreatorsDeepLinkHandlerCreator
import com.ixmevel.callevel.training.creator.welcome.DeepLinkJoinCreatorGroupHandlerCreator
import com.ixmevel.callevel.ui.infoPage.deeplink.DeepLinkInfoPageHandlerCreator
import com.ixmevel.callevel.virtualraces.navigation.DeepLinkVirtualRaceHandlerCreator
import com.ixmevel.callevel.virtualraces.registration.DeepLinkVirtualRaceRegistrationHandlerCreator

/**
 * The creators of every deep link view type the app handles (first match wins, see
 * [DeepLinkHandlerProvider.getHandler]); links that are no app deep link open in the web page
 * handler.
 */
class RKDeepLinkHandlerProvider(private val applicationContext: Context) : DeepLinkHandlerProvider {

    /**
     * Position is priority: a creator placed earlier takes a target view that a later one would
     * also accept. This is why the web page creator sits last, as the catch-all after every
     * specific screen. The list and every creator in it are built anew on each call, so nothing is
     * shared between calls. The three loyalty creators come from LoyaltyModule factory methods
     * rather than constructors. When adding a creator, insert it before
     * DeepLinkWebpageHandlerCreator, or that creator may take its links first.
     */
    override fun allHandlerCreators(): List<DeepLinkHandlerCreator> = listOf(
        DeepLinkStartActivityHandlerCreator(),
        DeepLinkNotificationsHandlerCreator(),
        DeepLinkProfileHandlerCreator(applicationContext),
        DeepLinkLeaderBoardHandlerCreator(applicationContext),
        DeepLinkAddFriendsHandlerCreator(),
        DeepLinkBecomeBestFriendHandlerCreator(applicationContext),
        DeepLinkDisplayRunningGroupHandlerCreator(),
        DeepLinkChallengesHandlerCreator(applicationContext),
        DeepLinkGroupChallengeCreationHandlerCreator(),
        DeepLinkGoalsHandlerCreator(),
        DeepLinkTrainingHandlerCreator(),
        DeepLinkWorkoutHandlerCreator(applicationContext),
        DeepLinkCalorieWorkoutHandlerCreator(applicationContext),
        DeepLinkDistanceWorkoutHandlerCreator(),
        DeepLinkTimeWorkoutHandlerCreator(),
        DeepLinkPaceAcademyHandlerCreator(applicationContext),
        GuidedWorkoutsDeepLinkHandlerCreator(applicationContext),
        CreatorsDeepLinkHandlerCreator(applicationContext),
        DeepLinkJoinCreatorGroupHandlerCreator(applicationContext),
        DeepLinkVirtualRaceHandlerCreator(),
        DeepLinkVirtualRaceRegistrationHandlerCreator(applicationContext),
        DeepLinkShoeTrackerHandlerCreator(),
        DeepLinkSettingsHandlerCreator(),
        DeepLinkConnectionsHandlerCreator(),
        DeepLinkEliteHandlerCreator(),
        DeepLinkGiveGoAccessHandlerCreator(applicationContext),
        LoyaltyModule.getMembershipDeeplinkHandlerCreator(),
        LoyaltyModule.getTrialDeeplinkHandlerCreator(),
        LoyaltyModule.getBirthdayDeeplinkHandlerCreator(),
        DeepLinkInfoPageHandlerCreator(),
        DeepLinkWebpageHandlerCreator(),
    )

    /**
     * A new DeepLinkWebpageHandlerCreator on each call, separate from the one at the end of
     * allHandlerCreators. Both are the same type, so links routed either way are handled alike.
     */
    override fun authenticatedWebViewCreators(): DeepLinkHandlerCreator = DeepLinkWebpageHandlerCreator()
}
