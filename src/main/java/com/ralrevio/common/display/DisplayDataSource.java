/*
 * Defines package-private codes that record what an object's binary key refers to: a system key on
 * the device, a key from the configuration, changing display data, or nothing. Key assignment in
 * DisplayConfiguration sets them, and the IntDef lets lint check that int arguments use these
 * codes.
 */
package com.ralrevio.common.display;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class DisplayDataSource {

    /**
     * Paired with binary key 255 for a page that has no sound.
     */
    public static final int DATA_SOURCE_INVALID = 0xFF;

    public static final int DATA_SOURCE_DEVICE = 0x01;       /* system key on the device */

    public static final int DATA_SOURCE_CONFIG = 0x02;       /* key from the configuration */

    public static final int DATA_SOURCE_DATA = 0x00;          /* data changes for display */

    @IntDef(flag=false,value={
            DATA_SOURCE_INVALID,
            DATA_SOURCE_DEVICE,
            DATA_SOURCE_CONFIG,
            DATA_SOURCE_DATA
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayDataSourceEnum {}

}
