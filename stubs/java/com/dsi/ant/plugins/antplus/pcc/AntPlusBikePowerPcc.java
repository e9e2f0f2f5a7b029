/*
 * Only the access request does anything in this power meter connection: its requests return false
 * and its subscribe methods drop their receivers. The ANT+ plugin library instead sends requests
 * to the meter and calls subscribed receivers with decoded data.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's bike power connection (the library is not served). It
 * keeps the receivers the app subscribes; the stand-in radio carries no commands to a power meter,
 * so every request reports that it was not sent.
 */
public class AntPlusBikePowerPcc extends AntPlusCommonPcc {

    /** Where a calculated value came from; INVALID_CTF_CAL_REQ means a CTF meter needs its offset. */
    public enum DataSource {
        POWER_ONLY_DATA,
        WHEEL_TORQUE_DATA,
        CRANK_TORQUE_DATA,
        CTF_DATA,
        COAST_OR_STOP_DETECTED,
        INITIAL_VALUE_POWER_ONLY_DATA,
        INITIAL_VALUE_WHEEL_TORQUE_DATA,
        INITIAL_VALUE_CRANK_TORQUE_DATA,
        INITIAL_VALUE_CTF_DATA,
        UNRECOGNIZED,
        INVALID_CTF_CAL_REQ
    }

    public enum CalibrationId {
        GENERAL_CALIBRATION_SUCCESS,
        GENERAL_CALIBRATION_FAIL,
        CTF_ZERO_OFFSET,
        UNRECOGNIZED
    }

    public enum CrankLengthStatus {
        INVALID_CRANK_LENGTH,
        DEFAULT_USED,
        SET_MANUALLY,
        SET_AUTOMATICALLY
    }

    public enum CrankLengthSetting {
        MANUAL_CRANK_LENGTH
    }

    public static class CalibrationMessage {
        public CalibrationId calibrationId;
        public Integer calibrationData;
        public Integer ctfOffset;
    }

    public static class CrankParameters {
        private CrankLengthStatus crankLengthStatus;
        private BigDecimal fullCrankLength;
        private boolean autoCrankLengthSupported;

        public CrankLengthStatus getCrankLengthStatus() {
            return crankLengthStatus;
        }

        public BigDecimal getFullCrankLength() {
            return fullCrankLength;
        }

        public boolean isAutoCrankLengthSupported() {
            return autoCrankLengthSupported;
        }
    }

    public interface ICalculatedPowerReceiver {
        void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, BigDecimal calculatedPower);
    }

    public interface ICalculatedTorqueReceiver {
        void onNewCalculatedTorque(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, BigDecimal calculatedTorque);
    }

    public interface ICalibrationMessageReceiver {
        void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, CalibrationMessage calibrationMessage);
    }

    public interface ICrankParametersReceiver {
        void onNewCrankParameters(long estTimestamp, EnumSet<EventFlag> eventFlags, CrankParameters crankParameters);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, int instantaneousCadence);
    }

    public interface IMeasurementOutputDataReceiver {
        void onNewMeasurementOutputData(long estTimestamp, EnumSet<EventFlag> eventFlags, int numOfDataTypes, int dataType,
                BigDecimal timeStamp, BigDecimal measurementValue);
    }

    public interface IPedalPowerBalanceReceiver {
        void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean rightPedalIndicator, int pedalPowerPercentage);
    }

    public interface IPedalSmoothnessReceiver {
        void onNewPedalSmoothness(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                boolean separatePedalSmoothnessSupport, BigDecimal leftOrCombinedPedalSmoothness, BigDecimal rightPedalSmoothness);
    }

    public interface IRawCrankTorqueDataReceiver {
        void onNewRawCrankTorqueData(long estTimestamp, EnumSet<EventFlag> eventFlags, long crankTorqueUpdateEventCount,
                long accumulatedCrankTicks, BigDecimal accumulatedCrankPeriod, BigDecimal accumulatedCrankTorque);
    }

    public interface IRawCtfDataReceiver {
        void onNewRawCtfData(long estTimestamp, EnumSet<EventFlag> eventFlags, long ctfUpdateEventCount,
                BigDecimal instantaneousSlope, BigDecimal accumulatedTimeStamp, long accumulatedTorqueTicksStamp);
    }

    public interface IRawPowerOnlyDataReceiver {
        void onNewRawPowerOnlyData(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                int instantaneousPower, long accumulatedPower);
    }

    public interface IRawWheelTorqueDataReceiver {
        void onNewRawWheelTorqueData(long estTimestamp, EnumSet<EventFlag> eventFlags, long wheelTorqueUpdateEventCount,
                long accumulatedWheelTicks, BigDecimal accumulatedWheelPeriod, BigDecimal accumulatedWheelTorque);
    }

    public interface ITorqueEffectivenessReceiver {
        void onNewTorqueEffectiveness(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                BigDecimal leftTorqueEffectiveness, BigDecimal rightTorqueEffectiveness);
    }

    /**
     * Context and searchProximityThreshold are ignored here, and nothing is returned. The ANT+
     * plugin library uses the threshold to limit the search to nearby sensors and returns a handle
     * for releasing the access.
     */
    public static void requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusBikePowerPcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        requestAccess(new AntPlusBikePowerPcc(), DeviceType.BIKE_POWER, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public boolean requestCrankParameters(IRequestFinishedReceiver requestFinishedReceiver, ICrankParametersReceiver crankParametersReceiver) {
        return false;
    }

    public boolean requestSetCrankParameters(CrankLengthSetting crankLengthSetting, BigDecimal fullCrankLength,
            IRequestFinishedReceiver requestFinishedReceiver) {
        return false;
    }

    public boolean requestManualCalibration(IRequestFinishedReceiver requestFinishedReceiver,
            ICalibrationMessageReceiver calibrationMessageReceiver, IMeasurementOutputDataReceiver measurementOutputDataReceiver) {
        return false;
    }

    public void subscribeCalculatedPowerEvent(ICalculatedPowerReceiver receiver) {
    }

    public void subscribeCalculatedTorqueEvent(ICalculatedTorqueReceiver receiver) {
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
    }

    public void subscribePedalPowerBalanceEvent(IPedalPowerBalanceReceiver receiver) {
    }

    public void subscribePedalSmoothnessEvent(IPedalSmoothnessReceiver receiver) {
    }

    public void subscribeRawCrankTorqueDataEvent(IRawCrankTorqueDataReceiver receiver) {
    }

    public void subscribeRawCtfDataEvent(IRawCtfDataReceiver receiver) {
    }

    public void subscribeRawPowerOnlyDataEvent(IRawPowerOnlyDataReceiver receiver) {
    }

    public void subscribeRawWheelTorqueDataEvent(IRawWheelTorqueDataReceiver receiver) {
    }

    public void subscribeTorqueEffectivenessEvent(ITorqueEffectivenessReceiver receiver) {
    }

    /** The stand-in decodes no power pages. */
    @Override
    protected void onDataPage(byte[] page) {
    }
}
