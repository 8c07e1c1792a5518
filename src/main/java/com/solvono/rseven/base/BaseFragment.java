/*
 * Gives page fragments a common life cycle. The context is kept on attach, and onCreateView
 * inflates the subclass's layout without attaching it. onViewCreated then calls initKotlinWidget,
 * so subclasses may call requireView there. getPermission routes through MyPermissionsUtils with
 * the host activity and calls permissionSuc only once every requested permission is granted.
 */
package com.solvono.rseven.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvono.rseven.util.MyPermissionsUtils;

/**
 * Base of every page fragment: inflates getLayoutId, then calls initKotlinWidget once the view
 * exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager adds the returned view to the container
        // itself. With true, inflate would return the container instead.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected abstract void initKotlinWidget();

    /**
     * Asks for the permissions; permissionSuc runs once all are granted.
     */
    protected void getPermission(String... permissions) {
        // requireActivity throws when the fragment is not attached, so call this only between
        // onAttach and onDetach.
        MyPermissionsUtils.requestPermissionsTurn(requireActivity(), this::permissionSuc, permissions);
    }

    protected void permissionSuc() {
    }
}
