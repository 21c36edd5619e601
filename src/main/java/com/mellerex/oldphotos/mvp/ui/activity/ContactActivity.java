/*
 * Collects a phone number, name and remarks from either of two identical forms and sends them
 * through MinePresenter's getArtificial call. A tip dialog appears once the presenter reports
 * back. A background video from a remote address plays centre-cropped and restarts each time it
 * ends. The tip dialog is built once in initData and reused for every response, and onDestroy
 * dismisses it and stops the player. Of the IMineView callbacks, only updateArtificial does
 * anything.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.corecommon.ui.InputFilteEditText;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.customview.TextureVideoView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.MineContract;
import com.mellerex.oldphotos.mvp.presenter.MinePresenter;
import com.umeng.analytics.MobclickAgent;

public class ContactActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {

    /**
     * Each input has a twin with the "1" suffix; the two forms are separate inputs that submit the
     * same way.
     */
    private EditText mEtPhone;
    private InputFilteEditText mEtName;
    private InputFilteEditText mEtRemarks;
    private TextureVideoView mTvPlayer;
    private TextView mTvJoin;
    private EditText mEtPhone1;
    private InputFilteEditText mEtName1;
    private InputFilteEditText mEtRemarks1;
    private TextView mTvJoin1;
    /**
     * Created once by initDialogTip and shown again on each response, so repeated submits reuse
     * one dialog instead of creating new ones.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    @Override
    protected int getLayout() {
        return R.layout.activity_contact;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtName = findViewById(R.id.et_name);
        mEtRemarks = findViewById(R.id.et_remarks);
        mTvJoin = findViewById(R.id.tv_join);
        mTvPlayer = findViewById(R.id.tv_player);
        mEtPhone1 = findViewById(R.id.et_phone1);
        mEtName1 = findViewById(R.id.et_name1);
        mEtRemarks1 = findViewById(R.id.et_remarks1);
        mTvJoin1 = findViewById(R.id.tv_join1);
        setToolBarVisible(false);
    }

    @Override
    protected void initData() {
        mTvPlayer.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        mTvPlayer.setDataSource("https://jmy-video.baidu.com/5455ebde3f4ec2ae3c033fb7756a2578_1080_1080.mp4");
        mTvPlayer.play();
        // Loop the video
        mTvPlayer.setListener(new TextureVideoView.MediaPlayerListener() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoEnd() {
                // The null check matters because onDestroy sets mTvPlayer to null, and an end
                // callback arriving after that would otherwise dereference null.
                if (mTvPlayer != null) mTvPlayer.play();
            }
        });

        // The dialog must exist before any submit response arrives, because updateArtificial shows
        // it only when alertDialog is non-null.
        initDialogTip();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;
                // Fields are trimmed and only the phone is required, so a blank name or remarks is
                // sent as an empty string; for example "  138 " becomes "138" before the check.
                String phone = mEtPhone.getText().toString().trim();
                String name = mEtName.getText().toString().trim();
                String remarks = mEtRemarks.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号");
                    return;
                }
                mPresenter.getArtificial(name, phone, remarks);
            }
        });

        mTvJoin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;
                String phone = mEtPhone1.getText().toString().trim();
                String name = mEtName1.getText().toString().trim();
                String remarks = mEtRemarks1.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号");
                    return;
                }
                // Sends the same request as the first form; values from the two forms are never
                // combined.
                mPresenter.getArtificial(name, phone, remarks);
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

    }

    @Override
    public void updateArtificial(ResponseData responseData) {
        // The dialog is shown for any reply the presenter delivers here; the response, including
        // its code, is not inspected.
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> responseData) {

    }

    private void initDialogTip() {
        builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_join_tip, null, false);
        TextView tv_know = view.findViewById(R.id.tv_know);
        // A transparent window background leaves the inflated layout to supply the dialog's
        // visible shape; tapping its confirm text only dismisses it.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparency);
        alertDialog.setView(view);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("联系人工修复页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("联系人工修复页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, and the player is
        // stopped before its reference is cleared.
        alertDialog.dismiss();
        mTvPlayer.stop();
        mTvPlayer = null;
    }
}
