/*
 * Caches the latest battery level, scale, percentage and charging status from battery-change
 * broadcasts in public fields that other classes read directly.
 */
package com.tencent.moba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {

	public int BatteryRemainning = 0;
	public int BatteryTotal = 0;
	public boolean IsBattering = false;
	/**
	 * Until the first broadcast arrives, the defaults read as charging at 100 percent.
	 */
	public int mBatteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
    public int mBatteryPercent = 100;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			BatteryRemainning = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			BatteryTotal = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percent truncated toward zero; for example, level 37 on scale 50 gives
            // 37*100/50 = 74.
            mBatteryPercent = BatteryRemainning * 100 / BatteryTotal;

			mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			IsBattering = (mBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);
		}
	}
}
