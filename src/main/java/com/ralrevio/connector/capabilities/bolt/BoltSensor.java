/*
 * Sensor capability whose Listener reports sensor and sensor-manager status objects, removal of a
 * sensor, and discovery start and stop. It also reports pair and forget responses, each pairing a
 * sequence number with a BPairResult. The id and status types here are bare interfaces, apart from
 * isPaired.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

public interface BoltSensor extends Capability {

    public interface Listener 
    {
        void onSensorStatus(BSensorStatus sensorStatus);
        
        void onSensorStatusRemoved(BSensorStatus sensorStatus);
        
        void onSensorManagerStatus(BSensorManagerStatus sensorManagerStatus);
        
        void onStartDiscoveryRsp(DiscoveryResult result);

        void onStopDiscoveryRsp();
        
        void onPairSensorRsp(int seqNo, BPairResult pairResult);

        void onForgetSensorRsp(int seqNo, BPairResult pairResult);
    }

    public interface BANTSensorId {
    }

    public interface BBTLESensorId {
    }

    public interface BSensorStatus {
        public boolean isPaired();
    }
    
    public interface BSensorManagerStatus {
    }
    
    public enum BPairResult {
        NOT_FOUND(1),
        OK(0);
        
        public static final BPairResult[] VALUES = values();
              
        private static SparseArray<BPairResult> CODE_LOOKUP = new SparseArray<BPairResult>();

        static {
            for (BPairResult value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) < 0) {
                    CODE_LOOKUP.put(value.code, value);
                } else {
                    throw new AssertionError("Non unique code");
                }
            }
        }
        
        /**
         * Only 0 (OK) and 1 (NOT_FOUND) resolve; other codes give null.
         */
        public static BPairResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
        
        private final int code;
        
        private BPairResult(int code) {
            this.code = code;
        }
    }
}
