/*
 * Sharing capability that maps byte site codes to site constants, decodes authorisation results
 * and statuses, and defines a Listener. The Listener covers auth status, auth data results, site
 * deletion, and rider-info set and clear events. BAuthResult decodes through a SparseArray built
 * at class load, while BShareSiteType and BAuthStatus scan their values on each lookup.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.Capability;

public interface BoltShare extends Capability {
    
    /**
     * Codes are sparse and out of declaration order, e.g. 0 and 25 are used but not 1 or 2;
     * fromCode matches codes, not ordinals.
     */
    public enum BShareSiteType {
        
        BESTBIKESPLIT(16), 
        CYCLINGANALYTICS(22), 
        DROPBOX(15), 
        KOMOOT(18), 
        MAPMYFITNESS2(3), 
        POWERTRAXX(23), 
        RIDEWITHGPS(9), 
        SPORTTRACKS(17), 
        STRAVA(0), 
        WAHOOCLOUD(20), 
        TODAYSPLAN(10), 
        TODAYSPLANSKY(19), 
        TRAININGPEAKS2(14), 
        TWOPEAK(25), 
        WEB4TRAINER(24);
        
        public static final BShareSiteType[] VALUES = values();
        
        /**
         * Unknown codes, such as 1, return null; every code here fits in a byte, so the narrowed
         * stored value still compares equal to the int argument.
         */
        public static BShareSiteType fromCode(int code) {
            for (BShareSiteType value : VALUES) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
        
        private final byte code;
        
        private BShareSiteType(int code) {
            this.code = (byte) code;
        }
    }

    public enum BAuthResult {
        DECODING_ERROR(2),
        OK(0),
        OUT_OF_SEQUENCE(1),
        PACKET_RCVD(5),
        REJECTED(4);

        private final static BAuthResult[] VALUES = values();

        private static SparseArray<BAuthResult> CODE_LOOKUP = new SparseArray<>();

        static {
            for (BAuthResult value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) < 0) {
                    CODE_LOOKUP.put(value.code, value);
                } else {
                    throw new AssertionError("Non unique code");
                }
            }
        }

        public static BAuthResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        /**
         * True only for OK; PACKET_RCVD and REJECTED both read as not ok.
         */
        public boolean ok() {
            return this == OK;
        }

        private final byte code;

        private BAuthResult(int code) {
            this.code = (byte) code;
        }
    }
    
    public enum BAuthStatus {
        AUTH(0),
        AUTH_ERR(3),
        AUTH_STALE(2),
        NOT_AUTH(1);
        
        private final static BAuthStatus[] VALUES = values();
        
        /**
         * Codes 0 to 3 map one-to-one; anything else returns null.
         */
        public static BAuthStatus fromCode(int code) {
            for (BAuthStatus value : VALUES) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
        
        private final byte code;
        
        private BAuthStatus(int code) {
            this.code = (byte)code;
        }
    }
    
    public interface Listener {
        
        void onAuthStatus(BShareSiteType siteType, BAuthStatus authStatus);

        void onSetAuthData(BShareSiteType siteType, BAuthResult authResult);

        void onDeleteShareSite(BShareSiteType siteType);

        void onClearRiderInfo(int seq);

        void onClearAllRiderInfo();

        /**
         * Two overloads share this name: this one carries rider details, the next an eTag, path
         * and size.
         */
        void onSetRiderInfo(int timeZone, TimeInstant dob, float heightInCm, float weightInKg);

        void onSetRiderInfo(int eTag, String path, int size);
        
    }
}
