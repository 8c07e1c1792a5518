/*
 * Home screen with a three-tab bottom bar over a pager that can't be swiped, plus ads and a photo
 * button. init builds the tabs and pages in matching order, then shows the banner and may preload
 * a full-video ad. The photo button only calls showVideoAd, and adCloseCallBack opens
 * TakePhotoActivity. It does so at once if camera permission is held, or else after a dialog and a
 * permission request. The blank middle tab consumes its clicks, so its empty page is never
 * selected.
 */
package com.solvono.rseven;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.solvono.rseven.activity.TakePhotoActivity;
import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.ad.AdManager;
import com.solvono.rseven.base.BaseFragment;
import com.solvono.rseven.fragment.EmptyFrament;
import com.solvono.rseven.fragment.Main1Fragment;
import com.solvono.rseven.fragment.SettingFragment;
import com.solvono.rseven.util.MyPermissionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.btnTakePhoto)
    QMUIAlphaImageButton btnTakePhoto;

    /**
     * Pages in tab order: the fragment at index i belongs to the i-th tab added in initTabs.
     */
    private ArrayList<BaseFragment> mPages;
    private Map<String, Boolean> dialogMap = new HashMap<>();


    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();

        showDialogAd();
        btnTakePhoto.setOnClickListener(v -> {
            showVideoAd();
        });
    }

    @Override
    protected void adCloseCallBack() {
        // Posted to the button's queue so the dialog or navigation runs on the UI thread after the
        // current callback returns.
        btnTakePhoto.post(new Runnable() {
            @Override
            public void run() {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                // If camera permission is already held, the camera screen opens at once; otherwise
                // a dialog explains why the permission is needed.
                if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {
                    startActivity(new Intent(activity, TakePhotoActivity.class));
                    builder.show().dismiss();
                } else {
                    builder
                            .setTitle("提示：")
                            .setMessage("未授予相机权限，相机权限用于手机拍照功能")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Asks for storage and camera permission together and opens
                                    // the camera screen only from havePermission.
                                    MyPermissionsUtils.requestPermissionsTurn(activity, new MyPermissionsUtils.HavePermissionListener() {
                                        @Override
                                        public void havePermission() {
                                            startActivity(new Intent(activity, TakePhotoActivity.class));
                                        }
                                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * 显示对话框广告
     */
    private void showDialogAd() {
        // adDisable skips both the full-video preload and the banner.
        if (AdConfig.adDisable) {
            return;
        }
        // 预加载插屏
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }

        showSecondPage_OneBanner(bannerView);
    }

    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // Both text sizes are 11sp converted to pixels, so labels keep one size whether selected
        // or not, and a selected icon scale of 1 means icons don't grow.
        builder.setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(this, 11), QMUIDisplayHelper.sp2px(this, 11)).setDynamicChangeIconColor(false);
        QMUITab tabMain = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        // The middle tab has no text and the same blank drawable in both states, which leaves a
        // gap in the bar.
        QMUITab tabEmpty = builder
                .setText("")
                .setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.empty_tab))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.empty_tab))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab tabMy = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        // Added in the same order as mPages: home, blank, settings.
        tabSegment.addTab(tabMain);
        tabSegment.addTab(tabEmpty);
        tabSegment.addTab(tabMy);
        tabSegment.notifyDataChanged();
        tabSegment.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(QMUITabView tab, int index) {
                // Returning true for index 1 consumes the tap on the blank tab, so the pager never
                // moves to EmptyFrament; taps on tabs 0 and 2 go on to the normal page switch.
                return index == 1;
            }
        });
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new Main1Fragment());
        mPages.add(new EmptyFrament());
        mPages.add(new SettingFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // With swiping off, pages change only through the tab segment.
        viewPager.setSwipeable(false);
        // false keeps the tabs built in initTabs instead of taking titles from the adapter, which
        // defines no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Serves the fixed fragment list by position; the fragments are created once in initPages and
     * reused.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain the pager, tabs, banner container and photo button ids, because
        // each binding in MainActivity_ViewBinding is required.
        return R.layout.activity_main;
    }
}
