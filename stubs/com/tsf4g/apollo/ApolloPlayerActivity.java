/*
 * Stand-in for Apollo's ApolloPlayerActivity, the engine's host activity: a plain Activity that
 * keeps whether Apollo may request runtime permissions itself.
 */
package com.tsf4g.apollo;

import android.app.Activity;

public class ApolloPlayerActivity extends Activity {

	protected boolean mEnableRequestPermission = true;

	public void setEnableRequestPermission(boolean enable) {
		mEnableRequestPermission = enable;
	}
}
