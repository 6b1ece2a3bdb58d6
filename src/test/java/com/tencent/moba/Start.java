/*
 * Runs a script of calls against the running app so its behaviour can be explored without a
 * device. run launches the activity from the launcher intent, initializes an EfunFriend on it and
 * keeps both in targets; each non-blank line of the calls file is echoed with "> ", dispatched,
 * and its result or exception printed with "< ". The main looper is idled after every line, so
 * work that a line posts runs before the next line is read. Method lookup and argument filling go
 * through methodsNamed, call and convert, which share the rule that parameters the activity can
 * fill and IMCallback parameters take no word.
 */
package com.tencent.moba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.efun.friend.EfunFriend;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: launches the app's launcher activity under Robolectric as Android does, then plays the
 * engine's and the messaging SDK's part. Each line of the file -Dcalls=FILE is "Method arg arg...",
 * called on MainActivity or else on the friends plug-in EfunFriend; "a.b.c args" calls c on what
 * b returns on what a returns. Args are String, int, boolean, or "|"-separated String[] and int[]; a
 * Context is the activity, an IMFriendContent takes its word as extraJson, and an IMCallback prints
 * what reaches it. "new CLASS args" builds an object and prints its fields. The device's and the
 * channel's part: "login CHANNELUSERID OPENID TOKEN", "config QUALIFIERS" (a configuration change,
 * e.g. "+land"), "manufacturer NAME", "wait MILLIS", "storage BLOCKS AVAILABLE" (mounts
 * the SD card; 4096-byte blocks there and in the data directory), "battery LEVEL SCALE STATUS".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Built once in run and reused by "config" for configuration changes and by "battery" to send
	 * broadcasts.
	 */
	private ActivityController<Activity> controller;
	/**
	 * The activity sits at index 0 and wins when both targets have a method of the same name; call
	 * also hands targets[0] to any parameter whose type it is an instance of.
	 */
	private Object[] targets;

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launcher intent rather than a literal, so the run starts
		// whichever activity the manifest marks as the launcher.
		controller = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch)
				.setup().windowFocusChanged(true);
		// Set before any line runs, because "login" stores its result under the current channel.
		IMFriend.setChannel("Efun");
		EfunFriend friend = new EfunFriend();
		friend.initialize(controller.get());
		targets = new Object[] {controller.get(), friend};

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			// Splits into the command word and the remainder, which keeps its inner spaces for
			// commands such as "config" and "new".
			String[] words = line.trim().split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			try {
				System.out.println("< " + run(words[0], rest));
			} catch (InvocationTargetException e) {
				System.out.println("< threw " + e.getCause());
			} catch (Exception e) {
				System.out.println("< " + e);
			}
			// Runs posted main-thread work, such as an invite's callback, before the next line.
			ShadowLooper.idleMainLooper();
		}
	}

	private Object run(String name, String rest) throws Exception {
		// An empty rest splits into one empty string, so args[0] is "" and a command that needs
		// numbers fails with NumberFormatException, which the loop prints.
		String[] args = rest.split("\\s+");
		switch (name) {
		case "login":
			IMLogin.setLoginResult(IMFriend.getChannel(), new IMLoginResult(args[0], args[1], args[2]));
			return "logged in";
		case "config":
			RuntimeEnvironment.setQualifiers(rest);
			controller.configurationChange();
			return "configuration " + RuntimeEnvironment.getQualifiers();
		case "manufacturer":
			ShadowBuild.setManufacturer(rest);
			return "manufacturer " + rest;
		case "storage":
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			for (java.io.File dir : new java.io.File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
				// The same counts go to the SD card and the data directory, with the available
				// count used for both free and available blocks.
				ShadowStatFs.registerStats(dir, Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[1]));
			}
			return "storage mounted, blocks " + args[0] + ", available " + args[1];
		case "battery":
			controller.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(args[0]))
					.putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(args[1])).putExtra(BatteryManager.EXTRA_STATUS, Integer.parseInt(args[2])));
			return "battery " + rest;
		case "wait":
			// Advances the main looper's clock by the given milliseconds, running the delayed
			// tasks that fall due within that span.
			ShadowLooper.idleMainLooper(Long.parseLong(rest), TimeUnit.MILLISECONDS);
			return "waited " + rest + " ms";
		case "new":
			String[] classAndArgs = rest.split("\\s+", 2);
			Class<?> type = Class.forName(classAndArgs[0]);
			// The remaining words are matched against the public constructors; then every declared
			// field, private ones included, is appended as name=value after the class name.
			Object built = call(Arrays.asList(type.getConstructors()), null, classAndArgs.length > 1 ? classAndArgs[1] : "");
			StringBuilder fields = new StringBuilder(type.getName());
			for (Field field : type.getDeclaredFields()) {
				field.setAccessible(true);
				fields.append(' ').append(field.getName()).append('=').append(field.get(built));
			}
			return fields;
		default:
			// In "a.b.c" every link but the last gets no words, so only word-free methods can sit
			// inside a chain, and the last link takes the whole rest.
			String[] chain = name.split("\\.");
			Object on = null;
			for (Object target : targets) {
				// The first target with any method of the first link's name is chosen; matching is
				// by name only, so a form that does not fit fails in call instead of moving on to
				// the next target.
				if (on == null && !methodsNamed(target.getClass(), chain[0]).isEmpty()) {
					on = target;
				}
			}
			if (on == null) {
				throw new NoSuchMethodException(name);
			}
			for (int i = 0; i < chain.length; i++) {
				on = call(methodsNamed(on.getClass(), chain[i]), on, i == chain.length - 1 ? rest : "");
			}
			return on;
		}
	}

	/**
	 * Public methods, inherited ones included, come first, then the class's own declared methods
	 * not yet listed, made accessible so private ones can be called; inherited non-public methods
	 * are not found.
	 */
	private static List<Executable> methodsNamed(Class<?> type, String name) {
		List<Executable> methods = new ArrayList<Executable>();
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name)) {
				methods.add(method);
			}
		}
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && !methods.contains(method)) {
				method.setAccessible(true);
				methods.add(method);
			}
		}
		return methods;
	}

	/** Calls the first of the methods or constructors whose word parameters the words fill. */
	private Object call(List<Executable> candidates, Object on, String rest) throws Exception {
		for (Executable candidate : candidates) {
			Class<?>[] types = candidate.getParameterTypes();
			int wordCount = 0;
			// Counts the parameters that need a word; those filled by the activity or by a
			// printing callback take none.
			for (Class<?> type : types) {
				if (!type.isInstance(targets[0]) && type != IMCallback.class) {
					wordCount++;
				}
			}
			// The split limit leaves all extra text in the last word: "a b c" for two words gives
			// "a" and "b c", so a final String parameter may contain spaces.
			String[] words = wordCount == 0 ? new String[0] : rest.split("\\s+", wordCount);
			// A form is skipped only when it needs more words than given, or needs none while
			// words remain; an empty rest fills a one-word form with "".
			if (words.length != wordCount || (wordCount == 0 && !rest.isEmpty())) {
				continue;
			}
			Object[] values = new Object[types.length];
			for (int i = 0, w = 0; i < types.length; i++) {
				// Words are consumed left to right by word parameters only; a parse failure in
				// convert throws from here and ends the search rather than trying the next form.
				values[i] = types[i].isInstance(targets[0]) ? targets[0]
						: types[i] == IMCallback.class ? printing() : convert(types[i], words[w++]);
			}
			return candidate instanceof Method ? ((Method) candidate).invoke(on, values)
					: ((java.lang.reflect.Constructor<?>) candidate).newInstance(values);
		}
		throw new NoSuchMethodException("no form that takes \"" + rest + "\"");
	}

	/**
	 * parseBoolean gives false for every word except "true" in any case; both array types split on
	 * "|"; any other type gets the word unchanged, so a parameter that is neither String nor a
	 * handled type fails at invoke with IllegalArgumentException.
	 */
	private static Object convert(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == long.class) {
			return Long.parseLong(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		} else if (type == String[].class) {
			return word.split("\\|");
		} else if (type == int[].class) {
			return Arrays.stream(word.split("\\|")).mapToInt(Integer::parseInt).toArray();
		} else if (type == IMFriendContent.class) {
			IMFriendContent content = new IMFriendContent();
			content.extraJson = word;
			return content;
		}
		return word;
	}

	/**
	 * A new printing callback is made for each call; one invoked during the call prints before
	 * that line's "<" output, one invoked when the looper idles prints after it.
	 */
	private static IMCallback<IMFriendResult> printing() {
		return new IMCallback<IMFriendResult>() {
			@Override
			public void onSuccess(IMFriendResult result) {
				System.out.println("onSuccess " + result.toUnityString());
			}

			@Override
			public void onCancel() {
				System.out.println("onCancel");
			}

			@Override
			public void onError(IMException e) {
				System.out.println("onError " + e.getMessage());
			}
		};
	}
}
