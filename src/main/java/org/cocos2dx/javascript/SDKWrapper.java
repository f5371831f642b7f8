/*
 * All members are static; n7calltojs needs AppActivity.app already set, and getUserId needs the
 * DDApplication instance.
 */
package org.cocos2dx.javascript;

import android.provider.Settings;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The Java side's links to the game script: the log, calls into the script and the running activity.
 */
public class SDKWrapper {
    private static final String TAG = "N7JLOG";

    public static void n7jlog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Runs fn("arg") in the script, on the engine's GL thread.
     */
    public static void n7calltojs(final String fn, final String arg) {
        // The call is queued on the GL thread, so this returns before the script runs.
        getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Builds e.g. fn n7ads.onfinish and arg 0,AdLG::complete into
                // n7ads.onfinish("0,AdLG::complete"), the text AdTest expects.
                Cocos2dxJavascriptJavaBridge.evalString(fn + "(\"" + arg + "\")");
            }
        });
    }

    public static String getUserId() {
        // Read through the application's resolver, so it works without an activity.
        return Settings.Secure.getString(DDApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static AppActivity getAppActivity() {
        return AppActivity.app;
    }
}
