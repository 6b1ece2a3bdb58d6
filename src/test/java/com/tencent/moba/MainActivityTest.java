/*
 * Drives MainActivity under Robolectric from the app's launcher intent and checks what it reports
 * through log lines, window flags, permission requests and return values. launch() asserts that
 * the launcher intent names MainActivity, then resumes it with window focus, so each test starts
 * with the bars hidden. The helpers share the main looper: idle advances its clock, battery sends
 * a battery-changed broadcast and runs it at once, and logs collects the messages of one tag, so a
 * test usually clears ShadowLog just before the calls it checks. Device state comes from
 * ShadowStatFs, ShadowEnvironment and ShadowBuild, which the tests set before reading.
 */
package com.tencent.moba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The layout flags only: stable, layout under the navigation bar and layout fullscreen; these
	 * remain when the activity loses focus.
	 */
	private static final int LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	/**
	 * LAYOUT plus hidden navigation, sticky immersive and fullscreen, the flags expected whenever
	 * the activity has focus and the bars are hidden.
	 */
	private static final int FULL = LAYOUT | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_FULLSCREEN;
	private static final String CAMERA = "android.permission.CAMERA";
	private static final String AUDIO = "android.permission.RECORD_AUDIO";

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// windowFocusChanged(true) after setup gives focus as a shown window would get it, which
		// the FULL assertions rely on.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private int uiFlags() {
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	/**
	 * Advances the paused main looper's clock, running only the tasks due within that span;
	 * idle(0) runs only what is already due.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Level, scale and status travel as broadcast extras; idle(0) delivers the broadcast before
	 * the caller queries the activity.
	 */
	private void battery(int level, int scale, int status) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
		idle(0);
	}

	@Test
	public void startGoesFullScreenAndResumeClearsNotifications() {
		// On start the activity stores itself in the static MobaActivity, hides the bars, writes
		// one line under the voice tag and turns on push debug logging.
		assertSame(activity, MainActivity.MobaActivity);
		assertEquals(FULL, uiFlags());
		assertEquals(1, logs("ApolloVoice").size());
		assertTrue(logs("XGPushConfig").contains("enableDebug true"));

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// A shown notification and a queued local notification are both cleared by resume: the
		// manager's count drops to 0 and the push log reports one dropped.
		notifications.notify(1, new Notification.Builder(app, "game").build());
		activity.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\",\"date\":\"2049-12-12\",\"hour\":\"9\",\"min\":\"30\"}");
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(List.of("clearLocalNotifications, 1 dropped"), logs("XGPushManager"));
	}

	@Test
	public void focusGainedHidesTheBarsAndFocusLostKeepsTheLayoutFlags() {
		// Losing focus leaves only LAYOUT; gaining it adds the hiding flags again.
		activity.onWindowFocusChanged(false);
		assertEquals(LAYOUT, uiFlags());
		activity.onWindowFocusChanged(true);
		assertEquals(FULL, uiFlags());

		// For this one manufacturer, regaining focus does not hide the bars at once; FULL appears
		// only after 500 ms of looper time.
		ShadowBuild.setManufacturer("HUAWEI");
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(0, uiFlags());
		idle(500);
		assertEquals(FULL, uiFlags());
	}

	@Test
	public void systemUiChangeHidesAgainAtOnceOrOnHuaweiThreeSecondsAfterTheBarsShow() {
		View decor = activity.getWindow().getDecorView();
		// With the flags cleared, a change reporting visibility 0 makes the listener hide the bars
		// again at once for other manufacturers.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(FULL, uiFlags());

		idle(100);
		ShadowBuild.setManufacturer("HUAWEI");
		// A change that still reports hidden navigation schedules nothing, so the next scheduled
		// task time is zero.
		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// When the bars show for that manufacturer, hiding waits: the flags are still 0 after 2999
		// ms and are FULL at 3000 ms.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		idle(2999);
		assertEquals(0, uiFlags());
		idle(1);
		assertEquals(FULL, uiFlags());
	}

	@Test
	public void multiWindowModeSendsModeAndPixelSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ShadowLog.clear();
		// Entering and leaving multi-window mode each send the mode as 1 or 0, then the default
		// display's pixel width and height, under the engine tag.
		activity.onMultiWindowModeChanged(true);
		activity.onMultiWindowModeChanged(false);
		String size = "|" + metrics.widthPixels + "|" + metrics.heightPixels + ")";
		assertEquals(List.of("ApolloMgr.OnMultiWindowModeChanged(1" + size, "ApolloMgr.OnMultiWindowModeChanged(0" + size),
				logs("Unity"));
	}

	@Test
	public void configurationChangeSendsTheSizeOnlyWhenThePixelSizeChanged() {
		ShadowLog.clear();
		// An unchanged configuration sends nothing because the pixel size is the same.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertTrue(logs("Unity").isEmpty());

		// New qualifiers change the pixel size; the activity handles the change itself, as
		// controller.get() stays the same object, and sends mode 0 with 470 by 320.
		RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertEquals(List.of("ApolloMgr.OnMultiWindowModeChanged(0|470|320)"), logs("Unity"));
	}

	@Test
	public void requestPermissionsAnswersAtOnceWhenAllAreGranted() {
		// With both permissions granted the answer comes without a request: each name with result
		// 0 followed by "|", and no permission request is recorded.
		shadowOf(activity.getApplication()).grantPermissions(CAMERA, AUDIO);
		ShadowLog.clear();
		// The permissions arrive as one "|"-separated string to a static method; idle(0) runs any
		// work that it posts.
		MainActivity.RequestPermissions(CAMERA + "|" + AUDIO);
		idle(0);
		assertEquals(List.of("ApolloMgr.OnRequestPermissionsResult(" + CAMERA + "=0|" + AUDIO + "=0|)"), logs("Unity"));
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void requestPermissionsAsksForAllWith9876AndOnlyThatResultReachesUnity() {
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		ShadowLog.clear();
		MainActivity.RequestPermissions(CAMERA + "|" + AUDIO);
		idle(0);
		// With one permission not granted, every listed permission is requested, the granted one
		// included, with request code 9876.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(9876, request.requestCode);
		assertArrayEquals(new String[] {CAMERA, AUDIO}, request.requestedPermissions);

		// A result with another code and an empty result for 9876 both send nothing; the full 9876
		// result sends each name with its grant value, -1 for denied.
		activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {0, -1});
		activity.onRequestPermissionsResult(9876, new String[0], new int[0]);
		assertTrue(logs("Unity").isEmpty());
		activity.onRequestPermissionsResult(9876, request.requestedPermissions, new int[] {0, -1});
		assertEquals(List.of("ApolloMgr.OnRequestPermissionsResult(" + CAMERA + "=0|" + AUDIO + "=-1|)"), logs("Unity"));
	}

	@Test
	public void locationIsEnabledUnlessItsModeIsOff() {
		// The off mode reads as disabled and high accuracy as enabled.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
		assertFalse(MainActivity.IsLocationEnabled());
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
		assertTrue(MainActivity.IsLocationEnabled());
	}

	/** 3, too little memory, comes from /proc/meminfo, which a test cannot set. */
	@Test
	public void checkEnvGivesTheFirstCheckThatFails() {
		// The first failing check decides: 1 with no mounted SD card; once mounted, 2 while space
		// is short, where 7679 available blocks of 4096 bytes fail and 7680 blocks, 31457280
		// bytes, pass; then 4 for level 9 of 200, 4.5%, while discharging, which charging lifts.
		assertEquals(1, activity.CheckEnv());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sdcard = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sdcard, 100000, 7679, 7679);
		assertEquals(2, activity.CheckEnv());
		ShadowStatFs.registerStats(sdcard, 100000, 7680, 7680);
		assertEquals(0, activity.CheckEnv());
		battery(9, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(4, activity.CheckEnv());
		battery(9, 200, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(0, activity.CheckEnv());
	}

	@Test
	public void storageGivesTheBlocksOfTheMountedSdCardAndOfTheDataDirectory() {
		// Stats are registered for both directories, yet the SD card getters return 0 until the
		// storage state is mounted.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 500);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 900, 800);
		assertEquals(0, activity.GeExtStorageAvailBlockCount() + activity.GetExtStorageBlockSize() + activity.GetExtStorageTotalBlockCount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SD card available, block size and total, then the data directory's block size, total and
		// available; blocks are 4096 bytes in both.
		assertEquals(List.of(500, 4096, 1000, 4096, 2000, 800), List.of(activity.GeExtStorageAvailBlockCount(),
				activity.GetExtStorageBlockSize(), activity.GetExtStorageTotalBlockCount(), activity.GetRomBlockSize(),
				activity.GetRomTotalBlockCount(), activity.GetRomAvailableBlockCount()));
	}

	@Test
	public void memoryComesFromProcMeminfoAndTheRuntime() throws Exception {
		// The first line of /proc/meminfo is MemTotal in kB, so stripping non-digits and
		// multiplying by 1024 gives bytes: "MemTotal: 16000000 kB" gives 16384000000; the test
		// needs a host that has this file.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		long total = activity.GetTotalInternalMemorySize();
		assertEquals(Long.parseLong(memTotal.replaceAll("\\D+", "")) * 1024, total);
		long free = activity.GetFreeMemorySize();
		assertTrue(free > 0 && free < total);
		assertTrue(activity.GetGameMemorySize() > 0);
	}

	/** A host's top prints no "User 12%, System 5%" line, so this is the fallback. */
	@Test
	public void cpuUsageFallsBackToZeroWhenTopGivesNoUserAndSystemLine() {
		// "0,0" is the user and system percentage pair returned when no matching line is found.
		assertEquals("0,0", activity.GetCPUUsage());
	}

	@Test
	public void batteryBroadcastGivesLevelScaleAndCharging() {
		// Level 150 of scale 200 while charging; a later FULL status reads as not charging.
		battery(150, 200, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(150, activity.GetCurReaminBattery());
		assertEquals(200, activity.GetTotalBattery());
		assertTrue(activity.GetIsBattering());
		battery(200, 200, BatteryManager.BATTERY_STATUS_FULL);
		assertFalse(activity.GetIsBattering());
	}

	@Test
	public void deviceValuesAreJvmPropertiesOrFixed() {
		// GetProperty reads JVM system properties; the Android property, network type and phone
		// number come back as "", -1 and "" here.
		assertEquals(System.getProperty("java.vendor"), activity.GetProperty("java.vendor"));
		assertEquals("", activity.GetSystemProperty("ro.product.model"));
		assertEquals(-1, activity.GetTelephonyNetwork());
		assertEquals("", activity.GetPhoneNum());
	}

	@Test
	public void localNotificationNeedsEveryKeyAndClearDropsThem() {
		ShadowLog.clear();
		// The second call has no "min" key and adds nothing, so the log shows one kept, and
		// clearing drops that one.
		activity.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\",\"date\":\"2049-12-12\",\"hour\":\"9\",\"min\":\"30\"}");
		activity.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\",\"date\":\"2049-12-12\",\"hour\":\"9\"}");
		activity.XGClearLocalNotifications();
		assertEquals(List.of("addLocalNotification \"t\" on 2049-12-12 9:30, 1 kept", "clearLocalNotifications, 1 dropped"),
				logs("XGPushManager"));
	}

	@Test
	public void activityResultAndNewIntentAreLoggedAndHandedOn() {
		// The new intent and a RESULT_OK result, whose value is -1, are each logged under the
		// MainActivity tag.
		controller.newIntent(new Intent("again"));
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
		assertTrue(logs("MainActivity").containsAll(List.of("onNewIntent", "result code=-1")));
	}
}
