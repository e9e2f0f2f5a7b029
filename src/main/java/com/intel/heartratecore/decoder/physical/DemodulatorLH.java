/*
 * Connects a native demodulator to a Decoder callback. demodulate passes each sample buffer to
 * native code, which reports its bits back through decodedEventFromNative. Those bits are then
 * forwarded to the callback along with their sample time.
 */
package com.intel.heartratecore.decoder.physical;

import com.intel.heartratecore.api.private_.Decoder;
import com.intel.heartratecore.api.private_.SampleBuffer;

import java.util.ArrayList;
import java.util.List;

public final class DemodulatorLH implements Decoder {
    private final DecoderCallback callback;
    private List<Boolean> demodulatedBits;

    private static native void native_demodFsk(short[] samples, long timeInSamples);

    private final native void native_destroy();

    private final native void native_setup();

    public DemodulatorLH(DecoderCallback callback) {
        this.callback = callback;
        this.demodulatedBits = new ArrayList<>();
        // Native setup runs only after the fields are assigned; release calls native_destroy to
        // undo it.
        native_setup();
    }

    @Override
    public final void release() {
        native_destroy();
    }

    @Override
    public final void demodulate(SampleBuffer buffer) {
        native_demodFsk(buffer.samples, buffer.timeInSamples);
        // The buffer is recycled as soon as the native call returns.
        buffer.recycle();
    }

    // Called from native code with the demodulated bits
    public final void decodedEventFromNative(boolean[] demodulatedBits, long timeInSamples) {
        // The same list object is cleared and refilled on every event, so a callback that keeps
        // the reference will see it overwritten by the next event.
        this.demodulatedBits.clear();
        for (boolean bit : demodulatedBits) {
            this.demodulatedBits.add(Boolean.valueOf(bit));
        }
        this.callback.onBitsDecoded(this.demodulatedBits, timeInSamples);
    }

    public final void firmwareCrystalDrift(int driftAmount) {
    }

    static {
        // Runs when the class initializes, so the library is loaded before any constructor can
        // reach native_setup.
        System.loadLibrary("demodfsk");
    }
}
