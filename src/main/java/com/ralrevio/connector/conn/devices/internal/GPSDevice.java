/*
 * Presents the platform GPS location provider as a connectable device. connect checks that the GPS
 * provider is enabled and fine-location permission is granted, then registers the inner helper for
 * location and satellite-status updates, retrying every two seconds until that works. The helper
 * keeps all mutable state in one lock object. Status callbacks store the latest satellite status,
 * and each location callback filters the fix by satellite count, accuracy, timing and implied
 * speed, then picks a speed source, accumulates distance and time, and pushes an immutable
 * snapshot to registered listeners. Provider callbacks map availability to connection states, and
 * real state changes are reported to the device observer.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.ralrevio.common.android.PermissionChecker;
import com.ralrevio.common.avg.Exp;
import com.ralrevio.common.avg.MovAvg;
import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.CsvLogger;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Gps;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.GPSConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.Packet;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The GPS device class presents a GPS sensor as a device, but doesn't use any of BLUETOOTH connection classes.
 */
public class GPSDevice extends BaseDevice implements CharacteristicHelper.Observer {

    private static final String TAG = "GPSDevice";

    /**
     * Returned by L() for the base class's logging; this file's own logging goes through Log with
     * TAG.
     */
    @Deprecated
    private static final Logger logger = new Logger("GPSDevice");

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * Target path for the per-fix CSV log, shared by every instance. It is checked on each fix:
     * checkCsvs opens the log when the path is non-null and closes it when null.
     */
    private static final AtomicReference<String> sFixCsvPath = new AtomicReference<>();

    /**
     * Same as the fix path, but for the per-satellite CSV log.
     */
    private static final AtomicReference<String> sSatCsvPath = new AtomicReference<>();

    /**
     * Six-decimal format for latitude and longitude in verbose logging only.
     */
    private static final DecimalFormat DF6 = new DecimalFormat("0.000000");

    /**
     * Receives every location, satellite-status and provider callback and holds the connection
     * state; connect, getConnectionState and ReconnectRunnable all go through it, so it must be
     * set before any of them is called.
     */
    protected GPSHelper mGpsHelper;

    /**
     * Lets the inner helper reach the base-class observer when it reports state changes.
     */
    private BaseDevice.Observer getDeviceObserver() {
        return getObserver();
    }

    /**
     * Source of GPS updates; must be set before connect, which queries it and registers the helper
     * with it.
     */
    LocationManager mLocationManager;

    /**
     * Start connection process.
     */
    @SuppressLint("MissingPermission")
    public void connect() {
        // Proceeds only when the current state is neither disconnected nor disconnecting; in
        // either of those states it logs and returns without scheduling a retry.
        HardwareConnectorEnums.SensorConnectionState connectionState = getConnectionState();
        if (!connectionState.isDisconnected() && !connectionState.isDisconnecting()) {
            boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean permissionGranted = PermissionChecker.has(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

            boolean success = false;
            if (gpsEnabled && permissionGranted) {
                try {
                    Log.i(TAG, "connect gpsEnabled true permissionGranted true");

                    // The cast requires GPS parameters. minTimeMs and minDistanceMeters are passed
                    // straight through as the platform's update interval and distance filter.
                    GPSConnectionParams gpsParams = (GPSConnectionParams) getConnectionParams();
                    long minTimeMs = gpsParams.getMinTimeMs();
                    float minDistanceMeter = gpsParams.getMinDistanceMeters();

                    Log.i(TAG, "connect requestLocationUpdates GPS_PROVIDER minTimeMs=" + minTimeMs,
                            "minDistanceMeter=" + minDistanceMeter);
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMeter,
                            mGpsHelper);
                    // Until a status callback has stored a status, fixes count zero used
                    // satellites and rely on the location's extras for the count.
                    mLocationManager.addGpsStatusListener(mGpsHelper);
                    mGpsHelper.registerCapability();
                    // Reaching CONNECTED means both registrations and the capability step
                    // succeeded; any exception before here leaves success false and falls into the
                    // retry path.
                    mGpsHelper.setState(HardwareConnectorEnums.SensorConnectionState.CONNECTED);

                    success = true;
                } catch (Exception e) {
                    Log.e(TAG, "connect Exception", e);
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "connect gpsEnabled", gpsEnabled, "permissionGranted", permissionGranted);
            }

            // On failure (provider off, permission missing or an exception) another connect is
            // posted to the main handler after 2000 ms and the state is set to CONNECTING. Each
            // retry repeats the state check, and setState notifies the observer only on the first
            // CONNECTING, since later retries set the same state.
            if (!success) {
                Log.i(TAG, ">> HANDLER delayed connect");

                Handler.main("GPSHelper").postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "<< HANDLER delayed connect");
                        connect();
                    }
                }, 2000L);

                mGpsHelper.setState(HardwareConnectorEnums.SensorConnectionState.CONNECTING);
            }
        } else {
            Log.e(TAG, "connect cannot connect while", connectionState);
        }
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        // Delegates to the helper, which reads the state under its lock.
        return mGpsHelper.getConnectionState();
    }

    @Override
    public boolean isConnected() {
        return getConnectionState().isConnected();
    }

    @Override
    public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
        // Forwards capability detections from the helper to the device observer, naming this
        // device as the source.
        getObserver().onNewCapabilityDetected(this, capabilityType);
    }

    @Override
    public String toString() {
        return "GPSDevice []";
    }

    /**
     * Immutable snapshot handed to Gps listeners for one accepted fix; distance and period are the
     * helper's running totals, not per-fix deltas.
     */
    private static class GpsData extends CapabilityData implements Gps.Data {

        private final TimeInstant fixTime;

        private final Speed speed;

        private final Distance accumulatedDistance;

        private final TimePeriod accumulationPeriod;

        private final double latitude;

        private final double longitude;

        private final Distance altitude;

        private final Distance accuracy;

        private final Angle bearing;

        private final int numSats;

        public GpsData(long timestampMs, TimeInstant fixTime, Speed speed, Distance accumulatedDistance,
                TimePeriod accumulationPeriod, double latitudeDeg, double longitudeDeg, Distance altitude,
                Distance accuracyMeters, Angle bearingDeg, int numSats) {
            // The wall-clock timestamp goes to the base class; fixTime is stored separately.
            super(timestampMs);
            this.fixTime = fixTime;
            this.speed = speed;
            this.accumulatedDistance = accumulatedDistance;
            this.latitude = latitudeDeg;
            this.longitude = longitudeDeg;
            this.accumulationPeriod = accumulationPeriod;
            this.accuracy = accuracyMeters;
            this.altitude = altitude;
            this.bearing = bearingDeg;
            this.numSats = numSats;
        }

        @Override
        public String toString() {
            return "GpsData [spd=" + speed + ", dst=" + accumulatedDistance + ", lat=" + latitude + ", lon="
                    + longitude + ", alt=" + altitude + ", acc=" + accuracy + ", bear=" + bearing + ", sats=" + numSats
                    + "]";
        }
    }

    /**
     * Acts as location listener, satellite-status listener and Gps capability for the device;
     * every callback that touches shared fields synchronizes on lock.
     */
    class GPSHelper extends CharacteristicHelper implements GpsStatus.Listener, LocationListener, Gps {
        /**
         * Copy-on-write lets the notify loops iterate without extra locking while listeners
         * change; notifications run on the caller's thread, inside lock when they come from
         * onLocationChanged.
         */
        private Set<Gps.Listener> mGpsListeners = new CopyOnWriteArraySet<>();

        /**
         * Groups all mutable helper state; each field is read or written only while holding the
         * lock instance below.
         */
        class MustLock {
            /**
             * accumMeters grows only on moving samples, while accumSeconds grows on every emitted
             * sample.
             */
            double accumMeters;
            double accumSeconds;
            Gps.Data gpsData;
            /**
             * Set after each emitted sample and cleared, with one accuracy-lost notification, when
             * a fix fails the satellite or accuracy check.
             */
            boolean gpsAccurate;
            GpsStatus gpsStatus;
            /**
             * Baseline for the next fix's time and distance deltas. It is replaced by every fix
             * that passes the satellite and accuracy checks, even one then dropped as a jump, out
             * of order or duplicate.
             */
            Location lastLocation;
            MovAvg locationSpeedMAFilter20s;
            Exp locationSpeedExpFilter;
            GPSMotionDetectorSM motionDetector;
            HardwareConnectorEnums.SensorConnectionState state;
            MovAvg gpsSpeedMAFilter20s;
            CsvLogger fixCsv;
            CsvLogger satCsv;
            /**
             * Remembers which source getBestSpeed chose last; reused while its averaging window is
             * too short to compare.
             */
            boolean useGpsSpeed;
        }

        final MustLock lock = new MustLock();

        protected GPSHelper() {
            // No packets flow through this helper; data arrives through the platform location
            // callbacks, so processPacket does nothing.
            super(null);
        }

        @Override
        public void processPacket(Packet packet) {
        }

        @Override
        protected void clearListeners() {
            mGpsListeners.clear();
        }

        HardwareConnectorEnums.SensorConnectionState getConnectionState() {
            synchronized (lock) {
                // Read under lock so it sees the latest value written by setState from any thread.
                return lock.state;
            }
        }

        /**
         * Called only on the transition from accurate to inaccurate, not for every rejected fix.
         */
        void notifyGpsAccuracyLost() {
            Log.v(TAG, "notifyGpsAccuracyLost");
            for (Gps.Listener listener : mGpsListeners)
                listener.onGpsAccuracyLost();
        }

        void notifyGpsData(final Gps.Data gpsData) {
            Log.v(TAG, "notifyGpsData", gpsData);
            for (Gps.Listener listener : mGpsListeners)
                listener.onGpsData(gpsData);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onGpsStatusChanged(int event) {
            synchronized (lock) {
                try {
                    // Passing the previous status lets the platform refill that object instead of
                    // allocating; on the first call it is null and a new one is returned. On
                    // failure the old status is kept.
                    lock.gpsStatus = mLocationManager.getGpsStatus(lock.gpsStatus);
                } catch (Exception e) {
                    Log.e(TAG, "onGpsStatusChanged Exception", e);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLocationChanged(Location on_location) {
            // Null fixes are ignored without touching any state.
            if (on_location == null) {
                return;
            }

            // Fix time is used only for CSV rows and logging; speed and time deltas use
            // elapsed-realtime nanos instead.
            long newTime = on_location.getTime();
            GPSConnectionParams params = getGPSConnectionParams();

            synchronized (lock) {
                // Syncs the CSV logs with the current paths before this fix's rows are written.
                checkCsvs();
                // Counts satellites used in the fix from the last stored status; stays 0 when no
                // status has arrived.
                int ns = 0;

                if (lock.gpsStatus != null) {
                    for (GpsSatellite sat : lock.gpsStatus.getSatellites()) {
                        if (sat.usedInFix()) {
                            ns++;
                        }

                        // One satellite row per satellite per fix, all stamped with the fix time.
                        if (lock.satCsv != null) {
                            lock.satCsv.setCell("time", newTime);
                            lock.satCsv.setCell("prn", sat.getPrn());
                            lock.satCsv.setCell("az", sat.getAzimuth());
                            lock.satCsv.setCell("el", sat.getElevation());
                            lock.satCsv.setCell("snr", sat.getSnr());
                            lock.satCsv.setCell("used", sat.usedInFix());
                            lock.satCsv.newLine();
                        }
                    }
                }

                // Try to get the EXTRA satellites reading, but if not available just provide best guess from above.
                int numSatellites = on_location.getExtras() != null ? on_location.getExtras().getInt(
                        "satellites", ns) : ns;

                double latDegs = on_location.getLatitude();
                double lonDegs = on_location.getLongitude();
                double altMeters = on_location.getAltitude();
                float accMeters = on_location.getAccuracy();
                float bearingDegs = on_location.getBearing();
                float gpsSpeedMps = on_location.getSpeed();

                if (lock.fixCsv != null) {
                    lock.fixCsv.setCell("time", newTime);
                    lock.fixCsv.setCell("lat", latDegs);
                    lock.fixCsv.setCell("lon", lonDegs);
                    lock.fixCsv.setCell("alt", altMeters);
                    lock.fixCsv.setCell("acc", accMeters);
                    lock.fixCsv.setCell("bearing", bearingDegs);
                    lock.fixCsv.setCell("speed", gpsSpeedMps);
                    lock.fixCsv.setCell("satellites", numSatellites);
                    lock.fixCsv.newLine();
                }

                // Guarded so the message string is built only when verbose logging is on.
                if (Log.isv()) {
                    Log.v(TAG, "onLocationChanged" + " time=" + newTime + " latDeg= " + DF6.format(latDegs)
                            + " lonDeg= " + DF6.format(lonDegs) + " altMeters=" + altMeters + " accMeters=" + accMeters
                            + " bearingDeg=" + bearingDegs + " gpsSpeedMps=" + gpsSpeedMps + " numSats=" + numSatellites);
                }

                // Require a certain number of satellites
                int minNumberOfSatellites = params.getMinNumberOfSatellites();
                // A negative minimum disables the satellite check. For example, a minimum of 4
                // with 3 satellites rejects the fix and leaves lastLocation unchanged.
                if (minNumberOfSatellites < 0 || numSatellites >= minNumberOfSatellites) {
                    // Require a certain accuracy
                    float minAccuracyMeters = params.getMinAccuracyMeters();
                    // Zero or negative disables the accuracy check. For example, a 20 m minimum
                    // and a reported accuracy of 35 m rejects the fix. The early return skips the
                    // baseline update, so the next delta is measured from the last accepted fix.
                    if (minAccuracyMeters > 0 && accMeters > minAccuracyMeters) {
                        Log.w(TAG, "onLocationChanged insufficient accuracy act=", accMeters, "min=", minAccuracyMeters);
                        if (lock.gpsAccurate) {
                            lock.gpsAccurate = false;
                            notifyGpsAccuracyLost();
                        }
                        return;
                    }

                    // As soon as moving need to recompute speed etc
                    if (lock.lastLocation != null) {

                        // Elapsed realtime is monotonic, so wall-clock changes don't distort the
                        // interval; for example, 1,500,000,000 ns gives 1.5 s.
                        long deltaNanos = on_location.getElapsedRealtimeNanos()
                                - lock.lastLocation.getElapsedRealtimeNanos();
                        double deltaSeconds = deltaNanos / (1000.0 * 1000.0 * 1000.0);
                        if (deltaSeconds > 0) {
                            double deltaMeters = lock.lastLocation.distanceTo(on_location);
                            // Speed implied by the position change; for example, 12 m over 1.5 s
                            // is 8 m/s.
                            double locationSpeedMps = deltaMeters / deltaSeconds;
                            // Throw away samples that imply a speed of 55 m/s or more
                            if (locationSpeedMps < 55) {
                                // getBestSpeed gets the time in milliseconds from the same
                                // elapsed-realtime clock for its averaging windows.
                                Speed fixSpeed = Speed.fromMps(getBestSpeed(gpsSpeedMps, locationSpeedMps, accMeters,
                                        on_location.getElapsedRealtimeNanos() / 1000000L));

                                // Bearing from the previous fix to this one, used for motion
                                // detection; the reported bearing is what goes into the snapshot.
                                float lastBearing = lock.lastLocation.bearingTo(on_location);

                                // Not moving forces the speed to zero and keeps the distance from
                                // growing, so jitter while stationary is not accumulated.
                                boolean moving = lock.motionDetector.add(gpsSpeedMps, lastBearing, accMeters);
                                if (!moving)
                                    fixSpeed = Speed.ZERO;
                                else
                                    lock.accumMeters += deltaMeters;

                                if (Log.isv()) {
                                    Log.v(TAG, "onLocationChanged " + (moving ? "MOVING" : "NOT_MOVING") + " "
                                            + (lock.useGpsSpeed ? "GPS_SPD" : "LOC_SPD") + " calcSpd=" + locationSpeedMps
                                            + " deltaSec=" + deltaSeconds + " deltaDist=" + (float) deltaMeters);
                                }

                                // The snapshot is stamped with the current wall-clock time, not
                                // the location's fix time.
                                long curRealTimestamp = TimeInstant.nowMs();
                                TimeInstant curFixTime = TimeInstant.fromMs(curRealTimestamp);
                                Distance curAltitude = Distance.fromMeters(altMeters);
                                Distance curAccuracy = Distance.fromMeters(accMeters);
                                Angle curBearing = Angle.fromDegrees(bearingDegs);
                                Distance curDistance = Distance.fromMeters(lock.accumMeters);
                                // Time accumulates for every emitted sample, moving or not.
                                lock.accumSeconds += deltaSeconds;
                                TimePeriod curPeriod = TimePeriod.fromSeconds(lock.accumSeconds);
                                lock.gpsData = new GpsData(curRealTimestamp, curFixTime, fixSpeed, curDistance, curPeriod,
                                        latDegs, lonDegs, curAltitude, curAccuracy, curBearing, numSatellites);
                                // Listeners run while lock is held, so each finishes before the
                                // next fix can be processed.
                                notifyGpsData(lock.gpsData);
                                lock.gpsAccurate = true;
                            } else {
                                // For example, 100 m in 1 s implies 100 m/s and is dropped here,
                                // but this fix still becomes lastLocation below.
                                Log.e(TAG, "onLocationChanged location jump", on_location, lock.lastLocation);
                            }
                        } else if (deltaSeconds < 0) {
                            // A negative interval means an older fix arrived after a newer one.
                            Log.e(TAG, "onLocationChanged out-of-order samples", on_location, lock.lastLocation);
                        } else {
                            // Zero interval: the same elapsed-realtime stamp as the previous fix.
                            Log.e(TAG, "onLocationChanged duplicate samples", on_location, lock.lastLocation);
                        }
                    }

                    // Every fix that passed both checks becomes the new baseline, including the
                    // first one, which only sets the baseline and emits nothing.
                    lock.lastLocation = on_location;
                } else {
                    Log.w(TAG, "onLocationChanged insufficient number of sats act=", numSatellites, "min=",
                            minNumberOfSatellites);
                    if (lock.gpsAccurate) {
                        lock.gpsAccurate = false;
                        notifyGpsAccuracyLost();
                    }
                }
            }
        }

        /**
         * Chooses between the reported GPS speed and the exponentially filtered position-derived
         * speed by comparing their moving averages, and records the choice in useGpsSpeed.
         * Re-entering lock from onLocationChanged works because Java monitors are reentrant.
         */
        private double getBestSpeed(double gpsSpeedMps, double locationSpeedMps, double accMeters, long locTimeMs) {
            synchronized (lock) {
                // All three filters take every sample before any branch, so the exponential filter
                // keeps running across resets of the moving averages.
                lock.locationSpeedExpFilter.add(locationSpeedMps);
                lock.locationSpeedMAFilter20s.add(locTimeMs, locationSpeedMps);
                lock.gpsSpeedMAFilter20s.add(locTimeMs, gpsSpeedMps);
                // Near-zero GPS speed or accuracy worse than 4 m resets both moving averages and
                // returns the GPS speed; for example, 0.05 m/s returns 0.05.
                if (gpsSpeedMps < .1 || accMeters > 4.0) {
                    Log.v(TAG, "getBestSpeed Speed close to zero, use gps speed");
                    lock.locationSpeedMAFilter20s.reset();
                    lock.gpsSpeedMAFilter20s.reset();
                    return gpsSpeedMps;
                }
                // Until the GPS average spans 15 s since its last reset, the last chosen source is
                // kept.
                if (lock.gpsSpeedMAFilter20s.timeRangeMs() < 15 * 1000) {
                    Log.v(TAG, "getBestSpeed Short time since last reset, use last speed source");
                    return lock.useGpsSpeed ? gpsSpeedMps : lock.locationSpeedExpFilter.get();
                }
                double gpsSpeedAvg = lock.gpsSpeedMAFilter20s.avg(1.0);
                double locationSpeedAvg = lock.locationSpeedMAFilter20s.avg(1.0);

                // Percent difference relative to the location average. GPS 9.0 against location
                // 10.0 gives -10 and switches to the location speed; 9.7 against 10.0 gives -3 and
                // keeps GPS. A GPS average above the location average always selects GPS.
                double err = (gpsSpeedAvg - locationSpeedAvg) / locationSpeedAvg * 100;
                if (err < -5.0) {
                    Log.v(TAG, "getBestSpeed", "speed error:" + err, "larger then 5%, use speed from locations");
                    lock.useGpsSpeed = false;
                    return lock.locationSpeedExpFilter.get();
                } else {
                    lock.useGpsSpeed = true;
                    Log.v(TAG, "getBestSpeed", "speed error:" + err, "below 5%, use speed from gps sample");
                    return gpsSpeedMps;
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only the GPS provider matters; disabling it moves to CONNECTING, and this method
            // does not unregister updates.
            if (provider == null)
                return;

            if (!provider.equals(LocationManager.GPS_PROVIDER))
                return;

            Log.e(TAG, "onProviderDisabled");
            setState(HardwareConnectorEnums.SensorConnectionState.CONNECTING);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (provider == null)
                return;

            if (!provider.equals(LocationManager.GPS_PROVIDER))
                return;

            Log.i(TAG, "onProviderEnabled");
            // Re-enabling GPS moves straight back to CONNECTED.
            setState(HardwareConnectorEnums.SensorConnectionState.CONNECTED);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (provider == null)
                return;

            // Logs every provider's status before filtering down to GPS.
            Log.i(TAG, "onStatusChanged", provider);

            if (!provider.equals(LocationManager.GPS_PROVIDER))
                return;

            // Both unavailable states map to CONNECTING and AVAILABLE to CONNECTED; any other
            // value leaves the state alone.
            switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Log.i(TAG, "onStatusChanged OUT_OF_SERVICE");
                setState(HardwareConnectorEnums.SensorConnectionState.CONNECTING);
                return;

            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.i(TAG, "onStatusChanged TEMPORARILY_UNAVAILABLE");
                setState(HardwareConnectorEnums.SensorConnectionState.CONNECTING);
                return;

            case LocationProvider.AVAILABLE:
                Log.i(TAG, "onStatusChanged AVAILABLE");
                setState(HardwareConnectorEnums.SensorConnectionState.CONNECTED);
                return;

            }
        }

        /**
         * Opens or closes the fix and satellite CSV logs to match the configured paths.
         */
        void checkCsvs() {
            // The fix and satellite logs are handled independently, and each reacts only to
            // whether its path is set, so a different non-null path does not reopen a log that is
            // already open.
            synchronized (lock) {
                {
                    String csvPath = sFixCsvPath.get();

                    if (lock.fixCsv != null && csvPath == null) {
                        Log.v(TAG, "checkCsvs closing", lock.fixCsv);
                        lock.fixCsv.close();
                        lock.fixCsv = null;
                    } else if (lock.fixCsv == null && csvPath != null) {
                        Log.v(TAG, "checkCsvs opening", sFixCsvPath);
                        CsvLogger.Builder builder = new CsvLogger.Builder(new File(csvPath), true);
                        // Column names must match the setCell keys used in onLocationChanged.
                        builder.addColumn("time");
                        builder.addColumn("lat");
                        builder.addColumn("lon");
                        builder.addColumn("alt");
                        builder.addColumn("acc");
                        builder.addColumn("bearing");
                        builder.addColumn("speed");
                        builder.addColumn("satellites");

                        try {
                            // If build fails the logger stays null, so the next fix tries to open
                            // it again.
                            lock.fixCsv = builder.build();
                        } catch (IOException e) {
                            Log.e(TAG, "checkCsvs IOException", e);
                            e.printStackTrace();
                        }
                    }
                }

                {
                    String csvPath = sSatCsvPath.get();

                    if (lock.satCsv != null && csvPath == null) {
                        Log.v(TAG, "checkCsvs closing", lock.satCsv);
                        lock.satCsv.close();
                        lock.satCsv = null;
                    } else if (lock.satCsv == null && csvPath != null) {
                        Log.v(TAG, "checkCsvs opening", sSatCsvPath);
                        // Same rules as the fix log, with one row per satellite.
                        CsvLogger.Builder builder = new CsvLogger.Builder(new File(csvPath), true);
                        builder.addColumn("time");
                        builder.addColumn("prn");
                        builder.addColumn("az");
                        builder.addColumn("el");
                        builder.addColumn("snr");
                        builder.addColumn("used");

                        try {
                            lock.satCsv = builder.build();
                        } catch (IOException e) {
                            Log.e(TAG, "checkCsvs IOException", e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * set connection state and notify observer on change
         */
        void setState(HardwareConnectorEnums.SensorConnectionState newState) {
            Log.i(TAG, "setState", newState);

            boolean oldNew;
            synchronized (lock) {
                // Compare and store under the lock, but notify outside it; the observer hears only
                // real transitions.
                oldNew = lock.state != newState;
                lock.state = newState;
            }

            if (oldNew) {
                getDeviceObserver().onDeviceConnectionStateChanged(GPSDevice.this, newState);
            }
        }

        void registerCapability() {
            // Announces the Gps capability; connect calls this after registering the listeners,
            // just before reporting CONNECTED.
            registerCapability(Capability.CapabilityType.Gps);
        }
    }

    private GPSConnectionParams getGPSConnectionParams() {
        // Same cast as in connect; requires GPS parameters to have been configured.
        return (GPSConnectionParams) getConnectionParams();
    }

}
