/*
 * Root of the capability interfaces: a timestamped base type for readings and an enum naming the
 * capability kinds.
 */
package com.ralrevio.connector.capabilities;

@SuppressWarnings("unused")
public interface Capability {
	
	/**
	 * Base for the Data types of the capabilities here, so each reading carries the time it was
	 * verified through getTimeMs.
	 */
	public interface Data {

		/**
		 * 
		 * @return the UTC time in milliseconds since the epoch at which this data was verified
		 */
		long getTimeMs();
		
	}

	/**
	 * Constant names follow the capability interface names, such as Battery, Heartrate or
	 * Headwind, and carry no codes; ordinal() depends only on declaration order, so inserting a
	 * constant shifts the ordinal of every later one.
	 */
	public enum CapabilityType {
		CrankRevs,
		Heartrate,
		WheelRevs,
		FirmwareUpgrade,
		Battery,
		BatteryPercent,
		Rflkt,
		FirmwareDebug,
		BikeTrainer,
		CalibrationStatus,
		ManualZeroCalibration,
		CrankLength,
		BikeTorque,
		BikePower,
		BikeDeadSpotAngles,
		BikeEnergy,
		BikeExtremeMagnitudes,
		BikePedalPowerBalance,
		BikePedalPowerContribution,
		BikePedalSmoothness,
		BikeTorqueEffectiveness,
		DeviceInfo,
		ConfirmConnection,
		RunStepRate,
		RunSpeed,
		RunDistance,
		RunStride,
		RunSteps,
		RunMotion,
		ActivityDownload,
		RunSmoothness,
		DeviceTap,
		ActivityControl,
		Connection,
		RunCalibration,
		FirmwareVersion,
		FirmwareRevision,
		Environment,
		Elevation,
		XMotion,
		Gps,
		BoltWifi,
	    BoltCfg,
	    PressureCapability,
	    TemperatureCapability,
	    BoltShare,
	    BoltWorkout,
	    Accelerometer,
	    SpinDown,
	    Kickr,
	    KickrAdvanced,
	    KickrCfg,
	    BoltNotif,
	    BoltSensor,
	    FEMeasurement,
	    FEType,
	    FEState,
	    FEStateName,
	    FEProgramName,
	    FESensorInput,
	    ButtonInput,
	    FEUserDataControlPoint,
	    FEControl,
	    GearSelection,
	    SaturatedHemoglobin,
	    HemoglobinConcentration,
	    SpinDownAdvanced,
	    BoltFit,
	    SessionStateControlPoint,
	    GenericSpeed,
	    GenericCadence,
	    GenericPower,
        GenericGrade,
	    KickrSerialCheck,
	    TyrePressure,
	    BoltFile,
        Headwind,
	}
	



}
