/*
 * Draws a recorded trip and a planned route as lines and markers on a Google Maps MapView. A
 * caller first calls initWithTrip or initWithRoute, which store the map view, load route data from
 * DatabaseManager and register for route-data updates. Trip points arrive in one batch through
 * pointsReceived or one at a time through addPoint. On each draw, the trip becomes red segments
 * with pins and numbered distance markers, and the route becomes a blue polyline. initialZoom
 * posts a task that fits the map to the bounding box of every point known when it runs.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.uom.Distance;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both receiver interfaces so the database can hand back trip points and announce
 * changed route data.
 */
public class RouteOverlay extends Overlay implements DatabaseManager.RKDatabasePointReceiver, RKRouteData.RKRouteDataListener {
	private static final String TAG = "RouteOverlay";

	/**
	 * Null until points arrive, and draw skips the trip while it is null; pointsReceived replaces
	 * the list and addPoint appends to it.
	 */
	private ArrayList<TripPoint> _tripPoints;
	private BitmapDrawable _distanceMarker;
	/**
	 * Loaded on the first trip draw; only start, pause, resume and end get pins, so lap, trip and
	 * manual points are never pinned.
	 */
	private HashMap<TripPoint.PointType, BitmapDrawable> _pins;
	/**
	 * Null means no route polyline is drawn.
	 */
	private RKRouteData _routeData;
	private RKRoute _route;
	private MapView _mapView;
	
	public RouteOverlay() {
		_tripPoints = null;
		_routeData = null;
		_route = null;
	}
	
	/**
	 * With a null trip only the map view is stored; the route is looked up only for a positive
	 * route ID, and the listener is registered even if no route is found.
	 */
	synchronized public void initWithTrip(Trip trip, MapView view, Context context) {
		_mapView = view;
		
		if(trip != null) {
			// Retrieve the DB manager
	    	final DatabaseManager dbMan = DatabaseManager.openDatabase(context);
	    	
	    	// Do we need to show a route path too?
	    	if(trip.getRouteID() > 0) {
	    		_route = dbMan.getRouteByID(trip.getRouteID());
	    		RKRouteData.addListener(this);
	    	}
	    	
	    	if(_route != null) {
	    		_routeData = dbMan.getRouteDataByRouteID(_route.getRouteID());
	    	}
	    	
	    	// Zooms to the route at once; pointsReceived zooms again once the trip points are in.
	    	if(_routeData != null)
	    		initialZoom();
	    	
			// Asks for all seven point types; the result is delivered to pointsReceived with this
			// overlay as receiver.
			dbMan.requestTripPointsForTripID(trip.getTripId(), this, TripPoint.PointType.StartPoint, TripPoint.PointType.PausePoint, TripPoint.PointType.ResumePoint, TripPoint.PointType.LapPoint, TripPoint.PointType.TripPoint, TripPoint.PointType.EndPoint, TripPoint.PointType.ManualPoint);
		}
	}
	
	synchronized public void initWithRoute(RKRoute route, MapView view) {
		_mapView = view;
		_route = route;
		
		if(_route != null) {
			// we have a route
			RKRouteData.addListener(this);
			// Registering before loading means later changes to this route's data are reloaded
			// through routeDataUpdated.
			_routeData = DatabaseManager.openDatabase(view.getContext()).getRouteDataByRouteID(_route.getRouteID());
			
			if(_routeData != null) {
				initialZoom();
			}
		}
	}
	
	synchronized public void addPoint(TripPoint point, MapView view) {
		if(_tripPoints == null)
			_tripPoints = new ArrayList<TripPoint>();
		
		_tripPoints.add(point);
		
		// Degrees become integer microdegrees by multiplying by 1E6 and truncating, e.g. 12.5
		// becomes 12500000; the map is recentred but the zoom is left as it is.
		GeoPoint geo = new GeoPoint((int)(point.getLatitude()*1E6), (int)(point.getLongitude()*1E6));
		MapController controller = view.getController();
		controller.setCenter(geo);
	}
	
	/**
	 * Draws lines inside the loop, then pins, then distance markers, so markers paint over pins
	 * and pins over lines.
	 */
	private void drawTripPoints(Canvas canvas, MapView mapView, boolean shadow) {
		if(_distanceMarker == null) {
			_distanceMarker = (BitmapDrawable)mapView.getResources().getDrawable(R.drawable.activity_map_marker_mile_dr);
		}
		
		if(_pins == null) {
			_pins = new HashMap<TripPoint.PointType, BitmapDrawable>();
			try {
				_pins.put(TripPoint.PointType.StartPoint, (BitmapDrawable)mapView.getResources().getDrawable(TripPoint.PointType.StartPoint.getIconResource()));
				_pins.put(TripPoint.PointType.PausePoint, (BitmapDrawable)mapView.getResources().getDrawable(TripPoint.PointType.PausePoint.getIconResource()));
				_pins.put(TripPoint.PointType.ResumePoint, (BitmapDrawable)mapView.getResources().getDrawable(TripPoint.PointType.ResumePoint.getIconResource()));
				_pins.put(TripPoint.PointType.EndPoint, (BitmapDrawable)mapView.getResources().getDrawable(TripPoint.PointType.EndPoint.getIconResource()));
			} catch(Exception e) {
				Log.e(TAG, "Could not load pin resource", e);
			}
		}
		
		Projection projection = mapView.getProjection();
		
		double totalDistance = 0.0;
		double segmentDistance = 0.0; // distance for the current segment

		Point lastSegmentPoint = null;
		
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3.0f);
		paint.setAntiAlias(true);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapView.getContext());
		// A missing or false "units_preference" means miles.
		boolean use_metric = prefs.getBoolean("units_preference", false);
		
		double markerDist;
		if(use_metric) {
			// Markers go roughly every 1000 metres or every 1609.344 metres, the length of a mile.
			markerDist = 1000;
		} else {
			markerDist = 1609.344;
		}
		
		ArrayList<TripPoint> distanceMarkerPoints = new ArrayList<TripPoint>();
		ArrayList<TripPoint> pinPoints = new ArrayList<TripPoint>();
		TripPoint lastPoint = null;
		
		for(TripPoint point : _tripPoints) {
			// Calculate distance from last point and add to total distance
			double segmentTravelled = 0.0;
			if(lastPoint != null) {
				// The first point adds no distance.
				segmentTravelled = Distance.distHaversine(lastPoint.getLatitude(), lastPoint.getLongitude(), point.getLatitude(), point.getLongitude());
			}

			// Update non-cumulative distance
			segmentDistance += segmentTravelled;
			
			// Update total distance
			totalDistance += segmentTravelled;
			
			// Set the distances
			point.setDistanceAtPoint(totalDistance);
			
			GeoPoint geoPoint = new GeoPoint((int)(point.getLatitude()*1E6), (int)(point.getLongitude()*1E6));
			Point pt = new Point();
			
			projection.toPixels(geoPoint, pt);
			
			// See if we need to add a distance marker
			if(segmentDistance > markerDist) {
				distanceMarkerPoints.add(point);
				segmentDistance = 0.0;
			}
			
			// A line is drawn only when the previous point was a start, trip or resume point, so
			// pause, lap, end and manual points break the path instead of joining across the gap.
			if(lastSegmentPoint != null)
				canvas.drawLine(lastSegmentPoint.x, lastSegmentPoint.y, pt.x, pt.y, paint);
			
			TripPoint.PointType pType = point.getPointType();
			if(pType == TripPoint.PointType.StartPoint || pType == TripPoint.PointType.TripPoint || pType == TripPoint.PointType.ResumePoint)
				lastSegmentPoint = pt;
			else
				lastSegmentPoint = null;
			
			// should we add a marker?
			if(_pins.containsKey(pType)) {
				pinPoints.add(point);
			}
			
			lastPoint = point;
			
		}
		
		for(TripPoint point : pinPoints) {
			BitmapDrawable pin = _pins.get(point.getPointType());
			
			if(pin != null) {
				GeoPoint geoPoint = new GeoPoint((int)(point.getLatitude()*1E6), (int)(point.getLongitude()*1E6));
				Point pt = new Point();
				
				projection.toPixels(geoPoint, pt);
				
				// Place the marker
				Bitmap markerMap = pin.getBitmap();
				Rect bounds = new Rect();
				// The bitmap is centred horizontally with its bottom edge on the point, so the
				// pin's tip marks the spot; a 32x48 bitmap at (100,200) spans left 84, right 116,
				// top 152, bottom 200.
				bounds.left = pt.x-(markerMap.getWidth()/2);
				bounds.right = bounds.left+markerMap.getWidth();
				bounds.top = pt.y-markerMap.getHeight();
				bounds.bottom = pt.y;
				pin.setBounds(bounds);
				pin.draw(canvas);
			}
		}
		
		for(TripPoint point : distanceMarkerPoints) {
			GeoPoint geoPoint = new GeoPoint((int)(point.getLatitude()*1E6), (int)(point.getLongitude()*1E6));
			Point pt = new Point();
			
			projection.toPixels(geoPoint, pt);
			
			drawDistanceMarker(pt, canvas, point.getDistanceAtPoint(), use_metric);
			
		}
		
		distanceMarkerPoints.clear();
		pinPoints.clear();
	}
	
	/**
	 * Joins consecutive route points with blue lines and adds no pins or markers.
	 */
	private void drawRoute(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setColor(Color.argb(255, 46, 135, 178));
		paint.setStrokeWidth(3.0f);
		paint.setAntiAlias(true);
		
		Projection projection = mapView.getProjection();
		
		Point lastPoint = null;
		
		for(GeoPoint geoPoint : _routeData.getPoints()) {
			Point nextPoint = new Point();
			
			projection.toPixels(geoPoint, nextPoint);
			
			if(lastPoint != null)
				canvas.drawLine(lastPoint.x, lastPoint.y, nextPoint.x, nextPoint.y, paint);
			
			lastPoint = nextPoint;
		}
		
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The trip is drawn first, so the route line paints over it.
		if(_tripPoints != null) {
			drawTripPoints(canvas, mapView, shadow);
		}
		if(_routeData != null && _routeData.getPoints() != null) {
			drawRoute(canvas, mapView, shadow);
		}
	}
	
	/**
	 * Relies on _distanceMarker, which drawTripPoints loads before calling this.
	 */
	private void drawDistanceMarker(Point point, Canvas canvas, double distance, boolean use_metric) {
		Bitmap markerMap = _distanceMarker.getBitmap();
		Rect bounds = new Rect(point.x-(markerMap.getWidth()/2), point.y-markerMap.getHeight(), point.x+(markerMap.getWidth()/2), point.y);
		_distanceMarker.setBounds(bounds);
		_distanceMarker.draw(canvas);
		
		// Draw some text
		int nDistance = (int)Math.round(distance/(use_metric?1000.0:1609.344));
		String distanceString = String.format("%d", nDistance);
		
		float fontSize = 18.0f;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(fontSize);
		
		float distWidth = paint.measureText(distanceString);
		// The number's baseline sits 18+5 = 23 px below the top of the marker, and the units label
		// 16 px lower.
		int topY = point.y-markerMap.getHeight()+((int)fontSize)+5;
		
		canvas.drawText(distanceString, point.x-(distWidth/2), topY, paint);
		
		String units;
		if(use_metric)
			units = "km";
		else
			units = "mi";
		
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(14.0f);
		
		float unitsWidth = paint.measureText(units);
		
		canvas.drawText(units, point.x-(unitsWidth/2), topY+((int)fontSize)-2, paint);
	}

	@Override
	public void pointsReceived(long tripID, ArrayList<TripPoint> points) {
		_tripPoints = points;
		
		// Have the map re-center itself
		initialZoom();
	}
	
	/**
	 * The task is posted to the map view, so it runs later on the UI thread and reads whatever
	 * route data and trip points exist at that moment.
	 */
	private void initialZoom() {
		
		final Runnable runnable = new Runnable() {
			public void run() {
				MapController controller = _mapView.getController();
				
				// Calculate zoom
				int base_latitude = 90000000;
				int base_longitude = 180000000;
				
				int max_latitude = -90000000;
				int max_longitude = -180000000;
				
				int min_latitude = base_latitude;
				int min_longitude = base_longitude;
				
				if(_routeData != null && _routeData.getPoints() != null) {
					for(GeoPoint p : _routeData.getPoints()) {
						int lat = p.getLatitudeE6();
						int lon = p.getLongitudeE6();
						
						if(lat > max_latitude)
							max_latitude = lat;
						
						if(lat < min_latitude)
							min_latitude = lat;
						
						if(lon > max_longitude) {
							max_longitude = lon;
						}
						
						if(lon < min_longitude)
							min_longitude = lon;
					}
				}
				
				if(_tripPoints != null) {
					for (TripPoint point : _tripPoints) {
						int latitude = (int)(point.getLatitude()*1E6);
						int longitude = (int)(point.getLongitude()*1E6);
						
						if(latitude > max_latitude)
							max_latitude = latitude;
						
						if(latitude < min_latitude)
							min_latitude = latitude;
						
						if(longitude > max_longitude) {
							max_longitude = longitude;
						}
						
						if(longitude < min_longitude)
							min_longitude = longitude;
					}
				}
				// Example: latitudes from 10,000,000 to 12,000,000 give a span of 2,000,000 and a
				// centre of 12,000,000 - 1,000,000 = 11,000,000.
				int dLat = max_latitude-min_latitude;
				int dLon = max_longitude-min_longitude;
				
				int cLat = max_latitude-(dLat/2);
				int cLon = max_longitude-(dLon/2);
				
				controller.zoomToSpan(dLat, dLon);
				controller.setCenter(new GeoPoint(cLat,cLon));
			}
		};
		
		_mapView.post(runnable);
	}

	/**
	 * Called for every route update, so the ID check keeps other routes' changes out; matching
	 * data is reloaded and the view refit.
	 */
	@Override
	public void routeDataUpdated(long routeID) {
		// Is this our route?
		if(_route != null && routeID == _route.getRouteID()) {
			_routeData = DatabaseManager.openDatabase(_mapView.getContext()).getRouteDataByRouteID(routeID);
			initialZoom();
		}
	}
}
