package com.solvono.rseven.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.solvono.rseven.util.MyPermissionsUtils;

/**
 * Base of every page: sets the layout from getContentViewId, binds the page's *_ViewBinding with
 * ButterKnife, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    protected Context mContext;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Called when a video ad this page asked for has closed, or was not shown.
     */
    protected void adCloseCallBack() {
    }

    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks for the permissions; permissionSuc runs once all are granted.
     */
    protected void getPermission(String... permissions) {
        MyPermissionsUtils.requestPermissionsTurn(this, this::permissionSuc, permissions);
    }

    protected void permissionSuc() {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
