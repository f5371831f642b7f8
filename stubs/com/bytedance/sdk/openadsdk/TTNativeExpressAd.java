/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what the app calls; loads always answer with an ad. */
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd {
}
