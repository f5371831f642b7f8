/* Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), the host that runs the game script: only what the app calls. */
package org.cocos2dx.lib;

import android.util.Log;

/** Prints the script line it is given (to the log, tag "evalString") instead of running it. */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("evalString", value);
    }
}
