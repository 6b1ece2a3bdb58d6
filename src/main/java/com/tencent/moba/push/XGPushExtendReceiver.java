package com.tencent.moba.push;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

/**
 * Clears the game's notifications when MainActivity comes back to the front.
 */
public class XGPushExtendReceiver {

	/** Cancels every notification that the app shows in the status bar. */
	public static void ClearAllNotify(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}

	/** Drops the local notifications added through XGPushManager that have not been shown yet. */
	public static void ClearLocalNotifyCache(Context context) {
		XGPushManager.clearLocalNotifications(context);
	}
}
