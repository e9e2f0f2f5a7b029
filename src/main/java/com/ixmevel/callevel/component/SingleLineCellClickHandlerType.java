package com.ixmevel.callevel.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer values mirror the cellClickHandling XML attribute and must be unique for getEnum to
 * resolve them.
 */
public enum SingleLineCellClickHandlerType {
    /**
     * NONE leaves the cell clickable per the attribute, but adds no toggle listener.
     */
    NONE(0),
    /**
     * LIST if the parent component will handle interaction such as a list view
     */
    LIST(1),
    /**
     * BY SELF if the component has logic that handles interaction on the element such as a toggle
     */
    SELF(2);

    private int value;
    private static final Map<Integer, SingleLineCellClickHandlerType> map = new HashMap<>();
    SingleLineCellClickHandlerType(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }
    static {
        for (SingleLineCellClickHandlerType type : SingleLineCellClickHandlerType.values()) {
            map.put(type.getValue(), type);
        }
    }

    /**
     * Returns null for any value other than 0, 1 or 2.
     */
    public static SingleLineCellClickHandlerType getEnum(int value) {
        return map.get(value);
    }
}
