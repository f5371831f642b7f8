/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what the app calls; loads answer with an ad, and a reward video request without a code id with an error. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    /**
     * Empty body here, while the SDK's init sets it up from the config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
