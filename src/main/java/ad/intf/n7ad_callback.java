/*
 * Listener for an ad's start, finish, error and click, each tagged by one string.
 */
package ad.intf;

/**
 * Events of an ad provider, handed on to the JS side by N7Ad.
 */
public interface n7ad_callback {
	void adsStart(String ccode);
	void adsFinish(String ccode);
	void adsError(String ccode);
	void adsClick(String ccode);
}
