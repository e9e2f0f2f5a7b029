/*
 * Keeps a cached, locked view of the fitness equipment's control-point state and reports every
 * control response to registered listeners. On connection it registers the FEControl capability
 * and sends a request for the control features. Replies arrive as packets through processPacket,
 * which picks a branch by packet type. Successful replies for features, workout control, value
 * ranges and indoor-bike settings are cached in ML, and listeners are then told the outcome.
 * Listener callbacks run directly on the thread that calls processPacket, and most of them run
 * while the ML lock is held.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_GetControlFeaturesPacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_GetIndoorBikeValueSettingsPacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_Packet;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_SetValuePacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_WorkoutControlPacket;

import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * BLE FE Control Point (CCP) implementation
 */
public class FEControlHelper extends ControlPointHelper implements FEControl {

    /**
     * Groups the cached control state behind one monitor; in this class every field is written
     * only inside a synchronized (ML) block of processPacket.
     */
    private static class MustLock {
        FEControlFeatures feControlFeatures;
        FEWorkoutControlType feWorkoutControlType;
        /**
         * Holds at most one settings entry per value type, so a later successful reply for the
         * same type replaces the earlier one.
         */
        final EnumMap<FEControlValueType, FEControlValueSettings> feValueSettings = new EnumMap<FEControlValueType, FEControl.FEControlValueSettings>(
                FEControlValueType.class);
        FEControlIndoorBikeValueSettings feIndoorBikeValueSettings;
    }

    private final MustLock ML = new MustLock();

    private final Logger L = new Logger("FEControlHelper");

    /**
     * Copy-on-write set: a listener added or removed while a notify loop runs does not disturb
     * that loop, and adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Unlike the other fitness-equipment helpers, these notifiers call listeners inline with no
     * handler hop, so a slow listener delays packet processing.
     */
    private void notifyFEControlFeatures(final FEControlEventType eventType, final FEControlFeatures feControlFeatures) {
        for (Listener listener : mListeners) {
            listener.onFEControlFeatures(eventType, feControlFeatures);
        }
    }

    private void notifyFEControlIndoorBikeValueSettings(final FEControlEventType eventType, final FEControlIndoorBikeValueSettings indoorBikeValueSettings) {
        for (Listener listener : mListeners) {
            listener.onFEControlIndoorBikeValueSettings(eventType, indoorBikeValueSettings);
        }
    }

    private void notifyFEValueSettings(final FEControlEventType eventType, final FEControlValueType type, final FEControlValueSettings feSettings) {
        for (Listener listener : mListeners) {
            listener.onFEControlValueSettings(eventType, type, feSettings);
        }
    }

    private void notifySetValueRsp(final FEControlValueType type, final FEControlError error) {
        for (Listener listener : mListeners) {
            listener.onSetValueRsp(type, error);
        }
    }

    private void notifyWorkoutControlRsp(final FEWorkoutControlType type, final FEControlError error) {
        for (Listener listener : mListeners) {
            listener.onWorkoutControlRsp(type, error);
        }
    }

    // ---------------------------------------------------------------------------------------
    // CTOR
    // ---------------------------------------------------------------------------------------

    public FEControlHelper(Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    /**
     * The base setup runs first, then the capability is registered, and only then is the features
     * request sent. Its reply is handled later by the GCCCPR_GetControlFeaturesPacket branch of
     * processPacket.
     */
    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FEControl);
        sendGetFEControlFeatures();
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
            case GCCCPR_GetControlFeaturesPacket:
                // A failed reply does not clear the cache, so listeners receive GET_FAILED
                // together with the last good features, or null if no request has succeeded yet.
                synchronized (ML) {
                    GCCCPR_GetControlFeaturesPacket pkt = (GCCCPR_GetControlFeaturesPacket) packet;
                    boolean success = pkt.success();
                    if (success) ML.feControlFeatures = pkt;
                    notifyFEControlFeatures(success ? FEControlEventType.GET_SUCCESS : FEControlEventType.GET_FAILED, ML.feControlFeatures);
                    break;
                }
            case GCCCPR_WorkoutControlPacket:
                synchronized (ML) {
                    GCCCPR_WorkoutControlPacket pkt = (GCCCPR_WorkoutControlPacket) packet;
                    FEControl.FEWorkoutControlType type = pkt.getFEWorkoutControlType();
                    // The code treats a null error as success: only then is the workout control
                    // type cached. Listeners are notified in both cases.
                    FEControl.FEControlError error = GCCCPR_Packet.GCCCP_RspCode.getFEControlError(pkt.getRspCode());
                    if (error == null) ML.feWorkoutControlType = type;
                    notifyWorkoutControlRsp(type, error);
                }
                break;
            case GCCCPR_SetValuePacket:
                // A set-value reply is forwarded without being cached, so this branch needs no
                // lock.
                GCCCPR_SetValuePacket pkt = (GCCCPR_SetValuePacket) packet;
                notifySetValueRsp(pkt.getFEValueType(), GCCCPR_Packet.GCCCP_RspCode.getFEControlError(pkt.getRspCode()));
                break;
            case GCCCPR_GetSpeedSettingsPacket:
            case GCCCPR_GetInclineSettingsPacket:
            case GCCCPR_GetResistanceSettingsPacket:
            case GCCCPR_GetTargetPowerSettingsPacket:
            case GCCCPR_GetTargetHeartRateSettingsPacket:
                // All five single-value range replies share this path. Each of these packet
                // classes must also implement FEControlValueSettings, or the cast below throws
                // ClassCastException.
                synchronized (ML) {
                    GCCCPR_Packet pkt2 = (GCCCPR_Packet) packet;
                    FEControlValueSettings valueSettings = (FEControlValueSettings) pkt2;
                    boolean success = pkt2.success();
                    FEControlValueType type2 = valueSettings.getFEControlValueType();
                    if (success) ML.feValueSettings.put(type2, valueSettings);
                    // Reads the entry back from the map rather than using the packet. On failure
                    // listeners therefore get the previously cached range for that type, or null.
                    notifyFEValueSettings(success ? FEControlEventType.GET_SUCCESS : FEControlEventType.GET_FAILED, type2, ML.feValueSettings.get(type2));
                }
                break;
            case GCCCPR_GetIndoorBikeValueSettingsPacket:
                synchronized (ML) {
                    GCCCPR_GetIndoorBikeValueSettingsPacket pkt3 = (GCCCPR_GetIndoorBikeValueSettingsPacket) packet;
                    boolean success = pkt3.success();
                    // The packet's values are copied into a new settings object, so later changes
                    // to the packet do not affect the cached object.
                    if (success) ML.feIndoorBikeValueSettings = new FEIndoorBikeValueSettingsImplem(pkt3);
                    notifyFEControlIndoorBikeValueSettings(success ? FEControlEventType.GET_SUCCESS : FEControlEventType.GET_FAILED,
                            ML.feIndoorBikeValueSettings
                    );
                }
                break;
            // Any other packet type that reaches this helper is ignored.
            default:
                break;
        }
    }

    // ---------------------------------------------------------------------------------------
    // FE Control commands
    // ---------------------------------------------------------------------------------------

    public boolean sendGetFEControlFeatures() {
        L.d("sendGetFEControlFeatures");
        // The boolean only reports whether the write command succeeded. The device's answer
        // arrives later through processPacket.
        return executeWriteCommand(
                GCCCPR_GetControlFeaturesPacket.encode(),
                Packet.Type.GCCCPR_GetControlFeaturesPacket
        ).success();
    }

    /**
     * An immutable range with a maximum, a minimum and an optional minimum step. Every instance
     * reports INDOOR_BIKE_SIM_SETTINGS, whatever quantity it describes.
     */
    private class FEValueSettingsImplem implements FEControlValueSettings {
        private final double mMaximum;
        private final double mMinimum;
        /**
         * Boxed so that it can be null for ranges that have no step.
         */
        private final Double mMinimumIncrem;

        public FEValueSettingsImplem(double maximum, double minimum, Double minimumIncr) {
            mMaximum = maximum;
            mMinimum = minimum;
            mMinimumIncrem = minimumIncr;
        }

        @Override
        public FEControlValueType getFEControlValueType() {
            return FEControlValueType.INDOOR_BIKE_SIM_SETTINGS;
        }
    }

    private class FEIndoorBikeValueSettingsImplem implements FEControlIndoorBikeValueSettings {
        private final FEValueSettingsImplem mCRR;
        private final FEValueSettingsImplem mCW;
        private final FEValueSettingsImplem mGrade;
        private final FEValueSettingsImplem mWindSpeed;

        /**
         * Builds four ranges from the packet. The grade and wind-speed ranges carry a minimum
         * increment, while the rolling-resistance and wind coefficients pass null because the
         * packet supplies no step for them.
         */
        public FEIndoorBikeValueSettingsImplem(GCCCPR_GetIndoorBikeValueSettingsPacket pkt3) {
            mCRR = new FEValueSettingsImplem(
                    pkt3.getMaximumCoeffRollResSetting(),
                    pkt3.getMinimumCoeffRollResSetting(),
                    null
            );
            mCW = new FEValueSettingsImplem(
                    pkt3.getMaximumCoeffWindSetting(),
                    pkt3.getMinimumCoeffWindSetting(),
                    null
            );
            mGrade = new FEValueSettingsImplem(
                    pkt3.getMaximumGradeSetting(),
                    pkt3.getMinimumGradeSetting(),
                    pkt3.getMinimumGradeIncrement()
            );
            mWindSpeed = new FEValueSettingsImplem(
                    pkt3.getMaximumWindSpeedSetting(),
                    pkt3.getMinimumWindSpeedSetting(),
                    pkt3.getMinimumWindSpeedIncrement()
            );
        }
    }
}
