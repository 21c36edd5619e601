/*
 * Base for the app's MVP activities. It builds a shared frame of a title bar over a content area
 * and places the subclass layout inside it. It answers the IView callbacks: toasts go to
 * CustomToast, a refused token opens LoginActivity, a payment request opens PayInfoActivity, and
 * the other callbacks do nothing unless overridden. onDestroy detaches the presenter so its
 * subscriptions end with the screen.
 */
package com.mellerex.oldphotos.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellerex.corecommon.base.view.IView;
import com.mellerex.corecommon.utils.toast.CustomToast;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;

/**
 * Lays out getLayout() under a title bar, creates the presenter, then calls initView, initData,
 * setListener and afterCreate in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView {

    protected P mPresenter;
    private View mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base);
        mToolbar = findViewById(R.id.rl_toolbar);
        // Attached to fl_content, so the subclass views are part of the frame and findViewById
        // finds them from initView onward.
        LayoutInflater.from(this).inflate(getLayout(), findViewById(R.id.fl_content), true);
        // Created before any hook runs, so each hook may use mPresenter.
        mPresenter = createPresenter();
        initView();
        initData();
        setListener();
        afterCreate(savedInstanceState);
    }

    protected abstract int getLayout();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected void setListener() {
    }

    protected void initToolbar(String title) {
        setToolBarVisible(true);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(title);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
    }

    protected void setToolBarVisible(boolean visible) {
        // mToolbar is set in onCreate, so this works only after that has run.
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Pads a screen's own title bar below the status bar. */
    protected void setImmerseLayout(View view) {
        // Looks up the platform's status bar height; an id of 0 means there is none, and the view
        // keeps its padding.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (view != null && id > 0) {
            view.setPadding(view.getPaddingLeft(), getResources().getDimensionPixelSize(id),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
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
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void reStartPay() {
        startActivity(new Intent(this, PayInfoActivity.class));
    }

    @Override
    public void noData() {
    }

    @Override
    public void requestError() {
    }

    @Override
    protected void onDestroy() {
        // Detaching clears the presenter's subscriptions and its view reference, so no result
        // reaches a destroyed screen.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
