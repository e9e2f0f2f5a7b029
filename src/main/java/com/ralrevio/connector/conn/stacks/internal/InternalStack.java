/*
 * Finds the device's built-in pressure, temperature, ambient temperature and accelerometer sensors
 * through SensorManager, and announces each one found to the stack's observer as connection
 * parameters. refreshDiscoveryState is the entry point: when INTERNAL is requested it runs
 * startDiscovery and stores the result code, and otherwise it calls stopDiscovery. startDiscovery
 * rebuilds mConnectionParams and then posts one task to mHandler that reports every entry, so
 * discovery callbacks arrive on the handler's thread. getHardwareState also reads
 * mConnectionParams, so the hardware counts as not supported until a scan finds a sensor, and
 * again after stopDiscovery.
 */
package com.ralrevio.connector.conn.stacks.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.params.AccelConnectionParams;
import com.ralrevio.connector.conn.connections.params.BaromConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.TempConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InternalStack extends Stack {

    private static final Logger logger = new Logger("InternalStack");

    /**
     * startDiscovery posts to this whenever at least one sensor is found, so it must be non-null
     * by then.
     */
    private Handler mHandler;

    /**
     * True between a successful startDiscovery and the next stopDiscovery, and it blocks a second
     * scan. It stays false when no sensor was found, so a later request scans again.
     */
    private boolean mIsDiscovering;

    /**
     * Sensors found by the latest scan. It is cleared at the start of each scan and by
     * stopDiscovery. Each sensor type adds at most one entry, because only the default sensor of
     * each type is queried.
     */
    private Set<ConnectionParams> mConnectionParams = new HashSet<>();

    /**
     * Turns a sensor's reporting mode into a log label; an unlisted mode keeps its number, so a
     * mode of 7 logs as UNKOWN_7. NewApi is suppressed because getReportingMode only exists on
     * newer platform levels.
     */
    @SuppressLint("NewApi")
    private static String getReportingModeString(Sensor sensor) {
        final int reportingMode = sensor.getReportingMode();
        switch (reportingMode) {
        case Sensor.REPORTING_MODE_CONTINUOUS:
            return "CONTINUOUS";
        case Sensor.REPORTING_MODE_ON_CHANGE:
            return "ON_CHANGE";
        case Sensor.REPORTING_MODE_ONE_SHOT:
            return "ONE_SHOT";
        case Sensor.REPORTING_MODE_SPECIAL_TRIGGER:
            return "SPECIAL_TRIGGER";
        default:
            return "UNKOWN_" + reportingMode;
        }
    }

    /**
     * Returns DISCOVERY_ALREADY_IN_PROGRESS without rescanning while a scan is active. It returns
     * HARDWARE_NOT_SUPPORTED when no SensorManager or no sensor is found, and SUCCESS once at
     * least one sensor is queued for reporting.
     */
    private DiscoveryResultCode startDiscovery() {
        if (!mIsDiscovering) {

            // Clearing first means sensors from an earlier scan are neither reported twice nor
            // kept when the platform no longer returns them.
            mConnectionParams.clear();

            final SensorManager sensorManager = (SensorManager) getContext().getSystemService(
                    Context.SENSOR_SERVICE);
            if (sensorManager != null) {

                // Each block follows one pattern: query the default sensor of one type, log its
                // details if it is present, and add matching parameters at SENSOR_DELAY_NORMAL.
                // Temperature and ambient temperature both produce TempConnectionParams, which
                // differ by the sensor type passed in.
                final Sensor baromSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                if (baromSensor != null) {
                    logger.i("startDiscovery BAROM name=", baromSensor.getName());
                    logger.i("startDiscovery BAROM vendor=", baromSensor.getVendor());
                    logger.i("startDiscovery BAROM version=", baromSensor.getVersion());
                    logger.i("startDiscovery BAROM reporting=", getReportingModeString(baromSensor));
                    BaromConnectionParams baromConnectionParams = new BaromConnectionParams(
                            SensorManager.SENSOR_DELAY_NORMAL);
                    mConnectionParams.add(baromConnectionParams);
                } else {
                    logger.i("startDiscovery BAROM not found");
                }

                final Sensor tempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
                if (tempSensor != null) {
                    logger.i("startDiscovery TEMP name=", tempSensor.getName());
                    logger.i("startDiscovery TEMP vendor=", tempSensor.getVendor());
                    logger.i("startDiscovery TEMP version=", tempSensor.getVersion());
                    logger.i("startDiscovery TEMP reporting=", getReportingModeString(tempSensor));

                    TempConnectionParams tempConnectionParams = new TempConnectionParams(
                            Sensor.TYPE_TEMPERATURE, SensorManager.SENSOR_DELAY_NORMAL);
                    mConnectionParams.add(tempConnectionParams);
                } else {
                    logger.i("startDiscovery TEMP not found");
                }

                final Sensor ambTempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                if (ambTempSensor != null) {
                    logger.i("startDiscovery AMB-TEMP name=", ambTempSensor.getName());
                    logger.i("startDiscovery AMB-TEMP vendor=", ambTempSensor.getVendor());
                    logger.i("startDiscovery AMB-TEMP version=", ambTempSensor.getVersion());
                    logger.i("startDiscovery AMB-TEMP reporting=", getReportingModeString(ambTempSensor));

                    TempConnectionParams tempConnectionParams = new TempConnectionParams(
                            Sensor.TYPE_AMBIENT_TEMPERATURE, SensorManager.SENSOR_DELAY_NORMAL);
                    mConnectionParams.add(tempConnectionParams);
                } else {
                    logger.i("startDiscovery AMB-TEMP not found");
                }

                final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    logger.i("startDiscovery ACCEL name=", accelerometer.getName());
                    logger.i("startDiscovery ACCEL vendor=", accelerometer.getVendor());
                    logger.i("startDiscovery ACCEL version=", accelerometer.getVersion());
                    logger.i("startDiscovery ACCEL reporting=", getReportingModeString(accelerometer));

                    AccelConnectionParams accelConnectionParams = new AccelConnectionParams(
                            SensorManager.SENSOR_DELAY_NORMAL);
                    mConnectionParams.add(accelConnectionParams);
                } else {
                    logger.i("startDiscovery ACCEL not found");
                }
            } else {
                logger.w("startDiscovery SENSOR_SERVICE not found");
            }

            // Discovery only counts as started when something was found; with an empty set nothing
            // is posted and mIsDiscovering stays false.
            if (!mConnectionParams.isEmpty()) {
                // add devices
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loop reads mConnectionParams when the task runs, not when it was
                        // posted, so a stopDiscovery that clears the set first leaves nothing to
                        // report.
                        for (ConnectionParams connectionParams : mConnectionParams) {
                            mObserver.onDeviceDiscovered(connectionParams);
                        }
                    }
                });

                mIsDiscovering = true;
                return DiscoveryResultCode.SUCCESS;
            } else {
                logger.e("startDiscovery no sensors found");
                return DiscoveryResultCode.HARDWARE_NOT_SUPPORTED;
            }
        } else {
            logger.w("startDiscovery DISCOVERY_ALREADY_IN_PROGRESS");
            return DiscoveryResultCode.DISCOVERY_ALREADY_IN_PROGRESS;
        }
    }

    /**
     * Resets the in-progress flag and drops the found sensors, which also turns getHardwareState
     * back to HARDWARE_NOT_SUPPORTED.
     */
    private void stopDiscovery() {
        logger.i("stopDiscovery");
        mIsDiscovering = false;
        mConnectionParams.clear();
    }

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * @return current HardwareState
     */
    @Override
    public HardwareConnectorState getHardwareState() {
        // Readiness reflects only the last scan's results, not a fresh SensorManager query.
        if (mConnectionParams.isEmpty()) {
            return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
        }
        return HardwareConnectorState.HARDWARE_READY;
    }

    /**
     * @return NetworkType
     */
    @Override
    public NetworkType getNetworkType() {
        return NetworkType.INTERNAL;
    }

    @Override
    public void refreshDiscoveryState(Set<NetworkType> networkTypes, 
            Map<NetworkType, DiscoveryResultCode> discoveryResultCodes) {
        // Any refresh that leaves out INTERNAL stops discovery. A refresh that includes it while
        // discovery is active records DISCOVERY_ALREADY_IN_PROGRESS.
        if (networkTypes.contains(NetworkType.INTERNAL)) {
            DiscoveryResultCode discoveryResult = startDiscovery();
            discoveryResultCodes.put(NetworkType.INTERNAL, discoveryResult);
        } else {
            stopDiscovery();
        }
    }
}
