/*
 * Shows a trip's route as a static bitmap in the trip summary. The bitmap comes from an image
 * cache keyed by trip UUID, or, if the cache has none, from a live MapView that draws the route
 * and then takes a snapshot. onCreateView first subscribes to bitmapEvent and then starts loadMap.
 * Both loading paths push their bitmap into mapBitmapEmitter, which hides the spinner and shows
 * the image on the main thread. A fresh snapshot is also written back to the cache, and tapping
 * the image completes mapClickedEvent.
 */
package com.ixmevel.callevel.trips.tripSummary

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.GenericMapRouteHelper
import com.ixmevel.callevel.core.cache.map.MapImageCache
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.maps.GoogleMapImpl
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.MapSummaryBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.maps.SnapshotReadyWrapper
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.util.extensions.getMapAsyncObservable
import com.google.android.gms.maps.GoogleMap

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * Fragment for displaying a google map with route in trip summary
 */
class SummaryMapFragment : BaseFragment(), GenericMapRouteHelper.TripReadyCallback {

    private lateinit var mapImageCache: MapImageCache

    /**
     * The emitter is stored only when something subscribes, and a later subscriber overwrites it.
     * Only the most recent subscriber gets the click completion.
     */
    val mapClickedEvent: Completable = Completable.create {
        mapClickedEventEmitter = it
    }
    /**
     * Because this is a Single, only the first bitmap reaches showMap, and any later onSuccess
     * calls are ignored.
     */
    private val bitmapEvent: Single<Bitmap> = Single.create { mapBitmapEmitter = it }
    private var mapClickedEventEmitter: CompletableEmitter? = null
    private var mapBitmapEmitter: SingleEmitter<Bitmap>? = null
    private var binding: MapSummaryBinding? = null

    private var tripDescriptionTag: TripDescriptionTagType? = null
    private var mapSummaryData: MapSummaryData? = null

    companion object {
        fun newInstance(
            mapData: MapSummaryData?,
            tripDescriptionTagType: TripDescriptionTagType
        ) = SummaryMapFragment().apply {
            mapSummaryData = mapData
            tripDescriptionTag = tripDescriptionTagType
        }

        private const val TAG = "SummaryMapFragment"
        /**
         * Passed as additionalZoom when a tag is shown over the map. With no tag, additionalZoom
         * is 0f.
         */
        private const val DEFAULT_ZOOM_OUT_VALUE = -0.75F
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mapImageCache = MapImageCache.getInstance(requireActivity().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MapSummaryBinding.inflate(inflater, container, false).apply {
            mapView.visibility = View.INVISIBLE
            mapView.onCreate(null)
            cachedMapImage.visibility = View.INVISIBLE
            mapLoadingIndicator.visibility = View.VISIBLE

            handleDescriptionTag(tripDescriptionTag, this)
        }

        // This subscription must come before loadMap, because it is what sets mapBitmapEmitter.
        // Without it, the emitter's null-safe onSuccess calls would drop the bitmap.
        autoDisposable.add(
            bitmapEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showMap(it) },
                    { LogUtil.e(TAG, it) }
                )
        )

        mapSummaryData?.let {
            // Extra zoom-out is used for VirtualRace, UserSpecifiedTag and also a null tag, since
            // null !is NoTagAvailable is true. Only NoTagAvailable turns it off.
            loadMap(it, tripDescriptionTag !is TripDescriptionTagType.NoTagAvailable)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun mapReady() {
        // No-op
    }

    private fun handleDescriptionTag(
        tripDescriptionTag: TripDescriptionTagType?,
        viewBinding: MapSummaryBinding
    ) {
        // A null tag falls through to else and hides the label.
        when (tripDescriptionTag) {
            TripDescriptionTagType.NoTagAvailable -> viewBinding.tripSummaryTag.tripSummaryTag.visibility =
                View.GONE

            TripDescriptionTagType.VirtualRace -> {
                viewBinding.tripSummaryTag.tripDescriptionTag.text =
                    getString(R.string.virtualRace)
                viewBinding.tripSummaryTag.tripSummaryTag.visibility = View.VISIBLE
            }

            is TripDescriptionTagType.UserSpecifiedTag -> {
                viewBinding.tripSummaryTag.tripDescriptionTag.text =
                    getString(tripDescriptionTag.tag)

                viewBinding.tripSummaryTag.tripSummaryTag.visibility = View.VISIBLE
            }
            else -> viewBinding.tripSummaryTag.tripSummaryTag.visibility = View.GONE
        }
    }

    /**
     * The cache is tried first, and the Google path is subscribed only if the cache Maybe
     * completes empty. loadMapFromGoogle is still called here at assembly time, so it reads
     * binding immediately.
     */
    private fun loadMap(mapSummary: MapSummaryData, requiresAdditionalZoomOut: Boolean) {
        loadMapFromCache(mapSummary)
            .switchIfEmpty(loadMapFromGoogle(mapSummary, requiresAdditionalZoomOut))
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error fetching map"))
    }

    private fun loadMapFromCache(mapSummary: MapSummaryData): Maybe<Bitmap> =
        mapImageCache
            .getBitmapFromCache(mapSummary.tripUUID.toString())
            .doOnSuccess {
                mapBitmapEmitter?.onSuccess(it)
            }
            .subscribeOn(Schedulers.io())

    private fun loadMapFromGoogle(
        mapSummary: MapSummaryData,
        requiresAdditionalZoomOut: Boolean
    ): Single<Bitmap> {
        // If the view is gone, the result is an error Single instead of a map request.
        val mapView = binding?.mapView ?: return Single.error(Exception("Map view is null"))
        // Google Maps calls such as getMapAsync must run on the main thread, hence subscribeOn the
        // main scheduler.
        return getMapAsyncObservable(mapView)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                it.uiSettings.isMapToolbarEnabled = false
                it.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            .flatMap { populateMapWithData(it, mapSummary, requiresAdditionalZoomOut) }
            .doOnSuccess {
                mapBitmapEmitter?.onSuccess(it)
            }
    }

    private fun populateMapWithData(
        googleMap: GoogleMap,
        mapSummary: MapSummaryData,
        requiresAdditionalZoomOut: Boolean
    ): Single<Bitmap> = Single.create<Bitmap> { emitter ->
        val handlerThread = HandlerThread("genericMapRouteBackgroundThread")
        handlerThread.start()
        val looper: Looper = handlerThread.looper
        val handler = Handler(looper)
        // Disposing the Single stops the thread's looper once queued messages finish.
        emitter.setCancellable { handlerThread.quitSafely() }

        GenericMapRouteHelper(
            map = GoogleMapImpl(googleMap),
            context = requireContext(),
            backgroundHandler = handler,
            tripReadyCallback = this,
            displayScheme = mapSummary.displayScheme,
            additionalZoom = if (requiresAdditionalZoomOut) DEFAULT_ZOOM_OUT_VALUE else 0f,
            preferenceManager = RKPreferenceManager.getInstance(requireContext())
        ).apply {
            setSnapshotCallback(object : SnapshotReadyWrapper {
                override fun onSnapshotReady(snapshot: Bitmap, tripUuid: UUID) {
                    // The snapshot is emitted before it is cached, so display does not wait for
                    // the cache write.
                    emitter.onSuccess(snapshot)
                    saveSnapshotToCache(snapshot, tripUuid)
                }
            }, mapSummary.tripUUID!!)
            initWithTripInBackground(
                mapSummary.tripPoints.toCollection(ArrayList()),
                mapSummary.route,
                mapSummary.routeData,
                mapSummary.deviceApp
            )
        }
    }

    /**
     * The write runs on the io scheduler. Failures are only logged, since the bitmap is already
     * shown.
     */
    private fun saveSnapshotToCache(snapshot: Bitmap, tripUuid: UUID) {
        autoDisposable.add(
            Completable.fromAction {
                mapImageCache.addBitmapToCache(tripUuid.toString(), snapshot)
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { /* No-op */ },
                    { throwable ->
                        LogUtil.e(TAG, throwable)
                    }
                )
        )
    }

    private fun showMap(mapBitmap: Bitmap) {
        binding?.apply {
            mapLoadingIndicator.visibility = View.GONE
            // The live map is hidden for good; only the bitmap stays visible and clickable.
            mapView.visibility = View.GONE
            cachedMapImage.visibility = View.VISIBLE
            cachedMapImage.setImageBitmap(mapBitmap)
            cachedMapImage.setOnClickListener { mapClickedEventEmitter?.onComplete() }
        }
    }
}
