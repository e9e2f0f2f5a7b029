/*
 * Decides whether to show the upgrade banner and emits a pair of (show, reason), with an empty
 * reason when it is hidden. Elite or China users get false at once. Everyone else is judged on the
 * database trip count, read on the io scheduler, and on dates from preferences. Before any
 * dismissal, two trips or 30 days from account creation qualify. bannerDismiss stores the current
 * date, after which only the 45-day rule applies.
 */
package com.ixmevel.callevel

import android.content.Context

import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.preference.RKPreferenceManager

import java.util.Calendar
import java.util.Date

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UpgradeGoBannerPresenter
constructor(private val context: Context) {
    /**
     * Define your number of minumum trips or days to fire off the banner here:
     */
    val MIN_TRIP_COUNT = 2
    val DAYS_AFTER_ACCOUNT_CREATION = 30
    val DAYS_SINCE_LAST_SEEN = 45

    // Once this is stored the last-shown date is no longer the epoch, so the trip-count branch
    // stops firing and the 45-day window starts from now.
    fun bannerDismiss() {
        RKPreferenceManager.getInstance(context).setLastGoBannerShown(Date())
    }

    fun showBannerIfNeeded(): Observable<Pair<Boolean, String>> {

        //Don't show the banner for users that already have elite or are in China
        return if (RKPreferenceManager.getInstance(context).hasElite() != true && RKPreferenceManager.getInstance(context).isChina != true) {
            DatabaseManager.openDatabase(context).tripCountObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap{ tripCount ->
                        val lastShownDate = RKPreferenceManager.getInstance(context).lastGoBannerShown
                        // An epoch last-shown date means never shown, so the trip count is checked
                        // only for users who never dismissed.
                        if (lastShownDate == Date(0) && tripCount >= MIN_TRIP_COUNT) {
                            Observable.just(Pair(true, "2 workouts complete"))
                        } else {
                            val cal = Calendar.getInstance()
                            val reason : String
                            var dateConstraint = 0
                            if (lastShownDate != Date(0)) {
                                reason = "45 days since seen"
                                dateConstraint = DAYS_SINCE_LAST_SEEN
                                cal.time = lastShownDate
                            } else {
                                reason = "30 day user"
                                dateConstraint = DAYS_AFTER_ACCOUNT_CREATION
                                cal.time = RKPreferenceManager.getInstance(context).creationTime
                            }
                            // Calendar normalises day overflow, so Jan 20 plus 30 days becomes Feb
                            // 19.
                            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + dateConstraint)
                            val showDate = cal.time
                            // The check is inclusive. With last shown Mar 1, showDate is Apr 15,
                            // and the banner shows from that moment onward.
                            if (showDate <= Date()) {
                                Observable.just(Pair(true, reason))
                            } else {
                                Observable.just(Pair(false, ""))
                            }
                        }
                    }
        }else {
            Observable.just(Pair(false, ""))
        }
    }

    companion object {
        fun newInstance(context: Context): UpgradeGoBannerPresenter {
            return UpgradeGoBannerPresenter(context)
        }
    }
}
