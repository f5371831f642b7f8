/*
 * Commands a provider carries out: reward video, interstitial, banner placement and banner
 * visibility.
 */
package ad.intf;

/**
 * What N7Ad asks of an ad provider.
 */
public interface n7ad_interface {
	void showRewardAd(String ccode);
	void showIntersitialAd();
	void centerBanner(String ccode);
	void shBanners(boolean tf);
	int[] canAdVideo();
}
