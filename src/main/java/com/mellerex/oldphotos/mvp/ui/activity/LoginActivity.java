/*
 * Connects two buttons to LoginPresenter and shows the presenter's answers. Send-code passes the
 * trimmed phone to sendSms with no local check. Login first checks the phone with RegularUtils and
 * that a code was typed, and only then calls login. A 200 reply to sendSms disables the send
 * button and runs a 60-second countdown on its text. onDestroy cancels that timer, and startIntent
 * closes the screen.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.corecommon.utils.RegularUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.model.entity.LoginEntity;
import com.mellerex.oldphotos.mvp.contract.LoginContract;
import com.mellerex.oldphotos.mvp.presenter.LoginPresenter;

/**
 * Phone login with an SMS code. On success the user goes back to the screen that asked for login.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.ILoginView {
    /** The login type sent with phone and code: log in by SMS code. */
    private static final String LOGIN_TYPE_SMS = "1";

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private TextView mTvLogin;
    private CountDownTimer mTimer;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mTvLogin = findViewById(R.id.tv_login);
        initToolbar("登录");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        mTvSendCode.setOnClickListener(v -> {
            if (MyClickUtils.isClickAllowed()) {
                // Unlike login, this path does no format check before sending.
                mPresenter.sendSms(mEtPhone.getText().toString().trim());
            }
        });
        mTvLogin.setOnClickListener(v -> {
            if (!MyClickUtils.isClickAllowed()) return;
            String phone = mEtPhone.getText().toString().trim();
            String code = mEtCode.getText().toString().trim();
            // The phone is checked first, so an empty form shows the phone toast, not the code
            // toast.
            if (!RegularUtils.isMobileNumber(phone)) {
                showToast("请填写正确的手机号");
            } else if (code.isEmpty()) {
                showToast("请输入验证码");
            } else {
                mPresenter.login(phone, code, LOGIN_TYPE_SMS);
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void updateSendSms(ResponseData<CodeEntity> data) {
        // Any code other than 200 shows the server's msg and leaves the send button enabled.
        if (data.getCode() != 200) {
            showToast(data.getMsg());
            return;
        }
        showToast("验证码已发送");
        mTvSendCode.setEnabled(false);
        // Counts down 60 000 ms in 1000 ms ticks. The label shows whole seconds left, so 42 500 ms
        // left shows 42. The button stays disabled until onFinish, so the next send can only come
        // after this timer ends.
        mTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void updateLogin(ResponseData<LoginEntity> data) {
        // Only a toast is shown here; closing the screen is left to startIntent.
        showToast("登录成功");
    }

    /** Back to where login was asked for. */
    @Override
    public void startIntent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that onTick and onFinish never touch the button after the screen is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
