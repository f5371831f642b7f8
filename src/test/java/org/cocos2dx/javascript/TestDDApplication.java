/*
 * Gives the installed package a fixed signing certificate before DDApplication.onCreate runs.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The host's part: Robolectric installs the package unsigned, while a device always gives it a
 * signing certificate, which DDApplication logs.
 */
public class TestDDApplication extends DDApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        // Runs after the signature is set, since the start logs a key hash from it.
        super.onCreate();
    }
}
