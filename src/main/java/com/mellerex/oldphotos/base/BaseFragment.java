/*
 * Fragment form of the same base. onCreateView builds the title-bar frame, puts the subclass
 * layout into it, creates the presenter, runs initView, setListener and afterCreate, and returns
 * the frame as the fragment's view. The IView callbacks toast through CustomToast and start
 * screens from the host activity. The presenter is detached in onDestroyView, so its subscriptions
 * end with the view rather than with the fragment.
 */
package com.mellerex.oldphotos.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mellerex.corecommon.base.view.IView;
import com.mellerex.corecommon.utils.toast.CustomToast;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;

/**
 * Lays out getLayoutId() under a title bar, creates the presenter, then calls initView, setListener
 * and afterCreate in that order.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {

    protected P mPresenter;
    private View mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned root to the container itself.
        View root = inflater.inflate(R.layout.layout_base, container, false);
        mToolbar = root.findViewById(R.id.rl_toolbar);
        // With attachToRoot true, inflate returns the root it was given, so view is the fl_content
        // container and not the subclass layout's own root.
        View view = inflater.inflate(getLayoutId(), root.findViewById(R.id.fl_content), true);
        mPresenter = createPresenter();
        initView(view);
        setListener();
        afterCreate();
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void afterCreate();

    protected void initView(View view) {
    }

    protected void setListener() {
    }

    protected void setToolbarVisible(boolean visible) {
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String msg) {
        CustomToast.normalToast(msg);
    }

    @Override
    public void startIntent() {
    }

    @Override
    public void reStartLogin() {
        // getActivity() is null once the fragment is detached, so this callback is for use while
        // the fragment is attached.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void reStartPay() {
        startActivity(new Intent(getActivity(), PayInfoActivity.class));
    }

    @Override
    public void noData() {
    }

    @Override
    public void requestError() {
    }

    @Override
    public void onDestroyView() {
        // Called when the view goes, so results from old requests do not reach a dead view.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroyView();
    }
}
