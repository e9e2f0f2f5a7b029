/*
 * Holds the on/off trip settings (landscape, satellite map, audio ducking, stopwatch mode, calorie
 * display) and whether the current activity type supports GPS mode. It maps these to a menu whose
 * items change with those two flags. State comes from preferences, from a Bundle written by
 * toBundle, or from another instance through getNeuteredCopy. getOptionStrings and getOptionValues
 * build parallel arrays in one shared order, and checkOption turns a position in that menu back
 * into a field. The setters also write through to the preference manager when one is present.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.google.common.base.Optional;

public class TripOptions
{
   private RKPreferenceManager prefManager;

   private boolean isLandscape;
   private boolean isSatelliteMap;
   private boolean isAudioDucking;
   private boolean isStopwatchMode;
   private boolean isShowingCalories;
   private boolean supportsGpsMode;
   
   /**
    * Creates a copy of a TripOptions object that is neutered. Neutered meaning that it will only be backed by local vars
    * and it will not save or restore any state to/from the preferences.
    * 
    * @param src
    *           - The TripOptions object to use as a basis for the neutered copy.
    * @return Neutered copy.
    */
   public static TripOptions getNeuteredCopy(TripOptions src)
   {
      // Uses the private no-argument constructor, which reads no preferences, and then copies
      // every flag from src.
      TripOptions ret = new TripOptions();

      ret.prefManager = null;
      ret.supportsGpsMode = src.supportsGpsMode;

      ret.isLandscape = src.isLandscape;
      ret.isSatelliteMap = src.isSatelliteMap;
      ret.isAudioDucking = src.isAudioDucking;
      ret.isShowingCalories = src.isShowingCalories;
      ret.isStopwatchMode = src.isStopwatchMode;
      
      return ret;
   }

   /**
    * Leaves every flag false and prefManager null; getNeuteredCopy, its only caller, then fills
    * all the fields.
    */
   private TripOptions()
   {

   }

   /**
    * Each option has a value, a position in the full five-item menu (index), a position in the
    * stopwatch-mode menu (stopwatchIndex) and a label string resource. A value of -1 marks an
    * option absent from that menu. NIGHT_MODE is -1 in both menus and has no label.
    */
   public enum TripOptionsEnum
   {
      STOPWATCH_MODE(0, 1, 0, R.string.STOPWATCH_MODE_OPTION),
      NIGHT_MODE(1, -1, -1, -1), LANDSCAPE(2, 2, -1, R.string.LANDSCAPE_OPTION),
      AUDIO_DUCKING(3, 3, 1, R.string.AUDIO_DUCKING_OPTION), SATELLITE(4, 4, -1, R.string.SATELLITE_OPTION),
      SHOW_CALORIES(5, 0, -1, R.string.SHOWING_CALORIES_OPTION);
      
      private int name;
      private int value;
      private int index;
      private int stopwatchIndex;
      
      /**
       * Arguments run value, index, stopwatchIndex, name. So STOPWATCH_MODE(0, 1, 0, ...) sits at
       * position 1 in the full menu and at position 0 in stopwatch mode.
       */
      TripOptionsEnum(int value, int index, int stopwatchIndex, int name)
      {
         this.value = value;
         this.name = name;
         this.index = index;
         this.stopwatchIndex = stopwatchIndex;
      }
      
      public int getName(){
         return name;
      }
      
      public int getIndex(){
         return index;
      }
      
      public int getStopwatchIndex(){
         return stopwatchIndex;
      }
      
      /**
       * Returns the first constant in declaration order whose index equals i. Positions 0 to 4
       * each match one option, and -1 matches NIGHT_MODE.
       */
      public static Optional<TripOptionsEnum> getOptionByIndex(int i){
         for(TripOptionsEnum option : TripOptionsEnum.values()){
            if(option.getIndex() == i){
               return Optional.of(option);
            }
         }
         return Optional.absent();
      }
      
      /**
       * Positions 0 and 1 match STOPWATCH_MODE and AUDIO_DUCKING. Position -1 matches NIGHT_MODE,
       * because it comes before the other -1 entries.
       */
      public static Optional<TripOptionsEnum> getOptionByStopwatchIndex(int i){
         for(TripOptionsEnum option : TripOptionsEnum.values()){
            if(option.getStopwatchIndex() == i){
               return Optional.of(option);
            }
         }
         return Optional.absent();
      }
   }

   /**
    * Stopwatch mode is on only when the stored tracking mode is STOPWATCH_TRACKING_MODE. GPS
    * support comes from the stored activity type's live-trackable flag.
    */
   public TripOptions(RKPreferenceManager prefManager)
   {
      this.prefManager = prefManager;
      this.isSatelliteMap = prefManager.getSatelliteMap();
      this.isAudioDucking = prefManager.getAudioDucking();
      this.isStopwatchMode = prefManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE;
      this.isShowingCalories = prefManager.getShowingCalories();
      this.isLandscape = prefManager.isLandscapeMode();
      this.supportsGpsMode = ActivityType.activityTypeFromName(prefManager.getActivityType()).getIsLiveTrackable();
   }
   
   /**
    * Takes every flag from the bundle and none from preferences. getBoolean gives false for a
    * missing key, so an empty bundle turns all options off. prefManager is kept so the setters
    * still write through.
    */
   public TripOptions(RKPreferenceManager prefManager, Bundle bundle){
      this.prefManager = prefManager;
      this.isLandscape = bundle.getBoolean("isLandscape");
      this.isSatelliteMap = bundle.getBoolean("isSatelliteMap");
      this.isAudioDucking = bundle.getBoolean("isAudioDucking");
      this.isStopwatchMode = bundle.getBoolean("isStopwatchMode");
      this.isShowingCalories = bundle.getBoolean("isShowingCalories");
      this.supportsGpsMode = bundle.getBoolean("supportsGpsMode");
   }
   
   public boolean getSatelliteMap()
   {
      return this.isSatelliteMap;
   }

   public boolean getStopwatchMode()
   {
      return this.isStopwatchMode;
   }

   /**
    * Returns a boolean array of the options true/false.
    */
   public boolean[] getOptionValues()
   {
      // Fills the slots in the same order as getOptionStrings, so values[i] is the state of
      // strings[i]. With GPS supported and stopwatch off, the order is [calories, stopwatch,
      // landscape, audio ducking, satellite]. With stopwatch on, it is [stopwatch, audio ducking].
      int saveOptLength = getOptionsArrayLength();
      boolean arr[] = new boolean[saveOptLength];
      int i = 0;
      
      if(!isStopwatchMode){
         arr[i++] = isShowingCalories;
      }
      
      if(supportsGpsMode){
         arr[i++] = isStopwatchMode;
      }
      
      if(!isStopwatchMode){
         arr[i++] = isLandscape;
      }
      arr[i++] = isAudioDucking;
      if(!isStopwatchMode){
         arr[i++] = isSatelliteMap;
      }
      return arr;
   }

   /**
    * Gets the options strings from resources and returns them in an array of strings.
    * 
    * @param context
    */
   public String[] getOptionStrings(Context context)
   {
      String landscapeString = context.getResources().getString(TripOptionsEnum.LANDSCAPE.getName());
      String satelliteString = context.getResources().getString(TripOptionsEnum.SATELLITE.getName());
      String audioDuckingString = context.getResources().getString(TripOptionsEnum.AUDIO_DUCKING.getName());
      String stopwatchModeString = context.getResources().getString(TripOptionsEnum.STOPWATCH_MODE.getName());
      String showCaloriesString = context.getResources().getString(TripOptionsEnum.SHOW_CALORIES.getName());

      // Sized by the same helper as getOptionValues. The branches below must stay in step with
      // that method and with the enum positions used by checkOption, or labels, check states and
      // selections will not line up.
      String saveOptString[] = new String[getOptionsArrayLength()];
      int i = 0;
      
      if(!isStopwatchMode){
         saveOptString[i++] = showCaloriesString;
      }
      if(supportsGpsMode){
         saveOptString[i++] = stopwatchModeString;
      }
      
      if(!isStopwatchMode){
         saveOptString[i++] = landscapeString;
      }
      saveOptString[i++] = audioDuckingString;
      if(!isStopwatchMode){
         saveOptString[i++] = satelliteString;
      }
      
      return saveOptString;
   }

   /**
    * Sets the option at the given menu index to the given value.
    * 
    * Returns true if the stopwatch mode option was changed.
    */
   public boolean checkOption(int which, boolean value)
   {
      // Assigns fields directly, unlike the setters, so nothing here is written to the preference
      // manager.
      Optional<TripOptionsEnum> option = null;
      
      // The enum positions assume the stopwatch item is present. Without GPS support that item is
      // missing, so positions at or past its slot shift up by one. Example: no GPS support,
      // stopwatch off, which = 1 (landscape in a four-item menu) becomes 2, LANDSCAPE's index.
      if(!isStopwatchMode){
         if(!supportsGpsMode && which >= TripOptionsEnum.STOPWATCH_MODE.getIndex()){
            which++;
         }
         option = TripOptionsEnum.getOptionByIndex(which);
      }else{
         // In stopwatch mode without GPS support the menu holds only audio ducking, so which = 0
         // becomes 1, which is AUDIO_DUCKING's stopwatchIndex.
         if(!supportsGpsMode && which >= TripOptionsEnum.STOPWATCH_MODE.getStopwatchIndex()){
            which++;
         }
         option = TripOptionsEnum.getOptionByStopwatchIndex(which);
      }
      
      // A position past the end of the menu finds no option and returns false without changing
      // anything.
      if(!option.isPresent()){
         return false;
      }else{
         switch(option.get()){
            case AUDIO_DUCKING:
               isAudioDucking = value;
               break;
               
            case LANDSCAPE:
               isLandscape = value;
               break;
            // No position inside the menu maps to NIGHT_MODE, and selecting it changes nothing.
            case NIGHT_MODE:
               break;
            case SATELLITE:
               isSatelliteMap = value;
               break;
            case SHOW_CALORIES:
               isShowingCalories = value;
               break;
            // Returns true whenever the stopwatch item is chosen, even if value equals the current
            // flag. Both arrays depend on this flag, so they may now differ in length and order.
            case STOPWATCH_MODE:
               isStopwatchMode = value;
               return true;
         }
         return false;
      }
   }

   /**
    * Stores the trip options in a new Bundle.
    * @return the bundle holding the options
    */
   public Bundle toBundle(){
      Bundle out = new Bundle();
      // Booleans are stored autoboxed under the same keys that the Bundle constructor reads with
      // getBoolean; the two sets of keys must stay identical. prefManager is not stored.
      out.putSerializable("isLandscape", isLandscape);
      out.putSerializable("isSatelliteMap", isSatelliteMap);
      out.putSerializable("isAudioDucking", isAudioDucking);
      out.putSerializable("isStopwatchMode", isStopwatchMode);
      out.putSerializable("isShowingCalories", isShowingCalories);
      out.putSerializable("supportsGpsMode", supportsGpsMode);
      return out;
   }
   
   public boolean getAudioDucking()
   {
      return isAudioDucking;
   }

   public void setAudioDucking(boolean isAudioDucking)
   {
      this.isAudioDucking = isAudioDucking;
      // prefManager is null for neutered copies, so their setters change only the local field.
      if(prefManager != null)
         prefManager.setAudioDucking(isAudioDucking);
   }

   public boolean getShowingCalories()
   {
      return isShowingCalories;
   }

   public void setShowingCalories(boolean isShowingCalories)
   {
      this.isShowingCalories = isShowingCalories;
      if(prefManager != null)
         prefManager.setIsShowingCalories(isShowingCalories);
   }

   public void setLandscape(boolean isLandscape)
   {
      this.isLandscape = isLandscape;
      if(prefManager != null)
         prefManager.setLandscapeMode(isLandscape);
   }

   public boolean getLandscape()
   {
      return this.isLandscape;
   }

   public void setSatelliteMap(boolean isSatelliteMap)
   {
      this.isSatelliteMap = isSatelliteMap;
      if(prefManager != null)
         prefManager.setSatelliteMap(isSatelliteMap);
   }

   public void setStopwatchMode(boolean isStopwatchMode)
   {
      this.isStopwatchMode = isStopwatchMode;
      // True is stored as STOPWATCH_TRACKING_MODE and false as GPS_TRACKING_MODE; the preference
      // constructor turns this back into the flag.
      if(prefManager != null)
         prefManager.setTrackingMode(this.isStopwatchMode ? TrackingMode.STOPWATCH_TRACKING_MODE : TrackingMode.GPS_TRACKING_MODE);
   }
   
   /**
    * One slot is always there for audio ducking. One more is added for the stopwatch item when GPS
    * mode is supported, and three more (calories, landscape, satellite) when stopwatch mode is
    * off. Lengths therefore range from 1 to 5; for example, GPS supported with stopwatch on gives
    * 2.
    */
   private int getOptionsArrayLength(){
      int arrayLen = 1;
      if(supportsGpsMode){
         arrayLen++;
      }
      if(!isStopwatchMode){
         arrayLen += 3;
      }
      return arrayLen;
   }
}
