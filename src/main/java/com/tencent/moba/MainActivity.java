/*
 * Hosts the Unity game as its Android activity: it keeps the window in immersive full screen,
 * reports window-size, multi-window and permission results to the Unity object "ApolloMgr" as
 * pipe-separated strings, and answers Unity's queries about storage, memory, CPU, battery and
 * location. onCreate stores the instance in the static MobaActivity, which the static entry points
 * RequestPermissions and IsLocationEnabled go through. onCreate also registers the battery
 * receiver whose fields CheckEnv and the battery getters read, and onDestroy unregisters it. Local
 * notifications are built from a JSON string and handed to the push manager.
 */
package com.tencent.moba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.apollo.ApolloVoiceDeviceMgr;
import com.tencent.moba.push.XGPushExtendReceiver;
import com.tsf4g.apollo.ApolloPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ApolloPlayerActivity {

	/**
	 * Set in onCreate and read by the static entry points, so they act on the most recently
	 * created instance; before onCreate it is null.
	 */
	public static MainActivity MobaActivity = null;
	private BatteryInfoBroadcastReceiver mBatteryReceiver = null;
	/**
	 * Created lazily on the main looper and shared by every instance, so delayed full-screen
	 * requests always run on the UI thread.
	 */
	private static Handler sHideHandler = null;
	/**
	 * Written by onMultiWindowModeChanged and read by onConfigurationChanged to choose the leading
	 * '1' or '0' of the size message.
	 */
	private boolean mIsInMultiWindowMode = false;
	/**
	 * Holds the last measured pixel size; onConfigurationChanged compares against it to decide
	 * whether Unity must be told.
	 */
	private DisplayMetrics mDisplayMetric = new DisplayMetrics();

	/**
	 * Permissions are instead requested through RequestPermissions, whose replies come back under
	 * request code 9876.
	 */
	public MainActivity() {
		// 关闭 Apollo 的权限请求
		super.setEnableRequestPermission(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("MainActivity", "onCreate");

		// Measuring here gives onConfigurationChanged a baseline, so its first call can tell
		// whether the size really changed.
		mDisplayMetric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetric);

		// Raising this logger to SEVERE keeps lower-level HttpURLConnection messages out of the
		// log.
		Logger httpLogger = Logger.getLogger(HttpURLConnection.class.getName());
		if (httpLogger != null) {
			httpLogger.setLevel(Level.SEVERE);
		}

		Unitylog.Instance().init(this);

		// Published before any static entry point can be used, since those dereference it.
		MainActivity.MobaActivity = this;

		// ACTION_BATTERY_CHANGED is sticky, so the system delivers its last value on registration
		// and the receiver gets battery state without waiting for a change.
		mBatteryReceiver = new BatteryInfoBroadcastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(mBatteryReceiver, filter);

		ApolloVoiceDeviceMgr.ApolloVoiceDeviceInit(this, this);

		XGPushConfig.enableDebug(this, true);

		// The listener re-applies full screen whenever the system bars change visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setFullScreen();
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if (Build.MANUFACTURER.indexOf("HUAWEI") >= 0) {  // 任何华为手机均采用此逻辑
							if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
								// 导航栏可见时,延时三秒重新全屏
								delayedHide(3000);
							}
						} else {
							// Other makers re-apply the flags at once on every visibility change.
							setFullScreen();
						}
					}
				});
		}
	}

	/**
	 * 华为机型获得焦点后延时500ms重新全屏，其他机型直接设置系统UI标志。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("MainActivity", "onWindowFocusChanged" + " hasFocus:" + hasFocus);
		// Greater than JELLY_BEAN_MR2 means API 19 or newer, where IMMERSIVE_STICKY exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (Build.MANUFACTURER.indexOf("HUAWEI") >= 0) {
				if (hasFocus) {
					delayedHide(500);
				}
			} else {
				if (hasFocus) {
					getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
				} else {
					// On focus loss only the layout flags stay, so the bars may show while the
					// content keeps its full-screen layout.
					getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("MainActivity", "onMultiWindowModeChanged resolution(dp)=" + newConfig.screenWidthDp + "x" + newConfig.screenHeightDp );

		// Saved first because getMetrics below overwrites the shared mDisplayMetric.
		int oldScreenWidth = mDisplayMetric.widthPixels;
		int oldScreenHeight = mDisplayMetric.heightPixels;

		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetric);
		int newScreenWidth = mDisplayMetric.widthPixels;
		int newScreenHeight = mDisplayMetric.heightPixels;

		// Only a real pixel change is reported; for example, going from 1920x1080 to 960x1080
		// while in multi-window mode sends "1|960|1080".
		if(oldScreenWidth != newScreenWidth || oldScreenHeight != newScreenHeight)
		{
			StringBuilder sb = new StringBuilder();
			if(mIsInMultiWindowMode)
			{
				sb.append('1');
			}else {
				sb.append('0');
			}
			sb.append('|').append(newScreenWidth).append('|').append(newScreenHeight);
			UnityPlayer.UnitySendMessage("ApolloMgr", "OnMultiWindowModeChanged", sb.toString());
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		Log.d("MainActivity", "onMultiWindowModeChanged: " + isInMultiWindowMode);
		// Stored before measuring so a later onConfigurationChanged reports the same mode flag.
		mIsInMultiWindowMode = isInMultiWindowMode;
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetric);
		int newScreenWidth = mDisplayMetric.widthPixels;
		int newScreenHeight = mDisplayMetric.heightPixels;

		// Unlike onConfigurationChanged, this sends even when the size did not change, using the
		// same "flag|width|height" format.
		StringBuilder sb = new StringBuilder();
		if(isInMultiWindowMode)
		{
			sb.append('1');
		}else {
			sb.append('0');
		}
		sb.append('|').append(newScreenWidth).append('|').append(newScreenHeight);
		UnityPlayer.UnitySendMessage("ApolloMgr", "OnMultiWindowModeChanged", sb.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Full screen is re-applied each time the activity returns to the foreground, then shown
		// and cached push notifications are cleared.
		setFullScreen();
		XGPushExtendReceiver.ClearAllNotify(this);
		XGPushExtendReceiver.ClearLocalNotifyCache(this);

	}

	@Override
	protected void onDestroy() {
		// The battery receiver registered in onCreate.
		this.unregisterReceiver(mBatteryReceiver);
		super.onDestroy();
	}

	// 全屏显示
	void setFullScreen() {
		// Flags build up by API level: 14 hides only the navigation bar, 16 adds the layout and
		// fullscreen flags, and 19 adds IMMERSIVE_STICKY.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			int uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				uiFlag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			getWindow().getDecorView().setSystemUiVisibility(uiFlag);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MainActivity", "result code=" + Integer.toString(resultCode));

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("MainActivity", "onNewIntent");
		super.onNewIntent(intent);
	}

	/**
	 * Each call posts a new task and none is cancelled; the task checks focus when it runs, so a
	 * delay that outlasts a focus loss does nothing.
	 */
	private void delayedHide(int delayMillis) {
		if (sHideHandler == null) {
			sHideHandler = new Handler(Looper.getMainLooper());
		}
		sHideHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasWindowFocus()) {
					setFullScreen();
				}
			}
		}, delayMillis);
	}

	/**
	 * Takes a pipe-separated list such as
	 * "android.permission.CAMERA|android.permission.RECORD_AUDIO"; the check and request run on
	 * the UI thread. If MobaActivity is null nothing happens and Unity gets no reply.
	 */
	static public void RequestPermissions(final String permissions) {
		Log.d("MainActivity", "RequestPermissions:" + permissions);
		if (MobaActivity != null) {
			MobaActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final String[] permissionList = permissions.split("\\|");
					boolean requestPermissions = false;
					int hasPermission;
					for (String permission : permissionList) {
						hasPermission = ContextCompat.checkSelfPermission(MobaActivity, permission);
						if (hasPermission != PackageManager.PERMISSION_GRANTED) {
							requestPermissions = true;
						}
					}
					// When every permission is already granted Unity is answered at once, each
					// entry marked 0 (PERMISSION_GRANTED), e.g. "A=0|B=0|".
					if (!requestPermissions) {
						StringBuilder sb = new StringBuilder();
						for (int t_numIdx = 0; t_numIdx < permissionList.length; ++t_numIdx) {
							sb.append(permissionList[t_numIdx]);
							sb.append("=0|");
						}
						UnityPlayer.UnitySendMessage("ApolloMgr", "OnRequestPermissionsResult", sb.toString());
						return;
					}
					Log.d("MainActivity", "RequestPermissions in main thread:" + permissions);
					// If any permission is missing the whole list is requested, granted ones
					// included; the answer arrives in onRequestPermissionsResult under code 9876.
					ActivityCompat.requestPermissions(MobaActivity, permissionList, 9876);
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("MainActivity", "onRequestPermissionsResult: code=" + requestCode);
		// Only replies to RequestPermissions are handled; other request codes are ignored.
		if (requestCode == 9876) {
			if (permissions.length > 0 && grantResults.length > 0) {
				StringBuilder sb = new StringBuilder();

				// Builds "name=result|" per permission with the platform codes 0 for granted and
				// -1 for denied, e.g. "A=0|B=-1|". It indexes grantResults by the permissions
				// index, so it relies on the two arrays having equal length.
				for (int t_numIdx = 0; t_numIdx < permissions.length; ++t_numIdx) {
					sb.append(permissions[t_numIdx]);
					sb.append("=");
					sb.append(grantResults[t_numIdx]);
					sb.append("|");
					if (grantResults[t_numIdx] == PackageManager.PERMISSION_GRANTED) {
						Log.i("MainActivity", "onRequestPermissionsResult: " + permissions[t_numIdx] + " Granted!");
					} else {
						Log.i("MainActivity", "onRequestPermissionsResult: " + permissions[t_numIdx] + " Denied!");
					}
				}

				UnityPlayer.UnitySendMessage("ApolloMgr", "OnRequestPermissionsResult", sb.toString());
			} else {
				// With empty arrays only an error is logged and Unity receives no reply.
				Log.e("MainActivity", "onRequestPermissionsResult: permissions or grantResults is empty");
			}
		}
	}

	/**
	 * Static entry point; it needs MobaActivity to be set by onCreate first.
	 */
	public static boolean IsLocationEnabled() {
		return MobaActivity._isLocationEnabled(MobaActivity);
	}

	private boolean _isLocationEnabled(Context context) {

		boolean result = false;

		// From API 19 any mode other than LOCATION_MODE_OFF counts as enabled; if the setting is
		// missing, the result stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				int locationMode = Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
				result = locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Before API 19 location counts as enabled when the allowed-providers string is
			// non-empty.
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			result = !TextUtils.isEmpty(locationProviders);
		}

		return result;
	}

	/**
	 * 检查运行环境: 0 正常, 1 无SD卡, 2 SD卡空间不足, 3 内存不足, 4 电量过低且未充电
	 */
	public int CheckEnv() {
		int nResult = 0;

		// The checks run in order and stop at the first failure, so only the earliest problem is
		// reported.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (!sdCardExist) {
			nResult = 1;
			Log.e("gods", "can not find Sdcard");
		} else {
			File path = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(path.getPath());
			long blockSize = statfs.getBlockSize();
			long availableBlocks = statfs.getAvailableBlocks();
			// Converts bytes to MB with integer division; for example, 7000 free blocks of 4096
			// bytes is 28,672,000 bytes, which gives 27 MB, under 30, so the result is 2.
			long remain = (availableBlocks * blockSize) / 1024 / 1024;
			if (remain < 30) { // 30MB
				nResult = 2;
			} else {
				Log.d("gods", "sdcard remain " + remain + "M");

				long totalmem = GetTotalMemory();
				Log.d("gods", "total mem " + totalmem + "M");
				// GetTotalMemory returns 0 when it cannot read the file, so a read failure reports
				// 3.
				if (totalmem < 800) { // memory not enough
					nResult = 3;
				} else {
					Log.d("gods", "get mBatteryStatus:" + mBatteryReceiver.mBatteryStatus + ",mBatteryPercent:" + mBatteryReceiver.mBatteryPercent);
					// Code 4 needs both conditions: at 4% while charging the result stays 0.
					if (mBatteryReceiver.mBatteryStatus != BatteryManager.BATTERY_STATUS_CHARGING && mBatteryReceiver.mBatteryPercent < 5) { // power not charge
						nResult = 4;
					}
				}
			}
		}

		return nResult;
	}

	/**
	 * Reads total RAM in MB from the first line of /proc/meminfo.
	 */
	private long GetTotalMemory() {
		String dir = "/proc/meminfo";

		long totalMemory = 0;

		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 8192);

			// 读取meminfo第一行，系统总内存大小
			totalMemory = Integer.parseInt(br.readLine().split("\\s+")[1]) / 1024;
			br.close();
		} catch (IOException e) {
		}

		return totalMemory;
	}

	/**
	 * Returns 0 when external storage is not mounted; multiplying the count by
	 * GetExtStorageBlockSize gives bytes.
	 */
	public int GeExtStorageAvailBlockCount() {
		Log.d("MainActvitity", "UnityPlayerNativeActivity::GeExtStorageAvailBlockCount");
		int ret = 0;
		String state = android.os.Environment.getExternalStorageState();
		// 是否能够得到SD卡目录
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = android.os.Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			ret = sf.getAvailableBlocks();
		}

		return ret;
	}

	public int GetExtStorageBlockSize() {
		Log.d("MainActvitity", "UnityPlayerNativeActivity::GetExtStorageBlockSize");
		int ret = 0;
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = android.os.Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			ret = sf.getBlockSize();
		}

		return ret;
	}

	public int GetExtStorageTotalBlockCount() {
		Log.d("MainActvitity", "UnityPlayerNativeActivity::GetExtStorageTotalBlockCount");
		int ret = 0;
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = android.os.Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			ret = sf.getBlockCount();
		}

		return ret;
	}

	/**
	 * The Rom getters measure the data partition and do no mount check, unlike the
	 * external-storage getters.
	 */
	public int GetRomBlockSize() {
		Log.d("MainActvitity", "devuser:UnityPlayerNativeActivity::GetRomBlockSize");
		// ROM
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		return sf.getBlockSize();
	}

	public int GetRomTotalBlockCount() {
		Log.d("MainActvitity", "devuser:UnityPlayerNativeActivity::GetRomTotalBlockCount");

		// ROM
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		return sf.getBlockCount();
	}

	public int GetRomAvailableBlockCount() {
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		return sf.getAvailableBlocks();
	}

	public String GetProperty(String _name) {
		// Returns a JVM system property, or null when it is not set.
		return System.getProperty(_name);
	}

	public String GetSystemProperty(String _name) {
		return "";
	}

	/**
	 * Reads total RAM from /proc/meminfo and returns it in bytes.
	 */
	public long GetTotalInternalMemorySize() {

		Log.d("MainActvitity", "devuser:UnityPlayerNativeActivity::GetTotalInternalMemorySize");

		long totalSize = 0L;
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine = br.readLine();
			// Cuts the line at "MemTotal:" and strips every non-digit, so "MemTotal: 3809368 kB"
			// becomes 3809368 kB, or 3,900,792,832 bytes.
			String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
			br.close();
			totalSize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024L;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return totalSize;
	}

	public long GetFreeMemorySize() {

		Log.d("MainActvitity", "devuser:UnityPlayerNativeActivity::GetFreeMemorySize");

		long freeSize = 0L;
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			// Skips the first line; the free-memory figure is expected on the second, labelled
			// "MemFree:", and is converted from kB to bytes.
			br.readLine();
			String memoryLine = br.readLine();
			String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemFree:"));
			br.close();
			freeSize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024L;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return freeSize;
	}

	public long GetGameMemorySize() {

		// This is the heap the JVM has currently reserved, in bytes, not the process's whole
		// memory.
		return Runtime.getRuntime().totalMemory();
	}

	// return user,sys
	public String GetCPUUsage() {

		String ret = null;

		String line = null;
		String[] CPUusr = null;
		String[] CPUusage = null;

		String[] SYSusage = null;
		Process p = null;
		try {
			// Set before running top, so any failure, including a line in an unexpected format,
			// returns "0,0".
			ret = "0,0";

			p = Runtime.getRuntime().exec("top -n 1");
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = br.readLine()) != null) {
				if (line.trim().length() < 1) {
				} else {
					// Parses the first non-blank line of top's output; a line like "User 5%,
					// System 3%, ..." splits on "%" into "User 5" and ", System 3", which yields
					// "5,3".
					CPUusr = line.split("%");
					CPUusage = CPUusr[0].split("User");
					SYSusage = CPUusr[1].split("System");
					ret = CPUusage[1].trim() + "," + SYSusage[1].trim();

					break;
				}
			}
		} catch (Exception e) {

		} finally {
			// Ends top and closes its streams, the reader's among them.
			if (p != null) {
				p.destroy();
			}
		}

		return ret;
	}

	public int GetCurReaminBattery() {
		// The battery getters pass on the receiver's latest values; mBatteryReceiver is set in
		// onCreate, so they need onCreate to have run.
		return this.mBatteryReceiver.BatteryRemainning;
	}

	public int GetTotalBattery() {
		return this.mBatteryReceiver.BatteryTotal;
	}

	public boolean GetIsBattering() {
		return this.mBatteryReceiver.IsBattering;
	}

	public int GetTelephonyNetwork() {
		return -1;
	}

	String mPhoneNum = "";

	public String GetPhoneNum() {
		return mPhoneNum;
	}

	public void XGClearLocalNotifications() {
		ClearLocalNotifications(this);
	}

	public void XGLocalNotification(String dataStr) {
		LocalNotification(this, dataStr);
	}

	/**
	 * Expects a JSON object with string fields title, content, date, hour and min; a missing field
	 * or bad JSON throws JSONException, which is only printed, and nothing is scheduled.
	 */
	private static void LocalNotification(Activity activity, String data) {
		Log.d("LocalNotification", data);
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				Log.d("LocalNotification", json.toString());
				XGLocalMessage msg = new XGLocalMessage();
				msg.setTitle(json.getString("title"));
				msg.setContent(json.getString("content"));
				msg.setDate(json.getString("date")); // e.g. 2049-12-12
				msg.setHour(json.getString("hour")); // range is [0,23]
				msg.setMin(json.getString("min"));
				msg.setBuilderId(1); // match notification showing style
				Log.d("LocalNotification",
						" title = " + msg.getTitle() + " content = " + msg.getContent() + " date = " + msg.getDate()
								+ " hour = " + msg.getHour() + " min = " + msg.getMin());
				XGPushManager.addLocalNotification(activity, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static void ClearLocalNotifications(Activity activity) {
		Log.d("ClearLocalNotifications", "ClearLocalNotifications");
		// Removes the local notifications scheduled through the push manager.
		XGPushManager.clearLocalNotifications(activity);
	}
}
