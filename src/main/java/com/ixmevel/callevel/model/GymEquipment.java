/*
 * Enumerates five gym equipment kinds, each with a display string resource, an integer code for
 * the web API, and two icon drawables. Two linear lookups map a display string or an API code back
 * to a constant, and both return NONE when nothing matches. The display string is resolved through
 * a Context, so matching by string depends on the current resource configuration.
 */
package com.ixmevel.callevel.model;

import android.content.Context;

import com.ixmevel.callevel.pro.R;

public enum GymEquipment {
    NONE(R.string.global_gymEquipment_none, 0, R.drawable.global_ai_40_no_equipment_dr, R.drawable.global_ai_40_no_equipment_dr),
    TREADMILL(R.string.global_gymEquipment_treadmill, 1, R.drawable.global_ai_40_treadmill_dr, R.drawable.global_ai_40_treadmill_dr),
    STATIONARY_BIKE(R.string.global_gymEquipment_stationaryBike, 2, R.drawable.global_ai_40_stationary_bike_dr, R.drawable.global_ai_40_stationary_bike_dr),
    ELLIPTICAL(R.string.global_gymEquipment_elliptical, 3, R.drawable.global_ai_40_elliptical_machine_dr, R.drawable.global_ai_40_elliptical_machine_dr),
    /**
     * Each code here equals the constant's declaration position, but fromWebApiValue still
     * compares codes, so reordering the constants would not change the mapping.
     */
    ROWING_MACHINE(R.string.global_gymEquipment_rowingMachine, 4, R.drawable.global_ai_40_rowing_machine_dr, R.drawable.global_ai_40_rowing_machine_dr);

    private final int uiStringId;
    private final int webApiValue;
    private final int iconResId;
    /**
     * For all five constants this holds the same drawable as iconResId.
     */
    private final int calIconResId;

    GymEquipment(int uiStringId, int webApiValue, int iconResId, int calIconResId){ 
        this.uiStringId = uiStringId;
        this.webApiValue = webApiValue;
        this.iconResId = iconResId;
        this.calIconResId = calIconResId;
    }

    /**
     * The first constant whose text equals str wins; a null or unknown str matches nothing and
     * yields NONE.
     */
    public static GymEquipment fromUiString(Context ctx, String str){
        GymEquipment gymEquipment = NONE;
        for(GymEquipment eq: GymEquipment.values()){
            if(eq.getUiString(ctx).equals(str)){
                gymEquipment = eq;
                break;
            }
        }
        return gymEquipment;
    }

    /**
     * For example, 3 returns ELLIPTICAL, while 7 or -1 match nothing and return NONE.
     */
    public static GymEquipment fromWebApiValue(int val){
        GymEquipment gymEquipment = NONE;
        for(GymEquipment eq: GymEquipment.values()){
            if(eq.getWebApiValue() == val){
                gymEquipment = eq;
                break;
            }
        }
        return gymEquipment;
    }


    public int getCalIconResId() {
        return calIconResId;
    }
    
    public int getIconResId() {
        return iconResId;
    }
    
    public String getUiString(Context ctx){
        return ctx.getResources().getString(this.uiStringId);
    }

    public int getWebApiValue(){
        return this.webApiValue;
    }
}
