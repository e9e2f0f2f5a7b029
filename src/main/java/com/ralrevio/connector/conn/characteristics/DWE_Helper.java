/*
 * Turns incoming DWE packets into environment readings (temperature and pressure) and, when the
 * packet carries pressure, into elevation readings as well. processPacket builds both data objects
 * under the mustLock monitor, posts them to listeners through the main-thread handler and
 * registers the matching capability. Elevation comes from the measured pressure and a reference
 * pressure that is read lazily from private preferences and then cached. The latest readings and
 * that cached reference are the state shared under the lock.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.ElevationHelper;
import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.datatypes.Temperature;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Elevation;
import com.ralrevio.connector.capabilities.Environment;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link Environment} and {@link Elevation}.
 */
public class DWE_Helper extends CharacteristicHelper implements Environment, Elevation {

    private static final Logger log = new Logger("DWE_Helper");

    /**
     * Groups the fields that are only read or written while holding the monitor of its single
     * instance, mustLock.
     */
    private static class MustLock {

        Environment.Data envData;

        Elevation.Data elevData;

        /**
         * Null until the first getSavedStandardPressure call, then fixed for the life of this
         * instance, so later changes to the stored preference are not seen.
         */
        Pressure savedStandardPressure;
    }

    /**
     * Copy-on-write sets let the posted runnables iterate while other threads add or remove
     * listeners, with no extra locking.
     */
    private final CopyOnWriteArraySet<Elevation.Listener> mElevListeners = new CopyOnWriteArraySet<Elevation.Listener>();

    private final CopyOnWriteArraySet<Environment.Listener> mEnvListeners = new CopyOnWriteArraySet<Environment.Listener>();

    private final MustLock mustLock = new MustLock();

    private final SharedPreferences mPrefs;

    /**
     * Every listener callback from this class runs on this main-thread handler, not on the thread
     * that delivered the packet.
     */
    protected final Handler mCallbackHandler = Handler.main("DWE_Helper");

    public DWE_Helper(Context context, Observer observer) {
        super(observer);
        // The preferences file is named by a constant, so every instance in the app shares it;
        // only the "standardPressure" key is read here.
        mPrefs = context.getSharedPreferences("DWE_Helper", Context.MODE_PRIVATE);
    }

    @Override
    protected void clearListeners() {
        mEnvListeners.clear();
        mElevListeners.clear();
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {

            case DWE_Packet:
                // One lock over the whole update keeps envData and elevData from the same packet
                // together; getSavedStandardPressure locks again, which Java monitors allow
                // because they are reentrant.
                synchronized (mustLock) {
                    DWE_Packet dwePacket = (DWE_Packet) packet;
                    Double temperatureDegrees = dwePacket.getTemperature();
                    // Absent fields stay null, so EnvironmentData may hold a null temperature or
                    // pressure and is still sent and registered.
                    Temperature temperature = temperatureDegrees != null
                            ? Temperature.fromDegreesCelcius(temperatureDegrees)
                            : null;
                    Double pressureMillibar = dwePacket.getPressure();
                    // The raw value is passed unscaled to fromNewtonPerMeterSquared, the same
                    // factory used for the saved standard pressure.
                    Pressure pressure = pressureMillibar != null
                            ? Pressure
                                    .fromNewtonPerMeterSquared(pressureMillibar)
                            : null;
                    long timeMs = packet.getTimeMs();
                    mustLock.envData = new EnvironmentData(timeMs, temperature, pressure);
                    notifyEnvironmentData(mustLock.envData);
                    registerCapability(Capability.CapabilityType.Environment);
                    // pressure is non-null exactly when pressureMillibar is, so the elevation call
                    // never gets a null pressure; a packet without pressure leaves elevData at its
                    // previous value.
                    if (pressureMillibar != null) {
                        Distance elevation = ElevationHelper
                                .calcElevationFromPressure(pressure, getSavedStandardPressure());
                        mustLock.elevData = new ElevationData(timeMs, elevation);
                        notifyElevationData(mustLock.elevData);
                        registerCapability(Capability.CapabilityType.Elevation);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 
     * @return The saved standard pressure, defaults to
     *         {@link ElevationHelper#DEFAULT_STD_PRESSURE}.
     */
    private Pressure getSavedStandardPressure() {
        synchronized (mustLock) {
            // If the key is absent, the default is turned into a string with Double.toString and
            // parsed back, giving the same value; a stored non-numeric string makes parseDouble
            // throw NumberFormatException into processPacket.
            if (mustLock.savedStandardPressure == null) {
                String val = mPrefs.getString("standardPressure", Double
                        .toString(ElevationHelper.DEFAULT_STD_PRESSURE.asNewtonPerMeterSquared()));
                double valueDouble = Double.parseDouble(val);
                mustLock.savedStandardPressure = Pressure.fromNewtonPerMeterSquared(valueDouble);
            }
            return mustLock.savedStandardPressure;
        }
    }

    private void notifyElevationData(final Elevation.Data data) {
        log.v("notifyElevationData", data);

        // Skips posting when no one listens, so a listener added just after this check misses this
        // reading.
        if (mElevListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // The set is read when the runnable runs on the main thread, not when it is
                // posted.
                for (Elevation.Listener listener : mElevListeners)
                    listener.onElevationData(data);

            }
        });
    }

    private void notifyEnvironmentData(final Environment.Data data) {
        log.v("notifyEnvironmentData", data);
        if (mEnvListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Environment.Listener listener : mEnvListeners)
                    listener.onEnvironmentData(data);

            }
        });
    }

    /**
     * Immutable snapshot of one packet; either field may be null.
     */
    private static class EnvironmentData extends CapabilityData implements Environment.Data {

        private final Temperature temperature;

        private final Pressure pressure;

        public EnvironmentData(long timeMs, Temperature temperature, Pressure pressure) {
            super(timeMs);
            this.temperature = temperature;
            this.pressure = pressure;
        }

        @Override
        public String toString() {
            return "EnvironmentData [tempe=" + temperature + " pressure=" + pressure + " "
                    + getTimeMs() + "]";
        }

    }

    private static class ElevationData extends CapabilityData implements Elevation.Data {

        private final Distance elevation;

        public ElevationData(long timeMs, Distance elevation) {
            super(timeMs);
            this.elevation = elevation;
        }

        @Override
        public String toString() {
            return "ElevationData [" + elevation + " " + getTimeMs() + "]";
        }
    }
}
