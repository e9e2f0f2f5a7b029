package com.ixmevel.callevel

import android.net.Uri
import com.ixmevel.callevel.api.AppEnvironmentProvider
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Signs the device authorization page in: a page of the app's own web host is loaded with a
 * fresh temporary auth token as its bearer token; any other page is loaded as it is. When the
 * token cannot be fetched, the page is loaded without it.
 */
class ExternalDeviceWebViewModel(
    private val rkWebService: RKWebService,
    private val environmentProvider: AppEnvironmentProvider
) {
    private val eventSubject = PublishSubject.create<ExternalDeviceWebEvent.ViewModel>()
    private val disposables = CompositeDisposable()

    val externalDeviceWebEventObservable: Observable<ExternalDeviceWebEvent.ViewModel> = eventSubject

    fun loadAuthUrl(url: String) {
        if (Uri.parse(url).host != Uri.parse(environmentProvider.webHost).host) {
            eventSubject.onNext(ExternalDeviceWebEvent.ViewModel.AuthenticatedData(url, emptyMap()))
            eventSubject.onNext(ExternalDeviceWebEvent.ViewModel.LoadingDismiss)
            return
        }
        disposables.add(
            rkWebService.getTempAuthToken()
                .subscribeOn(Schedulers.io())
                .map { response -> response.tempAuthToken?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap() }
                .onErrorReturn {
                    logE("Could not fetch a temporary auth token", it)
                    emptyMap()
                }
                .subscribe { headers ->
                    eventSubject.onNext(ExternalDeviceWebEvent.ViewModel.AuthenticatedData(url, headers))
                    eventSubject.onNext(ExternalDeviceWebEvent.ViewModel.LoadingDismiss)
                }
        )
    }
}
