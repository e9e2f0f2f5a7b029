package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.Packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Base for per-characteristic helpers. It tracks registered capabilities and an enabled flag under
 * ML, and turns connection-state changes into hook calls.
 */
public abstract class CharacteristicHelper implements Capability {

    private static final Logger L = new Logger("CharacteristicHelper");

    /**
     * The "MustLock" gate we must acquire before changing data in the private "MustLock" class,
     * which should only contain data used by many threads.
     */
    private final MustLock ML = new MustLock();
    
    protected final Handler mCallbackHandler = Handler.main("CharacteristicHelper");

    /**
     * The data that must be protected by "ML".
     */
    private final class MustLock {
        final Set<CapabilityType> capabilities = new HashSet<>();
        boolean enabled = true;
    }

    private final Observer mObserver;

    public CharacteristicHelper(Observer observer) {
        mObserver = observer;
    }

    //
    // CharacteristicHelper
    //

    /**
     * Clear all listeners as the characteristic is disconnected/disconnecting.
     */
    protected abstract void clearListeners();

    /**
     * Mark this helper as disabled.
     */
    public void disable() {
        boolean was;
        // Only a real enabled-to-disabled change is logged; repeated calls stay silent. Logging
        // happens after the lock is released.
        synchronized (ML) {
            was = ML.enabled;
            ML.enabled = false;
        }
        if (was) {
            L.i("disable", toString());
        }
    }

    /**
     * Mark this helper as enabled again.
     */
    public void enable() {
        boolean was;
        synchronized (ML) {
            was = ML.enabled;
            ML.enabled = true;
        }
        if (!was) {
            L.i("enable", toString());
        }
    }

    //
    // Capability
    //

    public Collection<CapabilityType> getCapabilities() {
        synchronized (ML) {
            // Returns a copy, so callers can iterate without holding ML, and later registrations
            // don't change it.
            return new ArrayList<>(ML.capabilities);
        }
    }

    public Capability getCapability(CapabilityType capabilityType) {
        // The helper serves as the capability itself, but only for types already registered; for
        // any other type it returns null.
        return getCapabilities().contains(capabilityType) ? this : null;
    }

    /**
     * Get the observer for this helper.
     * 
     * @return the observer
     */
    protected Observer getObserver() {
        return mObserver;
    }

    /**
     * Has the device connected.
     */
    protected void onDeviceConnected() {
        // Override
    }

    /**
     * Has the device connecting.
     */
    protected void onDeviceConnecting() {
        // Override
    }

    /**
     * The device has disconnected.
     */
    protected void onDeviceDisconnected() {
        // Override
    }

    /**
     * Has the device disconnecting.
     */
    protected void onDeviceDisconnecting() {
        // Override
    }

    /**
     * Device will certainly not be connected.
     */
    protected void onDeviceNotConnected() {
        // Override
    }

    //
    // Helper Methods
    //

    /**
     * Whether this helper is enabled.
     */
    public boolean isEnabled() {
        synchronized (ML) {
            return ML.enabled;
        }
    }

    /**
     * Notify the characteristic helper of changes to the connection state.
     * 
     * @param connectionState
     */
    public final void onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState connectionState) {
        // Every state other than CONNECTED first calls onDeviceNotConnected, then the specific
        // hook.
        switch (connectionState) {
        case CONNECTED:
            onDeviceConnected();
            break;
        case CONNECTING:
            onDeviceNotConnected();
            onDeviceConnecting();
            break;
        case DISCONNECTED:
            onDeviceNotConnected();
            onDeviceDisconnected();
            // Listeners are cleared after the hooks run, so subclasses can still notify them from
            // those hooks. CONNECTING keeps the listeners.
            clearListeners();
            break;
        case DISCONNECTING:
            onDeviceNotConnected();
            onDeviceDisconnecting();
            clearListeners();
            break;
        default:
            break;
        }
    }

    /**
     * @param packet to be processed
     */
    public abstract void processPacket(Packet packet);

    /**
     * Register a capability and notify the observer of it on the callback handler.
     * 
     * @param capabilityType
     */
    protected void registerCapability(final CapabilityType capabilityType) {
        synchronized (ML) {
            // A type already registered is ignored, so the observer hears about each type at most
            // once per helper instance.
            if (!ML.capabilities.contains(capabilityType)) {
                ML.capabilities.add(capabilityType);
                L.i("registerCapability", capabilityType.name());
                // The observer callback is posted to the main handler, so it runs outside ML, on
                // that handler's thread.
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getObserver().onNewCapabilityDetected(capabilityType);
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        return "CharacteristicHelper []";
    }

    /**
     * The observer of this characteristic helper.
     */
    public interface Observer {
        
        /**
         * Get the current capability if any for the given type.
         * @param capabilityType
         * @return Capability or null
         */
        public Capability getCurrentCapability(CapabilityType capabilityType);

        /**
         * @return the product type
         */
        public ProductType getProductType();

        /**
         * @return true if currently connected
         */
        public boolean isConnected();

        /**
         * Callback for when a new Capability is detected on this characteristic.
         * 
         * @param capabilityType
         */
        public void onNewCapabilityDetected(CapabilityType capabilityType);
    }

}
