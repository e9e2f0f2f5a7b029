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

class NavDrawerHeaderInfoProvider(
        private val preferenceManager: RKPreferenceManager,
        private val profilePictureUrlProvider: ProfilePictureUrlProvider) : NavDrawerHeaderInfoProviderType {

    private val subject: BehaviorSubject<NavDrawerHeaderInfo> = BehaviorSubject.create()

    override val info: Observable<NavDrawerHeaderInfo>
        get() = subject

    override fun refresh() {
        val infoSingle: Single<NavDrawerHeaderInfo> = Single.fromCallable {
            NavDrawerHeaderInfo(
                    avatarUrl = profilePictureUrlProvider.getDisplayProfilePicUrl(),
                    name = preferenceManager.fullName
            )
        }

        infoSingle.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { subject.onNext(it) }
                .subscribe(
                        RxUtils.LogErrorObserver(
                                "NavDrawerHeaderInfoProvider",
                                "Error refreshing Nav Drawer Header Info"
                        )
                )

    }

    companion object {
        private var instance: NavDrawerHeaderInfoProvider? = null

        @JvmStatic
        fun getInstance(context: Context): NavDrawerHeaderInfoProviderType {
            var i = instance
            if (i == null) {
                i = NavDrawerHeaderInfoProvider(
                        RKPreferenceManager.getInstance(context),
                        ProfilePictureUrlProviderImpl(context)
                )

                instance = i
            }

            return i
        }
    }

}
