/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): its log, to
 * android.util.Log under the tag "IMSDK".
 */
package com.tencent.imsdk.tool.etc;

import android.util.Log;

public class IMLogger {

    public static void d(String msg) {
        Log.d("IMSDK", msg);
    }

    public static void w(String msg) {
        Log.w("IMSDK", msg);
    }
}
