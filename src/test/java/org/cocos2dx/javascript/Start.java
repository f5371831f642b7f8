/*
 * Lets one bridge entry be exercised alone; with no call property, or only one word in it, just
 * the launch and the looper run happen.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by name only: Android (here Robolectric) launches the app, then one static entry
 * is called the way the game script calls it through the engine's bridge, from
 * -Dcall="class method [String arguments...]", and the main looper runs for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // A missing or blank property splits into one empty word, so the call is skipped.
        String[] call = System.getProperty("call", "").trim().split("\\s+");
        if (call.length >= 2) {
            // Every argument is passed as a String, so the method must take exactly call.length-2
            // String parameters; e.g. "org.cocos2dx.javascript.AppActivity updateNewVersion
            // someUrl" looks up updateNewVersion(String).
            Class<?>[] types = new Class<?>[call.length - 2];
            Arrays.fill(types, String.class);
            // invoke with a null target needs a static method; a class or method that isn't found
            // throws and fails the run.
            Class.forName(call[0]).getMethod(call[1], types).invoke(null, (Object[]) Arrays.copyOfRange(call, 2, call.length));
        }
        // 30 rounds of 100 ms give background work about three seconds to post back to the main
        // thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
