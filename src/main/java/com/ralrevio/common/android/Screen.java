/*
 * Holds a single static SparseIntArray shared by all users of the class.
 */
package com.ralrevio.common.android;

import android.util.SparseIntArray;

public class Screen {

	private static SparseIntArray sDpToPx = new SparseIntArray();
}
