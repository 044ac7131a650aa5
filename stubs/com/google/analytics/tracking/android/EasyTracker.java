/*
 * Stand-in for EasyTracker of Google Analytics' v2 Android SDK, which no registry here serves.
 * It logs each activity's start and stop with android.util.Log and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance()
	{
		return INSTANCE;
	}

	public void activityStart(Activity activity)
	{
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity)
	{
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}
}
