/*
 * Checks that launching AppActivity runs the app's start. The first N7JLOG line gives the package
 * name and key hash, which relies on the certificate TestDDApplication adds. The channel and YMLog
 * lines also appear, and SDKWrapper returns the launched activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndLogsItsKeyHashAndChannel() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("N7JLOG")) {
            log.add(item.msg);
        }
        assertTrue(log.get(0), log.get(0).startsWith("packageName:com.note7g.cy.tglxx,KeyHash:"));
        assertTrue(log.contains("channel:官方"));
        assertTrue(log.contains("YMLog:onAppCreate:com.note7g.cy.tglxx"));
        assertSame(activity, SDKWrapper.getAppActivity());
    }
}
