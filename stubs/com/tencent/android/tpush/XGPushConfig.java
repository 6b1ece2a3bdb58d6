/*
 * Stand-in for the push SDK's XGPushConfig: there is no push service here; it keeps the debug flag.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

	private static boolean sDebug = false;

	public static void enableDebug(Context context, boolean debug) {
		sDebug = debug;
		Log.i("XGPushConfig", "enableDebug " + debug);
	}
}
