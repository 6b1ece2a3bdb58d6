/*
 * Stand-in for the Apollo voice SDK's device manager: there is no voice engine here, so the init
 * only logs.
 */
package com.tencent.apollo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ApolloVoiceDeviceMgr {

	public static void ApolloVoiceDeviceInit(Context context, Activity activity) {
		Log.i("ApolloVoice", "ApolloVoiceDeviceInit " + activity.getClass().getName());
	}
}
