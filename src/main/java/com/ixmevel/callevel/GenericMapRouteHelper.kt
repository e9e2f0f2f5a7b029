/*
 * Builds the map view of a recorded trip. It draws smoothed route lines that break at pause and
 * end points, an optional saved route, start/pause/resume/end icons and numbered markers at each
 * kilometre or mile, and it fits the camera to all points. initWithTrip draws straight onto the
 * map from the calling thread. The background init methods instead compute lines and markers in a
 * Runnable, run on the given background Handler or inline, and post the map drawing to the main
 * looper. Both paths write distanceAtPoint into each TripPoint, which the distance marker labels
 * read. If setSnapshotCallback was called first, the background path also requests a map snapshot
 * once the map reports it has loaded.
 */
package com.ixmevel.callevel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.extensions.getLatLng
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.maps.LatLngBoundsWrapper
import com.ixmevel.callevel.maps.MapFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.routes.RKRoute
import com.ixmevel.callevel.routes.RKRouteData
import com.ixmevel.callevel.trips.maps.CameraUpdateWrapper
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme
import com.ixmevel.callevel.trips.maps.LatLngWrapper
import com.ixmevel.callevel.MapRouteDisplayScheme
import com.ixmevel.callevel.trips.maps.MapWrapper
import com.ixmevel.callevel.trips.maps.MarkerOptionsWrapper
import com.ixmevel.callevel.maps.OnMapLoadedWrapper
import com.ixmevel.callevel.trips.maps.PolylineOptionsWrapper
import com.ixmevel.callevel.maps.SnapshotReadyWrapper
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.util.RouteSmoother
import com.ixmevel.callevel.util.RouteSmootherImpl
import com.google.android.gms.maps.model.LatLng
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Draws a trip route, an optional saved route and their event and distance markers onto a map.
 */
class GenericMapRouteHelper @JvmOverloads constructor(private val map: MapWrapper,
                            private val context: Context,
                            private val routeSmoother: RouteSmoother = RouteSmootherImpl(),
                            private val displayScheme: MapRouteDisplayScheme = DefaultMapRouteDisplayScheme,
                            private val additionalZoom: Float = 0.0f,
                            private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context)) : RKRouteData.RKRouteDataListener {
    /**
     * Read once at construction and used by both drawing paths to pick the marker interval;
     * createDistanceMarker reads the preference again when it builds each label.
     */
    private val metric: Boolean = preferenceManager.getMetricUnits()
    private val mapFactory: MapFactory = MapFactory()
    private var savedRouteDetails: RKRouteData? = null
    private var savedRouteMeta: RKRoute? = null
    /**
     * Base image for distance markers, taken from the display scheme; createDistanceMarker draws
     * on a mutable copy, so this bitmap itself is never changed.
     */
    private val distanceMarker: BitmapDrawable?
    private val mileMarkerTextSize: Int
    private val mileMarkerTextSpacing: Int
    private val mileMarkerTextPadding: Int
    private val routeLineWidth: Int
    private val mapBoundaryPadding: Int
    private val miAbbreviation: String
    private val kmAbbreviation: String
    /**
     * The last drawing job built by initInBackground, kept so that a job still waiting in the
     * handler queue can be removed before a new one is posted, or by cancelBackground.
     */
    private var mapUpdateRunnable: Runnable? = null
    private var backgroundHandler: Handler? = null
    private var tripReadyCallback: TripReadyCallback? = null
    /**
     * Both drawing paths write distanceAtPoint into these objects, and the background path may
     * also overwrite the pointType of the first and last point.
     */
    private var tripPoints: List<TripPoint> = ArrayList<TripPoint>()
    /**
     * Point types that get an icon, mapped to a drawable resource id; a point whose type is not a
     * key here gets no event marker.
     */
    private val eventMarkers = HashMap<BaseTripPoint.PointType, Int>()
    /**
     * Both must be set through setSnapshotCallback before drawElementsOnMap runs, or no snapshot
     * is requested.
     */
    private var snapshotCallback: SnapshotReadyWrapper? = null
    private var tripUuid: UUID? = null

    init {

        // All sizes are in pixels from dimension resources and are used for marker text layout,
        // line width and camera padding.
        mileMarkerTextSize = context.getResources().getDimensionPixelSize(R.dimen.trip_mile_marker_text_size)
        mileMarkerTextSpacing = context.getResources().getDimensionPixelSize(R.dimen.trip_mile_marker_text_spacing)
        mileMarkerTextPadding = context.getResources().getDimensionPixelSize(R.dimen.trip_mile_marker_text_padding)
        routeLineWidth = context.getResources().getDimensionPixelSize(R.dimen.trip_route_line_width)
        mapBoundaryPadding = context.getResources().getDimensionPixelSize(R.dimen.trip_map_boundary_padding)
        kmAbbreviation = context.getResources().getString(com.ixmevel.callevel.api.R.string.global_kilometersAbbrev)
        miAbbreviation = context.getResources().getString(com.ixmevel.callevel.api.R.string.global_milesAbbrev)

        @Suppress("DEPRECATION") distanceMarker = ResourcesCompat.getDrawable(context.getResources(), displayScheme.distanceMarkerResourceId, context.getTheme()) as BitmapDrawable?

        eventMarkers.put(BaseTripPoint.PointType.StartPoint, displayScheme.startPointResourceId)
        // Start and end icons come from the display scheme, while pause and resume use the icon
        // resource that the point type carries itself.
        eventMarkers.put(BaseTripPoint.PointType.PausePoint, BaseTripPoint.PointType.PausePoint.iconResource)
        eventMarkers.put(BaseTripPoint.PointType.ResumePoint, BaseTripPoint.PointType.ResumePoint.iconResource)
        eventMarkers.put(BaseTripPoint.PointType.EndPoint, displayScheme.endPointResourceId)
    }

    /**
     * Alpha on the 0–255 scale, so 191 gives trip lines about 75% opacity and lets the saved route
     * show through.
     */
    val tripRouteColorAlpha = 191

    constructor (map: MapWrapper, context: Context, backgroundHandler: Handler?, tripReadyCallback: TripReadyCallback?,
                 displayScheme: MapRouteDisplayScheme, additionalZoom: Float, preferenceManager: RKPreferenceManager,
                 routeSmoother: RouteSmoother = RouteSmootherImpl()) : this(map, context, routeSmoother, displayScheme, additionalZoom, preferenceManager) {

        // when a background handler is given, zoom and draw code runs on it instead of the calling thread
        this.backgroundHandler = backgroundHandler
        this.tripReadyCallback = tripReadyCallback
    }

    /**
     * Synchronous path: it holds the instance lock, then fits the camera and draws every line and
     * marker on the calling thread. It does not call tripReadyCallback or arm a snapshot.
     */
    @Synchronized
    fun initWithTrip(tripPoints: List<TripPoint>, route: RKRoute?, routeData: RKRouteData?, deviceApp: String?) {
        this.tripPoints = tripPoints
        this.savedRouteMeta = route
        this.savedRouteDetails = routeData

        initialZoom()
        drawTripPoints(deviceApp)
    }


    /**
     * Draws the trip on the background handler if one was given, otherwise on the calling thread.
     */
    @Synchronized
    fun initWithTripInBackground(tripPoints: List<TripPoint>, route: RKRoute?, routeData: RKRouteData?, deviceApp: String?) {
        this.tripPoints = tripPoints
        this.savedRouteMeta = route
        this.savedRouteDetails = routeData

        initInBackground(deviceApp)
    }

    /**
     * Draws the trip on the background handler if one was given, otherwise on the calling thread.
     */
    @Synchronized
    fun initWithTripInBackground(tripPoints: List<TripPoint>, deviceApp: String?) {
        this.tripPoints = tripPoints

        initInBackground(deviceApp)
    }

    private fun initInBackground(deviceApp: String?) {
        // removeCallbacks only drops a job that has not started yet, so a draw already in progress
        // still finishes and posts its result to the main thread.
        mapUpdateRunnable?.let { backgroundHandler?.removeCallbacks(it) }
        mapUpdateRunnable = Runnable { drawTripPointsAndZoom(deviceApp) }

        // With no background handler, the whole computation runs on the caller's thread; the map
        // drawing itself is still posted to the main looper.
        if (backgroundHandler != null) {
            backgroundHandler!!.post(mapUpdateRunnable!!)
        } else {
            mapUpdateRunnable!!.run()
        }
    }

    /**
     * Only removes a pending job. A job already running, and any main-thread draw it has posted,
     * still complete.
     */
    @Synchronized
    fun cancelBackground() {
        if (mapUpdateRunnable != null && backgroundHandler != null) {
            backgroundHandler!!.removeCallbacks(mapUpdateRunnable!!)
        }
    }

    private fun initialZoom() {
        // Returns without moving the camera when there are neither saved route points nor trip
        // points; otherwise the bounds cover both sets.
        val hasSavedRoute = (savedRouteDetails?.points?.size ?: 0) > 0
        if (!(hasSavedRoute || tripPoints.isNotEmpty())) {
            return
        }
        val boundsBuilder = mapFactory.createLatLngBoundsWrapperBuilder()

        savedRouteDetails?.points?.forEach { point ->
            boundsBuilder.include(point.latitude, point.longitude)
        }
        tripPoints.forEach { point ->
            boundsBuilder.include(point.latitude, point.longitude)
        }

        val update = mapFactory.createLatLngBoundsCameraUpdate(boundsBuilder.build(), mapBoundaryPadding)
        map.moveCamera(update)
    }

    /**
     * Acts only when the update is for the saved route this helper holds. It reloads that route's
     * data and refits the camera on the calling thread, then posts only the saved route line to
     * the main thread, leaving existing trip lines in place.
     */
    override fun routeDataUpdated(routeID: Long) {
        if (savedRouteMeta != null && routeID == savedRouteMeta!!.routeID) {
            val db = DatabaseManager.openDatabase(context)
            savedRouteDetails = db.getRouteDataByRouteID(routeID)
            initialZoom()
            Handler(Looper.getMainLooper()).post { drawSavedRoute() }
        }
    }

    private fun getTripPolylineOptions(): PolylineOptionsWrapper {
        // Takes the accent colour and replaces its alpha with tripRouteColorAlpha; each segment
        // gets its own options object from this method.
        val alphaBlueColor = ColorUtils.setAlphaComponent(ResourcesCompat.getColor(context.getResources(), com.ixmevel.callevel.api.R.color.asicsAccent, context.getTheme()), tripRouteColorAlpha)
        val tripLineOpts: PolylineOptionsWrapper = mapFactory.createPolylineOptions()
        tripLineOpts.setColor(alphaBlueColor)
        tripLineOpts.setWidth(routeLineWidth.toFloat())
        return tripLineOpts
    }

    private fun getSavedRoutePolylineOptions(): PolylineOptionsWrapper {
        val polyOpts: PolylineOptionsWrapper = mapFactory.createPolylineOptions()
        polyOpts.setColor(ResourcesCompat.getColor(context.getResources(), com.ixmevel.callevel.api.R.color.rkAccent, context.getTheme()))
        polyOpts.setWidth(routeLineWidth.toFloat())
        return polyOpts
    }

    /**
     * Background-path worker. It walks the points once to collect the bounds, the smoothed segment
     * lines, the distance marker points and the event points. Only the final map calls are posted
     * to the main looper, where drawElementsOnMap clears the map and draws everything. Returns at
     * once for an empty trip, leaving the map untouched.
     */
    private fun drawTripPointsAndZoom(deviceApp: String?) {
        if (tripPoints.isEmpty()) {
            return
         }

        val boundsBuilder: LatLngBoundsWrapper.Builder = mapFactory.createLatLngBoundsWrapperBuilder()
        val polylineOptionList = mutableListOf<PolylineOptionsWrapper>()
        val distancePoints = mutableListOf<TripPoint>()
        val eventPoints = mutableListOf<TripPoint>()
        // Marker spacing in metres: 1000 for a kilometre, 1609.344 for a statute mile.
        val distMarkerIntervalM = if (metric) 1000.0 else 1609.344
        val polylinePoints = mutableListOf<LatLngWrapper>()


        // Number of the next marker on the elapsed-distance path: a marker is added when elapsed
        // distance reaches indexCount intervals.
        var indexCount = 1
        var totalDistance = 0.0
        // Distance in metres since the last marker on the haversine path; it is reset to zero when
        // a marker is placed.
        var nextMarkerM = 0.0
        var previousPoint : TripPoint? = null
        var currentPoint: TripPoint?
        var pointLatLng: LatLngWrapper
        for ((index, tripPoint) in tripPoints.withIndex()) {
            currentPoint = tripPoint
            boundsBuilder.include(currentPoint.latitude, currentPoint.longitude)

            // True when the previous point is a pause point, meaning the gap from it to this point
            // does not count as travelled distance.
            val pointBeforePause = previousPoint?.pointType === BaseTripPoint.PointType.PausePoint
            if(currentPoint.elapsedDistance == null) {
                // No recorded elapsed distance: sum haversine distances, skipping segments that start at a pause point
                if(previousPoint != null && !pointBeforePause) {
                    val distance = Distance.distHaversine(previousPoint.latitude,previousPoint.longitude,currentPoint.latitude,currentPoint.longitude)
                    nextMarkerM += distance
                    totalDistance += distance
                    // Example, metric: segments of 600 m and then 500 m give 1100 > 1000, so this
                    // point gets a marker and the 100 m overshoot is dropped by the reset.
                    if (nextMarkerM > distMarkerIntervalM) {
                        distancePoints.add(currentPoint)
                        nextMarkerM = 0.0
                    }
                }
            } else {
                // Use the recorded elapsed distance; right after a pause point, keep the pause point's distance
                var distanceDiff = when (pointBeforePause) {
                    true -> currentPoint.elapsedDistance!!.toDouble() - previousPoint!!.elapsedDistance!!.toDouble()
                    else -> 0.0
                }
                // Example: pause point at 500 m, next point at 800 m; distanceDiff is 300, so the
                // total stays 500. Without a preceding pause, the total is simply this point's
                // elapsed distance.
                totalDistance = currentPoint.elapsedDistance!!.toDouble() - distanceDiff
                // Example, metric: with indexCount 1, a point at 1000 m gets marker 1 and
                // indexCount becomes 2, so the next marker needs 2000 m. A jump past several
                // intervals still adds only one marker.
                if (currentPoint.elapsedDistance!!.toDouble() / indexCount >= distMarkerIntervalM) {
                    distancePoints.add(currentPoint)
                    indexCount++
                }
            }
            // Stored on the point so createDistanceMarker can print the rounded distance later.
            currentPoint.distanceAtPoint = totalDistance

            // A segment ends at any point that is not a start, trip, resume or manual point
            pointLatLng = mapFactory.createLatLng(currentPoint.latitude, currentPoint.longitude)
            polylinePoints.add(pointLatLng)
            // Example: Start, Trip, Pause, Resume, Trip, End gives the segments [Start, Trip,
            // Pause] and [Resume, Trip, End]. The closing point belongs to the segment it ends.
            if (currentPoint.pointType === BaseTripPoint.PointType.StartPoint || currentPoint.pointType === BaseTripPoint.PointType.TripPoint
                    || currentPoint.pointType === BaseTripPoint.PointType.ResumePoint || currentPoint.pointType === BaseTripPoint.PointType.ManualPoint) {
                // The final point flushes an open segment here, because no closing point type
                // follows it.
                if (index == (tripPoints.size - 1)) {
                    if(polylinePoints.size > 1) {
                        addSmoothedSegment(deviceApp, polylinePoints, polylineOptionList)
                    }
                }
            } else {
                if(polylinePoints.size > 1) {
                    addSmoothedSegment(deviceApp, polylinePoints, polylineOptionList)
                }
                // Cleared after every closing point, even when there was nothing to draw, so a
                // lone closing point never carries into the next segment.
                polylinePoints.clear()
            }
            if (eventMarkers.containsKey(currentPoint.pointType)) {
                eventPoints.add(currentPoint)
            }
            previousPoint = currentPoint
        }
        // These flags stay true only when no event point of that type was seen; in that case the
        // first or last trip point is relabelled and added as an event point.
        var startPointExists = true
        var endPointExists = true
        for (tripPoint in eventPoints) {
            if (tripPoint.pointType === BaseTripPoint.PointType.StartPoint) {
                startPointExists = false
            } else if(tripPoint.pointType === BaseTripPoint.PointType.EndPoint) {
                endPointExists = false
            }
        }
        if (startPointExists && tripPoints.isNotEmpty()) {
            val firstTripPoint = tripPoints.firstOrNull()
            if (firstTripPoint != null) {
                firstTripPoint.pointType = BaseTripPoint.PointType.StartPoint
                eventPoints.add(firstTripPoint)
            }
        }
        if (endPointExists && tripPoints.isNotEmpty()) {
            val lastTripPoint = tripPoints.lastOrNull()
            if (lastTripPoint != null) {
                lastTripPoint.pointType = BaseTripPoint.PointType.EndPoint
                eventPoints.add(lastTripPoint)
            }
        }
        // The saved route line joins the same list as the trip lines, and its points widen the
        // bounds so the camera fits both routes.
        val savedRouteLine = if (savedRouteDetails != null) {
            buildRoutePolyline(savedRouteDetails!!)
        } else {
            null
        }

        savedRouteLine?.let {
            polylineOptionList.add(savedRouteLine)
            if (savedRouteDetails?.points != null) {
                savedRouteDetails?.getWrapperPoints()?.forEach { latLngWrapper ->
                    boundsBuilder.include(latLngWrapper.lat(), latLngWrapper.lng())
                }
            }
        }

        // Bounds are built and all map calls are made on the main thread, because the map object
        // is touched only there.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            val bounds: LatLngBoundsWrapper = boundsBuilder.build()

            drawElementsOnMap(polylineOptionList, distancePoints, eventPoints, bounds)
        }
    }

    private fun distanceTo(from: LatLng, to: LatLng): Double {
        return Distance.distHaversine(from.latitude, from.longitude, to.latitude, to.longitude)
    }

    /**
     * Returns null for a route with no points, and the callers then draw nothing for it.
     */
    private fun buildRoutePolyline(rkRouteData: RKRouteData): PolylineOptionsWrapper? {
        if (rkRouteData.points.isEmpty()) {
            return null
        }
        val savedRoutePolylineOpts: PolylineOptionsWrapper = getSavedRoutePolylineOptions()
        savedRoutePolylineOpts.add(rkRouteData.getWrapperPoints())
        return savedRoutePolylineOpts
    }

    /**
     * Synchronous drawing path. It clears the map, redraws the saved route from the database, then
     * adds each finished segment to the map as it is found. Event markers and distance markers are
     * added after the loop.
     */
    private fun drawTripPoints(deviceApp: String?) {
        val distMarkerIntervalM = (if (metric) 1000 else 1609.344).toDouble()
        val distancePoints = ArrayList<TripPoint>()
        val eventPoints = ArrayList<TripPoint>()
        var nextMarkerM = 0.0
        var totalDistance = 0.0

        var startNewPolyline = false
        var previousPoint: TripPoint? = null
        var sequencePoints = ArrayList<LatLngWrapper>()
        var polylineOptions = getTripPolylineOptions()


        // Clearing first removes lines and markers from any earlier draw, so a second call does
        // not stack them.
        map.clear()
        // The saved route is loaded from the database through savedRouteMeta; without a route
        // meta, no saved route line is drawn on this path.
        drawRouteFromDbData(savedRouteMeta)

        for (i in 0..<tripPoints.size) {
            if (i > tripPoints.size) {
                return
            }

            val point = tripPoints.get(i)
            var distance = 0.0

            // A segment starting at a pause point adds no distance, so the gap of a pause is not
            // counted.
            if (previousPoint != null && previousPoint.pointType !== BaseTripPoint.PointType.PausePoint) {
                distance = distanceTo(getLatLng(previousPoint), getLatLng(point))
            }

            totalDistance += distance
            nextMarkerM += distance
            point.distanceAtPoint = totalDistance

            // Same interval rule as the background path: strictly over the interval, with the
            // overshoot dropped on reset.
            if (nextMarkerM > distMarkerIntervalM) {
                distancePoints.add(point)
                nextMarkerM = 0.0
            }

            if (startNewPolyline) {
                // The previous segment was drawn, so create a new polyline
                polylineOptions = getTripPolylineOptions()
                startNewPolyline = false
            }

            val pos: LatLngWrapper = mapFactory.createLatLng(point.latitude, point.longitude)
            sequencePoints.add(pos)

            // Points of these types continue the current segment; any other type ends it
            if (point.pointType === BaseTripPoint.PointType.StartPoint || point.pointType === BaseTripPoint.PointType.TripPoint
                    || point.pointType === BaseTripPoint.PointType.ResumePoint || point.pointType === BaseTripPoint.PointType.ManualPoint) {
                // On the last point, a segment with a single point is not drawn, since a line
                // needs at least two points.
                if (i == (tripPoints.size - 1)) {
                    if(sequencePoints.size <= 1) {
                        continue
                    }
                    val smoothPoints = routeSmoother.smooth(deviceApp, sequencePoints.map { LatLng(it.lat(), it.lng()) })
                    val smoothedWrapped = smoothPoints.map { mapFactory.createLatLng(it.latitude, it.longitude) }
                    polylineOptions.add(smoothedWrapped)
                    map.addPolyline(polylineOptions)
                }
            } else {
                if(sequencePoints.size > 1) {
                    val smoothPoints = routeSmoother.smooth(deviceApp, sequencePoints.map { LatLng(it.lat(), it.lng()) })
                    val smoothedWrapped = smoothPoints.map { mapFactory.createLatLng(it.latitude, it.longitude) }
                    polylineOptions.add(smoothedWrapped)
                    map.addPolyline(polylineOptions)
                }
                // A fresh list, together with startNewPolyline, makes sure the next segment's
                // points go into new options rather than the options already added to the map.
                sequencePoints = ArrayList<LatLngWrapper>()
                startNewPolyline = true
            }

            if (eventMarkers.containsKey(point.pointType)) {
                eventPoints.add(point)
            }
            previousPoint = point
        }

        // Markers are added after all lines, so they are drawn on top of them.
        for (eventPoint in eventPoints) {
            val eventMarkerOptions = createEventMarker(eventPoint)
            if (eventMarkerOptions != null) {
                map.addMarker(eventMarkerOptions)
            }
        }

        for (distancePoint in distancePoints) {
            val distanceMarkerOptions = createDistanceMarker(distancePoint)
            map.addMarker(distanceMarkerOptions)
        }
    }

    /**
     * The smoother works on Google LatLng values, so points are converted out of the wrapper type
     * and back again.
     */
    private fun addSmoothedSegment(deviceApp: String?, inputPoints: List<LatLngWrapper>, polylineOpts: MutableList<PolylineOptionsWrapper>) {
        val inputList = inputPoints.map { LatLng(it.lat(), it.lng()) }
        val smoothedPoints = routeSmoother.smooth(deviceApp, inputList)
        val smoothedWrapped = smoothedPoints.map { mapFactory.createLatLng(it.latitude, it.longitude) }
        // The segment is kept only if smoothing leaves at least two points.
        if (smoothedWrapped.size > 1) {
            val options = getTripPolylineOptions()
            options.add(smoothedWrapped)
            polylineOpts.add(options)
        }
    }

    private fun drawElementsOnMap(polylineOptions: List<PolylineOptionsWrapper>, distancePoints: List<TripPoint>,
                                  eventPoints: List<TripPoint>, bounds: LatLngBoundsWrapper
    ) {
        // Clearing first means each background draw replaces the whole map content instead of
        // adding to it.
        map.clear()

        val cameraUpdate = mapFactory.createLatLngBoundsCameraUpdate(bounds, mapBoundaryPadding)
        map.moveCamera(cameraUpdate)

        polylineOptions.forEach { line ->
            map.addPolyline(line)
        }
        eventPoints.forEach { eventPoint ->
            val eventMarkerOptions: MarkerOptionsWrapper? = createEventMarker(eventPoint)
            if (eventMarkerOptions != null) {
                map.addMarker(eventMarkerOptions)
            }
        }

        distancePoints.forEach { distancePoint ->
            val distanceMarkerOptions: MarkerOptionsWrapper = createDistanceMarker(distancePoint)
            map.addMarker(distanceMarkerOptions)
        }

        // Called after all lines and markers are added; only the background path reaches this.
        tripReadyCallback?.mapReady()

        val listener = snapshotCallback
        val uuId = tripUuid
        if (listener != null && uuId != null) {
            // The snapshot is not taken now but when the map reports it has finished loading.
            map.setMapLoadedCallbackListener(takeSnapshot(bounds, uuId, listener))
        }
    }

    /**
     * Returns a load listener that refits the camera to the same bounds, applies the extra zoom
     * when one is set, and then takes the snapshot for tripId.
     */
    private fun takeSnapshot(bounds: LatLngBoundsWrapper, tripId: UUID, listener: SnapshotReadyWrapper) = object : OnMapLoadedWrapper {
        override fun onMapLoaded() {
            val update = mapFactory.createLatLngBoundsCameraUpdate(bounds, mapBoundaryPadding)
            map.moveCamera(update)
            // A zero additionalZoom skips the zoom animation, so the snapshot shows exactly the
            // fitted bounds.
            if (additionalZoom != 0.0f) {
                LogUtil.d(TAG, "Requesting zoom amount of $additionalZoom")
                val zoomInUpdate = mapFactory.createZoomByCameraUpdate(additionalZoom)
                map.animateCamera(zoomInUpdate)
            }
            // A short-lived thread runs only the delayed snapshot call and is quit right after it.
            val thread = HandlerThread("MapSnapshotThread")
            thread.start()
            val handler = Handler(thread.looper)
            // Waits 2500 ms before requesting the snapshot.
            handler.postDelayed({
                map.takeSnapshot(listener, tripId)
                thread.quitSafely()
            }, 2500)
        }
    }

    private fun createDistanceMarker(point: TripPoint): MarkerOptionsWrapper {
        // get distance marker bitmap, make it mutable and paint text on it
        val bitmap = distanceMarker!!.bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.foundationLightest)
            typeface = Typeface.DEFAULT_BOLD
            textSize = mileMarkerTextSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
        val canvas = Canvas(bitmap)
        val xPosition = bitmap.width/2
        // Baselines use half the text size as an offset. Example with a text size of 20, padding 4
        // and spacing 6: the number baseline is at 14 px and the unit baseline at 14 + 10 + 6 = 30
        // px.
        var yPosition = (mileMarkerTextSize/2) + mileMarkerTextPadding

        // Metres per displayed unit; the preference is read at this moment, not taken from the
        // cached metric field.
        val milesOrKm = if (preferenceManager.getMetricUnits()) 1000.0 else 1609.344

        // draw number
        val number = String.format("%d", (point.distanceAtPoint / milesOrKm).roundToInt())
        // Example: distanceAtPoint 1609.344 with miles gives 1.0, which rounds to "1"; 2400 m in
        // metric gives 2.4, which rounds to "2".
        canvas.drawText(number, xPosition.toFloat(), yPosition.toFloat(), paint)
        yPosition += (mileMarkerTextSize/2) + mileMarkerTextSpacing

        // draw text below number
        paint.apply {
            typeface = Typeface.DEFAULT
        }
        val distanceUnit: String = if (preferenceManager.getMetricUnits()) kmAbbreviation else miAbbreviation
        canvas.drawText(distanceUnit,xPosition.toFloat(),yPosition.toFloat(),paint)

        // create markerOptions and return
        val optionsDist: MarkerOptionsWrapper = mapFactory.createMarkerOptions()
        optionsDist.setPosition(mapFactory.createLatLng(point.latitude, point.longitude))
        // The anchor is decided by the display scheme from the point, so the icon's placement
        // relative to the coordinate can differ by scheme.
        optionsDist.setAnchor(displayScheme, point)
        optionsDist.setIcon(mapFactory.createBitmapDescriptor(bitmap))
        optionsDist.setDraggable(false)
        return optionsDist
    }

    private fun createEventMarker(point: TripPoint): MarkerOptionsWrapper? {
        val options: MarkerOptionsWrapper = mapFactory.createMarkerOptions()
        // Returns null for point types with no entry in eventMarkers; callers skip null results.
        val resourceLink: Int = eventMarkers.get(point.pointType) ?: return null
        options.setPosition(mapFactory.createLatLng(point.latitude, point.longitude))
        options.setAnchor(displayScheme, point)
        options.setIcon(mapFactory.createBitmapDescriptor(resourceLink))
        options.setDraggable(false)

        return options
    }

    /**
     * Adds only the saved route line and leaves any trip lines and markers on the map.
     */
    private fun drawSavedRoute() {
        savedRouteDetails?.let { routeDetails ->
            val savedRouteLine = buildRoutePolyline(routeDetails)

            savedRouteLine?.let { polyline ->
                map.addPolyline(polyline)
            }
        }
    }

    /**
     * Replaces savedRouteDetails with the database copy for the route ID. Zooming and drawing
     * happen only when the database returns data; otherwise any earlier details are set to null.
     */
    private fun drawRouteFromDbData(savedRoute: RKRoute?) {
        savedRouteMeta = savedRoute
        savedRouteMeta?.let { routeMeta ->
            val db = DatabaseManager.openDatabase(context)
            savedRouteDetails = db.getRouteDataByRouteID(routeMeta.routeID)
            if (savedRouteDetails != null) {
                initialZoom()
                drawSavedRoute()
            }
        }
    }

    /**
     * Fits the camera to the given points, padded by mapBoundaryPadding, and does nothing for an
     * empty list.
     */
    private fun zoom(points: List<TripPoint>) {
        if (points.isEmpty()) {
            return
        }

        val boundsBuilder: LatLngBoundsWrapper.Builder = mapFactory.createLatLngBoundsWrapperBuilder()

        points.forEach { point ->
            boundsBuilder.include(point.latitude, point.longitude);
        }

        val update: CameraUpdateWrapper = mapFactory.createLatLngBoundsCameraUpdate(boundsBuilder.build(), mapBoundaryPadding)


        map.moveCamera(update)
    }

    /**
     * Must be called before a background draw finishes on the main thread, since drawElementsOnMap
     * reads both fields at that point.
     */
    fun setSnapshotCallback(callback: SnapshotReadyWrapper, tripUuid: UUID) {
        snapshotCallback = callback
        this.tripUuid = tripUuid
    }

    /**
     * Notified on the main thread after a background draw has put all lines and markers on the
     * map.
     */
    interface TripReadyCallback {
        fun mapReady()
    }

    companion object {
        private val TAG: String = GenericMapRouteHelper::class.java.getSimpleName()
    }
}
