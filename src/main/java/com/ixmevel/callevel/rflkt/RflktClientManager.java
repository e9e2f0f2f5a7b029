/*
 * Manages one display wearable reached through a connector service: it confirms the pairing, loads
 * a display layout onto the device and turns the device's button presses into media keys,
 * backlight changes and trip navigation events. connect() must run first because it stores the
 * context and creates the service connection that the other public calls go through. A sensor that
 * reaches CONNECTED is stored, and setup() starts a poller that works through the
 * confirm-connection handshake and then loads the layout. When loading completes, the poller
 * stops, the first pages are shown and labels are pushed by sendSettings(), while a timer keeps
 * the clock value current. Service, discovery and sensor events are passed on unchanged to every
 * registered RflktClientManagerListener.
 */
package com.ixmevel.callevel.rflkt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.wear.NavigationEvent;
import com.ixmevel.callevel.wearables.RKWearableInterface;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.google.common.base.Optional;
import com.ralrevio.common.display.DisplayConfiguration;
import com.ralrevio.common.display.DisplayElement;
import com.ralrevio.common.display.DisplayElementBitmap;
import com.ralrevio.common.display.DisplayElementGroup;
import com.ralrevio.common.display.DisplayElementRect;
import com.ralrevio.common.display.DisplayElementString;
import com.ralrevio.common.display.DisplayPage;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ConfirmConnection;
import com.ralrevio.connector.capabilities.Rflkt;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RflktClientManager implements RKWearableInterface,
		Rflkt.Listener, WahooConnectionService.Listener {

	/**
	 * Listeners that receive every service and sensor callback this manager gets; notified in
	 * insertion order and may hold duplicates, since addListener does not check.
	 */
	private ArrayList<RflktClientManagerListener> remoteListeners;
    private WahooConnectionServiceConnection mWahooConnectorServiceConnection;
    private Context context;
    private ActivityType activityType;
    private boolean isMetric;
    private boolean showSpeed;
    private boolean isTripActive = false;
    private boolean isTripStarted = false;
    /**
     * True for the default display and false when the device name starts with "RUNX50"; it picks
     * the button map in onButtonPressed and the page sequence in onLoadComplete.
     */
    private boolean echoConnected = true;
    private static RflktClientManager instance;
    private Rflkt rflkt;
    /**
     * Created on the main looper in connect(), so handleBacklight must not run before connect().
     */
    private Handler mBackLightHander;
    /**
     * Turns the backlight off; posted 5000 ms after each backlight button press.
     */
    private Runnable mBackLightRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(rflkt != null){
	    	rflkt.sendSetBacklightPercent(0);
			}
		}
	};

    private RflktClientManager() {
        remoteListeners = new ArrayList<RflktClientManagerListener>();
    }

    /**
     * Lazily creates the single shared instance on first call and returns that same object
     * afterwards.
     */
    public static RflktClientManager getInstance() {
        if (instance == null) {
            instance = new RflktClientManager();
        }

        return instance;
    }
	
    private SensorConnection sensor;
    private Timer timer = null;
    /**
     * Polls once per interval while connecting; it reads the sensor stored by
     * onSensorConnectionStateChanged, so it must only be started after a CONNECTED event.
     */
    private final Poller mPoller = new Poller(1000, "RflktClientManager")
	{
		@Override protected void onPoll()
		{
			final ConfirmConnection confirmConnection = (ConfirmConnection) sensor.getCurrentCapability(Capability.CapabilityType.ConfirmConnection);
			rflkt = (Rflkt) sensor.getCurrentCapability(Capability.CapabilityType.Rflkt);
			final DisplayConfiguration displayConfig;
			
			// Check if we are connecting to RFLKT or TIMEX because of the differences in the devices
			if(sensor.getDeviceName() != null && sensor.getDeviceName().toUpperCase().startsWith("RUNX50")){
				displayConfig = DisplayConfiguration.fromRawResource(context.getResources(), R.raw.display_timex_ironman);
				// This device uses the other button map and skips the timed page sequence after
				// loading.
				echoConnected = false;
			}else{
				echoConnected = true;
				displayConfig = DisplayConfiguration.fromRawResource(context.getResources(), R.raw.display_cfg_rflkt);
			}
		
			
			// Nothing happens until the sensor reports both capabilities and the layout resource
			// parses; the poller simply tries again on its next tick.
			if (confirmConnection != null && rflkt != null && displayConfig != null)
			{
				final ConfirmConnection.State currentState = confirmConnection.getState();
				
				// READY asks the device to confirm this phone as master, REJECTED drops the sensor
				// and stops polling, and ACCEPTED loads the layout; any other state is only
				// logged.
				if (currentState == ConfirmConnection.State.READY){
					LogUtil.d("Rflkt", "Ready");
					// Device Connected
					// Request confirmation
					confirmConnection.requestConfirmation(ConfirmConnection.Role.MASTER, Build.MODEL, UUID.randomUUID(), "CalleVel");
				}else if(currentState == ConfirmConnection.State.REJECTED){
					LogUtil.d("Rflkt", "Rejected");
					// Rejected
					// Disconnect
					disconnectSensor(sensor.getConnectionParams());
					stop();
				}else if(currentState == ConfirmConnection.State.ACCEPTED){
					LogUtil.d("Rflkt", "Accepted");
					// Accepted send payload
					if(!rflkt.isLoading()){
						Map<String, String> deviceNameAttributes = new HashMap<String, String>();
						deviceNameAttributes.put("Device Name", RflktClientManager.this.sensor.getDeviceName());
						
						EventLoggerFactory.INSTANCE.getEventLogger().logEvent("RFLKT Device Setup", EventType.CONNECT, Optional.absent(), Optional.of(deviceNameAttributes), Optional.absent());
						LogUtil.d("Rflkt", "Loading config");					
						rflkt.addListener(RflktClientManager.this);			
						// Loop through the pages to build the page indicators, time of day and control bar
						int visibleScreens = displayConfig.getVisiblePages().size();
						int currentScreen = 0;
						 
						for(DisplayPage page: displayConfig.getPages()){
								for (DisplayElement displayElement: page.getElements()){
									// Only groups keyed "TimexPageIndicators" on visible pages get
									// indicators; each such group marks the page at position
									// currentScreen as current.
									if(!page.isHidden() &&
											displayElement.getClass() == DisplayElementGroup.class &&
											displayElement.getKey().equals("TimexPageIndicators")){
										
										DisplayElementGroup screenIndicators = (DisplayElementGroup)displayElement;
										
										// Clear the existing indicators before rebuilding them
										screenIndicators.getElements().clear();
										for(int i = 0; i < visibleScreens; i++){
											boolean current = (i==currentScreen);
											// The current page gets four 1x4 rects at x = 120,
											// 122, 124 and 126, while each other page gets a
											// single rect at x = 120; page i sits at y = i*6+4, so
											// pages 0, 1 and 2 sit at y = 4, 10 and 16.
											for (int x = 120; x < 128; x+=current?2:8 ){
												DisplayElementRect indicator = new DisplayElementRect();
												indicator.setFrame(makeRect(x, (i*6+4), 1, 4));
												screenIndicators.getElements().add(indicator);
											}
										}
										
										// Advances once per matching indicator group, so the
										// second such group highlights the second visible page.
										currentScreen++;
									}
									// Seeds the clock text with the current time; the timer
									// created in setup() keeps it up to date afterwards.
									if (displayElement.getClass() == DisplayElementGroup.class &&
											displayElement.getKey().equals("TIMEOFDAY_GROUP")){
										DisplayElementGroup timeOfDayGroup = (DisplayElementGroup) displayElement;
										((DisplayElementString)timeOfDayGroup.getElements().get(0)).setValue(getSystemTime());
										
									}
									if(displayElement.getClass() == DisplayElementGroup.class &&
											displayElement.getKey().equals("TimexControlBar")){
										DisplayElementGroup controlBarGroup = (DisplayElementGroup) displayElement;
											// Filled only when empty, so the three icons are not
											// added again if the group already has elements.
											if(controlBarGroup.getElements().size() == 0){
												
												DisplayElementBitmap musicIcon = new DisplayElementBitmap();
												musicIcon.setFrame(makeRect(0, 102, 26, 26));
												musicIcon.setKey("musicIcon");
												musicIcon.setValue("///////////////////////w//////8P////////wP//////D/D/////PwD//////wPA/////z8A/P/////DAP////8PPPD/////wA//////D//w////P/DP/////wP/////AD/8////AADD////AwAA/P//PwAAwP///wMAAPz//z8AAPD///8DAAD/////AAD8////PwDw/////////////////////w==");
												// Build the start button
												DisplayElementBitmap startButton = new DisplayElementBitmap();
												startButton.setFrame(makeRect(102, 102, 22, 22));
												startButton.setKey("startIcon");
												startButton.setVisible(true);
												startButton.setValue("/z/8/////wP8////PwD8////AwD8//8/AAD///8DAPz//z8A/P///wP8////P/z//////////////////////////////////wM/8P//P/AD////Az/w//8/8AP///8DP/D//z/wA////wM/8P//P/AD////Az/w/w==");
												// Build the pause button
												DisplayElementBitmap pauseButton = new DisplayElementBitmap();
												// Occupies the same spot as the start button but
												// starts hidden, so only one of the two is shown at
												// a time.
												pauseButton.setFrame(makeRect(102, 102, 26, 26));
												pauseButton.setKey("pauseIcon");
												pauseButton.setVisible(false);
												pauseButton.setValue("//////////////////8A8P8A8P8PAP8PAP//APD/APD/DwD/DwD//wDw/wDw/w8A/w8A//8A8P8A8P8PAP8PAP//APD/APD/DwD/DwD//wDw/wDw/w8A/w8A//8A8P8A8P8PAP8PAP//APD/APD/DwD/DwD//wDw/wDw/w8A/w8A//8A8P8A8P8PAP8PAP//APD/APD/DwD/DwD//////////////////w==");
												
												List<DisplayElement> controlBar = controlBarGroup.getElements();
												controlBar.add(musicIcon);
												controlBar.add(startButton);
												controlBar.add(pauseButton);
										}
									}
								}
						}
						
						// The result is only logged; success or failure is reported again through
						// onLoadComplete or onLoadFailed.
						Rflkt.LoadConfigResult result = rflkt.loadConfig(displayConfig);
						LogUtil.d("Rflkt", "Load config result = " + result.toString());
					}
				}else{
					LogUtil.d("Rflkt", currentState.toString());
				}
			}
		}
		
	};
	

	
	/**
	 * Packs a frame as [x, y, width, height], the order setFrame receives here.
	 */
	private List<Integer> makeRect(int x, int y, int w, int h){
		List<Integer> values = new ArrayList<Integer>();
		values.add(x);
		values.add(y);
		values.add(w);
		values.add(h);
		return values;
	}
	
	/**
	 * Cancels any pending turn-off first, so every press keeps the light at 100 percent for
	 * another full 5000 ms after the latest press.
	 */
	private void handleBacklight(){
		mBackLightHander.removeCallbacks(mBackLightRunnable);
		if(rflkt != null){		
			rflkt.sendSetBacklightPercent(100);
		}
		mBackLightHander.postDelayed(mBackLightRunnable, 5000);
	}
	
	/**
	 * Only START_TRIP is sent until a trip has started; after that the button sends PAUSE_TRIP
	 * while a trip is active and RESUME_TRIP otherwise, always tagged with the "ECHO" source.
	 */
	private void handleTripButton(){
		if(!isTripStarted){
			RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.START_TRIP, "ECHO");
		}else if (isTripActive){
			RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.PAUSE_TRIP, "ECHO");
		}else{
			RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.RESUME_TRIP, "ECHO");
		}
	}
	
	/**
	 * Imitates a full media key press by broadcasting a key-down and then a key-up
	 * ACTION_MEDIA_BUTTON intent with the same key code; no receiver permission is required.
	 */
	private void controlMusic(int keyCode){
		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
		context.sendOrderedBroadcast(downIntent, null);
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
		context.sendOrderedBroadcast(upIntent, null);
	}
	
    /**
     * Reads the activity type, unit and speed preferences once here; sendSettings reads them again
     * before each push.
     */
    public void connect(Context context) {
    	this.context = context;
    	this.mBackLightHander = new Handler(context.getMainLooper());
    	activityType = ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(context).getActivityType());
        this.isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        this.showSpeed = RKPreferenceManager.getInstance(context).getShowSpeed();
    	mWahooConnectorServiceConnection = new WahooConnectionServiceConnection(context, mWahooConnectorServiceConnectionListener);
    }

    public void disconnectSensor(ConnectionParams connectionParams) {
        if (mWahooConnectorServiceConnection != null) {
            mWahooConnectorServiceConnection.disconnectSensor(connectionParams);
        }
    }

    public void addListener(RflktClientManagerListener listener) {
        remoteListeners.add(listener);
    }

    public void removeListener(RflktClientManagerListener listener) {
        remoteListeners.remove(listener);
    }

    /**
     * Returns null when connect() has not run yet or the service connection returns no connection.
     */
    public SensorConnection connectSensor(ConnectionParams connectionParams) {
        SensorConnection sensorConnection = null;

        if (mWahooConnectorServiceConnection != null) {
            sensorConnection = mWahooConnectorServiceConnection.connectSensor(connectionParams);
        }

        return sensorConnection;
    }

    /**
     * The DISPLAY sensors the connector service has found; empty before connect() or while the
     * service is not bound.
     */
    public Collection<ConnectionParams> getDiscoveredConnectionParams() {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.getDiscoveredConnectionParams() : new ArrayList<ConnectionParams>();
    }

    /**
     * The DISPLAY sensors connected or being connected through the service.
     */
    public Collection<SensorConnection> getSensorConnections() {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.getSensorConnections() : new ArrayList<SensorConnection>();
    }

    /**
     * Starts or stops the search for displays; false when the service is not bound yet.
     */
    public boolean enableDiscovery(boolean enableDiscovery) {
        return mWahooConnectorServiceConnection != null && mWahooConnectorServiceConnection.enableDiscovery(enableDiscovery);
    }

    public boolean isDiscovering() {
        return mWahooConnectorServiceConnection != null && mWahooConnectorServiceConnection.isDiscovering();
    }

    public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
        SensorConnection sensorConnection = null;

        if (mWahooConnectorServiceConnection != null) {
            sensorConnection = mWahooConnectorServiceConnection.getSensorConnection(connectionParams);
        }

        return sensorConnection;
    }

    /**
     * Bridges the service connection to this manager: it subscribes this manager to the service
     * once bound and unsubscribes it on unbind, notifying remote listeners in both cases.
     */
    private final WahooConnectionServiceConnection.Listener mWahooConnectorServiceConnectionListener
    	= new WahooConnectionServiceConnection.Listener()
    {
        @Override
        public void onWahooConnectorServiceConnected(WahooConnectionService wahooConnectorService) {
            wahooConnectorService.addListener(RflktClientManager.this);

            for (RflktClientManagerListener rflktListener : remoteListeners) {
                rflktListener.onWahooConnectorServiceConnected(wahooConnectorService);
            }
        }

        @Override
        public void onWahooConnectorServiceDisconnected() {
            // Looks up the service through the stored connection to remove this manager, which is
            // why the connection field must still be set at this point.
            mWahooConnectorServiceConnection.getHardwareConnectorService().removeListener(RflktClientManager.this);
            for (RflktClientManagerListener rflktListener : remoteListeners) {
                rflktListener.onWahooConnectorServiceDisconnected();
            }
        }
    };

	@Override
	public void onNewCapabilityDetected(SensorConnection sensor, Capability.CapabilityType mCapabilityDetected) {
		
		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onNewCapabilityDetected(sensor, mCapabilityDetected);
        }
	}

	@Override
	public void onSensorConnectionStateChanged(SensorConnection sensor,
			HardwareConnectorEnums.SensorConnectionState mNewState) {		
		// Only a CONNECTED state replaces the stored sensor; other states keep the old reference.
		if(mNewState == HardwareConnectorEnums.SensorConnectionState.CONNECTED){
			this.sensor = sensor;
		}else{
			// Resetting the poll count lets setup() start the poller again after a reconnect,
			// since setup() checks that count before starting.
			mPoller.resetPollCount();
			RKWearableManager.getInstance(context).removeConnectedDevice(this);
		}
		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onSensorConnectionStateChanged(sensor, mNewState);
        }
	}

	@Override
	public void onDeviceDiscovered(ConnectionParams mConnectionParams) {
		
		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onDeviceDiscovered(mConnectionParams);
        }
	}

	@Override
	public void onDiscoveredDeviceRssiChanged(ConnectionParams mConnectionParams) {
		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onDiscoveredDeviceRssiChanged(mConnectionParams);
        }
	}

	@Override
	public void onDiscoveredDeviceLost(ConnectionParams mConnectionParams) {
		
		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onDiscoveredDeviceLost(mConnectionParams);
        }
	}

	@Override
	public void onFirmwareUpdateRequired(SensorConnection sensorConnection,
			String currentVersionNumber, String recommendedVersionNumber) {

		for (RflktClientManagerListener rflktListener : remoteListeners) {
            rflktListener.onFirmwareUpdateRequired(sensorConnection, currentVersionNumber, recommendedVersionNumber);
        }
	}
	
	/**
	 * Formats the current time in the default locale's short style, such as "9:05 AM" in a US
	 * locale.
	 */
	private String getSystemTime(){		
		DateFormat shortTimeLabel = DateFormat.getTimeInstance(DateFormat.SHORT);
		return shortTimeLabel.format(new Date());
	}
	
	/**
	 * Pushes label text and visibility to the device using the freshly read preferences.
	 */
	public void sendSettings(){
		activityType = ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(context).getActivityType());
        this.isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        this.showSpeed = RKPreferenceManager.getInstance(context).getShowSpeed();
		// Skipped while the poller runs, which means the layout is still loading; onLoadComplete
		// stops the poller before calling this.
		if(rflkt != null && !mPoller.isPolling()){
			String paceTitle;
			String paceData;
			// Speed is shown if the user prefers it or the activity type asks for it; otherwise
			// pace is shown, with units picked by isMetric, for example min/km when metric.
			if(showSpeed || activityType.getDisplaySpeed()){
				paceTitle = context.getString(R.string.rflkt_speedTitle);
				paceData = isMetric ? context.getString(R.string.global_km_per_hour) : context.getString(R.string.global_mph);
			}else{
				paceTitle = context.getString(R.string.rflkt_paceTitle);			
				paceData = isMetric ? context.getString(R.string.global_min_per_km) : context.getString(R.string.global_min_per_mi);
			}
			String distanceData = isMetric ? context.getString(R.string.global_kilometersAbbrev) : context.getString(R.string.global_milesAbbrev);
			
			rflkt.setVisisble("DISTANCE_GROUP.DISTANCE_LABEL", true);
			rflkt.setVisisble("DISTANCE_GROUP.DISTANCE_METRIC_LABEL", true);
			rflkt.setVisisble("PACE_GROUP.PACE_LABEL", true);
			rflkt.setVisisble("PACE_GROUP.PACE_METRIC_LABEL", true);
			rflkt.setVisisble("DURATION_GROUP.DURATION_LABEL", true);
			rflkt.setVisisble("DURATION_GROUP.DURATION", true);
			rflkt.setVisisble("DISTANCE_GROUP.DISTANCE", true);
			rflkt.setVisisble("PACE_GROUP.PACE", true);
			rflkt.setValue("DISTANCE_GROUP.DISTANCE_LABEL", context.getString(R.string.rflkt_distance));
			rflkt.setValue("DISTANCE_GROUP.DISTANCE_METRIC_LABEL", distanceData);
			rflkt.setValue("PACE_GROUP.PACE_LABEL", paceTitle);
			rflkt.setValue("PACE_GROUP.PACE_METRIC_LABEL", paceData);
			rflkt.setValue("DURATION_GROUP.DURATION_LABEL", context.getString(R.string.rflkt_time));
		}
	}

	@Override
	public void onLoadComplete() {
		LogUtil.d("Rflkt", "load complete");
		// Stopped first so that sendSettings and onButtonPressed, which both check isPolling,
		// start working.
		mPoller.stop();
		if(echoConnected){
			// Show page 0, then page 1 after 2 seconds, then page 2 after another 4 seconds.
			final Handler handler = new Handler(Looper.getMainLooper());
			final Runnable resetDevice = new Runnable() {
				
				@Override
				public void run() {
					rflkt.sendSetPageIndex(2);
					sendSettings();
					
				}
			};
			
			final Runnable showPageOneAfterDelay = new Runnable() {
				
				@Override
				public void run() {
					rflkt.sendSetPageIndex(1);					
					handler.postDelayed(resetDevice, 4000);
				}
			};
			
			rflkt.sendSetPageIndex(0);
			handler.postDelayed(showPageOneAfterDelay, 2000);
		}else{
			rflkt.sendSetPageIndex(0);
			sendSettings();
		}
		
	}

	@Override
	public void onLoadFailed(Rflkt.LoadConfigResult loadConfigResult) {
		LogUtil.d("Rflkt", "load failed");
	}

	@Override
	public void onLoadProgressChanged(int progress) {
	}

	@Override
	public void onAutoPageScrollRecieved() {
	}

	@Override
	public void onBacklightPercentReceived(int percent) {
	}

	@Override
	public void onButtonPressed(int buttonPress, Rflkt.ButtonPressType buttonPressType) {
		// Presses are ignored while the poller is still running the handshake or load.
		if(mPoller.isPolling()){
			return;
		}
		LogUtil.d("Rfltk", String.format("%d", buttonPress));
		if(echoConnected){
			// Codes 1, 2, 4 and 8 map to next track, backlight, play or pause, and the trip
			// button; any other value, including combinations, is ignored.
			switch (buttonPress) {
			case 1:
				controlMusic(KeyEvent.KEYCODE_MEDIA_NEXT);
				break;
			case 2:
				// Handle backlight
				handleBacklight();			
				break;
			case 4:
				controlMusic(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				break;
			case 8:
				handleTripButton();
				break;
			default:
				break;
			}
		}else{
			// The other device uses code 0 for the backlight and 8 for the trip button; every
			// other code is ignored.
			switch (buttonPress) {
			case 0:
				// Handle backlight
				handleBacklight();			
				break;
			case 8:
				handleTripButton();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onColorInvertedReceived(boolean inverted) {
		
	}

	@Override
	public void onConfigVersionsReceived(int[] versions) {
		
	}

	@Override
	public void onDisplayOptionsReceived(DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat,
			DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat,
			DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek dayOfWeek,
			DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchFaceStyle) {
		
	}

	@Override
	public void onNotificationDisplayReceived(boolean displayed) {
		
	}

	@Override
	public void onPageIndexReceived(int pageIndex) {
		
	}

	@Override
	public String getName() {
		// Reads the name of the sensor stored by the last CONNECTED event.
		return sensor.getDeviceName();
	}

	@Override
	public void setup() {
    
		// The clock timer is created only once per instance and ticks every 1000 ms starting now;
		// it writes to the device only after a successful layout load.
		if(timer == null){
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {			
				@Override
				public void run() {
					if(rflkt != null && rflkt.getLastLoadConfigResult() == Rflkt.LoadConfigResult.SUCCESS){
						rflkt.setValue("TIMEOFDAY_GROUP.TIMEOFDAY", getSystemTime());
					}
				}
			};	
			timer.schedule(timerTask, 0, 1000);
		}
		// Starts the poller only when it is idle and has not polled since the last reset, so
		// repeated setup() calls do not restart the handshake.
		if(!mPoller.isPolling() && mPoller.getPollCount() <= 0){
			mPoller.start(true);
		}
	}
}
