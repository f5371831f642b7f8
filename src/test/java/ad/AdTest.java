/*
 * Robolectric tests of N7Ad and the AdLG and AdLlh providers, checked through three outputs: the
 * N7JLOG log, lines logged under the evalString tag (read as the script's calls) and the events
 * the callback collects. Each test launches a fresh AppActivity first, because N7Ad and SDKWrapper
 * reach the script and the screen through that activity.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.intf.n7ad_callback;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private AppActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Records each event as name:ccode in order, so a test can compare the whole sequence at once.
     */
    private final n7ad_callback callback = new n7ad_callback() {
        public void adsStart(String ccode) { events.add("start:" + ccode); }
        public void adsFinish(String ccode) { events.add("finish:" + ccode); }
        public void adsError(String ccode) { events.add("error:" + ccode); }
        public void adsClick(String ccode) { events.add("click:" + ccode); }
    };

    @Before
    public void launch() {
        // setup() runs onCreate, which sets AppActivity.app and calls N7Ad.vinit2 before any test
        // body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static List<String> script() {
        return logged("evalString");
    }

    @Test
    public void rewardVideoReachesTheScript() {
        // By the time this returns, the load of id 945448944 is logged and the script has had
        // exactly one call, the completion.
        N7Ad.showRewardAd("102");
        assertTrue(logged("N7JLOG").contains("ADLightGame:AdLG::video:loadvideo:945448944"));
        assertEquals(List.of("n7ads.onfinish(\"0,AdLG::complete\")"), script());
    }

    @Test
    public void adLGRewardLoadErrorReachesTheCallback() {
        // An empty code id makes the load fail with -1 and "no code id", which AdLG joins with a
        // comma and hands to adsError.
        new AdLG(activity, callback).showRewardAd("");
        assertEquals(List.of("error:-1,no code id"), events);
    }

    @Test
    public void unmappedCodeTakesTheDefaultIdAndNullShowsNothing() {
        // 999 has no entry and falls back to index 0, id 945439445; null is logged as not found
        // and shows nothing, so only the first call reaches the script.
        N7Ad.showRewardAd("999");
        N7Ad.showRewardAd(null);
        List<String> log = logged("N7JLOG");
        assertTrue(log.contains("selectAdId:999=>0,945439445"));
        assertTrue(log.contains("selectAdId:not find ad:null"));
        assertEquals(1, script().size());
    }

    @Test
    public void slotOneCallsReturnAtOnce() {
        // None of these three calls has an effect: no script call, no dialog and no view added to
        // the content frame.
        N7Ad.showIntersitialAd("1");
        N7Ad.shBanners("1");
        N7Ad.centerBanner("945086624");
        assertTrue(script().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void adLGInterstitialLoadsOnFirstCallAndShowsOnNext() {
        AdLG lg = new AdLG(activity, callback);
        // The first call only loads, and the script is told "not load video"; the second shows the
        // loaded ad without another script call.
        lg.showIntersitialAd();
        assertEquals(List.of("n7ads.onerror(\"not load video\")"), script());
        lg.showIntersitialAd();
        assertEquals(1, script().size());
        assertTrue(logged("N7JLOG").contains("ADLightGame:Intersitial:FullVideoAd show"));
    }

    @Test
    public void adLlhRewardReportsRewardThenCompletion() {
        // The reward is reported first as finish:1, then the completion as finish:0.
        new AdLlh(activity, callback).showRewardAd("7020");
        assertEquals(List.of("finish:1", "finish:0"), events);
    }

    @Test
    public void adLlhInterstitialLoadsOnFirstCallAndShowsOnEachNext() {
        AdLlh llh = new AdLlh(activity, callback);
        // The first call loads and shows no dialog; each later call shows the ad as a dialog, even
        // after the previous one was dismissed.
        llh.showIntersitialAd();
        assertNull(ShadowDialog.getLatestDialog());
        llh.showIntersitialAd();
        ShadowDialog.getLatestDialog().dismiss();
        llh.showIntersitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adLlhBannerWaitsHiddenAtTheBottomUntilShown() {
        AdLlh llh = new AdLlh(activity, callback);
        // Before the banner loads, shBanners adds nothing; __loadBanner adds a hidden wrapper at
        // the bottom, which later shBanners calls show and hide.
        llh.shBanners(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
        llh.__loadBanner();
        View wrapper = content.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // 50dp rounded to pixels, e.g. at density 2: 50*2+0.5 = 100.5, truncated to 100.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f), params.height);
        assertEquals(View.GONE, wrapper.getVisibility());
        llh.shBanners(true);
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        llh.shBanners(false);
        assertEquals(View.GONE, wrapper.getVisibility());
    }
}
