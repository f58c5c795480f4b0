/*
 * Stand-in for the Facebook SDK's app event logger, whose real activation reports to Facebook's
 * servers, which no machine here may reach. It keeps the one call the launcher makes and logs it.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName() + " " + applicationId);
	}
}
