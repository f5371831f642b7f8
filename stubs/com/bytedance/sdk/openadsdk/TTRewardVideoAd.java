/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what the app calls; loads answer with an ad, and a reward video request without a code id with an error. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No app download is offered by the stand-in's ads, so this listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Plays nothing: it reports show, a verified reward with the slot's amount and name,
     * completion and close at once.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
