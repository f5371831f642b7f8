/* Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), the host that runs the game script: only what the app calls. */
package org.cocos2dx.lib;

import android.app.Activity;

/** A plain activity; the stand-in has no GL thread, so the UI thread runs what is meant for it. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
