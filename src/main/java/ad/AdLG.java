/*
 * Wraps the ad SDK's reward-video, full-screen-video and express-banner loaders behind
 * n7ad_interface for the game's JS bridge. The constructor initialises the SDK and creates the
 * single native loader that every load method reuses. Reward videos are requested on each
 * showRewardAd call and shown as soon as their data arrives. Full-screen videos are instead
 * preloaded and shown on a later call. Results go to the n7ad_callback given at construction or
 * straight to JS through SDKWrapper, and all logging passes through message with a fixed prefix.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.note7g.cy.tglxx.R;

import java.util.List;

import org.cocos2dx.javascript.SDKWrapper;

public class AdLG implements n7ad_interface {
	/**
	 * Prefix put in front of every log line built by message.
	 */
	private static String TAG = "ADLightGame:";
	/**
	 * The constructor casts its Context to Activity, so passing any other Context throws
	 * ClassCastException before the SDK is initialised.
	 */
	private Activity _c_;
	private n7ad_callback _cb_;
	private TTAdManager ttAdManager = null;
    private TTAdNative mTTAdNative;
    /**
     * Holds a loaded reward video only between onRewardVideoAdLoad and __showRewardAd, which
     * clears it after showing, so each ad object is played once.
     */
    private TTRewardVideoAd mRewardVideoAd;
	/**
	 * Preloaded full-screen video waiting for the next showIntersitialAd; the load callback sets
	 * it and a successful show clears it.
	 */
	private TTFullScreenVideoAd mTTFullScreenVideoAd;
	/**
	 * The constructor argument replaces BannerCfg's default code id, so this slot requests the id
	 * given here.
	 */
	public BannerCfg mCenterBanner = new BannerCfg("945086624");

	/**
	 * Layout and state for one banner slot: the wrapper frame, the inflated view and the loaded
	 * express ad, plus size and offset settings that getBannerLayout turns into layout params.
	 */
	public static class BannerCfg {
		private View __bannerView = null;
		private FrameLayout __bannerWrapper = null;
		private TTNativeExpressAd __bannerAd=null;

		/**
		 * Default only; the constructor always overwrites it with its argument.
		 */
		private String codeid = "945086626";
		//横向占满的话，长宽是自适应的，用下面的宽高参数代替
		public int width = FrameLayout.LayoutParams.MATCH_PARENT;
		/**
		 * The default banner fills its parent in both directions.
		 */
		public int height = FrameLayout.LayoutParams.MATCH_PARENT;
		/**
		 * left and top become the wrapper's left and top margins in getBannerLayout, in pixels.
		 */
		public int left = 0;
		public int top = 0;
		public int fillet = 0;//圆角度数

		public BannerCfg(String ccodeid) {
	        this.codeid = ccodeid;
        }
	}
	public AdLG(Context cc, n7ad_callback cb) {
		_c_ = (Activity) cc;
		_cb_ = cb;
        // SDK setup runs here, so mTTAdNative exists for every load method once construction
        // returns.
        __initLG();
	}
	private void __initLG() {
		TTAdConfig config = new TTAdConfig.Builder()
		.appId("YOUR_PANGLE_APP_ID")
		.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
		.appName("梦幻消消乐")
		.titleBarTheme(1) //落地页主题
		.allowShowNotify(true)  //是否允许sdk展示通知栏提示
		.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
		.debug(false)  //测试阶段打开，可以通过日志排查问题，上线时去除该调用
		.directDownloadNetworkType(4, 5)  //允许直接下载的网络状态集合
		.supportMultiProcess(false)
		.build();
		// The SDK is initialised with the application context, while the loader on the next line
		// is created from the activity itself.
		TTAdSdk.init(_c_.getApplicationContext(), config);
	    mTTAdNative = TTAdSdk.getAdManager().createAdNative(_c_);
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
	 * Builds TAG + message, or TAG + sub + ":" + message; for example message("x", "Banner") logs
	 * "ADLightGame:Banner:x".
	 */
	private void message(String m__,String sub__) {
		if (sub__ == null) {
			sub__ = TAG + m__;
		} else {
			sub__ = TAG + sub__ + ":" + m__;
		}
		SDKWrapper.n7jlog(sub__);
	}

    public void shBanners(boolean tf) {
    	return ;
    }
	/**
	 * Every showRewardAd call makes a fresh request, and the ad is shown from onRewardVideoAdLoad
	 * without waiting for onRewardVideoCached. A load error reaches the JS side as "code,message"
	 * through adsError.
	 */
	private void __loadVideo (String ccode) {
		// The slot is rebuilt on each call, so ccode, the code id chosen by N7Ad.getAdId, decides
		// which ad unit is requested, along with the user id read from SDKWrapper at that moment.
		final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ccode)
                .setSupportDeepLink(true)
                .setAdCount (2)      //0<请求广告数量<=3
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(SDKWrapper.getUserId())//用户id,必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向
                .build();
		       message("loadvideo:"+adSlot.getCodeId(),"AdLG::video");
		        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
		            @Override
		            public void onError(int code, String message) {
		            	message("loadRewardVideoAd.onError:"+code+","+message,"AdLG::video");
		            	// The error string joins code and message with a comma; code 1 with
		            	// message "x" becomes "1,x".
		            	_cb_.adsError(code+","+message);
		             }

		            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，play可以立即播放
		            @Override
		            public void onRewardVideoCached() {
		            	message("loadRewardVideoAd.onRewardVideoCached","AdLG::video");
		            }

		            //视频广告素材加载到，如title,视频url等，不包括视频文件
		            @Override
		            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		            	message("loadRewardVideoAd.onRewardVideoAdLoad","AdLG::video");
		            	// __showRewardAd reads this field rather than taking a parameter, so it
		            	// must be stored before the call.
		            	mRewardVideoAd = ad;
		            	__showRewardAd();
		            }
		        });

	}
	@Override
	public void showRewardAd(String ccode) {
		// No earlier ad is reused; each call starts a new load and the show happens later, from
		// the load callback.
		__loadVideo(ccode);
	}
	private void	__showRewardAd(){
		// Covers the field being null when the show runs; "not load" goes straight to JS instead
		// of through the callback.
		if (mRewardVideoAd==null) {
       	 message("not load video","AdLG::video");
       	 SDKWrapper.n7calltojs("n7ads.onerror", "not load");
       	 return ;
        }
		// Listeners are attached before showRewardVideoAd so playback and reward events from this
		// show reach them.
		mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
	
	            @Override
	            public void onAdShow() {
	            	message("rewardVideoAd show","AdLG::video");
	            }
	
	            @Override
	            public void onAdVideoBarClick() {
	            	message("rewardVideoAd bar click","AdLG::video");
	            }
	
	            @Override
	            public void onAdClose() {
	            	message("rewardVideoAd close","AdLG::video");
	            }
	
	            //视频播放完成回调
	            @Override
	            public void onVideoComplete() {
	            	message("rewardVideoAd complete","AdLG::video");
	            }
	
	            @Override
	            public void onVideoError() {
	            	message("onVideoError","AdLG::video");
	            	_cb_.adsError("error");
	            }
	
	            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
	            @Override
	            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
	            	message("verify:"+rewardVerify + " amount:"+ rewardAmount + " name:" + rewardName,"AdLG::video");
	            	// Only a verified reward reaches adsFinish; a failed verification is just
	            	// logged.
	            	if (rewardVerify) {
	            		_cb_.adsFinish("0,AdLG::complete");
	            	}
	            }
	
	            @Override
	            public void onSkippedVideo() {
	            	// A skip is reported through adsError, so JS receives onerror rather than
	            	// onfinish for a skipped video.
	            	_cb_.adsError("AdLG::Skipped");
	            }
	        });
		 // Download progress events from app-install ads are accepted and ignored.
		 mRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
	            @Override
	            public void onIdle() {
	            }
	
	            @Override
	            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
	            }
	
	            @Override
	            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
	            }

	            @Override
	            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
	            }
	
	            @Override
	            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
	            }
	
	            @Override
	            public void onInstalled(String fileName, String appName) {
	            }
	        });
	       message("showRewardAd","AdLG::video");
           mRewardVideoAd.showRewardVideoAd(_c_);
		 	
           // Cleared right after the show so the same ad object is not shown twice; the next
           // reward request loads a new one.
           mRewardVideoAd = null;
	}

	/**
	 * Uses a fixed code id and only fills mTTFullScreenVideoAd; nothing is shown from here.
	 */
	private void __loadIntersitial() {
		final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945168432")
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1)//必填参数，期望视频的播放方向
                .build();
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            	// Load errors are only logged; the field stays null, so the next showIntersitialAd
            	// starts another load.
            	message(  message,"Intersitial");
             }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            	message("onRewardVideoAdLoad" ,"Intersitial");
            	mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
            	message("onFullScreenVideoCached","Intersitial");
            }
        });
	}
	@Override
	public void showIntersitialAd(){
		// When nothing is preloaded, this call starts a load and reports an error to JS; a later
		// call can show the ad once the load callback has stored it.
		if (mTTFullScreenVideoAd==null) {
			__loadIntersitial();
			message("showIntersitialAd fail","Intersitial");
	       	 SDKWrapper.n7calltojs("n7ads.onerror", "not load video");
	         return ;
		}
    	message("showIntersitialAd","Intersitial");
		mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

			@Override
			public void onAdShow() {
				message("FullVideoAd show","Intersitial");
			}

			@Override
			public void onAdVideoBarClick() {
				message("FullVideoAd bar click","Intersitial");
			}

			@Override
			public void onAdClose() {
				message("FullVideoAd close","Intersitial");
			}

			@Override
			public void onVideoComplete() {
				message("FullVideoAd complete","Intersitial");
			}

			@Override
			public void onSkippedVideo() {
				message("FullVideoAd skipped","Intersitial");
			}
		});
		// Shown with the game-gift-bonus scene constant and no custom scene text.
		mTTFullScreenVideoAd.showFullScreenVideoAd(_c_, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
		// Cleared after the show, so the following call finds null and loads again.
		mTTFullScreenVideoAd = null;
	}

	@Override
	public void centerBanner(String ccode) {
	}
	
	/**
	 * Requests one express banner with a 600x257 accepted view size and stores it in
	 * cfg.__bannerAd; attaching it to a view is left to other steps.
	 */
	private void __loadBanner(BannerCfg cfg) {
		final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cfg.codeid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600,257)
                .setImageAcceptedSize(640,320)
                .build();
		mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
            	message("load error : " + code + ", " + message,"Banner");
             }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> itads) {
                // A null or empty list, or a null first element, leaves cfg unchanged.
                if (itads == null || itads.size() == 0) {
                    return;
                }
                message("onNativeAdLoad:"+itads.size(),"banner");
                 if (itads.get(0) ==null) return ;
                 cfg.__bannerAd = itads.get(0);
            }
        });
	}
	
    /**
     * Creates an empty FrameLayout inside the activity's content view. With MATCH_PARENT width it
     * is anchored to the bottom; in every case left and top are applied as margins.
     */
    private FrameLayout getBannerLayout(BannerCfg cfg) {
    	ViewGroup decorView = _c_.getWindow().getDecorView().findViewById(android.R.id.content);
    	FrameLayout.LayoutParams params;

        if (cfg.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,cfg.height);
        } else {
            params = new FrameLayout.LayoutParams(cfg.width, cfg.height);
        }
        if (cfg.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            params.gravity = Gravity.BOTTOM;
        }
        params.setMargins(cfg.left,cfg.top, 0, 0);

        FrameLayout bannerWrapper = new FrameLayout(_c_);
        decorView.addView(bannerWrapper,params);
        // The wrapper starts GONE, so it takes no space until its visibility is changed.
        bannerWrapper.setVisibility(View.GONE);
        return bannerWrapper;
    }
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 50dp at density 2.75 gives
        // 137.5 + 0.5 = 138px.
        return (int) (dpValue * scale + 0.5f);
    }

    private View createBannerView(BannerCfg cfg) {
        // The wrapper is passed as parent only to supply layout params; attachToRoot is false, so
        // the view is added on the next step.
        View nativeAdView = LayoutInflater.from(_c_).inflate(R.layout.native_ad, cfg.__bannerWrapper, false);
        if (nativeAdView == null) {
            return null;
        }
        cfg.__bannerWrapper.addView(nativeAdView);
        message("createBannerView:"+cfg.codeid);
        return nativeAdView;
    }

	/**
	 * Reads the default display's metrics, so the result is the display size in pixels as {width,
	 * height}.
	 */
	public static int[] getWindowSize(Activity ac) {
        WindowManager wm = ac.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
	public static int getWindowWidth(Activity ac) {
		return getWindowSize(ac)[0];
	}

	
    /**
     * Needs both the inflated view and the loaded ad and returns quietly if either is null; a
     * MATCH_PARENT width is resolved to the window's pixel width for the log line.
     */
    private void bindBanner(BannerCfg cfg) {
        View nativeAdView = cfg.__bannerView;
    	TTNativeExpressAd nativeAd = cfg.__bannerAd;
        if (nativeAdView == null || nativeAd == null) {
            return;
        }

        ImageView dislikeImg = nativeAdView.findViewById(R.id.img_native_dislike);
        int width = cfg.width;
        if (width == FrameLayout.LayoutParams.MATCH_PARENT) width = getWindowWidth(_c_);
        message("setAdData:view:"+"nativeAd:"+width+","+cfg.height);
    }
    
	@Override
	public int[] canAdVideo() {
		return new int[0];
	}
}
