/*
 * Turns events from the ANT+ bike power plugin into the app's own packets for one sensor.
 * requestAccess asks the plugin for a connection, and on success the result receiver subscribes
 * eleven event receivers. Those receivers write the latest power, balance, smoothness, torque,
 * wheel and crank readings into the shared MustLock object, always while holding its monitor.
 * reportPower takes a consistent snapshot of that object, builds a CPMM_Packet and passes it to
 * processPacket; it runs on calculated power, on pedal balance while no calculated power exists,
 * and during coasting. Manufacturer identification packets decide whether the CPM helper is told
 * that crank length is supported.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.conn.characteristics.CPMCPA_Helper2;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CpmCtfCalibrationRequiredPacket;
import com.ralrevio.connector.packets.cpm_csc.CrankSpeedPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Unified ANT+ BIKE POWER interface
 */

class ANTDevicePower extends ANTDevice {

    /**
     * Returned by L(), so logging done by the base class for this device goes under this logger.
     */
    Logger logger = new Logger("ANTDevicePower");

    /**
     * One shared instance, sent through processPacket whenever the calculated power or calculated
     * torque event reports that CTF calibration is needed.
     */
    public static final CpmCtfCalibrationRequiredPacket CPM_CTF_CALIBRATION_REQUIRED_PACKET = new CpmCtfCalibrationRequiredPacket();

    /**
     * Holds the latest readings from every receiver. Every read and write in this class happens
     * inside synchronized(mustLock), so reportPower never mixes values from half-applied updates.
     */
    class MustLock {

        /**
         * Stays -1 until a calculated power event passes the checks in onNewCalculatedPower, which
         * only store values from 0 to 2000.
         */
        int powerCalcWatts = -1;

        /**
         * Latest instantaneous power from a power-only page, or -1 before the first one.
         * reportPower uses it only while powerCalcWatts is still -1.
         */
        int powerOnlyWatts = -1;

        /**
         * Starts at -1 so that no real page count matches it at first. The pedal balance receiver
         * also reads it to act once per new power-only page.
         */
        long powerOnlyEventCount = -1;

        /**
         * powerCalcWatts is never set back to -1 here, so once calculated power has arrived it is
         * preferred for the rest of the connection.
         */
        boolean hasPowerFromCalc() {
            return powerCalcWatts != -1;
        }

        /**
         * Left null when the raw balance is negative (unknown), so reportPower leaves balance out
         * of the packet.
         */
        Float pedalPowerBalancePercent; // (0-100%)
        /**
         * Copied unchanged from the plugin's right-pedal indicator flag.
         */
        boolean pedalPowerBalanceKnownLeft;

        /**
         * reportPower adds torque effectiveness only when both sides are non-null.
         */
        Float torqueEffectLeftPercent;
        Float torqueEffectRightPercent;

        /**
         * The left/right pair and the combined value exclude each other: the smoothness receiver
         * clears one form whenever it sets the other, and reportPower prefers combined.
         */
        Float pedalSmoothLeftPercent;
        Float pedalSmoothRightPercent;
        Float pedalSmoothCombinedPercent;

        /**
         * Accumulated torque in 1/32 Nm, kept to 16 bits, for example 100.5 Nm gives 3216 and 2100
         * Nm wraps to 67200 - 65536 = 1664. torqueSource records whether the crank, wheel or CTF
         * path wrote it last.
         */
        Integer accumTorque_1_32Nm;
        BikeTorque.TorqueSource torqueSource;

        /**
         * wheelRevs and wheelPeriodSec are the last raw values from the plugin, kept only to
         * compute deltas; wheelTicks_1_2048Sec is the running event clock in 1/2048 s that is
         * reported.
         */
        Long wheelRevs;
        Integer wheelTicks_1_2048Sec;
        Double wheelPeriodSec;

        /**
         * Same scheme for the crank with a 1/1024 s clock. crankTimeMs is the plugin timestamp of
         * the last crank event or coasting step, and the coasting check measures from it.
         */
        Integer crankRevs;
        Integer crankRevsTicks_1_1024Sec;
        Double crankPeriodSec;
        long crankTimeMs; // timestamp when an event occurred.
    }

    /**
     * One instance per device; its monitor guards all the state above.
     */
    MustLock mustLock = new MustLock();

    /**
     * Created in the constructor; it is given the plugin handle after access and is told when
     * crank length support is confirmed.
     */
    CPMCPA_Helper2 mCpmControlHelper;

    /**
     * Stores the accumulator's torque in the same 1/32 Nm, 16-bit form used by the crank and wheel
     * receivers, for example 10.25 Nm gives 328. The callback takes mustLock itself; Java monitors
     * are reentrant, so this still works if it is invoked while the CTF receiver already holds the
     * lock.
     */
    ANTDevicePowerTorqueAccumulator mCtfTorqueAccumulator = new ANTDevicePowerTorqueAccumulator() {

        @Override
        void onAccumTorqueNm(double torqueNm, BikeTorque.TorqueSource source) {
            synchronized (mustLock) {
                mustLock.accumTorque_1_32Nm = (int) (torqueNm * 32) & 0xFFFF;
                mustLock.torqueSource = source;
            }
        }
    };

    /**
     * The helper needs getHelperObserver() from the base class, so it can only be built after
     * super has run.
     */
    ANTDevicePower(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
        this.mCpmControlHelper = new CPMCPA_Helper2(getHelperObserver());
    }

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * Only the listed manufacturer and model pairs return true. An unlisted model breaks out to
     * return false, as does any manufacturer without a case.
     */
    private static boolean isSupportsCrankLength(ANTPlusManufacturer antPlusManufacturer, int modelNumber) {
        switch (antPlusManufacturer) {
            case SARIS:
                switch (modelNumber) {
                    case 288:
                    case 289:
                        return true;
                }
                break;
            case GARMIN:
                switch (modelNumber) {
                    case 2161:
                        return true;
                }
                break;
            case FAVERO_ELECTRONICS:
                switch (modelNumber) {
                    case 12:
                        return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void processPacket(Packet packet) {
        super.processPacket(packet);

        switch (packet.getType()) {
            case ANTManufacturerIdentificationPacket:
                final ANTManufacturerIdentificationPacket p = (ANTManufacturerIdentificationPacket) packet;
                if (isSupportsCrankLength(p.getAntPlusManufacturer(), p.getModelNumber())) {
                    mCpmControlHelper.onCrankLengthSupportConfirmed();
                }
                break;
        }
    }

    @Override
    protected void requestAccess(Context context) {
        logger.d(">> PCC requestAccess AntPlusBikePowerPcc");
        AntPlusBikePowerPcc.requestAccess(context, getDeviceNumber(), 0, mPluginAccessResultReceiver, mDeviceStateChangeReceiver);
    }

    /**
     * Called from the receivers below, sometimes while the caller already holds mustLock;
     * reentrancy makes the nested synchronized block harmless.
     */
    final void reportPower() {
        logger.v("reportPower");

        synchronized (mustLock) {
            final int power;

            // When neither calculated nor power-only power has arrived yet, the packet carries -1.
            if (mustLock.hasPowerFromCalc()) {
                power = mustLock.powerCalcWatts;
            } else {
                power = mustLock.powerOnlyWatts;
            }

            // The optional fields below are set only when their inputs are present, so a packet
            // may carry power alone.
            final CPMM_Packet packet = new CPMM_Packet().setPower(power);

            {
                final Float pedalPowerBalancePercent = mustLock.pedalPowerBalancePercent;
                if (pedalPowerBalancePercent != null) {
                    packet.setPedalPowerBalance(mustLock.pedalPowerBalanceKnownLeft, pedalPowerBalancePercent);
                }
            }

            // Combined smoothness wins; the left/right form is used only when both sides are
            // known.
            if (mustLock.pedalSmoothCombinedPercent != null) {
                packet.setPedalSmoothnessCombined(mustLock.pedalSmoothCombinedPercent);
            } else if (mustLock.pedalSmoothRightPercent != null && mustLock.pedalSmoothLeftPercent != null) {
                packet.setPedalSmoothnessLeftRight(mustLock.pedalSmoothLeftPercent, mustLock.pedalSmoothRightPercent);
            }

            if (mustLock.torqueEffectLeftPercent != null && mustLock.torqueEffectRightPercent != null) {
                packet.setTorqueEffectiveness(mustLock.torqueEffectLeftPercent, mustLock.torqueEffectRightPercent);
            }

            if (mustLock.accumTorque_1_32Nm != null && mustLock.torqueSource != null) {
                packet.setAccumTorque(mustLock.accumTorque_1_32Nm, mustLock.torqueSource);
            }

            if (mustLock.wheelRevs != null && mustLock.wheelTicks_1_2048Sec != null) {
                // The last argument matches the 1/2048 s unit of wheelTicks_1_2048Sec.
                packet.setWheelRevs(mustLock.wheelRevs, mustLock.wheelTicks_1_2048Sec, 32000, 2048);
            }

            if (mustLock.crankRevs != null && mustLock.crankRevsTicks_1_1024Sec != null) {
                // The last argument matches the 1/1024 s unit of crankRevsTicks_1_1024Sec.
                packet.setCrankRevs(mustLock.crankRevs, mustLock.crankRevsTicks_1_1024Sec, 64000, 1024);
            }

            // Sent while still holding mustLock, so no receiver can change the state until the
            // packet has gone through processPacket.
            processPacket(packet);
        }
    }

    @Override
    public String toString() {
        return "ANTDevicePower [" + getDeviceNumber() + "]";
    }

    private AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc> mPluginAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc>() {

        // Handle the result, subscribing to events on success
        @Override
        public void onResultReceived(AntPlusBikePowerPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
            logger.i("<< PCC onResultReceived", resultCode, initialDeviceState);

            // A null code returns before either the base class or the helper hears about the
            // result.
            if (resultCode == null) {
                logger.e("onResultReceived requestAccessResult null");
                return;
            }

            // The base class is informed first, even when result is null.
            onRequestAccessResult(result, resultCode, initialDeviceState);

            final AntPlusBikePowerPcc antPlusBikePowerPcc = result;

            // The helper is given the handle before the null check, so it also receives null after
            // a failed request.
            mCpmControlHelper.setAntPlusBikePowerPcc(antPlusBikePowerPcc);

            // Receivers are subscribed only after a non-null handle arrives; until then no data
            // events reach this object.
            if (antPlusBikePowerPcc != null) {
                logger.d(">> PCC subscribeRawCrankTorqueDataEvent");
                antPlusBikePowerPcc.subscribeRawCrankTorqueDataEvent(mRawCrankTorqueDataReceiver);

                logger.d(">> PCC subscribeRawWheelTorqueDataEvent");
                antPlusBikePowerPcc.subscribeRawWheelTorqueDataEvent(mRawWheelTorqueDataReceiver);

                logger.d(">> PCC subscribeRawCtfDataEvent");
                antPlusBikePowerPcc.subscribeRawCtfDataEvent(mRawCtfDataReceiver);

                logger.d(">> PCC subscribeRawPowerOnlyDataEvent");
                antPlusBikePowerPcc.subscribeRawPowerOnlyDataEvent(mRawPowerOnlyDataReceiver);

                logger.d(">> PCC subscribePedalPowerBalanceEvent");
                antPlusBikePowerPcc.subscribePedalPowerBalanceEvent(mPedalPowerBalanceReceiver);

                logger.d(">> PCC subscribePedalSmoothnessEvent");
                antPlusBikePowerPcc.subscribePedalSmoothnessEvent(mPedalSmoothnessReceiver);

                logger.d(">> PCC subscribeTorqueEffectivenessEvent");
                antPlusBikePowerPcc.subscribeTorqueEffectivenessEvent(mTorqueEffectivenessReceiver);

                logger.d(">> PCC subscribeCalculatedPowerEvent");
                antPlusBikePowerPcc.subscribeCalculatedPowerEvent(mCalculatedPowerReceiver);

                logger.d(">> PCC subscribeCalculatedTorqueEvent");
                antPlusBikePowerPcc.subscribeCalculatedTorqueEvent(mCalculatedTorqueReceiver);

                logger.d(">> PCC subscribeInstantaneousCadenceEvent");
                antPlusBikePowerPcc.subscribeInstantaneousCadenceEvent(mInstantaneousCadenceReceiver);

                logger.d(">> PCC subscribeManufacturerSpecificDataEvent");
                antPlusBikePowerPcc.subscribeManufacturerSpecificDataEvent(mManufacturerSpecificDataReceiver);
            } else {
                logger.e("onResultReceived antPlusBikePowerPcc null");
            }
        }
    };

    // Standard power crank torque event
    AntPlusBikePowerPcc.IRawCrankTorqueDataReceiver mRawCrankTorqueDataReceiver = new AntPlusBikePowerPcc.IRawCrankTorqueDataReceiver() {

        // Starts at 0, so a first event whose count is 0 is handled as a repeat.
        private long lastEventCount;

        @Override
        public void onNewRawCrankTorqueData(final long timestampMs, final EnumSet<EventFlag> eventFlags, final long eventCount, final long crankRevs, final BigDecimal crankPeriodSecBig, final BigDecimal accumCrankTorqueNmBig) {
            if (logger.isv()) logger.v("<< PCC onNewRawCrankTorqueData", timestampMs, eventFlags, eventCount, crankRevs, crankPeriodSecBig, accumCrankTorqueNmBig);

            // Called before any checks, so events dropped below still count as traffic.
            onPacketReceived();

            if (accumCrankTorqueNmBig == null) {
                logger.e("onNewRawCrankTorqueData no accumCrankTorqueNmBig");
                return;
            }

            if (crankPeriodSecBig == null) {
                logger.e("onNewRawCrankTorqueData no crankPeriodSecBig");
                return;
            }

            final double torqueNm = accumCrankTorqueNmBig.doubleValue();
            final double cadenceSec = crankPeriodSecBig.doubleValue();

            synchronized (mustLock) {

                // A repeated count means no new crank event. When calculated power is exactly 0, a
                // crank clock exists and at least 1 s has passed, the clock advances by the
                // elapsed time and power is reported, for example 1.5 s adds 1536 ticks. With only
                // power-only data powerCalcWatts stays -1, so this branch never fires.
                if (eventCount == lastEventCount) {
                    final double coastTimeSec = (double) (timestampMs - mustLock.crankTimeMs) / 1000.0;
                    if (mustLock.powerCalcWatts == 0 && mustLock.crankRevsTicks_1_1024Sec != null && coastTimeSec >= 1.0) {
                        logger.v("onNewRawCrankTorqueData coasting, increment the crankRevTicks");
                        mustLock.crankRevsTicks_1_1024Sec += (int) (coastTimeSec * 1024);
                        mustLock.crankTimeMs = timestampMs;
                        reportPower();
                    }
                } else {
                    // Both the event delta and the revolution delta below are plain subtractions
                    // of the plugin's counters.
                    final long eventCountDelta = eventCount - lastEventCount;
                    lastEventCount = eventCount;

                    mustLock.crankTimeMs = timestampMs; // Update crank time for event

                    // Same 1/32 Nm, 16-bit form as the other torque paths; this receiver never
                    // calls reportPower, so the value goes out with the next report.
                    mustLock.accumTorque_1_32Nm = ((int) (torqueNm * 32)) & 0xFFFF;
                    mustLock.torqueSource = BikeTorque.TorqueSource.CRANK;

                    if (mustLock.crankRevs != null && mustLock.crankPeriodSec != null) {

                        // The plugin's period is accumulated, so its difference is the time
                        // covered since the last event. When more or fewer revolutions than events
                        // passed, the average period per event is scaled by the revolutions:
                        // period 10.0 to 12.0 s with eventCountDelta 2 and revDelta 3 gives (2.0 /
                        // 2) * 3 = 3.0 s, adding 3072 ticks.
                        final long revDelta = crankRevs - mustLock.crankRevs.intValue();
                        final double periodSecDelta = cadenceSec - mustLock.crankPeriodSec.doubleValue();

                        final double periodSec2; // Start with expected crank period, include any necessary additional periods

                        if (revDelta == eventCountDelta) {
                            // Expected #revs - nothing missing
                            periodSec2 = periodSecDelta;
                        } else {
                            // Append additional #revs
                            periodSec2 = (periodSecDelta / eventCountDelta) * revDelta;
                        }

                        // The stored count is narrowed from long to int.
                        mustLock.crankRevs = (int) crankRevs;
                        mustLock.crankRevsTicks_1_1024Sec += (int) (periodSec2 * 1024);
                        mustLock.crankPeriodSec = cadenceSec;
                        logger.v("onNewRawCrankTorqueData", crankPeriodSecBig, mustLock.crankRevsTicks_1_1024Sec, periodSecDelta, periodSec2);
                    } else {
                        // The first event seeds the clock from the accumulated period itself, for
                        // example 5.25 s gives 5376 ticks.
                        mustLock.crankRevs = (int) crankRevs;
                        mustLock.crankRevsTicks_1_1024Sec = (int) (cadenceSec * 1024);
                        mustLock.crankPeriodSec = cadenceSec;
                    }
                }
            }
        }
    };

    // Standard power wheel torque event
    AntPlusBikePowerPcc.IRawWheelTorqueDataReceiver mRawWheelTorqueDataReceiver = new AntPlusBikePowerPcc.IRawWheelTorqueDataReceiver() {

        // Starts at 0, so a first event whose count is 0 is ignored.
        private long lastEventCount;

        @Override
        public void onNewRawWheelTorqueData(final long timestampMs, final EnumSet<EventFlag> eventFlags, final long eventCount, final long wheelRevCount, final BigDecimal wheelPeriodSecBig, final BigDecimal accumWheelTorqueNmBig) {
            if (logger.isv()) logger.v("<< PCC onNewRawWheelTorqueData", timestampMs, eventFlags, eventCount, wheelRevCount, wheelPeriodSecBig, accumWheelTorqueNmBig);

            onPacketReceived();

            if (accumWheelTorqueNmBig == null) {
                logger.e("onNewRawWheelTorqueData no accumWheelTorqueNmBig");
                return;
            }

            if (wheelPeriodSecBig == null) {
                logger.e("onNewRawWheelTorqueData no wheelPeriodSecBig");
                return;
            }

            final double torqueNm = accumWheelTorqueNmBig.doubleValue();
            final double wheelPeriodSec = wheelPeriodSecBig.doubleValue();

            synchronized (mustLock) {
                // Unlike the crank receivers, a repeated wheel event has no coasting step; it is
                // simply dropped.
                if (eventCount == lastEventCount) {
                    logger.v("onNewRawWheelTorqueData ignore", eventCount);
                    return;
                }

                final long eventCountDelta = eventCount - lastEventCount;
                lastEventCount = eventCount;

                mustLock.accumTorque_1_32Nm = ((int) (torqueNm * 32)) & 0xFFFF;
                mustLock.torqueSource = BikeTorque.TorqueSource.WHEEL;

                if (mustLock.wheelRevs != null && mustLock.wheelPeriodSec != null) {

                    final double periodSecDelta = wheelPeriodSec - mustLock.wheelPeriodSec.doubleValue();
                    // Same delta and scaling rule as the crank receiver, but the clock is in
                    // 1/2048 s: 2.0 s per event over 2 events with 3 revolutions adds 6144 ticks.
                    final long revDelta = wheelRevCount - mustLock.wheelRevs.longValue();
                    final double periodSec2; // Start with expected period, include any necessary additional periods

                    if (revDelta == eventCountDelta) {
                        // Expected #revs - nothing missing
                        periodSec2 = periodSecDelta;
                    } else {
                        // Append additional #revs
                        periodSec2 = (periodSecDelta / eventCountDelta) * revDelta;
                    }

                    mustLock.wheelRevs = wheelRevCount;
                    mustLock.wheelTicks_1_2048Sec += (int) (periodSec2 * 2048);
                    mustLock.wheelPeriodSec = wheelPeriodSec;
                } else {
                    mustLock.wheelRevs = wheelRevCount;
                    // First event seeds the wheel clock, for example 0.5 s gives 1024 ticks.
                    mustLock.wheelTicks_1_2048Sec = (int) (wheelPeriodSec * 2048);
                    mustLock.wheelPeriodSec = wheelPeriodSec;
                }
            }
        }
    };

    // Torque event
    AntPlusBikePowerPcc.IRawCtfDataReceiver mRawCtfDataReceiver = new AntPlusBikePowerPcc.IRawCtfDataReceiver() {

        // Starts at 0, so a first event whose count is 0 goes to the coasting branch.
        private long lastEventCount;

        @Override
        public void onNewRawCtfData(final long timestampMs, final EnumSet<EventFlag> eventFlags, final long eventCount, final BigDecimal instantaneousTorqueNmBig, final BigDecimal instantaneousCrankPeriodSecBig, final long instantaneousCrankRevs) {
            if (logger.isv()) logger.v("<< PCC onNewRawCtfData", timestampMs, eventFlags, eventCount, instantaneousTorqueNmBig, instantaneousCrankPeriodSecBig, instantaneousCrankRevs);

            onPacketReceived();

            if (instantaneousCrankPeriodSecBig == null) {
                logger.e("onNewRawCtfData no crankPeriodSecBig");
                return;
            }

            // Only the crank period is required here; torque for the CTF path reaches the
            // accumulator through the calculated torque event.
            final double cadenceSec = instantaneousCrankPeriodSecBig.doubleValue();

            synchronized (mustLock) {

                // Same coasting rule as the crank torque receiver: calculated power exactly 0, a
                // crank clock present, and at least 1 s since crankTimeMs.
                if (eventCount == lastEventCount) {
                    final double coastTimeSec = (double) (timestampMs - mustLock.crankTimeMs) / 1000.0;
                    if (mustLock.powerCalcWatts == 0 && mustLock.crankRevsTicks_1_1024Sec != null && coastTimeSec >= 1.0) {
                        logger.v("onNewRawCtfData coasting, increment the crankRevTicks");
                        mustLock.crankRevsTicks_1_1024Sec += (int) (coastTimeSec * 1024);
                        mustLock.crankTimeMs = timestampMs;
                        reportPower();
                    }
                } else {
                    lastEventCount = eventCount;

                    mustLock.crankTimeMs = timestampMs; // Update crank time for event
                    // The CTF event count is used as the crank revolution count
                    mustLock.crankRevs = (int) eventCount;
                    // The clock is replaced, not added to, by the instantaneous period, for
                    // example 0.75 s gives 768 ticks.
                    mustLock.crankRevsTicks_1_1024Sec = (int) (cadenceSec * 1024);
                }

                // Fed on every call, repeats included, while this receiver holds mustLock.
                mCtfTorqueAccumulator.addRawCtfData(timestampMs, eventCount);
            }
        }
    };

    AntPlusBikePowerPcc.IPedalPowerBalanceReceiver mPedalPowerBalanceReceiver = new AntPlusBikePowerPcc.IPedalPowerBalanceReceiver() {

        // Starts at 0. A balance event before any power-only page is processed once (0 differs
        // from -1), after which this copy becomes -1 and further balance events wait for a new
        // power-only page.
        private long lastPowerOnlyEventCount;

        @Override
        public void onNewPedalPowerBalance(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final boolean rightPedalIndicator, final int antPedalPowerBalancePercent) {
            if (logger.isv()) logger.v("<< PCC onNewPedalPowerBalance", eventTimestampMs, eventFlags, rightPedalIndicator, antPedalPowerBalancePercent);

            onPacketReceived();

            synchronized (mustLock) {
                if (lastPowerOnlyEventCount == mustLock.powerOnlyEventCount) {
                    logger.v("onNewPedalPowerBalance (ignore)", lastPowerOnlyEventCount);
                    return;
                }

                lastPowerOnlyEventCount = mustLock.powerOnlyEventCount;

                // Negative raw values mean unknown and clear the balance. Otherwise the stored
                // percent is 100 minus the raw value, for example raw 48 gives 52.0.
                if (antPedalPowerBalancePercent >= 0) {
                    mustLock.pedalPowerBalanceKnownLeft = rightPedalIndicator;
                    mustLock.pedalPowerBalancePercent = (float) (100 - antPedalPowerBalancePercent);
                } else {
                    mustLock.pedalPowerBalanceKnownLeft = false;
                    mustLock.pedalPowerBalancePercent = null;
                }

                // Report power here only when no calculated power is available
                if (!mustLock.hasPowerFromCalc()) {
                    reportPower();
                }
            }
        }
    };

    AntPlusBikePowerPcc.ITorqueEffectivenessReceiver mTorqueEffectivenessReceiver = new AntPlusBikePowerPcc.ITorqueEffectivenessReceiver() {
        // No event-count check: each event overwrites both sides, null included, and the values
        // are sent with the next report.
        @Override
        public void onNewTorqueEffectiveness(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final long eventCount, final BigDecimal torqueEffectivenessLeftPercentBig, final BigDecimal torqueEffectivenessRightPercentBig) {
            if (logger.isv()) logger.v("<< PCC onNewTorqueEffectiveness", eventTimestampMs, eventFlags, eventCount, torqueEffectivenessLeftPercentBig, torqueEffectivenessRightPercentBig);

            onPacketReceived();

            synchronized (mustLock) {
                mustLock.torqueEffectLeftPercent = torqueEffectivenessLeftPercentBig != null ? (torqueEffectivenessLeftPercentBig.floatValue()) : null;
                mustLock.torqueEffectRightPercent = torqueEffectivenessRightPercentBig != null ? (torqueEffectivenessRightPercentBig.floatValue()) : null;
            }
        }
    };

    AntPlusBikePowerPcc.IPedalSmoothnessReceiver mPedalSmoothnessReceiver = new AntPlusBikePowerPcc.IPedalSmoothnessReceiver() {
        // The first value means the left side or the combined value depending on
        // separateIndicator; nothing is reported here.
        @Override
        public void onNewPedalSmoothness(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final long eventCount, final boolean separateIndicator, final BigDecimal leftPercentOrCombinedBig, final BigDecimal rightPercentBig) {
            if (logger.isv()) logger.v("<< PCC onNewPedalSmoothness", eventTimestampMs, eventFlags, eventCount, separateIndicator, leftPercentOrCombinedBig, rightPercentBig);

            onPacketReceived();

            synchronized (mustLock) {
                if (separateIndicator) {
                    // Separate left and right
                    mustLock.pedalSmoothLeftPercent = leftPercentOrCombinedBig != null ? (leftPercentOrCombinedBig.floatValue()) : null; // left
                    mustLock.pedalSmoothRightPercent = rightPercentBig != null ? (rightPercentBig.floatValue()) : null;
                    mustLock.pedalSmoothCombinedPercent = null;
                } else {
                    // Combined
                    mustLock.pedalSmoothLeftPercent = null;
                    mustLock.pedalSmoothRightPercent = null;
                    mustLock.pedalSmoothCombinedPercent = leftPercentOrCombinedBig != null ? (leftPercentOrCombinedBig.floatValue()) : null; // combined
                }
            }
        }
    };

    // Standard power calculated power event
    AntPlusBikePowerPcc.ICalculatedPowerReceiver mCalculatedPowerReceiver = new AntPlusBikePowerPcc.ICalculatedPowerReceiver() {

        @Override
        public void onNewCalculatedPower(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource antDataSource, final BigDecimal calculatedPowerWattsBig) {
            if (logger.isv()) logger.v("<< PCC onNewCalculatedPower", eventTimestampMs, eventFlags, antDataSource, calculatedPowerWattsBig);

            onPacketReceived();

            if (antDataSource == null) {
                logger.e("onNewCalculatedPower no dataSource");
                return;
            }

            if (calculatedPowerWattsBig == null) {
                logger.e("onNewCalculatedPower no powerWattsBig");
                return;
            }

            final int calculatedPowerWatts = calculatedPowerWattsBig.intValue();

            if (calculatedPowerWatts > 2000) {
                logger.e("onNewCalculatedPower invalid calculatedPowerWatts", calculatedPowerWatts);
                return;
            }

            // Switch on the data source ordinal; 10 means CTF calibration is required
            switch (antDataSource.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                    if (calculatedPowerWatts >= 0) {
                        synchronized (mustLock) {
                            mustLock.powerCalcWatts = calculatedPowerWatts;
                        }
                        // Called after leaving the synchronized block; reportPower takes the lock
                        // again itself.
                        reportPower();
                    } else {
                        logger.d("onNewCalculatedPower invalid calculatedPower", calculatedPowerWattsBig);
                    }
                    break;
                case 10:
                    logger.d("onNewCalculatedPower calibration required before power can be calculated");
                    processPacket(CPM_CTF_CALIBRATION_REQUIRED_PACKET);
                    break;
            }
        }
    };

    // Standard power calculated torque event
    AntPlusBikePowerPcc.ICalculatedTorqueReceiver mCalculatedTorqueReceiver = new AntPlusBikePowerPcc.ICalculatedTorqueReceiver() {

        @Override
        public void onNewCalculatedTorque(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource antDataSource, final BigDecimal calculatedTorqueNmBig) {
            if (logger.isv()) logger.v("<< PCC onNewCalculatedTorque", eventTimestampMs, eventFlags, antDataSource, calculatedTorqueNmBig);

            onPacketReceived();

            if (antDataSource == null) {
                logger.e("onNewCalculatedTorque dataSource null");
                return;
            }
            if (calculatedTorqueNmBig == null) {
                logger.e("onNewCalculatedTorque torqueNm null");
                return;
            }

            final double torqueNm = calculatedTorqueNmBig.doubleValue();

            switch (antDataSource) {
                case CTF_DATA:
                case INITIAL_VALUE_CTF_DATA:
                    mCtfTorqueAccumulator.addTorqueNm(eventTimestampMs, torqueNm);
                    break;
                case INVALID_CTF_CAL_REQ:
                    logger.d("onNewCalculatedTorque calibration required before torque can be calculated");
                    processPacket(CPM_CTF_CALIBRATION_REQUIRED_PACKET);
                    break;
                default:
                    break;
            }
        }
    };
    // Standard power-only data event
    AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver mRawPowerOnlyDataReceiver = new AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver() {

        @Override
        public void onNewRawPowerOnlyData(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final long powerOnlyEventCount, final int instantaneousPowerWatts, final long accumulatedPowerWatts) {
            if (logger.isv()) logger.v("<< PCC onNewRawPowerOnlyData", eventTimestampMs, eventFlags, powerOnlyEventCount, instantaneousPowerWatts, accumulatedPowerWatts);

            onPacketReceived();

            synchronized (mustLock) {
                if (powerOnlyEventCount == mustLock.powerOnlyEventCount) {
                    logger.v("onNewRawPowerOnlyData ignore", powerOnlyEventCount);
                    return;
                }

                mustLock.powerOnlyEventCount = powerOnlyEventCount;
                mustLock.powerOnlyWatts = instantaneousPowerWatts;
            }
        }
    };


    AntPlusBikePowerPcc.IInstantaneousCadenceReceiver mInstantaneousCadenceReceiver = new AntPlusBikePowerPcc.IInstantaneousCadenceReceiver() {

        @Override
        public void onNewInstantaneousCadence(final long eventTimestampMs, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource antDataSource, final int instantaneousCadenceRpm) {
            if (logger.isv()) logger.v("<< PCC onNewInstantaneousCadence", eventTimestampMs, eventFlags, antDataSource, instantaneousCadenceRpm);

            onPacketReceived();

            if (antDataSource == null) {
                logger.e("onNewInstantaneousCadence no dataSource");
                return;
            }

            if (instantaneousCadenceRpm == -1) {
                logger.e("onNewInstantaneousCadence no crankSpeedRpm");
                return;
            }

            boolean generateCrankSpeed;

            switch (antDataSource) {
                case COAST_OR_STOP_DETECTED:

                case POWER_ONLY_DATA:
                case INITIAL_VALUE_POWER_ONLY_DATA:

                case WHEEL_TORQUE_DATA:
                case INITIAL_VALUE_WHEEL_TORQUE_DATA:
                    generateCrankSpeed = true;
                    break;

                default:
                    generateCrankSpeed = false;
                    break;
            }

            if (generateCrankSpeed) {
                // Stamped with the current time, not the plugin's event timestamp.
                final CrankSpeedPacket packet = new CrankSpeedPacket(TimeInstant.nowMs(), instantaneousCadenceRpm);
                processPacket(packet);
            }
        }
    };

    AntPlusCommonPcc.IManufacturerSpecificDataReceiver mManufacturerSpecificDataReceiver = new AntPlusCommonPcc.IManufacturerSpecificDataReceiver() {

        @Override
        public void onNewManufacturerSpecificData(final long timestampMs, final EnumSet<EventFlag> eventFlags, final byte[] rawData) {
            if (logger.isv()) logger.v("<< PCC onNewManufacturerSpecificData", timestampMs, eventFlags, rawData);
            onPacketReceived();
        }
    };

}
