/*
 * Entry point that must be initialized before the other health classes can be used. initialize
 * checks the context, the device vendor and whether the health service package is installed. Only
 * when all three pass does it set the shared ShealthState flag. The ShealthAccessControl and
 * ShealthContentManager constructors test that flag and throw if it is not set.
 */
package com.samsung.android.sdk.health;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.health.sensor._private.ShealthState;

public class Shealth implements SsdkInterface
{
	
	private Context mContext;
	private static final String HEALTH_SERVICE_PLATFORM = "com.sec.android.service.health";
	private static String VERSION_NAME = VERSION_NAMES.VERSION_0_6_003;
	private static int VERSION_CODE = VERSION_CODES.VERSION_1;
	private boolean mEnabled;
	private int apiVersion = android.os.Build.VERSION.SDK_INT;
	

	private static class VERSION_NAMES
	{
		public static final String VERSION_0_6_003 = "Shealth-Ver 0.6.003";
	};
	private static class VERSION_CODES
	{
		public static final int VERSION_1 = 1;
	}

	@Override
	public int getVersionCode()
	{
		return VERSION_CODE;
	}

	@Override
	public String getVersionName()
	{
		return VERSION_NAME;
	}

	@Override
	public void initialize(Context context) throws SsdkUnsupportedException,
			IllegalArgumentException
	{
		if (context == null)
		{
			throw new IllegalArgumentException("context may not be null!");
		}

		// A device from another vendor fails here with code 0, before the context is stored.
		if (!SsdkVendorCheck.isSamsungDevice())
		{
			throw new SsdkUnsupportedException(Build.BRAND + " is not supported.",
					0);
		}

		this.mContext = context;
		PackageManager pm = mContext.getPackageManager();

		// Check Health platform Service Agent is existed
		try
		{
			// The returned info is not used; the only thing that matters is whether the lookup
			// throws.
			@SuppressWarnings("unused")
			ApplicationInfo healthServicePlatform = pm.getApplicationInfo(HEALTH_SERVICE_PLATFORM,
					PackageManager.GET_META_DATA);
			this.mEnabled = true;
			// The shared flag is set only on this success path, and the catch branch leaves it
			// unchanged.
			ShealthState.getInstance().setInitialized(true);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			this.mEnabled = false;
			// A missing service package is reported with code 2, distinct from the vendor failure
			// above.
			throw new SsdkUnsupportedException("Health Service Platform is not found",
					2);
		}
	}

	@Override
	public boolean isFeatureEnabled(int feature)
	{
		// Returns true for every feature value, whether or not initialize has run.
		return true;
	}

}
