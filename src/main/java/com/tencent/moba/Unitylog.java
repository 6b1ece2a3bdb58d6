package com.tencent.moba;

import android.content.Context;

/**
 * The game's log helper, one per process. MainActivity hands it its context in onCreate.
 */
public class Unitylog {

	private static Unitylog sInstance = null;
	private Context mContext = null;

	public static synchronized Unitylog Instance() {
		if (sInstance == null) {
			sInstance = new Unitylog();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
	}
}
