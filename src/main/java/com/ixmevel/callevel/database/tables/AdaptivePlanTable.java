/*
 * Holds one shared year-first timestamp format, with seconds, for adaptive plan dates.
 */
package com.ixmevel.callevel.database.tables;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class AdaptivePlanTable {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
}
