/*
 * Implements n7ad_interface on a second ad SDK with reward videos, a popup interstitial and a
 * bottom banner. Reward videos are created and loaded on each showRewardAd call and shown from the
 * load callback. The interstitial and banner objects are created once and reloaded on each use.
 * Results go to the n7ad_callback passed in, and logging goes through message with the TAG prefix.
 * The Context must be an Activity, since the constructor casts it.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.SDKWrapper;

public class AdLlh implements n7ad_interface{
	
	private static String TAG = "AdLlh:";
	private Activity _c_ ;
	private n7ad_callback _cb_;
	/**
	 * App, interstitial and banner ids are static, so all instances share them.
	 */
	private static String APPID = "";
	private static String _INSID_ = "";
	private static String _BANNERID_ = "";
	
    public AdLlh(Context cc,n7ad_callback cb) {
    	_c_ = (Activity) cc;
    	_cb_ = cb;
        // SDK initialisation happens in the constructor, before any ad object is built.
        GDTADManager.getInstance().initWith(cc, APPID);
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);
    }

	private void __loadVideo (String ccode) {
		    message("__loadVideo:"+ccode,"llh");

    	// A new RewardVideoAD replaces the field on every call, so an earlier ad that was never
    	// shown is dropped.
    	m_RewardVideoAD =  
    	               new RewardVideoAD(_c_,
    				   ccode, 
    				   new RewardVideoADListener() {

    	        // 广告关闭后调用，可用于生命周期结束或者跳转到下一个 Activity 等操作
    	        public void onADClose() {
    	        	message("__loadVideo:onADClose","llh");
    	        }

    	        // 广告点击后调用，可用于开发者统计广告点击次数
    	        public void onADClick() {
    	        	message("__loadVideo:onADClick","llh");
    	        }
    	        // 广告加载成功的回调，表示广告相关资源已加载完毕，可以显示了
    	        public void onADLoad() {
    	        	message("showRewardAd:onADLoad","llh");
    	          // The show reads m_RewardVideoAD, which was assigned before loadAD ran.
    	          __showRewardAd();
    	        }

    	        // 广告加载失败的回调，表示广告相关资源没有加载出来
    	        public void onError(AdError error) {
    	        	
    	        	message("showRewardAd:onError:"+error.getErrorMsg(),"llh");
    	        	// Errors reach the callback as code and message joined by a comma, for example
    	        	// "1,x".
    	        	_cb_.adsError(error.getErrorCode()+","+error.getErrorMsg());
    	        }

    	        // 广告曝光回调。注意：只有广告成功曝光时才调用该回调
    	        public void onADExpose() {
    	        	message("showRewardAd:onADExpose","llh");
    	        }

    	        // 激励触发后执行的回调
    	        public void onReward() {
    	        	message("showRewardAd:onReward","llh");
    	        	// onReward reports "1" and onVideoComplete reports "0", both through
    	        	// adsFinish, so JS can receive two finish events for one video and tell them
    	        	// apart by the code.
    	        	_cb_.adsFinish("1");
    	        }

    	        // 视频播放结束后的回调
    	        public void onVideoComplete() {
    	        	message("showRewardAd:onVideoComplete","llh");
    	        	_cb_.adsFinish("0");
    	        }
    	        @Override
    	        public void onVideoCached() {
    	        	message("showRewardAd:onVideoCached","llh");
    	        }
    	        @Override
    	        public void onADShow() {
    	        	message("showRewardAd:onADShow","llh");
    	        }
    	    });
    	    m_RewardVideoAD.loadAD();
	}
	
	@Override
	public void showRewardAd(String ccode) {
		__loadVideo(ccode);
	}
	private RewardVideoAD m_RewardVideoAD;
	private void	__showRewardAd(){
		// Shows at most once; the field is cleared whether or not it was set, so a repeated
		// onADLoad does nothing further.
		if (m_RewardVideoAD!=null) {
			m_RewardVideoAD.showAD();
        }
		m_RewardVideoAD = null;
		
	}

	public void onResume(){
	}
	public void onPause() {
	}

	public void onDestroy() {
	}
	
	private void message(String m__) {
		message(m__,null);
	}
	/**
	 * Same format as the other adapter, with this class's TAG: message("x", "llh") logs
	 * "AdLlh:llh:x".
	 */
	private void message(String m__,String sub__) {
		if (sub__ == null) {
			sub__ = TAG + m__;
		} else {
			sub__ = TAG + sub__ + ":" + m__;
		}
		SDKWrapper.n7jlog(sub__);
	}

	private UnifiedInterstitialAD m_UnifiedInterstitialAD = null;
	private void __loadIntersitial() {
		 // The interstitial object is built once and later calls only reload it; its listener
		 // ignores every event.
		 if (m_UnifiedInterstitialAD == null) {
			 m_UnifiedInterstitialAD = new UnifiedInterstitialAD(_c_, _INSID_, new UnifiedInterstitialADListener() {

	                             @Override
	                             public void onADReceive() {
	                             }

	                             @Override
	                             public void onVideoCached() {
	                             }


	                             @Override
	                             public void onNoAD(AdError adError) {
	                             }

	                             @Override
	                             public void onADOpened() {
	                             }

	                             @Override
	                             public void onADExposure() {
	                             }


	                             @Override
	                             public void onADClicked() {
	                             }

	                             @Override
	                             public void onADLeftApplication() {
	                             }

	                             @Override
	                             public void onADClosed() {
	                             }
	                         }
	        );
	    }
	    m_UnifiedInterstitialAD.loadAD();
	}
	@Override
	public void showIntersitialAd(){
		// Shows whatever the existing object holds, then requests the next ad, so the first call
		// only starts loading.
		if (m_UnifiedInterstitialAD != null) {
			m_UnifiedInterstitialAD.showAsPopupWindow();
	    }
		__loadIntersitial();
	}

	@Override
	public void centerBanner(String ccode) {
		
	}
	
	public void __loadBanner() {
		// The banner view and its wrapper are built only on the first call: a full-width frame
		// 50dp high at the bottom of the content view, hidden until shBanners(true).
		if (m_BannerView == null ) {
		    ViewGroup decorView = _c_.getWindow().getDecorView().findViewById(android.R.id.content);
	    	FrameLayout.LayoutParams params;

	        // Height in pixels depends on density; at density 3, 50dp becomes 150px.
	        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,dip2px(_c_,50));
	        params.gravity = Gravity.BOTTOM;
	        params.setMargins(0,0, 0, dip2px(_c_,0));

	        m_BannerView =new UnifiedBannerView(_c_, _BANNERID_, new UnifiedBannerADListener() {
	            @Override
	            public void onNoAD(AdError adError) {
	            }

	            @Override
	            public void onADReceive() {
	            }

	            @Override
	            public void onADExposure() {
	            }

	            @Override
	            public void onADClosed() {
	            }

	            @Override
	            public void onADClicked() {
	            }

	            @Override
	            public void onADLeftApplication() {
	            }

	            @Override
	            public void onADOpenOverlay() {
	            }

	            @Override
	            public void onADCloseOverlay() {
	            }
	        });
	        
	        __bannerWrapper =  new FrameLayout(_c_);
	        __bannerWrapper.setVisibility(View.GONE);
	        decorView.addView(__bannerWrapper,params);
	        // The wrapper is added to the content view before the banner view goes into it.
	        __bannerWrapper.addView(m_BannerView);
	    }
	    // Every call reloads the banner, including the first.
	    m_BannerView.loadAD();
	}

	 private FrameLayout __bannerWrapper = null;
	 private static int dip2px(Context context, float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }
	 private UnifiedBannerView m_BannerView =  null;
	 @Override
	 public void shBanners(boolean tf) {
		 // Does nothing until __loadBanner has created the wrapper.
		 if (__bannerWrapper != null) {
		     __bannerWrapper.setVisibility(tf?View.VISIBLE:View.GONE);
		 }
	}
	@Override
	public int[] canAdVideo() {
		return new int[0];
	}
}
