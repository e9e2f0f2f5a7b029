/*
 * Defines the configuration capability as a set of enums that pair each setting, sensor option,
 * partition or map command with a fixed integer wire code, plus a listener for the replies. Each
 * coded enum offers a static fromCode that turns a received integer back into a constant, or null
 * for an unknown code. The two largest enums fill a SparseArray once at class load and reject
 * duplicate codes there. The smaller enums scan their VALUES array instead. BMapTilePackStatus
 * carries one map pack's download state into the listener's status callback.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.crux.plan.CruxPlanId;
import com.ralrevio.crux.plan.CruxPlanManager;
import com.ralrevio.crux.product_specific.bolt.CruxBoltPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * BOLT Configuration Protocol Capability.
 *
 */
public interface BoltCfg extends Capability {
    
	//=====================================================================================================
	// TYPES AND INTERFACES
	//=====================================================================================================
	
    /**
     *  Bolt_Comp_Cfg
     */
    public enum BCompCfg {
    	
        /**
         * The number in brackets is the wire code, not the position: BOLT_TIME comes first but has
         * code 23, and HEIGHT_CM has code 1, so ordinal() can't stand in for the code. Codes 14,
         * 16, 18, 21, 33 and 41 belong to no constant, so fromCode returns null for them.
         */
        BOLT_TIME               (23),
        BOLT_TIME_ZONE          (24),
		BOLT_TIME_INFO          (43),
        DOB                     (3),
        HEIGHT_CM               (1),
        HR_BURN_RATE            (19),
        HR_BURST_RATE           (20),
        HR_MAX                  (13),
        HR_RESTING              (8),
        HR_ZONE_1_CEIL          (9),
        HR_ZONE_2_CEIL          (10),
        HR_ZONE_3_CEIL          (11),
        HR_ZONE_4_CEIL          (12),
        LIFESTYLE               (15),
        LOCALE                  (6),
        MALE                    (4),
        METRIC_SPEED_DISTANCE   (5),
        METRIC_ELEVATION        (35),
        METRIC_TEMPERATURE      (36),
        METRIC_WEIGHT           (37),
        PHONE_BATTERY           (22),
        POWER_FTP               (7),
        PWR_ZONE_1_CEIL         (29),
        PWR_ZONE_2_CEIL         (30),
        PWR_ZONE_3_CEIL         (31),
        PWR_ZONE_4_CEIL         (32),
        PWR_ZONE_5_CEIL         (38),
        PWR_ZONE_6_CEIL         (39),
        PWR_ZONE_7_CEIL         (40),
        PWR_ZONE_COUNT          (42),
        SPD_ZONE_1_CEIL         (25),
        SPD_ZONE_2_CEIL         (26),
        SPD_ZONE_3_CEIL         (27),
        SPD_ZONE_4_CEIL         (28),
        TIME_FMT                (17),
        USER_PROFILE            (34),
		LOG_LEVEL               (44),
		WEIGHT_HG				(2),
        FIRST_DAY_OF_WEEK       (45),
        AUTO_UPLOAD_MASK        (46),
        TARGET_DAILY_STEPS      (47),
        TARGET_DAILY_DISTANCE   (48),
        TARGET_DAILY_CALORIES   (49),
        TARGET_WEEKLY_STEPS     (50),
        TARGET_WEEKLY_DISTANCE  (51),
        TARGET_WEEKLY_CALORIES  (52),
        TARGET_WEEKLY_ACTIVE_TIME (53);
    	
    	//=================================================================================================
		// Enum Code Utilities
		//=================================================================================================
		
		public final static BCompCfg[] VALUES = BCompCfg.values();
	    /**
	     * Maps each code to its constant with int keys, so lookups need no boxing. It is filled
	     * only by the static block below, which runs once when the enum class loads.
	     */
	    private static SparseArray<BCompCfg> CODE_LOOKUP = new SparseArray<BCompCfg>();
	    static {
	    	// VALUES is the clone made by values() above, so the loop walks every constant in
	    	// declaration order.
	    	int length = VALUES.length;
	    	for (int i=0; i < length; i++) {
				BCompCfg value = VALUES[i];
	    		// A key that is already present means two constants share a code. AssertionError
	    		// is an Error, so it leaves the static initializer unwrapped and the enum class
	    		// can't be initialized, failing at first use rather than letting one constant
	    		// shadow another.
	    		if (CODE_LOOKUP.indexOfKey(value.code) >= 0) 
	    			throw new AssertionError("Non unique code " +  value.code);
	    		// Later put calls never overwrite here, because any duplicate has already thrown
	    		// above.
	    		CODE_LOOKUP.put(value.code, value);
			}
	    };
	    
	    /**
		 * Returns the enum for the specified code, or null if the code is unknown.
		 */
		public static BCompCfg fromCode(int code) {
	        // SparseArray.get returns null when the key is absent, so fromCode(14) gives null
	        // while fromCode(23) gives BOLT_TIME.
	        return CODE_LOOKUP.get(code);
	    }
	    
    	//=================================================================================================
    	
        private final int code;
        /**
         * The code is fixed per constant and has no setter, so a code can't change after the class
         * loads.
         */
        private BCompCfg(int code) { this.code = code; }
    };
    
    /**
     * Only codes 0 and 1 exist, so fromCode maps 0 to NOT_DONE, 1 to COMPLETE and any other value,
     * such as 2 or -1, to null.
     */
    public enum BFirstRunState {
    	NOT_DONE(0),
    	COMPLETE(1)
    	;
    	
    	//=================================================================================================
		// Enum Code Utilities
		//=================================================================================================
		
    	public final static BFirstRunState[] VALUES = BFirstRunState.values();
	    
	    /**
		 * Returns the enum for the specified code, or null if the code is unknown.
		 */
		public static BFirstRunState fromCode(int code) {
			// A linear scan over two constants; it returns the first match, which is the only one
			// because each code appears once.
			for (BFirstRunState value : VALUES) {
				if (value.code == code) 
					return value;
			}
	        return null;
	    }
	    
    	//=================================================================================================
    	
        private final int code;
        private BFirstRunState(int code) { this.code = code; }
    };
    
    /**
     * The nested annotation has SOURCE retention, so it is dropped at compile time and can't be
     * read by reflection at run time; it also declares no members.
     */
    public static class BLedMode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface BLedModeEnum {}
    }

    /**
     * Same pattern as BLedMode: a holder for a source-only annotation with no members.
     */
    public static class BLedModeOverride {
        @Retention(RetentionPolicy.SOURCE)
        public @interface BLedModeOverrideEnum {}
    }
    
    //
    // BBacklightCfg
    //
    public static class BBacklightCfg {
        /**
         * Another holder for a source-only annotation with no members, like the two above.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BBacklightCfgEnum {}
    }
    
    /**
     * Declares no methods here, so it adds no behaviour of its own to whatever implements it.
     */
    public static interface BBoltTimeInfo {}
	
	/**
	 * Bolt_Sensor_Cfg
	 */
	public enum BSensorCfg {
		
		/**
		 * Codes run 0 to 6 but not in declaration order: DISPLAY_NAME is declared first with code
		 * 1 while WHEEL_CIRC_MM has code 0, so fromCode(0) returns WHEEL_CIRC_MM even though its
		 * ordinal is 1.
		 */
		DISPLAY_NAME        (1),
		WHEEL_CIRC_MM       (0),
		WHEEL_CIRC_AUTO_CAL (2),
		FRONT_GEAR_CFG      (3),
		REAR_GEAR_CFG       (4),
		CRANK_LENGTH_M		(5),
		SENSOR_LOCATION     (6) ;
		
		//=================================================================================================
		// Enum Code Utilities
		//=================================================================================================
		
		public final static BSensorCfg[] VALUES = BSensorCfg.values();
	    
	    /**
		 * Returns the enum for the specified code, or null if the code is unknown.
		 */
		public static BSensorCfg fromCode(int code) {
			// Scanning seven constants costs little, so this enum keeps no lookup map; an
			// unmatched code such as 7 falls through to null.
			for (BSensorCfg value : VALUES) {
				if (value.code == code) 
					return value;
			}
	        return null;
	    }
	    
    	//=================================================================================================
    	
		private final int code;
		private BSensorCfg(int code) { this.code = code; }
	}; // BSensorCfg
    
    /**
     * Partition info commands.
     */
    public enum BPartitionInfoCfg {
        /**
         * Only codes 1 and 2 are defined, so fromCode(0) or fromCode(3) returns null.
         * onPartitionInfoRsp reports its sizes against one of these two constants.
         */
        APP_DATA_DIR    (0x01),
        MAPS_DIR        (0x02);
        
        //=================================================================================================
        // Enum Code Utilities
        //=================================================================================================
        
        public final static BPartitionInfoCfg[] VALUES = BPartitionInfoCfg.values();
        
        /**
         * Returns the enum for the specified code, or null if the code is unknown.
         */
        public static BPartitionInfoCfg fromCode(int code) {
            for (BPartitionInfoCfg value : VALUES) {
                if (value.code == code) 
                    return value;
            }
            return null;
        }
        
        //=================================================================================================
        
        private final int code;
        private BPartitionInfoCfg(int code) { this.code = code; }
    };
    
    /**
     * Commands used with the Map action commands
     */
    public enum BMapAction {
        GET_ALL_STATUSES    (0x00),
        FINISHED_GET_ALL_STATUSES(0x01),
        DOWNLOAD            (0x02),
        /**
         * CANCEL_DOWNLOAD is declared fourth but carries code 6, so ordinal and code differ from
         * here on: DELETE has ordinal 4 and code 3.
         */
        CANCEL_DOWNLOAD(0x06),
        DELETE              (0x03),
        STATUS              (0x04),
        MAP_PACK_VERSION    (0x05)   ;
        
        //=================================================================================================
        // Enum Code Utilities
        //=================================================================================================
        
        public final static BMapAction[] VALUES = BMapAction.values();
        
        /**
         * Returns the enum for the specified code, or null if the code is unknown.
         */
        public static BMapAction fromCode(int code) {
            for (BMapAction value : VALUES) {
                if (value.code == code)
                    return value;
            }
            return null;
        }
        
        //=================================================================================================
        
        private final int code;
        private BMapAction(int code) { this.code = code; }
    };
    
    /**
     * Has no wire codes and no fromCode, so only its constants and ordinals identify a state; it
     * is what onMapTileSyncStateChanged receives.
     */
    public enum BMapTilePackSyncState {
        NOT_SYNCED,
        SYNC_IN_PROGRESS,
        SYNCED
    ;}
    
    /**
     * Codes 0 to 5 follow declaration order here, so each code equals the ordinal, but fromCode
     * still matches on the stored code; fromCode(6) returns null.
     */
    public enum BMapTilePackState {
        NONE(0x00),
        SAVED(0x01),
        FAILED(0x02),
        DOWNLOADING(0x03),
		QUEUED(0x04),
        LOADING(0x05)
    ;
        public final static BMapTilePackState[] VALUES = BMapTilePackState.values();
    
        /**
         * Returns the enum for the specified code, or null if the code is unknown.
         */
        public static BMapTilePackState fromCode(int code) {
            for (BMapTilePackState value : VALUES) {
                if (value.code == code)
                    return value;
            }
            return null;
        }
        
        private final int code;
        private BMapTilePackState(int code) { this.code = code; }
    }
    
    /**
     * An immutable snapshot of one map pack. onMapTilePackStatus receives an old and a new
     * instance of it, so a receiver can compare two snapshots.
     */
    public class BMapTilePackStatus {
        
        private final long tilePackId;
        private final BMapTilePackState state;
        private final byte progress;
        private final int version;
        
        /**
         * The parameter order puts version before progress, while the fields list progress last,
         * so callers must pass (id, state, version, progress).
         */
        public BMapTilePackStatus(long tilePackId, BMapTilePackState state, int version, byte progress) {
            this.tilePackId = tilePackId;
            this.state = state;
            this.progress = progress;
            this.version = version;
        }
        
        /**
         * The id is the only value with a getter; state, version and progress are reachable only
         * through toString.
         */
        public long getTilePackId() {
            return tilePackId;
        }
        
        @Override
        public String toString() {
            // For example, id 7, SAVED, version 3 and progress 100 print as "BMapTilePackStatus
            // [id=7 SAVED version=3 progress=100%]", with progress shown as a signed byte.
            return "BMapTilePackStatus [id=" + tilePackId + " " + state + " version=" + version + " progress=" + progress + "%]";
        }
    }

	/**
	 * Bolt_BoltCfg
	 */
	public enum BBoltCfg {

		/**
		 * Codes run from 0 (BACKLIGHT) to 70 in no set order. Codes 3, 16, 40, 54 and 55 belong to
		 * no constant, so fromCode returns null for them.
		 */
		SEGMENTS_ENABLED            (33),
		SEGMENTS_AUTO_PAGE_CHANGE   (34),
		SEGMENTS_NOTIF_ON_OTHER_PAGES (35),
		SEGMENTS_LEDS               (36),
		SEGMENTS_MUTED              (37),
		UPGRADE_STATE               (28),
		UPGRADE_DOWNLOAD_PERCENT    (29),
		DND_END_TIME                (30), // Do not disturb
		DND_INTERVAL                (31),
		AUTO_LAP_CFG                (24),
		AUTO_LAP_DIST               (25),
		AUTO_LAP_TIME               (26),
		ALERT_EMAIL                 (15),
		ALERT_MSG                   (14),
		ALERT_PHONE                 (13),
		AUTO_PAUSE_SPEED            (12),
		AUTO_SHUTDOWN_DURATION      (17),
		AUTO_UPLOAD_ENABLED         (1),
		BACKLIGHT                   (0),
		BACKLIGHT_DURATION_SEC      (27),
		BOLT_BATTERY                (2),
		BOLTAPP_VERSION             (19),
		BUZZ_MARIO                  (11),
		BUZZ_NAV                    (10),
		BUZZ_NOTIF                  (9),
		BUZZ_WORKOUT                (8),
		FIRST_RUN_STATE             (23),
		FOLLOW_WITH_HEADING         (32),
		KICKR_MODE_OVERRIDE_ALLOWED (20),
		LED_MODE                    (4),
		LED_MODE_OVERRIDE           (21),
		MUTE                        (18),
		TOP_LED_NAV                 (7),
		TOP_LED_NOTIF               (6),
		TOP_LED_WORKOUT             (5),
		ZOOM_MIN_LEVEL              (22),

		USER_OUTDOOR_MODE			(39),
		WORKOUT_TYPE		        (38),
        PAGE_DEFN                   (41),
        WIFI_NW_COUNT               (42),
		INCLUDE_ZERO_IN_AVG_CADENCE (43),
        INCLUDE_ZERO_IN_AVG_POWER   (49),

    	PLANS_NOTIF_ON_OTHER_PAGES  (44),
    	PLANS_BUZZER   				(45),
    	PLANS_LEDS  				(46),
		SEGMENTS_DURING_PLAN		(47),
		PLAN_AUTO_LAP_ON_INTERVAL	(48),

		PROFILE_IDS					(50),
		PROFILE_ID					(51),
		PROFILE_NAME				(52),
		DISPLAY_CFG					(53),
        WATCHFACE_CFG               (57),
        POOL_LENGTH_CM              (58),
        THEME_COLOR                 (59),
        LOG_MASK                    (62),
        PROFILE_ID_NEXT             (63),
        GPS_OVERRIDE                (64),
        LAST_LOCATION_LAT           (60),
        LAST_LOCATION_LON           (61),
        ENABLE_OPTICAL_HR           (65),
		APP_PROFILE             	(66),
        RUNNING_MODE                (67),
        RACE_LENGTH                 (68),
        TRACK_LENGTH                (69),
		AUTO_UPDATE					(56),
		LAST_INTERACTION_TIME_SEC   (70);
		
		//=================================================================================================
		// Enum Code Utilities
		//=================================================================================================
		
		public final static BBoltCfg[] VALUES = BBoltCfg.values();
	    /**
	     * Built the same way as the BCompCfg map, one entry per constant, because this enum has
	     * the most constants of any here.
	     */
	    private static SparseArray<BBoltCfg> CODE_LOOKUP = new SparseArray<BBoltCfg>();
	    static {
	    	int length = VALUES.length;
	    	for (int i=0; i < length; i++) {
				BBoltCfg value = VALUES[i];
	    		// Two constants with the same code stop class initialization. The message names no
	    		// code, so the failing constant must be found by comparing the codes listed above.
	    		if (CODE_LOOKUP.indexOfKey(value.code) >= 0) 
	    			throw new AssertionError("Non unique code");
	    		CODE_LOOKUP.put(value.code, value);
			}
	    };
	    
	    /**
		 * Returns the enum for the specified code, or null if the code is unknown.
		 */
		public static BBoltCfg fromCode(int code) {
	        // fromCode(0) returns BACKLIGHT, because 0 is a real key here. fromCode(3) returns
	        // null, since get gives null for an absent key.
	        return CODE_LOOKUP.get(code);
	    }
	    
    	//=================================================================================================
    	
		private final int code;
		private BBoltCfg(int code) { this.code = code; }
	}; // BBoltCfg


	//=====================================================================================================
	// TYPES AND INTERFACES
	//=====================================================================================================

    public static interface Listener {
    	
        /** Response from partition info request. */
        public void onPartitionInfoRsp(BPartitionInfoCfg cfg, long totalSpaceBytes, long freeSpaceBytes);
    	
        /** Response to a display config set request. */
        public void onSetDisplayCfgRsp_V1(int type, StdBlobResultCode result);
        
        /** Display config data received. */
        public void onCruxDisplayCfg_V1(int type, byte[] bytes);
        
        /** Response to a plan selection request. */
        public void onSetPlanIdRsp(int type, CruxPlanManager.CruxPlanManagerSelectPlanResult result);

        /** Plan id received. */
        public void onPlanId(int type, CruxPlanId planId);
        
        /**
         * Reports the outcome of an upgrade action as a success flag keyed by the request id.
         */
        public void onUpgradeActionRsp(int id, boolean result);

        /**
         * The data argument is an untyped Object, so a receiver has to check its runtime type
         * before using it; action is one of the BMapAction constants.
         */
        public void onMapActionRsp(BMapAction action, long mapId, Object data);
        
    	/**
    	 * Called when the map sync state changes.
    	 */
    	public void onMapTileSyncStateChanged(BMapTilePackSyncState state);
    	
    	/**
    	 * Called on map pack download progress/state changed.
    	 */
    	public void onMapTilePackStatus(BMapTilePackStatus oldStatus, BMapTilePackStatus newStatus);

        /** Response to a route info set request. */
        public void onSetRouteInfoRsp(int type, int result);

        /** Route info received. */
        public void onRouteInfo(int type, byte[] routeInfo);

        /**
         * Carries one sensor setting for the sensor named by antId; value is an untyped Object
         * whose kind depends on enumValue, so receivers must cast per constant.
         */
        public void onSensorCfg_V1(BSensorCfg enumValue, int antId, Object value);

		/**
		 * Reports only a StdBlobResultCode, with no type argument, unlike onSetDisplayCfgRsp_V1.
		 */
		public void onDisplayCfgResetRsp(StdBlobResultCode result);

        /**
         * Delivers one BCompCfg setting; the value comes as an Object, and a TimeInstant is passed
         * beside it, so receivers must choose which argument to read based on type.
         */
        public void onCompCfg_V1(BCompCfg type, Object oValue, TimeInstant tiValue);

        /**
         * Delivers a CruxBoltPrefs object tagged with an id; onCruxBoltPrefsRsp_V2 below reports a
         * result code under that same kind of id.
         */
        public void onCruxBoltPrefs_V2(int id, CruxBoltPrefs prefs);

        /** @param result - communicating the result of the request */
        public void onCruxBoltPrefsRsp_V2(int id, StdBlobResultCode result);


    }

}
