/* Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only what the app calls; loads always answer with an ad. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Reports a received and cached ad at once, with no network fetch, unlike the SDK.
     */
    public void loadAD() {
        loaded = true;
        listener.onADReceive();
        listener.onVideoCached();
    }

    /** Shows the loaded ad once, in a dialog over the activity; without a loaded ad nothing shows. */
    public void showAsPopupWindow() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TextView ad = new TextView(activity);
        ad.setText("AD");
        Dialog popup = new Dialog(activity);
        popup.setContentView(ad);
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onADClosed();
            }
        });
        popup.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
