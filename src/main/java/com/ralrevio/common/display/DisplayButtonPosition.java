/*
 * Defines the six button position codes, a VALUES array of them, and an IntDef annotation that
 * lets lint check that int parameters take one of these codes.
 */
package com.ralrevio.common.display;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayButtonPosition {

    /**
     * The codes are distinct single bits, except FRONT, which is 0. flag=false declares that they
     * are used one at a time and are not combined as a mask.
     */
    public static final int BUTTON_POSITION_NORTH_WEST = 0x02;
    public static final int BUTTON_POSITION_NORTH_EAST = 0x01;
    public static final int BUTTON_POSITION_SOUTH_WEST = 0x08;
    public static final int BUTTON_POSITION_SOUTH_EAST = 0x04;
    public static final int BUTTON_POSITION_SCREEN = 0x10;
    public static final int BUTTON_POSITION_FRONT = 0x00;

    /**
     * Listed in declaration order, which is not numeric order.
     */
    public static final int[] VALUES = {
            BUTTON_POSITION_NORTH_WEST,
            BUTTON_POSITION_NORTH_EAST,
            BUTTON_POSITION_SOUTH_WEST,
            BUTTON_POSITION_SOUTH_EAST,
            BUTTON_POSITION_SCREEN,
            BUTTON_POSITION_FRONT,
    };

    @IntDef(flag=false,value={
            BUTTON_POSITION_NORTH_WEST,
            BUTTON_POSITION_NORTH_EAST,
            BUTTON_POSITION_SOUTH_WEST,
            BUTTON_POSITION_SOUTH_EAST,
            BUTTON_POSITION_SCREEN,
            BUTTON_POSITION_FRONT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayButtonPositionEnum {}

}
