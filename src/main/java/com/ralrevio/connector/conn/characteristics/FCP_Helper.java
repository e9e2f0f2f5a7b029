/*
 * Abstract base for a firmware control point that accepts only the FIRMWARE_CONTROL_POINT or
 * WAHOO_DFU_CONTROL_POINT characteristic type. It posts download progress, flash progress, upgrade
 * failures and interrupt requests to the main-thread handler. The observer supplies the listener
 * collection and receives interrupts. Subclasses supply connection handling, packet processing and
 * the in-progress state.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.FirmwareUpgrade;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

import java.util.Collection;

/**
 * <p>
 * What to do on connection and disconnection is specified by the subclasses.
 * 
 * <p>
 * The callback handler for all operations within this class is "MAIN".
 */
public abstract class FCP_Helper extends ControlPointHelper {

    private static final Logger log = new Logger("FCP_Helper");

    /**
     * Each notification asks this observer for its listeners afresh, and interrupt requests go to
     * it.
     */
    public interface Observer extends ControlPointHelper.Observer {
        void interrupt(String reason);

        Collection<FirmwareUpgrade.Listener> getFirmwareUpgradeListeners();
    }

    private final Observer mFcpObserver;

    private final Handler mCallbackHandler = Handler.main("FCP_Helper");

    public FCP_Helper(Observer observer,
            BTLECharacteristic.Type type) {
        super(observer, type);
        mFcpObserver = observer;
        // Any other type throws IllegalArgumentException, after the superclass constructor has
        // already run.
        if (!type.equals(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT)
                && !type.equals(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT))
            throw new IllegalArgumentException(
                    "BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT expected");
    }

    /**
     * Narrows the return type, so subclasses reach interrupt and the listener collection without
     * casting.
     */
    @Override
    protected Observer getObserver() {
        return mFcpObserver;
    }

    public abstract boolean isFirmwareUpgradeInProgress();

    protected void notifyFirmwareDownloadProgressChanged(final int progressPercent,
            final boolean complete) {
        // Only multiples of 5 are logged (0, 5, ..., 100), but listeners still get every value.
        if (progressPercent % 5 == 0) // only log every 5 percent
            log.v("notifyFirmwareDownloadProgressChanged", progressPercent, complete);
        // The collection is taken now but iterated when the runnable runs on the main thread, not
        // when it is posted.
        Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();
        if (listeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FirmwareUpgrade.Listener listener : listeners)
                    listener.onFirmwareDownloadProgressChanged(progressPercent, complete);
            }
        });
    }

    protected void notifyFirmwareFlashProgressChanged(final int progressPercent,
            final boolean complete) {
        if (progressPercent % 5 == 0) // only log every 5 percent
            log.v("notifyFirmwareFlashProgressChanged", progressPercent, complete);
        Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();
        if (listeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FirmwareUpgrade.Listener listener : listeners)
                    listener.onFirmwareFlashProgressChanged(progressPercent, complete);
            }
        });
    }

    protected void notifyFirmwareUpgradeFailed(final FirmwareUpgrade.FirmwareUpgradeResult error) {
        // The failure is always logged, but it is posted only when listeners exist.
        log.v("notifyFirmwareUpgradeFailed", error);
        Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();
        if (listeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FirmwareUpgrade.Listener listener : listeners)
                    listener.onFirmwareUpgradeFailed(error);
            }
        });
    }

    @Override
    protected abstract void onDeviceConnected();

    @Override
    protected abstract void onDeviceNotConnected();

    /**
     * Important to note that all actions are observed on the MAIN thread.
     */
    protected void postInterupt(final String reason) {
        log.i("postInterupt queuing", reason);
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                log.i("postInterupt actioning", reason);
                mFcpObserver.interrupt(reason);
            }
        });
    }

    @Override
    public abstract void processPacket(Packet packet);

}
