/*
 * Sends broadcast intents that ask an ANT state notifier to enable an active-state override,
 * cancel one, or cancel all of them. Each public method logs a verbose message and then broadcasts
 * an intent built by one shared helper.
 */
package com.dsi.ant;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AntStateNotifierControl
{
   private static final String TAG = AntStateNotifierControl.class.getSimpleName();
   
   /**
    * All three public methods build their intents here, so every broadcast carries the same two
    * extras: the calling app's package name and the given request id.
    */
   private static Intent buildOverrideIntent(Context context, String action, int requestId)
   {
      Intent intent = new Intent(action);
      intent.putExtra("OVERRIDE_SOURCE_PACKAGE", context.getPackageName());
      intent.putExtra("OVERRIDE_REQUEST_ID", requestId);
      
      return intent;
   }
   
   public static void overrideStateActive(Context context, int requestId){
      Log.v(TAG, "ANT override state active Enable requested.");
      context.sendBroadcast(buildOverrideIntent(context, "com.dsi.ant.statenotifier.action.OVERRIDE_ACTIVE_ENABLE", requestId));
   }
   
   public static void cancelOverrideStateActive(Context context, int requestId){
      Log.v(TAG, "ANT override state active Cancel requested.");
      context.sendBroadcast(buildOverrideIntent(context, "com.dsi.ant.statenotifier.action.OVERRIDE_ACTIVE_CANCEL", requestId));
   }
   
   public static void cancelAllOverrideStateActive(Context context){
      Log.v(TAG, "ANT override state active Cancel All requested.");
      // Cancel-all refers to no single request, so the request id extra is filled with 0.
      context.sendBroadcast(buildOverrideIntent(context, "com.dsi.ant.statenotifier.action.OVERRIDE_ACTIVE_CANCEL_ALL", 0));
   }
}
