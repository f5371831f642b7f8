/*
 * Eager singleton whose onAppCreate writes the package name to the N7JLOG debug log through
 * SDKWrapper, e.g. YMLog:onAppCreate:com.note7g.cy.tglxx.
 */
package log;

import android.content.Context;

import org.cocos2dx.javascript.SDKWrapper;

/**
 * The app's log of its start.
 */
public class YMLog {
    private static final YMLog instance = new YMLog();

    public static YMLog getInstance() {
        return instance;
    }

    public void onAppCreate(Context context) {
        SDKWrapper.n7jlog("YMLog:onAppCreate:" + context.getPackageName());
    }
}
