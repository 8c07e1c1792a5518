package com.solvono.rseven.fragment;

import com.solvono.rseven.R;
import com.solvono.rseven.base.BaseFragment;

/**
 * The blank page under the take-photo button.
 */
public class EmptyFrament extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initKotlinWidget() {
    }
}
