package com.ixmevel.callevel.settings.activity.audioCueVoice.adapter

import com.ixmevel.callevel.settings.activity.audioCueVoice.AudioCueVoiceSelectionHandler

/**
 * One voice of the audio cue voice list: its id, the name analytics logs, whether it is the chosen
 * one, and the preview or download state shown on it (Idle until it is picked).
 */
data class AudioCueVoiceItem(
    val internalId: String,
    val analyticsName: String,
    val selected: Boolean,
    val voicePreviewState: AudioCueVoiceSelectionHandler.VoicePreviewState = AudioCueVoiceSelectionHandler.VoicePreviewState.Idle
)
