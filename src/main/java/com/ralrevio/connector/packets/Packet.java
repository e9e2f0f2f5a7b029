/*
 * Defines the common base for decoded sensor messages and the factories that turn raw BTLE
 * characteristic bytes into them. create picks a decoder by characteristic type, timestamps the
 * result, and turns an IndexOutOfBoundsException during reading into a logged null.
 * create_CPMM_Packet does the same for cycling power, where the caller says which wheel time unit
 * applies. Every packet carries a Type constant and a millisecond timestamp, both set once in a
 * constructor. Callers must treat null from either factory as no packet, whether the
 * characteristic is unsupported or the bytes ran short.
 */
package com.ralrevio.connector.packets;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.general.AppearencePacket;
import com.ralrevio.connector.packets.general.DeviceNamePacket;
import com.ralrevio.connector.packets.hrm.HRM_Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

/**
 * Base of every decoded sensor message: its type and the time (ms) it was received or made.
 */
public abstract class Packet {

    /**
     * One constant per concrete packet class, named like the class.
     */
    public enum Type {
        /**
         * Subclasses pass their constant up through a Packet constructor, and isType compares
         * against it, so each new packet class needs its own constant here.
         */
        ANTManufacturerIdentificationPacket,
        ANTTyrePressurePacket,
        AppearencePacket,
        BAllowWifiPacket,
        BBoltCfgPacketV1,
        BCompCfgPacketV1,
        BConnectHiddenWifiRsp,
        BConnectWifiPacket,
        BDeleteShareSitePacket,
        BDisplayCfgPacket,
        BDisplayCfgResetPacket,
        BFileDataPacket,
        BFileStartTransferRsp,
        BFileStopTransfer,
        BFitStartTransferPacket,
        BFitStopTransferPacket,
        BForgetWifiPacket,
        BGetAllBoltOwnedCfgPacketV2,
        BGetSensorCfgPacketV2,
        BGetShareSiteAuthStatusPacket,
        BMapActionCfgPacket,
        BMapStatusCfgPacket,
        BPartitionInfoCfgPacket,
        BSendPlanIdReqPart,
        BSendPlanIdRsp,
        BSendRouteInfoReqPart,
        BSendRouteInfoRsp,
        BSensorCfgPacket,
        BSetRiderLocationPacket,
        BSetRiderNamePacket,
        BShareAuthDataPacket,
        BStartWifiScanPacket,
        BStopWifiScanPacket,
        BUpgradeActionPacket,
        BatteryPercentPacket,
        BatteryStatePacket,
        CPMCPSR_GetCrankLengthPacket,
        CPMCPSR_SetCrankLengthPacket,
        CPMCPSR_StartSensorOffsetPacket,
        CPMCPWR_AssignDeviceInfoPacket,
        CPMCPWR_EnableAntRadioPacket,
        CPMCPWR_FactoryCalibratePacket,
        CPMCPWR_InitSpindownPacket,
        CPMCPWR_ReadAccelerometerPacket,
        CPMCPWR_ReadCalibrationPacket,
        CPMCPWR_ReadDeviceCapabilitiesPacket,
        CPMCPWR_ReadDeviceInfoPacket,
        CPMCPWR_ReadModePacket,
        CPMCPWR_ReadTemperaturePacket,
        CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket,
        CPMCPWR_SetErgModePacket,
        CPMCPWR_SetGradePacket,
        CPMCPWR_SetResistanceModePacket,
        CPMCPWR_SetRollingResistancePacket,
        CPMCPWR_SetSimModePacket,
        CPMCPWR_SetSlopePacket,
        CPMCPWR_SetStandardModePacket,
        CPMCPWR_SetTempSlopePacket,
        CPMCPWR_SetWheelCircumferencePacket,
        CPMCPWR_SetWindResistancePacket,
        CPMCPWR_SetWindSpeedPacket,
        CPMCPWR_TestOpPacket,
        CPMM_Packet,
        CSCM_Packet,
        CpmCtfCalibrationRequiredPacket,
        CrankSpeedPacket,
        CruxBoltPrefsPacket,
        DFU4CPR_InitDfuParamsPacket,
        DFU4CPR_RecieveFirmwareImagePacket,
        DFU4CPR_ReportReceivedSizePacket,
        DFU4CPR_StartDfuPacket,
        DFU4CPR_ValidateFirmwarePacket,
        DFU4CP_ReceiptNotificationPacket,
        DFU4CP_RequestDfuInfoPacket,
        DFU4CP_RequestProductInfoPacket,
        DFUCPR_InitDfuParamsPacket,
        DFUCPR_RecieveFirmwareImagePacket,
        DFUCPR_ReportReceivedSizePacket,
        DFUCPR_StartDfuPacket,
        DFUCPR_ValidateFirmwarePacket,
        DFUCP_ReceiptNotificationPacket,
        DFUCP_RequestProductIdPacket,
        DTCPR_ConfigHashPacket,
        DTCPR_EndTransferPacket,
        DTCPR_InitDataTransferPacket,
        DTCP_PacketResponsePacket,
        DWE_Packet,
        DeviceNamePacket,
        FECCalibrationInProgressPacket,
        FECCalibrationRequestResponsePacket,
        FECCapabilitiesPacket,
        FECGeneralDataPacket,
        FECSpecificTrainerDataPacket,
        FECUserConfigurationPacket,
        FirmwareRevisionPacket,
        GCCCPR_GetControlFeaturesPacket,
        GCCCPR_GetInclineSettingsPacket,
        GCCCPR_GetIndoorBikeValueSettingsPacket,
        GCCCPR_GetResistanceSettingsPacket,
        GCCCPR_GetSpeedSettingsPacket,
        GCCCPR_GetTargetHeartRateSettingsPacket,
        GCCCPR_GetTargetPowerSettingsPacket,
        GCCCPR_SetValuePacket,
        GCCCPR_WorkoutControlPacket,
        GCMeasurementPacket,
        GCProgramNamePacket,
        GCStateNamePacket,
        GCStatePacket,
        GCTypePacket,
        GCUDCPE_ItemUploadPacket,
        GCUDCPE_UploadIssuesPacket,
        GCUDCPE_UserInfoInEffectPacket,
        GCUDCPR_ItemUploadPacket,
        GCUDCPR_RequestSupportedWorkoutPacket,
        GCUDCPR_UploadIssuesPacket,
        GCUDCPR_UserDataInputPacket,
        GearSelectionPacket,
        HCPE_FanSpeedPacket,
        HCPE_ModePacket,
        HCPR_GetConfigPacket,
        HCPR_GetFanSpeedPacket,
        HCPR_GetModePacket,
        HCPR_ResetConfigPacket,
        HCPR_SetConfigPacket,
        HCPR_SetFanSpeedPacket,
        HCPR_SetModePacket,
        HRM_Packet,
        HardwareRevisionPacket,
        LevelStatePacket,
        MAM_Packet,
        ManufacturerNamePacket,
        ModelNumberPacket,
        MuscleOxygenPacket,
        PowerStatePacket,
        RSCM_Packet,
        SerialNumberPacket,
        SoftwareRevisionPacket,
        SystemIdPacket,
        TXCPR_AbortOperationPacket,
        TXCPR_EraseActivitiesPacket,
        TXCPR_GetActivityPacket,
        TXCPR_GetAppConfigPacket,
        TXCPR_GetCurrentSummaryPacket,
        TXCPR_GetDeviceTimePacket,
        TXCPR_GetDumpPacket,
        TXCPR_GetSummariesPacket,
        TXCPR_SetDeviceTimePacket,
        TXCPR_GetActivityCalibrationPacket,
        TXCPR_GetActivityTypePacket,
        TXCPR_ResetActivityCalibrationPacket,
        TXCPR_ResetAppConfigPacket,
        TXCPR_SetActivityCalibrationPacket,
        TXCPR_SetActivityTypePacket,
        TXCPR_SetAppConfigPacket,
        TXCPR_StopActivityPacket,
        TXCPR_VibratePacket,
        TXMAC_Packet
    }

    /**
     * Thrown by decoders when the bytes do not form a valid packet of the expected kind.
     */
    public static class PacketDecodingError extends Exception {

        /**
         * Only a message is kept and no cause is chained, so any detail must go into the message
         * text.
         */
        public PacketDecodingError(String message) {
            super(message);
        }
    }

    /**
     * Shared by both factories to warn about input that ended early.
     */
    private static final Logger L = new Logger("Packet");

    /**
     * Decodes the value of a BTLE characteristic. Returns null for a characteristic that has no
     * packet here, and for bytes that do not hold the fields their format (flags) announces.
     */
    public static Packet create(BTLECharacteristic.Type ctype, byte[] data) {
        // Read once before any decoding, so the three decoders that take a time all receive the
        // moment create was entered.
        final long timeMs = System.currentTimeMillis();
        // The decoder is built outside the try. The same object is passed to the chosen decode
        // step and is logged if that step fails.
        final Decoder decoder = new Decoder(data);
        try {
            // A null ctype throws NullPointerException at this switch. Only
            // IndexOutOfBoundsException is caught below, so that exception and every other runtime
            // exception reach the caller.
            switch (ctype) {
                case HEARTRATE_MEASUREMENT:
                    return HRM_Packet.decode(timeMs, decoder);
                case CYC_SPEED_CADENCE_MEASUREMENT:
                    return CSCM_Packet.decode(timeMs, decoder);
                case RUN_SPEED_CADENCE_MEASUREMENT:
                    return RSCM_Packet.decode(timeMs, decoder);
                case BATTERY_LEVEL:
                    // Only the first byte is read, as an unsigned value, and anything after it is
                    // ignored.
                    return new BatteryPercentPacket(decoder.uint8());
                case GENERAL_APPEARANCE:
                    // These constructors read the decoder themselves and are not handed timeMs, so
                    // their timestamps come from their own construction.
                    return new AppearencePacket(decoder);
                case DEVICE_MANUFACTURER_NAME:
                    return new ManufacturerNamePacket(decoder);
                case DEVICE_MODEL_NUMBER:
                    return new ModelNumberPacket(decoder);
                case DEVICE_SERIAL_NUMBER:
                    return new SerialNumberPacket(decoder);
                case DEVICE_HARDWARE_REV:
                    return new HardwareRevisionPacket(decoder);
                case DEVICE_SOFTWARE_REV:
                    return new SoftwareRevisionPacket(decoder);
                case GENERAL_DEVICE_NAME:
                    return new DeviceNamePacket(decoder);
                // Reached before any byte is read, so a type with no case never touches data.
                default:
                    return null;
            }
        } catch (IndexOutOfBoundsException e) {
            // Logs the characteristic and the decoder state, then returns the same null as an
            // unsupported type, so callers cannot tell the two apart.
            L.w("create", ctype, "too short", decoder);
            return null;
        }
    }

    /**
     * Decodes a cycling power measurement; legacy selects the older wheel event time unit.
     */
    public static Packet create_CPMM_Packet(byte[] data, boolean legacy) {
        // Example: with flag bit 4 set, a wheel event time of 2048 ticks means 2 s when legacy is
        // true (1024 ticks per second) and 1 s when it is false (2048 ticks per second).
        final Decoder decoder = new Decoder(data);
        try {
            // The timestamp is taken at the call, not passed in by the caller.
            return CPMM_Packet.decode(System.currentTimeMillis(), decoder, legacy);
        } catch (IndexOutOfBoundsException e) {
            // As in create, only IndexOutOfBoundsException becomes null; any other exception from
            // decoding reaches the caller.
            L.w("create_CPMM_Packet too short", decoder);
            return null;
        }
    }

    /**
     * Set once by the constructor and never null-checked.
     */
    private final Type mType;

    /**
     * Milliseconds as given to the constructor; the factories here obtain it from
     * System.currentTimeMillis.
     */
    private final long mTimeMs;

    /**
     * Stamps the packet with the wall-clock time of object creation, for packets built without a
     * known receive time.
     */
    protected Packet(Type type) {
        this(type, System.currentTimeMillis());
    }

    /**
     * Used when a receive time was captured earlier, as CPMM_Packet does with the time that
     * create_CPMM_Packet hands to its decode.
     */
    protected Packet(Type type, long timeMs) {
        mType = type;
        mTimeMs = timeMs;
    }

    /**
     * Never changes over the packet's life, so it can be used to dispatch on the packet kind.
     */
    public Type getType() {
        return mType;
    }

    /**
     * Compares enum constants by identity, the same as getType() == type.
     */
    public boolean isType(Type type) {
        return mType == type;
    }

    public long getTimeMs() {
        return mTimeMs;
    }
}
