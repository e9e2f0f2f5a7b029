/*
 * Publishes the name and profile picture URL shown in the drawer header. refresh builds a
 * NavMenuHeaderInfo from RKPreferenceManager's full name and the profile picture provider's
 * display URL, and emits it through a BehaviorSubject that getInfo returns. Subscribers therefore
 * see the most recent header immediately and a new one after each successful refresh.
 */
package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.ProfilePictureUrlProvider
import com.ixmevel.callevel.profile.ProfilePictureUrlProviderImpl
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RKNavMenuHeaderInfoProvider : NavMenuHeaderInfoProvider {
    /**
     * Empty until the first refresh succeeds, and errors never reach it, so it keeps the previous
     * header after a failure.
     */
    private val subject: BehaviorSubject<NavMenuHeaderInfo> = BehaviorSubject.create()

    private val preferenceManager: RKPreferenceManager
    private val profilePictureUrlProvider: ProfilePictureUrlProvider

    constructor(preferenceManager: RKPreferenceManager,
                profilePictureUrlProvider: ProfilePictureUrlProvider) {
        this.preferenceManager = preferenceManager
        this.profilePictureUrlProvider = profilePictureUrlProvider
    }

    override fun getInfo(): Observable<NavMenuHeaderInfo> {
        return subject
    }

    override fun refresh() {
        // subscribeOn runs this callable on Schedulers.io, and observeOn keeps doOnSuccess on io
        // too, so the subject emits off the main thread.
        Single.fromCallable {
            val displayProfilePicUrl = profilePictureUrlProvider.getDisplayProfilePicUrl()
            val name = preferenceManager.fullName
            NavMenuHeaderInfo(name, displayProfilePicUrl)
        }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnSuccess({ info -> subject.onNext(info) })
                .subscribe(RxUtils.LogErrorObserver("NavDrawerHeaderInfoProvider", "Error refreshing Nav Drawer Header Info"))
    }

    companion object {
        private var instance: RKNavMenuHeaderInfoProvider? = null

        @JvmStatic
        fun getInstance(context: Context): NavMenuHeaderInfoProvider {
            // Built once from the first caller's context; contexts passed in later calls are
            // ignored.
            if (instance == null) {
                val preferenceManager = RKPreferenceManager.getInstance(context)
                val profilePictureUrlProvider = ProfilePictureUrlProviderImpl(context)
                instance = RKNavMenuHeaderInfoProvider(preferenceManager, profilePictureUrlProvider)
            }
            return instance!!
        }
    }
}
