/*
 * Static entry points that the JS side calls to show ads, routing each request to one of two
 * n7ad_interface slots on the UI thread. vinit2 fills the slots and has to run before the show
 * methods; it puts AdLG in slot 0 and leaves slot 1 null. A shared callback logs each ad event and
 * forwards it to JS as n7ads.onstart, onfinish, onerror or onclick with the adapter's code string.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.content.Context;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;

public class N7Ad {
	/**
	 * Slot 0 serves reward videos, as getAdId always picks it; slot 1 serves interstitials and
	 * banners.
	 */
	private static n7ad_interface __iface[] = new n7ad_interface[2];
	private static n7ad_callback _cb_ = new n7ad_callback () {
		@Override
		public void adsStart(String ccode) {
			SDKWrapper.n7jlog("ads_start:" + ccode);
			SDKWrapper.n7calltojs("n7ads.onstart",ccode);
		}
		@Override
		public void adsFinish(String ccode) {
			SDKWrapper.n7jlog("ads_finish:" + ccode);
			SDKWrapper.n7calltojs("n7ads.onfinish",ccode);
		}
		@Override
		public void adsError(String ccode) {
			SDKWrapper.n7jlog("ads_error:" + ccode);
			SDKWrapper.n7calltojs("n7ads.onerror",ccode);
		}
		@Override
		public void adsClick(String ccode) {
			SDKWrapper.n7jlog("ads_click:" + ccode);
			SDKWrapper.n7calltojs("n7ads.onclick",ccode);
		}
	};
	public static void vinit2(Context cc) {
		__iface[0] = new AdLG(cc,_cb_);
		__iface[1] = null;
	}
	public static void showIntersitialAd(final String adid){
		// Returns without effect while slot 1 is null, as vinit2 leaves it.
		if (__iface[1] == null) return ;
        SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
        	  __iface[1].showIntersitialAd();
          }
        });
	}
    /**
     * Maps a JS ad code to {slot, code id}; "104" gives {0, 945439448}, codes not listed fall to
     * the default, null gives null, and a non-numeric string throws NumberFormatException from
     * parseInt.
     */
    private static int[] getAdId(String ccode) {
    	if (ccode == null) {
    		return null;
    	}

    	    	switch (Integer.parseInt(ccode)) {
	        case 102:
	        	return new int[] {0,945448944};
	        case 104:
	        	return new int[] {0,945439448};
	        case 106:
	        	return new int[] {0,945448952};
	        case 110:
				return new int[] {0,945439461};
	        case 118:
				return new int[] {0,945439475};
			case 155:
				return new int[] {0,945448948};
	        case 151:
	        	return new int[] {0,945439459};
	        case 158:
	        	return new int[] {0,945448963};
			case 159:
				return new int[] {0,945448957};
	        case 165:
	        	return new int[] {0,945439445};
	        case 166:
	        	return new int[] {0,945439450};
	        case 167:
	        	return new int[] {0,945439452};
	        case 168:
	        	return new int[] {0,945439457};
	        default:
	        	return new int[] {0,945439445};
    	    	}
    }

    public static void showRewardAd(String ccode) {
    	int adid_[] = getAdId(ccode);
    	if (adid_ == null) {
    		SDKWrapper.n7jlog("selectAdId:not find ad:" + ccode);
    		return ;
    	}
    	SDKWrapper.n7jlog("selectAdId:" + ccode + "=>" + adid_[0] + "," + adid_[1]);
    	// The id is passed to the adapter as a decimal string.
    	final int id_ = adid_[1];
    	final int idx = adid_[0];
    	if (__iface[idx] == null) return ;
        SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
        	  __iface[idx].showRewardAd(""+id_);
          }
        });
    }

   public static void shBanners(final String flag) {
	   if (__iface[1] == null) return ;
       SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
        	 // Only the exact string "1" shows the banner; any other value hides it.
        	 __iface[1].shBanners(flag.equals("1")) ;
         }
       });
   }

   /**
    * js: call 
    */
   public static void centerBanner(final String codeId) {
	   if (__iface[1] == null) return ;
       SDKWrapper.n7jlog("js:call:centerBanner");
       final AppActivity _c_ = SDKWrapper.getAppActivity();
       _c_.runOnUiThread(new Runnable() {
         @Override
         public void run() {
           // Exceptions thrown on the UI thread are shown as a short toast instead of propagating.
           try {
        	   __iface[1].centerBanner(codeId);
           } catch (Exception e) {
             Toast.makeText(_c_,"N7Ad:error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
           }
         }
       });
   }
   public static void onDestroy() {
   }
   public static void onPause() {
   }
   public static void onResume() {
   }
   public static void canAdVideo() {
	   
   }
}
