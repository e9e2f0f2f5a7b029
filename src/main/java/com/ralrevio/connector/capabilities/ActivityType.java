/*
 * Numbered activity kinds with a reverse lookup from integer code to constant, built once when the
 * class loads.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public enum ActivityType {
    
    NONE(0),
    
    RUNNING(1),
    
    INDOOR_CYCLING(2),
    
    CYCLING(3),
    
    SWIMMING(4),
    
    X_COUNTING(5),
    
    RUNNING_FILTERED(6),
    
    ELLIPTICAL(7),
    ;

    private final static SparseArray<ActivityType> CODE_LOOKUP = new SparseArray<>();
    
    public final static ActivityType[] VALUES = ActivityType.values();
    static {
        // Filled in a static block because enum constructors cannot touch the static map;
        // fromCode(6) yields RUNNING_FILTERED, while an unlisted code such as 8 yields null.
        for (ActivityType activityType : VALUES) {
            CODE_LOOKUP.put(activityType.getCode(), activityType);
        }
    }
    
    public static ActivityType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }
    
    private final int code;
    
    private ActivityType(int code){
    	this.code = code;
    }
    
    public int 				getCode() { return code; }
    
}
