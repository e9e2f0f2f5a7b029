/*
 * Maps each cell action kind to a fixed integer code from 0 to 5 and back, through a lookup table
 * filled once when the enum class loads.
 */
package com.ixmevel.callevel.ui.other;

import java.util.HashMap;
import java.util.Map;

public enum ActionableCellAction
{
    CHECKBOX(0),
    RADIOBUTTON(1),
    MENU(2),
    TOGGLE_BUTTON(3),
    SPINNER(4),
    NONE(5);

    private int value;
    private static final Map<Integer,ActionableCellAction> map = new HashMap<Integer,ActionableCellAction>();

    ActionableCellAction(int value) {
        this.value = value;
    }
    static {
        for (ActionableCellAction acPageType : ActionableCellAction.values()) {
            map.put(acPageType.getValue(), acPageType);
        }
    }
    /**
     * Returns null for any code outside 0 to 5.
     */
    public static ActionableCellAction getEnum(int pageType)
    {
        return map.get(pageType);
    }
    public int getValue() { return value; }
}
