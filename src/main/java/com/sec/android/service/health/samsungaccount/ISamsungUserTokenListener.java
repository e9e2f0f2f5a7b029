/*
 * Callback contract that reports an obtained access token, a failure message or a network failure.
 */
package com.sec.android.service.health.samsungaccount;

public interface ISamsungUserTokenListener 
{
	public void onReceived(String samsungToken);
	public void setFailureMessage(String string);
	public void setNetworkFailure();
}
