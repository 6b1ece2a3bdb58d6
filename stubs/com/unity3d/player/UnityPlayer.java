/*
 * Stand-in for Unity's UnityPlayer: the engine is not here. UnitySendMessage, which hands a message
 * to a script of a game object, logs it under the tag "Unity" instead.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
