/*
 * Fills the settings list with four icon rows and routes taps by position to the file list,
 * feedback, the privacy policy and the user agreement. It then binds the personalised-ads switch
 * to the ad holder's stored notice state. Rows are matched only by position, so the icon order and
 * the switch cases must change together.
 */
package com.solvono.rseven.fragment;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvono.rseven.R;
import com.solvono.rseven.activity.FeedbackActivity;
import com.solvono.rseven.activity.MyFileActivity;
import com.solvono.rseven.activity.PrivacyActivity;
import com.solvono.rseven.ad.TTAdManagerHolder;
import com.solvono.rseven.adapter.MineAdapter;
import com.solvono.rseven.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "我的" page: my files, feedback, the privacy policy, the user agreement and the
 * personalised-ads switch.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initKotlinWidget() {
        // Order here fixes the tap positions handled below: file 0, feedback 1, policy 2,
        // agreement 3.
        MineAdapter adapter = new MineAdapter(new ArrayList<>(Arrays.asList(
                R.drawable.mine_file, R.drawable.mine_feedback, R.drawable.mine_policy, R.drawable.mine_agreement)));
        adapter.setOnItemClickListener((a, view, position) -> {
            switch (position) {
                case 0:
                    startActivity(new Intent(mContext, MyFileActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(mContext, FeedbackActivity.class));
                    break;
                case 2:
                    PrivacyActivity.showRule(mContext, PrivacyActivity.ShowPolicy);
                    break;
                // Covers position 3 and any row added after it.
                default:
                    PrivacyActivity.showRule(mContext, PrivacyActivity.ShowUserAgreement);
                    break;
            }
        });
        // requireView is safe here because BaseFragment calls initKotlinWidget from onViewCreated,
        // once the view exists.
        RecyclerView list = requireView().findViewById(R.id.rv_mine);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);

        SwitchCompat personalAds = requireView().findViewById(R.id.sw_personal_ads);
        // The state is set before the listener is attached, so restoring it does not call
        // updateNotice.
        personalAds.setChecked(TTAdManagerHolder.getNoticeState());
        personalAds.setOnCheckedChangeListener((button, checked) -> TTAdManagerHolder.updateNotice(checked));
    }
}
