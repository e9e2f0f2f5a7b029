/*
 * Builds an Observable of Android location fixes, first throwing if a selected provider is
 * disabled. One LocationListener feeds a PublishSubject. The first subscription registers that
 * listener for the chosen providers, and the last unsubscription removes it, with a shared counter
 * guarded by a lock.
 */
package com.ixmevel.callevel.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class ReactiveLocationManagerBuilder {
	private final Context context;
	private boolean useGpsLocationProvider = true;
	private boolean useNetworkLocationProvider = false;
	/**
	 * This handler's looper receives the listener callbacks, and subscriptions run on its thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ReactiveLocationManagerBuilder(Context context) {
		// Keeps the application context, so the builder does not hold a shorter-lived context.
		this.context = context.getApplicationContext();
	}

	public ReactiveLocationManagerBuilder useGpsLocationProvider(boolean useGpsLocationProvider) {
		this.useGpsLocationProvider = useGpsLocationProvider;
		return this;
	}

	public ReactiveLocationManagerBuilder useHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	public Observable<Location> build() throws LocationProviderNotAvailableException {
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Throws before any subject or listener exists, so a failed build leaves nothing
		// registered.
		if (useGpsLocationProvider && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
			throw new LocationProviderNotAvailableException("GPS location provider not available.");
		}
		if (useNetworkLocationProvider && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == false) {
			throw new LocationProviderNotAvailableException("Network location provider not available.");
		}
		// A PublishSubject replays nothing, so a new subscriber waits for the next fix.
		final Subject<Location, Location> locationSubject = PublishSubject.create();
		final LocationListener updateListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				locationSubject.onNext(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				// No Op
			}

			@Override
			public void onProviderEnabled(String provider) {
				// No Op
			}

			@Override
			public void onProviderDisabled(String provider) {
				// No Op
			}
		};
		// Location updates are requested on the first subscription and removed after the last one ends.
		final AtomicInteger subscriptionCount = new AtomicInteger(0);
		Observable<Location> obs = locationSubject
			.subscribeOn(AndroidSchedulers.handlerThread(handler))
			.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					synchronized (subscriptionCount) {
						// The call returns the count from before the decrement, so 1 means this
						// was the last subscriber and updates stop.
						if (subscriptionCount.getAndDecrement() == 1) {
							locationManager.removeUpdates(updateListener);
						}
					}
				}
			})
			.doOnSubscribe(new Action0() {
				@Override
				public void call() {
					synchronized (subscriptionCount) {
						// The call returns the count from before the increment, so only the first
						// subscriber registers. A second subscriber sees 1 and shares the existing
						// updates.
						if (subscriptionCount.getAndIncrement() == 0) {
							if (useGpsLocationProvider) {
								// Zero minimum time and distance forward every fix the provider
								// delivers.
								locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, updateListener, handler.getLooper());
							}
							if (useNetworkLocationProvider) {
								locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, updateListener, handler.getLooper());
							}
						}
					}
				}
			});
		// Hides the subject, so callers cannot push locations into it.
		return obs.asObservable();
	}
}
