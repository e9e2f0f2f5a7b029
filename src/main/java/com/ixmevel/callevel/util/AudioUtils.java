/*
 * Tells whether an audio output device of a headphone kind is connected. It asks AudioManager for
 * its output devices and matches their types against a short list: Bluetooth counts A2DP and SCO
 * links, and wired counts headphones, headsets and USB headsets.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Which headphones the audio currently goes to.
 */
public class AudioUtils {

    public static boolean isUsingBluetoothHeadphones(Context context) {
        return hasOutputDevice(context, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
    }

    public static boolean isUsingWiredHeadphones(Context context) {
        return hasOutputDevice(context, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_USB_HEADSET);
    }

    /**
     * True at the first output device whose type is among types. False when there is no audio
     * service, no outputs or no match. A matching device counts whether or not sound is playing
     * through it.
     */
    private static boolean hasOutputDevice(Context context, int... types) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
