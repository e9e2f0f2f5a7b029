package com.ixmevel.callevel.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the integer used for the rightWidget attribute in XML; values must stay
 * unique so getEnum resolves one constant.
 */
public enum CellWidgetType {
    /**
     * Use NONE if you do NOT want a Right Side Widget
     */
    NONE(0),
    /**
     * Choose TEXT if you want a text label on the right
     */
    TEXT(1),
    /**
     * Choose IMAGE if you want an ImageView on the right
     */
    IMAGE(2),
    /**
     * Choose CHECKBOX if you want a Checkbox on the right
     */
    CHECKBOX(3),
    /**
     * Choose SWITCH if want a Switch on the right
     */
    SWITCH(4),
    /**
     * Choose CHECKMARK if want a CHECKMARK image to be visible when the cell is checked
     */
    CHECKMARK(5),
    /**
     * Choose FLATBUTTON if you want a flat button on the right
     */
    FLATBUTTON(6);


    private int value;
    private static final Map<Integer, CellWidgetType> map = new HashMap<>();
    CellWidgetType(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }
    static {
        for (CellWidgetType type : CellWidgetType.values()) {
            map.put(type.getValue(), type);
        }
    }

    /**
     * Returns null for any value outside 0..6, not NONE.
     */
    public static CellWidgetType getEnum(int value) {
        return map.get(value);
    }
}
