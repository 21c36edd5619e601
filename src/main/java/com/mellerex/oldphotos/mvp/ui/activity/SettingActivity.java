/*
 * Settings screen with three actions: open the about page, account cancellation, and logout. It
 * has no presenter, since createPresenter returns null. Logout clears the stored login state,
 * opens LoginActivity, and finishes this screen so Back cannot return to it.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.base.BasePresenter;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {


    private TextView mTvAbout;
    private TextView mTvCancellation;
    private TextView mTvExit;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mTvAbout = findViewById(R.id.tv_about);
        mTvCancellation = findViewById(R.id.tv_cancellation);
        mTvExit = findViewById(R.id.tv_exit);
        // Sets the toolbar title shown on this screen.
        initToolbar("设置");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click here goes ahead only when MyClickUtils.isClickAllowed() returns true.
                if(!MyClickUtils.isClickAllowed()){
                    return;
                }
                Intent aboutUsIntent =
                        new Intent(SettingActivity.this, AboutUsActivity.class);
                // The about page opens on top, and this screen stays on the back stack.
                startActivity(aboutUsIntent);
            }
        });
        mTvCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyClickUtils.isClickAllowed()){
                    return;
                }
                showToast("账号已注销");
            }
        });
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyClickUtils.isClickAllowed()){
                    return;
                }
                // Login state is cleared before LoginActivity starts, so the login screen opens
                // with no user signed in.
                PreferenceUUID.getInstence().loginOut();
                Intent loginIntent =
                        new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        });
    }

    @Override
    public void startIntent() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }
}
