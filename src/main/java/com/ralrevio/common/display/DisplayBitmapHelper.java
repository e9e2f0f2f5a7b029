/*
 * Contains only a class logger tagged "DisplayBitmapHelper".
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

public class DisplayBitmapHelper {

    private static final Logger L = new Logger("DisplayBitmapHelper");

}
