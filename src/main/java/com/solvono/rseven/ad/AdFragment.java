/*
 * Fragment version of AdActivity for video and feed ads: it is registered on EventBus from
 * onCreate to onDestroy and reports a finished video through fragmentAdClose. It shares
 * AdActivity.curVideoClass, so fragments and activities compete for one pending-video slot and the
 * last class name written is the one called back. Ads are shown on the host activity from
 * requireActivity.
 */
package com.solvono.rseven.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.solvono.rseven.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    // 是否显示弹窗
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示视频广告
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            fragmentAdClose();
            return;
        }

        // This overwrites any class name an activity stored, so only this fragment class is called
        // back on the next close.
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {

            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // call this only while it is attached.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();

        } else if (AdConfig.isHuawei()) {   // 限制厂商

            fragmentAdClose();

        } else {

            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();

        }
    }

    /**
     * Subclass hook that runs once the video flow ends, whether the video showed, config skipped
     * it or it failed to load; empty by default.
     */
    protected void fragmentAdClose() {
    }

    // 广告关闭
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void adClose(ADCloseEvent event) {
        // Same class-name match as AdActivity.adClose: the first matching subscriber clears the
        // name, so one event calls back one screen.
        if (this.getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    // 弹窗关闭
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * 展示信息流广告
     *
     * @param mExpressContainer 广告容器
     */
    protected void showFeedAd(ViewGroup mExpressContainer) {
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            return;
        }
        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(mExpressContainer);
    }
}
