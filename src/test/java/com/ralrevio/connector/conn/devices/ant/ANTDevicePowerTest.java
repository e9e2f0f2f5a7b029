package com.ralrevio.connector.conn.devices.ant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.EnumSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An ANT+ power meter connected through the connector: the data the power plugin hands to the
 * device's receivers.
 */
@RunWith(AndroidHostRunner.class)
public class ANTDevicePowerTest {

    private static final int DEVICE_NUMBER = 4343;

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void radioOff() {
        AntPluginPcc.Radio.reset();
    }

    /** The receivers run on the plugin's thread: an exception there ends the app. */
    @Test
    public void coastingBeforeTheFirstCrankRevolutionIsTaken() {
        // The ANT feature and the power sensor on the radio are in place before the connector is
        // built and asked to connect.
        shadowOf(app.getPackageManager()).setSystemFeature("com.dsi.ant.antradio_library", true);
        AntPluginPcc.Radio.addSensor(DeviceType.BIKE_POWER, DEVICE_NUMBER);
        final HardwareConnector connector = new HardwareConnector(app, new HardwareConnector.Listener() {
            @Override
            public void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState state) {
            }

            @Override
            public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentDfuRevision,
                    String recommendedDfuRevision) {
            }
        });
        // Connects straight from hand-built params, with no discovery; the device number matches
        // the sensor placed on the radio.
        final SensorConnection connection = connector.requestSensorConnection(new ANTSensorConnectionParams(
                DEVICE_NUMBER, 1, "ANT_PWR_" + DEVICE_NUMBER, ANTSensorType.BIKE_POWER, SensorType.BIKE_POWER), null);
        // A 60-second wall-clock limit; each round advances the looper's clock by 200 ms so
        // delayed connection steps get to run.
        final long deadline = System.currentTimeMillis() + 60_000;
        while (!connection.isConnected()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
        }
        // The receivers are read as fields of the connected device, reachable because the test
        // shares its package.
        final ANTDevicePower meter = (ANTDevicePower) connection.getDevice();

        // the rider is not pedalling yet: 0 W, and the crank torque message still carries event count 0
        meter.mCalculatedPowerReceiver.onNewCalculatedPower(1000, EnumSet.noneOf(EventFlag.class),
                AntPlusBikePowerPcc.DataSource.CRANK_TORQUE_DATA, BigDecimal.ZERO);
        // Comes after the calculated power call, with zero counts and zero BigDecimal values; an
        // exception from either call fails the test.
        meter.mRawCrankTorqueDataReceiver.onNewRawCrankTorqueData(3000, EnumSet.noneOf(EventFlag.class), 0, 0,
                BigDecimal.ZERO, BigDecimal.ZERO);
    }
}
