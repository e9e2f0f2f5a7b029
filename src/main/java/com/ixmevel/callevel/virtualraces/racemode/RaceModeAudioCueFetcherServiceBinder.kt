/*
 * Lets bound clients reach the fetch state holder directly.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.os.Binder

class RaceModeAudioCueFetcherServiceBinder(
    val stateHolder: RaceModeAudioCueFetcherServiceStateHolder
): Binder()
