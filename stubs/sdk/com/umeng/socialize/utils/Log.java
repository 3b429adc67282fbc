// Stand-in for the share SDK's com.umeng.socialize.utils.Log (Umeng), which is not served here.
package com.umeng.socialize.utils;

/**
 * 日志，交给 android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
