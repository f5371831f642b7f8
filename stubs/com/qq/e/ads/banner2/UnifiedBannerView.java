/* Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only what the app calls; loads always answer with an ad. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Answers at once with onADReceive; no ad is fetched or drawn.
     */
    public void loadAD() {
        listener.onADReceive();
    }
}
