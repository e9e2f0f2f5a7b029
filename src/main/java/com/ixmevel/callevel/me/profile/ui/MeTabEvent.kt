/*
 * Holds the closed set of events for the Me tab, grouped into four feature branches: the Go
 * upgrade banner, notifications, the welcome card and sheet, and the workout reminder. Each branch
 * splits into a ViewModel subtype and a View subtype. Because every level is sealed, a `when` over
 * any branch can list every case, with no else branch.
 */
package com.ixmevel.callevel.me.profile.ui

import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo

sealed class MeTabEvent{
    sealed class Go: MeTabEvent() {
        sealed class ViewModel: Go() {
            /**
             * These events carry no data, so each is a single shared object.
             */
            object NavigateToPaywall : Go.ViewModel()
            object ShowUpgradeGoBanner : Go.ViewModel()
            object HideUpgradeGoBanner: Go.ViewModel()
        }

        sealed class View: Go() {
            object GoBannerClicked : Go.View()
            object ShouldShowUpgradeGoBanner : Go.View()
        }
    }

    sealed class Notification: MeTabEvent() {
        sealed class ViewModel: Notification() {
            /**
             * The count is passed through as given. The shown code does not check or limit its
             * range.
             */
            data class UpdateNotificationBadge(val count: Int): Notification.ViewModel()
        }
        sealed class View: Notification() {
            object FetchUnreadNotifications : Notification.View()
        }
    }

    sealed class WelcomeToRk: MeTabEvent() {
        sealed class ViewModel: WelcomeToRk() {
            /**
             * Here the plain ViewModel resolves to WelcomeToRk.ViewModel because of the nested
             * scope.
             */
            data class ShowBottomSheetWithConfetti(val welcomeToRkInfo: WelcomeToRkInfo): ViewModel()
            data class ShowWelcomeToRkCard(val isBig: Boolean, val welcomeToRkInfo: WelcomeToRkInfo): ViewModel()
            data class OpenWelcomeToRkBottomSheet(val welcomeToRkInfo: WelcomeToRkInfo): ViewModel()
        }
        sealed class View: WelcomeToRk() {
            /**
             * This shares its name with the ViewModel event, but it is a separate type. It has no
             * fields, while the ViewModel one carries isBig and the info.
             */
            data object ShowWelcomeToRkCard : View()
            data object CheckForUpdates : View()
            data object BottomSheetOpened : View()
        }

    }

    sealed class WorkoutReminder: MeTabEvent() {
        sealed class ViewModel: WorkoutReminder() {
            data class ShowWorkoutReminder(val expanded: Boolean): ViewModel()
            /**
             * Navigation is nested under ViewModel, so MainScreen also matches
             * WorkoutReminder.ViewModel.
             */
            sealed class Navigation: ViewModel() {
                object MainScreen : Navigation()
            }
        }
        sealed class View: WorkoutReminder() {
            object ShouldShowWorkoutsReminderCallout : View()
            object WorkoutsReminderClicked : View()
        }
    }
}
