/*
 * Game activity that records itself in the static app field, starts the ad layer and builds the
 * updater in onCreate. The static updateNewVersion and SDKWrapper read that field. Permission and
 * activity results are forwarded to the updater so its permission and settings round trips can go
 * on.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import ad.N7Ad;
import brasaza.UpdateNewVersion;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    static AppActivity app;
    private UpdateNewVersion updateNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any script call arrives, since updateNewVersion and
        // SDKWrapper.getAppActivity read this field and it is null until onCreate runs.
        app = this;
        N7Ad.vinit2(this);
        updateNewVersion = new UpdateNewVersion(this);
    }

    /**
     * js: call with the url of the new version's APK.
     */
    public static void updateNewVersion(String url) {
        app.updateNewVersion.start(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The updater's permission answers come back here, after the base class has had them.
        updateNewVersion.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateNewVersion.onActivityResult(requestCode, resultCode, data);
    }
}
