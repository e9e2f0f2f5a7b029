/*
 * Reports whether ANT+ can be used on an Android device as one of three statuses. checkStatus
 * first asks AntSupportChecker whether the device has built-in ANT or the ANT add-on service; with
 * neither, the result is NOT_SUPPORTED. Otherwise it looks up two ANT service packages through the
 * PackageManager, and only when both are installed and enabled is the result SUPPORTED; if not, it
 * is MISSING_SERVICES. An exception thrown during these checks is logged and turned into
 * NOT_SUPPORTED, and each call logs how long it took.
 */
package com.ralrevio.connector.util.ant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dsi.ant.AntSupportChecker;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

/**
 * Determine if ANT+ is available on a system.
 */
@SuppressWarnings("deprecation")
public class ANTChecker {

    private final static Logger L = new Logger("ANTChecker");
	
	public enum ANTStatus {SUPPORTED, MISSING_SERVICES, NOT_SUPPORTED};
	
	private static PackageInfo getPackageInfo(Context aContext, String aPackageName) {
        PackageManager packageManager = aContext.getPackageManager();
        // A missing package manager is treated the same as a missing package.
        if (packageManager == null)
            return null;
        
        try {
            return packageManager.getPackageInfo(aPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package becomes null here, so isPackageEnabled reports false instead
            // of throwing.
            return null;
        }
    }
	
	public static boolean hasAntAddOnService(Context aContext) {
	    return AntSupportChecker.hasAntAddOn(aContext);
	}
	
	public static boolean hasAntBuiltin(Context aContext) {
	    return AntSupportChecker.hasAntFeature(aContext);
	}
	
	public static boolean isAntPlusServiceInstalled(Context aContext) {
		return isPackageEnabled(aContext, "com.dsi.ant.plugins.antplus");
	}	

	public static boolean isAntServiceInstalled(Context aContext) {
		return isPackageEnabled(aContext, "com.dsi.ant.service.socket");
	}
	
	private static boolean isPackageEnabled(Context aContext, String aPackageName) {
        final PackageInfo packageInfo = getPackageInfo(aContext, aPackageName);
        final ApplicationInfo appInfo = (packageInfo != null) ? packageInfo.applicationInfo : null;
        // A package that is installed but disabled counts as absent.
        return (appInfo != null) ? appInfo.enabled : false;
	}
	
    public static ANTStatus checkStatus(Context aContext) {
	    final long startMs = TimePeriod.upTimeMs();
		ANTStatus antStatus = null;
		try{
		    final boolean hasAntBuiltin = hasAntBuiltin(aContext);
            final boolean hasAntAddOnService = hasAntAddOnService(aContext);
            
		    if (!hasAntBuiltin && !hasAntAddOnService) {
		        antStatus = ANTStatus.NOT_SUPPORTED;
		    } else {
		        final boolean isAntServiceInstalled = isAntServiceInstalled(aContext);
	            final boolean isAntPlusServiceInstalled = isAntPlusServiceInstalled(aContext);

	            // Both service packages must be present and enabled; either one missing is enough
	            // for MISSING_SERVICES.
	            if (!isAntServiceInstalled || !isAntPlusServiceInstalled) {
	                antStatus = ANTStatus.MISSING_SERVICES;
	            } else {
	                antStatus = ANTStatus.SUPPORTED;
	            }
		    }

		} catch (Exception e) {
			L.e("checkStatus Exception", e);
			e.printStackTrace();
			// Failures from the support checks are folded into NOT_SUPPORTED, so the caller gets a
			// status instead of an exception.
			antStatus = ANTStatus.NOT_SUPPORTED;
		}

		L.v("checkStatus", antStatus, "took", TimePeriod.upTimeElapsedMs(startMs), "ms");
		return antStatus;
	}

}
