/*
 * Maps each cell action to a fixed integer and back, with a lookup table filled once when the enum
 * class loads.
 */
package com.ixmevel.callevel.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicates which action the user should perform on a given cell
 */
public enum ActionableCellAction {
    CHECKBOX(0),
    RADIOBUTTON(1),
    MENU(2),
    TOGGLE_BUTTON(3),
    SPINNER(4),
    NONE(5);

    private int value;
    private static final Map<Integer, ActionableCellAction> map = new HashMap<>();

    private ActionableCellAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any integer other than 0 through 5.
     */
    public static ActionableCellAction getEnum(int type) {
        return map.get(type);
    }

    static {
        // Indexes by getValue, so the codes must stay distinct or a later constant would replace
        // an earlier one.
        for (ActionableCellAction actionableCellAction : ActionableCellAction.values()) {
            map.put(actionableCellAction.getValue(), actionableCellAction);
        }
    }
}
