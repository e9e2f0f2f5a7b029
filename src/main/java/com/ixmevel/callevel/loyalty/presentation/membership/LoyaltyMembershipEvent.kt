/*
 * Declares every event of the loyalty membership screen as one sealed hierarchy with two sealed
 * branches, ViewModel and View. Because both branches are sealed, a Kotlin `when` over either one
 * can be exhaustive without an else arm, so adding a subtype forces each such `when` to handle it.
 * Cases without a payload are data objects, which are single instances. Cases with a payload are
 * data classes, which compare by value.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import android.net.Uri
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak
import com.ixmevel.callevel.loyalty.presentation.streak.StreakTitleViewData
import com.ixmevel.callevel.loyalty.presentation.streak.StreakWeekGroup
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption

/**
 * Within this file, the two nested sealed classes are its direct subtypes, so each event declared
 * here is either a ViewModel or a View subtype.
 */
sealed class LoyaltyMembershipEvent {

    sealed class ViewModel : LoyaltyMembershipEvent() {
        data class LoadProfilePicture(val membershipState: LoyaltyMembershipState) : ViewModel()
        data class ShowAddDialogFragment(val enableRemovePicture: Boolean) : ViewModel()
        data class RequestPhotoPermissions(val imageSourceOption: ImageSourceOption) : ViewModel()
        data class LoyaltyInfoLoaded(val membershipState: LoyaltyMembershipState) : ViewModel()
        data class LoyaltyGoMembershipLoaded(val loyaltyGoMembershipState: LoyaltyGoMembershipState) : ViewModel()
        data class HandleDeeplink(val deeplink: String) : ViewModel()
        data object OpenPaywall : ViewModel()
        data object OpenErrorScreen : ViewModel()
        data object OpenBenefitsScreen : ViewModel()
        data object OpenGoBenefitsScreen : ViewModel()
        data class RedirectToWeb(val url: String) : ViewModel()
        data object UploadProfilePictureError : ViewModel()
        data object Error : ViewModel()
        /**
         * Carries the LoyaltyStreak itself, unlike LoadStreakLoseCard, which has the other four
         * fields but no streak.
         */
        data class LoadStreakOnTrackCard(
            val streak: LoyaltyStreak,
            val weekGroups: List<StreakWeekGroup>,
            val noteResId: Int,
            val flamesResId: List<Int>,
            val streakTitleViewData: StreakTitleViewData,
        ) : ViewModel()
        data class LoadStreakLoseCard(
            val weekGroups: List<StreakWeekGroup>,
            val noteResId: Int,
            val flamesResId: List<Int>,
            val streakTitleViewData: StreakTitleViewData,
        ) : ViewModel()
        data object LoadBirthdayCard : ViewModel()
        data object OpenBirthdayCard : ViewModel()
        data object OpenPointsScreen : ViewModel()
        data object HideStreakCard : ViewModel()
        data object OpenRedeemTrialScreen : ViewModel()
        /**
         * ctaUrl is nullable, so handlers must cope with its absence. The three Int fields are
         * passed through with no range checks here.
         */
        data class OpenStreakInfo(
            val ctaUrl: String?,
            val showPoints: Boolean,
            val pointsPerWeek: Int,
            val bonusPoints: Int,
            val bonusPointsWeekCadence: Int,
        ) : ViewModel()
    }

    /**
     * Each data object here is one instance, so repeated clicks produce identical,
     * indistinguishable events.
     */
    sealed class View : LoyaltyMembershipEvent() {
        data object Created : View()
        data object Resumed : View()
        data object ViewStopped : View()
        data object OnMyDashboardButtonClicked : View()
        data object OnPictureClick : View()
        data object OnMembershipCardClicked : View()
        data object OnLoyaltyStreakCellClicked : View()
        data object OnLoyaltyStreakInfoIconClicked : View()
        data object OnLoyaltyPointsClicked : View()
        data object OnLoyaltyBenefitsClicked : View()
        data object OnLoyaltyMembershipBirthdayCardClicked : View()
        data object OnLoyaltyGoMembershipCellClicked : View()
        data object OnLoyaltyGoMembershipDeeplink : View()
        data object UpdateGoMembership : View()
        /**
         * This is the only View event with a payload, and two instances holding the same Uri are
         * equal.
         */
        data class SetProfileImage(val imageUri: Uri) : View()
    }
}
