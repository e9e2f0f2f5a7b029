/*
 * Converts running speed and cadence packets into five capability streams: step rate, speed,
 * stride length, total distance and step count. processPacket passes on only RSCM packets, and
 * process_RSCM_Packet handles each field a packet reports while holding the lock on mustLock.
 * Integrator and CodedValueAccumulator state persists across packets. After each update it builds
 * an immutable Data snapshot, keeps it as the latest value, and hands it to the matching notify
 * method, which posts delivery to the registered listeners on mCallbackHandler. A field's state is
 * created, and its capability registered, by the first packet carrying that field; stride
 * registers on every packet that has it.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.RunDistance;
import com.ralrevio.connector.capabilities.RunSpeed;
import com.ralrevio.connector.capabilities.RunStepRate;
import com.ralrevio.connector.capabilities.RunSteps;
import com.ralrevio.connector.capabilities.RunStride;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The RSCM_Helper turns running speed and cadence packets into step rate, speed, stride, distance and step data.
 */
public class RSCM_Helper extends CharacteristicHelper implements RunDistance, RunSpeed, RunStepRate, RunSteps, RunStride {

    private static final Logger log = new Logger("RSCM_Helper");

    /**
     * Shared by all instances, and DecimalFormat is not thread-safe, so each use is wrapped in
     * synchronized (sDecimalFormat). The pattern prints two decimals with no forced leading digit:
     * 12.5 prints as "12.50" and 0.5 as ".50".
     */
    private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");
    
    /**
     * Monitor for process_RSCM_Packet. It holds all per-connection accumulation state, so a
     * packet's updates and the snapshots derived from them happen as one step.
     */
    private final MustLock mustLock = new MustLock();
    
    /**
     * In the shown code these fields are touched only inside synchronized (mustLock). Each
     * Integrator and accumulator starts null and is created from the first packet carrying its
     * field.
     */
    private class MustLock {
        
        /**
         * Integrators for step rate and speed; the Data field beside each one holds the latest
         * snapshot built from it.
         */
        Integrator 			runStepRateRpm;
        RunStepRate.Data 	runStepRateData;
        
        Integrator 		runSpeedIntegrator;
        RunSpeed.Data 	runSpeedData;
        
        RunStride.Data 	runStrideData;
        
        /**
         * Fed raw total-distance values in tenths of a meter; conversion to meters happens only
         * when the snapshot is built.
         */
        CodedValueAccumulator 	runDistance_1_10m;
        RunDistance.Data 		runDistanceData;
        
        CodedValueAccumulator 	runStepsCount;
        RunSteps.Data 			runStepsData;
    }
    
    /************************************************************************************************
     * SubClass
     ***********************************************************************************************/

    private static class RunStepRateData extends CapabilityData implements RunStepRate.Data {
        /**
         * Immutable step-rate snapshot for one packet's time. accumulatedSteps is a double because
         * it is taken from Integrator.getAccumulatedEvents.
         */
        private final Rate stepRate;
        private final Rate avgStepRate;
        private final double accumulatedSteps;
        private final TimePeriod accumulationPeriod;

        public RunStepRateData(long timeMs, Rate stepRate, Rate avgStepRate, double accumulatedSteps, 
        		TimePeriod accumulationPeriod) {
            super(timeMs);
            this.stepRate = stepRate;
            this.avgStepRate = avgStepRate;
            this.accumulatedSteps = accumulatedSteps;
            this.accumulationPeriod = accumulationPeriod;
        }

        @Override
        public Rate getStepRate() {
            return stepRate;
        }

        @Override
        public Rate getAvgStepRate() {
            return avgStepRate;
        }

        @Override
        public double getAccumulatedSteps() {
            return accumulatedSteps;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return accumulationPeriod;
        }
        
        @Override
        public String toString() {
            String accumSteps;
            synchronized (sDecimalFormat) {
                accumSteps = sDecimalFormat.format(accumulatedSteps);
            }
            return "RunStepRate.Data [stepRate=" + stepRate + 
                    " accumSteps=" + accumSteps + 
                    " accumPeriodMs=" + accumulationPeriod + " " + getTimeMs() + "]";
        }
        
    }
    
    /**
     * Immutable speed snapshot. accumulatedDistance is the speed integrator's accumulated total
     * read as meters, independent of the total-distance field a packet may also report.
     */
    private static class RunSpeedData extends CapabilityData implements RunSpeed.Data {
        private final Speed speed;
        private final Speed avgSpeed;
        private final Distance accumulatedDistance;
        private final TimePeriod accumulationPeriod;

        public RunSpeedData(long timeMs, Speed speed, Speed avgSpeed, Distance accumulatedDistance, 
        		TimePeriod accumulationPeriod) {
            super(timeMs);
            this.speed = speed;
            this.avgSpeed = avgSpeed;
            this.accumulatedDistance = accumulatedDistance;
            this.accumulationPeriod = accumulationPeriod;
        }

		@Override
		public Speed getSpeed() {
			return speed;
		}

		@Override
		public Speed getAvgSpeed() {
			return avgSpeed;
		}

		@Override
		public Distance getAccumulatedDistance() {
			return accumulatedDistance;
		}

		@Override
		public TimePeriod getAccumulationPeriod() {
			return accumulationPeriod;
		}

        @Override
        public String toString() {
            return "Data [speed=" + speed + " avg=" + avgSpeed + ", accumDist=" + accumulatedDistance + 
                    ", accumPeriodMs=" + accumulationPeriod.asMs() + " " + getTimeMs() + "]";
        }
    }
    
    /**
     * Holds only the latest instantaneous stride length, since nothing accumulates across packets.
     */
    private static class RunStrideData extends CapabilityData implements RunStride.Data {
        private final Distance strideLength;

        public RunStrideData(long timeMs, Distance strideLength) {
            super(timeMs);
            this.strideLength = strideLength;
        }

		@Override
		public Distance getStrideLength_m() {
			return strideLength;
		}
		
        @Override
        public String toString() {
            return "RunStrideData [" + strideLength + " " + getTimeMs() + "]";
        }
    }
    
    /**
     * Distance here comes from the packet's own running total, passed through a
     * CodedValueAccumulator, not from the speed integrator.
     */
    private static class RunDistanceData extends CapabilityData implements RunDistance.Data {
        private final Distance accumulatedDistance;
        private final TimePeriod accumulationPeriod;

        public RunDistanceData(long timeMs, Distance accumulatedDistance, TimePeriod accumulationPeriod) {
            super(timeMs);
            this.accumulatedDistance = accumulatedDistance;
            this.accumulationPeriod = accumulationPeriod;
        }

        @Override
        public Distance getAccumulatedDistance() {
            return accumulatedDistance;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return accumulationPeriod;
        }
        
        @Override
        public String toString() {
            return "RunDistanceData [accumDist=" + accumulatedDistance + " accumPeriodMs=" + accumulationPeriod.asMs() + 
                    " " + getTimeMs() + "]";
        }
        
    }
    
    /**
     * Whole-step count from the packet's accumulated-steps field, held as a long rather than the
     * fractional count in RunStepRateData.
     */
    private static class RunStepsData extends CapabilityData implements RunSteps.Data {
        private final long accumulatedSteps;
        private final TimePeriod accumulationPeriod;

        public RunStepsData(long timeMs, long accumulatedSteps, TimePeriod accumulationPeriod) {
            super(timeMs);
            this.accumulatedSteps = accumulatedSteps;
            this.accumulationPeriod = accumulationPeriod;
        }

        @Override
        public long getAccumulatedSteps() {
            return accumulatedSteps;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return accumulationPeriod;
        }

        @Override
        public String toString() {
            return "RunStepsData [accumSteps=" + accumulatedSteps + " accumPeriodMs=" + accumulationPeriod.asMs() + 
                    " " + getTimeMs() + "]";
        }
        
    }

    /************************************************************************************************
     * Constructor
     ***********************************************************************************************/
    
    public RSCM_Helper(Observer observer) {
        super(observer);
    }
    
    /************************************************************************************************
     * Observable
     ***********************************************************************************************/
    
    final Set<RunDistance.Listener> mRunDistanceListeners = new CopyOnWriteArraySet<RunDistance.Listener>();
    
    /**
     * Set semantics apply: registering the same listener twice keeps one entry, and it receives
     * each callback once. The set is package-visible so RunDistanceResetTask can iterate it.
     */
    @Override
    public void registerRunDistanceListener(RunDistance.Listener listener) {
        mRunDistanceListeners.add(listener);
    }

    @Override
    public void unregisterRunDistanceListener(RunDistance.Listener listener) {
        mRunDistanceListeners.remove(listener);
    }
    
    /**
     * Posts one Runnable that delivers data to the listeners registered when it runs, not when it
     * was posted. It returns early with nothing posted when the set is empty, so a listener added
     * just after that check misses this value.
     */
    private void notifyRunDistanceData(final RunDistance.Data data) {
        log.v("notifyRunDistanceData", data);

        if (mRunDistanceListeners.isEmpty()) {
            return;
        }

        // CopyOnWriteArraySet lets listeners register or unregister during the loop without a
        // ConcurrentModificationException. The loop walks the set as it stood when iteration
        // began.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RunDistance.Listener listener : mRunDistanceListeners) {
                    listener.onRunDistanceData(data);
                }
            }
        });
    }
    
    /**
     * Uses the same posting pattern as the run-distance listeners; the set is package-visible for
     * RunSpeedResetTask.
     */
    final Set<RunSpeed.Listener> mRunSpeedListeners = new CopyOnWriteArraySet<RunSpeed.Listener>();

    @Override
    public void registerRunSpeedListener(RunSpeed.Listener listener) {
        mRunSpeedListeners.add(listener);
    }

    @Override
    public void unregisterRunSpeedListener(RunSpeed.Listener listener) {
        mRunSpeedListeners.remove(listener);
    }
    
    private void notifyRunSpeedData(final RunSpeed.Data data) {
        log.v("notifyRunSpeedData", data);

        if (mRunSpeedListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RunSpeed.Listener listener : mRunSpeedListeners) {
                    listener.onRunSpeedData(data);
                }
            }
        });
    }
    
    /**
     * Uses the same posting pattern; the set is package-visible for RunStepRateResetTask.
     */
    final Set<RunStepRate.Listener> mRunStepRateListeners = new CopyOnWriteArraySet<RunStepRate.Listener>();

    @Override
    public void registerRunStepRateListener(RunStepRate.Listener listener) {
        mRunStepRateListeners.add(listener);
    }

    @Override
    public void unregisterRunStepRateListener(RunStepRate.Listener listener) {
        mRunStepRateListeners.remove(listener);
    }
    
    private void notifyRunStepRateData(final RunStepRate.Data data) {
        log.v("notifyRunStepRateData", data);

        if (mRunStepRateListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RunStepRate.Listener listener : mRunStepRateListeners) {
                    listener.onRunStepRateData(data);
                }
            }
        });
    }

    /**
     * Uses the same posting pattern; the set is package-visible for RunStepsResetTask.
     */
    final Set<RunSteps.Listener> mRunStepsListeners = new CopyOnWriteArraySet<RunSteps.Listener>();

    @Override
    public void registerRunStepsListener(RunSteps.Listener listener) {
        mRunStepsListeners.add(listener);
    }

    @Override
    public void unregisterRunStepsListener(RunSteps.Listener listener) {
        mRunStepsListeners.remove(listener);
    }
    
    private void notifyRunStepsData(final RunSteps.Data data) {
        log.v("notifyRunStepsData", data);

        if (mRunStepsListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RunSteps.Listener listener : mRunStepsListeners) {
                    listener.onRunStepsData(data);
                }
            }
        });
    }
    
    /**
     * Private, unlike the other four listener sets, so no class in this package can iterate it
     * directly.
     */
    private final Set<RunStride.Listener> mRunStrideListeners = new CopyOnWriteArraySet<RunStride.Listener>();
    
	@Override
	public void registerRunStrideListener(RunStride.Listener listener) {
        mRunStrideListeners.add(listener);
	}

	@Override
	public void unregisterRunStrideListener(RunStride.Listener listener) {
        mRunStrideListeners.remove(listener);
	}

    private void notifyRunStrideData(final RunStride.Data data) {
        log.v("notifyRunStrideData", data);

        if (mRunStrideListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RunStride.Listener listener : mRunStrideListeners) {
                    listener.onRunStrideData(data);
                }
            }
        });
    }
	
    /************************************************************************************************
     * Packet Processing
     ***********************************************************************************************/

    @Override
    public void processPacket(Packet packet) {
        // Packets of any other type are ignored; this type check is what makes the cast valid.
        if (packet.isType(Packet.Type.RSCM_Packet)) {
            process_RSCM_Packet((RSCM_Packet) packet);
        }
    }

    private void process_RSCM_Packet(RSCM_Packet packet) {
        
        // If packets arrive concurrently, holding mustLock keeps each accumulator update together
        // with the values read back from it, so a snapshot never mixes two packets.
        synchronized (mustLock) {
            
            // Every snapshot built from this packet carries this timestamp, which is also the time
            // passed to the integrators and accumulators.
            long timestampMs = packet.getTimeMs();
            
            // RUN_STEP_RATE ...................................................................
            if (packet.hasCadence()) {
                
                int crankRPM = packet.getInstantaneousCadenceRpm();
                
                Integrator cadenceRPM = mustLock.runStepRateRpm;
                
                // For the first cadence packet, the integrator starts from this rate and time, and
                // RunStepRate is registered once. Later packets add a rate sample at their own
                // timestamp.
                if (cadenceRPM == null) {
                    cadenceRPM = new Integrator(Integrator.RateType.PER_MINUTE, crankRPM, timestampMs);
                    mustLock.runStepRateRpm = cadenceRPM;
                    registerCapability(Capability.CapabilityType.RunStepRate);
                } else {
                    cadenceRPM.registerRate(crankRPM, timestampMs);
                }
                
                // Read as per-minute rates because the integrator was created with
                // RateType.PER_MINUTE. The accumulated events become the fractional step total.
                Rate rate = Rate.fromEventsPerMinute(mustLock.runStepRateRpm.getLastRate());
                Rate avgRate = Rate.fromEventsPerMinute(mustLock.runStepRateRpm.getAvgRate());
                double steps = mustLock.runStepRateRpm.getAccumulatedEvents();
                TimePeriod accumulationPeriod = TimePeriod.fromMilliseconds(mustLock.runStepRateRpm.getAccumulationTimeMs());
                
                // Stored as the latest step-rate value before listeners are notified.
                mustLock.runStepRateData = new RunStepRateData(timestampMs, rate, avgRate, steps, accumulationPeriod);
                notifyRunStepRateData(mustLock.runStepRateData);
            }
    
            // RUN_SPEED .......................................................................
            if (packet.hasSpeed()) {
                
                double speedMps = packet.getSpeedMps();
                
                Integrator speedKph = mustLock.runSpeedIntegrator;
                
                // Follows the same first-packet pattern as cadence but with PER_SECOND, fed metres
                // per second. The code then reads the accumulated events as meters and the rates
                // as metres per second.
                if (speedKph == null) {
                    speedKph = new Integrator(Integrator.RateType.PER_SECOND, speedMps, timestampMs);
                    mustLock.runSpeedIntegrator = speedKph;
                    registerCapability(Capability.CapabilityType.RunSpeed);
                } else {
                    speedKph.registerRate(speedMps, timestampMs);
                }
                
                Speed speed = Speed.fromMetersPerSecond(mustLock.runSpeedIntegrator.getLastRate());
                Speed avgSpeed = Speed.fromMetersPerSecond(mustLock.runSpeedIntegrator.getAvgRate());
                Distance accumDistance = Distance.fromMeters(mustLock.runSpeedIntegrator.getAccumulatedEvents());
                TimePeriod period = TimePeriod.fromMilliseconds(mustLock.runSpeedIntegrator.getAccumulationTimeMs());
                
                mustLock.runSpeedData = new RunSpeedData(timestampMs, speed, avgSpeed, accumDistance, period);
                notifyRunSpeedData(mustLock.runSpeedData);
            }
            
            // RUN_STRIDE ......................................................................
            if (packet.hasStrideLength()) {
                
                // Not accumulated: each stride packet builds a fresh snapshot from its own value
                // alone.
                Distance strideLength = Distance.fromMeters(packet.getInstantaneousStrideLengthMeters()); 
                mustLock.runStrideData = new RunStrideData(timestampMs, strideLength);
                notifyRunStrideData(mustLock.runStrideData);
                // Called for every packet carrying a stride length, and after listeners are
                // notified, whereas the other fields register only on their first packet.
                registerCapability(Capability.CapabilityType.RunStride);
            }
            
            // RUN_DISTANCE ....................................................................
            if (packet.hasTotalDistance()) {
                
                // Raw running total in tenths of a meter, as the packet reports it.
                long totalDistance_1_10m = packet.getTotalDistance_1_10m();
                
                CodedValueAccumulator distance = mustLock.runDistance_1_10m;
                
                if (distance == null) {
                    // For the first total-distance packet, the accumulator starts from this value
                    // and time. 2^32 - 1 = 4294967295, the largest unsigned 32-bit value, is
                    // passed as its third argument.
                    distance = new CodedValueAccumulator(totalDistance_1_10m, timestampMs, (long) (Math.pow(2, 32) - 1));
                    mustLock.runDistance_1_10m = distance;
                    registerCapability(Capability.CapabilityType.RunDistance);
                } else {
                    distance.registerValue(totalDistance_1_10m, timestampMs);
                }
                
                // Accumulated tenths are divided by 10.0; for example, 12345 becomes 1234.5 m, and
                // the floating divisor keeps that fraction.
                Distance accumDistance = Distance.fromMeters(mustLock.runDistance_1_10m.getAccumulatedValue() / 10.0);
                TimePeriod period = TimePeriod.fromMilliseconds(mustLock.runDistance_1_10m.getAccumulationPeriodMs());
                
                mustLock.runDistanceData = new RunDistanceData(timestampMs, accumDistance, period);
                notifyRunDistanceData(mustLock.runDistanceData);
            }
            
            // RUN_STEPS .......................................................................
            if (packet.hasAccumulatedSteps()) {
                
                long accumulatedSteps = packet.getAccumulatedSteps();
                
                CodedValueAccumulator stepsCount = mustLock.runStepsCount;
                
                if (stepsCount == null) {
                    // Uses the same 2^32 - 1 argument and first-packet pattern as total distance;
                    // registerValue folds in each later total.
                    stepsCount = new CodedValueAccumulator(accumulatedSteps, timestampMs, (long) (Math.pow(2, 32) - 1));
                    mustLock.runStepsCount = stepsCount;
                    registerCapability(Capability.CapabilityType.RunSteps);
                } else {
                    stepsCount.registerValue(accumulatedSteps, timestampMs);
                }
                
                // Whole steps as accumulated, with no unit conversion.
                long steps = mustLock.runStepsCount.getAccumulatedValue();
                TimePeriod period = TimePeriod.fromMilliseconds(mustLock.runStepsCount.getAccumulationPeriodMs());
                
                mustLock.runStepsData = new RunStepsData(timestampMs, steps, period);
                notifyRunStepsData(mustLock.runStepsData);
            }
        }
    }
    
    /**
     * Empties all five listener sets. Posted Runnables that have not run yet then iterate empty
     * sets and deliver nothing, and the reset tasks find no listeners.
     */
    @Override
    protected void clearListeners() {
        mRunDistanceListeners.clear();
        mRunSpeedListeners.clear();
        mRunStepRateListeners.clear();
        mRunStepsListeners.clear();
        mRunStrideListeners.clear();
    }

}
