/*
 * Builds a ResourcePlayerImpl from a Context through its companion newInstance.
 */
package com.ixmevel.callevel.audiocue.player

import android.content.Context

object ResourcePlayerFactory {
    fun newInstance(context: Context): ResourcePlayer = ResourcePlayerImpl.newInstance(context)
}
