/*
 * Wraps the ad SDK behind a lazily created singleton that holds one native loader, the activity
 * ads are shown on and at most one cached full-screen video. Screens call
 * getInstance().setActivity(...) and then a show or load method. Most public entry points first
 * check AdConfig.isShowAd and adDisable, then build an AdSlot from a code id in AdConfig. Video
 * flows report their end by posting ADCloseEvent on EventBus, and a refused popup posts
 * ADDialogCloseEvent; this is how AdActivity and AdFragment learn an ad is done. Banner and feed
 * loaders render the first ad returned and put its view into the given container once rendering
 * succeeds.
 */
package com.solvono.rseven.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solvono.rseven.App;
import com.solvono.rseven.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 广告管理类，封装穿山甲 SDK 调用</p>
 */
public class AdManager {

    private final String TAG = AdConfig.AD_LOG_TAG;

    /**
     * Single shared instance, created by getInstance and dropped by destory.
     */
    private static AdManager adManager;
    /**
     * Dialogs and video ads use the activity from the latest setActivity, so callers chain
     * setActivity before each request. The singleton keeps a reference to that activity until it
     * is replaced.
     */
    private Activity activity;

    /**
     * The loader is built from the application context, so it does not depend on any one activity.
     */
    private AdManager(){
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
        }
    }

    /**
     * 绑定activity
     *
     * @param activity 激活的activity
     * @return this
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    public static AdManager getInstance() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        // A null loader is rebuilt on every getInstance call, so an instance whose loader is
        // missing gets a fresh one.
        if (adManager.mTTAdNative == null) {
            adManager.mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
        }
        return adManager;
    }

    /**
     * 销毁广告管理器
     */
    public void destory() {
        // Clears the cached video, the loader and the singleton, so the next getInstance builds a
        // new manager. Callbacks from loads already in flight still run on this old instance.
        fullScreenVideoAd = null;
        mTTAdNative = null;
        adManager = null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //穿山甲 //

    private TTAdNative mTTAdNative;
    /**
     * Holds at most one preloaded video: loadFullVideoAd(false) fills it and showFullVideoAd uses
     * it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * 看一次视频
     */
    public void showVideoAdOnce() {
        // A refused request posts ADCloseEvent instead of returning silently, so the waiting
        // screen's callback still runs.
        if (mTTAdNative == null || !AdConfig.isShowAd || AdConfig.adDisable) {
            adClose();
            return;
        }

        // 没有看过广告
        if (AdActivity.onlyOneVideo) {
            // The flag is cleared before showing, so even a failed load counts as the one video.
            // Nothing here sets it back to true.
            AdActivity.onlyOneVideo = false;
            showFullVideoAd();
        } else {
            adClose();
        }
    }

    /**
     * 每次都看视频
     */
    public void showVideoAdEveryTime() {
        if (mTTAdNative == null || !AdConfig.isShowAd || AdConfig.adDisable) {
            adClose();
            return;
        }

        showFullVideoAd();
    }

    /**
     * 间隔看视频
     */
    public void showVideoAdInterval() {
        if (mTTAdNative == null || !AdConfig.isShowAd  || AdConfig.adDisable) {
            adClose();
            return;
        }

        // The dialog is built on the activity from setActivity. setCancelable(false) means back
        // presses and outside taps do not dismiss it, so the user must press a button.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("观看广告可以解锁所有功能哦！")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the accept path records the watch time.
                        AdActivity.lastWatchVideo = System.currentTimeMillis();
                        showFullVideoAd();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling posts no ADCloseEvent, so the waiting screen is not called
                        // back.
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示全屏视频，没有缓存时加载后直接展示
     */
    private void showFullVideoAd() {
        // With no cached video, one is loaded and shown as soon as it arrives.
        if (fullScreenVideoAd == null) {
            loadFullVideoAd(true);
        }else {
            // A listener is attached here because background refills store the ad without one.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> FullVideoAd close");
                    // The cache is cleared before the refill so the ad just shown is never shown
                    // again; the refill then caches the next video.
                    fullScreenVideoAd = null;
                    adClose();
                    loadFullVideoAd(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "Callback --> FullVideoAd skipped");
                }
            });

            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 加载全屏视频
     *
     * @param directShow true-加载后直接展示，false-缓存起来
     */
    public void loadFullVideoAd(boolean directShow) {
        // Each close triggers one background refill, so at most one ad is cached at a time. A close
        // that comes after destory has no loader left, so it refills nothing.
        if (mTTAdNative == null) {
            if (directShow) {
                adClose();
            }
            return;
        }
        // Only the video code id is set; every other slot option keeps the builder default.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "全屏视频广告，" + code + " : " + message);
                // Errors post the close event only on the direct path. A failed background refill
                // leaves the cache empty, so the next showFullVideoAd falls back to a direct load.
                if (directShow) {
                    adClose();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A background refill only stores the ad; its listener is attached when it is
                // shown.
                if (!directShow) {
                    fullScreenVideoAd = ad;
                    return;
                }
                // The direct path shows the ad at once and never stores it in fullScreenVideoAd.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        // Closing first reports back to the screen, then preloads the next video
                        // into the cache.
                        adClose();
                        loadFullVideoAd(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                // The activity is read when the load finishes, so it is whichever one setActivity
                // bound last, not necessarily the one current at request time.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    /**
     * 加载弹窗广告-使用全屏视频广告
     */
    public void loadDialogAdNew() {
        // A refused request posts ADDialogCloseEvent, so the screens clear isShowDialog.
        if (mTTAdNative == null || !AdConfig.isShowAd || AdConfig.adDisable) {
            adDialogClose();
            return;
        }

        // The popup is a full-screen video request made with the dialog code id. The 500x500 size
        // and orientation value go to the SDK unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getDialogCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Errors are only logged; this path posts no dialog-close event.
                Log.i(TAG, "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The popup is shown at once and never cached, unlike the video flow.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 广告关闭回调
     */
    private void adClose() {
        // EventBus delivers this to every registered AdActivity and AdFragment, and each filters
        // by AdActivity.curVideoClass.
        EventBus.getDefault().post(new ADCloseEvent());
    }

    /**
     * 广告-弹窗关闭回调
     */
    private void adDialogClose() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }

    /**
     * 展示底部banner
     */
    public void showBannerBottom(ViewGroup container) {
        // Returns silently when ads are off; banners have no close event.
        if (!AdConfig.isShowAd || AdConfig.adDisable) {
            return;
        }
        // Height is 15% of width: a 360 dp wide screen asks for 360 x 54 dp.
        float widthDp = UIUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(widthDp, (float) (widthDp * 0.15)) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Up to three ads may come back, but only the first is used.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // Carousel slides change every 3000 ms.
                mTTAd.setSlideIntervalTime(3000);// 轮播间隔时间

                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing the container before adding keeps a single banner in it when a
                        // later render succeeds.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }

                    }
                });
                // The dislike dialog is attached only when the ad supplies at least one filter
                // word. Picking a word empties the container.
                DislikeInfo dislikeInfo = mTTAd.getDislikeInfo();
                //dislike设置
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(FilterWord filterWord) {
                            // 清空容器
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                        @Override
                        public void onClick(PersonalizationPrompt personalizationPrompt) {
                        }
                    });
                    mTTAd.setDislikeDialog(dislikeDialog);
                }

                // Rendering leads to onRenderSuccess, which is the only place the view is added.
                mTTAd.render();
            }
        });
    }

    /**
     * 展示中部banner
     */
    public void showBannerMiddle(ViewGroup container) {
        // Same flow as showBannerBottom, but with the 600x150 code id and a fixed 600 x 150 dp
        // size instead of the screen width.
        if (!AdConfig.isShowAd || AdConfig.adDisable) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId_600x150())
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(600f, 150f) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerMiddle code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(3000);// 轮播间隔时间

                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }

                    }
                });
                DislikeInfo dislikeInfo = mTTAd.getDislikeInfo();
                //dislike设置
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(FilterWord filterWord) {
                            // 清空容器
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                        @Override
                        public void onClick(PersonalizationPrompt personalizationPrompt) {
                        }
                    });
                    mTTAd.setDislikeDialog(dislikeDialog);
                }

                mTTAd.render();
            }
        });
    }


    public void loadExpressAd(ViewGroup mExpressContainer) {
        // A null container returns early because every callback below writes into it.
        if (!AdConfig.isShowAd || AdConfig.adDisable || mExpressContainer == null) {
            return;
        }
        // The container is cleared before loading, so an old feed ad does not stay visible while
        // the new one loads or after it fails.
        mExpressContainer.removeAllViews();
        float widthDp = UIUtils.getScreenWidthDp(activity);
        // One ad is requested at screen width, with height passed to the slot as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId()) //广告位id
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(widthDp, 0) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "loadExpressAd code==" + code + ", message = " + message);
                // 当广告出错时，移除广告内容
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container holds.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });
                //dislike设置
                DislikeInfo dislikeInfo = expressAd.getDislikeInfo();
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    // Dislike handling matches the banner loaders: choosing a filter word removes
                    // the feed ad.
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(FilterWord filterWord) {
                            mExpressContainer.removeAllViews();
                        }
                    });
                    dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                        @Override
                        public void onClick(PersonalizationPrompt personalizationPrompt) {
                        }
                    });
                    expressAd.setDislikeDialog(dislikeDialog);
                }
                //render, 必须调用
                expressAd.render();
            }
        });
    }

}
