/*
 * Converts cumulative crank and wheel revolution counters, each paired with a rolling device tick
 * time, into speed and accumulated-revolution data for listeners. processPacket sends each packet,
 * under one lock, to a crank processor or a wheel processor. Both processors share add, which
 * derives rpm from masked counter deltas, rejects values at or above a per-processor ceiling, and
 * fills gaps with repeated samples or a zero-speed sample once ticks stop changing for the
 * auto-zero period. Subclasses supply onAutoZeroDetected, which runs after that zero-speed sample
 * has been sent.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;
import com.ralrevio.connector.util.CodedTimeAccumulator;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class CrankWheelRevsHelper extends CharacteristicHelper implements CrankRevs, WheelRevs {

	private static final Logger log = new Logger("CrankWheelRevsHelper");

	/**
	 * Holds the state for one counter. Both accumulators stay null until the first sample and are
	 * created together, so add treats either being null as the first sample.
	 */
	private abstract class RevsProcessor {
		final double cfgMaxRpm;
		final Logger log;

		TimePeriod autoZeroPeriod;

		CodedValueAccumulator revsAccumulator;

		CodedTimeAccumulator deviceTimeAccumulator;

		RevsProcessor(TimePeriod autoZeroPeriod, double cfgMaxRpm, String tag) {
			this.autoZeroPeriod = autoZeroPeriod;
			this.cfgMaxRpm = cfgMaxRpm;
			this.log = new Logger("CrankWheelRevsHelper-" + tag);
		}

		void add(long timeMs, long revs, long revsMask, int ticks, int ticksMask, int ticksPerSecond) {
			if ((deviceTimeAccumulator != null) && (revsAccumulator != null)) {
				int ticksLast = deviceTimeAccumulator.getDeviceTimeTicks();

				if (ticksLast != ticks) {
					long revsLast = revsAccumulator.getLastValue();

					// tick count increased and time has passed - calculate instantaneous speed in RPM
					long deltaRevs = (revs - revsLast) & revsMask;
					// Masking the deltas copes with counter rollover; with 16-bit ticks at 1024
					// per second, a last value of 65530 and a new value of 6 give (6-65530)&0xffff
					// = 12 ticks, and 1 revolution over 1024 ticks gives 60 rpm.
					double deltaTimeS = ((ticks - ticksLast) & ticksMask) * 1.0 / ticksPerSecond;
					double revsPerMin = 1.0 * deltaRevs / deltaTimeS * 60.0;

					// The time accumulator is given the new ticks before the spike check, so it
					// sees them even when the sample is then rejected; the rpm is used only if
					// this call reports new time and the rpm is below the ceiling.
					boolean newTime = deviceTimeAccumulator.add(ticks, timeMs);

					if (newTime && (revsPerMin < cfgMaxRpm)) {
						// OK this is a sane rev speed value - register new value
						revsAccumulator.registerValue(revs, timeMs);

						revsPerMin = correctRevsPerMin(revsPerMin);

						AngularSpeed angularSpeed = AngularSpeed.fromRpm(revsPerMin);

						long accumRevs = revsAccumulator.getAccumulatedValue();
						long accumMs = deviceTimeAccumulator.getDeltaDeviceTimeMs();

						onData(timeMs, revs, angularSpeed, accumRevs, accumMs);
					} else {
						// The sample has made an unlikely jump, reset stored value but do not update data
						log.w("add spike rpm=", revsPerMin, "deltaRevs=", deltaRevs, "deltaTimeSec=", deltaTimeS, "resetting");

						// A rejected sample re-bases the revolution accumulator on the new count
						// without calling onData, so listeners receive nothing for it.
						revsAccumulator.adjust(revs, timeMs);
					}
				} else {
					// No new ticks, no revs, number of ms since last revs update
					long timeNoUpdate = timeMs - revsAccumulator.getLastChangeTimeMs();
					// An unchanged tick count means no new revolution event; the gap is measured
					// from the revolution accumulator's last change and compared against this
					// processor's auto-zero period.
					boolean autoZero = (timeNoUpdate >= autoZeroPeriod.asMs());

					if (autoZero) {
						// auto-zero period has passed with no new tick - mock up new sample to force autozero
						log.v("add time-based auto-zero detected");
						// Repeats the last data with the period extended and the speed zeroed,
						// then lets the subclass react.
						mockNewSample(timeMs, true, true);
						onAutoZeroDetected();
					} else {
						// No ticks since last sample, but auto-zero period has not passed - mock up new sample assuming latest data still holds
						mockNewSample(timeMs, false, false);
					}
				}
			} else {
				// First sample ever - store initial values for later comparison and report zero speed
				deviceTimeAccumulator = new CodedTimeAccumulator((int) ((ticksMask / ticksPerSecond) * 1000L), ticksPerSecond, log.getTag());
				// The accumulator built above gets its first argument from the tick mask divided
				// by ticks per second in whole seconds, e.g. 0xffff/1024 = 63, giving 63000; the
				// first sample reports zero speed and zero accumulation because there is no
				// earlier sample to compare with.
				deviceTimeAccumulator.add(ticks, timeMs);
				revsAccumulator = new CodedValueAccumulator(revs, timeMs, revsMask);
				onData(timeMs, revs, AngularSpeed.ZERO, 0L, 0L);
			}
		}

		/**
		 * Returns the rpm unchanged by default; the crank processor overrides it.
		 */
		double correctRevsPerMin(double revsPerMin) {
			return revsPerMin;
		}

		abstract void onData(long timeMs, long revs, AngularSpeed speed, long accumulatedRevs, long accumulatedMs);

		abstract void mockNewSample(long timeMs, boolean updateTime, boolean updateSpeed);
	}

	private class CrankRevsProcessor extends RevsProcessor {
		private CrankRevsData data;

		CrankRevsProcessor() {
			// Crank rpm of 255 or more counts as a spike.
			super(CrankRevs.AUTO_ZERO, 255.0, "Crank");
		}

		void add(long timeMs, CrankRevsPacket packet) {
			// Crank revolutions and crank ticks are both 16-bit counters.
			add(timeMs, packet.getCrankRevs(), 0xffffL, packet.getCrankRevsTicks(), 0xffff, packet.getCrankRevsTicksPerSecond());
		}

		@Override
		double correctRevsPerMin(double rpm) {
			ProductType pt = getObserver().getProductType();

			// One product type gets a linear correction, e.g. 60 rpm becomes 0.8652*60+5.2617 ≈
			// 57.17.
			if (pt.equals(ProductType.KINETIC_IN_RIDE)) {
				// Crank speed of this product is corrected via a linear equation
				return 0.8652 * rpm + 5.2617;
			} else {
				return rpm;
			}
		}

		@Override
		void onData(long timeMs, long revs, AngularSpeed speed, long accumulatedRevs, long accumulatedMs) {
			// accumulatedMs arrives as the time accumulator's delta and is added to the previous
			// sample's period to form a running total, e.g. 3000 + 1000 = 4000; the first sample
			// always starts at 0.
			if (data != null) {
				accumulatedMs += data.getAccumulationPeriodMs();
			} else {
				accumulatedMs = 0;
			}

			data = new CrankRevsData(timeMs, (int) revs, speed, accumulatedRevs, accumulatedMs);

			// The capability is registered only once speed is positive, so the zero-speed first
			// sample never registers it.
			if (speed.isPositive()) {
				registerCapability(Capability.CapabilityType.CrankRevs);
			}

			notifyCrankRevsData(data);
		}

		@Override
		void mockNewSample(long timeMs, boolean updateTime, boolean updateSpeed) {
			// There is nothing to repeat before the first real sample.
			if (data == null)
				return;

			data = data.copy(timeMs, updateTime, updateSpeed);
			notifyCrankRevsData(data);
		}

	}

	private class WheelRevsProcessor extends RevsProcessor {
		private WheelRevsData data;

		WheelRevsProcessor() {
			// Wheel rpm of 3000 or more counts as a spike.
			super(WheelRevs.AUTO_ZERO, 3000.0, "Wheel");
		}

		void add(WheelRevsPacket packet, long timeMs) {
			int wheelTicks = packet.getWheelRevsTicks();
			// Wheel revolutions use a 32-bit counter, while wheel ticks stay 16-bit.
			add(timeMs, packet.getWheelRevs(), 0xffffffffL, wheelTicks, 0xffff, packet.getWheelRevsTicksPerSecond());
		}

		@Override
		void onData(long timeMs, long revs, AngularSpeed speed, long accumulatedRevs, long accumulatedMs) {
			if (data != null) {
				accumulatedMs += data.getAccumulationPeriodMs();
			} else {
				accumulatedMs = 0;
			}

			data = new WheelRevsData(timeMs, revs, speed, accumulatedRevs, accumulatedMs);

			if (speed.isPositive()) {
				registerCapability(Capability.CapabilityType.WheelRevs);
			}

			notifyWheelRevsData(data);
		}

		@Override
		void mockNewSample(long timeMs, boolean updateTime, boolean updateSpeed) {
			if (data == null)
				return;

			data = data.copy(timeMs, updateTime, updateSpeed);
			notifyWheelRevsData(data);
		}

	}

	/**
	 * Both processors' state is touched only under this lock, which processPacket and the two
	 * getters hold.
	 */
	private class MustLock {
		final CrankRevsProcessor crankRevsProcessor = new CrankRevsProcessor();
		final WheelRevsProcessor wheelRevsProcessor = new WheelRevsProcessor();
	}

	private final MustLock mustLock = new MustLock();

	private final CopyOnWriteArraySet<CrankRevs.Listener> crankRevsListeners = new CopyOnWriteArraySet<CrankRevs.Listener>();

	private final CopyOnWriteArraySet<WheelRevs.Listener> wheelRevsListeners = new CopyOnWriteArraySet<WheelRevs.Listener>();

	public CrankWheelRevsHelper(CharacteristicHelper.Observer observer) {
		super(observer);
	}

	@Override
	protected void clearListeners() {
		crankRevsListeners.clear();
		wheelRevsListeners.clear();
	}

	protected abstract void onAutoZeroDetected();

	/**
	 * Returns the latest crank sample, or null before the first crank sample.
	 */
	public CrankRevs.Data getCrankRevsData() {
		synchronized (mustLock) {
			return mustLock.crankRevsProcessor.data;
		}
	}

	@Override
	public WheelRevs.Data getWheelRevsData() {
		synchronized (mustLock) {
			return mustLock.wheelRevsProcessor.data;
		}
	}

	/**
	 * Listeners are called directly on the calling thread; when the call comes from processPacket,
	 * mustLock is still held.
	 */
	protected void notifyCrankRevsData(final CrankRevs.Data data) {
		log.v("notifyCrankRevsData", data);
		for (CrankRevs.Listener listener : crankRevsListeners) {
			listener.onCrankRevsData(data);
		}
	}

	protected void notifyWheelRevsData(final WheelRevs.Data data) {
		log.v("notifyWheelRevsData", data);
		for (WheelRevs.Listener listener : wheelRevsListeners) {
			listener.onWheelRevsData(data);
		}
	}

	@Override
	protected void onDeviceConnected() {
		log.i("onDeviceConnected");
		super.onDeviceConnected();
	}

	@Override
	protected void onDeviceNotConnected() {
		log.i("onDeviceNotConnected");
		super.onDeviceNotConnected();
	}

	@Override
	public void processPacket(Packet packet) {
		// Use the same timestamp for all calculations in here
		long timeMs = packet.getTimeMs();

		synchronized (mustLock) {
			// The two type checks are independent, so a packet of both types feeds both
			// processors, and both use the packet's own timestamp.
			if ((packet instanceof CrankRevsPacket)) {
				CrankRevsPacket crankRevsPacket = (CrankRevsPacket) packet;
				if (crankRevsPacket.hasCrankRevs()) {
					mustLock.crankRevsProcessor.add(timeMs, crankRevsPacket);
				}
			}

			if ((packet instanceof WheelRevsPacket)) {
				WheelRevsPacket wheelRevsPacket = (WheelRevsPacket) packet;
				if (wheelRevsPacket.hasWheelRevs()) {
					mustLock.wheelRevsProcessor.add(wheelRevsPacket, timeMs);
				}
			}
		}
	}
}
