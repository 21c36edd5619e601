/*
 * Sends a suggestion and an email address through MinePresenter's getfeedback call and closes the
 * page when the presenter reports back. Of the IMineView callbacks, only updateFeedback does
 * anything, and it finishes without reading the response. Page time is reported to MobclickAgent
 * between onResume and onPause.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.MineContract;
import com.mellerex.oldphotos.mvp.presenter.MinePresenter;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {

    private EditText mEtSuggest;
    private EditText mEtEmail;
    private TextView mTvSubmit;

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mEtSuggest = findViewById(R.id.et_suggest);
        mEtEmail = findViewById(R.id.et_email);
        mTvSubmit = findViewById(R.id.tv_submit);
        initToolbar("意见反馈");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;
                // Both texts are passed untrimmed, and no check happens here, so empty fields are
                // sent as empty strings.
                mPresenter.getfeedback(mEtSuggest.getText().toString(), mEtEmail.getText().toString());
            }
        });
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void startIntent() {

    }

    @Override
    public void updateExchangevip(ResponseData responseData) {

    }

    @Override
    public void updateFeedback(ResponseData responseData) {
        // The response is not examined, so any reply the presenter passes in, including an error
        // code, closes the page.
        finish();
    }

    @Override
    public void updateArtificial(ResponseData responseData) {

    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> responseData) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }
}
