/*
 * One request: the sample sources to play in order, with a priority.
 */
package com.ixmevel.callevel.audiocue.player

import com.ixmevel.callevel.audiocue.AbstractAudioCue

data class ResourcePlayerRequest(val samples: List<String>, val priority: AbstractAudioCue.Priority)
