/*
 * Wraps a sensor device for a client-side DataListener and relays the device's events to it
 * through a Handler. mDataCallback receives actions from the content service. When an action is
 * allowed and this instance has not been cancelled, it wraps the listener, registers the wrapper
 * with the device's service binder, and posts a stop report based on the result. The wrapper turns
 * remote started, stopped and data callbacks into Runnables posted to mCallBackHandler, casting
 * each parcel's payload to Health. Every listener call goes through that handler, so while it is
 * null the listener hears nothing. The constructor only checks that the shared ShealthState is
 * initialized.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.sdk.health.content._ContentServiceCallback;
import com.samsung.android.sdk.health.sensor._private.ShealthState;
import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;

public class ShealthSensorDevice {
    /**
     * Each posting site checks this for null and posts nothing when it is unset. Remote work such
     * as startReceivingData still happens.
     */
    private Handler mCallBackHandler = null;
    /**
     * Static, so it is shared by all instances. It holds the wrapper most recently registered by
     * any of them.
     */
    private static ShealthSensorDevice.WrappedSensorServiceDataListener 
    									wrappedListener;
    
    /**
     * Wrapped anew on each accepted action, and also called directly by the stop reports that
     * mDataCallback posts.
     */
    private DataListener mListener;
    /**
     * Set to true only when the runnable for a refused action runs on the handler. An action
     * arriving before that runnable runs can therefore still start receiving data.
     */
    private boolean isCanceled;
    private _ShealthSensorDevice _device;
    
    /**
     * Binder stub for the content service's action callback. Its outcome reaches the listener only
     * as an onStopped call posted to the handler.
     */
    private final _ContentServiceCallback.Stub mDataCallback = new _ContentServiceCallback.Stub() {
    	// Keeps its previous value between actions, because a refused action does not reset it.
    	// The refused branch of the runnable does not read it.
    	private int errorCode;
        // True after the branch that calls startReceivingData, false after the other branch.
        boolean isActionCanceled = false;        
        @Override		
        public void onDataAction(long timestamp, boolean[] actionInfo, String[] idList) throws RemoteException {
        	/* start receiving data if the action allows it and the listener
        	 * has not been cancelled */
            if(actionInfo[0] && !isCanceled) {
            	isActionCanceled = true;            	
            	// A fresh wrapper is built on every accepted action and stored in the static
            	// field, replacing whichever wrapper was there before.
            	WrappedSensorServiceDataListener listener = new WrappedSensorServiceDataListener(mListener);
            	wrappedListener = listener;
                // The value returned by startReceivingData is what the runnable later compares
                // with 106 and 1.
                errorCode = _device.getServiceBinder().
                		startReceivingData(_device, listener);
            }
            else {
                isActionCanceled = false;              
            }
            if(mCallBackHandler != null){
            	// Reports through the outer mListener, not through the wrapper's copy, so changing
            	// mListener before the runnable runs changes who is told.
            	class DataActionCallBack implements Runnable{            		
            		int error;
                    		
            		boolean isActionCanceled;
            		DataActionCallBack(int error, boolean isActionCanceled){
            			this.error = error;	
            			this.isActionCanceled = isActionCanceled;
            		}
            		
            		public void run(){
            			// isActionCanceled is captured when the runnable is posted, so a later
            			// action does not change the branch taken. After a
            			// request, only code 106 or 1 is reported, both as stop event 1; any other
            			// code posts nothing to the listener.
            			if(isActionCanceled){
            				if(106 == error){
                				// Both accepted codes report the first entry of
                				// _device.getDataType() as the data type.
                				mListener.onStopped(_device.getDataType().get(0), 
            							1);
            				}
            				else if(1 == error){
            					mListener.onStopped(_device.getDataType().get(0), 
        								1);
            				}
						}
						else{
							// Inside this else branch the flag is false, so this check always
							// passes and a refused action always reports event 6.
							if(!isActionCanceled){
		        				mListener.onStopped(_device.getDataType().get(0), 
								6);        				
		        				// Set on the handler's thread, after the stop is reported. Nothing
		        				// in this class sets it back to false.
		        				isCanceled = true;
							}
						}
            		}
            	}
            	// The error code and the flag are both captured at post time.
            	DataActionCallBack callback = new DataActionCallBack(errorCode, isActionCanceled);
            	mCallBackHandler.post(callback); 
            }
        }
    };
    
    /**
     * Every field here starts at its type's MAX_VALUE, the same default most Health subclasses
     * use.
     */
    public static class Profile extends Health{
    	public float height = Float.MAX_VALUE;
    	public float weight = Float.MAX_VALUE;
    	public int gender = Integer.MAX_VALUE;						
    	public int age = Integer.MAX_VALUE; 
    	public int distanceUnit = Integer.MAX_VALUE; 
    	public int weightUnit = Integer.MAX_VALUE; 
    	public int heightUnit = Integer.MAX_VALUE; 
    	public int activityClass = Integer.MAX_VALUE;
    }
    
    public static class Location extends Health{
        public double latitude = Double.MAX_VALUE;
        public double longitude = Double.MAX_VALUE;
        public double altitude = Double.MAX_VALUE;
        public float accuracy = Float.MAX_VALUE;
        public float speed = Float.MAX_VALUE;
        public float bearing = Float.MAX_VALUE;
    }    
    
    public static class Pedometer extends Health{
        public float distance = Float.MAX_VALUE;
        public int distanceUnit = Integer.MAX_VALUE;
        public float calories = Float.MAX_VALUE;
        public int caloriesUnit = Integer.MAX_VALUE;
        public float speed = Float.MAX_VALUE;
        public int speedUnit = Integer.MAX_VALUE;
        /**
         * Unlike the other fields in this class, stepType starts at -1 rather than a maximum
         * value.
         */
        public int stepType = -1;
        public int totalStep = Integer.MAX_VALUE;
        public int runStep = Integer.MAX_VALUE;
        public int walkStep = Integer.MAX_VALUE;
        public int updownStep = Integer.MAX_VALUE;
        public int samplePosition = Integer.MAX_VALUE;
        public float cadence = Float.MAX_VALUE;        
    }   
    
    public static class BloodGlucose extends Health{
        public int sampleSource = Integer.MAX_VALUE;
        public int sampleType = Integer.MAX_VALUE;
        public float glucose = Float.MAX_VALUE;
        public int glucoseUnit = Integer.MAX_VALUE;
        public long mealTime = Long.MAX_VALUE;
        public int mealType = Integer.MAX_VALUE;
        public float mean = Float.MAX_VALUE;
    }
    
    public static class BloodPressure extends Health{
    	public float systolic = Float.MAX_VALUE;
    	public float diastolic = Float.MAX_VALUE;
    	public int pulse = Integer.MAX_VALUE;
    	public float mean = Float.MAX_VALUE;
    }
    
    public static class BodyTemperature extends Health{
    	public float temperature = Float.MAX_VALUE;
    	public int temperatureUnit = Integer.MAX_VALUE;
    	public int temperatureType = Integer.MAX_VALUE;    	
    }	
    
    public static class Coaching extends Health{
    	public char ac = '\uffff';
    	public char maxHeartRate = '\uffff';
    	public long maxMET = Long.MAX_VALUE;
    	public int recourceRecovery = Integer.MAX_VALUE;
    	public long startDate = Long.MAX_VALUE;
    	public int trainingLevel = Integer.MAX_VALUE;
    	public long lastTrainingLevelUpdate = Long.MAX_VALUE;
    	public int previousTrainingLevel = Integer.MAX_VALUE;
    	public int previousToPreviousTrainingLevel = Integer.MAX_VALUE;
    	public int latestFeedbackPhraseNumber = Integer.MAX_VALUE;
    	public long latestExerciseTime = Long.MAX_VALUE;
    }
    
    public static class CoachingResult extends Health{
    	public long endTime = Long.MAX_VALUE;
    	public double distance = Double.MAX_VALUE;
    	public int eteTrainingLoadPeak = Integer.MAX_VALUE;
    	public int eteMaxMET = Integer.MAX_VALUE;
    	public int eteResourceRecovery = Integer.MAX_VALUE;    	
    }
    
    public static class Electrocardiogram extends Health{
    	public int heartRate = Integer.MAX_VALUE;
    	/**
    	 * Starts as a one-element array holding Integer.MAX_VALUE, not as an empty array or null.
    	 */
    	public int[] electroWave = {Integer.MAX_VALUE};
    }	

    public static class Exercise extends Health{
    	public long duration = Long.MAX_VALUE;
    	public double calorie = Double.MAX_VALUE;
    	public double heartRate = Double.MAX_VALUE;
    	public double distance = Double.MAX_VALUE;
    	public int fitnessLevel = Integer.MAX_VALUE;
    	/**
    	 * Starts null, unlike the scalar fields, which start at their maximum value.
    	 */
    	public CoachingResult coachingResult = null;
    	/**
    	 * A one-element array whose single slot is null until it is assigned.
    	 */
    	public Location[] location = new Location[1];    	
    }	
    
    public static class Fitness extends Health{    	
    	public int equipmentType = Integer.MAX_VALUE;
    	public long duration = Long.MAX_VALUE;
    	public float cumulativeDistance = Float.MAX_VALUE;
    	public int cumulativeDistanceUnit = Integer.MAX_VALUE;
    	public float instantaneousSpeed = Float.MAX_VALUE;
    	public int speedUnit = Integer.MAX_VALUE;
    	public int instantaneousHeartRate = Integer.MAX_VALUE;
    	public float cycleLength = Float.MAX_VALUE;
    	public float inclinePercent = Float.MAX_VALUE;
    	public int resistanceLevel = Integer.MAX_VALUE;   	
    	public float intantaneousMet = Float.MAX_VALUE;
    	public float calorieBurnRate = Float.MAX_VALUE;
    	public float cumulativeCalories = Float.MAX_VALUE;
    	public int cumulativeCaloriesUnit = Integer.MAX_VALUE;
    	public float cadencePerMinute = Float.MAX_VALUE;
    	public long cadence = Long.MAX_VALUE;
    	public double cumulativeAltitudeGain = Double.MAX_VALUE;
    	public double cumulativeAltitudeLoss = Double.MAX_VALUE;    	
    	public float meanSpeed = Float.MAX_VALUE;    	
    	public float maxSpeed = Float.MAX_VALUE;
    	public float meanHeartRate = Float.MAX_VALUE;
    	public int maxHeartRate = Integer.MAX_VALUE;
    	public float meanCadence = Float.MAX_VALUE;
    	public long maxCadence = Long.MAX_VALUE;    	
    	public float power = Float.MAX_VALUE;    	
    }	
    
    public static class HeartRateMonitor extends Health{		
		public int heartRate = Integer.MAX_VALUE;        
    }	
    
    public static class Humidity extends Health{
    	public int accuracy = Integer.MAX_VALUE;
    	public float humidity = Float.MAX_VALUE;    	
    }	
    
    public static class PulseOximeter extends Health{
    	public int heartRate = Integer.MAX_VALUE;
    	public float saturationOfOxygen = Float.MAX_VALUE;
    }	
    
    public static class Sleep extends Health{
    	public long startTime = Long.MAX_VALUE;
    	public long endTime = Long.MAX_VALUE;
    	public double efficiency = Double.MAX_VALUE;
    	/**
    	 * Like electroWave, status and time start as one-element arrays holding their type's
    	 * maximum value.
    	 */
    	public int[] status = {Integer.MAX_VALUE};
    	public long[] time = {Long.MAX_VALUE};
    }	
    
    public static class Stress extends Health{
    	public int state = Integer.MAX_VALUE;     
    }	
    
    public static class Temperature extends Health{
    	public int accuracy = Integer.MAX_VALUE;
    	public float temperature = Float.MAX_VALUE;     
    }
    
    public static class Weight extends Health{      
        public float weight = Float.MAX_VALUE;
        public int weightUnit = Integer.MAX_VALUE;
        public float height = Float.MAX_VALUE;
        public int heightUnit = Integer.MAX_VALUE;
        public float bodyFat = Float.MAX_VALUE;
        public int bodyFatUnit = Integer.MAX_VALUE;
        public float visceralFat = Float.MAX_VALUE;
        public int visceralFatUnit = Integer.MAX_VALUE;
        public float skeletalMuscle = Float.MAX_VALUE;
        public int skeletalMuscleUnit = Integer.MAX_VALUE;
        public float bodyWater = Float.MAX_VALUE;
        public int bodyWaterUnit = Integer.MAX_VALUE;
        public float muscleMass = Float.MAX_VALUE;
        public int muscleMassUnit = Integer.MAX_VALUE;
        public float boneMass = Float.MAX_VALUE;
        public int boneMassUnit = Integer.MAX_VALUE;
        public float bodyMassIndex = Float.MAX_VALUE;
        public float bodyMetabolicRate = Float.MAX_VALUE;
        public float activityMetabolicRate = Float.MAX_VALUE;
        public int bodyAge = Integer.MAX_VALUE;
    }
    
    public static class Response {
    }
    /**
     * Base type of every data class above. The wrapper casts each parcel's payload to it, and time
     * defaults to Long.MAX_VALUE like most subclass fields.
     */
    public static class Health {
    	public long time = Long.MAX_VALUE;
    }
    
    /**
     * Every call to these methods comes from a runnable posted to mCallBackHandler. In onStopped,
     * eventCode is either the service's requestId or, from mDataCallback, 1 or 6.
     */
    public interface DataListener {
        void onStarted(int dataType, int eventCode);

        void onStopped(int dataType, int eventCode);

        void onReceived(int dataType, Health data, Bundle extra);
        
        /**
         * Bulk form: the arrays are passed on as built and received, one Health per parcel, with
         * no length check against extra.
         */
        void onReceived(int dataType, Health[] dataArray, Bundle[] extra);        
    }  
    
    /**
     * Registered with startReceivingData. Each remote callback copies its arguments into a local
     * runnable and posts it, so DataListener methods run on the handler and never directly inside
     * the remote call.
     */
    private final class WrappedSensorServiceDataListener 
    											extends _SensorServiceDataListener.Stub {
        /**
         * Fixed at construction, so a later change to the outer mListener does not reach this
         * wrapper.
         */
        private DataListener mActualListener;

        public WrappedSensorServiceDataListener(DataListener listener) {
            mActualListener = listener;
        }

        @Override
        public void onDataStarted(int dataType, int requestId){
            if(mCallBackHandler != null){
            	class DataStartedCallBack implements Runnable{
            		int dataType;
            		int error;
            		
            		DataStartedCallBack(int type, int error){
            			dataType = type;
            			this.error = error;
            		}
            		
            		public void run(){
            			mActualListener.onStarted(dataType, error);
            		}
            	}
            	// The requestId is handed to onStarted as its eventCode argument.
            	DataStartedCallBack callback = new DataStartedCallBack(dataType, requestId);
            	mCallBackHandler.post(callback); 
            }
        }

        @Override
        public void onDataStopped(int dataType, int requestId){
        	if(mCallBackHandler != null){
        		class DataStoppedCallBack implements Runnable{
        			int dataType;
            		int error;
            		
            		DataStoppedCallBack(int type, int error){
            			dataType = type;
            			this.error = error;
            		}
            		
            		public void run(){
            			mActualListener.onStopped(dataType, error);
            		}        			
        		}
        		// As in onDataStarted, the requestId reaches onStopped as the event code.
        		DataStoppedCallBack callback = new DataStoppedCallBack(dataType, requestId);
            	mCallBackHandler.post(callback); 
        	}                
        }
        
        @Override
        public void onBulkDataReceived( _ShealthSensorDevice._HealthParcelable[] healthParcels, 
        												Bundle[] extraInfo) throws RemoteException{
        	// This array is built before the handler check, so a payload that is not a Health
        	// throws ClassCastException even when no handler is set.
        	Health[] response = new Health[healthParcels.length];		    		
            for(int i=0; i<healthParcels.length;i++){
            	response[i] = (Health) healthParcels[i].getData();
            }
            if(mCallBackHandler != null){
            	class BulkDataReceivedCallBack implements Runnable{
            		int dataType;
            		Health[] dataArray;
            		Bundle[] extra;
                    		
            		BulkDataReceivedCallBack(int type, Health[] data, Bundle[] extra){
            			dataType = type;
            			dataArray = data;
            			this.extra = extra;
            		}
            		
            		public void run(){
            			mActualListener.onReceived(dataType, dataArray,extra); 
            		}
            	}
            	// The data type for the whole batch comes from parcel 0 only. For example, a batch
            	// of three readings is reported with the first parcel's type, and an empty
            	// healthParcels array throws ArrayIndexOutOfBoundsException here.
            	BulkDataReceivedCallBack callback = 
            					new BulkDataReceivedCallBack(
            							healthParcels[0].getData().getDataType(), response, extraInfo);
            	mCallBackHandler.post(callback); 
            }
        }
        
        @Override
        public void onDataReceived(_ShealthSensorDevice._HealthParcelable healthParcel, 
        						Bundle extraInfo) throws RemoteException {

            // actual supplies only the data type. The payload handed on comes from a second
            // getData call, cast to Health.
            final _ShealthSensorDevice._Health actual = healthParcel.getData();
            if(mCallBackHandler != null){
            	class DataReceivedCallBack implements Runnable{
            		int dataType;
            		Health data;
            		Bundle extra;
            		
            		DataReceivedCallBack(int type, Health data, Bundle extra){
            			dataType = type;
            			this.data = data;
            			this.extra = extra;
            		}
            		
            		public void run(){
            			mActualListener.onReceived(dataType, data, extra);
            		}
            	}
            	DataReceivedCallBack callback = 
            			new DataReceivedCallBack(
            					actual.getDataType(), (Health) healthParcel.getData(), extraInfo);
            	mCallBackHandler.post(callback); 
            }
        }
    }
    
    /**
     * Throws unless the shared ShealthState reports that it is initialized. The constructor
     * assigns none of _device, mListener or mCallBackHandler.
     */
    public ShealthSensorDevice() throws IllegalStateException {
        if(!ShealthState.getInstance().isInitialized())
        	throw new IllegalStateException("Shealth not initialized");
    }
}
