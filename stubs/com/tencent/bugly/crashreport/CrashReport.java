// Stand-in for the crash-reporting client, whose servers no machine here reaches: logs the set-up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static void initCrashReport(Context context){
		// This stub only logs the package name, whereas Bugly's client installs crash capture and
		// uploads reports.
		Log.d("CrashReport", "set up for " + context.getPackageName());
	}
}
