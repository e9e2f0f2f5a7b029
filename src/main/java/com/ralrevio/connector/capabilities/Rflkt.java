/*
 * Display device capability: loadConfig sends a configuration and returns a LoadConfigResult,
 * listeners follow load progress and receive button presses and display settings, and setters
 * change backlight, page, element values and visibility.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket;

public interface Rflkt extends Capability {

	/**
	 * success() is true only for SUCCESS, so every other constant counts as a failed or refused
	 * load.
	 */
	enum LoadConfigResult {
		BUSY, CONFIG_ERROR, CONNECTION_ERROR, DEVICE_ERROR, LOAD_ALREADY_IN_PROGRESS, SUCCESS, TIMEOUT;

		public boolean success() {
			return this == SUCCESS;
		}
	}
	
	enum ButtonPressType {
		DOUBLE,
		LONG,
		SINGLE,
		;
	}

	/**
	 * Members of an interface are implicitly public, so the explicit public on these methods
	 * changes nothing.
	 */
	interface Listener {

		/**
		 * Method called upon the configuration load progressing from 0% to
		 * 100%.
		 */
		public void onLoadProgressChanged(int percentDone);

		public void onLoadComplete();

		public void onLoadFailed(LoadConfigResult result);

		/**
		 * button is a plain int, while the kind of press comes from ButtonPressType: SINGLE,
		 * DOUBLE or LONG.
		 */
		public void onButtonPressed(int button, ButtonPressType pressed);

		public void onAutoPageScrollRecieved();

		public void onBacklightPercentReceived(int percent);

		public void onColorInvertedReceived(boolean colorInverted);
		
		public void onPageIndexReceived(int pageIndex);

		public void onConfigVersionsReceived(int[] versions);

		public void onDisplayOptionsReceived(DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat, DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat, DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek startDayOfWeek, DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchFaceStyle);

		void onNotificationDisplayReceived(boolean displayNotifications);

	}

	void addListener(Listener listener);

	boolean isLoading();

	/**
	 * Sends the configuration to the display; the listener reports progress and completion.
	 */
	LoadConfigResult loadConfig(com.ralrevio.common.display.DisplayConfiguration config);

	LoadConfigResult getLastLoadConfigResult();

	boolean sendSetBacklightPercent(int percent);

	boolean sendSetPageIndex(int pageIndex);

	/**
	 * Keys name an element by its update key ("GROUP.ELEMENT").
	 */
	void setValue(String key, String value);

	void setVisisble(String key, boolean visible);

}
