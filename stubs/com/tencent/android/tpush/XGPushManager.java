/*
 * Stand-in for the push SDK's XGPushManager: there is no push service here. It keeps the local
 * notifications added, in this process, until they are cleared, and logs each change.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class XGPushManager {

	private static final List<XGLocalMessage> sLocalMessages = new ArrayList<XGLocalMessage>();

	/** Returns how many local notifications are kept with this one. */
	public static synchronized long addLocalNotification(Context context, XGLocalMessage msg) {
		sLocalMessages.add(msg);
		Log.i("XGPushManager", "addLocalNotification \"" + msg.getTitle() + "\" on " + msg.getDate() + " "
				+ msg.getHour() + ":" + msg.getMin() + ", " + sLocalMessages.size() + " kept");
		return sLocalMessages.size();
	}

	public static synchronized void clearLocalNotifications(Context context) {
		Log.i("XGPushManager", "clearLocalNotifications, " + sLocalMessages.size() + " dropped");
		sLocalMessages.clear();
	}
}
