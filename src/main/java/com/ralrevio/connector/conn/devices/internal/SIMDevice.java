/*
 * Simulates a sensor device. A RunPoller repeatedly runs a tick that calls the simHelper methods
 * here. Each helper pulls values from value generators keyed by connection uptime or by poll time,
 * builds the packet type of the matching characteristic and passes it to that characteristic
 * helper. The requested connection state is kept in mConnected, while the reported state comes
 * from whether the poller runs. The tick keeps the two in line, and observer notifications are
 * posted to mHandler rather than called directly.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.util.Pair;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.RateAccumGenerator;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.characteristics.DWE_Helper;
import com.ralrevio.connector.conn.characteristics.GearSelectionHelper;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;
import com.ralrevio.connector.packets.hrm.HRM_Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;

/**
 * 
 * Simulates Devices based on ConnectionParams
 * 
 */
public class SIMDevice extends BaseDevice {

	private Logger logger;

	//*********************************************************************************************
	// OVERRIDE METHODS
	//*********************************************************************************************

	@Override
	protected Logger L() {
		return logger;
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Follows the poller, not mConnected, so it lags a change of mConnected until the next
		// tick starts or stops polling.
		if (mDataPoller.isPolling()) {
			return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
		} else {
			return HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
		}
	}
	
	/**
	 * Returns the requested flag, which can differ from getConnectionState until the next tick
	 * acts on it.
	 */
	protected boolean isConnected() {
		return mConnected;
	}

	private Handler mHandler;
	/**
	 * Its getPollCountMs value is both the one-second gate and the clock for the revolution
	 * generators.
	 */
	RunPoller mDataPoller;
	
	boolean mConnected;
	/**
	 * Base time from which uptime is measured for the uptime-keyed generators.
	 */
	long		mConnectionTimeMs;

	//*********************************************************************************************
	// TIMER HELPERS
	//*********************************************************************************************
	
	final void notifyDeviceConnected() {
		// Posting moves the observer call onto the handler's thread instead of running it inside
		// the poll tick.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				getObserver().onDeviceConnectionStateChanged(SIMDevice.this, HardwareConnectorEnums.SensorConnectionState.CONNECTED);
			}
		});
	}
	
	final void notifyDeviceDisconnected() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				getObserver().onDeviceConnectionStateChanged(SIMDevice.this, HardwareConnectorEnums.SensorConnectionState.DISCONNECTED);
			}
		});
	}

	//*********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS - SIMULATED HEARTRATE
	//*********************************************************************************************

	private IValueGenerator		mGeneratorHeartrateBpm;
	
	/**
	 * Logs and skips the sample when no heart rate helper exists.
	 */
	final void simHelperHrm(long nowTsMs, long upTimeMs) {
		if (mHelperHrm == null) {
			logger.e("simHelperHrm no helper");
			return;
		}
		
		final double heartrate = mGeneratorHeartrateBpm.get(upTimeMs);
		
		// The generated rate is truncated, so 72.9 becomes 72.
		final HRM_Packet packet = new HRM_Packet((int) heartrate, nowTsMs);
		
		logger.v("SIMULATING", packet);
		mHelperHrm.processPacket(packet);
	}
	
	//*********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS - SIMULATED FOOTPOD / RSC
	//*********************************************************************************************

	private IValueGenerator	mGeneratorRunCadSpm;
	private RateAccumGenerator mGeneratorRunSpeedMps;
	private IValueGenerator	mGeneratorStrideMeters;

	final void simHelperRscm(long upTimeMs) {
		if (mHelperRscm == null) {
			logger.e("simHelperRscm no helper");
			return;
		}
		
		final int cadenceSpm = (int) mGeneratorRunCadSpm.get(upTimeMs);
		
		// Must run before the two reads below so the speed and total both reflect this uptime.
		mGeneratorRunSpeedMps.next(upTimeMs);
		
		final float speedMps = (float) mGeneratorRunSpeedMps.getRateEps();
		// The generator's accumulated events are used as total distance in meters, truncated to an
		// int.
		final int totalDistanceM = (int) mGeneratorRunSpeedMps.getTotalEvents();
		final float strideMeters = (float) mGeneratorStrideMeters.get(upTimeMs);
		
		final RSCM_Packet packet = new RSCM_Packet(cadenceSpm, totalDistanceM, speedMps, strideMeters, true);
		
		logger.v("SIMULATING", packet);
		mHelperRscm.processPacket(packet);
	}
	
	//*********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS - SIMULATED BATTERY
	//*********************************************************************************************

	private IValueGenerator	mGeneratorBatteryPercent;

	final void simHelperSensorBattery(long upTimeMs) {

		// The percent is truncated to an int when the packet is built; both product-type branches
		// build and send the same packet.
		final double percent = mGeneratorBatteryPercent.get(upTimeMs);
		
		final ProductType productType = getProductType();
		
		if (productType == ProductType.GENERIC_GEAR_SELECTION || 
				productType == ProductType.SHIMANO_DI2) {
			
			final BatteryPercentPacket packet = new BatteryPercentPacket((int) percent);
			
			logger.v("SIMULATING", packet);
			mHelperBattery.processPacket(packet);
			
		} else {
			final BatteryPercentPacket packet = new BatteryPercentPacket((int) percent);
			
			logger.v("SIMULATING", packet);
			mHelperBattery.processPacket(packet);
		}
		
	}
	
	//*********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS - SIMULATED CRANK / WHEEL
	//*********************************************************************************************

  private static class RevsGenerator1024 {
		
		/**
		 * Source of revolutions per minute, read with the same clock value passed to next.
		 */
		IValueGenerator	generatorRpm;

		/**
		 * Time at which the next revolution is due; -1 means next has not yet been called.
		 */
		long						nextRevTimeMs;

	  Pair <Long,Long>		lastResult;
		
	  /**
	   * Running revolution count and the running event time in 1/1024 s units.
	   */
	  long            accumRevs;
	  double					time1024;
	  
	  public RevsGenerator1024() {
	  	nextRevTimeMs = -1;
	  }
	  
	  /**
	   * Emits at most one revolution per call, even if several intervals have passed, and returns
	   * null on calls where none is due.
	   */
	  public Pair <Long,Long> next(long nowMs) {
	  	// The first call schedules a revolution immediately, so the first result is (0, 0).
	  	if (nextRevTimeMs == -1) {
	  		nextRevTimeMs = nowMs;
	  	}
	  	
	  	if (nowMs >= nextRevTimeMs){
	  		final double rpm = generatorRpm.get(nowMs);
	  		// 60 rpm gives 1000 ms between revolutions and 90 rpm gives about 666.67 ms.
	  		final double revIntervalMs = (1.0 / rpm * 60.0 * 1000.0);
	  		
	  		// The pair holds the count and time before this revolution's increment, with the time
	  		// rounded to a whole 1/1024 s.
	  		lastResult = new Pair<Long,Long> (accumRevs, Math.round(time1024));

	    	// The compound assignment casts back to long, so the fractional part of each interval
	    	// is dropped; 666.67 advances the schedule by 666.
	    	nextRevTimeMs += revIntervalMs;
	  		
	  		accumRevs += 1;
	  		// At 60 rpm each revolution adds 1024, and at 90 rpm about 682.67, which is rounded
	  		// only when reported.
	  		time1024 += (1024.0 * revIntervalMs / 1000.0);

	  	} else {
	    	lastResult = null;	  		
	  	}
	  	
	  	return lastResult;
	  }
	}

	private RevsGenerator1024 mGeneratorRpmCrankRevs;

  private RevsGenerator1024 mGeneratorBlueScCrankRevs;
  private RevsGenerator1024 mGeneratorBlueScWheelRevs;
	
  final void simHelperCscm_CrankOnly(long pollCount, long nowMs) {
  	if (mHelperCscm == null) {
  		logger.e("simHelperCscm_CrankOnly no helper");
  		return;
  	}
  	
  	// The clock passed is the poller's elapsed time, not nowMs, so revolution timing follows poll
  	// time.
  	final Pair <Long,Long> cranks = mGeneratorRpmCrankRevs.next(pollCount);
  	
  	if (cranks == null) {
  		return;
  	}
  	
  	// Crank count and event time are narrowed to int for the packet.
  	final Integer cumCranksRevs = cranks.first.intValue();
  	final Integer lastTimeEvent1024 = cranks.second.intValue();
  	
  	// The crank-only packet leaves the wheel fields null.
  	final Long cumWheelRevs = null;
  	final Integer lastTimeSec1024 = null;

  	final CSCM_Packet packet = new CSCM_Packet(nowMs, cumCranksRevs, lastTimeEvent1024, cumWheelRevs, lastTimeSec1024);
  		
  	logger.v("SIMULATING", packet);
  	mHelperCscm.processPacket(packet);
  }
  
  final void simHelperCscm(long pollCount, long nowMs) {
  	if (mHelperCscm == null) {
  		logger.e("simHelperCscm no helper");
  		return;
  	}
  	
  	// The crank and wheel generators advance independently on the same clock.
  	final Pair <Long,Long> cranks = mGeneratorBlueScCrankRevs.next(pollCount);
  	final Pair <Long,Long> wheels = mGeneratorBlueScWheelRevs.next(pollCount);
  	
  	// A packet is sent if either side produced a revolution, and the side that did not is sent as
  	// nulls.
  	if ((cranks == null) && (wheels == null)) {
  		return;
  	}

  	final Integer cumCranksRevs;
  	final Integer lastTimeEvent1024;
  	
  	if (cranks != null) {
  		cumCranksRevs = cranks.first.intValue();
  		lastTimeEvent1024 = cranks.second.intValue();
  	} else {
  		cumCranksRevs = null;
  		lastTimeEvent1024 = null;
  	}
  	
  	final Long cumWheelRevs;
  	final Integer lastTimeSec1024;
  	
  	if (wheels != null) {
  		// The wheel count stays a Long while the crank count is narrowed to Integer.
  		cumWheelRevs = wheels.first;
  		lastTimeSec1024 = wheels.second.intValue();
  	} else {
  		cumWheelRevs = null;
  		lastTimeSec1024 = null;
  	}
  	
  	final CSCM_Packet packet = new CSCM_Packet(nowMs, cumCranksRevs, lastTimeEvent1024, cumWheelRevs, lastTimeSec1024);
  	
  	logger.v("SIMULATING", packet);
  	mHelperCscm.processPacket(packet);
  }
  
  // *********************************************************************************************
  // TIMER HELPERS : CHARACTERISTICS - SIMULATED POWER
  // *********************************************************************************************

	private IValueGenerator mGeneratorPowerWatts;
	private IValueGenerator mGeneratorPercent;
  
	final void simHelperCpmm(long nowMs, long upTimeMs) {
		if (mHelperCpmm == null) {
			logger.e("simHelperCpmm no helper");
			return;
		}
		
		// Power is truncated to whole watts.
		final int nextPower = (int) mGeneratorPowerWatts.get(upTimeMs);
		final float nextLeftPct = (float) mGeneratorPercent.get(upTimeMs);

		final CPMM_Packet packet = new CPMM_Packet(nowMs)
			.setPower(nextPower);
			
		// The generated percent goes to the pedal power balance along with the flag true.
		packet.setPedalPowerBalance(true, nextLeftPct);
		
		logger.v("SIMULATING", packet);
		mHelperCpmm.processPacket(packet);
	}

  // *********************************************************************************************
  // TIMER HELPERS : CHARACTERISTICS - SIMULATED DYNAMIC WIND ESTIMATION (RFLKT+)
  // *********************************************************************************************
  
  private IValueGenerator mGeneratorPressureNpM2;
  private IValueGenerator mGeneratorTempDegC;
  
	final void simHelperDwe(long nowMs, long upTimeMs) {
		if (mHelperDwe == null) {
			logger.e("simHelperDwe no helper");
			return;
		}
		
		// Pressure and temperature go into the packet as doubles, without truncation.
		final double nextPressureNpM2 = mGeneratorPressureNpM2.get(upTimeMs);
		final double nextTempDegC = mGeneratorTempDegC.get(upTimeMs);

    final DWE_Packet packet = new DWE_Packet(nowMs, nextPressureNpM2, nextTempDegC);

    logger.v("SIMULATING", packet);
    mHelperDwe.processPacket(packet);
	}

	// *********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS - DI2
	// *********************************************************************************************

	private GearSelectionHelper mGearSelectionBattery;
	private IValueGenerator mGeneratorFrontGear;
  private IValueGenerator mGeneratorRearGear;

	final void simHelperGearSelection(long upTimeMs) {
		
		// The generated gear values are truncated to int before the front and rear statuses are
		// built.
		final int nextFront = (int) mGeneratorFrontGear.get(upTimeMs);
		final GearSelection.GearStatus front = new GearSelection.GearStatus(GearSelection.GearType.FRONT, nextFront, 2);
		
		final int nextRear = (int) mGeneratorRearGear.get(upTimeMs);
		final GearSelection.GearStatus rear = new GearSelection.GearStatus(GearSelection.GearType.REAR, nextRear, 10);
				
		final GearSelectionPacket packet = new GearSelectionPacket(front, rear);
		
		// The gear packet is handed to mGearSelectionBattery.
		mGearSelectionBattery.processPacket(packet);
		
	}

	//*********************************************************************************************
	// TIMER HELPERS : CHARACTERISTICS
	//*********************************************************************************************
	
	private Batt_Helper				mHelperBattery;
	private HRM_Helper 				mHelperHrm;
	private RSCM_Helper				mHelperRscm;
	        /**
	         * Left package-private so the poll tick can test it for null before sending crank and
	         * wheel data for bike power.
	         */
	        CSCM_Helper				mHelperCscm;
  private CPMM_Helper       mHelperCpmm;
	private DWE_Helper 				mHelperDwe;
}
