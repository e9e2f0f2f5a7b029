/*
 * Lists the kinds of display page, each tied to an integer code. The codes do not follow
 * declaration order: PLANNED_WORKOUT is declared sixth but has code 15.
 */
package com.ralrevio.crux.display;

import android.util.SparseArray;

public enum CruxDisplayPageType {
    WORKOUT                 (0),
    LAP                     (1),
    CLIMB                   (2),
    MAP                     (3),
    KICKR                   (4),
    PLANNED_WORKOUT         (15),
    
    ZOOM                    (5),
    GRAPH                   (6),
    SEGMENT                 (8),

    // Mini workout pages
    
    MINI_WORKOUT            (9),
    MINI_LAP                (10),
    MINI_CADENCE            (11),
    MINI_HEARTRATE          (12),
    MINI_CALORIES           (13),
    MINI_CUSTOM             (14),
    
    // Runner pages
    
    RNNR_WORKOUT            (16),
    RNNR_CADENCE            (17),
    RNNR_LAP                (18),
    RNNR_CLIMB              (19),
    RNNR_HEARTRATE          (20),
    RNNR_POWER              (21),
    RNNR_CUSTOM             (22),
    
    ;
    
    /**
     * The array is cached once, because values() returns a new array on every call.
     */
    public final static CruxDisplayPageType[] VALUES = values();
    
    private static SparseArray<CruxDisplayPageType> CODE_LOOKUP = new SparseArray<>();
    static {
        for (CruxDisplayPageType type : VALUES) {
            if (CODE_LOOKUP.indexOfKey(type.code) >= 0) {
                throw new AssertionError("Non unique code");
            } else {
                CODE_LOOKUP.put(type.code, type);
            }
        }
    }
    
    private final int code;
    
    private CruxDisplayPageType(int code) {
        this.code = code;
    }
    
}
