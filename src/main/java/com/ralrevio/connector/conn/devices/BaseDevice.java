/*
 * Holds the state shared by every sensor device: the Android context, the connection params, an
 * optional observer and an ordered map of characteristic helpers keyed by their concrete class.
 * Packets handed to processPacket go out to each registered helper in registration order.
 * Capability lookups ask the helpers in that same order and take the first non-null answer.
 * Subclasses add helpers through registerHelper, supply a logger and report their own connection
 * state.
 */
package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class of all devices supported by this library.
 * 
 */
public abstract class BaseDevice {

	/**
	 * Observer of the device.
	 * 
	 */
	public interface Observer {

		public void onDeviceConnectionStateChanged(BaseDevice device, SensorConnectionState connectionState);

		public void onDeviceError(BaseDevice device, SensorConnectionError error);

		public void onFirmwareUpdateRequired(BaseDevice device, String deviceVersion, String currentVersion);

		public void onNewCapabilityDetected(BaseDevice device, CapabilityType capabilityType);

		public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes);

		public void stopDiscovery(DiscoveryListener discoveryListener);

		public boolean isDiscovering(NetworkType networkType);

	}

	private Context mContext;

	private Observer mObserver;

	private ConnectionParams mConnectionParams;

	/**
	 * A LinkedHashMap keeps registration order, so packets reach the helpers, and capability
	 * queries consult them, in the order registerHelper was called. It holds at most one helper
	 * per concrete class.
	 */
	public Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> mHelpers = new LinkedHashMap<Class<? extends CharacteristicHelper>, CharacteristicHelper>();

	/**
	 * Leaves context, params and observer null, so getProductType and getName throw
	 * NullPointerException on such an instance because they dereference getConnectionParams().
	 */
	protected BaseDevice() {
	}

	protected BaseDevice(Context context, ConnectionParams connectionParams) {
		mContext = context;
		mConnectionParams = connectionParams;
	}

	/**
	 * The observer is optional; the two-argument constructor leaves it null.
	 */
	protected BaseDevice(Context context, ConnectionParams connectionParams, Observer observer) {
		this(context, connectionParams);
		mObserver = observer;
	}

	/*
	 * [ CAPABILITIES
	 */

	public void processPacket(Packet packet) {
		// Every packet goes to every helper in registration order, with no filtering at this
		// level.
		for (CharacteristicHelper helper : mHelpers.values()) {
			helper.processPacket(packet);
		}
	}

	public Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> copyHelpers() {
		// Returns a HashMap copy, so helpers registered later don't appear in it and registration
		// order is not kept. The helper objects themselves are shared with the device.
		return new HashMap<Class<? extends CharacteristicHelper>, CharacteristicHelper>(mHelpers);
	}

	public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> helperType) {
		// Lookup is by exact class because registerHelper keys on getClass(), so asking for a
		// parent type does not find a subclass instance. Returns null when there is no match.
		return mHelpers.get(helperType);
	}

	/**
	 * @param capabilityType
	 * @return the current Capability of the specified type
	 */
	@SuppressWarnings("rawtypes")
	public Capability getCurrentCapability(CapabilityType capabilityType) {
		// When two helpers both report the type, the one registered first wins. Returns null when
		// no helper reports it.
		for (CharacteristicHelper helper : mHelpers.values()) {
			Capability capability = helper.getCapability(capabilityType);
			if (capability != null) {
				return capability;
			}
		}
		return null;
	}

	public void registerHelper(CharacteristicHelper helper) {
		Class<? extends CharacteristicHelper> helperClass = helper.getClass();
		// put runs before the duplicate check, so when the AssertionError is thrown the new helper
		// has already replaced the old one in the map.
		CharacteristicHelper previous = mHelpers.put(helperClass, helper);

		if (previous != null) {
			throw new AssertionError("Helper already registered for type " + helperClass);
		}

		L().i("registerHelper", helperClass);
	}

	/*
	 * ] CAPABILITIES
	 */

	public final Context getContext() {
		return mContext;
	}

	public final Observer getObserver() {
		return mObserver;
	}

	public ConnectionParams getConnectionParams() {
		return mConnectionParams;
	}

	public final ProductType getProductType() {
		return getConnectionParams().getProductType();
	}

	public abstract SensorConnectionState getConnectionState();

	@Deprecated
	protected abstract Logger L();

	public String getName() {
		return getConnectionParams().getName();
	}

}
