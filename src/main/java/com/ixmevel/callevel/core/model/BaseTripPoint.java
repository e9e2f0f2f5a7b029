/*
 * Holds one recorded location sample (position, accuracy, timestamp, type and values derived from
 * the previous point such as distance and speed) and passes it between Android components as a
 * Parcelable. Callers build a point, then call computeDataFromLastPoint with the preceding point
 * to fill in the derived distance and speed. The nested PointType enum ties each numeric type code
 * to a map icon, a content-description string and a filtered flag. PointSource records whether the
 * sample came from the phone or a wearable.
 */
package com.ixmevel.callevel.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseTripPoint implements Parcelable {

    @SerializedName("latitude")
    protected double _latitude;

    @SerializedName("longitude")
    protected double _longitude;

    @SerializedName("altitude")
    protected double _altitude;

    @SerializedName("accuracy")
    protected double _accuracy;

    @SerializedName("pointType")
    protected PointType _pointType;

    /**
     * Only the six-argument constructor sets this, to the same type as _pointType. setPointType
     * leaves it unchanged, so after a point is given one of the filtered types it still holds the
     * type the point was created with.
     */
    protected PointType _pointTypeBeforeFilter;

    @SerializedName("timeAtPoint")
    protected long _timeAtPoint;

    @SerializedName("timeIntervalAtPoint")
    protected double _timeIntervalAtPoint;

    protected double _distanceAtPoint;

    protected double _speedFromLastPoint;

    protected double _distanceFromLastPoint;

    protected long _tripID;

    protected long _pointID;

    protected long _extPointID;

    protected boolean _hasBeenSent;

    /**
     * Boxed, so it stays null until setElapsedDistance is called. getElapsedDistance may therefore
     * return null, and unboxing that result without a check would throw.
     */
    protected Double _elapsedDistance;

    protected PointSource _pointSource;

    protected int _heartRate;

    protected long _timeIntervalAtPointMs;

    /**
     * Leaves every field at its default, including a null point type, so setPointType must be
     * called before isFiltered.
     */
    public BaseTripPoint() {
        super();
    }

    public BaseTripPoint(double aLatitude, double aLongitude, double aAltitude, double aAccuracy, PointType aPointType, long aTimeAtPoint) {

        this._latitude = aLatitude;
        this._longitude = aLongitude;
        this._altitude = aAltitude;
        this._accuracy = aAccuracy;
        this._pointType = aPointType;
        this._timeAtPoint = aTimeAtPoint;
        this._pointTypeBeforeFilter = aPointType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with accuracy before altitude.
     * Changing the order in one method but not the other shifts every later value. Point type,
     * type before filter, elapsed distance and source are not part of the parcel, so here they
     * stay at their defaults.
     */
    protected BaseTripPoint(Parcel in) {
        _latitude = in.readDouble();
        _longitude = in.readDouble();
        _accuracy = in.readDouble();
        _altitude = in.readDouble();
        _timeAtPoint = in.readLong();
        _timeIntervalAtPoint = in.readDouble();
        _distanceAtPoint = in.readDouble();
        _speedFromLastPoint = in.readDouble();
        _distanceFromLastPoint = in.readDouble();
        _tripID = in.readLong();
        _pointID = in.readLong();
        _extPointID = in.readLong();
        // One byte stands for the boolean: any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        _hasBeenSent = (in.readByte() != 0);
        _heartRate = in.readInt();
        _timeIntervalAtPointMs = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(_latitude);
        dest.writeDouble(_longitude);
        dest.writeDouble(_accuracy);
        dest.writeDouble(_altitude);
        dest.writeLong(_timeAtPoint);
        dest.writeDouble(_timeIntervalAtPoint);
        dest.writeDouble(_distanceAtPoint);
        dest.writeDouble(_speedFromLastPoint);
        dest.writeDouble(_distanceFromLastPoint);
        dest.writeLong(_tripID);
        dest.writeLong(_pointID);
        dest.writeLong(_extPointID);
        dest.writeByte((byte) (_hasBeenSent ? 1 : 0));
        dest.writeInt(_heartRate);
        dest.writeLong(_timeIntervalAtPointMs);
    }

    public static final Creator<BaseTripPoint> CREATOR = new Creator<BaseTripPoint>() {
        @Override
        public BaseTripPoint createFromParcel(Parcel in) {
            return new BaseTripPoint(in);
        }

        @Override
        public BaseTripPoint[] newArray(int size) {
            return new BaseTripPoint[size];
        }
    };

    public enum PointType {

        /**
         * Each constant carries its stored numeric code, a drawable for the map marker, a
         * content-description string and whether it is a filtered type. A -1 in a resource slot
         * means the type has no icon or label. PausePoint and ResumePoint share one icon.
         */
        StartPoint(0, R.drawable.mapicon_start, R.string.map_start_point_content_desc, false),
        PausePoint(1, R.drawable.mapicon_pause, R.string.map_pause_point_content_desc, false),
        ResumePoint(2, R.drawable.mapicon_pause, R.string.map_resume_point_content_desc, false),
        LapPoint(3, -1, -1, false),
        TripPoint(4, -1, -1, false),
        EndPoint(5, R.drawable.mapicon_stop, R.string.map_end_point_content_label, false),
        ManualPoint(6, -1, -1, false),
        /**
         * The constants from here to the end, codes 7 to 19, are the only ones with the filtered
         * flag set.
         */
        F_AC(7, -1, -1, true),
        F_MD(8, -1, -1, true),
        F_NET(9, -1, -1, true),
        F_AKAL(10, -1, -1, true),
        F_INV(11, -1, -1, true),
        F_OP(12, -1, -1, true),
        F_IACC(13, -1, -1, true),
        F_SKH(14, -1, -1, true),
        F_ACTKAL(15, -1, -1, true),
        F_FLP(16, -1, -1, true),
        F_RECP(17, -1, -1, true),
        F_SPD(18, -1, -1, true),
        F_NEG(19, -1, -1, true);

        private final int value;
        private static final String TAG = PointType.class.getSimpleName();
        private final int iconResource;
        private final int labelResource;
        private final boolean filtered;

        PointType(int aValue, int aIconResource, int aLabelResource, boolean aFiltered) {
            value = aValue;
            iconResource = aIconResource;
            labelResource = aLabelResource;
            filtered = aFiltered;
        }

        /**
         * Scans the declared constants in order for a matching numeric code. A code with no match,
         * for example 42, is logged and mapped to EndPoint rather than returned as null.
         */
        public static PointType PointTypeByValue(int value) {
            PointType[] pointTypes = PointType.values();
            for(int i = 0; i < pointTypes.length; i++) {
                if(pointTypes[i].getValue() == value) {
                    return pointTypes[i];
                }
            }

            LogUtil.d(TAG, "Unknown Point Type: " + value);
            return EndPoint;
        }

        /**
         * Builds a new list on each call holding the filtered types in declaration order, which
         * gives the 13 constants from F_AC to F_NEG.
         */
        public static List<PointType> getFilteredTypes() {
            List<PointType> filteredTypes = new ArrayList<>();
            PointType[] values = values();
            for(int i = 0; i < values.length; i++) {
                if(values[i].isFiltered()) {
                    filteredTypes.add(values[i]);
                }
            }

            return filteredTypes;
        }

        public int getIconResource() {
            return iconResource;
        }

        public int getLabelResource() {
            return labelResource;
        }

        public int getValue() {
            return value;
        }

        public boolean isFiltered() {
            return filtered;
        }
    }

    public enum PointSource {

        Phone(0), Wearable(1);

        private final int value;

        PointSource(int aValue) {
            value = aValue;
        }

        public static PointSource pointSourceByValue(int value) {
            PointSource[] pointSources = PointSource.values();
            for(int i = 0; i < pointSources.length; i++) {
                if(pointSources[i].getValue() == value) {
                    return pointSources[i];
                }
            }

            //Phone is the default PointSource
            return Phone;
        }

        public int getValue() {
            return value;
        }
    }

    public double getAccuracy() {
        return _accuracy;
    }

    public double getAltitude() {
        return _altitude;
    }

    public double getDistanceAtPoint() {
        return _distanceAtPoint;
    }

    public double getDistanceFromLastPoint() {
        return _distanceFromLastPoint;
    }

    public Double getElapsedDistance() {
        return _elapsedDistance;
    }

    public int getHeartRate() {
        return _heartRate;
    }

    public double getLatitude() {
        return _latitude;
    }

    public double getLongitude() {
        return _longitude;
    }

    public PointSource getPointSource() {
        return _pointSource;
    }

    public PointType getPointType() {
        return _pointType;
    }

    public PointType getPointTypeBeforeFilter() {
        return _pointTypeBeforeFilter;
    }

    public double getSpeedFromLastPoint() {
        return _speedFromLastPoint;
    }

    /**
     * Sets the distance in metres from the previous point (latitude and longitude only) and the
     * speed in metres per second over the time between the two; a null previous point changes
     * nothing, and a zero time gap gives speed 0.
     */
    public void computeDataFromLastPoint(BaseTripPoint prevPoint) {
        if (prevPoint == null) {
            return;
        }

        _distanceFromLastPoint = Distance.distHaversine(prevPoint.getLatitude(), prevPoint.getLongitude(), _latitude, _longitude);

        long tmpTimeMs = _timeAtPoint - prevPoint.getTimeAtPoint();
        // Dividing the millisecond gap by 1000.0 gives seconds as a double, so 100 m over 20000 ms
        // gives 5 m/s. If the earlier point has the later timestamp, the gap is negative and so is
        // the speed.
        _speedFromLastPoint = tmpTimeMs == 0 ? 0 : _distanceFromLastPoint / (tmpTimeMs / 1000.0);
    }

    public long getTimeAtPoint() {
        return _timeAtPoint;
    }

    public double getTimeIntervalAtPoint() {
        return _timeIntervalAtPoint;
    }

    public long getTripID() {
        return _tripID;
    }

    /**
     * Delegates to the current point type, not the type before filter, so it reflects the latest
     * setPointType and throws if the type was never set.
     */
    public boolean isFiltered() {
        return _pointType.isFiltered();
    }

    public void setAccuracy(double aAccuracy) {
        this._accuracy = aAccuracy;
    }

    public void setAltitude(double aAltitude) {
        this._altitude = aAltitude;
    }

    public void setDistanceAtPoint(double aDistanceAtPoint) {
        this._distanceAtPoint = aDistanceAtPoint;
    }

    /**
     * The double argument is boxed into the Double field, so after this call getElapsedDistance no
     * longer returns null.
     */
    public void setElapsedDistance(double anElapsedDistance) {
        this._elapsedDistance = anElapsedDistance;
    }

    public void setHasBeenSent(boolean aHasBeenSent) {
        this._hasBeenSent = aHasBeenSent;
    }

    public void setHasBeenSent(int aHasBeenSent) {
        // Only 1 means sent; 0 and any other integer, for example 2, set the flag to false.
        this._hasBeenSent = (aHasBeenSent == 1);
    }

    public void setHeartRate(int heartRate) {
        this._heartRate = heartRate;
    }

    public void setLatitude(double aLatitude) {
        this._latitude = aLatitude;
    }

    public void setLongitude(double aLongitude) {
        this._longitude = aLongitude;
    }

    public void setPointSource(PointSource aPointSource) {
        this._pointSource = aPointSource;
    }

    /**
     * The type before filter is left as it was, so it still holds the value given at construction.
     */
    public void setPointType(PointType aPointType) {
        this._pointType = aPointType;
    }

    public void setTimeAtPoint(long aTimeAtPoint) {
        this._timeAtPoint = aTimeAtPoint;
    }

    public void setTimeIntervalAtPoint(double aTimeIntervalAtPoint) {
        this._timeIntervalAtPoint = aTimeIntervalAtPoint;
    }

    public void setTripId(long aTripId) {
        this._tripID = aTripId;
    }
}
