/*
 * Represents one recorded location sample of a trip and converts it to and from a compact JSON
 * array of rows, a database Cursor/ContentValues row, and an Android Parcel. When the JSON rows
 * are read back, cumulative distance and speed are rebuilt from each row's distance to the row
 * before it. computeDataFromLastPoint works out distance and speed from coordinates and
 * timestamps. Copy constructors clone a point with a new type or new coordinates. The parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripPoint extends BaseTripPoint {
   /**
    * Each point becomes a positional row: time, type value, latitude, longitude, altitude,
    * accuracy and distance from the last point. pointsFromPointString reads these same indices 0
    * to 6, so the two methods must keep the same order. Ids, heart rate and trip uuid are left out
    * of the row.
    */
   public static JsonArray jsonArrayFromPoints(TripPoint[] tripPoints) {
      JsonArray retPoints = new JsonArray();

      for (BaseTripPoint point : tripPoints) {
         JsonArray row = new JsonArray();
         row.add(point.getTimeAtPoint());
         row.add(point.getPointType().getValue());
         row.add(point.getLatitude());
         row.add(point.getLongitude());
         row.add(point.getAltitude());
         row.add(point.getAccuracy());
         row.add(point.getDistanceFromLastPoint());
         retPoints.add(row);
      }

      return retPoints;
   }

   /**
    * Rows with only six entries leave the distance and speed fields unset. A later row then adds
    * its distance to the previous point's unchanged cumulative distance.
    */
   public static List<TripPoint> pointsFromPointString(JsonArray rows) {
      List<TripPoint> retPoints = new ArrayList<>();

      for (int i = 0; i < rows.size(); i++) {
         JsonArray row = rows.get(i).getAsJsonArray();

         TripPoint point = new TripPoint();
         point.setTimeAtPoint(row.get(0).getAsLong());
         point.setPointType(PointType.PointTypeByValue(row.get(1).getAsInt()));
         point._latitude = row.get(2).getAsDouble();
         point._longitude = row.get(3).getAsDouble();
         point.setAltitude(row.get(4).getAsDouble());

         // A JSON null accuracy leaves the accuracy at its default.
         if (!row.get(5).isJsonNull()) {
            point.setAccuracy(row.get(5).getAsDouble());
         }

         if (row.size() > 6) {
            Double distFromLast = row.get(6).getAsDouble();
            point.setDistanceFromLastPoint(distFromLast);

            // Exactly one point is added per row, so index i - 1 is the previous row's point. The
            // first point gets no cumulative distance or speed. Example: the previous point is at
            // 120 and this row's distance is 50, 10000 ms later, so the cumulative distance is 170
            // and the speed is 50 / 10.0 = 5 per second.
            if (i > 0) {
               TripPoint lastPoint = retPoints.get(i - 1);
               point.setDistanceAtPoint(lastPoint.getDistanceAtPoint() + distFromLast);

               long timeMs = point.getTimeAtPoint() - lastPoint.getTimeAtPoint();
               // Two rows with the same timestamp get speed 0 instead of a division by zero.
               point.setSpeedFromLastPoint(timeMs == 0 ? 0 : distFromLast / (timeMs / 1000.0));
            }
         }

         retPoints.add(point);
      }

      return retPoints;
   }

   /**
    * Android's Parcelable mechanism looks up this CREATOR field by name, so the field is used even
    * though no code here references it.
    */
   @SuppressWarnings("unused")
   public static final Parcelable.Creator<TripPoint> CREATOR = new Parcelable.Creator<TripPoint>() {
      @Override
      public TripPoint createFromParcel(Parcel source) {
         return new TripPoint(source);
      }

      @Override
      public TripPoint[] newArray(int size) {
         return new TripPoint[size];
      }
   };
   /**
    * Gson reads and writes this field under the JSON key "tripUuid".
    */
   @SerializedName("tripUuid")
   private String _tripUuid;
   public TripPoint() {
   }

   /**
    * The ids start at -1, and getContentValues leaves negative ids out of the row. Derived
    * distance and speed start at 0, and the source is set to the phone.
    */
   public TripPoint(double lat, double lng, double alt, double accuracy, PointType pointType,
         int hr, long tripID, long timeAtPointMs, String tripUuid) {
      super(lat, lng, alt, accuracy, pointType, timeAtPointMs);
      _tripID = tripID;
      _heartRate = hr;
      _pointID = -1;
      _extPointID = -1;
      _speedFromLastPoint = 0;
      _distanceFromLastPoint = 0;
      _distanceAtPoint = 0;
      _pointSource = PointSource.Phone;
      _tripUuid = tripUuid;
   }

   /**
    * Every column is looked up with getColumnIndexOrThrow, so a cursor missing any of these
    * columns throws. A null heartRate becomes -1.
    */
   public TripPoint(Cursor c) {
      this(
            c.getDouble(c.getColumnIndexOrThrow("latitude")),
            c.getDouble(c.getColumnIndexOrThrow("longitude")),
            c.getDouble(c.getColumnIndexOrThrow("altitude")),
            c.getDouble(c.getColumnIndexOrThrow("accuracy")),
            PointType.PointTypeByValue(c.getInt(c.getColumnIndexOrThrow("point_type"))),
            !c.isNull(c.getColumnIndexOrThrow("heartRate")) ?
                  c.getInt(c.getColumnIndexOrThrow("heartRate")) : -1,
            c.getLong(c.getColumnIndexOrThrow("trip_id")),
            c.getLong(c.getColumnIndexOrThrow("time_at_point")),
            c.getString(c.getColumnIndexOrThrow("trip_uuid")));
      // These values replace the -1 ids and zero values set by the delegated constructor.
      _pointID = c.getLong(c.getColumnIndexOrThrow("_id"));
      _extPointID = c.getLong(c.getColumnIndexOrThrow("ext_point_id"));
      _timeIntervalAtPoint = c.getDouble(c.getColumnIndexOrThrow("time_interval_at_point"));
      _timeIntervalAtPointMs = (long) c.getDouble(c
            .getColumnIndexOrThrow("time_interval_at_point_ms"));
      // No millisecond interval stored; derive it from the interval in seconds
      if (_timeIntervalAtPointMs == 0) {
         // The multiply applies before the cast, so a stored 2.7 s becomes 2700 ms.
         _timeIntervalAtPointMs = (long) (_timeIntervalAtPoint * 1000);
      }
      _speedFromLastPoint = c.getDouble(c.getColumnIndexOrThrow("speed_from_last_point"));
      _distanceFromLastPoint = c.getDouble(c.getColumnIndexOrThrow("distance_from_last_point"));
      _distanceAtPoint = c.getDouble(c.getColumnIndexOrThrow("distance_at_point"));
      setHasBeenSent(c.getInt(c.getColumnIndexOrThrow("has_been_sent")));

      _pointSource = PointSource
            .pointSourceByValue(c.getInt(c.getColumnIndexOrThrow("point_source")));
      _pointTypeBeforeFilter = PointType
            .PointTypeByValue(c.getInt(c.getColumnIndexOrThrow("point_type_before_filter")));
   }

   /**
    * Fields are read in exactly the order writeToParcel writes them. Point types travel as enum
    * names and the source as its int value.
    */
   private TripPoint(Parcel parcel) {
      _pointID = parcel.readLong();
      _extPointID = parcel.readLong();
      _tripID = parcel.readLong();
      _hasBeenSent = parcel.readInt() == 1;
      _latitude = parcel.readDouble();
      _longitude = parcel.readDouble();
      _accuracy = parcel.readDouble();
      _altitude = parcel.readDouble();
      _timeAtPoint = parcel.readLong();
      _timeIntervalAtPoint = parcel.readDouble();
      _distanceAtPoint = parcel.readDouble();
      _heartRate = parcel.readInt();
      _speedFromLastPoint = parcel.readDouble();
      _distanceFromLastPoint = parcel.readDouble();
      _pointType = PointType.valueOf(parcel.readString());
      _pointSource = PointSource.pointSourceByValue(parcel.readInt());
      _pointTypeBeforeFilter = PointType.valueOf(parcel.readString());
      _timeIntervalAtPointMs = parcel.readLong();
      _tripUuid = parcel.readString();
   }

   /**
    * Copies position, timing, cumulative distance and source. The ids go back to -1 and the
    * distance and speed from the last point go back to 0. The sent flag is not copied, so it stays
    * at its default.
    */
   public TripPoint(TripPoint pt, BaseTripPoint.PointType newType) {
      this(pt.getLatitude(), pt.getLongitude(), pt.getAltitude(), pt.getAccuracy(),
            newType, pt.getHeartRate(), pt.getTripID(), pt._timeAtPoint, pt.getTripUuid());
      _timeIntervalAtPoint = pt._timeIntervalAtPoint;
      _timeIntervalAtPointMs = pt._timeIntervalAtPointMs;
      _distanceAtPoint = pt._distanceAtPoint;
      _pointSource = pt._pointSource;
      _pointTypeBeforeFilter = pt._pointTypeBeforeFilter;
   }

   /**
    * A copy of the point, of the same type, at the given coordinates (a filter's estimate).
    */
   public TripPoint(TripPoint pt, double latitude, double longitude) {
      // The coordinates are replaced after the copy, but the copied cumulative distance is left
      // unchanged.
      this(pt, pt.getPointType());
      _latitude = latitude;
      _longitude = longitude;
   }

   /**
    * Storage is handed to the given persister.
    */
   public void save(TripsPersister databaseManager) {
      databaseManager.savePoint(this);
   }

   public int describeContents() {
      return 0;
   }

   public ContentValues getContentValues() {
      ContentValues values = new ContentValues();

      // A negative id, such as the -1 of a new point, is left out of the row.
      if (_pointID >= 0) {
         values.put("_id", _pointID);
      }

      if (_extPointID >= 0) {
         values.put("ext_point_id", _extPointID);
      }

      values.put("trip_id", _tripID);
      values.put("has_been_sent", _hasBeenSent);
      values.put("latitude", _latitude);
      values.put("longitude", _longitude);
      values.put("altitude", _altitude);
      values.put("time_at_point", _timeAtPoint);
      values.put("time_interval_at_point", _timeIntervalAtPoint);
      values.put("speed_from_last_point", _speedFromLastPoint);
      values.put("distance_from_last_point", _distanceFromLastPoint);
      values.put("point_type", _pointType.getValue());
      values.put("accuracy", _accuracy);
      values.put("distance_at_point", _distanceAtPoint);
      // A heart rate of 0 or -1, which marks a null column, is left out of the row.
      if (_heartRate > 0) {
         values.put("heartRate", _heartRate);
      }
      values.put("point_source", _pointSource.getValue());
      values.put("point_type_before_filter", _pointTypeBeforeFilter.getValue());
      values.put("time_interval_at_point_ms", _timeIntervalAtPointMs);
      values.put("trip_uuid", _tripUuid);

      return values;
   }

   public String getTripUuid() {
      return _tripUuid;
   }

   public long getExtPointID() {
      return _extPointID;
   }

   public void setPointID(long pointID) {
      _pointID = pointID;
   }

   public long getPointID() {
      return _pointID;
   }

   public boolean getHasBeenSent() {
      return _hasBeenSent;
   }

   public void setDistanceFromLastPoint(double dist) {
      _distanceFromLastPoint = dist;
   }

   public void setSpeedFromLastPoint(double speed) {
      _speedFromLastPoint = speed;
   }

   public long getTimeIntervalAtPointMs() {
      return _timeIntervalAtPointMs;
   }

   public void setTimeIntervalAtPointMs(long timeIntervalAtPointMs) {
      _timeIntervalAtPointMs = timeIntervalAtPointMs;
   }

   /**
    * A null previous point leaves the values unchanged. Only latitude and longitude feed the
    * haversine distance; altitude is set on the Locations but not used. The cumulative distance at
    * this point is not updated here.
    */
   public void computeDataFromLastPoint(TripPoint prevPoint) {
      if (prevPoint == null) {
         return;
      }

      Location location = new Location("");
      location.setLatitude(_latitude);
      location.setLongitude(_longitude);
      location.setAltitude(_altitude);

      Location prevLoc = new Location("");
      prevLoc.setLatitude(prevPoint.getLatitude());
      prevLoc.setLongitude(prevPoint.getLongitude());
      prevLoc.setAltitude(prevPoint.getAltitude());

      _distanceFromLastPoint = Distance
            .distHaversine(prevLoc.getLatitude(), prevLoc.getLongitude(), location.getLatitude(),
                  location.getLongitude());

      // The speed is distance per second. For example, 30 over 6000 ms gives 30 / 6.0 = 5. Equal
      // timestamps give 0.
      long tmpTimeMs = _timeAtPoint - prevPoint.getTimeAtPoint();
      _speedFromLastPoint = tmpTimeMs == 0 ? 0 : _distanceFromLastPoint / (tmpTimeMs / 1000.0);
   }

   /**
    * The write order must match the private Parcel constructor field for field.
    */
   public void writeToParcel(Parcel out, int flags) {
      try {
         out.writeLong(_pointID);
         out.writeLong(_extPointID);
         out.writeLong(_tripID);
         out.writeInt(_hasBeenSent ? 1 : 0);
         out.writeDouble(_latitude);
         out.writeDouble(_longitude);
         out.writeDouble(_accuracy);
         out.writeDouble(_altitude);
         out.writeLong(_timeAtPoint);
         out.writeDouble(_timeIntervalAtPoint);
         out.writeDouble(_distanceAtPoint);
         out.writeInt(_heartRate);
         out.writeDouble(_speedFromLastPoint);
         out.writeDouble(_distanceFromLastPoint);
         out.writeString(_pointType.name());
         out.writeInt(_pointSource.getValue());
         out.writeString(_pointTypeBeforeFilter.name());
         out.writeLong(_timeIntervalAtPointMs);
         out.writeString(_tripUuid);
      } catch (Exception e) {
         LogUtil.e("TRIP_POINT", "Fuck this fucking shit", e);
      }
   }
}
